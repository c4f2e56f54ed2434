/*
 * Holds the scrollable list of pending join requests for a private room. Socket callbacks
 * (onReceivedRequest, onRemovedRequest, onRemovedAllRequest) post every list change to the client
 * thread with execute(), so entries are only changed on that thread. Requests from players matched
 * by AutoRequestManager are accepted at once and never listed. Removals can set a timed toast,
 * which the render method draws over the bottom of the list for 3 seconds. Each Entry sends its
 * own accept or deny result, while acceptAll() sends one bulk result; in both cases entries stay
 * listed until the server's removal callback arrives.
 */
package com.pelbebex.client.gui.screen.match.room.privateroom.widget;

import com.google.common.collect.Lists;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.gui.screen.match.room.widget.FlatButtonStyle;
import com.pelbebex.client.gui.screen.match.room.widget.FlatButtonWidget;
import com.pelbebex.client.gui.widget.RankedEntryListWidget;
import com.pelbebex.client.info.match.online.JoinRequestRemoval;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.pelbebex.client.interaction.AutoRequestManager;
import com.pelbebex.client.socket.SocketInstance;
import com.pelbebex.client.utils.RenderUtils;
import com.pelbebex.client.utils.TextureUtils;
import com.pelbebex.client.utils.UUIDUtils;
import com.pelbebex.queui.utils.ScissorStack;

import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_3545;
import net.minecraft.class_364;
import net.minecraft.class_4265;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_5348;

import org.jetbrains.annotations.Nullable;

public class MatchJoinRequestListWidget extends class_4265<MatchJoinRequestListWidget.Entry> implements RankedEntryListWidget {

    private final class_437 currentScreen;
    /**
     * Holds the time the toast was created in milliseconds, paired with its text; it stays null
     * until the first non-cancelled removal.
     */
    private class_3545<Long, class_2561> lastMessage = null;
    /**
     * Set when an entry is added and cleared at the end of every render, so hasNewRequest() is
     * true only until the list is next drawn.
     */
    private boolean hasNew = false;

    public MatchJoinRequestListWidget(class_310 minecraftClient, class_437 currentScreen, boolean canInvite) {
        super(minecraftClient, currentScreen.field_22789, currentScreen.field_22790, 52, currentScreen.field_22790 - (canInvite ? 60 : 30), 20);
        this.currentScreen = currentScreen;
    }

    public void onReceivedRequest(OnlinePlayer onlinePlayer) {
        class_310.method_1551().execute(() -> {
            Entry targetEntry = new Entry(onlinePlayer);
            // A match by nickname or by UUID string is accepted through a detached Entry that is
            // never added to the list.
            if (AutoRequestManager.contains(onlinePlayer.getNickname()) || AutoRequestManager.contains(onlinePlayer.getUUID().toString())) {
                targetEntry.send(true);
                PelbeBexClient.LOGGER.info("Accepted " + onlinePlayer.getNickname() + " by auto accept");
            } else {
                this.method_25321(targetEntry);
                this.hasNew = true;
            }
        });
    }

    public void onRemovedRequest(UUID uuid, JoinRequestRemoval reason) {
        class_310.method_1551().execute(() -> {
            OnlinePlayer removed = this.tryRemoveRequest(uuid);
            // A cancelled request removes the row without a toast. A UUID that was not listed
            // produces no toast either, because there is no nickname to show.
            if (reason == JoinRequestRemoval.CANCELED || removed == null) {
                return;
            }
            // The translation key is built from the reason name in lower case; a reason named
            // EXPIRED, for example, gives "projectelo.toast.join_request_expired", with the
            // removed nickname as its argument.
            this.lastMessage = new class_3545<>(System.currentTimeMillis(), new class_2588("projectelo.toast.join_request_" + reason.name().toLowerCase(Locale.ROOT), removed.getNickname()));
        });
    }

    public void onRemovedAllRequest(Collection<UUID> uuids, JoinRequestRemoval reason) {
        class_310.method_1551().execute(() -> {
            for (UUID uuid : uuids) {
                this.tryRemoveRequest(uuid);
            }
            if (reason == JoinRequestRemoval.CANCELED) {
                return;
            }
            // Uses the same key scheme as a single removal, but without a nickname argument, and
            // it is set even if none of the UUIDs was listed.
            this.lastMessage = new class_3545<>(System.currentTimeMillis(), new class_2588("projectelo.toast.join_request_" + reason.name().toLowerCase(Locale.ROOT)));
        });
    }

    public boolean hasNewRequest() {
        return this.hasNew;
    }

    public OnlinePlayer tryRemoveRequest(UUID uuid) {
        // Returns straight after removing the first row with a matching UUID, so the list is never
        // changed again while the loop continues; returns null when nothing matched.
        for (Entry child : this.method_25396()) {
            if (child.onlinePlayer.getUUID().equals(uuid)) {
                this.method_25330(child);
                return child.onlinePlayer;
            }
        }
        return null;
    }

    public void acceptAll() {
        // With no rows it sends nothing, so an empty list never triggers the bulk request.
        if (this.method_25396().isEmpty()) {
            return;
        }
        SocketInstance.getInstance().emit("p$req_result_all", true);
        // Only switches the row buttons off; the rows themselves are removed later by the server's
        // removal callbacks.
        for (Entry child : this.method_25396()) {
            child.buttons.forEach(buttonWidget -> buttonWidget.field_22763 = false);
        }
    }

    @Override
    public int method_25322() {
        // Leaves 12 pixels of the width free beside the rows; the scrollbar is drawn in that space
        // at field_19087 - 4.
        return field_22742 - 12;
    }

    @Override
    protected int method_25329() {
        return field_19087 - 4;
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        // Nothing to draw when the list has no visible area
        if (field_22742 <= 0 || field_19086 <= field_19085) {
            return;
        }
        // Clips drawing to the rectangle field_19088, field_19085, field_22742 by the view height,
        // so rows scrolled past either edge are cut off. Rows start 4 pixels below the top,
        // shifted up by the scroll amount.
        ScissorStack.push(matrices, field_19088, field_19085, field_22742, field_19086 - field_19085);
        this.method_25311(matrices, this.method_25342(), field_19085 + 4 - (int) this.method_25341(), mouseX, mouseY, delta);
        ScissorStack.pop();
        // Example: with a view 100 high and content 200 high, maxScroll is 200 - 96 = 104. The
        // thumb is then max(16, 10000 / 200) = 50 high, and at scroll 52 it sits 25 pixels below
        // the top.
        int maxScroll = Math.max(0, this.method_25317() - (field_19086 - field_19085 - 4));
        if (maxScroll > 0 && method_25340() > 0) {
            int viewHeight = field_19086 - field_19085;
            int barHeight = Math.max(16, (viewHeight * viewHeight / this.method_25317()));
            int barY = field_19085 + (int) ((viewHeight - barHeight) * (this.method_25341() / maxScroll));
            method_25294(matrices, field_19087 - 4, field_19085, field_19087 - 2, field_19086, 0x33FFFFFF);
            method_25294(matrices, field_19087 - 4, barY, field_19087 - 2, barY + barHeight, 0xAAFFFFFF);
        }
        // The toast stays visible for 3000 ms after it was created, centred horizontally on the
        // list over a translucent dark strip along the bottom edge.
        if (this.lastMessage != null && this.lastMessage.method_15442() + 3000L > System.currentTimeMillis()) {
            int textWidth = class_310.method_1551().field_1772.method_27525(this.lastMessage.method_15441());
            int textX = field_19088 + (field_22742 - textWidth) / 2;
            class_332.method_25294(matrices, textX - 4, field_19086 - 19, textX + textWidth + 4, field_19086 - 6, 0xAA000000);
            this.currentScreen.method_27535(matrices, class_310.method_1551().field_1772, this.lastMessage.method_15441(), textX, field_19086 - 16, 0xFFFFFF);
        }
        this.hasNew = false;
    }

    @Nullable
    @Override
    public class_364 method_25399() {
        return super.method_25336();
    }

    public static class Entry extends class_4265.class_4266<Entry> {

        /**
         * Holds both row buttons in order. send() and acceptAll() switch off every button in this
         * list, and it is also returned as the entry's children.
         */
        private final List<class_339> buttons = Lists.newArrayList();
        private final FlatButtonWidget acceptButton;
        private final FlatButtonWidget denyButton;
        private final FlatButtonStyle rowStyle = new FlatButtonStyle();
        public final OnlinePlayer onlinePlayer;

        public Entry(OnlinePlayer onlinePlayer) {
            this.onlinePlayer = onlinePlayer;
            // The accept button shows a bold green check mark. The deny button has empty text,
            // because its icon is drawn separately at the end of method_25343.
            this.acceptButton = new FlatButtonWidget(0, 0, 16, 16).setText(new class_2585("✔").method_27695(class_124.field_1067, class_124.field_1060)).setOnPress(button -> this.send(true));
            this.buttons.add(this.acceptButton);
            this.denyButton = new FlatButtonWidget(0, 0, 16, 16).setText(class_2585.field_24366).setOnPress(button -> this.send(false));
            this.buttons.add(this.denyButton);
        }

        public void send(boolean accept) {
            // Both buttons are switched off before the result is emitted and are never switched
            // back on, so each row can answer only once.
            this.buttons.forEach(buttonWidget -> buttonWidget.field_22763 = false);
            SocketInstance.getInstance().emit("p$req_result", UUIDUtils.toString(onlinePlayer.getUUID()), accept);
        }

        @Override
        public List<? extends class_364> method_25396() {
            return this.buttons;
        }

        @Override
        public void method_25343(class_4587 matrices, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float tickDelta) {
            this.rowStyle.renderRowHighlight(matrices, index, x, y, entryWidth, entryHeight, hovered);
            class_327 textRenderer = class_310.method_1551().field_1772;
            RenderUtils.renderPlayerHead(this.onlinePlayer.getUUID(), matrices, x, y + 2, 16, 16);
            String nickname = this.onlinePlayer.getNickname();
            textRenderer.method_1720(matrices, nickname, x + 20, y + 6, 0xFFFFFF);
            // The 1-based row number is drawn 2 pixels after the nickname, using the nickname's
            // measured width.
            textRenderer.method_27517(matrices, new class_2585(String.format(" (%s)", index + 1)).method_27695(class_124.field_1080, class_124.field_1056), x + 20 + 2 + textRenderer.method_1727(nickname), y + 6, 0xFFFFFF);
            // Buttons are placed again on every draw, because rows move as the list scrolls. For
            // example, with x 50, entryWidth 280 and entryHeight 20, deny sits at x 314 and accept
            // at 294, both 2 pixels below the row's top.
            this.denyButton.field_22760 = x + entryWidth - this.denyButton.method_25368();
            this.denyButton.field_22761 = y + (entryHeight - this.denyButton.method_25364()) / 2;
            this.acceptButton.field_22760 = this.denyButton.field_22760 - 4 - this.acceptButton.method_25368();
            this.acceptButton.field_22761 = this.denyButton.field_22761;
            for (class_339 button : this.buttons) {
                button.method_25394(matrices, mouseX, mouseY, tickDelta);
            }
            class_310.method_1551().method_1531().method_22813(TextureUtils.DEFAULT_GUI_TEXTURE);
            // Draws the 8x8 deny icon after the buttons so that it appears on top, centred in the
            // 16x16 button. The icon is taken from u 64 when the button is hovered and u 72
            // otherwise, on a 128x128 texture.
            class_332.method_25293(matrices, this.denyButton.field_22760 + 4, this.denyButton.field_22761 + 4, 8, 8, this.denyButton.method_25367() ? 64.0F : 72.0F, 0.0F, 8, 8, 128, 128);
        }
    }
}
