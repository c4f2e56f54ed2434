/*
 * Keeps the client's view of one room group (its members, rooms, finished match results and match
 * options) in a single static instance, which getOrCreate replaces whenever a different group code
 * arrives. The package-level methods apply server updates: full member and room lists for a
 * manager, or bare counts for everyone else. Every change bumps version, so screens can compare it
 * to decide when to redraw. Options that arrive before their room exists are parked in
 * pendingOptions and taken by createRoom. Result player lists are fetched on a worker thread and
 * written back on the client thread.
 */
package com.pelbebex.client.gui.screen.match.room.group;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.info.match.MatchCompletion;
import com.pelbebex.client.info.match.online.MatchOption;
import com.pelbebex.client.info.match.server.DetailedMatchData;
import com.pelbebex.client.info.player.BasePlayer;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.pelbebex.client.utils.ClientUtils;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_310;

import org.jetbrains.annotations.Nullable;

public class RoomGroup {

    /**
     * Switching to another code drops all state of the previous group.
     */
    private static RoomGroup current = null;

    private final String code;
    private final List<OnlinePlayer> members = Lists.newArrayList();
    private final Map<String, Room> rooms = Maps.newLinkedHashMap();
    private final List<Result> results = Lists.newArrayList();
    /**
     * Keyed by room code; each entry is consumed once by createRoom and dropped when its room is
     * removed.
     */
    private final Map<String, MatchOption> pendingOptions = Maps.newHashMap();
    @Nullable private MatchOption defaultOption = null;
    /**
     * Set on the first request and never reset, so the default option is asked for at most once
     * per group.
     */
    private boolean defaultRequested = false;

    @Nullable private String name = null;
    private boolean manager = false;
    private boolean leaving = false;
    /**
     * Counts reported by the server for non-manager clients; managers count their own lists
     * instead.
     */
    private int memberCount = 0;
    private int roomCount = 0;
    /**
     * Incremented on every change, including by the asynchronous result lookup.
     */
    private int version = 0;
    @Nullable private GroupSetup setup = null;

    private RoomGroup(String code) {
        this.code = code;
    }

    @Nullable
    public static RoomGroup getCurrent() {
        return current;
    }

    /**
     * Example: with current code "AB", getOrCreate("AB") returns the same object, while
     * getOrCreate("CD") starts an empty group.
     */
    static RoomGroup getOrCreate(String code) {
        if(current == null || !current.code.equals(code)) {
            current = new RoomGroup(code);
        }
        return current;
    }

    public static void clear() {
        current = null;
    }

    public String getCode() {
        return this.code;
    }

    @Nullable
    public String getName() {
        return this.name;
    }

    public class_2561 getDisplayName() {
        return this.name == null ? new class_2588("projectelo.title.room_group") : new class_2585(this.name);
    }

    public void setName(@Nullable String name) {
        // An empty string is stored as null, so getDisplayName falls back to the generic title.
        this.name = name == null || name.isEmpty() ? null : name;
        version++;
    }

    public boolean isManager() {
        return this.manager;
    }

    @Nullable
    public MatchOption getTemplateOption() {
        // The first room in insertion order that has an option wins; otherwise the default is
        // used, which may also be null.
        for(Room r : this.rooms.values()) if(r.option != null) return r.option;
        return this.defaultOption;
    }

    public void updateAllRoomOptions(MatchOption option) {
        this.defaultOption = option;
        // Each room gets its own copy so editing one room's option doesn't change the others; the
        // default keeps the passed object.
        for(Room r : this.rooms.values()) r.option = option.copy();
        version++;
    }

    @Nullable
    public GroupSetup getSetup() {
        return this.setup;
    }

    public void setSetup(@Nullable GroupSetup setup) {
        this.setup = setup;
        version++;
    }

    public boolean isLeaving() {
        return this.leaving;
    }

    public void setLeaving() {
        this.leaving = true;
    }

    public int getVersion() {
        return this.version;
    }

    public int getMemberCount() {
        // manager only becomes true through applyInfo; until then the counts come from
        // applyRoomInfo and the setters.
        return this.manager ? this.members.size() : this.memberCount;
    }

    public int getRoomCount() {
        return this.manager ? this.rooms.size() : this.roomCount;
    }

    public String getRoomNumber(String code) {
        // Example: with group code "AB", "AB3" gives "3", while "AB" or "XY3" is returned
        // unchanged.
        return code.startsWith(this.code) && code.length() > this.code.length() ? code.substring(this.code.length()) : code;
    }

    public List<Room> getRooms() {
        return Lists.newArrayList(this.rooms.values());
    }

    public List<Result> getResults() {
        return this.results;
    }

    @Nullable
    public OnlinePlayer getMember(UUID uuid) {
        for(OnlinePlayer op : this.members) {
            if(op.getUUID().equals(uuid)) return op;
        }
        return null;
    }

    public List<OnlinePlayer> getParked() {
        List<OnlinePlayer> players = Lists.newArrayList();
        for(OnlinePlayer op : this.members) {
            // Members who are in no room's player list count as parked.
            if(this.findRoom(op.getUUID()) == null) players.add(op);
        }
        return players;
    }

    @Nullable
    public Room findRoom(UUID player) {
        for(Room r : this.rooms.values()) {
            if(r.players.contains(player)) return r;
        }
        return null;
    }

    // Each room entry is [code, indices into members, indices into the room's players that are not ready]
    void applyInfo(JsonArray members, JsonArray rooms) {
        // Example: members [A,B,C] and room entry ["R1",[2,0],[1]] give players [C,A] and notReady
        // {A}, because the third array indexes the room's players, not members.
        this.manager = true;
        this.members.clear();
        for(JsonElement e : members) this.members.add(OnlinePlayer.of(e.toString()));
        // The snapshot lets rooms that survive the rebuild keep their state and option; rooms
        // missing from the update are dropped.
        Map<String, Room> oldRooms = Maps.newHashMap(this.rooms);
        this.rooms.clear();
        for(JsonElement e : rooms) {
            JsonArray arr = e.getAsJsonArray();
            String rCode = arr.get(0).getAsString();
            // createRoom first applies a pending option or a copy of the default, and an option
            // the old room already had then overrides it.
            Room cr = this.createRoom(rCode);
            Room oldRoom = oldRooms.get(rCode);
            if(oldRoom != null) {
                cr.state = oldRoom.state;
                if(oldRoom.option != null) cr.option = oldRoom.option;
            }
            // An index outside the members list throws, leaving the rebuild half done.
            for(JsonElement i : arr.get(1).getAsJsonArray()) cr.players.add(this.members.get(i.getAsInt()).getUUID());
            for(JsonElement i : arr.get(2).getAsJsonArray()) cr.notReady.add(cr.players.get(i.getAsInt()));
            this.rooms.put(rCode, cr);
        }
        version++;
    }

    void applyRoomInfo(int memberCount, int roomCount) {
        this.memberCount = memberCount;
        this.roomCount = roomCount;
        version++;
    }

    void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
        version++;
    }

    void setRoomCount(int roomCount) {
        this.roomCount = roomCount;
        version++;
    }

    void removeRoom(String code) {
        this.rooms.remove(code);
        this.pendingOptions.remove(code);
        version++;
    }

    void addRoom(String code) {
        // An existing room is kept as is; a new one picks up a pending or default option.
        this.rooms.computeIfAbsent(code, this::createRoom);
        version++;
    }

    void updateRoomOption(String code, MatchOption option) {
        Room r = this.rooms.get(code);
        if(r == null) {
            // Held until the room appears through addRoom, move or applyInfo.
            this.pendingOptions.put(code, option);
        } else {
            r.option = option;
        }
        version++;
    }

    boolean shouldRequestDefaultOption() {
        // True only on the first call while no default is known; later calls return false even if
        // no reply came.
        if(this.defaultRequested || this.defaultOption != null) return false;
        this.defaultRequested = true;
        return true;
    }

    void setDefaultOption(MatchOption option) {
        this.defaultOption = option;
        for(Room r : this.rooms.values()) {
            // Only rooms without an option are filled; updateAllRoomOptions is the call that
            // overwrites every room.
            if(r.option == null) r.option = option.copy();
        }
        version++;
    }

    private Room createRoom(String code) {
        Room cr = new Room(code);
        // Removing the entry means a pending option is applied only once.
        cr.option = this.pendingOptions.remove(code);
        if(cr.option == null && this.defaultOption != null) cr.option = this.defaultOption.copy();
        return cr;
    }

    void park(UUID pl) {
        // Scans every room rather than stopping at the first, so no stale entry is left anywhere.
        for(Room r : this.rooms.values()) {
            r.players.remove(pl);
            r.notReady.remove(pl);
        }
        version++;
    }

    void move(UUID pl, String room) {
        // Parking first keeps a player in at most one room; a player who moves always starts as
        // not ready, and an unknown room is created.
        this.park(pl);
        Room cr = this.rooms.computeIfAbsent(room, this::createRoom);
        cr.players.add(pl);
        cr.notReady.add(pl);
        version++;
    }

    public void removeMember(UUID pl) {
        this.park(pl);
        // Doesn't bump version itself; the park call has already done so.
        this.members.removeIf(op -> op.getUUID().equals(pl));
    }

    void setReady(UUID pl, boolean ready) {
        Room r = this.findRoom(pl);
        // A player in no room is ignored and version stays unchanged.
        if(r == null) return;
        if(ready) r.notReady.remove(pl);
        else r.notReady.add(pl);
        version++;
    }

    void setState(String code, String state) {
        // "removed" deletes the room and its pending option; any other state applies only to a
        // known room and is otherwise dropped.
        if(state.equals("removed")) {
            this.rooms.remove(code);
            this.pendingOptions.remove(code);
        } else if(this.rooms.containsKey(code)) {
            this.rooms.get(code).state = state;
        }
        version++;
    }

    void addResult(Result result) {
        this.results.add(result);
        version++;
        this.lookupResultPlayers();
    }

    public void lookupResultPlayers() {
        for(Result result : this.results) {
            // Results that already have players, or whose fetch is still running, are skipped so
            // repeated calls don't send duplicate requests.
            if (!result.players.isEmpty() || result.lookingUp) continue;
            result.lookingUp = true;
            PelbeBexClient.THREAD_EXECUTOR.submit(() -> {
                DetailedMatchData data = RoomGroup.fetchMatch(result.matchId);
                // Fields are only written on the client thread, never on the worker.
                class_310.method_1551().execute(() -> {
                    result.lookingUp = false;
                    // On failure lookingUp is cleared but players stays empty, so the next
                    // lookupResultPlayers call retries the fetch.
                    if(data == null || data.getPlayers() == null || data.getPlayers().isEmpty()) return;
                    result.players = data.getPlayers();
                    if(data.getCompletions() != null) {
                        for(MatchCompletion c : data.getCompletions()) {
                            result.completed.add(c.getUUID());
                        }
                    }
                    this.version++;
                });
            });
        }
    }

    @Nullable
    private static DetailedMatchData fetchMatch(String id) {
        // Both a missing API response and a JSON parse failure give null, which the caller treats
        // as a failed lookup.
        JsonElement el = ClientUtils.getApiResponse("matches/" + id);
        if(el == null) return null;
        try {
            return PelbeBexClient.GSON.fromJson(el, DetailedMatchData.class);
        } catch(JsonParseException e) {
            return null;
        }
    }




    /**
     * One room: its code, an ordered player list, a not-ready set, a state string that starts as
     * "idle", and an optional match option.
     */
    public static class Room {

        private final String code;
        private final List<UUID> players = Lists.newArrayList();
        /**
         * A player absent from this set counts as ready, including one who isn't in the room at
         * all.
         */
        private final Set<UUID> notReady = Sets.newHashSet();
        private String state = "idle";
        @Nullable private MatchOption option = null;

        private Room(String code) {
            this.code = code;
        }

        public String getCode() {
            return this.code;
        }

        public List<UUID> getPlayers() {
            return this.players;
        }

        public boolean isReady(UUID pl) {
            return !this.notReady.contains(pl);
        }

        @Nullable
        public MatchOption getOption() {
            return this.option;
        }

        public void setOption(MatchOption option) {
            this.option = option;
        }

        public String getState() {
            return this.state;
        }
    }


    /**
     * A finished match of one room; its players and completions stay empty until
     * lookupResultPlayers fills them.
     */
    public static class Result {

        private final String roomCode;
        @Nullable private final UUID winner;
        private final long finalTime;
        private final String matchId;
        private final Set<UUID> completed = Sets.newHashSet();
        private List<BasePlayer> players = Lists.newArrayList();
        /**
         * True while a fetch for this result is running; it blocks a second fetch.
         */
        private boolean lookingUp = false;

        Result(String roomCode, @Nullable UUID winner, long finalTime, String matchId) {
            this.roomCode = roomCode;
            this.winner = winner;
            this.finalTime = finalTime;
            this.matchId = matchId;
        }

        public String getRoomCode() {
            return this.roomCode;
        }

        @Nullable
        public UUID getWinner() {
            return this.winner;
        }

        public long getFinalTime() {
            return this.finalTime;
        }

        public String getMatchId() {
            return this.matchId;
        }

        public List<BasePlayer> getPlayers() {
            return this.players;
        }

        public boolean hasCompleted(UUID pl) {
            return this.completed.contains(pl);
        }
    }
}
