// Stand-in of Minecraft 1.21.1 (the mod's host, not to be had here): only what the mod calls.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.level.Level;

/** An animal a player can tame; untamed ones have no owner. */
public abstract class TamableAnimal extends LivingEntity {
    private final UUID ownerUUID;

    protected TamableAnimal(String name, Level level, float maxHealth, UUID ownerUUID) {
        super(UUID.randomUUID(), name, level, maxHealth);
        this.ownerUUID = ownerUUID;
    }

    public UUID getOwnerUUID() { return ownerUUID; }
}
