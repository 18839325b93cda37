// Stand-in of Minecraft 1.21.1 (the mod's host, not to be had here): only what the mod calls.
package net.minecraft.client.sounds;

/** The sound device: the stand-in game has none, so sounds are not played. */
public class SoundManager {
}
