package com.pelsario.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.fml.loading.FMLPaths;

/**
 * The bhop settings that BhopConfigScreen edits, read from their file at start.
 */
public final class BhopConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_PATH = FMLPaths.CONFIGDIR.get().resolve("pelsario-bhop.json");

    /**
     * Loaded once, when the class is first used. load never throws, so a bad file can't stop the
     * class from initialising. The field is public and mutable, and callers replace it whole.
     */
    public static Data data = load();

    private BhopConfig() {
    }

    /**
     * Each default is the one BhopConfigScreen restores with setDefaultValue.
     */
    public static final class Data {
        public boolean enableBhop = true;
        public boolean enableAutoBhop = true;
        public boolean enableAirStrafe = true;
        public boolean showHud = true;
        public double wishspeed = 0.19;
        public double airaccelerate = 150.0;
        public double speedRetention = 1.0;
    }

    /**
     * A write failure is swallowed, as in Config.
     */
    public static void save() {
        try {
            // Files.newBufferedWriter doesn't create missing parent folders, so they are made
            // first.
            Files.createDirectories(CONFIG_PATH.getParent());
            try (Writer writer = Files.newBufferedWriter(CONFIG_PATH)) {
                GSON.toJson(data, writer);
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * No file, or one that can't be read, gives the defaults; keys missing from the file keep
     * theirs.
     */
    private static Data load() {
        if (!Files.exists(CONFIG_PATH)) {
            return new Data();
        }

        try (Reader reader = Files.newBufferedReader(CONFIG_PATH)) {
            Data loaded = GSON.fromJson(reader, Data.class);
            // Gson returns null for an empty file, which would otherwise leave data null.
            return loaded != null ? loaded : new Data();
        } catch (Exception ignored) {
            return new Data();
        }
    }
}
