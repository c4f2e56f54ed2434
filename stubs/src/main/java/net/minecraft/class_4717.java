// Stand-in for Minecraft 1.16.1: CommandSuggestor (the stand-in has no commands to suggest)
package net.minecraft;

public class class_4717 {
    /** What the suggestion window reads out: empty, as no window is ever open. */
    public String method_23958() {
        return "";
    }
}
