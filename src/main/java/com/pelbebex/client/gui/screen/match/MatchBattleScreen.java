/*
 * The queue screen for one match type. Opening it joins that type's queue, as the room screens join
 * theirs: the queue becomes the current one and the server is asked for a match. While waiting it
 * shows the search, then the opponent once the server has paired one. Cancel leaves the queue;
 * closing the screen otherwise keeps it, and the menu then shows the type as queued and reopens this
 * screen from its tile.
 */
package com.pelbebex.client.gui.screen.match;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.config.RankedOptions;
import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.match.online.OnlineQueue;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.pelbebex.client.socket.SocketInstance;

import net.minecraft.class_2588;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;

public class MatchBattleScreen extends RankedScreen {
    private final MatchType matchType;

    public MatchBattleScreen(class_437 parent, MatchType matchType) {
        super(parent, new class_2588(matchType.getKey()));
        this.matchType = matchType;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Reopened for the running queue, or initialised again, it queues nothing a second time.
        if (!PelbeBexClient.getCurrentQueue().isPresent()) {
            OnlineQueue queue = new OnlineQueue(this.matchType);
            PelbeBexClient.setCurrentQueue(queue);
            SocketInstance.getInstance().emit("p$queue", this.matchType.getID(), "", RankedOptions.getQueueFlag().getFlagValue());
            queue.setQueued(true);
        }
        this.method_25411(new class_4185(this.field_22789 / 2 - 100, this.field_22790 - 30, 200, 20, RankedScreenTexts.CANCEL.text(), button -> {
            SocketInstance.getInstance().emit("p$leave");
            PelbeBexClient.setCurrentQueue(null);
            this.method_25419();
        }));
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        this.method_25420(matrices);
        this.drawCenteredTextWithShadow(matrices, this.field_22793, this.field_22785, this.field_22789 / 2, 20, 16777215);
        OnlinePlayer opponent = PelbeBexClient.getCurrentQueue().map(OnlineQueue::getOpponent).orElse(null);
        if (opponent == null) {
            this.drawCenteredTextWithShadow(matrices, this.field_22793, new class_2588("projectelo.text.searching_match"), this.field_22789 / 2, this.field_22790 / 2 - 10, 16777215);
            this.renderLoadingText(matrices, this.field_22789 / 2, this.field_22790 / 2 + 5);
        } else {
            this.drawCenteredTextWithShadow(matrices, this.field_22793, new class_2588("projectelo.text.opponent", opponent.getNickname()), this.field_22789 / 2, this.field_22790 / 2 - 10, 16777215);
        }
        super.method_25394(matrices, mouseX, mouseY, delta);
    }
}
