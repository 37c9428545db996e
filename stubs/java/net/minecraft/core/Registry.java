package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

/** Stand-in for the game's registry: each registered value under its id. */
public class Registry<T> {
    private final Map<T, Identifier> keys = new IdentityHashMap<>();

    public T register(Identifier id, T value) {
        keys.put(value, id);
        return value;
    }

    public Identifier getKey(T value) {
        // An unregistered value gives null; the game's item registry gives its default, air.
        return keys.get(value);
    }
}
