// ChatMessageC2SPacket (Minecraft 1.16.1 stand-in)
package net.minecraft;

public class class_2797 implements class_2596<class_3244> {
    private final String chatMessage;

    public class_2797(String chatMessage) {
        // The message is kept whole here; the game cuts it to 256 characters.
        this.chatMessage = chatMessage;
    }

    public String getChatMessage() {
        return this.chatMessage;
    }

    @Override
    public void method_11054(class_3244 listener) {
        listener.method_12048(this);
    }
}
