/*
 * The mod's options, kept in SpeedRunIGT's option store under the "pelbebex" namespace and read
 * with SpeedRunOption.getOption. Each option is typed by its value and converts it to and from
 * the text the store saves; a saved text that cannot be read back gives the default instead.
 */
package com.pelbebex.client.config;

import com.pelbebex.client.utils.EasyBitFlag;
import com.redlimerl.speedrunigt.option.OptionArgument;
import com.redlimerl.speedrunigt.option.SpeedRunOption;

import java.util.function.Function;

import net.minecraft.class_2960;

public final class RankedOptions {

    public static final OptionArgument<Boolean> PRIVATE_ROOM_CHAT_AVAILABLE = bool("private_room_chat_available", true);
    public static final OptionArgument<Boolean> MATCH_LIVE_CHAT_AVAILABLE = bool("match_live_chat_available", true);
    public static final OptionArgument<Boolean> FILTER_CHAT = bool("filter_chat", true);
    public static final OptionArgument<Boolean> NOTIFICATION_BACKGROUND_CHAT = bool("notification_background_chat", true);
    public static final OptionArgument<Integer> WORLD_QUEUE_SIZE_MATCH = option("world_queue_size_match", 1, Integer::valueOf);
    public static final OptionArgument<Integer> WORLD_QUEUE_PRIORITY_MATCH = option("world_queue_priority_match", 0, Integer::valueOf);
    public static final OptionArgument<Float> START_SOUND_VOLUME = option("start_sound_volume", 1.0F, Float::valueOf);
    public static final OptionArgument<Boolean> APRIL_FOOLS_2024 = bool("april_fools_2024", true);
    public static final OptionArgument<BackgroundType> GUI_BACKGROUND_TYPE = option("gui_background_type", BackgroundType.BLUR, BackgroundType::valueOf);
    public static final OptionArgument<Boolean> SPECTATE_AT_ENDS = bool("spectate_at_ends", false);
    public static final OptionArgument<Boolean> MENTION_SOUND_EVERYONE = bool("mention_sound_everyone", true);
    public static final OptionArgument<Boolean> MENTION_SOUND_PERSONAL = bool("mention_sound_personal", true);
    /**
     * The bits the player asks for when joining a room queue; read only through getQueueFlag.
     */
    private static final OptionArgument<Integer> QUEUE_FLAG = option("queue_flag", 0, Integer::valueOf);

    private RankedOptions() {
    }

    public static EasyBitFlag getQueueFlag() {
        return new EasyBitFlag(SpeedRunOption.getOption(QUEUE_FLAG));
    }

    private static OptionArgument<Boolean> bool(String name, boolean defaultValue) {
        return option(name, defaultValue, Boolean::valueOf);
    }

    private static <T> OptionArgument<T> option(String name, T defaultValue, Function<String, T> parser) {
        return new OptionArgument<T>(new class_2960("pelbebex", name), defaultValue) {
            @Override
            public T valueFromString(String string) {
                try {
                    return parser.apply(string);
                } catch (IllegalArgumentException e) {
                    return defaultValue;
                }
            }

            @Override
            public String valueToString(T value) {
                return String.valueOf(value);
            }
        };
    }

    public enum BackgroundType {
        VANILLA,
        PLAIN,
        BLUR
    }
}
