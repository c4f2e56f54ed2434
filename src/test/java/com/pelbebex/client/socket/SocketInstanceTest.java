package com.pelbebex.client.socket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.gameserver.GameServer;

class SocketInstanceTest {
    @Test
    void eventsTravelBothWaysWithTheirArgumentsInOrder(@TempDir Path dataDir) throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        BlockingQueue<String> console = new LinkedBlockingQueue<>();
        GameServer server = new GameServer(port, dataDir, console::add);
        server.start();
        try {
            // A second registration for the same event replaces the first.
            AtomicBoolean replacedRan = new AtomicBoolean();
            SocketInstance.on("m$test", event -> replacedRan.set(true));
            CompletableFuture<SocketEvent> received = new CompletableFuture<>();
            SocketInstance.on("m$test", received::complete);

            SocketInstance.getInstance().connect("http://localhost:" + port);
            assertTrue(console.poll(10, TimeUnit.SECONDS).startsWith("[connect] "));
            // The socket sends once it is connected, so the server's answer cannot come before
            // the client is ready for it.
            SocketInstance.getInstance().emit("p$queue", 3, "ABC", null, false, 1.5);
            assertEquals("[recv] p$queue [3,\"ABC\",null,false,1.5]", console.poll(10, TimeUnit.SECONDS));

            server.send("[\"m$test\", 5, \"ABC\", [1, {\"a\": 2}], null, true, 0.25, 12345678901]");
            // Read on this thread, after the socket callback has returned.
            SocketEvent event = received.get(10, TimeUnit.SECONDS);
            assertEquals(5, event.getNextInteger());
            assertEquals("ABC", event.getNextString());
            assertEquals("[1,{\"a\":2}]", event.getNextJsonArray().toString());
            assertNull(event.getNextString());
            assertTrue(event.getNextBoolean());
            assertEquals(0.25, event.getNextDouble());
            assertEquals(12345678901L, event.getNextLong());
            assertFalse(event.hasNext());
            assertFalse(replacedRan.get());
        } finally {
            SocketInstance.getInstance().close();
            server.stop();
        }
    }
}
