/*
 * The mod's client entrypoint. It holds the mod-wide state and services that the screens, listeners
 * and mixins read statically, and sets the mod's parts going when the game client starts.
 */
package com.pelbebex.client;

import java.nio.file.Path;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.gui.screen.MatchMenuScreen;
import com.pelbebex.client.gui.screen.RankedMainScreen;
import com.pelbebex.client.gui.screen.match.room.group.GroupListeners;
import com.pelbebex.client.gui.screen.match.room.privateroom.PrivateRoomListeners;
import com.pelbebex.client.gui.screen.match.room.privateroom.PrivateRoomScreen;
import com.pelbebex.client.info.EventInfo;
import com.pelbebex.client.info.match.online.MatchOption;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.info.match.online.OnlineQueue;
import com.pelbebex.client.info.match.online.gamemode.GameMode;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.pelbebex.client.info.player.PlayerPermission;
import com.pelbebex.client.socket.SocketInstance;
import com.pelbebex.client.utils.UUIDUtils;
import com.pelbebex.client.world.entity.PiglinBarterStat;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.class_2378;
import net.minecraft.class_310;
import net.minecraft.class_320;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jetbrains.annotations.Nullable;

public class PelbeBexClient implements ClientModInitializer {
    public static final String MOD_ID = "pelbebex";
    public static final Logger LOGGER = LogManager.getLogger("PelbeBex");
    // Game modes are written with their type and read back as that mode; UUIDs in the server's form.
    public static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(GameMode.class, new GameMode.Adapter())
            .registerTypeAdapter(UUID.class, UUIDUtils.GSON_ADAPTER)
            .create();
    public static final ExecutorService THREAD_EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "PelbeBex Worker");
        thread.setDaemon(true);
        return thread;
    });
    public static final Path GLOBAL_PATH = FabricLoader.getInstance().getGameDir().resolve(MOD_ID);
    public static final ModContainer MOD_CONTAINER = FabricLoader.getInstance().getModContainer(MOD_ID).orElseThrow();

    // Who this client plays as, from the game session, and what the server allows it; the plain
    // permission of a new player stands until the server sends another.
    public static volatile OnlinePlayer LOCAL_PLAYER;
    public static volatile PlayerPermission PLAYER_PERMISSION;
    public static boolean PRIVATE_CHAT_MODE = false;
    @Nullable
    public static volatile MatchOption LAST_MATCH_OPTION;
    @Nullable
    public static volatile String LAST_CUSTOM_BACKGROUND_URL;
    @Nullable
    public static volatile EventInfo CURRENT_EVENT;
    // Set and read from the socket, client and integrated-server threads.
    @Nullable
    private static volatile OnlineMatch onlineMatch;
    @Nullable
    private static volatile OnlineQueue currentQueue;

    // The game server's base URL; the placeholder host stands until the setting names a real one.
    private static final String SERVER_URL = System.getProperty("pelbebex.server", "https://pelbebex.example");

    /**
     * The server base URL with the given scheme, e.g. "http" gives http://host:port.
     */
    public static String getServerUrl(String scheme) {
        return scheme + SERVER_URL.substring(SERVER_URL.indexOf("://"));
    }

    public static Optional<OnlineMatch> getOnlineMatch() {
        return Optional.ofNullable(onlineMatch);
    }

    public static void setOnlineMatch(@Nullable OnlineMatch match) {
        onlineMatch = match;
    }

    public static Optional<OnlineQueue> getCurrentQueue() {
        return Optional.ofNullable(currentQueue);
    }

    public static void setCurrentQueue(@Nullable OnlineQueue queue) {
        currentQueue = queue;
    }

    /**
     * Drops the online match; the queue stays, since a finished match keeps it.
     */
    public static void resetOnlinePlay() {
        onlineMatch = null;
    }

    /**
     * After the server has taken this client out of its private room (it left, or was kicked):
     * the room's status is cleared and an open room screen gives way to the main menu.
     */
    public static void leavePrivateRoom() {
        class_310 client = class_310.method_1551();
        client.execute(() -> {
            PrivateRoomScreen.setCurrentStatus(PrivateRoomScreen.Status.NONE);
            if (client.field_1755 instanceof PrivateRoomScreen) client.method_1507(RankedMainScreen.create());
        });
    }

    /**
     * The current match's replay processor, while it is on.
     */
    public static Optional<ReplayProcessor> getReplayProcessor() {
        return getOnlineMatch().map(match -> match.getReplay().getReplayProcessor()).filter(ReplayProcessor::isActive);
    }

    /**
     * Stops following the match's replay, so the next world starts without one.
     */
    public static void exitReplay() {
        getOnlineMatch().ifPresent(match -> match.getReplay().getReplayProcessor().setActive(false));
    }

    @Override
    public void onInitializeClient() {
        LOGGER.info("PelbeBex {} initialised", MOD_CONTAINER.getMetadata().getVersion().getFriendlyString());
        class_320 session = class_310.method_1551().method_1548();
        LOCAL_PLAYER = new OnlinePlayer(UUIDUtils.fromString(session.method_1673()), session.method_1676());
        PLAYER_PERMISSION = new PlayerPermission();
        // The game names a statistic from its registry when it is made, so the mod's own is there
        // before the stats upload or the replay stats view makes it.
        class_2378.method_10230(class_2378.field_11158, PiglinBarterStat.BARTERS, PiglinBarterStat.BARTERS);
        // The mod's folder, where the presets folder and the other files are made on first use.
        GLOBAL_PATH.toFile().mkdirs();
        MatchMenuScreen.initListener();
        PrivateRoomListeners.init();
        GroupListeners.init();
        SocketInstance.getInstance().connect(getServerUrl("http"));
    }
}
