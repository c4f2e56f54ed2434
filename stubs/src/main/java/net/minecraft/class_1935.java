// ItemConvertible (Minecraft 1.16.1 stand-in)
package net.minecraft;

public interface class_1935 {
    class_1792 method_8389();
}
