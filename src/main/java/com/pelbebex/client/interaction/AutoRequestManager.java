/*
 * The player's own list of whom to let into a private room without asking: the file
 * auto_request.txt in the mod's folder, one nickname or UUID a line, which the player edits. It is
 * read on every check, so edits count at once; case does not matter.
 */
package com.pelbebex.client.interaction;

import com.pelbebex.client.PelbeBexClient;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class AutoRequestManager {

    public static boolean contains(String nicknameOrUuid) {
        Path file = PelbeBexClient.GLOBAL_PATH.resolve("auto_request.txt");
        if (!Files.isRegularFile(file)) return false;
        try {
            return Files.readAllLines(file, StandardCharsets.UTF_8).stream().anyMatch(line -> line.trim().equalsIgnoreCase(nicknameOrUuid));
        } catch (IOException e) {
            PelbeBexClient.LOGGER.warn("Could not read " + file + ": " + e);
            return false;
        }
    }
}
