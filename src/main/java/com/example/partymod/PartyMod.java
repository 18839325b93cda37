package com.example.partymod;

import com.example.partymod.client.KeyBindings;
import com.example.partymod.client.gui.PartyConfigScreen;
import com.example.partymod.config.PartyConfig;
import com.example.partymod.network.ModPackets;
import com.example.partymod.party.ModAttachments;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Entry point built by the mod loader, which supplies the mod event bus, container and side the
 * constructor needs for registration.
 */
@Mod(PartyMod.MOD_ID)
public class PartyMod {

    public static final String MOD_ID = "partysystem";
    public static final Logger LOGGER = LoggerFactory.getLogger("Party System");

    /**
     * Attachments, packet registration and key mappings hook into the mod bus here, so they must
     * be wired before loading moves past construction.
     */
    public PartyMod(IEventBus modEventBus, ModContainer container, Dist dist) {
        ModAttachments.ATTACHMENT_TYPES.register(modEventBus);
        modEventBus.addListener(ModPackets::register);
        if (dist == Dist.CLIENT) modEventBus.addListener(KeyBindings::registerKeyMappings);

        // Register config
        container.registerConfig(ModConfig.Type.CLIENT, PartyConfig.SPEC);

        // Регистрируем точку расширения для конфиг-экрана
        if (dist == Dist.CLIENT) container.registerExtensionPoint(IConfigScreenFactory.class, (mc, screen) -> new PartyConfigScreen(screen));

        // Logged only after the config spec and, on a client, the screen factory are registered.
        LOGGER.info("Party Mod loaded with custom config screen.");
    }
}
