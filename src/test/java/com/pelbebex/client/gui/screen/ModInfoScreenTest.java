/*
 * Drives the mod-info screen through console commands and checks its link buttons, its Back path
 * and its credits, which show only while hovered. Before each test, two clicks lead from class_442
 * to the info screen. Each link's effect is read from CLIENT_CONSOLE as an "[open] url" line.
 * Screen changes are checked by the type held in client.field_1755. Hover text is read from
 * Console.frameText() after Console.tick() draws a frame, so the cursor is moved with drag before
 * each tick.
 */
package com.pelbebex.client.gui.screen;

import static com.pelbebex.client.TestClient.CLIENT_CONSOLE;
import static com.pelbebex.client.TestClient.client;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.TestClient;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.minecraft.class_442;
import net.minecraft.client.main.Console;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

@ExtendWith(TestClient.class)
class ModInfoScreenTest {
    @BeforeEach
    void openInfoFromTheTitleScreen() {
        client.method_1507(new class_442());
        // The title screen's button, then the main screen's Mod Info (scaled screen 427x240).
        Console.run("click 213 94");
        assertInstanceOf(RankedMainScreen.class, client.field_1755);
        Console.run("click 213 130");
        assertInstanceOf(ModInfoScreen.class, client.field_1755);
    }

    @Test
    void linksOpenTheirUrlsAndBackReturnsToTheMainScreen() {
        // Five of the six expected URLs are built from the client's http server URL, so the checks
        // follow whatever address the client is set to.
        String server = PelbeBexClient.getServerUrl("http");
        String[][] links = {
                {"300 118", server + "/translations"}, {"130 118", server + "/privacy"},
                {"130 142", "https://discord.project.example/"}, {"300 142", server + "/guidelines"},
                {"130 166", server + "/twitter"}, {"300 166", server + "/licenses"}};
        for (String[] link : links) {
            // Cleared before each click so a line left by an earlier link can't satisfy this
            // link's check.
            CLIENT_CONSOLE.clear();
            Console.run("click " + link[0]);
            assertTrue(CLIENT_CONSOLE.contains("[open] " + link[1]), link[1] + " in " + CLIENT_CONSOLE);
            // Opening a link leaves the info screen in place.
            assertInstanceOf(ModInfoScreen.class, client.field_1755);
        }

        Console.run("click 213 206");
        assertInstanceOf(RankedMainScreen.class, client.field_1755);
        // The main screen's own Back leads out of the mod, to the title screen.
        Console.run("click 213 166");
        assertInstanceOf(class_442.class, client.field_1755);
    }

    @Test
    void creditsShowOnlyWhileHoveredAndTheVersionIsTheModsOwn() throws Exception {
        String version;
        // The expected version is read from the bundled fabric.mod.json, so the check follows the
        // mod's own version field.
        try (InputStreamReader json = new InputStreamReader(PelbeBexClient.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            version = JsonParser.parseReader(json).getAsJsonObject().get("version").getAsString();
        }
        // Parks the cursor in a corner, away from the credits button, so the frame drawn by the
        // tick has no hover text.
        Console.run("drag 5 5");
        Console.tick();
        assertTrue(Console.frameText().contains("Version : " + version));
        assertFalse(Console.frameText().contains("- Developers"));

        Console.run("drag 213 98");
        Console.tick();
        assertTrue(Console.frameText().contains("- Developers"));
        assertTrue(Console.frameText().contains("- All closed beta players"));
        // Clicking the credits button does nothing.
        Console.run("click 213 98");
        assertInstanceOf(ModInfoScreen.class, client.field_1755);
        // An empty list of "[open]" lines shows the credits click opened nothing.
        assertEquals(List.of(), CLIENT_CONSOLE.stream().filter(line -> line.startsWith("[open]")).toList());
    }
}
