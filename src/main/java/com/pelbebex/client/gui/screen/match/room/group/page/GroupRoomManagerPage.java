/*
 * Builds pagination page 2, the manager's view of the current room group, and only when a group
 * exists and the local client manages it. init lays out, in order, the editable title, the code
 * area, a waiting-players card and a room grid that share one PlayerDragHandler, then a bottom bar
 * whose buttons emit group-wide socket events. The drag handler asks for rows and drop areas
 * through getPlayerRows and getDropAreas, so both widgets must exist before it uses them. tick
 * compares the group's version with builtVersion and pushes new data into the widgets only when
 * the version has changed.
 */
package com.pelbebex.client.gui.screen.match.room.group.page;

import com.google.common.collect.Lists;
import com.pelbebex.client.gui.screen.match.room.group.GroupRoomJsonScreen;
import com.pelbebex.client.gui.screen.match.room.group.GroupRoomResultsScreen;
import com.pelbebex.client.gui.screen.match.room.group.GroupRoomScreen;
import com.pelbebex.client.gui.screen.match.room.group.PlayerDragHandler;
import com.pelbebex.client.gui.screen.match.room.group.RoomGroup;
import com.pelbebex.client.gui.screen.match.room.group.widget.GroupIcons;
import com.pelbebex.client.gui.screen.match.room.group.widget.RoomCardWidget;
import com.pelbebex.client.gui.screen.match.room.group.widget.RoomGridWidget;
import com.pelbebex.client.gui.screen.match.room.group.widget.WaitingCardWidget;
import com.pelbebex.client.gui.screen.match.room.widget.FlatButtonWidget;
import com.pelbebex.client.gui.screen.match.room.widget.FlatTextFieldStyle;
import com.pelbebex.client.gui.screen.match.room.widget.TextButtonWidget;
import com.pelbebex.client.socket.SocketInstance;
import com.pelbebex.queui.gui.overlay.TooltipOverlay;

import java.util.List;
import java.util.Objects;

import net.minecraft.class_1074;
import net.minecraft.class_124;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_5250;

import org.lwjgl.glfw.GLFW;

/*
 * Manager view of a room group: waiting players on the left, the grid of
 * rooms on the right, players moved between them by dragging, and a bottom
 * bar with group-wide room actions.
 */
public class GroupRoomManagerPage extends GroupRoomPage {
    /**
     * Top y shared by the waiting card and the room grid, which both reach down to 32 pixels above
     * the screen bottom.
     */
    private static final int CARD_TOP = 28;
    /**
     * Cap on the group's total room count: the create button stays enabled only while existing
     * rooms plus the requested count are at most this value.
     */
    public static final int MAX_ROOMS = 500;
    /**
     * Upper bound enforced by the count field's filter, so no single create request can ask for
     * more rooms than this.
     */
    public static final int MAX_CREATE = 250;

    /**
     * Assigned only in init and stays null for a non-manager, which is why tick and scrollRooms
     * check for null.
     */
    private PlayerDragHandler dragHandler;
    private WaitingCardWidget waitingCard;
    private RoomGridWidget roomGrid;

    private class_342 nameField;
    private class_4185 copyCodeArea;
    /**
     * The start/stop, edit-all and close-all buttons, which pre-render hides every frame while the
     * group has no rooms.
     */
    private final List<FlatButtonWidget> roomButtons = Lists.newArrayList();
    private class_342 countField;

    /**
     * True from startNameEdit until commitName; while it is set the title is not drawn and the
     * edit button is hidden.
     */
    private boolean editingName = false;
    private boolean codeVisible = false;
    /**
     * Result of class_156.method_658() at the last copy; renderCode shows the copied message while
     * the current reading is less than 1500 past it.
     */
    private long copiedTime = 0L;
    /**
     * Group version last pushed into the widgets; starts at -1 and is overwritten by the refresh
     * call inside init.
     */
    private int builtVersion = -1;

    public GroupRoomManagerPage(GroupRoomScreen screen) {
        super(screen);
    }

    @Override
    public void init() {
        RoomGroup group = RoomGroup.getCurrent();
        // Without a group or manager rights the page gets no elements, and dragHandler stays null
        // so tick does nothing.
        if (group == null || !group.isManager()) return;
        int page = GroupRoomScreen.MANAGER;

        initTitle(group);
        initCodeArea(group);
        pagination.addElement(page, new FlatButtonWidget(10, 6, 40, 16)
                .setText(new class_2588("projectelo.button.group.json"))
                .setOnPress(button -> this.screen.getClient().method_1507(new GroupRoomJsonScreen(this.screen))));

        // Leaves a 32-pixel strip for the bottom bar, whose 20-high buttons start at height - 26.
        int bottom = this.height - 32;
        // One third of the width left after margins, clamped to 140..200: width 480 gives 450 / 3
        // = 150, width 900 gives 290 and is clamped to 200, and width 300 gives 90 and is raised
        // to 140.
        int leftWidth = Math.max(140, Math.min(200, (this.width - 30) / 3));

        // The method references are only evaluated when the handler queries them, so waitingCard
        // and roomGrid can be assigned after this line but must be set before any drag happens.
        this.dragHandler = new PlayerDragHandler(this.screen, this::getPlayerRows, this::getDropAreas);
        this.waitingCard = pagination.addElement(page,
                new WaitingCardWidget(this.screen, this.dragHandler, 10, CARD_TOP, leftWidth, bottom - CARD_TOP));
        // Unlike the waiting card, the grid is passed this.width - 10 and bottom as its last two
        // arguments rather than a width and a height.
        this.roomGrid = pagination.addElement(page,
                new RoomGridWidget(this.screen, this.dragHandler, 10 + leftWidth + 10, CARD_TOP, this.width - 10, bottom));
        // Fills both widgets and records builtVersion so that the next tick does not rebuild them
        // again straight away.
        this.refresh(group);

        this.initBottomBar(group);

        // The page's render callback draws only the drag handler's state.
        pagination.setRenderPage(page, (matrices, mouseX, mouseY, delta) -> this.dragHandler.render(matrices, mouseX, mouseY));
    }

    private void initTitle(RoomGroup group) {
        this.nameField = new class_342(this.textRenderer, (this.width - 200) / 2, 6, 200, 16, class_2585.field_24366) {
            private final FlatTextFieldStyle style = new FlatTextFieldStyle();

            @Override
            public void method_25359(class_4587 matrices, int mouseX, int mouseY, float delta) {
                this.style.render(this, matrices, () -> super.method_25359(matrices, mouseX, mouseY, delta));
            }

            @Override
            public boolean method_25404(int keyCode, int scanCode, int modifiers) {
                // With focus and Enter or keypad Enter, the name is committed and the event is
                // consumed, so the default key handling never sees it.
                if (this.method_25370() && (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER)) {
                    GroupRoomManagerPage.this.commitName(group);
                    return true;
                }
                return super.method_25404(keyCode, scanCode, modifiers);
            }
        };
        // Length limit 32; the field starts with field_22764 cleared, and startNameEdit sets it
        // again.
        this.nameField.method_1880(32);
        this.nameField.field_22764 = false;
        pagination.addElement(GroupRoomScreen.MANAGER, this.nameField);

        // The x position starts at 0; the pre-render callback moves the button beside the title on
        // every frame.
        class_4185 editNameButton = new class_4185(0, 8, 10, 13, class_2585.field_24366, button -> this.startNameEdit(group),
                (button, matrices, mouseX, mouseY) -> this.screen.addOverlay(new TooltipOverlay.Builder()
                        .setText(new class_2588("projectelo.text.group.name")).build(this.screen))) {
            @Override
            public void method_25359(class_4587 matrices, int mouseX, int mouseY, float delta) {
                // Two fixed colors chosen by method_25367(), used for both the pencil icon and the
                // one-pixel underline below it.
                int color = this.method_25367() ? 0xFFFFFF55 : 0xFFAAAAAA;
                GroupIcons.pencil(matrices, this.field_22760 + 1, this.field_22761 + 1, color);
                method_25294(matrices, this.field_22760, this.field_22761 + 11, this.field_22760 + 9, this.field_22761 + 12, color);
                if (this.method_25367()) this.method_25352(matrices, mouseX, mouseY);
            }
        };
        pagination.addElement(GroupRoomScreen.MANAGER, editNameButton);
        // Runs before each render of page 2 and also commits the name once the field loses focus,
        // so clicking elsewhere saves the edit just as the key path does.
        pagination.setPreRenderPage(GroupRoomScreen.MANAGER, (matrices, mouseX, mouseY, delta) -> {
            if (this.editingName && !this.nameField.method_25370()) this.commitName(group);
            editNameButton.field_22764 = !this.editingName;
            if (!this.editingName) {
                class_2561 title = group.getDisplayName();
                this.drawTitle(matrices, title);
                // The title is drawn at scale 1.5 and centered, so its right edge is (width +
                // textWidth * 1.5) / 2; for example, width 480 and text width 60 give (480 + 90) /
                // 2 + 6 = 291.
                editNameButton.field_22760 = (this.width + (int) (this.textRenderer.method_27525(title) * 1.5F)) / 2 + 6;
            }
            this.renderCode(matrices, group);
            for (FlatButtonWidget button : this.roomButtons) button.field_22764 = !group.getRooms().isEmpty();
        });
    }

    private void startNameEdit(RoomGroup group) {
        this.editingName = true;
        // A null group name starts the editor with an empty string.
        this.nameField.method_1852(group.getName() == null ? "" : group.getName());
        this.nameField.field_22764 = true;
        this.screen.getClient().method_18858(() -> {
            pagination.method_25395(this.nameField);
            this.nameField.method_1876(true);
        });
    }

    /**
     * Called both from the key handler and from pre-render; the editingName guard makes a second
     * call a no-op.
     */
    private void commitName(RoomGroup group) {
        if (!this.editingName) return;
        this.editingName = false;
        this.nameField.field_22764 = false;
        this.nameField.method_1876(false);
        String name = this.nameField.method_1882().trim();
        // Whitespace-only input trims to an empty string and is stored as null; for example "  "
        // becomes null locally and is sent as "".
        String newName = name.isEmpty() ? null : name;
        // Only emit when the name actually changed.
        if (Objects.equals(newName, group.getName())) return;
        // The local group is updated before the emit, so the title shows the new name without
        // waiting for the server.
        group.setName(newName);
        SocketInstance.getInstance().emit("g$name", newName == null ? "" : newName);
    }

    private void initCodeArea(RoomGroup group) {
        // Label width plus the wider of the hidden placeholder and eight W glyphs, so the
        // clickable area keeps the same size whether the code is hidden or shown.
        int codeWidth = this.textRenderer.method_27525(new class_2588("projectelo.text.match_code"))
                + Math.max(this.textRenderer.method_1727(this.hiddenCode()), this.textRenderer.method_1727("WWWWWWWW"));
        this.copyCodeArea = new TextButtonWidget(this.width - 10 - codeWidth, 8, codeWidth, 14, button -> {
            // In the class_437.method_25442() branch only the visibility flips; otherwise the code
            // is copied through field_1774 and the copy time is recorded.
            if (class_437.method_25442()) {
                this.codeVisible = !this.codeVisible;
            } else {
                this.screen.getClient().field_1774.method_1455(group.getCode());
                this.copiedTime = class_156.method_658();
            }
        }, (button, matrices, mouseX, mouseY) -> this.screen.addOverlay(new TooltipOverlay.Builder()
                .setTexts(Lists.newArrayList(
                        new class_2588("projectelo.tooltip.copy_match_code"),
                        new class_2588("projectelo.tooltip.shift_toggle_match_code").method_27692(class_124.field_1080)
                ))
                .build(this.screen)));
        pagination.addElement(GroupRoomScreen.MANAGER, this.copyCodeArea);
    }

    private String hiddenCode() {
        return "<" + class_1074.method_4662("projectelo.button.hidden") + ">";
    }

    private void renderCode(class_4587 matrices, RoomGroup group) {
        class_5250 value;
        // For 1500 units of class_156.method_658() after a copy, the code is replaced by the
        // copied message.
        if (class_156.method_658() - this.copiedTime < 1500L) {
            value = new class_2588("projectelo.text.copied").method_27692(class_124.field_1060);
        } else {
            value = new class_2585(this.codeVisible ? group.getCode() : this.hiddenCode());
            // While method_25367() holds on copyCodeArea, two extra formats are applied to the
            // shown value.
            if (this.copyCodeArea.method_25367()) value = value.method_27695(class_124.field_1073, class_124.field_1054);
        }
        // The label and value are joined under an empty root; measuring the whole text
        // right-aligns it at width - 10, the same right edge as copyCodeArea.
        class_5250 text = new class_2585("").method_10852(new class_2588("projectelo.text.match_code")).method_10852(value);
        int width = this.textRenderer.method_27525(text);
        this.textRenderer.method_27517(matrices, text, this.width - 10 - width, 11F, 0xFFFFFF);
    }

    private void initBottomBar(RoomGroup group) {
        int page = GroupRoomScreen.MANAGER;
        int barY = this.height - 26;
        int barX = 10;
        // Offset by one pixel and sized 26 by 18, so the field sits inside the 20-high row of bar
        // buttons.
        this.countField = new class_342(this.textRenderer, barX + 1, barY + 1, 26, 18, class_2585.field_24366) {
            private final FlatTextFieldStyle style = new FlatTextFieldStyle();

            @Override
            public void method_25359(class_4587 matrices, int mouseX, int mouseY, float delta) {
                this.style.render(this, matrices, () -> super.method_25359(matrices, mouseX, mouseY, delta));
            }
        };
        this.countField.method_1880(3);
        // Accepts only all-digit text up to MAX_CREATE: "250" passes, while "251" and "2a" are
        // rejected. The empty string is allowed, in which case getCreateCount reads 0 and the
        // create button is disabled.
        this.countField.method_1890(text -> text.chars().allMatch(Character::isDigit) &&
                (text.isEmpty() || Integer.parseInt(text) <= MAX_CREATE));
        this.countField.method_1852("1");
        pagination.addElement(page, this.countField);

        barX += 32;
        // Enabled only when count > 0 and the total stays within MAX_ROOMS; with 490 rooms, a
        // count of 10 reaches exactly 500 and is allowed, while 11 disables the button.
        pagination.addElement(page, new FlatButtonWidget(barX, barY, 20, 20, () ->
                this.getCreateCount() > 0 && group.getRooms().size() + this.getCreateCount() <= MAX_ROOMS)
                .setText(new class_2585("+").method_27692(class_124.field_1060))
                .setOnPress(button -> {
                    int count = this.getCreateCount();
                    // One room uses the single-create event and larger counts use the bulk event;
                    // a count of 0 emits nothing.
                    if (count == 1) SocketInstance.getInstance().emit("g$create");
                    else if (count > 1) {
                        SocketInstance.getInstance().emit("g$creates", count);
                        // Refetch the whole group after creating several rooms.
                        SocketInstance.getInstance().emit("g$info");
                    }
                })
                .setOnMouseHover((button, matrices, mouseX, mouseY, rawX, rawY) -> {
                    // The limit tooltip shows the remaining capacity; for example, 490 existing
                    // rooms gives 500 - 490 = 10.
                    if (group.getRooms().size() + this.getCreateCount() > MAX_ROOMS) {
                        this.tooltip(new class_2588("projectelo.tooltip.group.room_limit",
                                MAX_ROOMS - group.getRooms().size()).method_27692(class_124.field_1061));
                    } else this.tooltip(new class_2588(this.getCreateCount() > 1 ?
                            "projectelo.button.group.create_rooms" : "projectelo.button.group.create_room"));
                }));

        barX += 24;
        // Enabled when any room is playing or can be started; a playing room takes priority,
        // turning the button into end-all for its icon, its action and its tooltip alike.
        this.roomButtons.add(pagination.addElement(page, new FlatButtonWidget(barX, barY, 20, 20, () -> anyPlaying(group) || anyStartable(group))
                .setIconDimension(20, 20)
                .setIconRenderer((button, matrices, mouseX, mouseY, rawX, rawY) -> {
                    if (anyPlaying(group)) GroupIcons.stop(matrices, 10, 10, 4, GroupIcons.stopColor(button.method_25367()));
                    else GroupIcons.play(matrices, 10, 10, 4, GroupIcons.playColor(button.field_22763, button.method_25367()));
                })
                .setOnPress(button -> SocketInstance.getInstance().emit(anyPlaying(group) ? "g$force_end_all" : "g$start_all"))
                .setOnMouseHover((button, matrices, mouseX, mouseY, rawX, rawY) -> this.tooltip(new class_2588(
                        anyPlaying(group) ? "projectelo.button.group.end_all" : "projectelo.button.group.start_all")))));

        barX += 24;
        // Stays disabled until the group's template option is non-null, and its tooltip shows a
        // loading message meanwhile; pressing it opens the settings with null.
        this.roomButtons.add(pagination.addElement(page, new FlatButtonWidget(barX, barY, 20, 20, () -> group.getTemplateOption() != null)
                .setIconDimension(20, 20)
                .setIconRenderer((button, matrices, mouseX, mouseY, rawX, rawY) ->
                        GroupIcons.pencil(matrices, 7, 6, GroupIcons.pencilColor(button.field_22763, button.method_25367())))
                .setOnPress(button -> this.screen.openSettings(null))
                .setOnMouseHover((button, matrices, mouseX, mouseY, rawX, rawY) -> this.tooltip(new class_2588(
                        button.field_22763 ? "projectelo.button.group.edit_all" : "projectelo.tooltip.group.settings_loading")))));

        barX += 24;
        // A press removes all rooms only while class_437.method_25442() holds, otherwise it does
        // nothing; the cross icon is highlighted only when the button is enabled, method_25367()
        // holds and method_25442() holds.
        this.roomButtons.add(pagination.addElement(page, new FlatButtonWidget(barX, barY, 20, 20, () -> !group.getRooms().isEmpty())
                .setIconDimension(20, 20)
                .setIconRenderer((button, matrices, mouseX, mouseY, rawX, rawY) ->
                        GroupIcons.cross(matrices, 6, 6, button.field_22763 && button.method_25367() && class_437.method_25442()))
                .setOnPress(button -> {
                    if (class_437.method_25442()) SocketInstance.getInstance().emit("g$remove_all");
                })
                .setOnMouseHover((button, matrices, mouseX, mouseY, rawX, rawY) -> this.tooltip(
                        new class_2588("projectelo.tooltip.group.close_all"),
                        new class_2588("projectelo.tooltip.group.shift_to_close").method_27692(class_124.field_1080)))));

        // Close group + Results
        FlatButtonWidget closeGroup = pagination.addElement(page, new FlatButtonWidget(this.width - 110, barY, 100, 20)
                .setText(new class_2588("projectelo.button.group.close_group"))
                .setOnPress(button -> this.screen.leaveGroup()));
        class_2561 results = new class_2588("projectelo.button.group.results");
        int resultsWidth = this.textRenderer.method_27525(results) + 16;
        // Right-aligned 4 pixels to the left of the close-group button, with a width of the text
        // width plus 16.
        pagination.addElement(page, new FlatButtonWidget(closeGroup.field_22760 - 4 - resultsWidth, barY, resultsWidth, 20)
                .setText(results)
                .setOnPress(button -> this.screen.getClient().method_1507(new GroupRoomResultsScreen(this.screen))));
    }

    private static boolean anyPlaying(RoomGroup group) {
        return group.getRooms().stream().anyMatch(room -> RoomCardWidget.isPlaying(room.getState()));
    }

    private static boolean anyStartable(RoomGroup group) {
        // A room can be started only when its state is "idle" and it has at least one player.
        return group.getRooms().stream().anyMatch(room -> room.getState().equals("idle") && !room.getPlayers().isEmpty());
    }

    /**
     * Empty or unparsable text gives 0; the filter normally leaves only digits, so this mainly
     * covers a cleared field.
     */
    private int getCreateCount() {
        try {
            return Integer.parseInt(this.countField.method_1882());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void tooltip(class_2561... lines) {
        this.screen.addOverlay(new TooltipOverlay.Builder().setTexts(Lists.newArrayList(lines)).build(this.screen));
    }

    /**
     * Records the version first, then prunes the drag handler against the group before the two
     * widgets reload from it.
     */
    private void refresh(RoomGroup group) {
        this.builtVersion = group.getVersion();
        this.dragHandler.prune(group);
        this.waitingCard.refresh(group);
        this.roomGrid.refresh(group);
    }

    /**
     * Builds a new list each call, with waiting-card rows first and grid rows appended after them.
     */
    private List<PlayerDragHandler.Area> getPlayerRows() {
        List<PlayerDragHandler.Area> rows = Lists.newArrayList(this.waitingCard.getRows());
        this.roomGrid.collectRows(rows);
        return rows;
    }

    private List<PlayerDragHandler.Area> getDropAreas() {
        // The waiting card's single drop area comes first, followed by each area the grid adds.
        List<PlayerDragHandler.Area> areas = Lists.newArrayList(this.waitingCard.getDropArea());
        this.roomGrid.collectDropAreas(areas);
        return areas;
    }

    public PlayerDragHandler getDragHandler() {
        return this.dragHandler;
    }

    /**
     * Returns false when the grid has not been built or no group is current; otherwise the grid
     * decides whether it scrolled.
     */
    public boolean scrollRooms(double amount) {
        RoomGroup group = RoomGroup.getCurrent();
        return this.roomGrid != null && group != null && this.roomGrid.scroll(amount, group);
    }

    @Override
    public void tick() {
        RoomGroup group = RoomGroup.getCurrent();
        // Does nothing until init has built the page, and rebuilds only when the group version
        // differs from the one last shown.
        if (this.dragHandler == null || group == null || group.getVersion() == this.builtVersion) return;
        this.refresh(group);
    }
}
