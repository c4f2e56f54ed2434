/*
 * Assembles the room settings pages into the screen's pagination. standard creates the default
 * page list, and install registers each page under consecutive page indexes. Every page shares one
 * Done button, one "Load All From Match" button and one tab bar, plus its own LayoutPanel. Each
 * page also gets a listener that rebuilds it when it is shown. A map from page index to layout
 * lets the shared load button rebuild whichever page is open.
 */
package com.pelbebex.client.gui.screen.match.room.settings;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.gui.screen.match.room.widget.FlatButtonWidget;
import com.pelbebex.client.gui.screen.match.room.widget.TopTabBarWidget;
import com.pelbebex.client.info.match.online.RoomSettings;
import com.pelbebex.queui.gui.widget.PaginationWidget;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.class_2561;
import net.minecraft.class_2588;

/**
 * Starter bundle of settings pages, installable in one call. Extra custom tabs can be
 * appended to the returned list before {@link #install}.
 */
public final class SettingsTabs {
    /**
     * Y position of the shared tab bar that switches between pages.
     */
    private static final int TAB_BAR_Y = 30;

    public static final int TOP = 56;

    private SettingsTabs() {
    }

    /** The standard pages, with the content top at {@link #TOP}. */
    public static List<SettingsLayout> standard(RankedScreen screen, Supplier<RoomSettings> settings) {
        // A mutable list, so callers can append their own pages before install.
        return Lists.newArrayList(
                new GeneralLayout(screen, settings, TOP),
                new RulesLayout(screen, settings, TOP),
                new CategoryLayout(screen, settings, TOP),
                new SeedLayout(screen, settings, TOP),
                new GameModeLayout(screen, settings, TOP),
                new BotLayout(screen, settings, TOP),
                new PresetsLayout(screen, settings, TOP)
        );
    }

    /**
     * Installs the settings pages on the screen's pagination.
     *
     * <p>Every page shares the top tab bar, the "Load All From Match" and "Done" buttons,
     * and draws the title.
     *
     * @param screen     the host screen
     * @param firstPage  the pagination page index to use for the first page in `layouts`
     * @param layouts    the page content, shown in order
     * @param settings   the live settings, filled by "Load All From Match"
     * @param onDone     run when "Done" is pressed
     * @param title      the title, drawn on each page
     */
    public static void install(RankedScreen screen, int firstPage, List<SettingsLayout> layouts, Supplier<RoomSettings> settings,
                               Runnable onDone, Supplier<class_2561> title) {
        PaginationWidget pagination = screen.getPagination();

        Map<Integer, SettingsLayout> pages = Maps.newHashMap();

        // Right-aligned with a 9-pixel margin: on a 400-wide screen its x is 341.
        FlatButtonWidget done = new FlatButtonWidget(screen.field_22789 - 9 - 50, 5, 50, 20, () -> true)
                .setText(RankedScreenTexts.DONE.text())
                .setOnPress(button -> onDone.run());

        class_2561 loadAllText = new class_2588("projectelo.button.load_all_from_match");
        // Sized to the text plus 16 pixels, and placed 4 pixels to the left of Done.
        int loadAllWidth = screen.getTextRenderer().method_27525(loadAllText) + 16;

        // Active only while a last match option is available.
        FlatButtonWidget loadAll = new FlatButtonWidget(done.field_22760 - 4 - loadAllWidth, 5, loadAllWidth, 20,
                () -> PelbeBexClient.LAST_MATCH_OPTION != null)
                .setText(loadAllText)
                .setOnPress(button -> {
                    RoomSettings current = settings.get();

                    // Checked again on press, since either value may be null by then.
                    if (current != null && PelbeBexClient.LAST_MATCH_OPTION != null) {
                        current.setOption(PelbeBexClient.LAST_MATCH_OPTION);
                        SettingsLayout layout = pages.get(pagination.getCurrentPage());
                        if (layout != null) {
                            //Deferred: this runs while the click event is dispatched
                            layout.rebuildLater();
                        }
                    }
                });

        TopTabBarWidget tabBar = new TopTabBarWidget(0, TAB_BAR_Y, screen.field_22789);
        // The width the title may use: from its x of 10 up to 8 pixels short of the load button.
        int titleWidth = loadAll.field_22760 - 8 - 10 /*title x*/;

        for (int i = 0; i < layouts.size(); i++) {
            SettingsLayout layout = layouts.get(i);
            // Pages take consecutive indexes starting at firstPage, in list order.
            int page = firstPage + i;

            pages.put(page, layout);
            // The same widget instances are added to every page, so their state is shared across
            // pages.
            pagination.addElement(page, loadAll);
            pagination.addElement(page, done);
            pagination.addElement(page, tabBar);
            pagination.addElement(page, layout.getPanel());

            // Each tab is highlighted while its page is current, and clicking it switches to that
            // page.
            tabBar.addTab(layout.getTitle(), () -> pagination.getCurrentPage() == page, () -> pagination.setPage(page));

            // A page is rebuilt each time it becomes current, so it reflects settings changed on
            // other pages or by Load All.
            pagination.setPageChangeListener(page, layout::rebuild);

            pagination.setRenderPage(page, (matrices, mouseX, mouseY, delta) -> {
                //Trim long titles to the space left of the buttons
                screen.method_27535(matrices, screen.getTextRenderer(),
                        screen.getTextRenderer().method_1714(title.get(), titleWidth), 10, 11, 0xFFFFFF);
            });
        }
    }
}
