/*
 * Launches under NeoForge with an empty config folder and checks the speed HUD and the HUD editor.
 * hudAtSpeed spawns a player moving along z and calls onConfigChanged so MovementPhysics takes
 * that state as its own. It then renders a frame and drops the first draw, so index 0 is the HUD
 * box, 1 the accent-coloured draw and 2 the speed text. Config values are static, so style, custom
 * position and mode are restored after each test. Editor tests find widgets by their index in
 * children().
 */
package com.pelsario;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_332;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.locale.Language;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.NeoForgeLauncher;

/** The speed HUD's position and colour rules, and the HUD editor's drag, custom physics boxes and labels. */
class HudTest {
    @BeforeAll
    static void launch() throws Exception {
        TestGame.clearConfig();
        NeoForgeLauncher.launch();
    }

    @AfterEach
    void reset() {
        TestGame.MC.setScreen(null);
        Config.HUD_STYLE.set(Config.HudStyle.CLASSIC);
        Config.HUD_CUSTOM_POSITION.set(false);
        Config.MOVEMENT_MODE.set(Config.MovementMode.ASSISTED);
    }

    /**
     * A frame with no player holds just one draw (see NeoForgeStartTest), so the HUD's draws start
     * at index 1.
     */
    private static List<class_332.Draw> hudAtSpeed(double blocksPerTick) {
        LocalPlayer player = TestGame.spawn();
        player.setDeltaMovement(new Vec3(0.0, 0.0, blocksPerTick));
        MovementPhysics.getInstance().onConfigChanged(player);
        List<class_332.Draw> draws = TestGame.frame();
        return draws.subList(1, draws.size());
    }

    @Test
    void theHudSitsAtItsDefaultOrItsSavedPositionClampedToTheScreen() {
        // Window 427 x 240; at speed 0 the CLASSIC box is 54 x 18.
        assertEquals(new class_332.Draw(null, 10, 211, 64, 229, 0x99101822), hudAtSpeed(0.0).get(0));

        Config.HUD_STYLE.set(Config.HudStyle.MINIMAL_CENTER);
        class_332.Draw centred = hudAtSpeed(0.0).get(0);
        assertEquals((427 - 42) / 2, centred.x1());
        assertEquals(240 / 2 + 18, centred.y1());

        Config.HUD_STYLE.set(Config.HudStyle.CLASSIC);
        // An offset far off screen is clamped to leave 4 px at the right and bottom: x 427 - 54 -
        // 4 = 369, y 240 - 18 - 4 = 218.
        SpeedHudOverlay.getInstance().setHudPosition(10000, 10000);
        class_332.Draw clamped = hudAtSpeed(0.0).get(0);
        assertEquals(427 - 54 - 4, clamped.x1());
        assertEquals(240 - 18 - 4, clamped.y1());
    }

    @Test
    void theAccentColourStepsAtFiftyAndEightyUnitsPerSecond() {
        // 2.45, 2.5 and 4.0 blocks a tick show as 49, 50 and 80 u/s, since 4.0 is shown as "80.0
        // u/s". The accent colour therefore changes at 2.5 and again at 4.0.
        assertEquals(0xFFEAF2FF, hudAtSpeed(2.45).get(1).color());
        assertEquals(0xFFFFD45C, hudAtSpeed(2.5).get(1).color());
        assertEquals(0xFF7CFFB2, hudAtSpeed(4.0).get(1).color());
        assertEquals("80.0 u/s", hudAtSpeed(4.0).get(2).text());
    }

    @Test
    void draggingTheHudWithTheLeftButtonSavesAPositionClampedToTheScreen() throws Exception {
        // A frame at speed 0 places the CLASSIC box at x 10 to 64 and y 211 to 229, so (15, 215)
        // lies inside it.
        hudAtSpeed(0.0);
        TestGame.MC.setScreen(new HudEditorScreen());
        HudEditorScreen editor = (HudEditorScreen) TestGame.MC.screen;

        // A right-button press does not start a drag, so the drag after it returns false.
        editor.mouseClicked(new MouseButtonEvent(15, 215, 1), false);
        assertFalse(editor.mouseDragged(new MouseButtonEvent(300, 100, 1), 0, 0));
        editor.mouseClicked(new MouseButtonEvent(15, 215, 0), false);
        // Dropping at (1000, -50) clamps to the screen edge with no margin: x 427 - 54 = 373, y 0.
        // The position is saved to the file at once, and custom position is turned on.
        editor.mouseDragged(new MouseButtonEvent(1000, -50, 0), 0, 0);

        assertEquals(427 - 54, TestGame.readConfig("pelsario-client.json").get("hud_x").getAsInt());
        assertEquals(0, TestGame.readConfig("pelsario-client.json").get("hud_y").getAsInt());
        assertTrue(Config.HUD_CUSTOM_POSITION.get());
        editor.mouseReleased(new MouseButtonEvent(1000, -50, 0));
        // After release, a drag returns false again.
        assertFalse(editor.mouseDragged(new MouseButtonEvent(100, 100, 0), 0, 0));
    }

    @Test
    void customBoxesShowOnlyInCustomModeAndSaveClampedAllOrNothing() throws Exception {
        TestGame.spawn();
        TestGame.MC.setScreen(new HudEditorScreen());
        List<AbstractWidget> widgets = TestGame.MC.screen.children();
        // In children(), 1 cycles the mode, 4, 5 and 9 are the max speed, accel and gravity boxes,
        // 11 saves them and 12 restores their defaults.
        EditBox maxSpeed = (EditBox) widgets.get(4);
        EditBox accel = (EditBox) widgets.get(5);
        EditBox gravity = (EditBox) widgets.get(9);
        // In ASSISTED mode the boxes are hidden and read-only, and the save button is inactive.
        assertFalse(maxSpeed.visible || maxSpeed.isEditable() || widgets.get(11).active);

        // Two clicks on the mode button lead from ASSISTED to CUSTOM.
        TestGame.click(widgets.get(1));
        TestGame.click(widgets.get(1));
        assertEquals(Config.MovementMode.CUSTOM, Config.MOVEMENT_MODE.get());
        assertTrue(maxSpeed.visible && maxSpeed.isEditable() && widgets.get(11).active);

        // " 20 " is trimmed and clamped to 10.0, and -1 gravity to 0.0. The max speed box is
        // refilled with the clamped "10.0".
        maxSpeed.setValue(" 20 ");
        gravity.setValue("-1");
        TestGame.click(widgets.get(11));
        assertEquals(10.0, Config.CUSTOM_MAX_SPEED.get());
        assertEquals(0.0, TestGame.readConfig("pelsario-client.json").get("custom_gravity").getAsDouble());
        assertEquals("10.0", maxSpeed.getValue());

        // "fast" doesn't parse, so nothing is saved, not even the valid "3", and max speed stays
        // 10.0.
        maxSpeed.setValue("3");
        accel.setValue("fast");
        TestGame.click(widgets.get(11));
        assertEquals(10.0, Config.CUSTOM_MAX_SPEED.get());

        // The defaults button restores 4.5, 0.08 and 0.14 and refills the boxes with them.
        TestGame.click(widgets.get(12));
        assertEquals(4.5, Config.CUSTOM_MAX_SPEED.get());
        assertEquals(0.08, Config.CUSTOM_GRAVITY.get());
        assertEquals("0.14", accel.getValue());
    }

    @Test
    void everyEditorLabelHintAndTooltipComesFromTheLanguageFile() {
        TestGame.spawn();
        List<String> shown = new ArrayList<>();
        // For each mode, a fresh editor is built with empty boxes so hints show. A frame with the
        // mouse on each widget draws its tooltip, and clicking the style button once per style
        // collects every style label. A raw "bhop." key in any of these texts would mean a missing
        // translation.
        for (Config.MovementMode mode : Config.MovementMode.values()) {
            Config.MOVEMENT_MODE.set(mode);
            TestGame.MC.setScreen(new HudEditorScreen());
            List<AbstractWidget> widgets = TestGame.MC.screen.children();
            widgets.stream().filter(EditBox.class::isInstance).forEach(box -> ((EditBox) box).setValue(""));
            for (AbstractWidget widget : widgets) {
                shown.addAll(TestGame.texts(TestGame.MC.renderFrame(widget.getX() + 1, widget.getY() + 1).draws()));
            }
            for (int style = 0; style < Config.HudStyle.values().length; style++) {
                TestGame.click(widgets.get(2));
                shown.add(widgets.get(2).getMessage().getString());
            }
        }

        assertTrue(shown.contains("Max Speed") && shown.contains("HUD Style: Minimal Center") && shown.contains("Mode: Auto Strafe"));
        shown.forEach(text -> assertFalse(text.contains("bhop."), text));
        // The editor key's name must resolve to a text other than the key itself.
        assertNotEquals("key.pelsario.hud_editor", Language.getOrDefault("key.pelsario.hud_editor"));
    }
}
