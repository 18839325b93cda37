// Stand-in of Minecraft 1.21.1 (the mod's host, not to be had here): only what the mod calls.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

public class Options {
    public boolean hideGui;
    public final List<KeyMapping> keyMappings = new ArrayList<>();
}
