// Stand-in of Minecraft 1.21.1 (the mod's host, not to be had here): only the members the mod calls.
package net.minecraft.network.chat;

/** Colour and italics; null means not set. */
public final class Style {
    public static final Style EMPTY = new Style(null, null);

    private final TextColor color;
    private final Boolean italic;

    private Style(TextColor color, Boolean italic) {
        this.color = color;
        this.italic = italic;
    }

    public TextColor getColor() { return color; }

    public Style withColor(TextColor color) { return new Style(color, italic); }

    public Style withColor(int rgb) { return withColor(TextColor.fromRgb(rgb)); }

    public Style withItalic(Boolean italic) { return new Style(color, italic); }

    /** This style's set values over the given one's. */
    public Style applyTo(Style base) {
        return new Style(color != null ? color : base.color, italic != null ? italic : base.italic);
    }
}
