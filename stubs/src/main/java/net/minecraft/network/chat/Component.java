// Stand-in of Minecraft 1.21.1 (the mod's host, not to be had here): only the members the mod calls.
package net.minecraft.network.chat;

/** A chat text: a literal or a translation key with arguments, and a style. */
public interface Component {
    static MutableComponent literal(String text) { return new MutableComponent(text, null, new Object[0]); }

    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(null, key, args); }

    /** The plain text; translation keys are resolved through the loaded lang files. */
    String getString();

    Style getStyle();

    MutableComponent copy();
}
