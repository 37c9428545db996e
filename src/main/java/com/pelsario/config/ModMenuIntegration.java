/*
 * Hands Mod Menu a factory that opens BhopConfigScreen with Mod Menu's current screen as parent.
 */
package com.pelsario.config;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public class ModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return BhopConfigScreen::createConfigScreen;
    }
}
