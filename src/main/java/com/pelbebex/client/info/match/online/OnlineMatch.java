/*
 * The match or private room this client is in, as the server described it at m$init and as later
 * events change it: roster, host and co-hosts, ready flags, status and its times, chat settings,
 * join requests and the per-match local state. Socket, client and integrated-server threads all
 * read and write it, so its collections are concurrent and its flags volatile. Players are compared
 * by UUID, so the local player's own object finds its entry in the roster.
 */
package com.pelbebex.client.info.match.online;

import com.google.common.collect.ImmutableMap;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.MatchReplay;
import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.match.OverworldSeedType;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.pelbebex.client.info.player.PlayerPermission;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import java.util.stream.Collectors;

import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_2588;

import org.jetbrains.annotations.Nullable;

public class OnlineMatch implements RoomSettings {

    private final MatchType type;
    private final String code;
    private final List<OnlinePlayer> players;
    @Nullable
    private final OnlinePlayer host;
    private final Set<OnlinePlayer> coHosts = ConcurrentHashMap.newKeySet();
    private final String replaySignedKey;
    private final int maxPlayers;
    @Nullable
    private final PlayerPermission permission;
    private volatile MatchOption option;
    private final OnlineQueue queue;

    private final Set<OnlinePlayer> readyPlayers = ConcurrentHashMap.newKeySet();
    private final List<OnlinePlayer> pendingPlayers = new CopyOnWriteArrayList<>();
    private final Map<MatchStatus, Long> eachTime = new ConcurrentHashMap<>();
    private final Map<OnlinePlayer, Integer> worldGenProgress = new ConcurrentHashMap<>();
    private final Map<OnlinePlayer, PlayLog> playLogs = new ConcurrentHashMap<>();
    private volatile MatchStatus status = MatchStatus.IDLE;
    private volatile boolean readyToStart = false;
    private volatile boolean chatDisabled = false;
    private volatile boolean notifyChat = false;
    private volatile boolean joinRequest = false;
    private volatile boolean updated = false;
    private volatile boolean canSeedChange = false;
    @Nullable
    private volatile OverworldSeedType currentSeedType;
    //Seconds, from the server
    private volatile int timeAddition = 0;
    private volatile int forfeitTimer = 0;
    private volatile int drawVoteTimer = 0;
    @Nullable
    private volatile OnlineMatchResult result;
    private volatile LocalData localData = new LocalData();
    // Survives reset(): the server configures the personal tracker before the world is built.
    private final MatchReplay replay = new MatchReplay();

    public OnlineMatch(MatchType type, String code, List<OnlinePlayer> players, @Nullable OnlinePlayer host, Set<OnlinePlayer> coHosts,
                       String replaySignedKey, int maxPlayers, @Nullable PlayerPermission permission, MatchOption option, OnlineQueue queue) {
        this.type = type;
        this.code = code;
        // Keeps the given order: callers index ready flags by position in the payload's list.
        this.players = new CopyOnWriteArrayList<>();
        players.forEach(this::addPlayer);
        this.host = host;
        this.coHosts.addAll(coHosts);
        this.replaySignedKey = replaySignedKey;
        this.maxPlayers = maxPlayers;
        this.permission = permission;
        this.option = option;
        this.queue = queue;
    }

    public MatchType getType() {
        return this.type;
    }

    public String getCode() {
        return this.code;
    }

    /**
     * The room name when one is set, otherwise the match type's name.
     */
    public class_2561 getDisplayName() {
        String roomName = this.option.getRoomName();
        return roomName == null ? new class_2588(this.type.getKey()) : new class_2585(roomName);
    }

    @Override
    public MatchOption getOption() {
        return this.option;
    }

    /**
     * Keeps a copy, as GroupRoomSettings does, so later edits to the room do not reach the
     * caller's option (such as LAST_MATCH_OPTION).
     */
    @Override
    public void setOption(MatchOption option) {
        this.option = option.copy();
    }

    /**
     * Asks this match's permission, the one the server sent for the local player in this room.
     */
    @Override
    public <T> T checkPermission(Function<PlayerPermission, T> function, T def) {
        return this.permission != null ? function.apply(this.permission) : def;
    }

    /**
     * A manual limit of 0 means none; any other is capped by the server's limit.
     */
    @Override
    public int getMaxPlayers() {
        int manual = this.option.getManualMaxPlayers();
        return manual == 0 ? this.maxPlayers : Math.min(this.maxPlayers, manual);
    }

    @Override
    public int getPermissionMaxPlayers() {
        return this.maxPlayers;
    }

    /**
     * The live roster, in join order.
     */
    @Override
    public List<OnlinePlayer> getPlayers() {
        return this.players;
    }

    @Override
    public List<OnlinePlayer> getPlayersExcludeSpectator() {
        return this.players.stream().filter(player -> !player.isSpectator()).collect(Collectors.toList());
    }

    public Collection<OnlinePlayer> getSpectators() {
        return this.players.stream().filter(OnlinePlayer::isSpectator).collect(Collectors.toList());
    }

    /**
     * A player joining again (or the bot, added at every countdown) takes the place of their old
     * entry instead of being listed twice. The server's entry for this client is its state in the
     * match (spectator, role, chat), so the local player becomes that entry.
     */
    public void addPlayer(OnlinePlayer player) {
        if (player.isMe()) PelbeBexClient.LOCAL_PLAYER = player;
        synchronized (this.players) {
            int index = this.players.indexOf(player);
            if (index < 0) this.players.add(player);
            else this.players.set(index, player);
        }
    }

    public void removePlayer(OnlinePlayer player) {
        this.players.remove(player);
        this.coHosts.remove(player);
        this.readyPlayers.remove(player);
    }

    public List<OnlinePlayer> getPendingPlayers() {
        return this.pendingPlayers;
    }

    @Nullable
    public OnlinePlayer getHost() {
        return this.host;
    }

    public boolean isHost() {
        return PelbeBexClient.LOCAL_PLAYER != null && this.isHost(PelbeBexClient.LOCAL_PLAYER);
    }

    public boolean isHost(OnlinePlayer player) {
        return player.equals(this.host);
    }

    public boolean isCoHost(OnlinePlayer player) {
        return this.coHosts.contains(player);
    }

    public Collection<OnlinePlayer> getCoHostList() {
        return this.coHosts;
    }

    public void addCoHost(OnlinePlayer player) {
        this.coHosts.add(player);
    }

    public void removeCoHost(OnlinePlayer player) {
        this.coHosts.remove(player);
    }

    /**
     * The host and the co-hosts manage the room.
     */
    public boolean canManage() {
        return PelbeBexClient.LOCAL_PLAYER != null && this.canManage(PelbeBexClient.LOCAL_PLAYER);
    }

    public boolean canManage(OnlinePlayer player) {
        return this.isHost(player) || this.isCoHost(player);
    }

    public void setPlayerReady(OnlinePlayer player, boolean ready) {
        if (ready) this.readyPlayers.add(player);
        else this.readyPlayers.remove(player);
    }

    public boolean hasPlayerReady(OnlinePlayer player) {
        return this.readyPlayers.contains(player);
    }

    public boolean isReadyToStart() {
        return this.readyToStart;
    }

    public void setReadyToStart(boolean readyToStart) {
        this.readyToStart = readyToStart;
    }

    public MatchStatus getStatus() {
        return this.status;
    }

    public void setStatus(MatchStatus status) {
        this.status = status;
    }

    /**
     * The epoch-millisecond time set for the status, or null when none is set.
     */
    @Nullable
    public Long getEachTime(MatchStatus status) {
        return this.eachTime.get(status);
    }

    /**
     * A negative time clears the status's time. Only the start event gives RUNNING a time, so a
     * RUNNING time also moves the match to RUNNING; until that time has passed the players wait
     * for the start.
     */
    public void setEachTime(MatchStatus status, long time) {
        if (time < 0) {
            this.eachTime.remove(status);
            return;
        }
        this.eachTime.put(status, time);
        if (status == MatchStatus.RUNNING) this.status = MatchStatus.RUNNING;
    }

    /**
     * The local player can act in the running match: not a spectator, and the start countdown
     * is over.
     */
    public boolean isGameplayInteractable() {
        Long start = this.eachTime.get(MatchStatus.RUNNING);
        return PelbeBexClient.LOCAL_PLAYER != null && !PelbeBexClient.LOCAL_PLAYER.isSpectator()
                && (start == null || start <= System.currentTimeMillis());
    }

    public void setTimeAddition(int timeAddition) {
        this.timeAddition = timeAddition;
    }

    public void setForfeitTimer(int forfeitTimer) {
        this.forfeitTimer = forfeitTimer;
    }

    public void setDrawVoteTimer(int drawVoteTimer) {
        this.drawVoteTimer = drawVoteTimer;
    }

    public void updateWorldGenProgress(OnlinePlayer player, int percent) {
        this.worldGenProgress.put(player, percent);
    }

    public void setCanSeedChange(boolean canSeedChange) {
        this.canSeedChange = canSeedChange;
    }

    public void setCurrentSeedType(@Nullable OverworldSeedType currentSeedType) {
        this.currentSeedType = currentSeedType;
    }

    public boolean isChatDisabled() {
        return this.chatDisabled;
    }

    public void setChatDisabled(boolean chatDisabled) {
        this.chatDisabled = chatDisabled;
    }

    /**
     * 0 allows all chat, 1 emoji only, 2 none.
     */
    public int getChatMode() {
        return this.option.getChatMode();
    }

    /**
     * Seconds between two messages.
     */
    public int getChatSlowmode() {
        return this.option.getSlowmodeTime();
    }

    public void setNotifyChat(boolean notifyChat) {
        this.notifyChat = notifyChat;
    }

    public boolean isJoinRequest() {
        return this.joinRequest;
    }

    public void setJoinRequest(boolean joinRequest) {
        this.joinRequest = joinRequest;
    }

    /**
     * Whether the roster changed since the lobby last rebuilt its lists.
     */
    public boolean isUpdated() {
        return this.updated;
    }

    public void markAsUpdate(boolean updated) {
        this.updated = updated;
    }

    /**
     * Null until the match has finished.
     */
    @Nullable
    public OnlineMatchResult getResult() {
        return this.result;
    }

    public void setResult(OnlineMatchResult result) {
        this.result = result;
    }

    /**
     * Never null for a player: one without a record gets an empty one.
     */
    public PlayLog getPlayLog(OnlinePlayer player) {
        return this.playLogs.computeIfAbsent(player, p -> new PlayLog());
    }

    public LocalData getLocalData() {
        return this.localData;
    }

    public MatchReplay getReplay() {
        return this.replay;
    }

    /**
     * Writes the match (type, code, players and option) to match.json in the mod's folder, for
     * tools that show the spectated match.
     */
    public void writeFile() {
        Path file = PelbeBexClient.GLOBAL_PATH.resolve("match.json");
        // PelbeBexClient makes the mod's folder when the game starts.
        try {
            Files.write(file, PelbeBexClient.GSON.toJson(ImmutableMap.of("type", this.type, "code", this.code, "players", this.players, "option", this.option))
                    .getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            PelbeBexClient.LOGGER.warn("Could not write " + file + ": " + e);
        }
    }

    /**
     * Drops what one game left behind before the next: times, timers, progress, the result, the
     * play logs and the local state.
     */
    public void reset() {
        this.eachTime.clear();
        this.timeAddition = 0;
        this.forfeitTimer = 0;
        this.drawVoteTimer = 0;
        this.worldGenProgress.clear();
        this.result = null;
        this.playLogs.clear();
        this.localData = new LocalData();
    }

    /**
     * Back in the room after a game: players who left during it and the bot leave the roster, and
     * everyone is unready again.
     */
    public void cleanUp() {
        for (OnlinePlayer player : this.players) {
            if (!player.getStatus().isOnline() || player.equals(OnlinePlayer.BOT_PLAYER)) this.removePlayer(player);
        }
        this.readyPlayers.clear();
    }

    /**
     * What the local player's game has done in this match, kept by the mixins.
     */
    public static class LocalData {
        @Nullable
        private volatile class_2338 lastOverworldPos;
        private volatile boolean equipArmor = false;
        //0 to 2: how far the player is towards leaving for the stronghold
        private volatile int blindLevel = 0;

        public void setLastOverworldPos(class_2338 pos) {
            this.lastOverworldPos = pos;
        }

        public boolean hasEquipArmor() {
            return this.equipArmor;
        }

        public void setHasEquipArmor() {
            this.equipArmor = true;
        }

        public int getBlindLevel() {
            return this.blindLevel;
        }

        public void setBlindLevel(int blindLevel) {
            this.blindLevel = blindLevel;
        }
    }
}
