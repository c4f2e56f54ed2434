/*
 * Hosts the group room UI as four pages (loading, waiting, manager and settings) and picks one
 * from whether a group exists and whether the local player manages it. The screen remembers the
 * group and manager flag it was built from. Each tick, a change in either re-inits the whole
 * screen; otherwise the pages tick, a manager updates the shared setup, and a non-manager jumps to
 * the private room screen once a private online match exists. On the manager page, mouse and key
 * input also reaches that page's drag handler, and overlays are suppressed during a drag. Settings
 * are edited through a GroupRoomSettings object held here and applied when the settings page
 * closes.
 */
package com.pelbebex.client.gui.screen.match.room.group;

import com.google.common.collect.Lists;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.config.RankedOptions;
import com.pelbebex.client.gui.screen.RankedMainScreen;
import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.gui.screen.match.room.group.page.GroupRoomLoadingPage;
import com.pelbebex.client.gui.screen.match.room.group.page.GroupRoomManagerPage;
import com.pelbebex.client.gui.screen.match.room.group.page.GroupRoomPage;
import com.pelbebex.client.gui.screen.match.room.group.page.GroupRoomSettingsPage;
import com.pelbebex.client.gui.screen.match.room.group.page.GroupRoomWaitingPage;
import com.pelbebex.client.gui.screen.match.room.privateroom.PrivateRoomScreen;
import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.socket.SocketInstance;
import com.pelbebex.queui.gui.overlay.QueUIOverlay;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_4587;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

public class GroupRoomScreen extends RankedScreen {
    /**
     * These values are indexes into pages, so the add order in init must match them.
     */
    public static final int LOADING = 0;
    public static final int WAITING = 1;
    public static final int MANAGER = 2;
    public static final int SETTINGS = 3;

    private final List<GroupRoomPage> pages = Lists.newArrayList();
    /**
     * Kept apart from the list because drag handling and room scrolling call it directly.
     */
    private GroupRoomManagerPage managerPage;

    @Nullable
    private RoomGroup builtGroup = null;
    private boolean builtManager = false;
    @Nullable
    private GroupRoomSettings editingSettings = null;

    public GroupRoomScreen(class_437 parent) {
        super(parent, new class_2588("projectelo.title.room_group"));
    }

    public static void create(class_310 client, class_437 parent) {
        // Both branches open the same screen; only when no group exists is a group queue request
        // emitted, with an empty second argument and the current queue flag.
        if (RoomGroup.getCurrent() != null) {
            client.method_1507(new GroupRoomScreen(parent));
        } else {
            client.method_1507(new GroupRoomScreen(parent));
            SocketInstance.getInstance().emit("p$queue", MatchType.GROUP.getID(), "", RankedOptions.getQueueFlag().getFlagValue());
        }
    }

    @Override
    protected void method_25426() {
        if (this.field_22787 != null) this.field_22787.field_1774.method_1462(true);

        RoomGroup group = RoomGroup.getCurrent();
        this.builtGroup = group;
        this.builtManager = group != null && group.isManager();
        // A re-init drops any open settings edit without applying it.
        this.editingSettings = null;
        this.getPagination().setAlwaysVisibleSelects(false);

        this.managerPage = new GroupRoomManagerPage(this);
        this.pages.clear();
        pages.add(new GroupRoomLoadingPage(this));
        pages.add(new GroupRoomWaitingPage(this));
        pages.add(this.managerPage);
        pages.add(new GroupRoomSettingsPage(this));

        for (GroupRoomPage page : this.pages) {
            page.init();
        }
        // No group shows the loading page, a manager sees the manager page and anyone else the
        // waiting page.
        this.getPagination().setPage(group == null ? LOADING : builtManager ? MANAGER : WAITING);
    }

    /**
     * Opens the settings page for a room, or for all rooms if room is null.
     */
    public void openSettings(@Nullable RoomGroup.Room room) {
        RoomGroup group = RoomGroup.getCurrent();
        if (group == null) return;

        // Either factory returns null when its option is missing, and then the page is not
        // switched.
        this.editingSettings = room == null ? GroupRoomSettings.forAllRooms(group) : GroupRoomSettings.forRoom(group, room);
        if (this.editingSettings != null) this.getPagination().setPage(SETTINGS);
    }

    public void closeSettings() {
        // apply itself does nothing when the edit is unchanged, and the screen always returns to
        // the manager page afterwards.
        if (this.editingSettings != null) this.editingSettings.apply();
        this.editingSettings = null;
        this.getPagination().setPage(MANAGER);
    }

    @Nullable
    public GroupRoomSettings getEditingSettings() {
        return this.editingSettings;
    }

    public class_2561 getSettingsTitle() {
        RoomGroup group = RoomGroup.getCurrent();
        // Falls back to the "edit all" title when editing all rooms or when the group is gone.
        String roomCode = this.editingSettings == null ? null : this.editingSettings.getRoomCode();

        if (group != null && roomCode != null)
            return new class_2588("projectelo.title.group.edit_room", group.getRoomNumber(roomCode));
        return new class_2588("projectelo.title.group.edit_all");
    }

    public void leaveGroup() {
        // The local group is cleared and the leave event sent before online play is reset and the
        // main screen opened.
        RoomGroup.clear();
        SocketInstance.getInstance().emit("p$leave");
        PelbeBexClient.resetOnlinePlay();
        this.openScreen(RankedMainScreen.create());
    }

    @Nullable
    private PlayerDragHandler getDragHandler() {
        // A drag handler exists only on the manager page; the input methods treat null as "not
        // handled".
        return this.getPagination().getCurrentPage() == MANAGER ? this.managerPage.getDragHandler() : null;
    }

    @Override
    public void addOverlay(QueUIOverlay overlay) {
        PlayerDragHandler dragHandler = this.getDragHandler();
        // Tooltips and other overlays are dropped while a player is being dragged.
        if (dragHandler == null || !dragHandler.isDragging()) super.addOverlay(overlay);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Widgets get clicks first and the drag handler only unconsumed ones, while drag and
        // release events below reach the handler before super.
        if (super.method_25402(mouseX, mouseY, button)) return true;
        PlayerDragHandler dragHandler = this.getDragHandler();
        return dragHandler != null && dragHandler.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        PlayerDragHandler dragHandler = this.getDragHandler();
        if (dragHandler != null && dragHandler.mouseDragged(mouseX, mouseY, button)) return true;
        return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        PlayerDragHandler dragHandler = this.getDragHandler();
        if (dragHandler != null && dragHandler.mouseReleased(mouseX, mouseY, button)) return true;
        return super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double amount) {
        // On the manager page the room list consumes the scroll event only if it reports that it
        // scrolled.
        if (this.getPagination().getCurrentPage() == MANAGER && this.managerPage.scrollRooms(amount)) return true;
        return super.method_25401(mouseX, mouseY, amount);
    }

    @Override
    public boolean method_25422() {
        return false;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Escape on the settings page applies and closes the settings; on other pages the key goes
        // to the drag handler, then to super.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE && this.getPagination().getCurrentPage() >= SETTINGS) {
            this.closeSettings();
            return true;
        }
        PlayerDragHandler dragHandler = this.getDragHandler();
        if (dragHandler != null && dragHandler.keyPressed(keyCode)) return true;
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public void method_25393() {
        super.method_25393();

        RoomGroup group = RoomGroup.getCurrent();
        // The groups are compared by identity, so a new RoomGroup instance also triggers a
        // rebuild; returning at once keeps the pages of the old build from ticking.
        if (group != this.builtGroup || (group != null && group.isManager() != this.builtManager)) {
            // Group gained/lost/swapped -> rebuild the whole screen
            if (this.field_22787 != null) this.method_25423(this.field_22787, this.field_22789, this.field_22790);
            return;
        }

        // Pages tick before the manager's setup update and the match check, so they see this
        // tick's group state.
        for (GroupRoomPage page : this.pages) {
            page.tick();
        }

        // Manager keeps the shared match setup up to date
        if (group != null && group.isManager() && group.getSetup() != null)
            group.getSetup().update(group);

        // Group match started: jump into the room waiting screen
        if (group != null && !group.isManager() && PelbeBexClient.getOnlineMatch()
                .map(match -> match.getType() == MatchType.PRIVATE).orElse(false))
            openScreen(new PrivateRoomScreen(this, null, true));
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        PlayerDragHandler dragHandler = this.getDragHandler();
        // The drag handler is updated every frame before the background and widgets are drawn.
        if (dragHandler != null) dragHandler.update();

        this.method_25420(matrices);
        super.method_25394(matrices, mouseX, mouseY, delta);
    }
}
