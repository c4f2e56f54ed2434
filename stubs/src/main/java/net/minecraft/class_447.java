// Stand-in for Minecraft 1.16.1: StatsScreen (its lists hold no rows: the stand-in has no stat registry to list)
package net.minecraft;

/**
 * Does not override the pause check, so it always pauses the game; the game's stats screen pauses
 * only once its stats have arrived.
 */
public class class_447 extends class_437 implements class_452 {
    private final class_437 parent;
    private final class_3469 field_2647;
    private boolean field_2645 = true;
    private StatList general;
    private StatList items;
    private StatList mobs;
    private class_4280<?> selected;

    public class_447(class_437 parent, class_3469 statHandler) {
        super(new class_2588("gui.stats"));
        this.parent = parent;
        this.field_2647 = statHandler;
    }

    @Override
    protected void method_25426() {
        this.field_2645 = true;
        // The game asks the server for the stats; here they are ready with the next tick.
        this.field_22787.execute(() -> {
            if (this.field_22787.field_1755 instanceof class_452 listener) listener.method_2300();
        });
    }

    public void method_2270() {
        this.general = new StatList(this.field_22787, this.field_22789, this.field_22790);
        this.items = new StatList(this.field_22787, this.field_22789, this.field_22790);
        this.mobs = new StatList(this.field_22787, this.field_22789, this.field_22790);
    }

    public void method_2267() {
        this.method_25411(new class_4185(this.field_22789 / 2 - 120, this.field_22790 - 52, 80, 20, new class_2588("stat.generalButton"), this::method_19868));
        class_4185 itemsButton = this.method_25411(new class_4185(this.field_22789 / 2 - 40, this.field_22790 - 52, 80, 20, new class_2588("stat.itemsButton"), this::method_19867));
        class_4185 mobsButton = this.method_25411(new class_4185(this.field_22789 / 2 + 40, this.field_22790 - 52, 80, 20, new class_2588("stat.mobsButton"), this::method_19866));
        this.method_25411(new class_4185(this.field_22789 / 2 - 100, this.field_22790 - 28, 200, 20, new class_2588("gui.done"), button -> this.field_22787.method_1507(this.parent)));
        itemsButton.field_22763 = !this.items.method_25396().isEmpty();
        mobsButton.field_22763 = !this.mobs.method_25396().isEmpty();
    }

    private void method_19868(class_4185 button) {
        this.method_19390(this.general);
    }

    private void method_19867(class_4185 button) {
        this.method_19390(this.items);
    }

    private void method_19866(class_4185 button) {
        this.method_19390(this.mobs);
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        if (this.field_2645) {
            this.method_25420(matrices);
            // The game also draws an animated progress line below this message; this one does not.
            this.method_27534(matrices, this.field_22793, new class_2588("multiplayer.downloadingStats"), this.field_22789 / 2, this.field_22790 / 2, 0xFFFFFF);
        } else {
            if (this.selected != null) this.selected.method_25394(matrices, mouseX, mouseY, delta);
            this.method_27534(matrices, this.field_22793, this.field_22785, this.field_22789 / 2, 20, 0xFFFFFF);
            super.method_25394(matrices, mouseX, mouseY, delta);
        }
    }

    @Override
    public void method_2300() {
        if (this.field_2645) {
            this.method_2270();
            this.method_2267();
            this.method_19390(this.general);
            this.field_2645 = false;
        }
    }

    public void method_19390(class_4280<?> list) {
        this.field_22786.remove(this.general);
        this.field_22786.remove(this.items);
        this.field_22786.remove(this.mobs);
        if (list != null) {
            this.field_22786.add(0, list);
            this.selected = list;
        }
    }

    private static final class StatList extends class_4280<Row> {
        StatList(class_310 client, int width, int height) {
            // Every list here has rows 10 high; in the game only the general list does, with 20
            // for items and four text lines for mobs.
            super(client, width, height, 32, height - 64, 10);
        }
    }

    private static final class Row extends class_4280.class_4281<Row> {
        @Override
        public void method_25343(class_4587 matrices, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float tickDelta) {
        }
    }
}
