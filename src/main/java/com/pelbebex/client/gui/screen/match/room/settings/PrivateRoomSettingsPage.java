/*
 * Connects the private room screen to the shared settings tabs, supplying the current online match
 * as RoomSettings each time the supplier is called.
 */
package com.pelbebex.client.gui.screen.match.room.settings;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.gui.screen.match.room.privateroom.PrivateRoomScreen;
import com.pelbebex.client.gui.screen.match.room.privateroom.page.PrivateRoomPage;
import com.pelbebex.client.info.match.online.RoomSettings;

import java.util.List;
import java.util.function.Supplier;

public class PrivateRoomSettingsPage extends PrivateRoomPage {
    public PrivateRoomSettingsPage(PrivateRoomScreen screen) {
        super(screen);
    }

    @Override
    public void init() {
        // Gives null when there is no online match.
        Supplier<RoomSettings> settings = () -> PelbeBexClient.getOnlineMatch().orElse(null);
        List<SettingsLayout> tabs = SettingsTabs.standard(this.screen, settings);
        SettingsTabs.install(this.screen, PrivateRoomScreen.SETTINGS_GENERAL, tabs, settings, this.screen::closeOption, this.screen::getTitleText);
    }
}
