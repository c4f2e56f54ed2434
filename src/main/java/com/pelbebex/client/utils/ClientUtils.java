/*
 * Small helpers shared by the screens, listeners and match data: seed text to a numeric seed, the
 * game server's API, the match timer, UI sounds, memory, durations and dates, and chat lines.
 */
package com.pelbebex.client.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.redlimerl.speedrunigt.timer.InGameTimer;

import org.apache.commons.lang3.time.DurationFormatUtils;

import net.minecraft.class_1109;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3414;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.Month;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import org.jetbrains.annotations.Nullable;

public class ClientUtils {

    /**
     * As the world-creation screen reads a seed: numeric text is the seed itself, any other text
     * gives its hash code.
     */
    public static long getSeedFromString(String seed) {
        try {
            return Long.parseLong(seed.trim());
        } catch (NumberFormatException e) {
            return seed.hashCode();
        }
    }

    /**
     * A blocking GET of the game server's API at /api/<path>; null when the request or its JSON
     * fails.
     */
    @Nullable
    public static JsonElement getApiResponse(String path) {
        try (Reader reader = new InputStreamReader(new URL(PelbeBexClient.getServerUrl("http") + "/api/" + path).openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        } catch (IOException | JsonParseException e) {
            return null;
        }
    }

    /**
     * Starts SpeedRunIGT's timer for the match world, in the match's run category, with the given
     * milliseconds already on the clock.
     */
    public static void initTimer(OnlineMatch match, String worldName, int startTime) {
        InGameTimer.start(worldName, startTime);
        InGameTimer.getInstance().setCategory(match.getOption().getCategory());
    }

    /**
     * Plays a UI sound through the master channel, pitch before volume as vanilla's button click
     * does.
     */
    public static void playSound(class_3414 sound, float pitch, float volume) {
        class_310.method_1551().method_1483().method_4873(class_1109.method_4757(sound, pitch, volume));
    }

    /**
     * The same sound, played after the given number of ticks.
     */
    public static void playSound(class_3414 sound, float pitch, float volume, int delay) {
        class_310.method_1551().method_1483().method_4872(class_1109.method_4757(sound, pitch, volume), delay);
    }

    public static long getMaxMemoryMB() {
        return Runtime.getRuntime().maxMemory() / 1024L / 1024L;
    }

    /**
     * A duration in milliseconds as words, e.g. 90000 gives "1 minute 30 seconds".
     */
    public static String timeToDurationFormat(long millis) {
        return DurationFormatUtils.formatDurationWords(millis, true, true);
    }

    /**
     * An epoch-millisecond instant as a local date, with the time of day when asked.
     */
    public static String getDateFormat(long epochMillis, boolean withTime) {
        return DateTimeFormatter.ofPattern(withTime ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd").format(Instant.ofEpochMilli(epochMillis).atZone(ZoneId.systemDefault()));
    }

    /**
     * Adds a line to the game's chat HUD.
     */
    public static void addMessage(class_2561 text) {
        class_310.method_1551().field_1705.method_1743().method_1804(text, 0);
    }

    public static boolean isAprilFirst() {
        LocalDate today = LocalDate.now();
        return today.getMonth() == Month.APRIL && today.getDayOfMonth() == 1;
    }
}
