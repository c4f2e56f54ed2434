// Stand-in for Minecraft 1.16.1: ResourceManager (the assets/ folders on the class path)
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public class class_3300 {
    /** Every assets/NAMESPACE/FOLDER/... file whose name ends with the suffix, by id NAMESPACE:FOLDER/.... */
    public Map<class_2960, List<URL>> findResources(String folder, String suffix) {
        // The game's method takes a predicate on file names and returns only ids from its resource
        // packs; this one reads the class path and returns the files' URLs too.
        Map<class_2960, List<URL>> found = new LinkedHashMap<>();
        try {
            for (URL url : Collections.list(class_3300.class.getClassLoader().getResources("assets"))) {
                URI uri = url.toURI();
                if (uri.getScheme().equals("jar")) {
                    try {
                        FileSystems.newFileSystem(uri, Map.of());
                    } catch (FileSystemAlreadyExistsException ignored) {
                    }
                }
                Path root = Path.of(uri);
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path file : (Iterable<Path>) files::iterator) {
                        Path relative = root.relativize(file);
                        String path = relative.getNameCount() > 2 ? relative.subpath(1, relative.getNameCount()).toString().replace('\\', '/') : "";
                        if (path.startsWith(folder + "/") && path.endsWith(suffix)) {
                            found.computeIfAbsent(new class_2960(relative.getName(0).toString(), path), id -> new ArrayList<>()).add(file.toUri().toURL());
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return found;
    }
}
