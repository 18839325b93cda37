/*
 * Holds one player's party membership as a UUID, with null meaning no party, and converts it to
 * and from an optional "partyId" string field through a codec.
 */
package com.example.partymod.party;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;
import java.util.UUID;

public class PlayerPartyData {
    private UUID partyId = null;

    /**
     * An absent field decodes to a null id, and a null id is encoded by leaving the field out.
     */
    public static final Codec<PlayerPartyData> CODEC = RecordCodecBuilder.create(instance ->
        instance.group(
            Codec.STRING.optionalFieldOf("partyId")
                .xmap(
                    s -> s.map(UUID::fromString),
                    uuid -> uuid.map(UUID::toString)
                )
                .forGetter(data -> Optional.ofNullable(data.partyId))
        ).apply(instance, optionalId -> {
            PlayerPartyData data = new PlayerPartyData();
            optionalId.ifPresent(id -> data.partyId = id);
            return data;
        })
    );

    public UUID getPartyId() {
        return partyId;
    }

    public void setPartyId(UUID partyId) {
        this.partyId = partyId;
    }

    /**
     * setPartyId(null) is how membership is cleared.
     */
    public boolean isInParty() {
        return partyId != null;
    }
}
