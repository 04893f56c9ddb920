/*
 * Renders one Velocity template file with the given values and returns the text, turning read
 * failures into unchecked server errors.
 */
package im.dart.boot.project.generator.util;

import im.dart.boot.common.constant.DartCode;

import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;

public class VMUtil {
    // 用 map 渲染工作目录下 path 处的模板
    public static String merge(Map<String, ?> map, String path) {
        StringWriter out = new StringWriter();
        // Relative template paths depend on the directory the process was started in.
        try (Reader in = Files.newBufferedReader(Path.of(path))) {
            // The map is copied into the context, so a #set in the template writes to the copy,
            // not to the caller's map; the path doubles as the log tag.
            Velocity.evaluate(new VelocityContext(new HashMap<>(map)), out, path, in);
        } catch (IOException e) {
            throw DartCode.SERVER_ERROR.exception(e.toString());
        }
        return out.toString();
    }
}
