/*
 * The server's UUID text: 32 hex digits without dashes. Reading also takes the dashed form, so
 * hand-written JSON may use either, and what toString writes reads back the same.
 */
package com.pelbebex.client.utils;

import java.io.IOException;
import java.util.UUID;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

public class UUIDUtils {

    /**
     * Reads and writes UUIDs in JSON the same way, for PelbeBexClient.GSON.
     */
    public static final TypeAdapter<UUID> GSON_ADAPTER = new TypeAdapter<UUID>() {
        @Override
        public void write(JsonWriter out, UUID uuid) throws IOException {
            out.value(UUIDUtils.toString(uuid));
        }

        @Override
        public UUID read(JsonReader in) throws IOException {
            // As Gson's own adapter does, bad text is a JSON syntax error.
            try {
                return fromString(in.nextString());
            } catch (IllegalArgumentException e) {
                throw new JsonSyntaxException(e);
            }
        }
    }.nullSafe();

    /**
     * Null for null (the server's "nobody", as a draw's winner); throws IllegalArgumentException
     * for text that is neither form.
     */
    public static UUID fromString(String text) {
        if (text == null) return null;
        if (text.length() == 32 && text.indexOf('-') < 0) {
            return new UUID(Long.parseUnsignedLong(text.substring(0, 16), 16), Long.parseUnsignedLong(text.substring(16), 16));
        }
        return UUID.fromString(text);
    }

    public static String toString(UUID uuid) {
        return uuid.toString().replace("-", "");
    }
}
