/*
 * Imports, exports and applies group setups: JSON files that give a group name, shared match
 * settings, per-room overrides and which players belong in which room. An import reads the chosen
 * file on a background thread, then parses and checks it on the client thread. The result is
 * stored on the current RoomGroup and started: start trims or grows the room count over the
 * socket, and repeated update calls wait for the rooms, push the settings once, then emit moves
 * until each listed player sits in its room. The sentMoves, placed, deadline and settingsApplied
 * fields carry state between those update calls. Export writes the live group, an example file or
 * a settings reference into the groups folder.
 */
package com.pelbebex.client.gui.screen.match.room.group;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.gui.MessageToast;
import com.pelbebex.client.gui.screen.match.room.group.page.GroupRoomManagerPage;
import com.pelbebex.client.info.match.online.MatchFlag;
import com.pelbebex.client.info.match.online.MatchOption;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.pelbebex.client.socket.SocketInstance;
import com.pelbebex.client.utils.UUIDUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1074;
import net.minecraft.class_156;
import net.minecraft.class_310;

import org.apache.commons.io.FileUtils;
import org.jetbrains.annotations.Nullable;
import org.lwjgl.PointerBuffer;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.util.tinyfd.TinyFileDialogs;

public class GroupSetup {

    /**
     * Folder shared by the import dialog's starting location and every export; both paths call
     * mkdirs before using it.
     */
    private static final Path GROUPS_PATH = PelbeBexClient.GLOBAL_PATH.resolve("groups");

    private final String fileName;
    @Nullable
    private final String name;
    private final MatchOption globalOption;
    /**
     * One option per room in file order; index i belongs to the i-th room of sortedRooms, and the
     * list size is the room count that start aims for.
     */
    private final List<MatchOption> roomOptions;
    /**
     * Maps each player to a zero-based room index; the linked map keeps file order, so moves go
     * out in that order. update removes an entry once a placed player has been seen in another
     * room.
     */
    private final Map<UUID, Integer> assignments;

    /**
     * Clock value at the last g$move sent for each player; update uses it to resend at most once
     * per 3000.
     */
    private final Map<UUID, Long> sentMoves = Maps.newHashMap();
    /**
     * Players seen in their target room at least once.
     */
    private final Set<UUID> placed = Sets.newHashSet();
    /**
     * Set by start to 10000 past the clock; if the rooms are not all present by then, update drops
     * the setup.
     */
    private long deadline = 0;
    /**
     * Turns true after applySettings, so the settings are pushed only once per setup.
     */
    private boolean settingsApplied = false;

    private GroupSetup(String fileName, @Nullable String name, MatchOption globalOption, List<MatchOption> roomOptions, Map<UUID, Integer> assignments) {
        this.fileName = fileName;
        this.name = name;
        this.globalOption = globalOption;
        this.roomOptions = roomOptions;
        this.assignments = assignments;
    }

    public String getFileName() {
        return this.fileName;
    }

    /**
     * Opens a native file dialog on a new thread, filtered to *.json; the LWJGL stack holds the
     * filter pattern and is closed once the dialog returns. The file is read on that same thread,
     * and importJson is handed to client.execute so group state changes happen on the client
     * thread; a read failure is reported as a toast with the IOException message.
     */
    public static void pickImport() {
        class_310 client = class_310.method_1551();
        new Thread(() -> {
            MemoryStack stack = MemoryStack.stackPush();
            PointerBuffer pointerBuffer = stack.mallocPointer(1);
            pointerBuffer.put(stack.UTF8("*.json"));
            pointerBuffer.flip();
            // Makes sure the default folder exists before the dialog opens in it.
            GROUPS_PATH.toFile().mkdirs();
            String path = TinyFileDialogs.tinyfd_openFileDialog("Import Group Setup", GROUPS_PATH.toString() + "/", pointerBuffer, "Group Setup (*.json)", false);
            stack.close();

            // A null path means the dialog was cancelled, so nothing happens.
            if (path == null) {
                return;
            }

            try {
                Path p = Paths.get(path);
                String json = FileUtils.readFileToString(p.toFile(), StandardCharsets.UTF_8);
                client.execute(() -> importJson(json, p.getFileName().toString()));
            } catch (IOException e) {
                e.printStackTrace();
                client.execute(() -> toast(class_1074.method_4662("projectelo.toast.group.import_failed", e.getMessage())));
            }
        }).start();
    }

    /**
     * Only the manager of the current group can import; anyone else returns silently.
     * IllegalArgumentException comes from parse's own checks and carries a readable message, while
     * the other caught exceptions come from Gson accessors meeting the wrong shape or a missing
     * key and are reported as invalid JSON. The setup is stored on the group before start runs.
     */
    static void importJson(String json, String fileName) {
        RoomGroup group = RoomGroup.getCurrent();
        if (group == null || !group.isManager()) {
            return;
        }

        GroupSetup setup;
        try {
            setup = parse(json, fileName);
        } catch (IllegalArgumentException e) {
            toast(class_1074.method_4662("projectelo.toast.group.import_failed", e.getMessage()));
            return;
        } catch (JsonParseException | IllegalStateException | UnsupportedOperationException | ClassCastException | NullPointerException e) {
            toast(class_1074.method_4662("projectelo.toast.group.import_failed", "invalid JSON"));
            return;
        }

        group.setSetup(setup);
        setup.start(group);
        toast(class_1074.method_4662("projectelo.toast.group.import_success"));
    }

    /**
     * The root must be an object holding only name, settings and rooms, each optional. Every room
     * starts from globalOption.copy() and then applies its own settings, so a room without
     * settings matches the global ones. A player is a bare UUID string or an object with uuid and
     * an optional name, and the name is not read. Example: UUID U listed in room 1 and room 2
     * stores U→0, then fails on room 2 with "is in more than one room".
     */
    private static GroupSetup parse(String json, String fileName) {
        JsonObject root = new JsonParser().parse(json).getAsJsonObject();
        checkKeys(root, "the file", "name", "settings", "rooms");

        // An explicit JSON null name gives null, the same as leaving the key out.
        String name = root.has("name") && !root.get("name").isJsonNull() ? root.get("name").getAsString() : null;

        MatchOption globalOption = new MatchOption();
        if (root.has("settings")) {
            GroupSetupSettings.apply(globalOption, root.getAsJsonObject("settings"));
        }

        List<MatchOption> roomOptions = Lists.newArrayList();
        Map<UUID, Integer> assignments = Maps.newLinkedHashMap();

        JsonArray rooms = root.has("rooms") ? root.getAsJsonArray("rooms") : new JsonArray();
        // The limit is checked before any room is parsed.
        if (rooms.size() > GroupRoomManagerPage.MAX_ROOMS) {
            throw new IllegalArgumentException("more than 500 rooms");
        }

        for (int i = 0; i < rooms.size(); i++) {
            JsonObject r = rooms.get(i).getAsJsonObject();
            checkKeys(r, "room " + (i + 1), "players", "settings");

            MatchOption option = globalOption.copy();
            if (r.has("settings")) {
                GroupSetupSettings.apply(option, r.getAsJsonObject("settings"));
            }
            roomOptions.add(option);

            if (r.has("players")) {
                for (JsonElement el : r.getAsJsonArray("players")) {
                    if (el.isJsonObject()) {
                        checkKeys(el.getAsJsonObject(), "a player in room " + (i + 1), "uuid", "name");
                    }
                    String str = el.isJsonObject() ? el.getAsJsonObject().get("uuid").getAsString() : el.getAsString();
                    UUID uuid;
                    try {
                        // The UUIDUtils failure is rethrown with the offending string, so the
                        // toast shows which entry was wrong.
                        uuid = UUIDUtils.fromString(str);
                    } catch (IllegalArgumentException e) {
                        throw new IllegalArgumentException("invalid uuid \"" + str + "\"");
                    }
                    if (assignments.containsKey(uuid)) {
                        throw new IllegalArgumentException("player \"" + str + "\" is in more than one room");
                    }
                    assignments.put(uuid, i);
                }
            }
        }

        return new GroupSetup(fileName, name, globalOption, roomOptions, assignments);
    }

    /**
     * Keys are all optional; only a key missing from allowed fails, and the message names both the
     * key and where it was found.
     */
    private static void checkKeys(JsonObject obj, String where, String... allowed) {
        for (Map.Entry<String, JsonElement> entry : obj.entrySet()) {
            if (!Arrays.asList(allowed).contains(entry.getKey())) {
                throw new IllegalArgumentException("unknown key \"" + entry.getKey() + "\" in " + where);
            }
        }
    }

    /**
     * A null name is sent as an empty string. Rooms past the roomOptions count are removed in
     * sorted order. Missing rooms are created with a single g$create, or with g$creates in batches
     * of at most 250 followed by g$info. Example: 0 rooms and 400 options gives g$creates 250,
     * then g$creates 150, then g$info. The deadline is set before the first update call.
     */
    private void start(RoomGroup group) {
        group.setName(this.name);
        SocketInstance.getInstance().emit("g$name", this.name == null ? "" : this.name);

        List<RoomGroup.Room> rooms = sortedRooms(group);

        for (int i = this.roomOptions.size(); i < rooms.size(); i++) {
            SocketInstance.getInstance().emit("g$remove", rooms.get(i).getCode());
        }

        // This is negative when rooms were removed, and then nothing is created.
        int toCreate = this.roomOptions.size() - rooms.size();
        if (toCreate == 1) {
            SocketInstance.getInstance().emit("g$create");
        } else if (toCreate > 1) {
            while (toCreate > 0) {
                int n = Math.min(toCreate, GroupRoomManagerPage.MAX_CREATE);
                SocketInstance.getInstance().emit("g$creates", n);
                toCreate -= n;
            }
            SocketInstance.getInstance().emit("g$info");
        }

        this.deadline = class_156.method_658() + 10000L;
        update(group);
    }

    /**
     * Each call sorts the rooms again. Until there are at least as many rooms as options, it only
     * checks the deadline; once the deadline passes, the setup is cleared and a timeout toast is
     * shown. The settings are then applied once, and the assignments are walked to emit moves.
     */
    void update(RoomGroup group) {
        List<RoomGroup.Room> rooms = sortedRooms(group);

        if (!this.settingsApplied) {
            if (rooms.size() < this.roomOptions.size()) {
                if (class_156.method_658() > this.deadline) {
                    group.setSetup(null);
                    toast(class_1074.method_4662("projectelo.toast.group.import_timeout"));
                }
                return;
            }
            applySettings(group, rooms);
            this.settingsApplied = true;
        }

        long now = class_156.method_658();
        Iterator<Map.Entry<UUID, Integer>> it = this.assignments.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, Integer> entry = it.next();
            UUID uuid = entry.getKey();
            // Players who are not members, or whose index has no room yet, keep their entry and
            // are tried again on later calls.
            if (group.getMember(uuid) == null || entry.getValue() >= rooms.size()) {
                continue;
            }
            RoomGroup.Room target = rooms.get(entry.getValue());
            RoomGroup.Room current = group.findRoom(uuid);
            if (current != null && current.getCode().equals(target.getCode())) {
                this.placed.add(uuid);
                this.sentMoves.remove(uuid);
                continue;
            }
            if (current != null && this.placed.contains(uuid)) {
                // Placed once and since moved elsewhere; stop tracking this player.
                this.sentMoves.remove(uuid);
                it.remove();
                continue;
            }
            // Example: a move sent at 1000 is skipped at 3500, since 2500 < 3000, and is sent
            // again at 4000.
            Long lastSent = this.sentMoves.get(uuid);
            if (lastSent != null && now - lastSent < 3000L) {
                continue;
            }
            SocketInstance.getInstance().emit("g$move", UUIDUtils.toString(uuid), target.getCode());
            this.sentMoves.put(uuid, now);
        }
    }

    /**
     * The global option goes to all rooms, both locally and over the socket. After that, only
     * rooms whose option differs from the global one get their own g$edit_room, with the room code
     * put before the edit args (args [a, b] become [code, a, b]). update calls this only once
     * there are at least roomOptions.size() rooms, so rooms.get(i) is in range.
     */
    private void applySettings(RoomGroup group, List<RoomGroup.Room> rooms) {
        group.updateAllRoomOptions(this.globalOption);
        SocketInstance.getInstance().emit("g$edit_room_all", this.globalOption.toEditArgs());

        for (int i = 0; i < this.roomOptions.size(); i++) {
            MatchOption option = this.roomOptions.get(i);
            if (option.equals(this.globalOption)) {
                continue;
            }
            RoomGroup.Room room = rooms.get(i);
            room.setOption(option.copy());
            Object[] args = option.toEditArgs();
            Object[] msg = new Object[args.length + 1];
            msg[0] = room.getCode();
            System.arraycopy(args, 0, msg, 1, args.length);
            SocketInstance.getInstance().emit("g$edit_room", msg);
        }
    }

    /**
     * Orders rooms by their numeric room number, and numbers that fail to parse sort last; the
     * indexes in roomOptions and assignments refer to this order. It sorts the list returned by
     * getRooms in place.
     */
    private static List<RoomGroup.Room> sortedRooms(RoomGroup group) {
        List<RoomGroup.Room> rooms = group.getRooms();
        rooms.sort(Comparator.comparingInt(r -> {
            try {
                return Integer.parseInt(group.getRoomNumber(r.getCode()));
            } catch (NumberFormatException e) {
                return Integer.MAX_VALUE;
            }
        }));
        return rooms;
    }

    /**
     * The global settings are written as a diff against a default MatchOption. Each room lists its
     * players and only the settings that differ from the global ones, using the keys parse
     * accepts. Example file name: group "My Group" with 8 players in 4 rooms gives
     * My_Group_8players_4rooms.json, or My_Group_8players_4rooms_2.json if that file already
     * exists.
     */
    public static void export(RoomGroup group) {
        MatchOption globalOption = group.getTemplateOption() != null ? group.getTemplateOption() : new MatchOption();

        JsonObject root = new JsonObject();
        if (group.getName() != null) {
            root.addProperty("name", group.getName());
        }
        root.add("settings", GroupSetupSettings.diff(new MatchOption(), globalOption));

        JsonArray rooms = new JsonArray();
        int players = 0;
        for (RoomGroup.Room room : sortedRooms(group)) {
            JsonObject r = new JsonObject();
            JsonArray arr = new JsonArray();
            for (UUID uuid : room.getPlayers()) {
                OnlinePlayer player = group.getMember(uuid);
                // A player with no member entry is written without a name.
                arr.add(player(uuid, player == null ? null : player.getNickname()));
                players++;
            }
            r.add("players", arr);
            if (room.getOption() != null) {
                JsonObject roomSettings = GroupSetupSettings.diff(globalOption, room.getOption());
                if (!roomSettings.entrySet().isEmpty()) {
                    r.add("settings", roomSettings);
                }
            }
            rooms.add(r);
        }
        root.add("rooms", rooms);

        String base = (group.getName() != null ? group.getName() : group.getCode()).replaceAll("[^A-Za-z0-9_-]", "_")
                + "_" + players + "players_" + rooms.size() + "rooms";
        String name = base + ".json";
        for (int i = 2; GROUPS_PATH.resolve(name).toFile().exists(); i++) {
            name = base + "_" + i + ".json";
        }

        write(name, root);
    }

    /**
     * Shows every player form parse accepts: an object with a name, an object without one, a bare
     * UUID string and an object with an explicit null name. The second room turns off the flag
     * that the global settings turn on.
     */
    public static void exportExample() {
        MatchOption globalOption = new MatchOption();
        globalOption.getFlag().setFlag(MatchFlag.Type.STANDARDIZED_WOODLIGHTS, true);

        JsonObject root = new JsonObject();
        root.addProperty("name", "Example Group");
        root.add("settings", GroupSetupSettings.all(globalOption));

        JsonArray rooms = new JsonArray();
        for (int i = 0; i < 2; i++) {
            JsonObject r = new JsonObject();
            JsonArray arr = new JsonArray();
            if (i == 0) {
                arr.add(player(new UUID(0L, 1L), "Player1"));
                arr.add(player(new UUID(0L, 2L), null));
            } else {
                arr.add(UUIDUtils.toString(new UUID(0L, 3L)));
                JsonObject unnamed = player(new UUID(0L, 4L), null);
                unnamed.add("name", JsonNull.INSTANCE);
                arr.add(unnamed);
            }
            r.add("players", arr);
            if (i == 1) {
                JsonObject roomSettings = new JsonObject();
                roomSettings.addProperty("standardizedWoodlights", false);
                r.add("settings", roomSettings);
            }
            rooms.add(r);
        }
        root.add("rooms", rooms);

        write("example.json", root);
    }

    public static void exportSettings() {
        write("settings.json", GroupSetupSettings.reference());
    }

    /**
     * The name key is left out when name is null.
     */
    private static JsonObject player(UUID uuid, @Nullable String name) {
        JsonObject obj = new JsonObject();
        obj.addProperty("uuid", UUIDUtils.toString(uuid));
        if (name != null) {
            obj.addProperty("name", name);
        }
        return obj;
    }

    /**
     * Overwrites any file of the same name, shows a success toast, then calls
     * class_156.method_668().method_672 with the groups folder; an IOException shows the failure
     * toast instead.
     */
    private static void write(String name, JsonElement json) {
        try {
            GROUPS_PATH.toFile().mkdirs();
            FileUtils.writeStringToFile(GROUPS_PATH.resolve(name).toFile(), PelbeBexClient.GSON.toJson(json), StandardCharsets.UTF_8);
            toast(class_1074.method_4662("projectelo.toast.group.export_success"));
            class_156.method_668().method_672(GROUPS_PATH.toFile());
        } catch (IOException e) {
            e.printStackTrace();
            toast(class_1074.method_4662("projectelo.toast.group.export_failed"));
        }
    }

    private static void toast(String message) {
        class_310.method_1551().method_1566().method_1999(new MessageToast(message));
    }

}
