/*
 * Stand-in for Minecraft 1.16.1's client main class. It reads Minecraft's own arguments, builds the
 * session from --username and --uuid, starts the client with the Fabric client entrypoints and then
 * runs the game loop on a console instead of a window (see Console).
 */
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.minecraft.class_1041;
import net.minecraft.class_310;
import net.minecraft.class_320;
import net.minecraft.class_442;

public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws InterruptedException {
        class_310 client = startClient(args);
        // A reader thread feeds the lines in, so the loop keeps ticking (and socket events keep
        // arriving) while the console is quiet; an empty Optional marks the end of input.
        BlockingQueue<Optional<String>> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(Optional.of(line));
            } catch (IOException ignored) {
            }
            lines.add(Optional.empty());
        }, "Console reader");
        reader.setDaemon(true);
        reader.start();
        Console.interactive = true;
        long next = System.currentTimeMillis();
        while (client.isRunning()) {
            try {
                if (System.currentTimeMillis() >= next) {
                    Console.tick();
                    next = Math.max(next + 50, System.currentTimeMillis());
                }
                Optional<String> line = lines.poll(Math.max(0, next - System.currentTimeMillis()), TimeUnit.MILLISECONDS);
                if (line != null && line.isEmpty()) {
                    // End of input: let the queued work run, then quit.
                    do Console.tick(); while (client.hasTasks());
                    break;
                }
                if (line != null) Console.run(line.get());
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        client.method_1490();
        System.exit(0);
    }

    /** Creates the client (once), runs the Fabric client entrypoints and opens the title screen. */
    public static synchronized class_310 startClient(String[] args) {
        if (class_310.method_1551() != null) return class_310.method_1551();
        String name = option(args, "--username", "Player");
        String uuid = option(args, "--uuid", UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)).toString());
        class_310 client = new class_310(new class_320(name, uuid), new class_1041(854, 480, 2));
        net.fabricmc.loader.api.FabricLoader.getInstance().getEntrypoints("client", net.fabricmc.api.ClientModInitializer.class).forEach(net.fabricmc.api.ClientModInitializer::onInitializeClient);
        client.method_1507(new class_442());
        return client;
    }

    private static String option(String[] args, String name, String fallback) {
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals(name)) return args[i + 1];
        }
        return fallback;
    }
}
