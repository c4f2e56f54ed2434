/*
 * Warns the player before an action that may go badly, such as joining a room as a spectator with too
 * little memory. check opens the warning only while its condition holds; the player's answer,
 * proceed or cancel, goes to the callback, which decides what opens next. Closing the screen counts
 * as cancel.
 */
package com.pelbebex.client.gui.screen;

import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.gui.screen.match.NoticeMessageScreen;

import it.unimi.dsi.fastutil.booleans.BooleanConsumer;

import java.util.function.BooleanSupplier;

import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class WarningScreen extends NoticeMessageScreen {
    private final BooleanConsumer callback;

    private WarningScreen(class_437 parent, BooleanConsumer callback, class_2561 message) {
        super(parent, new class_2588("projectelo.title.warning"), message,
                new class_4185(0, 0, 0, 0, new class_2588("projectelo.button.proceed"), button -> callback.accept(true)), RankedScreenTexts.CANCEL.text());
        this.callback = callback;
    }

    /**
     * Returns false, and calls nothing, when the condition does not hold; otherwise opens the
     * warning over the current screen and returns true.
     */
    public static boolean check(BooleanSupplier condition, BooleanConsumer callback, class_2561 message) {
        if (!condition.getAsBoolean()) return false;
        class_310 client = class_310.method_1551();
        client.method_1507(new WarningScreen(client.field_1755, callback, message));
        return true;
    }

    @Override
    public void method_25419() {
        this.callback.accept(false);
    }
}
