// Stand-in of Minecraft 1.21.1 (the mod's host, not to be had here): only what the mod calls.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;

/** An entity with health and active effects (one instance per effect). */
public abstract class LivingEntity extends Entity {
    private float health;
    private final float maxHealth;
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new LinkedHashMap<>();

    protected LivingEntity(UUID uuid, String name, Level level, float maxHealth) {
        super(uuid, name, level);
        this.maxHealth = maxHealth;
        this.health = maxHealth;
    }

    public float getHealth() { return health; }

    public float getMaxHealth() { return maxHealth; }

    public void setHealth(float health) {
        this.health = Math.max(0, Math.min(maxHealth, health));
    }

    public Collection<MobEffectInstance> getActiveEffects() { return effects.values(); }

    /**
     * Replaces any existing instance of the effect. Minecraft merges the two and returns a
     * boolean.
     */
    public MobEffectInstance addEffect(MobEffectInstance instance) {
        return effects.put(instance.getEffect(), instance);
    }

    public void removeEffect(Holder<MobEffect> effect) {
        effects.remove(effect);
    }

    public void removeAllEffects() {
        effects.clear();
    }
}
