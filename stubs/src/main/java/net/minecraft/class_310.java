// Stand-in for Minecraft 1.16.1: MinecraftClient
package net.minecraft;

import java.util.UUID;
import java.util.function.Function;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.systems.RenderSystem;
import org.jetbrains.annotations.Nullable;

public class class_310 extends class_1255<Runnable> {
    private static class_310 instance;
    public final class_315 field_1690 = new class_315();
    public final class_309 field_1774 = new class_309();
    public final class_327 field_1772;
    public final class_329 field_1705;
    public class_746 field_1724;
    public class_437 field_1755;
    public boolean field_1759;
    /** Pointer position in scaled pixels, moved by the console. */
    public double mouseX, mouseY;
    private final class_320 session;
    private final class_1041 window;
    private final class_1060 textureManager = new class_1060();
    private final class_1144 soundManager = new class_1144();
    private final class_378 fontManager = new class_378();
    private final class_918 itemRenderer = new class_918();
    private final class_374 toastManager = new class_374(this);
    private class_4071 overlay;
    @Nullable
    private class_1132 server;
    private volatile boolean running = true;

    public class_310(class_320 session, class_1041 window) {
        super("Client");
        instance = this;
        this.session = session;
        this.window = window;
        this.fontManager.reload(new class_3300());
        this.field_1772 = new class_327(this.fontManager::getStorage);
        this.field_1705 = new class_329(this);
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_320 method_1548() {
        return this.session;
    }

    public class_1041 method_22683() {
        return this.window;
    }

    public class_918 method_1480() {
        return this.itemRenderer;
    }

    public class_1144 method_1483() {
        return this.soundManager;
    }

    public class_1060 method_1531() {
        return this.textureManager;
    }

    public class_374 method_1566() {
        return this.toastManager;
    }

    public Function<class_2960, class_1058> method_1549(class_2960 atlas) {
        // Each lookup builds a new sprite from the id and ignores the atlas; the game returns the
        // sprite stitched into that atlas.
        return class_1058::new;
    }

    public boolean method_1569() {
        return true;
    }

    public void method_18502(class_4071 overlay) {
        this.overlay = overlay;
    }

    public class_4071 method_18506() {
        return this.overlay;
    }

    @Nullable
    public class_1132 method_1576() {
        return this.server;
    }

    /**
     * Creates the world and starts its integrated server; as over vanilla's local connection, the player
     * joins on a later tick. The world is kept in memory, so worldName (its save folder) is not used.
     */
    public void method_29607(String worldName, class_1940 levelInfo, class_5285 generatorOptions) {
        this.method_18099();
        class_1132 server = new class_1132(new class_5219(levelInfo, generatorOptions));
        this.server = server;
        this.field_1759 = true;
        this.execute(() -> {
            if (this.server != server) return;
            GameProfile profile = new GameProfile(UUID.fromString(this.session.method_1673()), this.session.method_1676());
            class_634 networkHandler = new class_634(this);
            class_3222 player = server.method_3760().connect(profile, networkHandler);
            this.field_1724 = new class_746(new class_638(player.method_14220().method_27983()), networkHandler, profile);
            this.method_1507(null);
        });
    }

    /** Leaves the world, stopping the integrated server; nothing happens outside a world. */
    public void method_18099() {
        if (this.server == null) return;
        this.server.method_3747(false);
        this.server = null;
        this.field_1759 = false;
        this.field_1724 = null;
        if (this.field_1755 == null) this.method_1507(null);
    }

    public boolean method_1542() {
        return this.field_1759;
    }

    public void method_1507(class_437 screen) {
        if (this.field_1755 != null) this.field_1755.method_25432();
        // Without a world, "no screen" is the title screen.
        if (screen == null && this.field_1724 == null) screen = new class_442();
        // The game also opens the death screen when no screen is asked for and the player is dead;
        // this stub never does.
        this.field_1755 = screen;
        if (screen == null) {
            System.out.println("[screen] none");
            return;
        }
        String name = screen.getClass().isAnonymousClass() ? screen.getClass().getSuperclass().getSimpleName() : screen.getClass().getSimpleName();
        System.out.println("[screen] " + name + " \"" + screen.method_25440().getString() + "\"");
        screen.method_25423(this, this.window.method_4486(), this.window.method_4502());
    }

    /** One game tick; the world's and the integrated server's ticks belong here too. */
    public void method_1574() {
        if (this.field_1755 != null) this.field_1755.method_25393();
        if (this.server != null) this.server.tick();
        if (this.field_1724 != null) this.field_1724.method_5773();
        this.field_1705.tick();
        this.soundManager.tick();
    }

    /** One pass of the game loop: the queued tasks and render calls, a tick when asked, then one frame. */
    public void method_1523(boolean tick) {
        this.runTasks();
        RenderSystem.replayQueue();
        if (tick) this.method_1574();
        class_4587 matrices = new class_4587();
        int x = (int) this.mouseX, y = (int) this.mouseY;
        this.field_1772.drawn.clear();
        if (this.field_1724 != null) this.field_1705.method_1753(matrices, 0.0F);
        if (this.field_1755 != null) this.field_1755.method_25394(matrices, x, y, 0.0F);
        if (this.overlay != null) this.overlay.method_25394(matrices, x, y, 0.0F);
        this.toastManager.draw(matrices);
    }

    public boolean isRunning() {
        return this.running;
    }

    public void method_1592() {
        this.running = false;
    }

    /** Shuts the client down, leaving any world. */
    public void method_1490() {
        this.method_18099();
        if (this.field_1755 != null) this.field_1755.method_25432();
    }
}
