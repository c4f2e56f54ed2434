/*
 * Builds pagination page 3 by passing SettingsTabs the standard tab set plus the screen's
 * suppliers and callback for the settings being edited, for closing and for the title. Because
 * these are method references, the values are read from the screen each time they are used rather
 * than once at init.
 */
package com.pelbebex.client.gui.screen.match.room.group.page;

import com.pelbebex.client.gui.screen.match.room.group.GroupRoomScreen;
import com.pelbebex.client.gui.screen.match.room.settings.SettingsTabs;

public class GroupRoomSettingsPage extends GroupRoomPage {
    public GroupRoomSettingsPage(GroupRoomScreen screen) {
        super(screen);
    }

    @Override
    public void init() {
        SettingsTabs.install(this.screen, GroupRoomScreen.SETTINGS,
                SettingsTabs.standard(this.screen, this.screen::getEditingSettings),
                this.screen::getEditingSettings, this.screen::closeSettings, this.screen::getSettingsTitle);
    }
}
