// Stand-in of Minecraft 1.21.1 (the mod's host, not to be had here): only what the mod calls.
package net.minecraft.world.entity.animal.horse;

import java.util.UUID;

import net.minecraft.world.level.Level;

public class Horse extends AbstractHorse {
    public Horse(Level level, UUID ownerUUID) {
        // Health is always 30 here, while Minecraft rolls each horse's maximum health.
        super("Horse", level, 30, ownerUUID);
    }
}
