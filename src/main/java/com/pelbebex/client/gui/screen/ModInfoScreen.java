/*
 * An information screen with a credits tooltip, a grid of link buttons, the mod version and a
 * wrapped disclaimer. Init places every button relative to the bottom of the screen, so the layout
 * stays attached to the bottom edge whatever the window height. The credits button does nothing
 * when clicked; while hovered, it draws the static CREDITS list as a tooltip. Most links are built
 * from PelbeBexClient.getServerUrl("http") plus a path. Render draws the background, a 1.5x
 * title, the version and the disclaimer, then lets the superclass draw the widgets.
 */
package com.pelbebex.client.gui.screen;

import com.google.common.collect.Lists;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.gui.RankedScreenTexts;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_5348;

public class ModInfoScreen extends RankedScreen {


    public ModInfoScreen(class_437 parent) {
        super(parent, new class_2588("projectelo.title.mod_info"));
    }


    @Override
    protected void method_25426() {
        // This is only an assertion; it does not stop init when the client is missing.
        assert this.field_22787 != null;

        // The third constructor argument is the tooltip renderer, which shows CREDITS at the mouse
        // position while the button is hovered.
        this.method_25411(new class_4185(this.field_22789 / 2 - 75, this.field_22790 - 152, 150, 20,
                new class_2588("projectelo.button.mod_authors"), button -> {}, (button, matrices, mouseX, mouseY) -> method_25417(matrices, CREDITS, mouseX, mouseY)));


        // The link buttons form two columns 150 wide, at center - 155 and center + 5, with a
        // 10-pixel gap between them. The rows are at height - 128, -104 and -80, each 24 apart.
        this.method_25411(new class_4185(this.field_22789 / 2 + 5, this.field_22790 - 128, 150, 20, new class_2588("projectelo.button.translation_contribution"), button -> class_156.method_668().method_670(PelbeBexClient.getServerUrl("http") + "/translations")));

        this.method_25411(new class_4185(this.field_22789 / 2 - 155, this.field_22790 - 128, 150, 20, new class_2588("projectelo.button.privacy_policy"), button -> {
            class_156.method_668().method_670( PelbeBexClient.getServerUrl("http") + "/privacy");
        }));

        this.method_25411(new class_4185(this.field_22789 / 2 - 155, this.field_22790 - 104, 150, 20, new class_2588("projectelo.button.join_discord_server"), button -> {
            class_156.method_668().method_670( "https://discord.project.example/");
        }));

        this.method_25411(new class_4185(this.field_22789 / 2 + 5, this.field_22790 - 104, 150, 20, new class_2588("projectelo.button.guidelines"), button -> {
            class_156.method_668().method_670( PelbeBexClient.getServerUrl("http") + "/guidelines");
        }));

        this.method_25411(new class_4185(this.field_22789 / 2 - 155, this.field_22790 - 80, 150, 20, new class_2588("projectelo.button.twitter"), button -> {
            class_156.method_668().method_670( PelbeBexClient.getServerUrl("http") + "/twitter");
        }));

        this.method_25411(new class_4185(this.field_22789 / 2 + 5, this.field_22790 - 80, 150, 20, new class_2588("projectelo.button.open_source_licenses"), button -> {
            class_156.method_668().method_670( PelbeBexClient.getServerUrl("http") + "/licenses");
        }));

        // The Back button is 200 wide and centred, and pressing it calls method_25419.
        this.method_25411(new class_4185(this.field_22789 / 2 - 100, this.field_22790 - 40, 200, 20, RankedScreenTexts.BACK.text(), button -> {
            method_25419();
        }));
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        this.method_25420(matrices);
        // Push and pop limit the 1.5x scale to the title. The x is width / 3 because it is scaled
        // too: at width 480, 160 × 1.5 = 240, which is the screen centre.
        matrices.method_22903();
        matrices.method_22905(1.5f, 1.5f, 1.5f);
        this.method_27534(matrices, this.field_22793, field_22785, this.field_22789 / 3, 15, 0xffffff);
        matrices.method_22909();
        // The version string comes from the mod container's metadata at every render, not from a
        // cached value.
        this.method_27534(matrices, this.field_22793, new class_2585("Version : " + PelbeBexClient.MOD_CONTAINER.getMetadata().getVersion().getFriendlyString()), this.field_22789 / 2, 36, 0xffffff);
        int line = 0;
        // The disclaimer is wrapped to 80% of the screen width.
        for (class_5348 stringVisitable : this.field_22793.method_1728(new class_2588("projectelo.text.disclaimer_official_minecraft"), (int) (this.field_22789 * 0.8))) {
            // The + 2 sits inside the parentheses, so it is a fixed offset and not spacing between
            // lines. With a font height of 9, the lines fall at y 52, 61, 70 and so on.
            this.method_27534(matrices, this.field_22793, stringVisitable, this.field_22789 / 2, 50 + (line++ * this.field_22793.field_2000 + 2), 0xffffff);
        }
        super.method_25394(matrices, mouseX, mouseY, delta);
    }

    /**
     * This field is static, so it is set when the class loads, before any instance's tooltip
     * lambda reads it. Headings use two formatting codes, and single-space entries act as blank
     * separator lines.
     */
    private static final List<class_5348> CREDITS = Lists.newArrayList(
                    new class_2585("- Developers").method_27695(class_124.field_1054, class_124.field_1067),
                    class_2561.method_30163("- DevAlpha"),
                    class_2561.method_30163("- DevBravo"),
                    class_2561.method_30163("- DevCharlie"),
                    class_2561.method_30163("- DevDelta"),
                    class_2561.method_30163("- DevEcho (Foxtrot)"),
                    class_2561.method_30163(" "),
                    new class_2585("- Artworks").method_27695(class_124.field_1054, class_124.field_1067),
                    class_2561.method_30163("- ArtistOne [Made Logo and more stuffs]"),
                    class_2561.method_30163("- ArtistTwo [Made rank icons]"),
                    class_2561.method_30163("- ArtistThree [Made achievement icons]"),
                    class_2561.method_30163("- ArtistFour [Made rank icons]"),
                    class_2561.method_30163("- ArtistFive [Made bastion icons & emojis]"),
                    class_2561.method_30163(" "),
                    new class_2585("- Special Thanks").method_27695(class_124.field_1054, class_124.field_1067),
                    class_2561.method_30163("- HelperOne [Made Seed Based RNG]"),
                    class_2561.method_30163("- HelperTwo [Optimize Dragon RNG]"),
                    class_2561.method_30163("- HelperThree [Fast World Reset]"),
                    class_2561.method_30163("- HelperFour [Custom Keybinding System]"),
                    class_2561.method_30163("- HelperFive"),
                    class_2561.method_30163("- All closed beta players")
            );
}
