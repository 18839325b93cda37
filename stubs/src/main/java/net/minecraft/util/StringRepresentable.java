// Stand-in of Minecraft 1.21.1 (the mod's host, not to be had here): only the members the mod calls.
package net.minecraft.util;

public interface StringRepresentable {
    String getSerializedName();
}
