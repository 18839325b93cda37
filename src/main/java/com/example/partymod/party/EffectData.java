/*
 * Network form of one active effect: registry id as text, amplifier and remaining duration in
 * ticks, encoded in that order.
 */
package com.example.partymod.party;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;

public record EffectData(String effectId, int amplifier, int duration) {
    public static final StreamCodec<ByteBuf, EffectData> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, EffectData::effectId,
            ByteBufCodecs.INT, EffectData::amplifier,
            ByteBufCodecs.INT, EffectData::duration,
            EffectData::new
    );

    public static EffectData from(MobEffectInstance instance) {
        Holder<MobEffect> holder = instance.getEffect();
        // An effect missing from the built-in registry is sent with the id "unknown" instead of a
        // null key.
        ResourceLocation key = BuiltInRegistries.MOB_EFFECT.getKey(holder.value());
        return new EffectData(key != null ? key.toString() : "unknown", instance.getAmplifier(), instance.getDuration());
    }
}
