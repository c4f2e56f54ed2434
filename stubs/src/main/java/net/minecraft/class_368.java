// Stand-in for Minecraft 1.16.1: Toast
package net.minecraft;

public interface class_368 {
    /** Draws the toast, shown for startTime ms so far, and says whether it stays. */
    class_369 method_1986(class_4587 matrices, class_374 manager, long startTime);

    default int method_29049() {
        return 160;
    }

    default int method_29050() {
        return 32;
    }

    // Stand-in for Minecraft 1.16.1: Toast.Visibility
    enum class_369 {
        field_2210, // SHOW
        field_2209 // HIDE
    }
}
