/*
 * Member list that draws its rows clipped to its own bounds and adds a slim scrollbar. The row
 * width and the scrollbar position are tied to the widget's right edge. Rows are placed 4px below
 * the top, shifted up by the scroll amount. Thumb size and position come from the content height
 * compared with the visible height.
 */
package com.pelbebex.client.gui.screen.match.room.widget;

import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.gui.widget.AbstractMatchMemberListWidget;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.queui.utils.ScissorStack;

import net.minecraft.class_310;
import net.minecraft.class_4587;

/**
 * Flat scroll list for {@link AbstractMatchMemberListWidget} entries: clips the entries to its bounds
 * and draws a slim scrollbar on the right edge.
 */
public abstract class FlatMemberListWidget<T extends AbstractMatchMemberListWidget.MemberEntry<T>> extends AbstractMatchMemberListWidget<T> {

    public FlatMemberListWidget(class_310 minecraftClient, RankedScreen currentScreen, OnlineMatch onlineMatch) {
        super(minecraftClient, currentScreen, onlineMatch);
    }

    @Override
    public int method_25322() {
        // Row width is the widget width less 12px, which leaves room for the scrollbar on the
        // right.
        return this.field_22742 - 12;
    }

    @Override
    protected int method_25329() {
        // Matches the left edge of the track drawn at the end of method_25394.
        return this.field_19087 - 4;
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        // Zero width or an empty vertical span draws nothing at all, scrollbar included.
        if (this.field_22742 <= 0 || this.field_19086 <= this.field_19085) return;

        // Must be paired with the pop below, or every later draw stays clipped to this list.
        ScissorStack.push(matrices, this.field_19088, this.field_19085, this.field_22742, this.field_19086 - this.field_19085);

        int rowLeft = method_25342();
        int y = this.field_19085 + 4 - (int) this.method_25341();
        this.method_25311(matrices, rowLeft, y, mouseX, mouseY, delta);

        ScissorStack.pop();

        // slim scrollbar thumb on the right edge, only when the content actually scrolls
        int maxScroll = Math.max(0, this.method_25317() - (this.field_19086 - this.field_19085 - 4));
        // Returning when maxScroll is 0 also means method_25317 is positive below, so the division
        // cannot be by zero.
        if (maxScroll <= 0 || this.method_25340() <= 0) return;

        int trackHeight = this.field_19086 - this.field_19085;
        // The thumb shrinks as the content grows, but never below 16px: 104 * 104 / 200 = 54.
        int thumbHeight = Math.max(16, trackHeight * trackHeight / this.method_25317());
        // Scroll amount divided by maxScroll runs from 0 to 1 and moves the thumb from the top of
        // the track to the bottom.
        int thumbY = this.field_19085 + (int) ((trackHeight - thumbHeight) * (this.method_25341() / maxScroll));

        method_25294(matrices, this.field_19087 - 4, this.field_19085, this.field_19087 - 2, this.field_19086, 0x33FFFFFF);
        method_25294(matrices, this.field_19087 - 4, thumbY, this.field_19087 - 2, thumbY + thumbHeight, 0xAAFFFFFF);
    }
}
