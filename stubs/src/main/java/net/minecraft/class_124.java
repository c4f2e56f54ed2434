// Stand-in for Minecraft 1.16.1: Formatting
package net.minecraft;

public enum class_124 {
    field_1065('6', 0xFFAA00),
    field_1080('7', 0xAAAAAA),
    field_1063('8', 0x555555),
    field_1060('a', 0x55FF55),
    field_1075('b', 0x55FFFF),
    field_1061('c', 0xFF5555),
    field_1054('e', 0xFFFF55),
    field_1068('f', 0xFFFFFF),
    field_1067('l', null),
    field_1073('n', null),
    field_1056('o', null);

    private final char code;
    private final Integer color;

    class_124(char code, Integer color) {
        this.code = code;
        this.color = color;
    }

    /** The RGB color, or null for a modifier such as bold. */
    public Integer method_532() {
        return this.color;
    }

    @Override
    public String toString() {
        return "\u00a7" + this.code;
    }
}
