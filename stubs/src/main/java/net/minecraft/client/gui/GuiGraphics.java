// Stand-in of Minecraft 1.21.1 (the mod's host, not to be had here): only what the mod calls.
package net.minecraft.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * Draws by writing one line per call (the stand-in game has no graphics), and keeps the bounds
 * of each labelled text and widget so the console can click on a label.
 */
public class GuiGraphics {
    public record Target(String label, int x, int y, int width, int height) {
    }

    /**
     * Minecraft's GuiGraphics draws to the screen; this stub only appends a text line per call
     * here and remembers labelled bounds in targets.
     */
    public final List<String> lines = new ArrayList<>();
    public final List<Target> targets = new ArrayList<>();

    public int drawString(Font font, String text, int x, int y, int color) {
        lines.add("text \"" + text + "\" at " + x + "," + y + String.format(" #%06X", color & 0xFFFFFF));
        targets.add(new Target(text, x, y, font.width(text), font.lineHeight));
        return x + font.width(text);
    }

    public void drawCenteredString(Font font, String text, int centerX, int y, int color) {
        drawString(font, text, centerX - font.width(text) / 2, y, color);
    }

    public void drawCenteredString(Font font, Component text, int centerX, int y, int color) {
        drawCenteredString(font, text.getString(), centerX, y, color);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        lines.add("fill " + x1 + "," + y1 + " to " + x2 + "," + y2 + String.format(" #%08X", color));
    }

    public void renderOutline(int x, int y, int width, int height, int color) {
        lines.add("outline " + bounds(x, y, width, height) + String.format(" #%08X", color));
    }

    public void blit(ResourceLocation texture, int x, int y, int width, int height, float u, float v, int uWidth, int vHeight, int textureWidth, int textureHeight) {
        lines.add("texture " + texture + " " + bounds(x, y, width, height) + " from " + (int) u + "," + (int) v + " " + uWidth + "x" + vHeight + shaderColor());
    }

    public void blit(int x, int y, int blitOffset, int width, int height, TextureAtlasSprite sprite) {
        lines.add("sprite " + sprite.name() + " " + bounds(x, y, width, height) + shaderColor());
    }

    public void blitSprite(ResourceLocation sprite, int x, int y, int width, int height) {
        lines.add("sprite " + sprite + " " + bounds(x, y, width, height) + shaderColor());
    }

    /** A widget: its kind, label and bounds. */
    public void widget(String kind, String label, int x, int y, int width, int height) {
        lines.add(kind + " \"" + label + "\" " + bounds(x, y, width, height));
        if (!label.isEmpty()) targets.add(new Target(label, x, y, width, height));
    }

    private static String bounds(int x, int y, int width, int height) {
        return "at " + x + "," + y + " size " + width + "x" + height;
    }

    private static String shaderColor() {
        float[] c = RenderSystem.getShaderColor();
        // The shader colour is only printed; Minecraft tints the drawn texture with it.
        return c[0] == 1 && c[1] == 1 && c[2] == 1 && c[3] == 1 ? "" : String.format(" color %.2f,%.2f,%.2f,%.2f", c[0], c[1], c[2], c[3]);
    }
}
