/*
 * On client logout, clears the cached party data so nothing from the previous session is shown
 * after leaving.
 */
package com.example.partymod.client;

import com.example.partymod.PartyMod;
import com.example.partymod.network.ClientPartyData;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;

@EventBusSubscriber(modid = PartyMod.MOD_ID, value = Dist.CLIENT)
public class ClientEventHandler {
    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        ClientPartyData.clear();
    }
}
