package com.pelbebex.client.socket;

import static com.pelbebex.client.TestClient.send;
import static com.pelbebex.client.TestClient.serverLine;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import com.pelbebex.client.TestClient;

@ExtendWith(TestClient.class)
class SocketInstanceTest {
    @Test
    void eventsTravelBothWaysWithTheirArgumentsInOrder() throws Exception {
        // A second registration for the same event replaces the first, on a live connection too.
        AtomicBoolean replacedRan = new AtomicBoolean();
        SocketInstance.on("m$test", event -> replacedRan.set(true));
        CompletableFuture<SocketEvent> received = new CompletableFuture<>();
        SocketInstance.on("m$test", received::complete);

        // Connecting (TestClient) already waited for an event sent before the socket was up.
        SocketInstance.getInstance().emit("p$queue", 3, "ABC", null, false, 1.5);
        assertEquals("[recv] p$queue [3,\"ABC\",null,false,1.5]", serverLine("[recv]"));

        send("[\"m$test\", 5, \"ABC\", [1, {\"a\": 2}], null, true, 0.25, 12345678901]");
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
    }
}
