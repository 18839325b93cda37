// Stand-in of Minecraft 1.21.1 (the mod's host, not to be had here): only the members the mod calls.
package net.minecraft.util;

public final class Mth {
    private Mth() {}

    public static float abs(float value) { return Math.abs(value); }

    /**
     * Exact here, while Minecraft's Mth.cos reads a sine lookup table.
     */
    public static float cos(float value) { return (float) Math.cos(value); }
}
