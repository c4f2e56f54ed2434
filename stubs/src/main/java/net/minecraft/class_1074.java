// Stand-in for Minecraft 1.16.1: I18n (English, from every assets/*/lang/en_us.json on the class path)
package net.minecraft;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonParser;

public class class_1074 {
    private static Map<String, String> language;

    public static String method_4662(String key, Object... args) {
        String translation = translation(key);
        try {
            return String.format(translation, args);
        } catch (IllegalFormatException e) {
            return "Format error: " + translation;
        }
    }

    /** The translation of the key, or the key itself when no lang file has it. */
    static synchronized String translation(String key) {
        // The table is filled once, on first use, from en_us files only; Minecraft fills it from
        // the selected language's resource packs and refills it when resources reload.
        if (language == null) {
            language = new HashMap<>();
            for (List<URL> files : new class_3300().findResources("lang", "/en_us.json").values()) {
                for (URL file : files) {
                    try (Reader reader = new InputStreamReader(file.openStream(), StandardCharsets.UTF_8)) {
                        JsonParser.parseReader(reader).getAsJsonObject().entrySet().forEach(e -> language.put(e.getKey(), e.getValue().getAsString()));
                    } catch (IOException e) {
                        throw new UncheckedIOException(e);
                    }
                }
            }
        }
        return language.getOrDefault(key, key);
    }
}
