// ClientWorld (Minecraft 1.16.1 stand-in): the client's copy of the dimension its player is in.
package net.minecraft;

public class class_638 extends class_1937 {
    public class_638(class_5321<class_1937> registryKey) {
        super(registryKey, new class_1928());
    }

    // The client holds the chunks around its player.
    @Override
    public boolean method_8393(int chunkX, int chunkZ) {
        return true;
    }
}
