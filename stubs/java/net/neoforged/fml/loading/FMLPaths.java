package net.neoforged.fml.loading;

import java.nio.file.Path;

/** Stand-in for NeoForge's game paths. The game folder is the system property standin.gameDir. */
public enum FMLPaths {
    CONFIGDIR("config");

    private final String relative;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    public Path get() {
        return Path.of(System.getProperty("standin.gameDir", "target/game")).resolve(relative);
    }
}
