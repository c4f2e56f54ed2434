/*
 * Stand-in for SpeedRunIGT's SpeedRunOption: option values kept in memory as their strings, by key;
 * an option never set reads as its default.
 */
package com.redlimerl.speedrunigt.option;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SpeedRunOption {
    private static final Map<String, String> OPTIONS = new ConcurrentHashMap<>();

    public static <T> T getOption(OptionArgument<T> option) {
        String value = OPTIONS.get(option.getKey().toString());
        return value == null ? option.getDefaultValue() : option.valueFromString(value);
    }

    public static <T> void setOption(OptionArgument<T> option, T value) {
        OPTIONS.put(option.getKey().toString(), option.valueToString(value));
    }
}
