/*
 * Registers the per-player party attachment under the partysystem namespace; each player starts
 * with a fresh PlayerPartyData, and the value is saved with the player through
 * PlayerPartyData.CODEC.
 */
package com.example.partymod.party;

import java.util.function.Supplier;

import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class ModAttachments {
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
            DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, "partysystem");

    public static final Supplier<AttachmentType<PlayerPartyData>> PLAYER_PARTY =
            ATTACHMENT_TYPES.register("player_party", () ->
                    AttachmentType.builder(PlayerPartyData::new)
                            .serialize(PlayerPartyData.CODEC)
                            .build());
}
