/*
 * A match chat input field that keeps one shared list of recent chat lines with the newest first,
 * draws them stacked above the field with mention highlights, and sends typed messages over the
 * socket. The list, the timestamps and the saved draft are static, so every instance sees the same
 * history and draft. Each frame the current match's chat mode is read to lock or filter input. Key
 * presses go first to the suggestion list, then to the text field, then through the typing-notice
 * and slowmode checks before Enter submits. Opening the emoji picker, the sounds panel or the
 * suggestions closes or clears the other two.
 */
package com.pelbebex.client.gui.widget;

import com.google.common.collect.Lists;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.gui.text.ChatMentions;
import com.pelbebex.client.gui.text.EmojiRegistry;
import com.pelbebex.client.gui.text.RoleText;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.pelbebex.client.mixin.gui.ScreenInvoker;
import com.pelbebex.client.mixin.gui.TextFieldWidgetAccessor;
import com.pelbebex.client.socket.SocketInstance;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.class_1074;
import net.minecraft.class_156;
import net.minecraft.class_2556;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_5253;
import net.minecraft.class_5348;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

/**
 * 对局聊天输入框：在输入框上方显示最近的聊天记录，并附带表情面板、音效面板和补全候选项。
 */
public class MatchChatWidget extends class_342 {
    /**
     * Lifetime of each chat entry. Its expiry is set to the add time plus 20000 ms, and the render
     * pass drops it once that time has passed.
     */
    private static final long CHAT_LIFETIME = 20000L;
    /**
     * The opponent-typing hint shows while less than 5000 ms have passed since this time. A
     * message from another player resets it to 0, which hides the hint.
     */
    public static long LATEST_CHAT_UPDATE = 0;
    /**
     * Throttles the "p$writing" emit to at most one every 3000 ms.
     */
    public static long LATEST_CHAT_EDIT = 0;
    /**
     * Start of the slowmode window. The window lasts 1000 ms times the match's slowmode value.
     */
    public static long LATEST_CHAT_SUBMIT = 0;
    /**
     * Draft text, saved on every edit and restored into new instances by the constructor.
     */
    public static String CHAT_CONTEXT = "";
    /**
     * Set once any instance has edited text. After that, only instances on a RankedScreen restore
     * the draft.
     */
    public static boolean CHAT_CONTEXT_WIDGET = false;

    /** 上一次同步的聊天模式；-1 表示尚未记录。 */
    private static int LAST_CHAT_MODE = -1;

    /**
     * Copy-on-write, so the render loop can iterate while addChat or the expiry pass changes the
     * list. Index 0 holds the newest entry.
     */
    private static final CopyOnWriteArrayList<ChatEntry> PLAYER_CHAT_LIST = new CopyOnWriteArrayList<>();

    /** 一条聊天记录：文本、过期时间，以及是否 @everyone。 */
    private static final class ChatEntry {
        private final class_2561 text;
        private final long expiry;
        private final boolean everyone;

        private ChatEntry(class_2561 text, long expiry, boolean everyone) {
            this.text = text; this.expiry = expiry; this.everyone = everyone;
        }
    }

    /**
     * Builds a "chat.type.text" translatable line from the role-styled name and the emoji-parsed
     * message. The match is passed as null when there is none.
     */
    public static class_2561 getChatTextFromString(OnlinePlayer onlinePlayer, String message) {
        return new class_2588("chat.type.text", RoleText.chatName(PelbeBexClient.getOnlineMatch().orElse(null), onlinePlayer), EmojiRegistry.parse(message, onlinePlayer.getRoleType()));
    }

    private final class_327 textRenderer;
    private final class_437 screen;
    /** 当前 widget 附带的表情面板。 */
    private final EmojiPickerWidget picker = new EmojiPickerWidget(this);
    /** 聊天音效面板。 */
    private final ChatSoundsWidget sounds = new ChatSoundsWidget(this);
    /** 冷却倒计时是否显示在输入框内部。 */
    private boolean cooldownInside = false;
    /** 房主关闭聊天（聊天模式 2）时锁定输入框。 */
    private boolean chatLocked = false;
    /**
     * 聊天补全候选项，最多显示 4 条。
     **/
    private final ChatSuggestionWidget suggestions = new ChatSuggestionWidget(this, 4);

    public MatchChatWidget(class_327 textRenderer, int x, int y, int width, class_437 screen) {
        super(textRenderer, x, y, width, 15, class_2585.field_24366);
        method_1880(256);
        this.textRenderer = textRenderer;
        this.screen = screen;

        suggestions.setOnShow(() -> {
            // 显示补全候选项时关闭表情和音效面板。
            picker.close();
            sounds.close();
        });

        method_1863(newText -> {
            // 文本变化时收起表情面板、刷新候选项并保存当前输入内容。
            EmojiPickerWidget.collapse(this);
            // Suggestions are recomputed on every edit.
            suggestions.refresh(textRenderer);
            CHAT_CONTEXT = method_1882();
            CHAT_CONTEXT_WIDGET = true;
        });

        // 按聊天模式限制输入：0 不限制；1 只允许表情；2 禁止输入。
        method_1890(text -> {
            // Empty text is always accepted, so the field can be cleared under any mode.
            if (text.isEmpty()) return true;
            // With no online match the mode defaults to 0, which means no limit.
            int chatMode = PelbeBexClient.getOnlineMatch().map(OnlineMatch::getChatMode).orElse(0);
            if (chatMode == 2) return false;
            if (chatMode == 1) {
                // 允许完整的表情代码、表情字形，以及末尾尚未输入完的表情代码。
                String regex = "^(?:|:[a-zA-Z0-9_]+:|[\\uE000-\\uE999])*(?::[a-zA-Z0-9_]*)?$";
                // For example, ":smi" passes through the trailing partial-code group, while "hi"
                // fails.
                if (!text.matches(regex)) return false;
                Pattern pattern = Pattern.compile("(:[a-zA-Z0-9_]+:)");
                Matcher matcher = pattern.matcher(text);
                while (matcher.find()) {
                    // 无法转换为表情的代码不允许输入。
                    String group = matcher.group(1);
                    // An unknown code keeps its colons after conversion, so ":notanemoji:" is
                    // rejected.
                    if (EmojiRegistry.toGlyphs(group).contains(":")) return false;
                }
            }
            return true;
        });

        if (!CHAT_CONTEXT_WIDGET || (screen instanceof RankedScreen)) {
            method_1852(CHAT_CONTEXT);
        }

        if (screen instanceof RankedScreen) ((RankedScreen) screen).setChatWidget(this);
    }

    /**
     * 检测聊天模式是否发生变化：若当前模式与上次记录的模式不同（且不是首次记录），
     * 返回 true 并清空保存的输入内容。每次调用结束后都会将当前模式记录为"上次"，以便下次对比。
     */
    public static boolean checkChatModeChange() {
        int chatMode = PelbeBexClient.getOnlineMatch().map(OnlineMatch::getChatMode).orElse(0);
        // The first call only records the mode and returns false, because LAST_CHAT_MODE starts at
        // -1.
        boolean changed = LAST_CHAT_MODE != -1 && LAST_CHAT_MODE != chatMode;
        LAST_CHAT_MODE = chatMode;
        if (changed) CHAT_CONTEXT = "";
        return changed;
    }

    public static void addSystemChat(class_2561 text, boolean clientUpdate) {
        // System lines use the fixed class_156.field_25140 id and never carry the @everyone flag.
        addChat(class_2556.field_11735, text, class_156.field_25140, clientUpdate, false);
    }

    public static void addPlayerChat(OnlinePlayer onlinePlayer, String message, boolean clientUpdate) {
        if (!onlinePlayer.isMe()) LATEST_CHAT_UPDATE = 0;
        // The flag needs both an @everyone mention and a sender for whom isEveryonePing holds.
        boolean everyone = ChatMentions.mentionsEveryone(message) && ChatMentions.isEveryonePing(onlinePlayer);
        addChat(class_2556.field_11737, getChatTextFromString(onlinePlayer, message), onlinePlayer.getDisplayUUID(), clientUpdate, everyone);
    }

    private static void addChat(class_2556 type, class_2561 text, UUID uuid, boolean clientUpdate, boolean everyone) {
        // 新消息插在最前面；超出时移除第 13 条。
        if (PLAYER_CHAT_LIST.size() > 12) PLAYER_CHAT_LIST.remove(12);
        PLAYER_CHAT_LIST.add(0, new ChatEntry(text, System.currentTimeMillis() + CHAT_LIFETIME, everyone));
        if (everyone) ChatMentions.trackEveryoneSource(text);
        // When clientUpdate is set, the line also goes to the game's own chat HUD with the given
        // type and id.
        if (clientUpdate) class_310.method_1551().field_1705.method_1755(type, text, uuid);
    }

    public static void clearChat() {
        // LATEST_CHAT_SUBMIT is not reset here, so a running slowmode survives a clear.
        PLAYER_CHAT_LIST.clear();
        CHAT_CONTEXT = "";
        LATEST_CHAT_UPDATE = 0;
        LATEST_CHAT_EDIT = 0;
    }

    public void setCooldownInside(boolean cooldownInside) {
        this.cooldownInside = cooldownInside;
    }

    @Nullable
    private static class_2561 getCooldownText() {
        // Example: with slowmode 3 and a submit at 10000, at 11200 remaining is 1800 and the text
        // is "⌚ 2". Without a match the slowmode is 1 second.
        long remaining = LATEST_CHAT_SUBMIT + 1000 * PelbeBexClient.getOnlineMatch().map(OnlineMatch::getChatSlowmode).orElse(1) - System.currentTimeMillis();
        return remaining > 0 ? new class_2585("⌚ " + (int) Math.ceil(remaining / 1000.0)) : null;
    }

    @Override
    public int method_1859() {
        // Reserves 2*7+12 = 26 px. When the countdown is drawn inside, its width plus 6 is also
        // taken off.
        int innerWidth = super.method_1859() - 2 * 7 - 12;
        class_2561 cooldownText = cooldownInside ? getCooldownText() : null;
        return cooldownText != null ? innerWidth - textRenderer.method_27525(cooldownText) - 6 : innerWidth;
    }

    /**
     * Checked in order: sounds panel, then picker, then suggestions. The first panel that takes
     * the click closes the other panel, and clears the suggestions if it is now open.
     */
    public boolean handlePickerClick(double mouseX, double mouseY, int button) {
        if (sounds.handleClick(mouseX, mouseY, button)) {
            picker.close();
            if (sounds.isOpen()) suggestions.clear();
            return true;
        }
        if (picker.handleClick(mouseX, mouseY, button)) {
            sounds.close();
            if (picker.isOpen()) suggestions.clear();
            return true;
        }
        return suggestions.mouseClicked(mouseX, mouseY, button);
    }

    public boolean handleSuggestionKey(int keyCode) {
        return suggestions.keyPressed(keyCode);
    }

    public boolean handlePickerScroll(double mouseX, double mouseY, double amount) {
        return picker.handleScroll(mouseX, mouseY, amount);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // A locked field ignores all clicks, panels included.
        if (chatLocked) return false;
        return handlePickerClick(mouseX, mouseY, button) || super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25407(boolean lookForwards) {
        // 聊天被锁定时不接受焦点切换。
        return !chatLocked && super.method_25407(lookForwards);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double amount) {
        // The picker gets the scroll first; only if it declines does the field get it.
        return picker.handleScroll(mouseX, mouseY, amount) || super.method_25401(mouseX, mouseY, amount);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // 冷却中也让 suggestion 接收按键
        if (suggestions.keyPressed(keyCode)) return true;
        // A key the field handles ends processing here. Such a key emits no typing notice and
        // cannot submit.
        if (super.method_25404(keyCode, scanCode, modifiers)) return false;
        if (System.currentTimeMillis() - LATEST_CHAT_EDIT > 3000L) {
            LATEST_CHAT_EDIT = System.currentTimeMillis();
            SocketInstance.getInstance().emit("p$writing");
        }
        int cooldown = 1000 * PelbeBexClient.getOnlineMatch().map(OnlineMatch::getChatSlowmode).orElse(1);
        // During slowmode, Enter does nothing and the typed text is kept.
        if (LATEST_CHAT_SUBMIT + cooldown > System.currentTimeMillis()) return false;
        if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
            PelbeBexClient.getOnlineMatch().ifPresent(onlineMatch -> {
                // Emoji codes become glyphs. In mode 1, everything except whitespace and the glyph
                // range is then stripped.
                String glyphs = EmojiRegistry.toGlyphs(method_1882().trim());
                int chatMode = onlineMatch.getChatMode();
                String message = chatMode == 1
                        ? glyphs.replaceAll("[^\\s\\uE000-\\uE999]", "").trim()
                        : glyphs;
                // A message is sent only while the field has focus. Pressing Enter on an unfocused
                // field focuses it instead.
                if (!message.isEmpty() && method_25370()) {
                    // Looks for the local player, shows the message locally at once, starts the
                    // slowmode window and emits it.
                    for (OnlinePlayer onlinePlayer : onlineMatch.getPlayers()) {
                        if (!onlinePlayer.isMe()) continue;
                        addPlayerChat(onlinePlayer, message, true);
                        LATEST_CHAT_SUBMIT = System.currentTimeMillis();
                        SocketInstance.getInstance().emit("p$chat", message);
                    }
                    method_1852("");
                    picker.close();
                    sounds.close();
                } else if (!method_25370()) method_25365(true);
            });
        }
        return false;
    }

    private void renderHoveredEmojiName(class_4587 matrices, List<class_5348> lines, int mouseX, int mouseY) {
        // Hover applies only above the field and within its width, where the chat lines are drawn.
        if (screen == null || mouseY >= field_22761
                || mouseX < field_22760 + 3 || mouseX >= field_22760 + method_25368()) return;
        // Lines are stacked upward 11 px each from the field's top, so mouseY = field_22761 - 5
        // gives index 0, the bottom line.
        int idx = (field_22761 - mouseY) / 11;
        if (idx < 0 || idx >= lines.size()) return;
        // Finds the text style at the mouse's x offset within that line.
        class_2583 style = textRenderer.method_27527().method_27489(lines.get(idx), mouseX - (field_22760 + 3));
        if (style != null && style.method_10969() != null) {
            ((ScreenInvoker) screen).ranked$renderTextHoverEffect(matrices, style, mouseX, mouseY);
        }
    }

    @Override
    public void method_25359(class_4587 matrices, int mouseX, int mouseY, float tickDelta) {
        // A chat mode change clears both the saved draft and the field.
        if (checkChatModeChange()) method_1852("");
        boolean chatLocked = PelbeBexClient.getOnlineMatch().map(OnlineMatch::getChatMode)
                .orElse(0) == 2;
        // Mode 2 disables editing and drops focus. Editing is re-enabled only on the frame the
        // lock lifts.
        if (chatLocked) {
            method_1888(false);
            method_25365(false);
        } else if (this.chatLocked) method_1888(true);
        this.chatLocked = chatLocked;
        super.method_25359(matrices, mouseX, mouseY, tickDelta);
        if (method_1885()) {
            // 在输入框文字位置上绘制提及高亮；有边框时文字带内边距。
            boolean border = ((TextFieldWidgetAccessor) this).invokeHasBorder();
            // With a border, the highlight is inset 4 px and centred vertically, matching where
            // the text is drawn.
            ChatMentions.renderFieldHighlights(matrices, textRenderer, this, border ? field_22760 + 4 : field_22760,
                    border ? field_22761 + (method_25364() - 8) / 2 : field_22761);
        }
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float tickDelta) {
        super.method_25394(matrices, mouseX, mouseY, tickDelta);

        int chatHeight = 0;
        List<class_5348> totalTextList = Lists.newArrayList();
        // flag list 伴随 totalTextList：每条原始消息展开后可能有多行，
        // 每行都记录所属消息的 @everyone 标记，与下面的绘制循环按同一顺序对齐。
        List<Boolean> everyoneFlags = Lists.newArrayList();
        for (ChatEntry entry : PLAYER_CHAT_LIST) {
            // Each entry is wrapped to the width minus 6. Its lines are added last-first because
            // drawing goes upward, so each message reads top to bottom and the newest sits next to
            // the field.
            List<class_5348> texts = textRenderer.method_1728(entry.text, method_25368() - 6);
            for (int i = texts.size() - 1; i >= 0; i--) {
                class_5348 text = texts.get(i);
                chatHeight += 11;
                totalTextList.add(text);
                everyoneFlags.add(entry.everyone);
            }
        }
        // The background covers exactly chatHeight, which is 11 px per collected line.
        if (chatHeight > 0) {
            class_332.method_25294(matrices, field_22760, this.field_22761 - chatHeight, field_22760 + method_25368(), this.field_22761 - 1, class_5253.class_5254.method_27764(100, 0, 0, 0));
            // Runs backwards so a removal doesn't shift entries not yet visited. Lines collected
            // above are still drawn this frame.
            for (int i = PLAYER_CHAT_LIST.size() - 1; i >= 0; i--) {
                if (PLAYER_CHAT_LIST.get(i).expiry < System.currentTimeMillis()) PLAYER_CHAT_LIST.remove(i);
            }
            for (int i = 0; i < totalTextList.size(); i++) {
                class_5348 text = totalTextList.get(i);
                // Line i is drawn at (i+1)*11 px above the field, plus 1 px.
                int lineY = this.field_22761 - ((i + 1) * 11) + 1;
                method_27535(matrices, textRenderer, text, field_22760 + 3, lineY, 0xFFFFFF);
                // 在文字上叠加提及高亮。
                ChatMentions.renderHighlights(matrices, textRenderer, text.getString(), field_22760 + 3, lineY, 255, everyoneFlags.get(i));
            }
        }

        long time = System.currentTimeMillis();
        // The locked notice takes priority over the typing hint, and each shows only while the
        // field is empty.
        if (chatLocked && method_1882().isEmpty()) {
            method_27535(matrices, textRenderer, new class_2588("projectelo.text.chat_disabled_by_host"), field_22760 + 3, this.field_22761 + 3, 0xFF808080);
        } else if (method_1882().trim().isEmpty() && time - LATEST_CHAT_UPDATE < 5000L) {
            // The alpha pulses once per second. At time%1000 = 0 it is 500/500*120+10 = 130, and
            // at 500 it is 10.
            int alpha = (int) (Math.abs(time % 1000L - 500L) * 1.0F / 500 * 120.0F) + 10;
            method_27535(matrices, textRenderer, new class_2585("✎ ").method_27693(class_1074.method_4662("projectelo.text.opponent_typing")).method_27693("..."), field_22760 + 3, this.field_22761 + 3, class_5253.class_5254.method_27764(alpha, 255, 255, 255));
        }

        // 表情和音效面板绘制在聊天文本之后。
        picker.render(matrices, textRenderer, mouseX, mouseY);
        sounds.render(matrices, textRenderer, mouseX, mouseY);

        // When inside, the countdown sits 27 px plus its width left of the field's right edge.
        // Otherwise it gets its own dark box just past that edge.
        class_2561 cooldownText = getCooldownText();
        if (cooldownText != null) {
            int cooldownWidth = textRenderer.method_27525(cooldownText) + 6;
            int cooldownX = field_22760 + method_25368();
            if (cooldownInside) {
                cooldownX -= 3 * 9 + cooldownWidth;
            } else class_332.method_25294(matrices, cooldownX, this.field_22761, cooldownX + cooldownWidth, this.field_22761 + this.method_25364(), class_5253.class_5254.method_27764(100, 0, 0, 0));
            method_27535(matrices, textRenderer, cooldownText, cooldownX + 3, this.field_22761 + (this.method_25364() - 9) / 2, 0xFFFFFF);
        }
        suggestions.render(matrices, textRenderer, mouseX, mouseY);
        // 表情提示最后绘制。
        picker.renderTooltip(matrices, screen, mouseX, mouseY);
        // Chat hover text is skipped while the mouse is over either panel, so panel hovers aren't
        // overdrawn.
        if (chatHeight > 0 && !picker.isPanelHovered(mouseX, mouseY) && !sounds.isPanelHovered(mouseX, mouseY)) {
            renderHoveredEmojiName(matrices, totalTextList, mouseX, mouseY);
        }
    }
}
