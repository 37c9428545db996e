package net.minecraft.network.chat;

import java.util.Arrays;

import net.minecraft.locale.Language;

/** Stand-in for the game's text: plain, or a translation key resolved through the language when read. */
public class Component {
    private final String text;
    private final Object[] args;

    Component(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    public static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(key, args);
    }

    public static MutableComponent empty() {
        return new MutableComponent("", null);
    }

    public String getString() {
        if (args == null) {
            return text;
        }
        String format = Language.getOrDefault(text);
        Object[] shown = Arrays.stream(args).map(arg -> arg instanceof Component component ? component.getString() : arg).toArray();
        // String.format throws on a bad pattern; the game's own parser falls back to the key.
        return format.equals(text) ? text : String.format(format, shown);
    }
}
