/*
 * Tests PaginationWidget and TooltipOverlay through RoomLikeScreen, a RankedScreen whose init puts
 * widgets on pages 0 and 3. One button is shared by both pages, an Open button moves to page 3 and
 * a Close button moves back, page 3 gets drawing hooks before and after its widgets, and a
 * listener counts changes to page 3. Each test starts a fresh client, opens the screen through
 * open(), and drives it with Console clicks, keys and ticks. It then reads the drawn text back
 * from Console.frameText or from the font's drawn list.
 */
package com.pelbebex.queui.gui.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.gui.screen.match.room.widget.FlatButtonWidget;
import com.pelbebex.queui.gui.overlay.TooltipOverlay;
import com.pelbebex.queui.gui.widget.PaginationWidget;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2585;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_4587;
import net.minecraft.client.main.Console;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class QueUIScreenTest {
    private class_310 client;

    @BeforeEach
    void start() {
        // Each test gets a fresh client, so no screen or page state carries over.
        client = Main.startClient(new String[]{"--username", "Steve"});
    }

    /** Builds its pages in an init that skips super, as the room screens do. */
    private static class RoomLikeScreen extends RankedScreen {
        /**
         * opens counts presses of Open, rebuilds counts runs of page 3's change listener, and a
         * set tooltip is rebuilt into an overlay on every render.
         */
        private int opens, rebuilds;
        private TooltipOverlay.Builder tooltip;

        RoomLikeScreen() {
            super(null, new class_2585("Room"));
        }

        @Override
        protected void method_25426() {
            PaginationWidget pagination = this.getPagination();
            pagination.setAlwaysVisibleSelects(false);
            FlatButtonWidget shared = new FlatButtonWidget(10, 10, 60, 20).setText(new class_2585("Shared"));
            // The same button goes on pages 0 and 3, so it stays drawn across the switch.
            pagination.addElement(0, shared);
            pagination.addElement(3, shared);
            // Open on page 0 and Close on page 3 share the rectangle 100..160 by 50..70. A click
            // at 130,60 hits whichever belongs to the current page.
            pagination.addElement(0, new FlatButtonWidget(100, 50, 60, 20).setText(new class_2585("Open"))
                    .setOnPress(button -> {
                        this.opens++;
                        pagination.setPage(3);
                    }));
            pagination.addElement(3, new FlatButtonWidget(100, 50, 60, 20).setText(new class_2585("Close"))
                    .setOnPress(button -> pagination.setPage(0)));
            // The hooks draw "before" and "after" so the order test can check that page 3's
            // widgets draw between them.
            pagination.setPreRenderPage(3, (matrices, mouseX, mouseY, delta) -> this.field_22793.method_1729(matrices, "before", 0, 0, 0));
            pagination.setRenderPage(3, (matrices, mouseX, mouseY, delta) -> this.field_22793.method_1729(matrices, "after", 0, 0, 0));
            pagination.setPageChangeListener(3, () -> this.rebuilds++);
            // Made inactive through field_22763, yet the last test shows its hover handler still
            // adds the "Why not" tooltip; 230,110 lies inside it.
            FlatButtonWidget disabled = new FlatButtonWidget(200, 100, 60, 20).setText(new class_2585("Disabled"))
                    .setOnMouseHover((button, matrices, x, y, mouseX, mouseY) -> this.addOverlay(new TooltipOverlay.Builder().setText(new class_2585("Why not")).build(this)));
            disabled.field_22763 = false;
            pagination.addElement(0, disabled);
        }

        @Override
        public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
            // An overlay lasts one frame, so the tooltip is added again on each render; setting it
            // to null makes it vanish after one tick.
            if (this.tooltip != null) this.addOverlay(this.tooltip.build(this));
            super.method_25394(matrices, mouseX, mouseY, delta);
        }
    }

    private RoomLikeScreen open() {
        RoomLikeScreen screen = new RoomLikeScreen();
        client.method_1507(screen);
        // Moves the pointer to 1,1, away from every widget, then ticks so the first frame exists
        // for frameText.
        Console.run("drag 1 1");
        Console.tick();
        return screen;
    }

    @Test
    void onlyTheCurrentPageDrawsAndTakesClicksAndAPageChangeRunsItsListenerOnce() {
        RoomLikeScreen screen = open();
        List<String> text = Console.frameText();
        assertTrue(text.contains("Open") && text.contains("Shared") && !text.contains("Close"), text.toString());

        Console.run("click 130 60");
        // The click on Open moves to page 3 and runs page 3's listener once.
        assertEquals(3, screen.getPagination().getCurrentPage());
        assertEquals(1, screen.rebuilds);
        Console.tick();
        text = Console.frameText();
        assertTrue(text.indexOf("before") < text.indexOf("Close") && text.indexOf("Close") < text.indexOf("after"), text.toString());
        assertTrue(text.contains("Shared") && !text.contains("Open"));
        // Enter goes to the focused element only while its page is current.
        Console.run("key 257");
        // Open still holds focus from the click, but page 0 is not current, so opens stays at 1.
        assertEquals(1, screen.opens);

        screen.getPagination().setPage(3);
        // Setting the page already current does not run the listener again.
        assertEquals(1, screen.rebuilds);
        // The same spot now holds page 3's button.
        Console.run("click 130 60");
        assertEquals(0, screen.getPagination().getCurrentPage());
        // The click hit Close, so the page is back to 0 and Open did not fire.
        assertEquals(1, screen.opens);
    }

    @Test
    void reInitBuildsThePagesAgainWithoutStacking() {
        RoomLikeScreen screen = open();
        Console.run("click 130 60");
        // Calling method_25423 with the current size runs init again; the page resets to 0.
        screen.method_25423(client, screen.field_22789, screen.field_22790);
        assertEquals(0, screen.getPagination().getCurrentPage());
        // The count stays 3 after a second init, so the rebuilt elements replace the first set
        // instead of adding to it.
        assertEquals(3, screen.getPagination().method_25396().size());
        screen.getPagination().setPage(3);
        // 2: one run from the click before the re-init, one now, so the listener set by the second
        // init fires.
        assertEquals(2, screen.rebuilds);
    }

    @Test
    void tooltipsSplitAtNewLinesWrapAndLastOneFrame() {
        RoomLikeScreen screen = open();
        screen.tooltip = new TooltipOverlay.Builder().setText(new class_2585("First line\nSecond line"));
        Console.tick();
        List<class_327.Drawn> drawn = new ArrayList<>(client.field_1772.drawn);
        List<String> text = drawn.stream().map(class_327.Drawn::text).toList();
        // The text is split at the newline rather than drawn as one string.
        assertFalse(text.contains("First line\nSecond line"));
        int first = text.indexOf("First line");
        assertEquals("Second line", text.get(first + 1));
        // Drawn after every widget, with the gap under the first line.
        assertEquals(text.size() - 2, first);
        // The tooltip's lines are the last two strings drawn, 12 apart with the first-line
        // padding.
        assertEquals(12, drawn.get(first + 1).y() - drawn.get(first).y());

        screen.tooltip.disableFirstLinePadding();
        Console.tick();
        drawn = new ArrayList<>(client.field_1772.drawn);
        // Without the padding the gap is 10, so the padding adds 2.
        assertEquals(10, drawn.get(drawn.size() - 1).y() - drawn.get(drawn.size() - 2).y());

        screen.tooltip = new TooltipOverlay.Builder().setText(new class_2585("one two three four five six")).setWrapWidth(90);
        Console.tick();
        text = Console.frameText();
        // A wrap width of 90 splits the six words into two lines of three.
        assertTrue(text.contains("one two three") && text.contains("four five six"), text.toString());

        screen.tooltip = null;
        Console.tick();
        assertFalse(Console.frameText().contains("four five six"));
    }

    @Test
    void anInactiveButtonStillShowsItsHoverTooltip() {
        open();
        Console.run("drag 230 110");
        Console.tick();
        assertTrue(Console.frameText().contains("Why not"), Console.frameText().toString());
    }
}
