// Stand-in for Minecraft 1.20.1's Language: en_us names read from each loaded mod's lang file.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Language {
    private static final Map<String, String> names = new HashMap<>();

    public static void load(String namespace) {
        InputStream in = Language.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/lang/en_us.json");
        if (in == null) {
            return;
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            new Gson().fromJson(reader, JsonObject.class).entrySet().forEach(e -> names.put(e.getKey(), e.getValue().getAsString()));
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** The key itself when no language names it, as the game shows it. */
    public static String get(String key) {
        return names.getOrDefault(key, key);
    }
}
