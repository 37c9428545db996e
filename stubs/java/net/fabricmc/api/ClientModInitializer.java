package net.fabricmc.api;

/** Stand-in for Fabric Loader's client entrypoint, named under "client" in fabric.mod.json. */
@FunctionalInterface
public interface ClientModInitializer {
    void onInitializeClient();
}
