/*
 * Rewrites or hides incoming chat lines on the client. Whisper lines are recoloured orange, and
 * lines starting with "[Group]" get that prefix swapped for a translated one. While group chat
 * mode is on, every other line is cancelled, so only party and whisper lines are shown.
 */
package com.example.partymod.client;

import com.example.partymod.PartyMod;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextColor;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientChatReceivedEvent;

@EventBusSubscriber(modid = PartyMod.MOD_ID, value = Dist.CLIENT)
public class PartyChatFilter {

    @SubscribeEvent
    public static void onChatReceived(ClientChatReceivedEvent event) {
        Component message = event.getMessage();
        String plainMessage = message.getString();

        // Проверяем шепот
        if (plainMessage.contains("вам шепчет") || plainMessage.contains("whispers")) {
            // Окрашиваем оригинальное сообщение в оранжевый
            Component colored = message.copy().withStyle(style ->
                    style.withColor(TextColor.fromRgb(0xFFAA00)).withItalic(false)
            );
            event.setMessage(colored);
            return;
        }

        // Обработка группового чата
        if (plainMessage.startsWith("[Group]")) {
            // The line is rebuilt as one literal carrying the root style, which on server-built
            // group lines holds the green colour; "[Group] name: hi" becomes the translated prefix
            // followed by " name: hi".
            String localizedPrefix = Component.translatable("chat.partymod.group_prefix").getString();
            String rest = plainMessage.substring("[Group]".length());
            Component newMessage = Component.literal(localizedPrefix + rest)
                    .withStyle(message.getStyle());
            event.setMessage(newMessage);
            return;
        }

        // Остальная логика: блокировка глобального чата, если включён партийный
        boolean isWhisper = plainMessage.contains("шепчет") || plainMessage.contains("whispers");
        // Lines containing "[Group]" anywhere, or matching the whisper words checked just above,
        // stay visible in group mode.
        if (PartyChatClient.isGroupChat() && !plainMessage.contains("[Group]") && !isWhisper) {
            event.setCanceled(true);
        }
    }
}
