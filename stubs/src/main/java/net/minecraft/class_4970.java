// AbstractBlock (Minecraft 1.16.1 stand-in)
package net.minecraft;

public abstract class class_4970 {
    protected final class_3614 material;

    protected class_4970(class_3614 material) {
        this.material = material;
    }

    // AbstractBlock.AbstractBlockState
    public abstract static class class_4971 {
        private final class_4970 block;

        protected class_4971(class_4970 block) {
            this.block = block;
        }

        public class_3614 method_26207() {
            return this.block.material;
        }
    }
}
