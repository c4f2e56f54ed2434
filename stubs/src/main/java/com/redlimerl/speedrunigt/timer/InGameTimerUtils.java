/*
 * Stand-in for SpeedRunIGT's InGameTimerUtils: formats a time in milliseconds as mm:ss.SSS, with an
 * hours part in front from one hour on.
 */
package com.redlimerl.speedrunigt.timer;

public class InGameTimerUtils {
    public static String timeToStringFormat(long time) {
        long hours = time / 3_600_000L, minutes = time / 60_000L % 60, seconds = time / 1000L % 60, millis = time % 1000L;
        String rest = String.format("%02d:%02d.%03d", minutes, seconds, millis);
        return hours > 0 ? hours + ":" + rest : rest;
    }
}
