/*
 * Diverts the local player's outgoing chat into the party channel. While the client-side group
 * chat flag is set, typed text is sent to the server as a group message packet instead of as
 * normal chat.
 */
package com.example.partymod.chat;

import com.example.partymod.PartyMod;
import com.example.partymod.client.PartyChatClient;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientChatEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = PartyMod.MOD_ID, value = Dist.CLIENT)
public class ClientChatInterceptor {

    @SubscribeEvent
    public static void onClientChat(ClientChatEvent event) {
        if (event.getMessage().startsWith("/")) {
            return; // Не перехватываем команды
        }

        if (PartyChatClient.isGroupChat()) {
            // Cancelling stops the normal chat send, so the text reaches only the party.
            event.setCanceled(true);
            // Отправляем сообщение на сервер
            PacketDistributor.sendToServer(new SendGroupMessagePayload(event.getMessage()));
        }
    }
}
