// Stand-in for Minecraft 1.16.1: Style
package net.minecraft;

public class class_2583 {
    public static final class_2960 field_24359 = new class_2960("minecraft", "default");
    public static final class_2583 field_24360 = new class_2583(null, null, null, null, null);
    private final class_5251 color;
    private final Boolean bold;
    private final Boolean italic;
    private final Boolean underlined;
    private final class_2568 hoverEvent;

    private class_2583(class_5251 color, Boolean bold, Boolean italic, Boolean underlined, class_2568 hoverEvent) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.hoverEvent = hoverEvent;
    }

    public class_2568 method_10969() {
        return this.hoverEvent;
    }

    public class_2583 method_27703(class_5251 color) {
        return new class_2583(color, this.bold, this.italic, this.underlined, this.hoverEvent);
    }

    public class_2583 method_10949(class_2568 hoverEvent) {
        return new class_2583(this.color, this.bold, this.italic, this.underlined, hoverEvent);
    }

    public class_2583 method_27706(class_124 formatting) {
        return switch (formatting) {
            case field_1067 -> new class_2583(this.color, true, this.italic, this.underlined, this.hoverEvent);
            case field_1056 -> new class_2583(this.color, this.bold, true, this.underlined, this.hoverEvent);
            case field_1073 -> new class_2583(this.color, this.bold, this.italic, true, this.hoverEvent);
            default -> this.method_27703(class_5251.method_27717(formatting.method_532()));
        };
    }

    /** This style, with what it leaves unset taken from the parent. */
    public class_2583 method_27702(class_2583 parent) {
        if (this == field_24360) return parent;
        if (parent == field_24360) return this;
        return new class_2583(this.color != null ? this.color : parent.color, this.bold != null ? this.bold : parent.bold,
                this.italic != null ? this.italic : parent.italic, this.underlined != null ? this.underlined : parent.underlined,
                this.hoverEvent != null ? this.hoverEvent : parent.hoverEvent);
    }
}
