// Stand-in of Minecraft 1.21.1 (the mod's host, not to be had here): only what the mod calls.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

/** Where damage came from; the entity is null for damage with no attacker. */
public record DamageSource(Entity getEntity) {
}
