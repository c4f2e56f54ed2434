/*
 * Base for the pages of the room settings screen: a subclass adds its widgets to a shared
 * LayoutPanel from the current RoomSettings, and rebuild clears the panel and calls build again
 * when the data or the search query changes. The helper methods create styled text fields, number
 * fields, toggles and buttons, and row places a control at the right edge of a row with its label
 * on the left. groupTabs and finishGroupCard frame a page that has category tabs and a search bar.
 * The search field is kept across rebuilds, so matchesSearch can filter rows by the query still
 * typed in it.
 */
package com.pelbebex.client.gui.screen.match.room.settings;

import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.gui.screen.match.room.widget.FlatButtonWidget;
import com.pelbebex.client.gui.screen.match.room.widget.FlatTextFieldStyle;
import com.pelbebex.client.gui.screen.match.room.widget.FlatToggleWidget;
import com.pelbebex.client.gui.screen.match.room.widget.TopTabBarWidget;
import com.pelbebex.client.gui.widget.IntFieldWidget;
import com.pelbebex.client.gui.widget.TimeFormatFieldWidget;
import com.pelbebex.client.info.match.online.RoomSettings;
import com.pelbebex.queui.gui.widget.QueUIToggleButtonWidget;

import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.class_1074;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_4587;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

/**
 * Shared base for the settings screen pages.
 *
 * <p>Every page is built from {@link SettingsCard}s and widgets on a {@link LayoutPanel}.
 * Cards and their rows can be filtered with the header search bar via
 * {@link #matchesSearch(class_2561)} — {@link #groupTabs} installs it.
 */
public abstract class SettingsLayout extends class_332 {
    protected final RankedScreen screen;
    protected final class_327 textRenderer;
    protected final LayoutPanel panel;
    protected final int width;
    protected final int height;
    protected final int top;
    protected final int centerX;
    /**
     * Read again on every rebuild, so a page always builds from the settings current at that
     * moment; it may yield null.
     */
    private final Supplier<RoomSettings> settings;
    /**
     * Created on the first groupTabs call and reused afterwards, so the typed query and focus
     * outlive panel.clear(); it stays null on pages that never call groupTabs.
     */
    private class_342 searchField;

    SettingsLayout(RankedScreen screen, Supplier<RoomSettings> settings, int top) {
        this.screen = screen;
        this.settings = settings;
        this.textRenderer = screen.getTextRenderer();
        this.panel = new LayoutPanel(screen);
        this.width = screen.field_22789;
        this.height = screen.field_22790;
        this.top = top;
        this.centerX = screen.field_22789 / 2;
    }

    abstract class_2561 getTitle();

    abstract void build(RoomSettings settings);

    /**
     * Clearing first matters because build only adds widgets, so each rebuild would otherwise
     * stack another copy. When the supplier gives null, the panel is left empty.
     */
    void rebuild() {
        panel.clear();

        RoomSettings settings = this.settings.get();
        if (settings != null) {
            this.build(settings);
        }
    }

    /**
     * Schedules {@link #rebuild()} as a task on the client instead of running it right away.
     */
    void rebuildLater() {
        screen.getClient().method_18858(this::rebuild);
    }

    LayoutPanel getPanel() {
        return panel;
    }

    protected <T extends class_339> T row(int x, int y, int width, class_2561 label, T control, @Nullable Supplier<? extends class_2561> tooltip) {
        // The control is right-aligned in the row: x=10, width=300 and a 40-wide control give
        // field_22760 = 270. The label gets the rest of the width minus a 6-pixel gap (254). It is
        // centered against an 8-pixel text height, so a 20-high control puts it at y+6.
        control.field_22760 = x + width - control.method_25368();
        control.field_22761 = y;
        panel.add(control);
        panel.label(() -> label, x, y + (control.method_25364() - 8) / 2, width - control.method_25368() - 6);

        // The tooltip area spans the whole row, label included, not just the control.
        if (tooltip != null) {
            panel.tooltip(x, y, width, control.method_25364(), tooltip);
        }
        return control;
    }

    protected class_342 textField(int width, int height, int maxLength, @Nullable String value, Consumer<String> onChange, @Nullable Consumer<String> onEnter) {
        // Anonymous subclass so drawing is routed through FlatTextFieldStyle, which wraps the base
        // draw call.
        class_342 field = new class_342(textRenderer, 0, 0, width, height, class_2585.field_24366) {
            private final FlatTextFieldStyle style = new FlatTextFieldStyle();

            @Override
            public void method_25359(class_4587 matrices, int mouseX, int mouseY, float delta) {
                style.render(this, matrices, () -> super.method_25359(matrices, mouseX, mouseY, delta));
            }

            @Override
            public boolean method_25404(int keyCode, int scanCode, int modifiers) {
                // Enter and keypad Enter call onEnter with the current text only when onEnter is
                // given and the field has focus. Returning true keeps the base handler from also
                // processing them; any other key goes through unchanged.
                if (onEnter != null && this.method_25370() && (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER)) {
                    onEnter.accept(this.method_1882());
                    return true;
                }
                return super.method_25404(keyCode, scanCode, modifiers);
            }

        };

        field.method_1880(maxLength);
        // A null value starts the field empty. The text is set before the change listener is
        // installed on the next line, so the initial value does not fire onChange.
        field.method_1852(value == null ? "" : value);
        field.method_1863(onChange);
        return field;
    }

    protected class_342 textField(int width, int maxLength, @Nullable String value, Consumer<String> onChange) {
        return this.textField(width, 20, maxLength, value, onChange, null);
    }

    protected class_342 numberField(int maxLength, Predicate<String> predicate) {
        // Starts empty with a no-op listener; the predicate set below decides which edits are
        // accepted, for example one built by intRange.
        class_342 field = this.textField(40, maxLength, null, (text) -> {});
        field.method_1890(predicate);
        return field;
    }

    protected IntFieldWidget intField(int value, int min, int max, Consumer<Integer> onChange) {
        // Like textField, drawing is wrapped in FlatTextFieldStyle; the field is 40x20 at the
        // origin so row can position it later.
        IntFieldWidget field = new IntFieldWidget(textRenderer, 0, 0, 40, 20, onChange) {
            private final FlatTextFieldStyle style = new FlatTextFieldStyle();

            @Override
            public void method_25359(class_4587 matrices, int mouseX, int mouseY, float delta) {
                style.render(this, matrices, () -> super.method_25359(matrices, mouseX, mouseY, delta));
            }
        };

        field.setMinValue(min);
        field.setMaxValue(max);
        field.setValue(value);
        return field;
    }

    protected TimeFormatFieldWidget timeField(int seconds, Supplier<Boolean> editable, Consumer<Integer> onChange) {
        TimeFormatFieldWidget field = new TimeFormatFieldWidget(textRenderer, 0, 0, 50, 20, onChange) {
            private final FlatTextFieldStyle style = new FlatTextFieldStyle();

            @Override
            public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
                // Editability is read from the supplier every frame, so the field locks or unlocks
                // as soon as the condition changes, without a rebuild.
                this.method_1888(editable.get());
                super.method_25394(matrices, mouseX, mouseY, delta);
            }

            @Override
            public void method_25359(class_4587 matrices, int mouseX, int mouseY, float delta) {
                style.render(this, matrices, () -> super.method_25359(matrices, mouseX, mouseY, delta));
            }
        };

        field.setTime(seconds);
        return field;
    }

    protected FlatToggleWidget toggle(Supplier<Boolean> getter, Consumer<Boolean> setter, Supplier<Boolean> activeGetter) {
        // The ON and OFF texts take the styles of QueUIToggleButtonWidget's ON_TEXT and OFF_TEXT.
        return new FlatToggleWidget(0, 0, 40, 20, activeGetter).setToggleUpdater(getter, setter)
                .setOnOffMessage(RankedScreenTexts.ON.text().method_10862(QueUIToggleButtonWidget.ON_TEXT.method_10866()),
                        RankedScreenTexts.OFF.text().method_10862(QueUIToggleButtonWidget.OFF_TEXT.method_10866()));
    }

    protected FlatButtonWidget button(int x, int y, int width, Supplier<class_2561> text, Runnable onPress, Supplier<Boolean> activeGetter) {
        return new FlatButtonWidget(x, y, width, 20, activeGetter).setText(text).setOnPress(button -> onPress.run());
    }

    protected FlatToggleWidget selectToggle(int x, int y, int width, int height, class_2561 text, Supplier<Boolean> getter, Consumer<Boolean> setter, Supplier<Boolean> activeGetter) {
        // Both states show the same text, so the selected state is visible only through the
        // UNDER_BORDER decoration.
        return new FlatToggleWidget(x, y, width, height, activeGetter).setToggleUpdater(getter, setter)
                .setOnOffMessage(text, text)
                .setDecorationType(QueUIToggleButtonWidget.DecorationType.UNDER_BORDER);
    }

    /**
     * A row of category tabs stacked above a full-width search field, with a card under both.
     * Clicking a tab selects it and clears the search; no tab shows as selected while the query
     * is not empty. After adding search-filtered widget rows, call {@link #finishGroupCard(SettingsCard)}.
     */
    protected SettingsCard groupTabs(List<class_2561> titles, Supplier<Integer> selected, Consumer<Integer> onSelect) {
        // The card is at most 340 wide and keeps 10 pixels free on each side of narrow screens: a
        // width of 300 gives cardWidth 280 and cardX 10.
        int cardWidth = Math.min(340, width - 20);
        int cardX = centerX - cardWidth / 2;

        TopTabBarWidget tabs = new TopTabBarWidget(cardX, top, cardWidth);

        for (int i = 0; i < titles.size(); i++) {
            final int index = i;
            // The selected check also requires an empty query, so no tab is highlighted while a
            // search is active.
            tabs.addTab(titles.get(i),
                    () -> getSearchQuery().isEmpty() && selected.get() == index,
                    () -> {
                        onSelect.accept(index);
                        // searchField is set further down in this method before any tab can be
                        // clicked. Clearing it drops the query, so the chosen tab becomes
                        // highlighted again.
                        searchField.method_1852("");
                        rebuildLater();
                    });

        }

        panel.addFixed(tabs);

        // The search field sits below the tab bar, plus a 4-pixel gap.
        int fieldY = top + TopTabBarWidget.HEIGHT + 4;

        if (searchField == null) {
            // 16 high and at most 64 characters long.
            searchField = this.textField(cardWidth, 16, 64, null, text -> {
                //Shows the search hint only while the field is empty
                searchField.method_1887(text.isEmpty() ? class_1074.method_4662("gui.recipebook.search_hint") : "");
                rebuildLater();
            }, null);
            // The hint is set here once because the listener only runs when the text changes.
            searchField.method_1887(class_1074.method_4662("gui.recipebook.search_hint"));
        }

        //Position and size are re-applied on every rebuild so the search spans the current card
        searchField.field_22760 = cardX;
        searchField.field_22761 = fieldY;
        searchField.method_25358(cardWidth);

        panel.addFixed(searchField);

        //Keep the search field focused across rebuilds
        if (searchField.method_25370()) {
            panel.method_25395(searchField);
        }

        // The card starts below the search field, so getGroupCardTop must stay in step with fieldY
        // and the field's 16-pixel height.
        return new SettingsCard(panel, cardX, this.getGroupCardTop(), cardWidth, (class_2561) null);
    }

    /**
     * Finishes the card opened by {@link #groupTabs} and sets the panel's scroll area to it.
     */
    protected void finishGroupCard(SettingsCard card) {
        int cardTop = this.getGroupCardTop();
        // The scroll area starts 2 pixels above the card and reaches the layout's height. The
        // content height is the card's end minus its top plus 8: with top 56 the card top is 100,
        // so a card ending at 400 gives 308.
        panel.setScrollArea(cardTop - 2, this.height, card.finish() - cardTop + 8);
    }

    /** Adds a centered "no results" row to the card. */
    protected void noResults(SettingsCard card) {
        // Reserves a 22-high area in the card and centers the text 7 pixels below its top.
        int rowY = card.area(22);
        class_2561 text = new class_2588("projectelo.text.no_results").method_27692(class_124.field_1080);
        panel.centeredLabel(() -> text, centerX, rowY + 7);
    }

    /** The trimmed, lower-case query of the search bar, empty while there is no search bar. */
    protected String getSearchQuery() {
        // Locale.ROOT keeps lower-casing independent of the user's locale.
        return searchField == null ? "" : searchField.method_1882().trim().toLowerCase(Locale.ROOT);
    }

    /** Whether anything carrying `text` should be shown under the current search query. */
    protected boolean matchesSearch(class_2561 text) {
        // An empty query matches everything, since every string contains the empty string.
        // Otherwise this is a plain substring test on lower-cased text, so "Seed" matches the
        // query "ee".
        return text.getString().toLowerCase(Locale.ROOT).contains(this.getSearchQuery());
    }

    private int getGroupCardTop() {
        // Tab bar 18, gap 4, search field 16, gap 6; with top 56 this gives 100.
        return top + TopTabBarWidget.HEIGHT + 4 + 16 + 6;
    }

    static Predicate<String> intRange(int min, int max) {
        return string -> {
            // Empty text is accepted so the user can clear the field before typing a new number.
            if (string.isEmpty()) {
                return true;
            }

            try {
                int i = Integer.parseInt(string);
                return i >= min && i <= max;
            }
            catch (Throwable e) {
                return false;
            }
        };
    }
}
