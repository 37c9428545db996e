/*
 * Shared helpers for every test class, acting on the single Minecraft.getInstance() and the FML
 * config folder: they reset and read config files, spawn a player, set keys, click widgets, render
 * frames and pull out their texts. Everything here is static and shared, so tests restore keys,
 * screens and settings themselves.
 */
package com.pelsario;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.platform.InputConstants;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.class_332;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.fml.loading.FMLPaths;

/** The host's side of the tests: the game folder, a player, keys, clicks and frames. */
final class TestGame {
    static final Minecraft MC = Minecraft.getInstance();
    static final Path CONFIG_DIR = FMLPaths.CONFIGDIR.get();

    private TestGame() {
    }

    static void clearConfig() throws IOException {
        if (Files.exists(CONFIG_DIR)) {
            try (Stream<Path> files = Files.walk(CONFIG_DIR)) {
                // Reverse order lists each entry before its parent folder, so every folder is
                // empty when it is deleted. The folder itself goes last and is then recreated.
                for (Path file : files.sorted(Comparator.reverseOrder()).toList()) {
                    Files.delete(file);
                }
            }
        }
        Files.createDirectories(CONFIG_DIR);
    }

    static void writeConfig(String name, String json) throws IOException {
        Files.writeString(CONFIG_DIR.resolve(name), json);
    }

    static JsonObject readConfig(String name) throws IOException {
        return JsonParser.parseString(Files.readString(CONFIG_DIR.resolve(name))).getAsJsonObject();
    }

    static LocalPlayer spawn() {
        // Each spawn creates a new player in a new Level and replaces the one MC held.
        LocalPlayer player = new LocalPlayer(new Level());
        MC.setPlayer(player);
        return player;
    }

    static void releaseKeys() {
        // H is released too, since tests press it to open the editor.
        for (int key : new int[] {InputConstants.KEY_W, InputConstants.KEY_A, InputConstants.KEY_S, InputConstants.KEY_D, InputConstants.KEY_SPACE, InputConstants.KEY_H}) {
            KeyMapping.set(key, false);
        }
    }

    static void click(AbstractWidget widget) {
        // Presses the left button (0) 1 px inside the widget's top-left corner.
        MC.screen.mouseClicked(new MouseButtonEvent(widget.getX() + 1, widget.getY() + 1, 0), false);
    }

    static List<class_332.Draw> frame() {
        // The mouse is placed at (-100, -100), off screen, so no widget is hovered in the frame.
        return MC.renderFrame(-100, -100).draws();
    }

    static List<String> texts(List<class_332.Draw> draws) {
        // Keeps only text draws; a draw with null text is dropped.
        return draws.stream().map(class_332.Draw::text).filter(text -> text != null).toList();
    }

    /** W held for 20 ticks moves the player faster than the game's own walk (about 0.12 blocks a tick), at MovementPhysics' speed. */
    static void assertForwardRunsThroughMovementPhysics() {
        LocalPlayer player = spawn();
        KeyMapping.set(InputConstants.KEY_W, true);
        // Unlike MovementPhysicsTest's event post, MC.tick runs the whole game tick. After 20 of
        // them the speed must top 0.4, equal MovementPhysics.getSpeed, and have carried the player
        // past z 5.
        for (int tick = 0; tick < 20; tick++) {
            MC.tick();
        }
        assertTrue(horizontalSpeed(player) > 0.4);
        assertEquals(MovementPhysics.getInstance().getSpeed(), horizontalSpeed(player), 1.0E-6);
        assertTrue(player.z > 5.0);
    }

    static double horizontalSpeed(LocalPlayer player) {
        // Speed per tick in the x-z plane; y is ignored.
        return Math.hypot(player.getDeltaMovement().x, player.getDeltaMovement().z);
    }
}
