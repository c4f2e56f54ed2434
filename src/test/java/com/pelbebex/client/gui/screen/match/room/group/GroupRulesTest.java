/*
 * Tests group setup settings and the player drag handler without opening a screen.
 * Main.startClient runs once for the class. The settings test turns a MatchOption into JSON with
 * GroupSetupSettings.all and diff, turns it back with apply, and checks the error text for bad
 * input. The drag tests build a three-room group through RoomGroup.getOrCreate and applyInfo, then
 * feed mouse events to a PlayerDragHandler whose rows and drop target come from handler().
 * RoomGroup.clear after each test means getOrCreate("T") starts from an empty group every time.
 */
package com.pelbebex.client.gui.screen.match.room.group;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelbebex.client.info.BotDifficulty;
import com.pelbebex.client.info.match.online.MatchFlag;
import com.pelbebex.client.info.match.online.MatchOption;
import com.pelbebex.client.info.match.online.gamemode.MostPercentGameMode;
import com.pelbebex.client.utils.UUIDUtils;
import com.redlimerl.speedrunigt.timer.category.RunCategories;

import net.minecraft.client.main.Main;

class GroupRulesTest {
    /**
     * Fixed UUIDs, so the handler's rows match the group's members.
     */
    private static final UUID A = new UUID(0, 11), B = new UUID(0, 12), C = new UUID(0, 13);

    @BeforeAll
    static void start() {
        Main.startClient(new String[0]);
    }

    @AfterEach
    void clear() {
        RoomGroup.clear();
    }

    @Test
    void settingsSurviveTheRoundTripAndTheDiffHoldsOnlyChanges() {
        MatchOption option = new MatchOption();
        option.setCategory(RunCategories.ENTER_NETHER);
        option.setTimeLimit(1200);
        option.setFakePlayerLevel(BotDifficulty.HARD);
        option.setGameMode(new MostPercentGameMode());
        option.getSeedType().setFlagValue(0b101);
        option.getFlag().setFlag(MatchFlag.Type.HARDCORE, true);

        MatchOption copy = new MatchOption();
        GroupSetupSettings.apply(copy, GroupSetupSettings.all(option));
        // all() carries every setting, so applying it to a default option yields an equal copy.
        assertEquals(option, copy);

        JsonObject diff = GroupSetupSettings.diff(new MatchOption(), option);
        // The diff keys differ from the setter names: the bot level and the seed-type flags appear
        // as botLevel and overworldTypes.
        assertEquals(Set.of("category", "timeLimit", "botLevel", "gameMode", "overworldTypes", "hardcore"), diff.keySet());
        MatchOption fromDefault = new MatchOption();
        GroupSetupSettings.apply(fromDefault, diff);
        assertEquals(option, fromDefault);
        // Equal options give an empty diff.
        assertEquals(0, GroupSetupSettings.diff(option, copy).size());

        // Bad keys and values name themselves.
        assertEquals("unknown setting \"speed\"", assertThrows(IllegalArgumentException.class,
                () -> GroupSetupSettings.apply(new MatchOption(), json("{\"speed\": 1}"))).getMessage());
        assertEquals("invalid value for \"timeLimit\"", assertThrows(IllegalArgumentException.class,
                () -> GroupSetupSettings.apply(new MatchOption(), json("{\"timeLimit\": null}"))).getMessage());
        assertEquals("unknown value \"castle\"", assertThrows(IllegalArgumentException.class,
                () -> GroupSetupSettings.apply(new MatchOption(), json("{\"overworldTypes\": [\"castle\"]}"))).getMessage());
    }

    @Test
    void aPressBecomesADragPastFourPixelsOrAQuarterSecond() throws InterruptedException {
        group();
        PlayerDragHandler handler = handler();
        handler.mouseClicked(10, 5, 0);
        // A move of 2 px on each axis stays a press; one more pixel on x, at (13,7), starts the
        // drag.
        handler.mouseDragged(12, 7, 0);
        assertFalse(handler.isDragging());
        handler.mouseDragged(13, 7, 0);
        assertTrue(handler.isDragging());
        handler.mouseReleased(13, 7, 0);
        assertFalse(handler.isDragging());

        handler.mouseClicked(10, 5, 0);
        // Right after the press, update leaves it a press. After 260 ms, past a quarter second,
        // update alone starts a drag without any movement.
        handler.update();
        assertFalse(handler.isDragging());
        Thread.sleep(260);
        handler.update();
        assertTrue(handler.isDragging());
    }

    @Test
    void pruneDropsPlayersWhoLeftOrWentInGame() {
        RoomGroup group = group();
        PlayerDragHandler handler = handler();
        // A plain click selects B, who then leaves the group.
        handler.mouseClicked(10, 25, 0);
        handler.mouseReleased(10, 25, 0);
        assertTrue(handler.isSelected(B));
        group.removeMember(B);
        handler.prune(group);
        assertFalse(handler.isSelected(B));

        // C is selected while A is dragged; A's room starting ends the drag, C stays selected.
        handler.mouseClicked(10, 45, 0);
        handler.mouseReleased(10, 45, 0);
        // (10,5) is in A's row; the 20 px move on x turns the press into a drag.
        handler.mouseClicked(10, 5, 0);
        handler.mouseDragged(30, 5, 0);
        assertTrue(handler.isDragging());
        // T1 holds A, so its start ends the drag. T3 holds C, so its counting state later drops
        // C's selection.
        group.setState("T1", "running");
        handler.prune(group);
        assertFalse(handler.isDragging());
        assertTrue(handler.isSelected(C));
        group.setState("T3", "counting");
        handler.prune(group);
        assertFalse(handler.isSelected(C));
    }

    private static RoomGroup group() {
        RoomGroup group = RoomGroup.getOrCreate("T");
        group.applyInfo(JsonParser.parseString("[" + member(A, "A") + "," + member(B, "B") + "," + member(C, "C") + "]").getAsJsonArray(),
                JsonParser.parseString("[[\"T1\",[0],[]],[\"T2\",[1],[]],[\"T3\",[2],[]]]").getAsJsonArray());
        return group;
    }

    // Rows for A, B and C stacked 20 px apart; room T2 is the only drop target, far below them.
    private static PlayerDragHandler handler() {
        List<PlayerDragHandler.Area> rows = List.of(PlayerDragHandler.Area.player(A, 0, 0, 100, 10),
                PlayerDragHandler.Area.player(B, 0, 20, 100, 10), PlayerDragHandler.Area.player(C, 0, 40, 100, 10));
        List<PlayerDragHandler.Area> targets = List.of(PlayerDragHandler.Area.room("T2", 0, 200, 100, 50));
        // Rows and targets are passed as suppliers, so the handler reads the lists each time it
        // needs them.
        return new PlayerDragHandler(null, () -> rows, () -> targets);
    }

    private static String member(UUID uuid, String name) {
        return "{\"uuid\": \"" + UUIDUtils.toString(uuid) + "\", \"nickname\": \"" + name + "\"}";
    }

    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }
}
