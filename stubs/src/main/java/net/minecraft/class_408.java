// Stand-in for Minecraft 1.16.1: ChatScreen
package net.minecraft;

public class class_408 extends class_437 {
    protected class_342 field_2382;
    private String field_18973;
    private class_4717 field_21616;

    public class_408(String originalChatText) {
        super(new class_2585(""));
        this.field_18973 = originalChatText;
    }

    @Override
    protected void method_25426() {
        this.field_22787.field_1774.method_1462(true);
        this.field_2382 = new class_342(this.field_22793, 4, this.field_22790 - 12, this.field_22789 - 4, 12, new class_2588("chat.editBox"));
        this.field_2382.method_1880(256);
        this.field_2382.method_1858(false);
        this.field_2382.method_1852(this.field_18973);
        this.field_2382.method_1863(this::method_23945);
        this.field_22786.add(this.field_2382);
        this.field_21616 = new class_4717();
        this.method_20085(this.field_2382);
    }

    @Override
    public void method_25432() {
        this.field_22787.field_1774.method_1462(false);
        this.field_22787.field_1705.method_1743().method_1820();
    }

    private void method_23945(String chatText) {
        // Here the game refreshes its command suggestions; the stand-in has none.
    }

    /**
     * Unlike the game's chat screen, the up and down arrows recall no sent messages, page up and
     * down scroll nothing, and a sent message is not added to the chat history.
     */
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (super.method_25404(keyCode, scanCode, modifiers)) return true;
        if (keyCode == 256) {
            this.field_22787.method_1507(null);
            return true;
        }
        if (keyCode != 257 && keyCode != 335) return false;
        String message = this.field_2382.method_1882().trim();
        if (!message.isEmpty()) this.field_22787.field_1724.method_3142(message);
        this.field_22787.method_1507(null);
        return true;
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double amount) {
        amount = Math.max(-1.0, Math.min(1.0, amount));
        this.field_22787.field_1705.method_1743().method_1802(method_25442() ? amount : amount * 7.0);
        return true;
    }

    /**
     * Clicking chat text runs no click event here, as it does in the game.
     */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        return this.field_2382.method_25402(mouseX, mouseY, button) || super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        this.method_25395(this.field_2382);
        this.field_2382.method_1876(true);
        method_25294(matrices, 2, this.field_22790 - 14, this.field_22789 - 2, this.field_22790 - 2, this.field_22787.field_1690.method_19344(Integer.MIN_VALUE));
        this.field_2382.method_25394(matrices, mouseX, mouseY, delta);
        super.method_25394(matrices, mouseX, mouseY, delta);
    }
}
