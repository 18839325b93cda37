// Stand-in of Minecraft 1.21.1 (the mod's host, not to be had here): only what the mod calls.
package net.minecraft.world.effect;

/** A kind of status effect; its id is its key in BuiltInRegistries.MOB_EFFECT. */
public class MobEffect {
}
