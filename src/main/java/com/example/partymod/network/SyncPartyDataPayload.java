/*
 * Carries one party's state from the server to its online members and applies it on the receiving
 * side. syncToParty reads the sender's party and gathers health, max health and active effects for
 * each online member. It then sends the same payload to each of those members. handle either
 * stores the snapshot or clears local party state, then refreshes the party screen. A null partyId
 * means "not in a party". encode and decode must keep the same field order, so both sides change
 * together.
 */
package com.example.partymod.network;

import com.example.partymod.client.gui.PartyScreen;
import com.example.partymod.party.EffectData;
import com.example.partymod.party.ModAttachments;
import com.example.partymod.party.Party;
import com.example.partymod.party.PartyManager;
import com.example.partymod.party.PlayerPartyData;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.Nullable;

/**
 * As built by syncToParty, members lists everyone owner first, while the health and effect maps
 * hold entries only for members who were online when the snapshot was taken.
 */
public record SyncPartyDataPayload(
        @Nullable UUID partyId,
        @Nullable UUID ownerId,
        List<UUID> members,
        Map<UUID, Float> healthMap,
        Map<UUID, Float> maxHealthMap,
        Map<UUID, List<EffectData>> effects
) implements CustomPacketPayload {
    public static final Type<SyncPartyDataPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("partysystem", "sync_party")
    );

    public static final StreamCodec<ByteBuf, SyncPartyDataPayload> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public void encode(ByteBuf buf, SyncPartyDataPayload payload) {
            // Nullable UUIDs go out as a presence flag, followed by the 16-byte UUID only when
            // present; with a null partyId and a set ownerId the stream starts false, true, then
            // the owner's UUID.
            boolean hasPartyId = payload.partyId != null;
            buf.writeBoolean(hasPartyId);
            if (hasPartyId) {
                UUIDUtil.STREAM_CODEC.encode(buf, payload.partyId);
            }

            boolean hasOwnerId = payload.ownerId != null;
            buf.writeBoolean(hasOwnerId);
            if (hasOwnerId) {
                UUIDUtil.STREAM_CODEC.encode(buf, payload.ownerId);
            }

            // The collection and map codecs are typed on ArrayList and HashMap, so the record's
            // List and Map values are copied into those types before encoding.
            ByteBufCodecs.collection(ArrayList::new, UUIDUtil.STREAM_CODEC)
                    .encode(buf, new ArrayList<>(payload.members));

            ByteBufCodecs.map(HashMap::new, UUIDUtil.STREAM_CODEC, ByteBufCodecs.FLOAT)
                    .encode(buf, new HashMap<>(payload.healthMap));

            ByteBufCodecs.map(HashMap::new, UUIDUtil.STREAM_CODEC, ByteBufCodecs.FLOAT)
                    .encode(buf, new HashMap<>(payload.maxHealthMap));

            // Each effect list is copied into an ArrayList so the nested map matches the codec's
            // HashMap<UUID, ArrayList<EffectData>> type.
            HashMap<UUID, ArrayList<EffectData>> temp = new HashMap<>();
            for (var entry : payload.effects.entrySet()) {
                temp.put(entry.getKey(), new ArrayList<>(entry.getValue()));
            }
            ByteBufCodecs.map(HashMap::new, UUIDUtil.STREAM_CODEC, ByteBufCodecs.collection(ArrayList::new, EffectData.STREAM_CODEC))
                    .encode(buf, temp);
        }

        @Override
        public SyncPartyDataPayload decode(ByteBuf buf) {
            // Reads must follow encode's order exactly: party flag and id, owner flag and id,
            // members, health, max health, effects.
            UUID partyId = buf.readBoolean() ? UUIDUtil.STREAM_CODEC.decode(buf) : null;
            UUID ownerId = buf.readBoolean() ? UUIDUtil.STREAM_CODEC.decode(buf) : null;
            List<UUID> members = ByteBufCodecs.collection(ArrayList::new, UUIDUtil.STREAM_CODEC).decode(buf);
            Map<UUID, Float> healthMap = ByteBufCodecs.map(HashMap::new, UUIDUtil.STREAM_CODEC, ByteBufCodecs.FLOAT).decode(buf);
            Map<UUID, Float> maxHealthMap = ByteBufCodecs.map(HashMap::new, UUIDUtil.STREAM_CODEC, ByteBufCodecs.FLOAT).decode(buf);
            Map<UUID, ArrayList<EffectData>> tempEffects = ByteBufCodecs.map(HashMap::new, UUIDUtil.STREAM_CODEC, ByteBufCodecs.collection(ArrayList::new, EffectData.STREAM_CODEC)).decode(buf);
            // Generics are invariant, so the decoded ArrayList values are moved into a Map<UUID,
            // List<EffectData>> to fit the record's component type.
            Map<UUID, List<EffectData>> effects = new HashMap<>();
            for (var entry : tempEffects.entrySet()) {
                effects.put(entry.getKey(), entry.getValue());
            }
            return new SyncPartyDataPayload(partyId, ownerId, members, healthMap, maxHealthMap, effects);
        }
    };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Does nothing if the player's attachment says no party or the manager no longer has that
     * party. An offline member stays in members but gets no health entry, and a member with no
     * active effects gets no effects entry.
     */
    public static void syncToParty(ServerPlayer player) {
        PlayerPartyData data = player.getData(ModAttachments.PLAYER_PARTY);
        if (!data.isInParty()) return;

        PartyManager manager = PartyManager.get(player.level());
        Party party = manager.getParty(data.getPartyId());
        if (party == null) return;

        Map<UUID, Float> healthMap = new HashMap<>();
        Map<UUID, Float> maxHealthMap = new HashMap<>();
        Map<UUID, List<EffectData>> effectsMap = new HashMap<>();

        for (UUID memberId : party.getMembers()) {
            // Looked up through the server's player list, so an offline member yields null and is
            // skipped.
            ServerPlayer member = player.server.getPlayerList().getPlayer(memberId);
            if (member != null) {
                healthMap.put(memberId, member.getHealth());
                maxHealthMap.put(memberId, member.getMaxHealth());

                List<EffectData> list = member.getActiveEffects().stream()
                        .map(EffectData::from)
                        .toList();

                if (!list.isEmpty()) {
                    effectsMap.put(memberId, list);
                }
            }
        }

        SyncPartyDataPayload payload = new SyncPartyDataPayload(
                party.getId(),
                party.getOwner(),
                new ArrayList<>(party.getMembers()),
                healthMap,
                maxHealthMap,
                effectsMap
        );

        // The single payload instance goes to every online member, the calling player included.
        for (UUID memberId : party.getMembers()) {
            ServerPlayer member = player.server.getPlayerList().getPlayer(memberId);
            if (member != null) {
                PacketDistributor.sendToPlayer(member, payload);
            }
        }
    }

    /**
     * Work is queued onto the main thread before client state or the screen is touched. A null
     * partyId clears stored data only if the client believed it was in a party; any other payload
     * replaces it. A status change, owner change or leaving rebuilds the whole screen, while a
     * plain data update only refreshes the member list.
     */
    public static void handle(final SyncPartyDataPayload payload, final IPayloadContext context) {
        context.enqueueWork(() -> {
            if (payload.partyId == null) {
                if (ClientPartyData.isInParty()) {
                    ClientPartyData.clear();
                }
            } else {
                ClientPartyData.set(payload);
            }
            if (ClientPartyData.hasPartyStatusChanged() || ClientPartyData.hasOwnershipChanged() || payload.partyId() == null) {
                PartyScreen.refreshIfOpen();
            } else {
                PartyScreen.updateMemberListIfOpen();
            }
        });
    }
}
