// Stand-in of Minecraft 1.21.1 (the mod's host, not to be had here): only what the mod calls.
package net.minecraft.client.gui;

/** A fixed-width font: 6 px a character, 9 px a line; formatting codes take no room. */
public class Font {
    public final int lineHeight = 9;

    public int width(String text) {
        // Every character counts as 6 px here; Minecraft's font measures each glyph's own width.
        return text.replaceAll("§.", "").length() * 6;
    }
}
