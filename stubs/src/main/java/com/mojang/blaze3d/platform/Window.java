// Stand-in of Minecraft 1.21.1 (the mod's host, not to be had here): only what the mod calls.
package com.mojang.blaze3d.platform;

/** The game window: here a fixed GUI-scaled size. */
public class Window {
    public int getGuiScaledWidth() { return 480; }

    public int getGuiScaledHeight() { return 270; }
}
