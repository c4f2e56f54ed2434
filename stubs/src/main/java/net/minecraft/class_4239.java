// Stand-in for Minecraft 1.16.1: FileNameUtil
package net.minecraft;

import java.nio.file.Path;
import java.util.regex.Pattern;

public class class_4239 {
    /** Names Windows reserves (CON, COM1, ... with any extension) or ending in a dot. */
    private static final Pattern RESERVED = Pattern.compile("(?i)(CON|PRN|AUX|NUL|COM[1-9]|LPT[1-9])(\\..*)?|.*\\.");

    public static boolean method_20200(Path path) {
        return path.normalize().equals(path);
    }

    public static boolean method_20201(Path path) {
        for (Path name : path) {
            if (RESERVED.matcher(name.toString()).matches()) return false;
        }
        return true;
    }
}
