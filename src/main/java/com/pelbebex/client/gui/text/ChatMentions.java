/*
 * Decides whether a chat line pings the local player or everyone in a private room, plays the
 * matching sound, and paints highlight backgrounds under mentions in chat rows and in the input
 * field. onChatDisplayed runs first for each new message and records the message component when it
 * is a permitted @everyone broadcast. The chat wrapping later passes that component with its rows
 * to trackEveryoneLines, so that isEveryoneLine can tell at render time which rows get the gold
 * highlight. All matching goes through containsToken or drawToken, which share the same whole-word
 * rule in isBoundary. The two tracking lists and the sound flags are static state shared by all
 * callers.
 */
package com.pelbebex.client.gui.text;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.config.RankedOptions;
import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.pelbebex.client.mixin.gui.TextFieldWidgetAccessor;
import com.pelbebex.client.utils.ClientUtils;
import com.redlimerl.speedrunigt.option.SpeedRunOption;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4587;

import org.jetbrains.annotations.Nullable;

/**
 * Client side support for {@code @everyone} (+ the usual {@code @nickname}).
 *
 * <p>Highlighting is computed <b>locally, at render time</b>, rather than baked into the line.
 * It is <b>whole-word</b> and case-insensitive, so a token glued to other letters or digits
 * is not a mention.
 */
public final class ChatMentions {

    public static final String EVERYONE = "@everyone";
    /**
     * Lowercased once for everyoneMatchesPrefix, which compares against it without the leading
     * '@'.
     */
    private static final String EVERYONE_LOWER = EVERYONE.toLowerCase(Locale.ROOT);

    /** Translucent accent behind personal mentions. */
    private static final int HIGHLIGHT_COLOR = 0x5A5A8CFF;
    /** Gold behind {@code @everyone} so it reads as broadcast, not a personal ping. */
    private static final int EVERYONE_COLOR = 0x5AFFD65A;

    /**
     * Both flags start on and keep that value until resetSoundDefaults copies the stored options
     * or a setter changes them.
     */
    private static boolean everyoneSound = true;
    private static boolean personalSound = true;

    /**
     * Recent broadcast components, capped at 32 with the oldest dropped first; guarded by
     * synchronizing on the list itself, as are all reads through contains.
     */
    private static final List<net.minecraft.class_5348> EVERYONE_SOURCES = new ArrayList<>();
    /** Every wrapped line broadcast from a tracked source. Rows are compared by identity. */
    private static final List<net.minecraft.class_5348> EVERYONE_LINES = new ArrayList<>();

    private ChatMentions() {
    }

    /** Sync the mention sounds from the persisted config. */
    public static void resetSoundDefaults() {
        everyoneSound = SpeedRunOption.getOption(RankedOptions.MENTION_SOUND_EVERYONE);
        personalSound = SpeedRunOption.getOption(RankedOptions.MENTION_SOUND_PERSONAL);
    }

    /** Whether the {@code @everyone} mention sound plays. */
    public static boolean isEveryoneSoundEnabled() {
        return everyoneSound;
    }

    /** Whether the personal mention sound plays. */
    public static boolean isPersonalSoundEnabled() {
        return personalSound;
    }

    public static void setEveryoneSoundEnabled(boolean enabled) {
        everyoneSound = enabled;
    }

    public static void setPersonalSoundEnabled(boolean enabled) {
        personalSound = enabled;
    }

    /**
     * Called for a chat line just displayed. Tracks {@code @everyone} broadcasts and plays the
     * mention sound, but never for the local player's own messages.
     */
    public static void onChatDisplayed(net.minecraft.class_2561 text, UUID senderUuid) {
        if (text == null) return;
        String line = text.getString();

        // A line counts as a broadcast only when the text has a whole-word @everyone and the
        // sender is a player of the current match allowed to ping everyone; an unknown sender or
        // no match gives false.
        boolean everyone = mentionsEveryone(line) && isEveryonePing(findSender(senderUuid));
        if (everyone) {
            // Keep this component for the matching wrapped rows from this same update.
            // Two broadcasts can contain identical text; object identity is unambiguous.
            trackEveryoneSource(text);
        }

        // Tracking happens before this return so the local player's own broadcasts still get
        // highlighted; only the sounds are skipped.
        if (isLocalSender(senderUuid)) return;

        // A broadcast takes precedence: a line with both @everyone and the local nickname plays
        // only the everyone sound, and only if everyoneSound is on.
        if (everyone) {
            if (everyoneSound) {
                ClientUtils.playSound(net.minecraft.class_3417.field_14793, 2.0F, 1.0F);
                ClientUtils.playSound(net.minecraft.class_3417.field_14793, 2.0F, 1.0F, 4);
            }
        } else if (mentionsLocalPlayer(line) && personalSound) {
            ClientUtils.playSound(net.minecraft.class_3417.field_19197, 2.0F, 1.0F);
        }
    }

    private static boolean isLocalSender(UUID senderUuid) {
        OnlinePlayer local = PelbeBexClient.LOCAL_PLAYER;
        // False when either side is null, so a message with no sender UUID is never treated as the
        // local player's.
        return senderUuid != null && local != null && senderUuid.equals(local.getUUID());
    }

    /** The sender among the current match's players, or null. */
    private static OnlinePlayer findSender(UUID senderUuid) {
        if (senderUuid == null) return null;
        OnlineMatch match = PelbeBexClient.getOnlineMatch().orElse(null);
        if (match == null) return null;
        // Linear scan; the first player whose UUID equals the sender wins.
        for (OnlinePlayer player : match.getPlayers()) {
            if (player.getUUID().equals(senderUuid)) return player;
        }
        return null;
    }

    /** Does the raw chat text ping the local player by nickname in a private room? */
    public static boolean mentionsLocalPlayer(String message) {
        OnlinePlayer local = PelbeBexClient.LOCAL_PLAYER;
        // Needs a private room; e.g. with nickname Steve, "hi @steve!" matches but "@steve2" does
        // not, because '2' is not a boundary.
        return local != null && isPrivateRoom() && containsToken(message, "@" + local.getNickname());
    }

    public static void trackEveryoneSource(@Nullable net.minecraft.class_5348 source) {
        if (source == null) return;
        synchronized (EVERYONE_SOURCES) {
            // Adds without checking for duplicates; when the 33rd entry arrives, the oldest at
            // index 0 is removed.
            EVERYONE_SOURCES.add(source);
            while (EVERYONE_SOURCES.size() > 32) EVERYONE_SOURCES.remove(0);
        }
    }

    /**
     * If {@code source} is a tracked broadcast, records all rows produced by its wrapping.
     */
    public static void trackEveryoneLines(net.minecraft.class_5348 source,
            List<net.minecraft.class_5348> lines) {
        // Rows of an untracked source are ignored; the sources lock is released inside contains
        // before the lines lock is taken, so the two are never held together.
        if (!contains(EVERYONE_SOURCES, source)) return;
        synchronized (EVERYONE_LINES) {
            // Keeps the newest 128 rows; e.g. a source wrapped to 3 rows with 127 already stored
            // gives 130, and the 2 oldest are dropped.
            EVERYONE_LINES.addAll(lines);
            while (EVERYONE_LINES.size() > 128) EVERYONE_LINES.remove(0);
        }
    }

    public static boolean isEveryoneLine(@Nullable net.minecraft.class_5348 line) {
        return contains(EVERYONE_LINES, line);
    }

    private static boolean contains(List<net.minecraft.class_5348> tracked,
            @Nullable net.minecraft.class_5348 value) {
        if (value == null) return false;
        // Iterates by index while holding the list's monitor, so concurrent tracking calls cannot
        // resize it mid-scan.
        synchronized (tracked) {
            for (int i = 0; i < tracked.size(); i++) {
                if (tracked.get(i) == value) return true;
            }
            return false;
        }
    }

    /**
     * Highlight all known nicknames (and {@code @everyone} when permitted) in {@code line}. The
     * chat box already draws the plain text, so this paints only backgrounds.
     *
     * @param everyone {@code true} to highlight {@code @everyone}.
     */
    public static void renderHighlights(class_4587 matrices, class_327 textRenderer, String line,
                                        float x, float y, int alpha, boolean everyone) {
        // Nothing is drawn outside a private room, for an empty line, or when alpha is 0 or below.
        if (line == null || line.isEmpty() || alpha <= 0 || !isPrivateRoom()) return;
        List<OnlinePlayer> players = PelbeBexClient.getOnlineMatch()
                .map(OnlineMatch::getPlayers).orElse(null);
        // With no match or no players there are no nicknames to look for, and @everyone is skipped
        // too.
        if (players == null || players.isEmpty()) return;

        // Lowercased once and reused by every drawToken call; matching runs on this copy while
        // positions and widths are measured on the original line.
        String lower = line.toLowerCase(Locale.ROOT);
        // The personal color is scaled once and shared by all players.
        int color = fade(HIGHLIGHT_COLOR, alpha);

        if (everyone) {
            drawToken(matrices, textRenderer, line, lower, EVERYONE, x, y, fade(EVERYONE_COLOR, alpha));
        }
        // Every player's nickname in the match is highlighted, not only the local one, all in the
        // same color.
        for (OnlinePlayer player : players) {
            drawToken(matrices, textRenderer, line, lower, "@" + player.getNickname(), x, y, color);
        }
    }

    /**
     * Finds every case-insensitive occurrence of the token in lower and paints only whole-word
     * ones; after each hit, accepted or not, the search resumes at its end, so overlapping
     * occurrences are not considered.
     */
    private static void drawToken(class_4587 matrices, class_327 textRenderer, String line, String lower,
                                  String rawToken, float drawX, float drawY, int color) {
        String token = rawToken.toLowerCase(Locale.ROOT);
        int from = 0;
        while (true) {
            int i = lower.indexOf(token, from);
            if (i < 0) break;
            int end = i + token.length();
            if (isBoundary(line, i - 1) && isBoundary(line, end)) {
                // The rectangle starts drawX plus the method_1727 width of the text before the
                // match and spans the method_1727 width of the match; it reaches one pixel left of
                // and above the text and down to drawY + 9.
                int x = (int) drawX + textRenderer.method_1727(line.substring(0, i));
                int width = textRenderer.method_1727(line.substring(i, end));
                class_332.method_25294(matrices, x - 1, (int) drawY - 1, x + width, (int) drawY + 9, color);
            }
            from = end;
        }
    }

    private static int fade(int color, int alpha) {
        // Scales the color's own alpha byte by alpha/255 and keeps the RGB; e.g. HIGHLIGHT_COLOR
        // with alpha 128 gives 128 * 90 / 255 = 45 as its new alpha.
        return ((alpha * ((color >>> 24) & 0xFF) / 255) << 24) | (color & 0xFFFFFF);
    }

    /** Whether the local player may send {@code @everyone}. */
    public static boolean canSendEveryone() {
        // Delegates to isEveryonePing with the local player, so it is false when no local player
        // is set.
        return isEveryonePing(PelbeBexClient.LOCAL_PLAYER);
    }

    public static boolean isPrivateRoom() {
        return PelbeBexClient.getOnlineMatch()
                .map(match -> match.getType() == MatchType.PRIVATE)
                .orElse(false);
    }

    public static boolean isEveryonePing(@Nullable OnlinePlayer sender) {
        if (sender == null || !isPrivateRoom()) {
            return false;
        }
        OnlineMatch match = PelbeBexClient.getOnlineMatch().get();
        // Any player passing canManage, or any spectator, may broadcast; for everyone else
        // @everyone is treated as plain text.
        return match.canManage(sender) || sender.isSpectator();
    }

    /** Whole-word {@code @everyone} only. */
    public static boolean mentionsEveryone(String message) {
        return containsToken(message, EVERYONE);
    }

    /** Whole-word, case-insensitive {@code @name}. */
    private static boolean containsToken(String message, String rawToken) {
        // Tokens under 2 chars are rejected, so an "@" built from an empty nickname never matches.
        if (message == null || rawToken == null || rawToken.length() < 2) return false;
        String token = rawToken.toLowerCase(Locale.ROOT);
        String lower = message.toLowerCase(Locale.ROOT);
        int from = 0;
        while (true) {
            int i = lower.indexOf(token, from);
            if (i < 0) return false;
            int end = i + token.length();
            // Accepts the first occurrence with a boundary on both sides; e.g. in "x@everyone
            // @everyone" the first hit fails on the letter 'x', the search moves to index 10, and
            // the second hit at 11 succeeds.
            if (isBoundary(message, i - 1) && isBoundary(message, end)) return true;
            from = end;
        }
    }

    /** True if a continuation of {@code lowerPrefix} past the '@' can spell {@code @everyone}. */
    public static boolean everyoneMatchesPrefix(String lowerPrefix) {
        // Compares against "everyone" without the '@'; e.g. "ev" and the empty string give true,
        // "evx" gives false. The prefix must already be lowercase.
        return EVERYONE_LOWER.substring(1).startsWith(lowerPrefix);
    }

    /**
     * Paint mention backgrounds for the visible slice of a text field.
     */
    public static void renderFieldHighlights(class_4587 matrices, class_327 textRenderer,
            class_342 field, int textX, int textY) {
        String text = field.method_1882();
        if (text.isEmpty()) return;
        // Clamped to the text length so substring cannot throw if the stored first index runs past
        // the text.
        int firstCharacter = Math.min(((TextFieldWidgetAccessor) field).getFirstCharacterIndex(),
                text.length());
        // Only the shown part, from the first shown character and cut by method_27523 to
        // method_1859, is passed on, so highlight offsets are measured from textX rather than from
        // the start of the full text.
        String visible = textRenderer.method_27523(text.substring(firstCharacter),
                field.method_1859());
        // Full alpha; @everyone is highlighted only if the local player could send it.
        renderHighlights(matrices, textRenderer, visible, textX, textY, 255, canSendEveryone());
    }

    private static boolean isBoundary(String line, int i) {
        // Positions outside the string count as boundaries, so a token at the very start or end of
        // the line qualifies.
        if (i < 0 || i >= line.length()) return true;
        char c = line.charAt(i);
        // Letters, digits and '_' join a word; anything else, including '@', spaces and
        // punctuation, separates.
        return c != '_' && !Character.isLetterOrDigit(c);
    }
}
