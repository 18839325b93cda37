/*
 * Server-to-client notice of a party invite that carries only the inviter's UUID. On the client it
 * records the invite in ClientPartyData and opens InviteScreen, unless the inviter is on the
 * ignore list.
 */
package com.example.partymod.network;

import com.example.partymod.client.gui.InviteScreen;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.core.UUIDUtil;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * S2C-пакет: уведомляет клиента о входящем приглашении в пати.
 *
 * <p>При получении запоминает приглашение и открывает {@link InviteScreen}.
 */
public record InviteNotifyPayload(UUID inviterId) implements CustomPacketPayload {

    public static final Type<InviteNotifyPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("partysystem", "invite_notify"));

    public static final StreamCodec<ByteBuf, InviteNotifyPayload> STREAM_CODEC =
            StreamCodec.composite(
                    UUIDUtil.STREAM_CODEC, InviteNotifyPayload::inviterId,
                    InviteNotifyPayload::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(InviteNotifyPayload msg, IPayloadContext context) {
        // Deferred to the client main thread because it changes client state and opens a screen.
        context.enqueueWork(() -> {
            UUID inviterId = msg.inviterId();

            // Проверяем, не игнорируем ли этого игрока
            if (ClientPartyData.isIgnored(inviterId)) {
                // Nothing is sent back, so the inviter gets no sign that the invite was dropped.
                return; // Молча игнорируем
            }

            ClientPartyData.setPendingInvite(inviterId);

            Minecraft mc = Minecraft.getInstance();
            // Replaces whatever screen is open, including the chat screen.
            mc.setScreen(new InviteScreen(inviterId));
        });
    }
}
