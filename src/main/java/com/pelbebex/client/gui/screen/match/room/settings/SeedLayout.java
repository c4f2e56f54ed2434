/*
 * Builds the seed page of the room settings as two stacked cards. The first card has text fields
 * for the overworld, nether, end and RNG seeds. The second has toggle lines of overworld and
 * bastion structures, each followed by a show-in-lobby flag row. Sizes come from the rendered
 * widths of the structure names, and each card's finish gives the Y where the next item goes; the
 * last bottom sets the panel's scroll area. Each structure toggle drives the bit equal to its
 * index in SeedTypeOrder, and all getters and setters read match.getOption() on every call.
 */
package com.pelbebex.client.gui.screen.match.room.settings;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.gui.screen.match.room.widget.FlatToggleWidget;
import com.pelbebex.client.info.match.BastionSeedType;
import com.pelbebex.client.info.match.OverworldSeedType;
import com.pelbebex.client.info.match.online.MatchFlag;
import com.pelbebex.client.info.match.online.MatchOption;
import com.pelbebex.client.info.match.online.RoomSettings;
import com.pelbebex.client.info.player.PlayerPermission;
import com.pelbebex.client.utils.TextureUtils;
import com.pelbebex.queui.type.AlignmentDirection;

import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.class_1074;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_342;
import net.minecraft.class_4587;

class SeedLayout extends SettingsLayout {
    /**
     * Height of each structure toggle. It is also part of the area toggleLine reserves: 14 + 36 +
     * 4 = 54 pixels.
     */
    private static final int TOGGLE_HEIGHT = 36;
    /**
     * Horizontal space between neighbouring toggles. lineWidth counts it once fewer than there are
     * toggles.
     */
    private static final int TOGGLE_GAP = 2;

    SeedLayout(RankedScreen screen, Supplier<RoomSettings> settingsSupplier, int top) {
        super(screen, settingsSupplier, top);
    }

    @Override
    class_2561 getTitle() {
        return new class_2588("projectelo.text.match.seed");
    }

    @Override
    void build(RoomSettings match) {
        // The name texts are built once and used both to size the toggles and as their labels.
        class_2561[] overworldNames = new class_2561[SeedTypeOrder.OVERWORLD.length];
        for (int i = 0; i < SeedTypeOrder.OVERWORLD.length; i++) {
            overworldNames[i] = SeedTypeOrder.OVERWORLD[i].getText();
        }
        class_2561[] bastionNames = new class_2561[SeedTypeOrder.BASTION.length];
        for (int i = 0; i < SeedTypeOrder.BASTION.length; i++) {
            bastionNames[i] = SeedTypeOrder.BASTION[i].getText();
        }

        // The card is at least wide enough for the overworld toggle line,
        // but never wider than the screen allows.
        int cardWidth = Math.min(Math.max(340, lineWidth(fitWidths(overworldNames, Integer.MAX_VALUE)) + 12), this.width - 20);
        int cardX = this.centerX - cardWidth / 2;
        // Capped at 180 and leaves at least 140 pixels for the label. A 300-wide card gives a
        // 160-wide field.
        int fieldWidth = Math.min(180, cardWidth - 140);

        // --- Seed inputs card ---
        SettingsCard seedCard = new SettingsCard(this.panel, cardX, this.top, cardWidth,
                new class_2588("projectelo.text.match.seed"));
        // Each seed row is bound to one getter and setter pair of MatchOption, so the same helper
        // serves all four seeds.
        seedRow(seedCard, match, fieldWidth,
                dimensionSeedText(RankedScreenTexts.OVERWORLD.getTextKey()),
                MatchOption::getOverworldSeed, MatchOption::setOverworldSeed,
                "projectelo.text.insert_seed.description");
        seedRow(seedCard, match, fieldWidth,
                dimensionSeedText("advancements.nether.root.title"),
                MatchOption::getNetherSeed, MatchOption::setNetherSeed,
                "projectelo.text.insert_seed_nether.description");
        seedRow(seedCard, match, fieldWidth,
                dimensionSeedText("biome.minecraft.the_end"),
                MatchOption::getTheEndSeed, MatchOption::setTheEndSeed,
                "projectelo.text.insert_seed_nether.description");
        seedRow(seedCard, match, fieldWidth,
                new class_2585("RNG Seed"),
                MatchOption::getRNGSeed, MatchOption::setRNGSeed,
                "projectelo.text.insert_seed_nether.description");
        // finish returns the card's bottom edge, and the structure card starts 8 pixels below it.
        int seedCardBottom = seedCard.finish();

        // --- Structure filters card ---
        // Spectators of a set-seed match pick the overworld seed type to
        // display instead of editing the seed type filter.
        Supplier<Boolean> displaySeedType = () -> PelbeBexClient.LOCAL_PLAYER.isSpectator() && match.getOption().isSetSeed();
        // Editing the filters needs the custom seed type permission and only applies when the
        // match has no set seed.
        Supplier<Boolean> seedTypeActive = () -> match.checkPermission(PlayerPermission::isCustomSeedType, false) && !match.getOption().isSetSeed();
        // The title is a supplier, so it switches between the two texts whenever displaySeedType
        // changes, without a rebuild.
        SettingsCard typeCard = new SettingsCard(this.panel, cardX, seedCardBottom + 8, cardWidth,
                () -> displaySeedType.get() ? new class_2585("Display Seed Type") : new class_2588("projectelo.text.seed_type"));
        // Leaves 6 pixels on each side of a toggle line inside the card.
        int maxLineWidth = cardWidth - 12;

        // Structures are centered as one toggle line under each dimension's label.
        int[] overworldWidths = fitWidths(overworldNames, maxLineWidth);
        int overworldY = toggleLine(typeCard, RankedScreenTexts.OVERWORLD.text());
        // Starts the line at half its width left of centerX, so the toggles sit centered on the
        // screen.
        int overworldX = this.centerX - lineWidth(overworldWidths) / 2;
        for (int i = 0; i < SeedTypeOrder.OVERWORLD.length; i++) {
            OverworldSeedType type = SeedTypeOrder.OVERWORLD[i];
            // An effectively final copy of the loop index for the lambdas. The array position is
            // the bit number in the seed type value.
            int bit = i;
            addStructureToggle(overworldX, overworldY, overworldWidths[i], overworldNames[i],
                    matrices -> type.renderIcon(matrices, 0, 0, 16, 16),
                    () -> match.getOption().getSeedType().includeValue(bit),
                    value -> {
                        if (displaySeedType.get()) {
                            // Displayed types are exclusive: picking one replaces
                            // the whole selection instead of accumulating.
                            match.getOption().getSeedType().setFlagValue(0);
                            match.getOption().getSeedType().updateValue(bit, true);
                        } else {
                            // In filter mode each toggle sets or clears only its own bit, so
                            // several structures can be included at once.
                            match.getOption().getSeedType().updateValue(bit, value);
                        }
                    },
                    () -> seedTypeActive.get() || displaySeedType.get());
            // Advances by width plus gap, which matches how lineWidth measured the line used for
            // centering.
            overworldX += overworldWidths[i] + TOGGLE_GAP;
        }
        // This row uses seedTypeActive only, so a spectator in display mode cannot change it.
        typeCard.row(
                new class_2588("projectelo.option.show_in_lobby")
                        .method_27693(" (").method_10852(RankedScreenTexts.OVERWORLD.text()).method_27693(")"),
                toggle(
                        () -> match.getOption().getFlag().isEnableFlag(MatchFlag.Type.SHOW_OVERWORLD_ICON),
                        value -> match.getOption().getFlag().setFlag(MatchFlag.Type.SHOW_OVERWORLD_ICON, value),
                        seedTypeActive
                ),
                null
        );

        int[] bastionWidths = fitWidths(bastionNames, maxLineWidth);
        // Bastion toggles have no display mode; their setter always flips just their own bit, and
        // they are gated by seedTypeActive alone.
        int bastionY = toggleLine(typeCard, new class_2588("projectelo.player.teleport.enter_bastion"));
        int bastionX = this.centerX - lineWidth(bastionWidths) / 2;
        for (int i = 0; i < SeedTypeOrder.BASTION.length; i++) {
            BastionSeedType type = SeedTypeOrder.BASTION[i];
            int bit = i;
            addStructureToggle(bastionX, bastionY, bastionWidths[i], bastionNames[i],
                    matrices -> type.renderIcon(matrices, 0, 0, 16, 16),
                    () -> match.getOption().getBastionType().includeValue(bit),
                    value -> match.getOption().getBastionType().updateValue(bit, value),
                    seedTypeActive);
            bastionX += bastionWidths[i] + TOGGLE_GAP;
        }
        typeCard.row(
                new class_2588("projectelo.option.show_in_lobby")
                        .method_27693(" (").method_10852(new class_2588("projectelo.player.teleport.enter_bastion")).method_27693(")"),
                toggle(
                        () -> match.getOption().getFlag().isEnableFlag(MatchFlag.Type.SHOW_BASTION_ICON),
                        value -> match.getOption().getFlag().setFlag(MatchFlag.Type.SHOW_BASTION_ICON, value),
                        seedTypeActive
                ),
                null
        );

        if (!match.checkPermission(PlayerPermission::isCustomSeedType, false)) {
            // Without the permission, a 14-pixel area is added below the toggles to hold the tier
            // note.
            int availableY = typeCard.area(14);
            class_2561 noteText = new class_2588("projectelo.text.available_tier", "Stone Pickaxe")
                    .method_27692(class_124.field_1061);
            this.panel.label(() -> noteText, cardX + 6, availableY + 4, cardWidth - 12);
        }

        int contentBottom = typeCard.finish();
        // The scroll area starts 2 pixels above the content and covers its height plus 8 pixels of
        // margin.
        this.panel.setScrollArea(this.top - 2, this.height, contentBottom - this.top + 8);
    }

    private void seedRow(SettingsCard card, RoomSettings match, int fieldWidth, class_2561 label,
                         Function<MatchOption, String> getter, BiConsumer<MatchOption, String> setter, String tooltipKey) {
        // The change callback passed here is empty. The one given to method_1863 below refers to
        // field itself, which only works once field has been assigned.
        class_342 field = textField(fieldWidth, 20, 32, null, text -> {
        }, null);
        field.method_1863(text -> {
            field.method_1887(text.isEmpty() ? "..." : "");
            // Every edit is written through the setter at once, so clearing the field stores an
            // empty string in the option.
            setter.accept(match.getOption(), text);
        });
        String seed = getter.apply(match.getOption());
        // A null seed shows as an empty field.
        field.method_1852(seed == null ? "" : seed);
        card.row(label, field, () -> new class_2588(tooltipKey));
    }

    /**
     * Reserves an area on the card for a centered, gray label and the
     * toggle line below it.
     *
     * @param card Card the area is reserved on.
     * @param label The dimension label.
     * @return Y of the toggle line under the label.
     */
    private int toggleLine(SettingsCard card, class_2561 label) {
        // Reserves 14 pixels for the label, TOGGLE_HEIGHT for the toggles and 4 pixels below, 54
        // in all.
        int areaY = card.area(14 + TOGGLE_HEIGHT + 4);
        class_2561 headlineText = label.method_27662().method_27692(class_124.field_1080);
        this.panel.centeredLabel(() -> headlineText, this.centerX, areaY + 4);
        // The toggles start right under the 14-pixel label band.
        return areaY + 14;
    }

    /**
     * Fits the toggle names into the given line width: each gets its natural
     * width unless the line would overflow, in which case all of them shrink
     * proportionally.
     */
    private int[] fitWidths(class_2561[] names, int maxLineWidth) {
        int[] widths = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            // Each toggle is its text width plus 14, but never less than 60 before any shrinking.
            widths[i] = Math.max(60, this.textRenderer.method_27525(names[i]) + 14);
        }
        int total = lineWidth(widths);
        // Example: five names at 80 each give 400 + 8 = 408. With a 308 limit, available is 300
        // and natural is 400, so each width becomes 80 * 300 / 400 = 60. Integer division rounds
        // down, so the line never comes out wider than the limit, and shrunk widths may fall below
        // 60.
        if (total > maxLineWidth) {
            int available = maxLineWidth - TOGGLE_GAP * (names.length - 1);
            int natural = total - TOGGLE_GAP * (names.length - 1);
            for (int i = 0; i < widths.length; i++) {
                widths[i] = widths[i] * available / natural;
            }
        }
        return widths;
    }

    private int lineWidth(int[] widths) {
        // Starts from the gaps between toggles, so five widths add 4 * 2 = 8.
        int total = TOGGLE_GAP * (widths.length - 1);
        for (int width : widths) {
            total += width;
        }
        return total;
    }

    private static class_2561 dimensionSeedText(String dimensionKey) {
        // The dimension key goes through class_1074.method_4662, and the result is appended in
        // parentheses after the insert-seed text.
        return new class_2588("projectelo.text.insert_seed")
                .method_27693(" (" + class_1074.method_4662(dimensionKey) + ")");
    }

    private void addStructureToggle(int x, int y, int width, class_2561 text, Consumer<class_4587> icon,
                                    Supplier<Boolean> getter, Consumer<Boolean> setter, Supplier<Boolean> activeGetter) {
        // Toggle with the structure icon above its name; while the structure
        // is excluded, a mark from the GUI texture is drawn over the icon.
        this.panel.add(this.selectToggle(x, y, width, TOGGLE_HEIGHT, text, getter, setter, activeGetter)
                .setIconDimension(16, 16)
                .setIconRenderer((button, matrices, mouseX, mouseY, rawX, rawY) -> {
                    // The icon is drawn first, and the mark is drawn on top of it. getter is
                    // checked on every render, so the mark follows the current state.
                    icon.accept(matrices);
                    if (!getter.get()) {
                        this.screen.getClient().method_1531().method_22813(TextureUtils.DEFAULT_GUI_TEXTURE);
                        method_25293(matrices, 8, 8, 8, 8, 64.0F, 0.0F, 8, 8, 128, 128);
                    }
                })
                .setIconTextAlignment(AlignmentDirection.TOP, AlignmentDirection.BOTTOM));
    }
}
