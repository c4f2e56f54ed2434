/*
 * Builds the full emoji table once, in a static block, and converts between :token: text and the
 * private-use chars that carry emojis in chat. Static emojis get consecutive chars from
 * FIRST_CHAR_INDEX in tier order, and each animated one gets a block of consecutive chars from
 * ANIMATED_FIRST_CHAR_INDEX, one per frame. Every name goes into BY_NAME, every :token: into
 * TOKENS and SORTED_TOKENS, and every emoji's first char into BY_CHAR. toGlyphs turns tokens into
 * chars using the local player's role, toAliases reverses that, and parse builds a component for a
 * received line using the sender's role, falling back to the token for locked emojis.
 */
package com.pelbebex.client.gui.text;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.info.player.OnlinePlayer;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_2960;
import net.minecraft.class_5250;

/**
 * The client emoji set. Emojis travel in chat as single private-use chars; {@link #toGlyphs}
 * and {@link #toAliases} convert between those chars and :alias: tokens.
 */
public class EmojiRegistry {
    public static final class_2960 IDENTIFIER = new class_2960("pelbebex", "emojis");
    public static final int FIRST_CHAR_INDEX = 0xE000;
    /* Animated emojis start here, each taking one char per frame. */
    public static final int ANIMATED_FIRST_CHAR_INDEX = 0xE200;
    /**
     * At 50 ms per frame an animation advances 20 frames per second.
     */
    public static final int ANIMATION_FRAME_MILLIS = 50;
    public static final int ART_HEIGHT = 9;
    /** Vertical offset of the emoji art, in pixels. */
    public static final int ART_Y_OFFSET = -1;

    public static final List<Emoji> EMOJIS = new ArrayList<>();
    public static final List<Emoji> ANIMATED_EMOJIS = new ArrayList<>();
    /**
     * Name to emoji for positional names, aliases and animated names; a later registration of the
     * same name replaces the earlier one.
     */
    public static final Map<String, Emoji> BY_NAME = new HashMap<>();
    /**
     * Token to emoji, used by toGlyphs together with SORTED_TOKENS, which holds each distinct
     * token once.
     */
    private static final Map<String, Emoji> TOKENS = new HashMap<>();
    private static final List<String> SORTED_TOKENS = new ArrayList<>();
    /**
     * Keyed by the first char only, so the later frame chars of an animated emoji are not in this
     * map.
     */
    private static final Map<Integer, Emoji> BY_CHAR = new HashMap<>();
    /**
     * Next free char for registerAnimated; after the static block it marks the end of the animated
     * range used by isEmojiChar and currentFrameChar.
     */
    private static int nextAnimatedChar = ANIMATED_FIRST_CHAR_INDEX;

    /** Unlocked for everyone (role 0). */
    private static final String[] FREE_EMOJIS = {
        "smile",
        "grin",
        "slight_smile",
        "upside_down",
        "smiling_face_with_3_hearts",
        "stuck_out_tounge_closed_eyes",
        "sunglasses",
        "partying_face",
        "worried",
        "slight_frown",
        "frowning2",
        "weary",
        "open_mouth",
        "sleeping",
        "face_vomiting",
        "sneezing_face",
        "money_mouth",
        "apple",
        "crossbow",
        "heart",
        "gl",
        "diamond",
        "ranked",
        "pickaxe",
        "axe",
        "sword",
        "shovel",
        "gg"
    };

    /** Requires role 1 or higher. */
    private static final String[] STONE_PICKAXE_EMOJIS = {
        "laughing",
        "face_holding_back_tears",
        "sweat_smile",
        "joy",
        "heart_eyes",
        "kissing_heart",
        "kissing_closed_eyes",
        "yum",
        "stuck_out_tounge",
        "disguised_face",
        "confused",
        "persevere",
        "pleading",
        "cry",
        "rage",
        "face_with_symbols_over_mouth",
        "face_in_clouds",
        "scream",
        "disappointed_relieved",
        "sweat",
        "shaking_face",
        "drooling_face",
        "sleepy",
        "smiling_imp",
        "imp",
        "skull",
        "thumbs_up",
        "thumbs_down",
        "eye",
        "aga",
        "glorpaga",
        "ogo",
        "anga",
        "upvote",
        "downvote",
        "sus_eyes",
        "glorp",
        "huh"
    };

    /** Requires role 2 or higher. */
    private static final String[] IRON_PICKAXE_EMOJIS = {
        "relaxed",
        "blush",
        "innocent",
        "wink",
        "relieved",
        "stuck_out_tounge_winking_eye",
        "zany_face",
        "face_with_raised_eyebrow",
        "face_with_monocle",
        "nerd",
        "star_struck",
        "sob",
        "triumph",
        "hot_face",
        "cold_face",
        "fearful",
        "cold_sweat",
        "thinking",
        "saluting_face",
        "shushing_face",
        "melting_face",
        "lying_face",
        "no_mouth",
        "neutral_face",
        "face_with_diagonal_mouth",
        "expressionless",
        "frowning",
        "astonished",
        "face_with_spiral_eyes",
        "zipper_mouth",
        "woozy_face",
        "nauseated_face",
        "cowboy",
        "ghost",
        "skill_crossbones",
        "leftwards_pushing_hand",
        "rightwards_pushing_hand",
        "muscle",
        "index_pointing_at_the_viewer",
        "eyes",
        "speaking_head",
        "steve",
        "baby",
        "mending_heart",
        "uhm",
        "steamhappy",
        "fire",
        "right_hand_grab",
        "left_hand_grab",
        "clueless",
        "troll",
        "star",
        "uncomfortable",
        "wide_eye",
        "blank",
        "santa",
        "creature",
        "pwease",
        "coffee",
        "rocket",
        "hollow",
        "mike",
        "moyai",
        "nether_portal"
    };

    /** Requires role 3 or higher. */
    private static final String[] DIAMOND_PICKAXE_EMOJIS = {
        "smirk",
        "unamused",
        "disappointed",
        "pensive",
        "tired_face",
        "angry",
        "exploding_head",
        "flushed",
        "head_shaking_horizontally",
        "head_shaking_vertically",
        "grimacing",
        "rolling_eyes",
        "face_exhaling",
        "dizzy_face",
        "mask",
        "thermometer_face",
        "head_bandage",
        "smiley_cat",
        "joy_cat",
        "heart_eyes_cat",
        "smirk_cat",
        "kissing_cat",
        "scream_cat",
        "crying_cat",
        "pouting_cat",
        "heart_hands",
        "palms_up_together",
        "fingers_crossed",
        "peace_sign",
        "point_up",
        "pray",
        "really",
        "grr",
        "chad",
        "agony",
        "raised_right_hand",
        "raised_left_hand",
        "cute",
        "yippee",
        "icant",
        "wide",
        "gaze",
        "devious",
        "lfg",
        "playful",
        "cursed",
        "heh",
        "uhh",
        "exhausted",
        "contempt_smirk",
        "chad2",
        "devious2",
        "side_eye",
        "cartoon_shock",
        "man_face",
        "glamour",
        "lip_bite",
        "scream_sob",
        "caught",
        "cringe",
        "warning",
        "mega_wide_eye",
        "d_face",
        "nails",
        "cute_bow",
        "knower",
        "joyful",
        "iguess",
        "ludwig"
    };

    /* The tier index is the required role. Positional aliases (:e17:) follow this order. */
    private static final String[][] TIERS = {
        FREE_EMOJIS,
        STONE_PICKAXE_EMOJIS,
        IRON_PICKAXE_EMOJIS,
        DIAMOND_PICKAXE_EMOJIS
    };

    static {
        // Tiers run in order, so positions and chars are assigned tier by tier; e.g. FREE_EMOJIS
        // has 28 names, so the first STONE_PICKAXE_EMOJIS entry, "laughing", gets index 28, char
        // 0xE01C and token :e28:.
        for (int tier = 0; tier < TIERS.length; tier++) {
            for (String aliases : TIERS[tier]) {
                // Index and char offset both come from the list size before adding, so static
                // emojis occupy one contiguous run with no gaps.
                Emoji emoji = new Emoji(EMOJIS.size(), FIRST_CHAR_INDEX + EMOJIS.size());
                emoji.setRequiredRole(tier);
                EMOJIS.add(emoji);
                BY_CHAR.put(emoji.getCharIndex(), emoji);
                addToken(emoji, emoji.getPositionalAlias());
                if (!aliases.isEmpty()) {
                    // Each entry is split on spaces, so one entry may list several aliases; the
                    // first of them becomes the emoji's primary token.
                    register(emoji, aliases.split(" "));
                }
            }
        }

        /* Animated emojis: name, frame count, required role. */
        registerAnimated("agahi", 3, 0);
        // Order matters: each call takes the next block of chars, so agahi occupies 0xE200 to
        // 0xE202 and guppy starts at 0xE203.
        registerAnimated("guppy", 92, 3);
        registerAnimated("gwaga", 14, 1);
        registerAnimated("hi", 3, 2);
        registerAnimated("noted", 26, 3);
        registerAnimated("shock", 70, 3);
        registerAnimated("uhhh", 40, 2);
        registerAnimated("waga", 14, 1);
        registerAnimated("what", 45, 3);
    }

    private static void registerAnimated(String name, int frames, int requiredRole) {
        // Index -1 keeps it out of EMOJIS, so byIndex never returns it; its only token is its
        // name, as no positional token is registered.
        Emoji emoji = new Emoji(-1, nextAnimatedChar, frames, name);
        emoji.setRequiredRole(requiredRole);
        // Reserves one char per frame; e.g. guppy's 92 frames move the next free char from 0xE203
        // to 0xE25F.
        nextAnimatedChar += frames;
        ANIMATED_EMOJIS.add(emoji);
        BY_CHAR.put(emoji.getCharIndex(), emoji);
        addToken(emoji, name);
    }

    /** True for any static emoji char and any char in the animated range, frames included. */
    public static boolean isEmojiChar(int codePoint) {
        // The static range ends at FIRST_CHAR_INDEX plus the emoji count and the animated range at
        // nextAnimatedChar, so both bounds are exact once the static block has run.
        return (codePoint >= FIRST_CHAR_INDEX && codePoint < FIRST_CHAR_INDEX + EMOJIS.size())
            || (codePoint >= ANIMATED_FIRST_CHAR_INDEX && codePoint < nextAnimatedChar);
    }

    /** Maps an animated emoji's first char to the frame to draw now; any other char maps to itself. */
    public static int currentFrameChar(int codePoint) {
        if (codePoint < ANIMATED_FIRST_CHAR_INDEX || codePoint >= nextAnimatedChar) {
            return codePoint;
        }
        Emoji emoji = BY_CHAR.get(codePoint);
        // Only a first-frame char is in BY_CHAR, so a later frame char passed in comes back
        // unchanged.
        if (emoji == null || !emoji.isAnimated()) {
            return codePoint;
        }
        // The frame is the wall-clock time in 50 ms steps modulo the frame count; e.g. for agahi
        // (0xE200, 3 frames) at 1000 ms, 1000 / 50 = 20 and 20 % 3 = 2, giving 0xE202.
        return codePoint + (int) (System.currentTimeMillis() / ANIMATION_FRAME_MILLIS % emoji.getFrames());
    }

    public static int getLocalRole() {
        OnlinePlayer local = PelbeBexClient.LOCAL_PLAYER;
        // Without a local player role 0 is assumed, which unlocks only the free tier and role-0
        // animated emojis.
        return local == null ? 0 : local.getRoleType();
    }

    public static boolean isUnlocked(Emoji emoji, int roleType) {
        // Roles are ordered numbers; a role unlocks its own tier and every lower one.
        return roleType >= emoji.getRequiredRole();
    }

    public static boolean isUnlocked(Emoji emoji) {
        return isUnlocked(emoji, getLocalRole());
    }

    private static void register(Emoji emoji, String... aliases) {
        emoji.addAliases(aliases);
        for (String alias : aliases) {
            addToken(emoji, alias);
        }
    }

    /** Registers an alias and keeps the tokens sorted longest first. */
    private static void addToken(Emoji emoji, String alias) {
        BY_NAME.put(alias, emoji);
        String token = toToken(alias);
        // put returns the previous mapping; only a new token is appended and the list re-sorted,
        // so a repeated token just rebinds to the newer emoji without a second list entry.
        if (TOKENS.put(token, emoji) == null) {
            SORTED_TOKENS.add(token);
            // The whole list is re-sorted on each new token; List.sort is stable, so tokens of
            // equal length keep their insertion order.
            SORTED_TOKENS.sort(Comparator.comparingInt(String::length).reversed());
        }
    }

    static String toToken(String name) {
        return ":" + name + ":";
    }

    public static Emoji byChar(char c) {
        // Any char that is neither a static emoji nor an animated first char yields null.
        return BY_CHAR.get((int) c);
    }

    public static Emoji byIndex(int index) {
        // Covers static emojis only; an out-of-range index gives null instead of throwing.
        return 0 <= index && index < EMOJIS.size() ? EMOJIS.get(index) : null;
    }

    /** Every :alias: or :eNN: token unlocked for the local player becomes its emoji char; other text, including unknown or locked tokens, passes through. */
    public static String toGlyphs(String message) {
        if (message == null || message.isEmpty()) {
            return message;
        }
        // The role is read once for the whole message.
        int roleType = getLocalRole();
        StringBuilder result = new StringBuilder();
        int i = 0;
        while (i < message.length()) {
            Emoji emoji = null;
            int length = 0;
            // Tokens are tried longest first and the first match at position i wins; this scan
            // over all tokens runs at every position of the message.
            for (String token : SORTED_TOKENS) {
                if (message.startsWith(token, i)) {
                    emoji = TOKENS.get(token);
                    length = token.length();
                    break;
                }
            }
            if (emoji != null && isUnlocked(emoji, roleType)) {
                result.append(emoji.getChar());
                i += length;
            } else {
                // A locked or unknown token is not skipped as a whole: only its first char is
                // copied and scanning resumes at the next char.
                result.append(message.charAt(i++));
            }
        }
        return result.toString();
    }

    /** Inverse of {@link #toGlyphs}: emoji chars become their :token: text. */
    public static String toAliases(String message) {
        if (message == null || message.isEmpty()) {
            return message;
        }
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < message.length(); i++) {
            char c = message.charAt(i);
            Emoji emoji = byChar(c);
            // Chars without an emoji, including later animation frames, are copied unchanged.
            result.append(emoji == null ? String.valueOf(c) : emoji.getToken());
        }
        return result.toString();
    }

    /** Resolves emoji in a line: chars unlocked for the sender become hoverable emojis, locked ones fall back to their :token:. */
    public static class_2561 parse(String message, int senderRole) {
        class_5250 root = new class_2585("");
        if (message == null || message.isEmpty()) {
            return root;
        }
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < message.length(); i++) {
            char c = message.charAt(i);
            Emoji emoji = byChar(c);
            // Unlocking is judged by senderRole, not the local role, so what is shown depends on
            // who sent the line.
            if (emoji != null && isUnlocked(emoji, senderRole)) {
                // Pending plain text is flushed first so text and emoji components keep their
                // original order.
                if (buffer.length() > 0) {
                    root.method_10852(new class_2585(buffer.toString()));
                    buffer.setLength(0);
                }
                root.method_10852(emoji.getText());
            } else {
                // A locked emoji joins the plain run as its :token: text.
                buffer.append(emoji == null ? String.valueOf(c) : emoji.getToken());
            }
        }
        // Flushes trailing plain text; a line with no emojis ends up as one child holding the
        // whole text.
        if (buffer.length() > 0) {
            root.method_10852(new class_2585(buffer.toString()));
        }
        return root;
    }
}
