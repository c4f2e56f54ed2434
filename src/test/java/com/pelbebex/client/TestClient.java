package com.pelbebex.client;

import static org.junit.jupiter.api.Assertions.fail;

import java.io.PrintStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import com.pelbebex.client.gui.screen.RankedMainScreen;
import com.pelbebex.client.gui.screen.match.room.group.RoomGroup;
import com.pelbebex.client.gui.screen.match.room.privateroom.PrivateRoomScreen;
import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.pelbebex.client.info.player.PlayerPermission;
import com.pelbebex.client.socket.SocketInstance;
import com.pelbebex.client.utils.UUIDUtils;

import net.minecraft.class_310;
import net.minecraft.class_2588;
import net.minecraft.class_327;
import net.minecraft.class_339;
import net.minecraft.class_364;
import net.minecraft.class_4069;
import net.minecraft.client.main.Console;
import net.minecraft.client.main.Main;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.extension.AfterAllCallback;
import org.junit.jupiter.api.extension.BeforeAllCallback;
import org.junit.jupiter.api.extension.BeforeEachCallback;
import org.junit.jupiter.api.extension.ExtensionContext;

import standin.gameserver.GameServer;

/**
 * The stand-in client connected to an in-process stand-in game server, and what tests read and do
 * with them. As a test class's extension it connects them for the class and resets before each test.
 */
public final class TestClient implements BeforeAllCallback, AfterAllCallback, BeforeEachCallback {
    public static final BlockingQueue<String> SERVER_CONSOLE = new LinkedBlockingQueue<>();
    // What the client prints: screens, toasts, chat lines, the Discord presence.
    public static final List<String> CLIENT_CONSOLE = Collections.synchronizedList(new ArrayList<>());
    private static final PrintStream STDOUT = System.out;
    private static GameServer server;
    public static class_310 client;

    /**
     * Starts a game server on the port of the setting (the build reserves a free one), whose API
     * answers from the game dir, and the client (once per run), and connects them.
     */
    @Override
    public void beforeAll(ExtensionContext context) throws Exception {
        System.setOut(new PrintStream(STDOUT, true) {
            @Override
            public void println(String line) {
                CLIENT_CONSOLE.add(line);
                super.println(line);
            }
        });
        // A client started by a test without this extension keeps retrying the setting's port;
        // that socket is closed before a server listens there.
        SocketInstance.getInstance().close();
        URI url = URI.create(PelbeBexClient.getServerUrl("http"));
        server = new GameServer(url.getPort(), FabricLoader.getInstance().getGameDir(), SERVER_CONSOLE::add);
        server.start();
        // The client connects to the setting's server as it starts; a client already started
        // connects again.
        boolean started = class_310.method_1551() != null;
        client = Main.startClient(new String[]{"--username", "Steve"});
        if (started) SocketInstance.getInstance().connect(url.toString());
        // What the client sends is held until its socket is connected; once this arrives, events
        // sent to the client reach the handlers as they were sent. The server's connect line may
        // come on either side of it.
        SocketInstance.getInstance().emit("t$connected");
        List<String> lines = new ArrayList<>();
        while (!lines.contains("[recv] t$connected []") || lines.stream().noneMatch(line -> line.startsWith("[connect]"))) {
            lines.add(serverLine("["));
        }
        SERVER_CONSOLE.clear();
    }

    @Override
    public void afterAll(ExtensionContext context) {
        SocketInstance.getInstance().close();
        server.stop();
        System.setOut(STDOUT);
    }

    /** No match, queue, group, permission or event, the session's own player, no world, no screen, no key held, nothing printed yet. */
    @Override
    public void beforeEach(ExtensionContext context) {
        PelbeBexClient.setCurrentQueue(null);
        PelbeBexClient.resetOnlinePlay();
        PelbeBexClient.PLAYER_PERMISSION = new PlayerPermission();
        PelbeBexClient.CURRENT_EVENT = null;
        PelbeBexClient.LOCAL_PLAYER = new OnlinePlayer(PelbeBexClient.LOCAL_PLAYER.getUUID(), "Steve");
        RoomGroup.clear();
        client.method_18099();
        client.method_1507(null);
        client.field_1774.held.clear();
        SERVER_CONSOLE.clear();
        CLIENT_CONSOLE.clear();
    }

    public static String id(String name) {
        return UUIDUtils.toString(UUID.nameUUIDFromBytes(name.getBytes()));
    }

    public static String me() {
        return UUIDUtils.toString(PelbeBexClient.LOCAL_PLAYER.getUUID());
    }

    public static String player(String name, boolean spectator) {
        return "{\"uuid\": \"" + (name.equals("Steve") ? me() : id(name)) + "\", \"nickname\": \"" + name + "\", \"spectator\": " + spectator + "}";
    }

    public static void send(String json) throws Exception {
        server.send(json);
    }

    /**
     * A match of the type with the players (Steve first), host and co-hosts named, the permission
     * JSON, flag word 1 and room name; the other option fields hold their defaults.
     */
    public static void init(MatchType type, String players, String host, String coHosts, String permission, int flag1, String roomName) throws Exception {
        init(type, players, host, coHosts, permission, option(flag1, roomName));
    }

    /** Sends m$init with the option fields given and ticks until the client holds the match. */
    public static OnlineMatch init(MatchType type, String players, String host, String coHosts, String permission, String option) throws Exception {
        PelbeBexClient.resetOnlinePlay();
        send("[\"m$init\", " + type.getID() + ", \"AB12CD34\", [" + players + "], \"" + host + "\", \"" + coHosts + "\", \"key\", 8, \"" + permission.replace("\"", "\\\"")
                + "\", [], " + option + "]");
        until(() -> PelbeBexClient.getOnlineMatch().isPresent());
        Console.tick();
        return PelbeBexClient.getOnlineMatch().get();
    }

    /** Opens a new private room as its host, with Alex in it. */
    public static void openRoom(String permission) throws Exception {
        PrivateRoomScreen.makeQueue(client, RankedMainScreen.create(), null);
        serverLine("[recv] p$queue");
        init(MatchType.PRIVATE, player("Steve", false) + ", " + player("Alex", false), me(), "", permission, 0, "");
        until(() -> shown("Alex"));
    }

    /** The option fields of m$init and m$update. */
    public static String option(int flag1, String roomName) {
        return "\"\", \"\", \"\", \"\", false, 0, 0, " + flag1 + ", \"ANY\", \"\", \"" + roomName + "\", \"\", 0, 0, 0, 0, 0, 5, 0, 0, \"default\", 3, 0";
    }

    /** Ticks the client until the condition holds; socket events arrive on their own thread. */
    public static void until(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) fail("timed out");
            Console.tick();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static boolean shown(String text) {
        return Console.frameText().contains(text);
    }

    /** The next line the server prints that starts with the prefix; the lines before it are dropped. */
    public static String serverLine(String prefix) throws InterruptedException {
        for (String line; (line = SERVER_CONSOLE.poll(10, TimeUnit.SECONDS)) != null; ) {
            if (line.startsWith(prefix)) return line;
        }
        return fail("no server line " + prefix);
    }

    public static String t(String key, Object... args) {
        return new class_2588(key, args).getString();
    }

    /** Every widget on the screen, inside lists and pages too. */
    public static List<class_339> widgets() {
        return elements().stream().filter(e -> e instanceof class_339).map(e -> (class_339) e).toList();
    }

    /** Every element on the screen and, depth first, inside it. */
    public static List<class_364> elements() {
        return elements(client.field_1755.method_25396(), new ArrayList<>());
    }

    private static List<class_364> elements(List<? extends class_364> children, List<class_364> found) {
        for (class_364 element : new ArrayList<>(children)) {
            if (found.contains(element)) continue;
            found.add(element);
            if (element instanceof class_4069 parent) elements(parent.method_25396(), found);
        }
        return found;
    }

    private static class_327.Drawn drawn(String text) {
        synchronized (client.field_1772.drawn) {
            return client.field_1772.drawn.stream().filter(d -> d.text().equals(text)).findFirst().orElseGet(() -> fail("not drawn: " + text));
        }
    }

    /** The visible widget under the text drawn in the last frame. */
    public static class_339 at(String text) {
        class_327.Drawn d = drawn(text);
        return widgets().stream().filter(w -> w.field_22764 && w.field_22760 <= d.x() && d.x() < w.field_22760 + w.method_25368() && w.field_22761 <= d.y() && d.y() < w.field_22761 + w.method_25364())
                .reduce((first, second) -> second).orElseGet(() -> fail("no widget at " + text));
    }

    /** The visible widget on the row of the drawn label, right of it. */
    public static class_339 beside(String label) {
        class_327.Drawn d = drawn(label);
        return widgets().stream().filter(w -> w.field_22764 && w.field_22760 > d.x() && w.field_22761 <= d.y() && d.y() < w.field_22761 + w.method_25364())
                .findFirst().orElseGet(() -> fail("nothing beside " + label));
    }

    public static void clickText(String text, boolean shift) {
        click(at(text), shift);
    }

    public static void click(class_339 widget, boolean shift) {
        if (shift) client.field_1774.held.add(340);
        Console.run("click " + (widget.field_22760 + widget.method_25368() / 2) + " " + (widget.field_22761 + widget.method_25364() / 2));
        client.field_1774.held.remove(340);
    }
}
