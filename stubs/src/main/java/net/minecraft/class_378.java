// Stand-in for Minecraft 1.16.1: FontManager (fonts from assets/*/font/*.json; a provider stands for the "chars" it lists)
package net.minecraft;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.common.collect.Lists;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import it.unimi.dsi.fastutil.ints.IntOpenHashSet;
import it.unimi.dsi.fastutil.ints.IntSet;

public class class_378 {
    private final Map<class_2960, class_377> storages = new HashMap<>();
    private final class_377 missingStorage = new class_377();
    // The first anonymous class here, class_378$1: the reload listener.
    private final class_4080<Map<class_2960, List<class_390>>> reloader = new class_4080<>() {
        @Override
        protected Map<class_2960, List<class_390>> method_18789(class_3300 manager, class_3695 profiler) {
            Map<class_2960, List<class_390>> fonts = new HashMap<>();
            manager.findResources("font", ".json").forEach((id, files) -> {
                String path = id.method_12832();
                class_2960 fontId = new class_2960(id.method_12836(), path.substring("font/".length(), path.length() - ".json".length()));
                List<class_390> list = fonts.computeIfAbsent(fontId, key -> Lists.newArrayList(new class_376()));
                files.forEach(file -> list.addAll(load(file)));
            });
            return fonts;
        }

        @Override
        protected void method_18635(Map<class_2960, List<class_390>> fonts, class_3300 manager, class_3695 profiler) {
            // Unlike the game, old storages are not closed first.
            class_378.this.storages.clear();
            fonts.forEach((id, list) -> {
                class_377 storage = new class_377();
                storage.setFonts(Lists.reverse(list));
                class_378.this.storages.put(id, storage);
            });
        }
    };

    public void reload(class_3300 manager) {
        this.reloader.reload(manager, null);
    }

    public class_377 getStorage(class_2960 id) {
        return this.storages.getOrDefault(id, this.missingStorage);
    }

    /**
     * A provider here is only the code points in its "chars" rows, whatever its type, so one
     * without "chars" adds none; a file that cannot be read or parsed throws, where the game logs
     * a warning and skips it.
     */
    private static List<class_390> load(URL file) {
        List<class_390> providers = new ArrayList<>();
        try (Reader reader = new InputStreamReader(file.openStream(), StandardCharsets.UTF_8)) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            for (JsonElement provider : json.getAsJsonArray("providers")) {
                IntSet chars = new IntOpenHashSet();
                if (provider.getAsJsonObject().has("chars")) {
                    provider.getAsJsonObject().getAsJsonArray("chars").forEach(row -> row.getAsString().codePoints().filter(c -> c != 0).forEach(chars::add));
                }
                providers.add(() -> chars);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return providers;
    }
}
