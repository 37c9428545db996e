/*
 * Launches under NeoForge with a file holding hud_style PILL and an unknown old_key, then checks
 * start-up. Settings must be read and rewritten, and the editor key registered. Forward movement
 * must run through MovementPhysics, and H must open the editor even while the mod is disabled. The
 * test also covers editor buttons 0 to 3 and the HUD drawn each frame. After each test,
 * leaveTheWorld releases keys, clears the screen and player, and re-enables the mod, since all of
 * these are shared static state.
 */
package com.pelsario;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.List;

import net.minecraft.class_332;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.components.AbstractWidget;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.NeoForgeLauncher;

/** Each job as the NeoForge loader joins the mod. */
class NeoForgeStartTest {
    @BeforeAll
    static void launch() throws Exception {
        TestGame.clearConfig();
        TestGame.writeConfig("pelsario-client.json", "{\"hud_style\": \"PILL\", \"old_key\": true}");
        NeoForgeLauncher.launch();
    }

    @AfterEach
    void leaveTheWorld() {
        TestGame.releaseKeys();
        TestGame.MC.setScreen(null);
        TestGame.MC.setPlayer(null);
        Config.ENABLED.set(true);
    }

    @Test
    void startReadsAndRewritesTheSettingsAndRegistersTheEditorKey() throws Exception {
        // PILL comes from the file written in launch.
        assertEquals(Config.HudStyle.PILL, Config.HUD_STYLE.get());
        JsonObject rewritten = TestGame.readConfig("pelsario-client.json");
        assertFalse(rewritten.has("old_key"));
        // The rewrite drops old_key and holds the full 24 keys.
        assertEquals(24, rewritten.size());
        assertTrue(TestGame.MC.options.keyMappings.stream().anyMatch(key -> key.getName().equals("key.pelsario.hud_editor")));
    }

    @Test
    void holdingForwardMovesThePlayerThroughMovementPhysics() {
        TestGame.assertForwardRunsThroughMovementPhysics();
    }

    @Test
    void hOpensTheHudEditorEvenWhileMovementIsOff() {
        TestGame.spawn();
        Config.ENABLED.set(false);
        KeyMapping.set(InputConstants.KEY_H, true);
        TestGame.MC.tick();

        assertInstanceOf(HudEditorScreen.class, TestGame.MC.screen);
    }

    @Test
    void editorButtonsToggleCycleSaveAndReset() throws Exception {
        TestGame.spawn();
        TestGame.MC.setScreen(new HudEditorScreen());
        List<AbstractWidget> widgets = TestGame.MC.screen.children();
        // Read before the clicks, since each expected value is the next constant. Neither may be
        // the last constant, or values()[ordinal + 1] throws ArrayIndexOutOfBoundsException.
        Config.MovementMode mode = Config.MOVEMENT_MODE.get();
        Config.HudStyle style = Config.HUD_STYLE.get();
        Config.HUD_CUSTOM_POSITION.set(true);

        // Button 0 toggles bhop off, 1 moves to the next mode, 2 to the next style, and 3 clears
        // the custom position, each saved to the file.
        TestGame.click(widgets.get(0));
        TestGame.click(widgets.get(1));
        TestGame.click(widgets.get(2));
        TestGame.click(widgets.get(3));

        assertFalse(MovementHandler.getInstance().isBhopActive());
        assertEquals("Bhop: OFF", widgets.get(0).getMessage().getString());
        JsonObject saved = TestGame.readConfig("pelsario-client.json");
        assertEquals(Config.MovementMode.values()[mode.ordinal() + 1].name(), saved.get("movement_mode").getAsString());
        assertEquals(Config.HudStyle.values()[style.ordinal() + 1].name(), saved.get("hud_style").getAsString());
        assertFalse(saved.get("hud_custom_position").getAsBoolean());
        // A second click turns bhop back on, so later tests find the handler active.
        TestGame.click(widgets.get(0));
        assertTrue(MovementHandler.getInstance().isBhopActive());
    }

    @Test
    void theSpeedHudIsDrawnAboveTheHotbarEachFrame() {
        TestGame.spawn();
        TestGame.MC.tick();
        List<class_332.Draw> draws = TestGame.frame();

        assertEquals(0x80000000, draws.get(0).color());
        assertTrue(TestGame.texts(draws).contains("u/s"));
        TestGame.MC.setPlayer(null);
        // The draw with colour 0x80000000 comes first, and with no player it is the whole frame.
        assertEquals(1, TestGame.frame().size());
    }
}
