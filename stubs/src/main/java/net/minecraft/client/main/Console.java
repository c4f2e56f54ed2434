/*
 * Stand-in for Minecraft 1.16.1's window: the console. Each command is the player's mouse or keyboard
 * input, run on the calling thread, which is treated as the client thread. A tick runs the queued
 * tasks, the screen's tick and one frame; drawing draws nothing, but the text of the last frame is
 * kept with its positions.
 */
package net.minecraft.client.main;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import net.minecraft.class_309;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_364;
import net.minecraft.class_4069;
import net.minecraft.class_408;
import net.minecraft.class_433;
import net.minecraft.class_437;

public final class Console {
    static boolean interactive;
    private static int heldButton = -1;

    private Console() {
    }

    public static void run(String line) {
        class_310 client = client();
        String trimmed = line.trim();
        int space = trimmed.indexOf(' ');
        String command = space < 0 ? trimmed : trimmed.substring(0, space);
        String rest = space < 0 ? "" : trimmed.substring(space + 1);
        String[] a = rest.isEmpty() ? new String[0] : rest.split("\\s+");
        try {
            switch (command) {
                case "" -> { }
                case "show" -> show(client);
                case "click" -> {
                    press(client, num(a, 0), num(a, 1), a.length > 2 ? Integer.parseInt(a[2]) : 0);
                    release(client, num(a, 0), num(a, 1), a.length > 2 ? Integer.parseInt(a[2]) : 0);
                }
                case "press" -> press(client, num(a, 0), num(a, 1), a.length > 2 ? Integer.parseInt(a[2]) : 0);
                case "release" -> release(client, num(a, 0), num(a, 1), a.length > 2 ? Integer.parseInt(a[2]) : 0);
                case "drag" -> {
                    double x = num(a, 0), y = num(a, 1), dx = x - client.mouseX, dy = y - client.mouseY;
                    class_437 screen = move(client, x, y);
                    if (screen != null && heldButton >= 0) screen.method_25403(x, y, heldButton, dx, dy);
                }
                case "scroll" -> {
                    class_437 screen = move(client, num(a, 0), num(a, 1));
                    if (screen != null) screen.method_25401(num(a, 0), num(a, 1), num(a, 2));
                }
                case "key" -> key(client, a);
                case "type" -> {
                    for (char c : rest.toCharArray()) {
                        // Each character goes to the screen with modifiers 0, unlike a real
                        // keyboard, which passes the held modifier keys along.
                        if (client.field_1755 != null) client.field_1755.method_25400(c, 0);
                    }
                }
                case "wait" -> {
                    for (int i = Integer.parseInt(a[0]); i > 0; i--) {
                        tick();
                        if (interactive && i > 1) Thread.sleep(50);
                    }
                }
                case "quit" -> client.method_1592();
                default -> System.out.println("Unknown command: " + command
                        + " (show, click, press, drag, release, scroll, key, type, wait, quit)");
            }
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            System.out.println("Bad arguments: " + trimmed);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** One tick: the queued tasks, then the screen's tick, then one render. */
    public static void tick() {
        client().method_1523(true);
    }

    /** The text drawn in the last frame. */
    public static List<String> frameText() {
        List<String> text = new ArrayList<>();
        synchronized (client().field_1772.drawn) {
            client().field_1772.drawn.forEach(d -> text.add(d.text()));
        }
        return text;
    }

    private static class_310 client() {
        class_310 client = class_310.method_1551();
        if (client == null) throw new IllegalStateException("The client has not been started (Main.startClient)");
        return client;
    }

    private static double num(String[] a, int i) {
        return Double.parseDouble(a[i]);
    }

    private static class_437 move(class_310 client, double x, double y) {
        client.mouseX = x;
        client.mouseY = y;
        return client.field_1755;
    }

    private static void press(class_310 client, double x, double y, int button) {
        class_437 screen = move(client, x, y);
        heldButton = button;
        if (screen != null) screen.method_25402(x, y, button);
    }

    private static void release(class_310 client, double x, double y, int button) {
        class_437 screen = move(client, x, y);
        heldButton = -1;
        if (screen != null) screen.method_25406(x, y, button);
    }

    /** key CODE presses and releases one key; codes before it (shift 340, control 341) are held meanwhile. */
    private static void key(class_310 client, String[] a) {
        class_309 keyboard = client.field_1774;
        int key = Integer.parseInt(a[a.length - 1]), modifiers = 0;
        try {
            for (int i = 0; i < a.length - 1; i++) {
                int held = Integer.parseInt(a[i]);
                keyboard.held.add(held);
                modifiers |= held == 340 || held == 344 ? 1 : held == 341 || held == 345 ? 2 : held == 342 || held == 346 ? 4 : 0;
            }
            // With no screen open, only T, slash and Escape act here, at fixed key codes. In
            // Minecraft, other keys act in the world too, and the chat keys follow the player's
            // key bindings.
            if (client.field_1755 != null) {
                // The scan code is always 0 in this stub, unlike a real key press, which carries
                // the key's own scan code.
                client.field_1755.method_25404(key, 0, modifiers);
            } else if (key == 84 || key == 47) {
                // In the world, T opens the chat and / opens it with a command started.
                client.method_1507(new class_408(key == 47 ? "/" : ""));
            } else if (key == 256 && client.field_1724 != null) {
                client.method_1507(new class_433());
            }
        } finally {
            keyboard.held.clear();
        }
    }

    private static void show(class_310 client) {
        class_437 screen = client.field_1755;
        System.out.println(screen == null ? "screen: none"
                : "screen: " + type(screen) + " \"" + screen.method_25440().getString() + "\"");
        if (screen != null) widgets(screen.method_25396(), Collections.newSetFromMap(new IdentityHashMap<>()));
        System.out.println("text:");
        synchronized (client.field_1772.drawn) {
            for (class_327.Drawn d : client.field_1772.drawn) {
                System.out.println("  \"" + d.text() + "\" at " + d.x() + "," + d.y());
            }
        }
    }

    private static void widgets(List<? extends class_364> elements, Set<Object> seen) {
        for (class_364 element : new ArrayList<>(elements)) {
            if (!seen.add(element)) continue;
            if (element instanceof class_339 w) {
                String label = w instanceof class_342 field ? field.method_1882() : w.method_25369().getString();
                System.out.println("  " + type(w) + " \"" + label + "\" x=" + w.field_22760 + " y=" + w.field_22761
                        + " width=" + w.method_25368() + " height=" + w.method_25364()
                        + " visible=" + w.field_22764 + " active=" + w.field_22763);
            }
            if (element instanceof class_4069 parent) widgets(parent.method_25396(), seen);
        }
    }

    private static String type(Object o) {
        Class<?> c = o.getClass();
        while (c.isAnonymousClass()) c = c.getSuperclass();
        return c.getSimpleName();
    }
}
