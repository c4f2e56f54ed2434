/*
 * The arguments of one socket event, read one after another in the order the server sent them. The
 * event owns converted copies of them, so a handler may hand it to the client thread and read it
 * there after the socket callback has returned.
 */
package com.pelbebex.client.socket;

import java.util.Arrays;
import java.util.Objects;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.json.JSONArray;
import org.json.JSONObject;

public class SocketEvent {
    private final Object[] args;
    private int index;

    SocketEvent(Object[] args) {
        // The socket delivers JSON as org.json values; they become Gson trees, and JSON null null.
        this.args = Arrays.stream(args)
                .map(arg -> arg instanceof JSONArray || arg instanceof JSONObject ? JsonParser.parseString(arg.toString()) : arg == JSONObject.NULL ? null : arg)
                .toArray();
    }

    public boolean hasNext() {
        return this.index < this.args.length;
    }

    private Object next() {
        return this.args[this.index++];
    }

    public String getNextString() {
        return Objects.toString(this.next(), null);
    }

    public int getNextInteger() {
        return ((Number) this.next()).intValue();
    }

    public long getNextLong() {
        return ((Number) this.next()).longValue();
    }

    public double getNextDouble() {
        return ((Number) this.next()).doubleValue();
    }

    public boolean getNextBoolean() {
        return (Boolean) this.next();
    }

    public JsonArray getNextJsonArray() {
        return (JsonArray) this.next();
    }

    @Override
    public String toString() {
        return Arrays.toString(this.args);
    }
}
