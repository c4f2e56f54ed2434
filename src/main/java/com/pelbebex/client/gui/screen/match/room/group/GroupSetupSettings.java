/*
 * Converts a MatchOption to and from JSON, one named setting at a time. The static block registers
 * every setting once into a shared ordered list. Each setting has a key, a type label, a getter
 * that renders the option's value as JSON and a setter that parses JSON back into the option.
 * apply, diff, all and reference all walk that list, so registration order fixes their output
 * order. The string, integer and add helpers build the adapters. The name, indexOf, names and bits
 * helpers map enums to lowercase names and to bit positions in seed-type flags.
 */
package com.pelbebex.client.gui.screen.match.room.group;

import com.google.common.collect.Lists;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.gui.screen.match.room.settings.SeedTypeOrder;
import com.pelbebex.client.info.BotDifficulty;
import com.pelbebex.client.info.match.BastionSeedType;
import com.pelbebex.client.info.match.OverworldSeedType;
import com.pelbebex.client.info.match.online.MatchFlag;
import com.pelbebex.client.info.match.online.MatchOption;
import com.pelbebex.client.info.match.online.gamemode.DefaultGameMode;
import com.pelbebex.client.info.match.online.gamemode.GameMode;
import com.pelbebex.client.info.match.online.gamemode.MostPercentGameMode;
import com.pelbebex.client.info.match.online.gamemode.ScoutRouteGameMode;
import com.pelbebex.client.utils.EasyBitFlag;
import com.redlimerl.speedrunigt.timer.category.RunCategories;
import com.redlimerl.speedrunigt.timer.category.RunCategory;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.ObjIntConsumer;
import java.util.function.ToIntFunction;

import org.jetbrains.annotations.Nullable;

public class GroupSetupSettings {
    /**
     * Filled only by the static block. find takes the first entry whose key matches, so a repeated
     * key would hide the later registration.
     */
    private static final List<Setting> SETTINGS = Lists.newArrayList();

    static {
        // A null value or an ID that RunCategory does not recognise both end at ERROR_CATEGORY,
        // which is rejected here rather than stored.
        string("category", option -> option.getCategory().getID(), (option, value) -> {
            RunCategory category = value == null ? RunCategories.ERROR_CATEGORY : RunCategory.getCategory(value);
            if (category == RunCategories.ERROR_CATEGORY) throw new IllegalArgumentException("unknown category \"" + value + "\"");
            option.setCategory(category);
        });
        string("overworldSeed", MatchOption::getOverworldSeed, MatchOption::setOverworldSeed);
        string("netherSeed", MatchOption::getNetherSeed, MatchOption::setNetherSeed);
        string("endSeed", MatchOption::getTheEndSeed, MatchOption::setTheEndSeed);
        string("rngSeed", MatchOption::getRNGSeed, MatchOption::setRNGSeed);
        // The getter lists the names of the set bits in SeedTypeOrder.OVERWORLD order. The setter
        // replaces the whole flag value, so any type missing from the sent array is switched off.
        add("overworldTypes", "list",
                option -> names(option.getSeedType(), SeedTypeOrder.OVERWORLD),
                (option, value) -> option.getSeedType().setFlagValue(bits(value, SeedTypeOrder.OVERWORLD)));
        add("bastionTypes", "list",
                option -> names(option.getBastionType(), SeedTypeOrder.BASTION),
                (option, value) -> option.getBastionType().setFlagValue(bits(value, SeedTypeOrder.BASTION)));
        integer("completions", MatchOption::getCompletions, MatchOption::setCompletions);
        integer("timeLimit", MatchOption::getTimeLimit, MatchOption::setTimeLimit);
        integer("timeAttack", MatchOption::getTimeAttack, MatchOption::setTimeAttack);
        integer("lowerNodeHeight", MatchOption::getLowerNodeHeight, MatchOption::setLowerNodeHeight);
        integer("maxPlayers", MatchOption::getManualMaxPlayers, MatchOption::setManualMaxPlayers);
        integer("voteCount", MatchOption::getVoteCount, MatchOption::setVoteCount);
        integer("slowmodeTime", MatchOption::getSlowmodeTime, MatchOption::setSlowmodeTime);
        string("roomName", MatchOption::getRoomName, MatchOption::setRoomName);
        string("command", MatchOption::getCommand, MatchOption::setCommand);
        string("waitingImageUrl", MatchOption::getWaitingImageUrl, MatchOption::setWaitingImageUrl);
        // getAsBoolean on JSON null or a non-primitive throws a runtime exception, which apply
        // reports as an invalid value for this key.
        add("bot", "boolean",
                option -> new JsonPrimitive(option.isAvailableFakePlayer()),
                (option, value) -> option.setAvailableFakePlayer(value.getAsBoolean()));
        // A null level maps to JSON null and back to a null level. Otherwise the lowercase enum
        // name is matched through indexOf, which throws for unknown names.
        string("botLevel", option -> option.getFakePlayerLevel() == null ? null : name(option.getFakePlayerLevel()),
                (option, value) -> option.setFakePlayerLevel(value == null ? null
                        : BotDifficulty.values()[indexOf(BotDifficulty.values(), value)]));
        add("gameMode", "object",
                option -> PelbeBexClient.GSON.toJsonTree(option.getGameMode(), GameMode.class),
                (option, value) -> {
                    // The game mode is written and read through the shared GSON instance as the
                    // GameMode type, so its JSON shape is whatever that instance produces. A null
                    // result, for example from JSON null, is rejected.
                    GameMode gameMode = PelbeBexClient.GSON.fromJson(value, GameMode.class);
                    if (gameMode == null) throw new IllegalArgumentException("invalid value for \"gameMode\"");
                    option.setGameMode(gameMode);
                });
        // Adds one boolean setting per MatchFlag.Type whose name does not start with DEPRECATED,
        // keyed by the camelCase form of the enum name.
        for (MatchFlag.Type type : MatchFlag.Type.values()) {
            if (type.name().startsWith("DEPRECATED")) continue;
            add(camelCase(type.name()), "boolean",
                    option -> new JsonPrimitive(option.getFlag().isEnableFlag(type)),
                    (option, value) -> option.getFlag().setFlag(type, value.getAsBoolean()));
        }
    }

    /**
     * Applies the entries in the order the JsonObject holds them. It stops at the first bad key or
     * value, and entries applied before that point stay on the option. Every failure leaves as an
     * IllegalArgumentException naming the key or value.
     */
    public static void apply(MatchOption option, JsonObject changes) {
        for (Map.Entry<String, JsonElement> entry : changes.entrySet()) {
            Setting setting = find(entry.getKey());
            if (setting == null) throw new IllegalArgumentException("unknown setting \"" + entry.getKey() + "\"");
            try {
                setting.setter.accept(option, entry.getValue());
            } catch (IllegalArgumentException e) {
                throw e;
            } catch (RuntimeException e) {
                throw new IllegalArgumentException("invalid value for \"" + entry.getKey() + "\"");
            }
        }
    }

    /**
     * Compares the JSON forms of the two options with JsonElement equality, not the option fields
     * themselves. The result holds only the keys whose value differs, carrying the value from to.
     * Feeding it to apply on a copy of from should bring that copy's settings in line with to.
     */
    public static JsonObject diff(MatchOption from, MatchOption to) {
        JsonObject changes = new JsonObject();
        for (Setting setting : SETTINGS) {
            JsonElement value = setting.getter.apply(to);
            if (!value.equals(setting.getter.apply(from))) changes.add(setting.key, value);
        }
        return changes;
    }

    /**
     * Exports every registered setting, including ones still at their default, in registration
     * order.
     */
    public static JsonObject all(MatchOption option) {
        JsonObject settings = new JsonObject();
        for (Setting setting : SETTINGS) {
            settings.add(setting.key, setting.getter.apply(option));
        }
        return settings;
    }

    /**
     * Describes each setting for callers: its type label, its value on a freshly constructed
     * MatchOption, and, where values provides one, the list of accepted values.
     */
    public static JsonObject reference() {
        MatchOption defaults = new MatchOption();
        JsonObject reference = new JsonObject();
        for (Setting setting : SETTINGS) {
            JsonObject entry = new JsonObject();
            entry.addProperty("type", setting.type);
            entry.add("default", setting.getter.apply(defaults));
            JsonArray values = values(setting.key);
            if (values != null) entry.add("values", values);
            reference.add(setting.key, entry);
        }
        return reference;
    }

    @Nullable
    private static JsonArray values(String key) {
        JsonArray values = new JsonArray();
        switch (key) {
            case "category":
                // Lists every known category ID except the error placeholder, sorted
                // alphabetically.
                RunCategory.getCategories().values().stream()
                        .filter(category -> category != RunCategories.ERROR_CATEGORY)
                        .map(RunCategory::getID).sorted().forEach(values::add);
                return values;
            case "overworldTypes":
                for (OverworldSeedType type : SeedTypeOrder.OVERWORLD) values.add(name(type));
                return values;
            case "bastionTypes":
                for (BastionSeedType type : SeedTypeOrder.BASTION) values.add(name(type));
                return values;
            case "botLevel":
                for (BotDifficulty difficulty : BotDifficulty.values()) values.add(name(difficulty));
                return values;
            case "gameMode":
                // Each sample is a default-constructed game mode serialized the same way the
                // gameMode getter does it.
                values.add(PelbeBexClient.GSON.toJsonTree(new DefaultGameMode(), GameMode.class));
                values.add(PelbeBexClient.GSON.toJsonTree(new MostPercentGameMode(), GameMode.class));
                values.add(PelbeBexClient.GSON.toJsonTree(new ScoutRouteGameMode(), GameMode.class));
                return values;
            default:
                return null;
        }
    }

    @Nullable
    private static Setting find(String key) {
        for (Setting setting : SETTINGS) {
            if (setting.key.equals(key)) return setting;
        }
        return null;
    }

    /**
     * Every other registration helper goes through here, so SETTINGS holds only raw JSON adapters.
     */
    private static void add(String key, String type, Function<MatchOption, JsonElement> getter,
                            BiConsumer<MatchOption, JsonElement> setter) {
        SETTINGS.add(new Setting(key, type, getter, setter));
    }

    /**
     * Wraps a String getter and setter. Java null and JSON null map to each other in both
     * directions. A non-primitive JSON value makes getAsString throw, which apply then reports.
     */
    private static void string(String key, Function<MatchOption, String> getter,
                               BiConsumer<MatchOption, String> setter) {
        add(key, "string",
                option -> {
                    String value = getter.apply(option);
                    return value == null ? JsonNull.INSTANCE : new JsonPrimitive(value);
                },
                (option, value) -> setter.accept(option, value.isJsonNull() ? null : value.getAsString()));
    }

    /**
     * Wraps an int getter and setter, so an integer setting never renders as JSON null. Sending
     * null or an array makes getAsInt throw.
     */
    private static void integer(String key, ToIntFunction<MatchOption> getter,
                                ObjIntConsumer<MatchOption> setter) {
        add(key, "integer",
                option -> new JsonPrimitive(getter.applyAsInt(option)),
                (option, value) -> setter.accept(option, value.getAsInt()));
    }

    private static String name(Enum<?> value) {
        return value.name().toLowerCase(Locale.ROOT);
    }

    /**
     * Matches names by exact equality with the lowercase enum name, so "Easy" would not match a
     * constant named EASY.
     */
    private static int indexOf(Enum<?>[] values, String name) {
        for (int i = 0; i < values.length; i++) {
            if (name(values[i]).equals(name)) return i;
        }
        throw new IllegalArgumentException("unknown value \"" + name + "\"");
    }

    /**
     * Walks the order array by index and asks the flag for each position. For example, with order
     * [A, B, C] and positions 0 and 2 set, it yields ["a", "c"].
     */
    private static JsonArray names(EasyBitFlag flag, Enum<?>[] order) {
        JsonArray names = new JsonArray();
        for (int i = 0; i < order.length; i++) {
            if (flag.includeValue(i)) names.add(name(order[i]));
        }
        return names;
    }

    /**
     * Builds a fresh flag from zero, so the result reflects only the array given. For example,
     * ["c", "a"] with order [A, B, C] sets positions 2 and 0, and a repeated name sets the same
     * position twice. An unknown name throws from indexOf.
     */
    private static int bits(JsonElement value, Enum<?>[] order) {
        EasyBitFlag flag = new EasyBitFlag(0);
        for (JsonElement element : value.getAsJsonArray()) {
            flag.updateValue(indexOf(order, element.getAsString()), true);
        }
        return flag.getFlagValue();
    }

    /**
     * Lowercases the whole name, keeps the first part as is and capitalises the first letter of
     * each later part. For example, FOO_BAR_BAZ becomes fooBarBaz.
     */
    private static String camelCase(String name) {
        StringBuilder builder = new StringBuilder();
        for (String part : name.toLowerCase(Locale.ROOT).split("_")) {
            builder.append(builder.length() == 0 ? part
                    : Character.toUpperCase(part.charAt(0)) + part.substring(1));
        }
        return builder.toString();
    }

    /**
     * The immutable record behind each registered key. type is only a label shown by reference and
     * plays no part in parsing.
     */
    private static class Setting {
        private final String key;
        private final String type;
        private final Function<MatchOption, JsonElement> getter;
        private final BiConsumer<MatchOption, JsonElement> setter;

        private Setting(String key, String type, Function<MatchOption, JsonElement> getter,
                        BiConsumer<MatchOption, JsonElement> setter) {
            this.key = key;
            this.type = type;
            this.getter = getter;
            this.setter = setter;
        }
    }
}
