/*
 * Texture helpers: the mod's shared GUI icon sheet, downloading an image URL into a NativeImage,
 * and registering a texture from any thread. Registration is handed to the render thread, where
 * texture work has to happen, and replaces a texture registered under the same id before.
 */
package com.pelbebex.client.utils;

import com.mojang.blaze3d.systems.RenderSystem;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_310;

import org.jetbrains.annotations.Nullable;

public final class TextureUtils {

    /**
     * A 128x128 sheet of the mod's small GUI icons.
     */
    public static final class_2960 DEFAULT_GUI_TEXTURE = new class_2960("pelbebex", "textures/gui/icons.png");

    private TextureUtils() {
    }

    /**
     * Blocks while the image downloads; null when the URL is empty.
     */
    @Nullable
    public static class_1011 getNativeImageFromUrlImage(@Nullable String url) throws IOException {
        if (url == null || url.isEmpty()) return null;
        try (InputStream stream = new URL(url).openStream()) {
            return class_1011.method_4309(stream);
        }
    }

    public static void registerTextureSafe(class_2960 id, class_1043 texture) {
        RenderSystem.recordRenderCall(() -> class_310.method_1551().method_1531().method_4616(id, texture));
    }
}
