package com.example.partymod.client;

import com.example.partymod.PartyMod;
import com.example.partymod.client.gui.PartyConfigScreen;
import com.example.partymod.client.gui.PartyScreen;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.util.Lazy;

public class KeyBindings {
    /**
     * Lazy builds the mapping on the first get() and returns the same instance afterwards, so the
     * registered mapping and the polled one are the same object.
     */
    public static final Lazy<KeyMapping> OPEN_PARTY_SCREEN = Lazy.of(() -> new KeyMapping(
            "key.partymod.open_party",
            InputConstants.Type.KEYSYM,
            InputConstants.KEY_G,
            "key.categories.partymod"
    ));

    public static final Lazy<KeyMapping> EDIT_HUD = Lazy.of(() -> new KeyMapping(
            "key.partymod.edit_hud",
            InputConstants.Type.KEYSYM,
            InputConstants.KEY_I,
            "key.categories.partymod"
    ));

    public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(OPEN_PARTY_SCREEN.get());
        event.register(EDIT_HUD.get());
    }

    @EventBusSubscriber(modid = PartyMod.MOD_ID, value = Dist.CLIENT)
    public static class ClientEvents {
        @SubscribeEvent
        public static void onClientTick(ClientTickEvent.Post event) {
            Minecraft mc = Minecraft.getInstance();
            // Skips polling while no local player exists, such as on the title screen.
            if (mc.player == null) return;

            // Открываем GUI группы поверх любого текущего экрана
            while (KeyBindings.OPEN_PARTY_SCREEN.get().consumeClick()) {
                mc.setScreen(new PartyScreen());
            }

            while (KeyBindings.EDIT_HUD.get().consumeClick()) {
                mc.setScreen(new PartyConfigScreen(mc.screen));
            }
        }
    }
}
