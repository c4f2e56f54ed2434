/*
 * Stand-in for the game server: a console program on netty-socketio with no game logic, so that the
 * person running it plays the server. It prints every event a client emits with its arguments, sends
 * each JSON array typed on standard input (event name, then the arguments) to every connected
 * client, and answers the mod's HTTP API, GET /api/<path>, with the file <path>.json under its data
 * folder (404 otherwise). Usage: GameServer <port> <data folder>
 */
package standin.gameserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOChannelInitializer;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.protocol.Event;
import com.corundumstudio.socketio.protocol.JacksonJsonSupport;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;

import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelPipeline;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.QueryStringDecoder;

public class GameServer {
    // netty-socketio hands on only events it has a listener for, so every event is decoded under this
    // one name, with its real name and its arguments as the two arguments.
    private static final String ANY_EVENT = "*";

    private final ObjectMapper json = new ObjectMapper();
    private final SocketIOServer server;

    // The console lines go to log.
    public GameServer(int port, Path dataDir, Consumer<String> log) {
        Configuration config = new Configuration();
        config.setHostname("localhost");
        config.setPort(port);
        // A restart on the same port must not wait for the last run's closed connections.
        config.getSocketConfig().setReuseAddress(true);
        config.setJsonSupport(new JacksonJsonSupport() {
            @Override
            public <T> T readValue(String namespaceName, ByteBufInputStream src, Class<T> valueType) throws IOException {
                if (valueType != Event.class) return super.readValue(namespaceName, src, valueType);
                ArrayNode event = (ArrayNode) this.objectMapper.readTree(src);
                return valueType.cast(new Event(ANY_EVENT, List.of(event.remove(0).asText(), event)));
            }
        });
        this.server = new SocketIOServer(config);
        this.server.setPipelineFactory(new SocketIOChannelInitializer() {
            @Override
            protected void addSocketioHandlers(ChannelPipeline pipeline) {
                super.addSocketioHandlers(pipeline);
                pipeline.addBefore(AUTHORIZE_HANDLER, "api", new ApiHandler(dataDir, log));
            }
        });
        // The connect listener runs before the client has its connect answer; an event sent then
        // reaches the client ahead of it, which socket.io-client hands on with the event name as its
        // first argument. So the console shows the connect once the answer is out.
        this.server.addConnectListener(client -> CompletableFuture.delayedExecutor(200, TimeUnit.MILLISECONDS).execute(() -> log.accept("[connect] " + client.getSessionId())));
        this.server.addDisconnectListener(client -> log.accept("[disconnect] " + client.getSessionId()));
        this.server.addMultiTypeEventListener(ANY_EVENT, (client, args, ackRequest) -> log.accept("[recv] " + args.get(0) + " " + args.get(1)), String.class, ArrayNode.class);
    }

    public void start() {
        this.server.start();
    }

    public void stop() {
        this.server.stop();
    }

    /**
     * Sends a JSON array, event name first and then the arguments, to every connected client.
     */
    public void send(String line) throws IOException {
        ArrayNode event = (ArrayNode) this.json.readTree(line);
        String name = event.remove(0).asText();
        List<JsonNode> args = new ArrayList<>();
        event.forEach(args::add);
        this.server.getBroadcastOperations().sendEvent(name, args.toArray());
    }

    public static void main(String[] args) throws IOException {
        GameServer server = new GameServer(Integer.parseInt(args[0]), Path.of(args[1]), System.out::println);
        server.start();
        System.out.println("[ready] port " + args[0] + "; type [\"event\", args...] to send");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            try {
                server.send(line);
            } catch (IOException | RuntimeException e) {
                System.out.println("[error] not a JSON array with an event name first: " + e.getMessage());
            }
        }
        server.stop();
    }

    // Answers GET /api/<path> from the data folder and passes every other request on to the socket.
    private static class ApiHandler extends ChannelInboundHandlerAdapter {
        private final Path dataDir;
        private final Consumer<String> log;

        ApiHandler(Path dataDir, Consumer<String> log) {
            this.dataDir = dataDir;
            this.log = log;
        }

        @Override
        public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
            String path = msg instanceof FullHttpRequest request ? new QueryStringDecoder(request.uri()).path() : "";
            if (!path.startsWith("/api/")) {
                ctx.fireChannelRead(msg);
                return;
            }
            ((FullHttpRequest) msg).release();
            Path file = this.dataDir.resolve(path.substring("/api/".length()) + ".json");
            FullHttpResponse response = Files.isRegularFile(file)
                    ? new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.OK, Unpooled.wrappedBuffer(Files.readAllBytes(file)))
                    : new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.NOT_FOUND);
            response.headers().set(HttpHeaderNames.CONTENT_TYPE, "application/json").setInt(HttpHeaderNames.CONTENT_LENGTH, response.content().readableBytes());
            this.log.accept("[http] GET " + path + " " + response.status().code());
            ctx.writeAndFlush(response).addListener(ChannelFutureListener.CLOSE);
        }
    }
}
