/*
 * Registers the mod's four payloads with NeoForge, each as a type, a codec and a handler. Party
 * sync and invite notices go to clients, and party actions and group messages go to the server.
 */
package com.example.partymod.network;

import com.example.partymod.chat.SendGroupMessagePayload;

import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** Регистрация payload-пакетов мода. */
public class ModPackets {
    /** Регистрирует все C2S и S2C payload-пакеты. */
    public static void register(RegisterPayloadHandlersEvent event) {
        // Protocol version string for this registrar; client and server must register matching
        // versions for these payloads to be accepted.
        final PayloadRegistrar registrar = event.registrar("1");

        // S2C пакеты
        registrar.playToClient(SyncPartyDataPayload.TYPE, SyncPartyDataPayload.STREAM_CODEC,
                (payload, context) -> SyncPartyDataPayload.handle(payload, context));
        registrar.playToClient(InviteNotifyPayload.TYPE, InviteNotifyPayload.STREAM_CODEC,
                (payload, context) -> InviteNotifyPayload.handle(payload, context));

        // C2S пакеты
        registrar.playToServer(PartyActionPayload.TYPE, PartyActionPayload.STREAM_CODEC,
                (payload, context) -> PartyActionPayload.handle(payload, context));
        registrar.playToServer(SendGroupMessagePayload.TYPE, SendGroupMessagePayload.STREAM_CODEC,
                (payload, context) -> SendGroupMessagePayload.handle(payload, context));
    }
}
