package net.minecraft.world.effect;

/** Stand-in for the game's status effects that the mod checks. */
public final class MobEffects {
    public static final MobEffect SLOW_FALLING = new MobEffect();
    public static final MobEffect LEVITATION = new MobEffect();

    private MobEffects() {
    }
}
