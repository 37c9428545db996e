/*
 * Checks how Config.init reads and rewrites pelsario-client.json. A missing file yields the
 * defaults written out as 24 keys. Saved values are read back, and unknown keys are dropped on
 * rewrite. Numbers out of range are clamped both when loaded and when set, wrong JSON types and
 * unknown enum names keep the value already held, and an unparseable file changes neither the
 * values nor the file. The first init runs once on an emptied folder, and its output is kept
 * before any test writes a file of its own.
 */
package com.pelsario;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ConfigTest {
    private static final String FILE = "pelsario-client.json";
    /**
     * Read in startWithoutAFile right after the first init, so later tests that overwrite the file
     * cannot change what noFileGivesTheDefaultsWrittenOut sees.
     */
    private static JsonObject writtenWithoutAFile;

    @BeforeAll
    static void startWithoutAFile() throws IOException {
        TestGame.clearConfig();
        Config.init();
        writtenWithoutAFile = TestGame.readConfig(FILE);
    }

    @Test
    void noFileGivesTheDefaultsWrittenOut() {
        // 24 is the number of keys init writes; the same count is expected after a rewrite below
        // and in NeoForgeStartTest.
        assertEquals(24, writtenWithoutAFile.size());
        assertEquals(true, writtenWithoutAFile.get("enabled").getAsBoolean());
        assertEquals("ASSISTED", writtenWithoutAFile.get("movement_mode").getAsString());
        assertEquals("CLASSIC", writtenWithoutAFile.get("hud_style").getAsString());
        assertEquals(4.5, writtenWithoutAFile.get("max_speed").getAsDouble());
        assertEquals(12, writtenWithoutAFile.getAsJsonArray("compat_item_keywords").size());
    }

    @Test
    void savedValuesAreReadBackAndUnknownKeysDropped() throws IOException {
        // The 3 in the keyword array is not a string and is dropped, leaving ["Kite", "sail"];
        // old_key is not a setting.
        TestGame.writeConfig(FILE, "{\"enabled\": false, \"hud_x\": 120, \"hud_style\": \"NEON\", \"custom_gravity\": 0.2,"
                + " \"compat_item_keywords\": [\"Kite\", 3, \"sail\"], \"old_key\": 1}");
        Config.init();

        assertFalse(Config.ENABLED.get());
        assertEquals(120, Config.HUD_X.get());
        assertEquals(Config.HudStyle.NEON, Config.HUD_STYLE.get());
        assertEquals(0.2, Config.CUSTOM_GRAVITY.get());
        assertEquals(List.of("Kite", "sail"), Config.COMPAT_ITEM_KEYWORDS.get());
        JsonObject rewritten = TestGame.readConfig(FILE);
        assertFalse(rewritten.has("old_key"));
        // The file held six keys, yet the rewrite holds all 24 and none of the unknown ones.
        assertEquals(24, rewritten.size());
    }

    @Test
    void outOfRangeNumbersAreClamped() throws IOException {
        // Each number lies outside its range: hud_x 20000 clamps down to 10000, hud_y -5 up to 0,
        // max_speed 0.0 up to 0.05 and friction 99.5 down to 50.0.
        TestGame.writeConfig(FILE, "{\"hud_x\": 20000, \"hud_y\": -5, \"max_speed\": 0.0, \"friction\": 99.5}");
        Config.init();

        assertEquals(10000, Config.HUD_X.get());
        assertEquals(0, Config.HUD_Y.get());
        assertEquals(0.05, Config.MAX_SPEED.get());
        assertEquals(50.0, Config.FRICTION.get());
        // The clamped value, not the one in the file, is what init writes back.
        assertEquals(10000, TestGame.readConfig(FILE).get("hud_x").getAsInt());
        // set clamps as well: 100.0 becomes 64.0.
        Config.GRAVITY.set(100.0);
        assertEquals(64.0, Config.GRAVITY.get());
    }

    @Test
    void wrongTypesAndUnknownEnumNamesKeepTheCurrentValue() throws IOException {
        // These values must survive init, because every entry in the file below has the wrong JSON
        // type or, for "pill", is not an exact constant name.
        Config.SHOW_SPEED.set(true);
        Config.HUD_STYLE.set(Config.HudStyle.PILL);
        Config.HUD_Y.set(30);
        Config.COMPAT_ITEM_KEYWORDS.set(List.of("glider"));
        TestGame.writeConfig(FILE, "{\"show_speed\": \"false\", \"hud_style\": \"pill\", \"hud_y\": \"40\", \"compat_item_keywords\": \"kite\"}");
        Config.init();

        assertEquals(true, Config.SHOW_SPEED.get());
        assertEquals(Config.HudStyle.PILL, Config.HUD_STYLE.get());
        assertEquals(30, Config.HUD_Y.get());
        assertEquals(List.of("glider"), Config.COMPAT_ITEM_KEYWORDS.get());
    }

    @Test
    void anUnreadableFileKeepsTheCurrentValuesAndIsLeftAsItIs() throws IOException {
        // Set first so the check shows the broken file neither reset it nor was replaced by a
        // fresh file.
        Config.HUD_Y.set(77);
        TestGame.writeConfig(FILE, "{ not json");
        Config.init();

        assertEquals(77, Config.HUD_Y.get());
        assertEquals("{ not json", Files.readString(TestGame.CONFIG_DIR.resolve(FILE)));
    }
}
