/*
 * A match's game mode: a type name and the mode's own settings. On the wire it is one string,
 * "type:data", where data is the settings as JSON; in Gson (copies, presets, group setups) it is
 * the settings object with its type added, read back as the same concrete mode. Two modes are
 * equal when they are the same mode with the same settings, so an unchanged settings page is seen
 * as unchanged. Runtime state is transient and stays out of both.
 */
package com.pelbebex.client.info.match.online.gamemode;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.socket.SocketEvent;
import com.pelbebex.client.world.WorldCreator;

import java.lang.reflect.Type;
import java.util.List;
import java.util.function.Supplier;

public abstract class GameMode {

    /**
     * Every mode, in the order the mode button cycles through them.
     */
    private static final List<Supplier<GameMode>> MODES = List.of(DefaultGameMode::new, MostPercentGameMode::new, ScoutRouteGameMode::new);

    public abstract String getType();

    public String toDataString() {
        return PelbeBexClient.GSON.toJson(this);
    }

    /**
     * Called while the match world starts, just before the player joins it.
     */
    public void onBeforeJoinWorld(WorldCreator creator) {
    }

    /**
     * Reads exactly one value, the "type:data" string that MatchOption.toEditArgs writes.
     */
    public static GameMode getFromPayload(SocketEvent payload) {
        String text = payload.getNextString();
        int colon = text.indexOf(':');
        String data = colon < 0 ? "" : text.substring(colon + 1);
        GameMode mode = create(colon < 0 ? text : text.substring(0, colon));
        return data.isEmpty() ? mode : PelbeBexClient.GSON.fromJson(data, mode.getClass());
    }

    public static GameMode nextGameMode(GameMode current) {
        for (int i = 0; i < MODES.size(); i++) {
            if (MODES.get(i).get().getType().equals(current.getType())) return MODES.get((i + 1) % MODES.size()).get();
        }
        return MODES.get(0).get();
    }

    /**
     * A new mode of the type with its default settings; an unknown type throws
     * IllegalArgumentException.
     */
    private static GameMode create(String type) {
        for (Supplier<GameMode> supplier : MODES) {
            GameMode mode = supplier.get();
            if (mode.getType().equals(type)) return mode;
        }
        throw new IllegalArgumentException("unknown game mode \"" + type + "\"");
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == this.getClass() && PelbeBexClient.GSON.toJsonTree(o).equals(PelbeBexClient.GSON.toJsonTree(this));
    }

    @Override
    public int hashCode() {
        return PelbeBexClient.GSON.toJsonTree(this).hashCode();
    }

    /**
     * Registered on PelbeBexClient.GSON for the GameMode type.
     */
    public static class Adapter implements JsonSerializer<GameMode>, JsonDeserializer<GameMode> {
        @Override
        public JsonElement serialize(GameMode src, Type typeOfSrc, JsonSerializationContext context) {
            JsonObject json = new JsonObject();
            json.addProperty("type", src.getType());
            context.serialize(src, src.getClass()).getAsJsonObject().entrySet().forEach(entry -> json.add(entry.getKey(), entry.getValue()));
            return json;
        }

        @Override
        public GameMode deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            JsonElement type = json.isJsonObject() ? json.getAsJsonObject().get("type") : null;
            if (type == null || !type.isJsonPrimitive()) throw new JsonParseException("game mode without a type: " + json);
            try {
                return context.deserialize(json, create(type.getAsString()).getClass());
            } catch (IllegalArgumentException e) {
                throw new JsonParseException(e.getMessage());
            }
        }
    }
}
