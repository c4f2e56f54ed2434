/*
 * The connection to the game server. Handlers are kept in a static registry, one per event name (a
 * later registration replaces the earlier one), and every connection looks its events up there, so
 * a handler may be registered before or after connecting. Handlers run on the socket's own thread;
 * emit may be called from any thread.
 */
package com.pelbebex.client.socket;

import java.net.URI;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import io.socket.client.IO;
import io.socket.client.Socket;

public class SocketInstance {
    private static final SocketInstance INSTANCE = new SocketInstance();
    private static final Map<String, Consumer<SocketEvent>> HANDLERS = new ConcurrentHashMap<>();

    private volatile Socket socket;

    public static SocketInstance getInstance() {
        return INSTANCE;
    }

    public static void on(String event, Consumer<SocketEvent> handler) {
        synchronized (INSTANCE) {
            if (HANDLERS.put(event, handler) == null && INSTANCE.socket != null) INSTANCE.listen(event);
        }
    }

    // The socket's listener looks the handler up when the event arrives, so a replaced one is not
    // called.
    private void listen(String event) {
        this.socket.on(event, args -> HANDLERS.get(event).accept(new SocketEvent(args)));
    }

    public synchronized void connect(String url) {
        this.close();
        this.socket = IO.socket(URI.create(url));
        HANDLERS.keySet().forEach(this::listen);
        this.socket.connect();
    }

    /**
     * Sends the event; the socket holds it until its connection is up. Without a socket (before
     * connect, after close) it is dropped.
     */
    public void emit(String event, Object... args) {
        Socket socket = this.socket;
        if (socket != null) socket.emit(event, args);
    }

    public synchronized void close() {
        if (this.socket != null) this.socket.close();
        this.socket = null;
    }
}
