/*
 * Reads, imports, exports, deletes and applies room-settings presets kept as files in a presets
 * folder under PelbeBexClient.GLOBAL_PATH. load() parses every file there and pairs each parsed
 * preset with its path, which delete() later takes. Import runs a file dialog on a new thread and
 * hands the follow-up back to the client through execute(). Export checks the name with
 * checkName() before writing JSON. apply() puts a preset's option into the room but keeps back
 * settings the local player lacks permission to change.
 */
package com.pelbebex.client.gui.screen.match.room.settings;

import com.google.common.collect.Lists;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.gui.MessageToast;
import com.pelbebex.client.info.match.MatchPreset;
import com.pelbebex.client.info.match.online.MatchOption;
import com.pelbebex.client.info.match.online.RoomSettings;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Objects;

import net.minecraft.class_1074;
import net.minecraft.class_156;
import net.minecraft.class_310;
import net.minecraft.class_3545;
import net.minecraft.class_4239;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.lwjgl.PointerBuffer;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.util.tinyfd.TinyFileDialogs;

class MatchPresets {
    private static final Path PRESETS_PATH = PelbeBexClient.GLOBAL_PATH.resolve("presets");

    static List<class_3545<MatchPreset, Path>> load() {
        List<class_3545<MatchPreset, Path>> presets = Lists.newArrayList();

        File presetDir = PRESETS_PATH.toFile();
        // mkdir creates the folder on first use. If the folder still cannot be listed, listFiles
        // gives null and requireNonNull throws.
        presetDir.mkdir();

        for (File file : Objects.requireNonNull(presetDir.listFiles())) {
            try {
                // Every file is tried whatever its extension. A file that fails to read or parse
                // is logged and skipped, so the rest still load.
                presets.add(new class_3545<>(MatchPreset.fromJsonLatest(FileUtils.readFileToString(file, Charset.defaultCharset())), file.toPath()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return presets;
    }

    static void tryImport(Runnable onImported) {
        class_310 client = class_310.method_1551();
        // The worker thread uses the client captured above only for toasts and execute().
        new Thread(() -> {
            MemoryStack stack = MemoryStack.stackPush();
            // A single filter entry restricts the dialog to *.rsp. The MemoryStack is pushed and
            // closed on this same worker thread.
            PointerBuffer filters = stack.mallocPointer(1);
            filters.put(stack.UTF8("*.rsp"));
            filters.flip();

            // Blocks this worker until the dialog closes. A null result means no file was picked,
            // and nothing else happens.
            String selectedFile = TinyFileDialogs.tinyfd_openFileDialog("Import Private Room Settings Preset", PRESETS_PATH.toString(), filters, "Preset File (*.rsp)", false);
            if (selectedFile != null) {
                Path path = Paths.get(selectedFile);

                try {
                    String data = FileUtils.readFileToString(path.toFile(), Charset.defaultCharset());
                    String nextName = path.toFile().getName();
                    String originalName = nextName;

                    // Finds a name that doesn't already exist
                    for (int i = 0; PRESETS_PATH.resolve(nextName).toFile().exists(); nextName = (nextName.length() > 200 ? nextName.substring(0, 200) : nextName) + "." + FilenameUtils.getExtension(originalName)) {
                        nextName = FilenameUtils.getBaseName(originalName) + "_" + ++i;
                    }

                    // Parsing happens before the copy is written, so a parse failure shows the
                    // fail toast and leaves nothing in the folder.
                    MatchPreset.fromJsonLatest(data);
                    FileUtils.writeStringToFile(PRESETS_PATH.resolve(nextName).toFile(), data, Charset.defaultCharset());
                    client.method_1566().method_1999(new MessageToast(class_1074.method_4662("projectelo.text.preset_load_success")));
                    // onImported runs on the client through execute, not on this worker.
                    client.execute(onImported);
                } catch (Exception e) {
                    client.method_1566().method_1999(new MessageToast(class_1074.method_4662("projectelo.text.preset_load_fail")));
                    e.printStackTrace();
                }
            }

            stack.close();
        }).start();
    }

    static Path checkName(String name) {
        // Returns the .rsp path under the presets folder for a trimmed, non-empty name that passes
        // both class_4239 checks and names no existing file; otherwise returns null. For example,
        // " Foo " gives Foo.rsp.
        if (!name.trim().isEmpty()) {
            String finalName = name.trim();
            Path finalPath = PRESETS_PATH.resolve(finalName + ".rsp");

            if (class_4239.method_20201(finalPath) && class_4239.method_20200(finalPath) && !finalPath.toFile().exists()) {
                return finalPath;
            }
        }

        return null;
    }

    static void tryExport(String name, RoomSettings match) {
        class_310 client = class_310.method_1551();
        Path finalPath = checkName(name);

        if (finalPath == null) {
            return;
        }

        // The preset records the untrimmed name, while the file name uses the trimmed one.
        MatchPreset preset = new MatchPreset(PelbeBexClient.LOCAL_PLAYER.getNickname(), name, match.getOption());
        String json = PelbeBexClient.GSON.toJson(preset);

        try {
            FileUtils.writeStringToFile(finalPath.toFile(), json, Charset.defaultCharset());
            client.method_1566().method_1999(new MessageToast(class_1074.method_4662("projectelo.text.preset_export_success")));

            // When method_668() is class_158.field_1133, explorer from WINDIR is started with
            // /select, on the new file. Otherwise, the presets folder is passed to method_672.
            if (class_156.method_668() == class_156.class_158.field_1133) {
                final String windowsDirectory = System.getenv("WINDIR");
                final String explorerFilePath = windowsDirectory + "\\explorer.exe";
                ProcessBuilder builder = new ProcessBuilder(explorerFilePath, "/select,", finalPath.toString());
                try {
                    builder.start();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                class_156.method_668().method_672(PRESETS_PATH.toFile());
            }
        } catch (IOException e) {
            e.printStackTrace();
            client.method_1566().method_1999(new MessageToast(class_1074.method_4662("projectelo.text.preset_export_fail")));
        }
    }

    static void delete(Path path) {
        try {
            // Failures are only logged, and the caller rebuilds either way.
            FileUtils.forceDelete(path.toFile());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    static void apply(MatchPreset preset, RoomSettings match) {
        MatchOption prevOption = match.getOption();
        MatchOption option = preset.getOption().copy();

        // Without the custom seed permission, the seed and bastion flags are carried over from the
        // room's current option, so the preset cannot change them.
        if (!PelbeBexClient.PLAYER_PERMISSION.isCustomSeedType()) {
            option.getSeedType().setFlagValue(prevOption.getSeedType().getFlagValue());
            option.getBastionType().setFlagValue(prevOption.getBastionType().getFlagValue());
        }

        if (!PelbeBexClient.PLAYER_PERMISSION.canActivePrivateRoomBot()) {
            // The fake player is likewise switched off when the player may not activate the bot.
            option.setAvailableFakePlayer(false);
        }

        match.setOption(option);

        class_310.method_1551().method_1566().method_1999(new MessageToast(class_1074.method_4662("projectelo.text.preset_applied_success")));
    }
}
