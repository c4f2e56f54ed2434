/*
 * Drives the group room screens: the manager page, the settings page, JSON export and import, and
 * results. Tests send group messages with send and assert on the lines the server records, read
 * through serverLine. openManager loads group ABC from one g$info message holding both members and
 * rooms. It waits until RoomGroup.getCurrent() reports that many rooms, then ticks so the frame
 * reflects them. Click coordinates point at widgets in that layout, so tests wait with until for
 * the text they rely on before clicking.
 */
package com.pelbebex.client.gui.screen.match.room.group;

import static com.pelbebex.client.TestClient.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.TestClient;
import com.pelbebex.client.gui.screen.MatchMenuScreen;
import com.pelbebex.client.gui.screen.RankedMainScreen;
import com.pelbebex.client.info.player.PlayerPermission;
import com.pelbebex.client.utils.UUIDUtils;

import net.minecraft.client.main.Console;

import net.fabricmc.loader.api.FabricLoader;

@ExtendWith(TestClient.class)
class GroupRoomScreenTest {
    private static final String ALEX = id("Alex"), KIM = id("Kim"), LEE = id("Lee"), BOB = id("Bob");

    // The match the results fetch from the API, which the stand-in server answers from the game dir.
    @BeforeAll
    static void writeMatch() throws Exception {
        // Written once for the class to the game dir's matches folder, under the match id M1 that
        // g$result later names.
        Path matches = Files.createDirectories(FabricLoader.getInstance().getGameDir().resolve("matches"));
        // Alex and Bob are the match's players, with one completion recorded for Bob.
        Files.writeString(matches.resolve("M1.json"), "{\"players\": [" + player("Alex", false) + ", " + player("Bob", false) + "], \"completions\": [{\"uuid\": \"" + BOB + "\"}]}");
    }

    @Test
    void managerPageFollowsGroupEventsAndSendsItsButtons() throws Exception {
        PelbeBexClient.PLAYER_PERMISSION = PlayerPermission.of("{\"advancedSpectator\": true}");
        client.method_1507(new MatchMenuScreen(RankedMainScreen.create()));
        Console.run("click 108 120");
        assertInstanceOf(GroupRoomScreen.class, client.field_1755);
        // The menu click queues for a group, sent as p$queue [6,"",0].
        assertEquals("[recv] p$queue [6,\"\",0]", serverLine("[recv]"));
        until(() -> shown(t("projectelo.text.group.waiting_server")));

        // Loading the group makes the screen ask for default settings, which is the next server
        // line.
        openManager(2);
        assertEquals("[recv] g$default_settings []", serverLine("[recv]"));
        // "Waiting  2" counts Kim and Lee, the two members in no room.
        until(() -> Console.frameText().containsAll(List.of("Room 1", "Room 2", "Alex", "Kim", "Lee", "Waiting  2")));
        send("[\"g$room_info\", \"ABC\", \"Finals\", 3, 2]");
        until(() -> shown("Finals"));
        // The state is keyed by room id ABC1, the group id plus the room number.
        send("[\"g$state\", \"ABC1\", \"running\"]");
        until(() -> shown(t("projectelo.text.group.state.running")));

        // Bottom bar: create one room, end all; room 2's card: start; Kim's row: kick.
        Console.run("click 52 224");
        assertEquals("[recv] g$create []", serverLine("[recv]"));
        Console.run("click 76 224");
        assertEquals("[recv] g$force_end_all []", serverLine("[recv]"));
        send("[\"g$move\", \"" + KIM + "\", \"ABC2\"]");
        // Waits until the move reaches the group model, then ticks so room 2's card is drawn with
        // its start button where the click expects it.
        until(() -> RoomGroup.getCurrent().findRoom(UUIDUtils.fromString(KIM)) != null);
        Console.tick();
        Console.run("click 397 75");
        assertEquals("[recv] g$start [\"ABC2\"]", serverLine("[recv]"));
        Console.run("click 138 54");
        // With Kim now in room 2, the expected kick is Lee's, sent with false.
        assertEquals("[recv] g$kick [\"" + LEE + "\",false]", serverLine("[recv]"));

        // Another group's counts make this client a waiting member of it.
        send("[\"g$room_info\", \"XYZ\", \"Cup\", 5, 2]");
        // The counts text takes 5 and 2 from g$room_info; g$pcount 6 then changes only the first
        // number.
        until(() -> shown(t("projectelo.text.group.counts", 5, 2)));
        assertTrue(Console.frameText().containsAll(List.of("Cup", t("projectelo.text.group.waiting_host"))));
        send("[\"g$pcount\", 6]");
        until(() -> shown(t("projectelo.text.group.counts", 6, 2)));
    }

    @Test
    void draggingAPlayerMovesOrParksThem() throws Exception {
        openManager(2);
        until(() -> shown("Kim"));
        // Kim's waiting row dragged onto room 1's card.
        Console.run("press 40 52");
        // The drag runs from (40,52) to (200,40), well beyond a four-pixel move, so the release is
        // a drop onto room 1's card.
        Console.run("drag 200 40");
        Console.run("release 200 40");
        // The prefix makes serverLine skip any other recorded lines until a g$move.
        assertEquals("[recv] g$move [\"" + KIM + "\",\"ABC1\"]", serverLine("[recv] g$move"));
        // Alex's row in room 1 dragged back onto the waiting card.
        Console.run("press 200 50");
        Console.run("drag 60 150");
        Console.run("release 60 150");
        assertEquals("[recv] g$park [\"" + ALEX + "\"]", serverLine("[recv] g$park"));
        // A click selects Lee, a click on room 2 moves the selection there.
        Console.run("click 40 70");
        Console.run("click 200 80");
        assertEquals("[recv] g$move [\"" + LEE + "\",\"ABC2\"]", serverLine("[recv] g$move"));
    }

    @Test
    void jsonScreenExportsAndAnImportedSetupIsApplied() throws Exception {
        Path groups = PelbeBexClient.GLOBAL_PATH.resolve("groups");
        // Removed first, so each file checked below must have been written in this run.
        FileUtils.deleteDirectory(groups.toFile());
        openManager(3);
        until(() -> shown("Room 3"));
        Console.run("click 30 14");
        assertInstanceOf(GroupRoomJsonScreen.class, client.field_1755);
        // These three clicks produce what is checked below: the live export, example.json,
        // settings.json, and the opened groups folder.
        Console.run("click 213 100");
        Console.run("click 213 124");
        Console.run("click 213 148");
        // The file name joins group id ABC, the one player in a room (Alex) and the three rooms.
        JsonObject live = read(groups.resolve("ABC_1players_3rooms.json"));
        assertEquals(3, live.getAsJsonArray("rooms").size());
        // Each exported player is an object holding its uuid and name.
        assertEquals("{\"uuid\":\"" + ALEX + "\",\"name\":\"Alex\"}", live.getAsJsonArray("rooms").get(0).getAsJsonObject().getAsJsonArray("players").get(0).toString());
        assertEquals("Example Group", read(groups.resolve("example.json")).get("name").getAsString());
        assertEquals("integer", read(groups.resolve("settings.json")).getAsJsonObject("timeLimit").get("type").getAsString());
        assertTrue(CLIENT_CONSOLE.contains("[open] " + groups));

        // The import button asks for the file through a native dialog; the dialog hands its file
        // to importJson, as here.
        send("[\"g$default_settings\", " + option(0, "") + "]");
        // Import uses the template option, so the test first waits for the default settings. The
        // clear makes serverLine start at the import's first message.
        until(() -> RoomGroup.getCurrent().getTemplateOption() != null);
        SERVER_CONSOLE.clear();
        // Room players may be bare uuid strings or uuid-name objects; both forms appear here.
        GroupSetup.importJson("{\"name\": \"Cup\", \"settings\": {\"timeLimit\": 1200}, \"rooms\": [{\"players\": [\"" + KIM + "\"]},"
                + " {\"players\": [{\"uuid\": \"" + ALEX + "\", \"name\": \"Alex\"}], \"settings\": {\"completions\": 2}}]}", "cup.json");
        assertEquals("[recv] g$name [\"Cup\"]", serverLine("[recv]"));
        // The setup has two rooms against three live ones, so ABC3 is removed.
        assertEquals("[recv] g$remove [\"ABC3\"]", serverLine("[recv]"));
        // Group-wide settings go to all rooms first, then room 2's own completions.
        assertTrue(serverLine("[recv]").startsWith("[recv] g$edit_room_all ["));
        assertTrue(serverLine("[recv]").startsWith("[recv] g$edit_room [\"ABC2\","));
        assertEquals("[recv] g$move [\"" + KIM + "\",\"ABC1\"]", serverLine("[recv]"));
        assertEquals("[recv] g$move [\"" + ALEX + "\",\"ABC2\"]", serverLine("[recv]"));
        // Room 1 takes the group time limit 1200; room 2 keeps that and adds completions 2.
        assertEquals(1200, RoomGroup.getCurrent().getRooms().get(0).getOption().getTimeLimit());
        assertEquals(2, RoomGroup.getCurrent().getRooms().get(1).getOption().getCompletions());
        until(() -> shown(t("projectelo.text.group.imported", "cup.json")));
    }

    @Test
    void settingsPageEditsAllRoomsOrOne() throws Exception {
        openManager(2);
        send("[\"g$default_settings\", " + option(0, "") + "]");
        until(() -> RoomGroup.getCurrent().getTemplateOption() != null);
        GroupRoomScreen screen = (GroupRoomScreen) client.field_1755;
        Console.tick();
        Console.run("click 100 224");
        // The bottom-bar click at (100,224) switches the pagination to SETTINGS.
        assertEquals(GroupRoomScreen.SETTINGS, screen.getPagination().getCurrentPage());
        Console.tick();
        assertTrue(shown(t("projectelo.title.group.edit_all")));
        // "15:00" is 15 × 60 = 900 s, the value every room must hold after saving.
        editTimeLimit("15:00");
        // Leaving the page returns to MANAGER and sends the edit for all rooms.
        Console.run("click 393 15");
        assertEquals(GroupRoomScreen.MANAGER, screen.getPagination().getCurrentPage());
        assertTrue(serverLine("[recv] g$edit").startsWith("[recv] g$edit_room_all ["));
        RoomGroup.getCurrent().getRooms().forEach(room -> assertEquals(900, room.getOption().getTimeLimit()));

        // Room 1's pencil edits that room alone.
        Console.tick();
        Console.run("click 209 37");
        Console.tick();
        assertTrue(shown(t("projectelo.title.group.edit_room", "1")));
        editTimeLimit("10:00");
        // This key closes the room editor and sends the single-room edit: "10:00" gives room 1 600
        // s, while room 2 keeps 900.
        Console.run("key 256");
        assertTrue(serverLine("[recv] g$edit").startsWith("[recv] g$edit_room [\"ABC1\","));
        assertEquals(600, RoomGroup.getCurrent().getRooms().get(0).getOption().getTimeLimit());
        assertEquals(900, RoomGroup.getCurrent().getRooms().get(1).getOption().getTimeLimit());
    }

    @Test
    void resultsListFinishedRoomsWithNamesFromTheApi() throws Exception {
        openManager(2);
        until(() -> shown("Room 1"));
        Console.run("click 304 224");
        assertInstanceOf(GroupRoomResultsScreen.class, client.field_1755);
        until(() -> shown(t("projectelo.text.group.no_matches")));
        // Names come from M1.json; 754321 ms is drawn as 12:34.321.
        send("[\"g$result\", \"ABC1\", \"" + ALEX + "\", 754321, \"M1\"]");
        until(() -> Console.frameText().containsAll(List.of("Room 1", "Alex", "Bob", "12:34.321")));
        // A draw has no winner.
        send("[\"g$result\", \"ABC2\", null, 600000, \"M1\"]");
        // 600000 ms is exactly 10 minutes, drawn as 10:00.000.
        until(() -> Console.frameText().containsAll(List.of("Room 2", "10:00.000")));
    }

    // Alex in room 1, the other rooms empty, Kim and Lee waiting; this client manages the group.
    private static void openManager(int rooms) throws Exception {
        // Keeps a GroupRoomScreen that is already open, as after the first test's menu click,
        // instead of replacing it.
        if (!(client.field_1755 instanceof GroupRoomScreen)) client.method_1507(new GroupRoomScreen(RankedMainScreen.create()));
        // Room 1 lists member index 0 (Alex); rooms 2 to n get empty lists.
        StringBuilder list = new StringBuilder("[\"ABC1\", [0], [0]]");
        for (int i = 2; i <= rooms; i++) list.append(", [\"ABC").append(i).append("\", [], []]");
        send("[\"g$info\", \"ABC\", [" + player("Alex", false) + ", " + player("Kim", false) + ", " + player("Lee", false) + "], [" + list + "]]");
        // getCurrent() is null until g$info is applied, hence the null check before counting
        // rooms.
        until(() -> RoomGroup.getCurrent() != null && RoomGroup.getCurrent().getRooms().size() == rooms);
        Console.tick();
    }

    // The time limit field of the General tab, cleared and typed over.
    private static void editTimeLimit(String time) {
        Console.run("click 352 157");
        Console.run("key 341 65");
        Console.run("type " + time);
    }

    private static JsonObject read(Path file) throws Exception {
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    }
}
