package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.locale.Language;
import net.minecraft.resources.Identifier;

/**
 * The Fabric stand-in loader: reads each fabric.mod.json, builds its entrypoints, calls the client
 * ones and hands out the others (Mod Menu's "modmenu"), fires the end of client tick after every
 * game tick and calls the HUD render callbacks each frame. Its mixins are applied by MixinAgent,
 * the Java agent that the JVM must be started with.
 */
public final class FabricLauncher {
    private static final Map<String, List<Object>> ENTRYPOINTS = new HashMap<>();

    private FabricLauncher() {
    }

    public static void launch() throws Exception {
        if (!MixinAgent.started) {
            throw new IllegalStateException("The Fabric stand-in needs the JVM started with -javaagent:target/pelsario-1.0.0-agent.jar");
        }
        Minecraft minecraft = Minecraft.getInstance();
        for (JsonObject mod : MixinAgent.modJsons()) {
            Language.load(mod.get("id").getAsString());
            for (Map.Entry<String, JsonElement> entrypoint : mod.getAsJsonObject("entrypoints").entrySet()) {
                for (JsonElement className : entrypoint.getValue().getAsJsonArray()) {
                    Object instance = Class.forName(className.getAsString()).getConstructor().newInstance();
                    ENTRYPOINTS.computeIfAbsent(entrypoint.getKey(), key -> new ArrayList<>()).add(instance);
                }
            }
        }
        minecraft.gui.addLayerAfter(Gui.HOTBAR, Identifier.fromNamespaceAndPath("fabric", "hud_render_callback"),
                (graphics, deltaTracker) -> HudRenderCallback.EVENT.invoker().onHudRender(graphics, deltaTracker));
        // Only client entrypoints run; Fabric Loader runs the main ones first.
        getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        minecraft.addTickListener(() -> ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(minecraft));
    }

    public static <T> List<T> getEntrypoints(String key, Class<T> type) {
        return ENTRYPOINTS.getOrDefault(key, List.of()).stream().map(type::cast).toList();
    }
}
