/*
 * Carries one chat string from client to server and relays it to the party. On the server the
 * handler checks membership through the player's attachment data and the server-wide party
 * manager, and replies with an error line when either check fails. Otherwise it sends each online
 * member of the sender's party a green system line prefixed with "[Group]" and the sender's name.
 */
package com.example.partymod.chat;

import com.example.partymod.PartyMod;
import com.example.partymod.party.ModAttachments;
import com.example.partymod.party.Party;
import com.example.partymod.party.PartyManager;
import com.example.partymod.party.PlayerPartyData;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SendGroupMessagePayload(String message) implements CustomPacketPayload {
    public static final Type<SendGroupMessagePayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(PartyMod.MOD_ID, "group_message"));

    /**
     * Encodes the single field as a UTF-8 string; the record constructor rebuilds the payload on
     * decode.
     */
    public static final StreamCodec<ByteBuf, SendGroupMessagePayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, SendGroupMessagePayload::message,
            SendGroupMessagePayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(SendGroupMessagePayload payload, IPayloadContext context) {
        // Defers the body via enqueueWork so it runs on the main game thread rather than on the
        // network thread.
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                PlayerPartyData data = player.getData(ModAttachments.PLAYER_PARTY);
                if (!data.isInParty()) {
                    player.sendSystemMessage(Component.literal("You are not in a party."));
                    return;
                }

                PartyManager manager = PartyManager.get(player.getServer());
                // A stored party id may name a party the manager no longer holds, so the null
                // result is handled separately.
                Party party = manager.getParty(data.getPartyId());
                if (party == null) {
                    player.sendSystemMessage(Component.literal("Party not found."));
                    return;
                }

                // The literal "[Group]" prefix is the marker the client chat filter looks for to
                // relabel the line and keep it visible.
                Component fullMessage = Component.literal("[Group] " + player.getName().getString() + ": " + payload.message)
                        .withStyle(style -> style.withColor(0x00AA00));

                for (UUID memberId : party.getMembers()) {
                    // Offline members get null from the player list and are skipped.
                    ServerPlayer member = player.server.getPlayerList().getPlayer(memberId);
                    if (member != null) {
                        member.sendSystemMessage(fullMessage);
                    }
                }
            }
        });
    }
}
