/*
 * Stand-in for SpeedRunIGT's OptionArgument: an option's key and default, and how its value is
 * written to and read from the option store.
 */
package com.redlimerl.speedrunigt.option;

import net.minecraft.class_2960;

public abstract class OptionArgument<T> {
    private final class_2960 key;
    private final T defaultValue;

    public OptionArgument(class_2960 key, T defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public class_2960 getKey() {
        return this.key;
    }

    public T getDefaultValue() {
        return this.defaultValue;
    }

    public abstract T valueFromString(String value);

    public abstract String valueToString(T value);
}
