/*
 * Drives an autocomplete popup for a chat text field. refresh reads the text left of the cursor,
 * finds an @ or : trigger, fills a ranked list of at most eight suggestions, then sizes and places
 * the panel. The owning screen calls render each frame, where hovering moves the selection, and
 * forwards keys and clicks to keyPressed and mouseClicked, which move the selection, dismiss the
 * list or call complete. The match list, the selected index and the token range recorded by
 * refresh are shared across these calls, and complete uses that range to splice the chosen text
 * back into the field.
 */
package com.pelbebex.client.gui.widget;

import com.google.common.collect.Lists;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.gui.text.ChatMentions;
import com.pelbebex.client.gui.text.Emoji;
import com.pelbebex.client.gui.text.EmojiRegistry;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.pelbebex.client.mixin.gui.TextFieldWidgetAccessor;
import com.pelbebex.client.utils.ClientUtils;
import com.pelbebex.client.utils.RenderUtils;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_342;
import net.minecraft.class_4587;
import net.minecraft.class_5253;
import org.lwjgl.glfw.GLFW;

/**
 * Autocomplete popup anchored above a chat text field. It triggers on either of:
 * <ul>
 *   <li>{@code @} — player mentions of the in-room players, with a head preview and a leading {@code @everyone}
 *       when it may be sent and matches the prefix</li>
 *   <li>{@code :} — unlocked emoji aliases, with a glyph preview</li>
 * </ul>
 * It renders a panel (with its own backdrop/outline) above the target field, captures Tab/arrows/Esc, and lets Tab or
 * a click insert the highlighted completion. The trigger is detected from the cursor by scanning backward to the start
 * of the adjacent token. The screen owns it and forwards key/click events. Each suggestion carries the text to insert
 * (the emoji character, or {@code @Name }).
 */
public class ChatSuggestionWidget {

    private static final int MAX_RESULTS = 8, ROW_HEIGHT = 12, BORDER_COLOR = 0xFFA0A0A0;
    /** Minimum prefix length before emoji (:) suggestions are shown. */
    private static final int MIN_PREFIX = 1;
    /** Fixed ICON_X column; the mention (@) preview head and the emote (:) glyph both render here. */
    private static final int ICON_X = 3, ICON_GAP = 4, TRAILING_PAD = 2;

    private final class_342 target;
    private final int textXOffset;
    private static final int HEAD_SIZE = 8;
    /**
     * An empty list means the popup is hidden; isActive and every input handler test it first.
     */
    private final List<Suggestion> matches = Lists.newArrayList();
    /**
     * Index into matches, reset to 0 by clear, moved with wraparound by the arrow keys and
     * overwritten by hover in render.
     */
    private int selected = 0;
    private int tokenStart = -1, tokenEnd = -1; // chat text range of the active @... / :... trigger (start of "@"/":" to cursor)
    /**
     * Layout set by refresh and reused by render and hit testing until the next refresh; left is
     * the clamped caret x.
     */
    private int width = 0, labelOffset = 0, left = 0;
    /**
     * Runs only at the end of a refresh that found matches; it defaults to doing nothing.
     */
    private Runnable onShow = () -> {};

    public ChatSuggestionWidget(class_342 target, int textXOffset) {
        this.target = target;
        this.textXOffset = textXOffset;
    }

    public void setOnShow(Runnable onShow) { this.onShow = onShow; }

    public boolean isActive() {
        return !matches.isEmpty();
    }

    /**
     * Also forgets the token range, so complete has nothing to splice into until the next
     * successful refresh.
     */
    public void clear() {
        this.matches.clear();
        this.selected = 0;
        this.tokenStart = -1; this.tokenEnd = -1;
    }

    /** Positional aliases ("e" followed by digits) are hidden from the list. */
    private static boolean isPositionalAlias(String alias) {
        // For example "e12" is hidden, while "e" (too short) and "eye" (non-digit) stay visible.
        if (alias.length() < 2 || alias.charAt(0) != 'e') return false;
        for (int i = 1; i < alias.length(); i++) {
            if (!Character.isDigit(alias.charAt(i))) return false;
        }
        return true;
    }

    private static boolean isTokenChar(char ch) {
        // Trigger characters are tested before this in refresh; any other character, such as a
        // space, ends the backward scan without a popup.
        return ch == '_' || ch == '+' || ch == '-' || Character.isLetterOrDigit(ch);
    }

    /**
     * Recomputes suggestions from the cursor position: a {@code @} trigger suggests in-room players, a
     * {@code :} trigger suggests emojis.
     */
    public void refresh(class_327 textRenderer) {
        // Starting from an empty list means every early return below leaves the popup hidden.
        clear();
        String text = target.method_1882();
        // Clamped so a cursor past the end cannot index beyond the text.
        int cursor = Math.min(target.method_1881(), text.length());
        int tokenStart = -1;
        char trigger = 0;
        // Scans left from the cursor. For "hi :sm" with the cursor at 6 it reads 'm', 's', then
        // ':' and stops with tokenStart 3; for "hi sm" the space ends the scan first.
        for (int i = cursor - 1; i >= 0; i--) {
            char ch = text.charAt(i);
            if (ch == ':' || ch == '@') { tokenStart = i; trigger = ch; break; }
            if (!isTokenChar(ch)) return; // whitespace/other breaks the token
        }
        if (tokenStart < 0) return;
        // Lowercased with a fixed locale so matching ignores the system language. The trigger is
        // excluded, so a bare "@" gives an empty prefix that matches every player.
        String prefix = text.substring(tokenStart + 1, cursor).toLowerCase(Locale.ROOT);
        this.tokenStart = tokenStart; this.tokenEnd = cursor;

        if (trigger == '@') collectPlayers(prefix); else collectEmojis(prefix);
        // clear also resets the token range, so a trigger with no results leaves nothing to
        // complete.
        if (matches.isEmpty()) { clear(); return; }

        int iconWidth = 0;
        for (Suggestion match : matches) {
            iconWidth = Math.max(iconWidth, match.iconWidth(textRenderer));
        }
        // For example, an emoji glyph 9 pixels wide gives iconWidth 8 and a labelOffset of 3 + 8 +
        // 4 = 15.
        labelOffset = ICON_X + iconWidth + ICON_GAP;
        width = 0;
        for (Suggestion match : matches) {
            width = Math.max(width, textRenderer.method_1727(match.label));
        }
        width += labelOffset + TRAILING_PAD;
        // Must come after width is final, because getCaretX clamps the panel using width.
        left = getCaretX(textRenderer);
        onShow.run();
    }

    private void collectPlayers(String prefix) {
        // Mentions are offered only in a private room; otherwise the list stays empty and refresh
        // hides the popup.
        if (!ChatMentions.isPrivateRoom()) return;
        if (ChatMentions.canSendEveryone() && ChatMentions.everyoneMatchesPrefix(prefix)) matches.add(Suggestion.ofEveryone());
        // With no online match the list holds at most the @everyone row.
        List<OnlinePlayer> players = PelbeBexClient.getOnlineMatch().map(OnlineMatch::getPlayers).orElse(null);
        if (players == null) return;
        for (OnlinePlayer player : players) {
            if (matches.size() >= MAX_RESULTS) break;
            String nickname = player.getNickname();
            // The comparison is case-insensitive because both sides are lowercased with the root
            // locale.
            if (!nickname.toLowerCase(Locale.ROOT).startsWith(prefix)) continue;
            matches.add(Suggestion.ofPlayer(player));
        }
    }

    private void collectEmojis(String prefix) {
        // An empty prefix, a bare colon, yields no emoji rows.
        if (prefix.length() < MIN_PREFIX) return;
        // Rank aliases: names starting with the prefix first, then names that merely contain it; shorter names first,
        // then alphabetical. Locked emojis and positional aliases (e1..) are excluded.
        List<String> startsWith = Lists.newArrayList(), contains = Lists.newArrayList();
        for (Map.Entry<String, Emoji> entry : EmojiRegistry.BY_NAME.entrySet()) {
            String alias = entry.getKey();
            if (isPositionalAlias(alias) || !EmojiRegistry.isUnlocked(entry.getValue())) continue;
            if (alias.startsWith(prefix)) startsWith.add(alias);
            else if (alias.contains(prefix)) contains.add(alias);
        }
        // For prefix "sm", the aliases "smirk", "sm" and "smile" sort to "sm", "smile", "smirk";
        // an alias such as "cosmic" lands after them in the contains list.
        startsWith.sort((a, b) -> a.length() != b.length() ? a.length() - b.length() : a.compareTo(b));
        contains.sort((a, b) -> a.length() != b.length() ? a.length() - b.length() : a.compareTo(b));
        startsWith.addAll(contains);
        for (String alias : startsWith) {
            if (matches.size() >= MAX_RESULTS) break;
            Emoji emoji = EmojiRegistry.BY_NAME.get(alias);
            if (emoji == null) continue;
            boolean dup = false;
            // Compared by identity, so when several aliases map to the same emoji only the
            // best-ranked alias becomes a row.
            for (Suggestion s : matches) if (s.emoji == emoji) { dup = true; break; }
            if (!dup) matches.add(Suggestion.ofEmoji(emoji, alias));
        }
    }

    /** Caret x = left padding + text advance of the segment from the visible field start to the token start, clamped to the field. */
    private int getCaretX(class_327 textRenderer) {
        // Example: field x 10, textXOffset 4, first visible index 0 and a 30-pixel advance up to
        // the trigger give 44. With a field width of 200 and a panel width of 80, maxLeft is 130,
        // so the result stays 44.
        int left = target.field_22760 + textXOffset;
        String text = target.method_1882();
        int first = Math.min(((TextFieldWidgetAccessor) target).getFirstCharacterIndex(), text.length());
        // If the trigger has scrolled off the left edge of the field, the panel starts at the
        // first visible character.
        int start = Math.max(tokenStart, first);
        int offset = start > first ? textRenderer.method_1727(text.substring(first, start)) : 0;
        int maxLeft = target.field_22760 + target.method_25368() - width;
        // The outer max is applied last, so when the panel is wider than the field it aligns with
        // the field's left edge.
        return Math.max(target.field_22760, Math.min(left + offset, maxLeft));
    }

    private int getHeight() {
        // Three rows give 3 * 12 + 2 = 38 pixels.
        return matches.size() * ROW_HEIGHT + TRAILING_PAD;
    }

    private int getTop() {
        // The extra pixel leaves room for the border row drawn above and below the panel.
        return target.field_22761 - getHeight() - 1;
    }

    private int getLeft() {
        return left;
    }

    private boolean isInside(double mouseX, double mouseY) {
        // Half-open bounds, matching the rectangles renderPanel fills.
        return mouseX >= getLeft() && mouseX < getLeft() + width && mouseY >= getTop() && mouseY < getTop() + getHeight();
    }

    /** Draws the suggestion panel above the target field. */
    public void render(class_4587 matrices, class_327 textRenderer, int mouseX, int mouseY) {
        RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
        // Losing focus drops the popup, so no keys or clicks are captured afterwards.
        if (!target.method_25370()) clear(); // focus lost -> drop the popup/selection
        if (!isActive()) return;
        matrices.method_22903();
        // Raises the panel in depth so it draws over the rest of the screen; the pop restores the
        // matrix for later drawing.
        matrices.method_22904(0, 0, 300);
        renderPanel(matrices, textRenderer, mouseX, mouseY);
        matrices.method_22909();
    }

    private void renderPanel(class_4587 matrices, class_327 textRenderer, int mouseX, int mouseY) {
        final int left = getLeft(), top = getTop(), right = left + width, bottom = top + getHeight();
        // The outline fill extends one pixel above and below; the black fill is inset one pixel at
        // the sides, leaving a grey edge all round.
        class_332.method_25294(matrices, left, top - 1, right, bottom + 1, BORDER_COLOR);
        class_332.method_25294(matrices, left + 1, top, right - 1, bottom, class_5253.class_5254.method_27764(255, 0, 0, 0));
        for (int i = 0; i < matches.size(); i++) {
            // Rows start one pixel below top, the same offset mouseClicked subtracts when turning
            // a click into an index.
            int rowY = top + 1 + i * ROW_HEIGHT;
            boolean hovered = mouseX >= left && mouseX < right && mouseY >= rowY && mouseY < rowY + ROW_HEIGHT;
            // Hover takes priority over the keyboard choice on every frame the pointer is over a
            // row.
            if (hovered) selected = i;
            if (i == selected) {
                class_332.method_25294(matrices, left, rowY, right, rowY + ROW_HEIGHT, class_5253.class_5254.method_27764(70, 255, 255, 255));
            }
            Suggestion match = matches.get(i);
            match.renderIcon(matrices, textRenderer, left + ICON_X, rowY);
            // Centres text vertically: with a font height of 9 the offset is (12 - 9) / 2 + 1 =
            // 2.5 pixels.
            textRenderer.method_1729(matrices, match.label, left + match.labelX(labelOffset), rowY + (ROW_HEIGHT - textRenderer.field_2000) / 2.0F + 1, i == selected ? 0xFFFFFF : 0xFFA0A0A0);
        }
    }

    /** Captures Tab/arrows/Esc when active. Returns true if consumed. */
    public boolean keyPressed(int keyCode) {
        if (!isActive()) return false;
        if (keyCode == GLFW.GLFW_KEY_TAB) {
            complete(selected);
            return true;
        } else if (keyCode == GLFW.GLFW_KEY_UP) {
            // Adding the size keeps the value non-negative, so with three rows Up from 0 gives (0
            // - 1 + 3) % 3 = 2.
            selected = (selected - 1 + matches.size()) % matches.size();
            return true;
        } else if (keyCode == GLFW.GLFW_KEY_DOWN) {
            selected = (selected + 1) % matches.size();
            return true;
        } else if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            clear();
            return true;
        }
        // Other keys return false so ordinary typing still reaches the field.
        return false;
    }

    /** Inserts the clicked suggestion if it lands on the panel; true if the click was consumed. */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (!isActive()) return false;
        // An outside click dismisses the popup but is not consumed, so the field or screen still
        // handles it.
        if (!isInside(mouseX, mouseY)) {
            clear();
            return false;
        } else if (button != 0) return true;
        // A click 18 pixels below top gives (18 - 1) / 12 = 1, the second row.
        int index = (int) ((mouseY - getTop() - 1) / ROW_HEIGHT);
        if (index >= 0 && index < matches.size()) complete(index);
        return true;
    }

    /**
     * One inline-suggestion row; at most one of {@link #emoji} / {@link #player} is set (neither for {@code @everyone}).
     * {@code label} is the text shown (e.g. {@code ":cool:"}, {@code "@everyone"}), {@code insert} the string spliced in
     * on completion.
     */
    private static final class Suggestion {
        private final Emoji emoji;       // non-null for an emoji suggestion
        private final UUID player;       // non-null for a player-mention suggestion
        private final String label, insert;

        private Suggestion(Emoji emoji, UUID player, String label, String insert) {
            this.emoji = emoji;
            this.player = player;
            this.label = label;
            this.insert = insert;
        }

        static Suggestion ofEmoji(Emoji emoji, String alias) {
            // The label shows the alias between colons, while the inserted text is just the glyph,
            // with no trailing space.
            return new Suggestion(emoji, null, ":" + alias + ":", String.valueOf(emoji.getChar()));
        }

        static Suggestion ofEveryone() {
            return new Suggestion(null, null, "@everyone", "@everyone ");
        }

        static Suggestion ofPlayer(OnlinePlayer player) {
            // The label is the bare nickname; the inserted mention adds "@" and a trailing space
            // so typing continues after it.
            return new Suggestion(null, player.getDisplayUUID(), player.getNickname(), "@" + player.getNickname() + " ");
        }

        /** Emojis and players are indented past the icon gutter; @everyone has no icon and sits at the icon column. */
        int labelX(int labelOffset) {
            return emoji == null && player == null ? ICON_X : labelOffset;
        }

        int iconWidth(class_327 textRenderer) {
            // The glyph's advance minus one pixel, which is then used to size the shared icon
            // column.
            if (emoji != null) return textRenderer.method_1727(String.valueOf(emoji.getChar())) - 1;
            return player == null ? 0 : HEAD_SIZE;
        }

        void renderIcon(class_4587 matrices, class_327 textRenderer, int x, int rowY) {
            if (emoji == null) {
                if (player == null) return;
                // The 8x8 head sits two pixels below the row top, inside the 12-pixel row.
                RenderUtils.renderPlayerHead(player, matrices, x, rowY + 2, HEAD_SIZE, HEAD_SIZE);
                return;
            }
            // Emoji glyph drawn two pixels below the row top
            textRenderer.method_1729(matrices, String.valueOf(emoji.getChar()), x, rowY + 2, 0xFFFFFF);
        }
    }

    /** Replaces the active token (start of trigger -> cursor) with the selected suggestion's text, leaving the caret after it. */
    private void complete(int index) {
        if (index < 0 || index >= matches.size()) return;
        String text = target.method_1882();
        // The text may have changed since refresh; a range that no longer fits drops the popup
        // instead of splicing.
        if (tokenStart < 0 || tokenEnd > text.length()) { clear(); return; }
        String insert = matches.get(index).insert;
        // For "hi :sm" with range 3 to 6 and a one-character glyph, the result is "hi " plus the
        // glyph, with the caret at 4.
        String newText = text.substring(0, tokenStart) + insert + text.substring(tokenEnd);
        int caret = tokenStart + insert.length();
        clear();
        target.method_1852(newText);
        target.method_1883(caret);
        // Audible feedback plays only after a completion has been inserted.
        ClientUtils.playSound(class_3417.field_15015, 1.0F, 0.25F);
    }

}
