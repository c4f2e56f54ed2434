// Stand-in for Minecraft 1.16.1: Util
package net.minecraft;

import java.io.File;
import java.util.Locale;
import java.util.UUID;

public class class_156 {
    public static final UUID field_25140 = new UUID(0L, 0L);

    public static long method_658() {
        return System.nanoTime() / 1_000_000L;
    }

    public static class_158 method_668() {
        return System.getProperty("os.name").toLowerCase(Locale.ROOT).contains("win") ? class_158.field_1133 : class_158.UNKNOWN;
    }

    // Stand-in for Minecraft 1.16.1: Util.OperatingSystem
    public enum class_158 {
        field_1133, UNKNOWN;

        /** The console cannot open a browser, so it prints what the game would open. */
        public void method_670(String url) {
            System.out.println("[open] " + url);
        }

        public void method_672(File file) {
            System.out.println("[open] " + file.getPath());
        }
    }
}
