// Stand-in of Minecraft 1.21.1 (the mod's host, not to be had here): only what the mod calls.
package net.minecraft.world.entity.animal.horse;

import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** A horse-like animal; tamed ones have an owner. */
public abstract class AbstractHorse extends LivingEntity {
    private final UUID ownerUUID;

    protected AbstractHorse(String name, Level level, float maxHealth, UUID ownerUUID) {
        super(UUID.randomUUID(), name, level, maxHealth);
        this.ownerUUID = ownerUUID;
    }

    public UUID getOwnerUUID() { return ownerUUID; }
}
