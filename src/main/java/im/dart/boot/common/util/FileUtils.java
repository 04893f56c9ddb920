/*
 * Static file-system helpers that work on string paths; the writer creates missing parent folders
 * and rethrows I/O failures as unchecked server errors.
 */
package im.dart.boot.common.util;

import im.dart.boot.common.constant.DartCode;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class FileUtils {
    public static boolean exist(String path) {
        return new File(path).exists();
    }

    public static boolean isEmptyDirectory(String path) {
        String[] names = new File(path).list();
        // list() returns null when the path is missing or is not a directory, so both cases count
        // as not empty.
        return names != null && names.length == 0;
    }

    public static boolean createDirectory(String path) {
        File dir = new File(path);
        // mkdirs() is false when the folder already exists, so the isDirectory check turns an
        // existing folder into success.
        return dir.mkdirs() || dir.isDirectory();
    }

    public static void write(String path, String text) {
        try {
            // Made absolute so that getParent() is not null even for a bare name like "log.txt".
            Path file = Path.of(path).toAbsolutePath();
            Files.createDirectories(file.getParent());
            Files.writeString(file, text);
        } catch (IOException e) {
            throw DartCode.SERVER_ERROR.exception(e.toString());
        }
    }

    public static String path(String name, String sep) {
        // With sep ".", "com.example" becomes "com/example" on Unix-like systems.
        return name.replace(sep, File.separator);
    }
}
