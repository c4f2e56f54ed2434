// Stand-in for Minecraft 1.16.1: Session
package net.minecraft;

public class class_320 {
    private final String username;
    private final String uuid;

    public class_320(String username, String uuid) {
        this.username = username;
        // Accepts the undashed form too.
        this.uuid = uuid.length() == 32 ? uuid.replaceFirst("(.{8})(.{4})(.{4})(.{4})(.{12})", "$1-$2-$3-$4-$5") : uuid;
    }

    public String method_1676() {
        return this.username;
    }

    public String method_1673() {
        // The game returns the uuid exactly as given, dashed or not.
        return this.uuid;
    }
}
