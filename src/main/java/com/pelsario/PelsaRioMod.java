/*
 * Mod entry point that NeoForge builds from the annotated id: it initializes Config, then
 * registers the movement handler and speed HUD singletons on the mod event bus.
 */
package com.pelsario;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(PelsaRioMod.MOD_ID)
public class PelsaRioMod {

    /**
     * This id also names the logger, so log lines are tagged with the mod id.
     */
    public static final String MOD_ID = "pelsario";
    private static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    public PelsaRioMod(IEventBus modBus) {
        Config.init();
        MovementHandler.getInstance().register(modBus);
        SpeedHudOverlay.getInstance().register(modBus);
        LOGGER.info("PelsaRio NeoForge client initialized");
    }
}
