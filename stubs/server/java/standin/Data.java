/* Stand-in server: reads its seed data files (stubs/server/data, or the directory in -Dstandin.data). */
package standin;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;

public final class Data {
    private Data() {}

    public static File file(String path) {
        return new File(System.getProperty("standin.data", "stubs/server/data"), path);
    }

    public static String text(String path) throws IOException {
        return new String(Files.readAllBytes(file(path).toPath()), StandardCharsets.UTF_8);
    }

    /** The file parsed by fastjson (comments allowed), keys in file order: a JSONObject or a JSONArray. */
    @SuppressWarnings("unchecked")
    public static <T> T json(String path) throws IOException {
        return (T) JSON.parse(text(path), Feature.OrderedField, Feature.AllowComment);
    }
}
