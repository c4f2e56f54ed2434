/*
 * Starts the client with a username, without the TestClient extension. It checks three things: the
 * mod's class loader has the expected name, the first client entrypoint is the mod's class, and
 * the title screen can be cast to the invoker mixin interface. Reaching the invoker call without a
 * ClassCastException is itself the check that the mixin was applied.
 */
package com.pelbebex.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.pelbebex.client.mixin.gui.ScreenInvoker;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2583;
import net.minecraft.class_310;
import net.minecraft.class_442;
import net.minecraft.class_4587;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

class PelbeBexClientStartTest {
    @Test
    void startRunsTheEntrypointWithMixinsApplied() {
        class_310 client = Main.startClient(new String[]{"--username", "Steve"});

        // The client came up through the stand-in loader and ran the mod's entrypoint, and the
        // stand-in screens got the invoker mixin.
        assertEquals("fabric-stand-in", PelbeBexClient.class.getClassLoader().getName());
        // get(0) takes the first registered client entrypoint, so this holds only while the mod's
        // class is listed first.
        assertInstanceOf(PelbeBexClient.class, FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class).get(0));
        class_442 titleScreen = new class_442();
        client.method_1507(titleScreen);
        ((ScreenInvoker) titleScreen).ranked$renderTextHoverEffect(new class_4587(), class_2583.field_24360, 0, 0);
    }
}
