/*
 * Tests the room settings screen and its presets through the test client. The tabs edit the match
 * options, and closing the screen sends at most one p$edit_room. Presets are exported as .rsp
 * files under the presets folder, then listed, applied and deleted. MatchPresets.apply skips
 * fields the current permissions do not allow. The folder is removed before each test, so every
 * test starts in the "No presets yet." state.
 */
package com.pelbebex.client.gui.screen.match.room.settings;

import static com.pelbebex.client.TestClient.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.TestClient;
import com.pelbebex.client.info.match.MatchPreset;
import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.match.online.MatchOption;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.info.match.online.OnlineQueue;
import com.pelbebex.client.info.player.PlayerPermission;

import net.minecraft.class_339;
import net.minecraft.client.main.Console;

@ExtendWith(TestClient.class)
class RoomSettingsTest {
    private static final File PRESETS = PelbeBexClient.GLOBAL_PATH.resolve("presets").toFile();

    @BeforeEach
    void deletePresets() throws Exception {
        // Commons IO returns without error when the folder does not exist, so this also works on a
        // first run.
        FileUtils.deleteDirectory(PRESETS);
    }

    @Test
    void tabsEditTheRoomAndClosingSendsOneEditOnlyAfterAChange() throws Exception {
        // This first open and close changes nothing. If it sent an edit, that line would come
        // first and break the payload assert below.
        openRoom("{}");
        clickText(t("projectelo.button.settings"), false);
        Console.tick();
        clickText(t("gui.done"), false);
        Console.tick();

        // General: chat mode, votes and time limit; Category: High%; Game Mode: the next mode.
        clickText(t("projectelo.button.settings"), false);
        Console.tick();
        clickText(t("projectelo.option.chat_available_members.all"), false);
        type(beside(t("projectelo.text.vote_count")), "3");
        type(beside(t("projectelo.text.match_time_limit") + " (" + t("projectelo.text.time_format") + ")"), "10:00");
        clickText(t("projectelo.button.category"), false);
        Console.tick();
        click(beside(t("speedrunigt.option.timer_category.high")), false);
        clickText(t("projectelo.button.gameMode"), false);
        Console.tick();
        clickText(t("projectelo.button.gameMode") + " : " + t("projectelo.text.gamemode.default"), false);
        Console.tick();
        assertTrue(shown(t("projectelo.text.eliminate_players")));
        clickText(t("gui.done"), false);

        // Expected values: HIGH from the category, 3 votes, and 600 for 10:00 (10 × 60 seconds).
        // The game-mode data string is escaped because it sits inside a JSON string.
        assertEquals("[recv] p$edit_room [null,null,null,null,0,0,\"HIGH\",\"\",\"\",\"\",8,3,0,600,0,5,0,0,\"most_percent:"
                + PelbeBexClient.getOnlineMatch().get().getOption().getGameMode().toDataString().replace("\"", "\\\"") + "\",-1,3,1]", serverLine("[recv]"));
        // Nothing else arrives within 300 ms, so the close sent exactly one edit.
        assertNull(SERVER_CONSOLE.poll(300, TimeUnit.MILLISECONDS));
    }

    @Test
    void presetIsExportedListedAppliedAndDeletedByTwoShiftClicks() throws Exception {
        openRoom("{}");
        OnlineMatch match = PelbeBexClient.getOnlineMatch().get();
        clickText(t("projectelo.button.settings"), false);
        Console.tick();
        clickText(t("projectelo.button.preset"), false);
        Console.tick();
        assertTrue(Console.frameText().stream().anyMatch(line -> line.startsWith("No presets yet.")));

        type(at("My Preset Name..."), "Speedy");
        clickText(t("projectelo.button.export"), false);
        File file = new File(PRESETS, "Speedy.rsp");
        // The export names the file after the typed name and writes that name into the JSON.
        assertEquals("Speedy", MatchPreset.fromJsonLatest(FileUtils.readFileToString(file, "UTF-8")).getName());
        // Two ticks pass before the new entry and its author show in the list.
        Console.tick();
        Console.tick();
        assertTrue(shown("Speedy") && shown("by Steve"));

        // The exported preset captured chat mode 0, so setting 2 here and then applying must bring
        // it back to 0.
        match.getOption().setChatMode(2);
        clickText(t("projectelo.button.apply"), false);
        assertEquals(0, match.getOption().getChatMode());
        Console.tick();
        assertTrue(CLIENT_CONSOLE.contains("[toast] " + t("projectelo.text.preset_applied_success")));

        // The first shifted press only asks for confirmation and the file stays; the second one
        // deletes it.
        clickText(t("projectelo.button.apply"), true);
        Console.tick();
        assertTrue(shown(t("projectelo.text.confirm_delete_click_twice")) && file.exists());
        clickText(t("projectelo.button.apply"), true);
        Console.tick();
        assertFalse(file.exists());
        assertTrue(Console.frameText().stream().anyMatch(line -> line.startsWith("No presets yet.")));
    }

    @Test
    void presetKeepsTheSeedTypesAndBotWithoutTheirPermissions() throws Exception {
        MatchOption room = new MatchOption();
        room.getSeedType().setFlagValue(1);
        room.getBastionType().setFlagValue(2);
        // Seed type 1 and bastion type 2 are the room's values, so the skipped fields can be told
        // apart from the preset's 4 and 8.
        OnlineMatch match = new OnlineMatch(MatchType.PRIVATE, "AB12CD34", List.of(), null, Set.of(), "key", 8, null, room, new OnlineQueue(MatchType.PRIVATE));
        MatchOption saved = new MatchOption();
        saved.getSeedType().setFlagValue(4);
        saved.getBastionType().setFlagValue(8);
        saved.setAvailableFakePlayer(true);
        saved.setChatMode(2);
        MatchPreset preset = new MatchPreset("Steve", "Seeds", saved);

        // With no permissions, seed type, bastion type and the bot keep the room's values, while
        // chat mode, which needs no permission, takes the preset's 2.
        MatchPresets.apply(preset, match);
        assertEquals(1, match.getOption().getSeedType().getFlagValue());
        assertEquals(2, match.getOption().getBastionType().getFlagValue());
        assertFalse(match.getOption().isAvailableFakePlayer());
        assertEquals(2, match.getOption().getChatMode());

        // With customSeedType and activePrivateRoomBot granted, the same preset now overwrites all
        // three.
        PelbeBexClient.PLAYER_PERMISSION = PlayerPermission.of("{\"customSeedType\": true, \"activePrivateRoomBot\": true}");
        MatchPresets.apply(preset, match);
        assertEquals(4, match.getOption().getSeedType().getFlagValue());
        assertEquals(8, match.getOption().getBastionType().getFlagValue());
        assertTrue(match.getOption().isAvailableFakePlayer());
    }

    /** Replaces a field's text by what is typed. */
    private static void type(class_339 field, String text) {
        // Clicking first focuses the field. The key command before typing makes the typed text
        // replace the field's old contents.
        click(field, false);
        Console.run("key 341 65");
        Console.run("type " + text);
        Console.tick();
    }
}
