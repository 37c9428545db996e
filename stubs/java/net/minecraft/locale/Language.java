package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** Stand-in for the game's language: the English strings of each loaded mod's assets/NAMESPACE/lang/en_us.json. */
public final class Language {
    private static final Map<String, String> STRINGS = new HashMap<>();

    private Language() {
    }

    public static void load(String namespace) throws IOException {
        try (InputStream in = ClassLoader.getSystemResourceAsStream("assets/" + namespace + "/lang/en_us.json")) {
            if (in == null) {
                return;
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                STRINGS.putAll(new Gson().fromJson(reader, new TypeToken<Map<String, String>>() { }.getType()));
            }
        }
    }

    /** A missing key shows as the key itself, as in the game. */
    public static String getOrDefault(String key) {
        return STRINGS.getOrDefault(key, key);
    }
}
