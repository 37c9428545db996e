/*
 * Fabric client entrypoint that, when the client starts, initializes Config, then registers the
 * singleton movement handler and speed HUD overlay, and logs that it finished.
 */
package com.pelsario;

import net.fabricmc.api.ClientModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PelsaRioModClient implements ClientModInitializer {
    public static final String MOD_ID = "pelsario";
    private static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitializeClient() {
        Config.init();
        MovementHandler.getInstance().register();
        SpeedHudOverlay.getInstance().register();
        LOGGER.info("PelsaRio Fabric client initialized");
    }
}
