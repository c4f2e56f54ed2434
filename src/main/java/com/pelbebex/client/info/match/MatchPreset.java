/*
 * Holds a saved match preset: author, name, match options and a format version. It can build a
 * preset from JSON. Before Gson maps the option object to MatchOption, JSON below version 2 is
 * upgraded from the single-value flag layout to a two-element list. Instances are immutable once
 * built.
 */
package com.pelbebex.client.info.match;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.info.match.online.MatchOption;

import java.util.function.Function;

public class MatchPreset {

    private final String author;
    private final String name;
    private final MatchOption option;
    /**
     * The three-argument constructor sets this to 2. fromJsonLatest keeps whatever number the JSON
     * held, even after it has upgraded older data.
     */
    private final int version;

    public MatchPreset (String author, String name, MatchOption option, int version) {
        this.author = author;
        this.name = name;
        this.option = option;
        this.version = version;
    }
    public MatchPreset (String author, String name, MatchOption option) {
        this(author, name, option, 2);
    }

    public String getAuthor() {
        return author;
    }

    public String getName() {
        return name;
    }

    public MatchOption getOption() {
        return option;
    }

    public int getVersion() {
        return version;
    }

    public static MatchPreset fromJsonLatest(String json) {
        JsonObject jsonObject = PelbeBexClient.GSON.fromJson(json, JsonObject.class);
        // Only a missing version gets this message. A missing author, name or option fails later
        // with an exception, because get returns null there.
        if (!jsonObject.has("version")) throw new IllegalArgumentException("not found version property");
        int version = jsonObject.get("version").getAsInt();

        // Upgrade `MatchOption`
        if (version < 2) {
            // Wraps an int as an object with a single value property, which is the element shape
            // used in the flag list below.
            Function<Integer, JsonObject> valueFunc = (value -> {
                JsonObject obj = new JsonObject();
                obj.addProperty("value", value);
                return obj;
            });

            // Older JSON kept the flags as a single value, so that value is copied into a
            // two-element list. For example, a flag object holding value 5 gains a list of value 5
            // and value 0, so the second word starts with every flag off. The old value property
            // is left in place.
            JsonArray flagValues = new JsonArray();
            flagValues.add(valueFunc.apply(jsonObject.getAsJsonObject("option").getAsJsonObject("flag").get("value").getAsInt()));
            flagValues.add(valueFunc.apply(0));
            jsonObject.getAsJsonObject("option").getAsJsonObject("flag").add("list", flagValues);
        }

        return new MatchPreset(
                jsonObject.get("author").getAsString(),
                jsonObject.get("name").getAsString(),
                PelbeBexClient.GSON.fromJson(jsonObject.get("option"), MatchOption.class),
                jsonObject.get("version").getAsInt()
        );
    }

}
