/*
 * Draws a party panel just before the vanilla effects layer, one row per online member with the
 * local player first. Each row shows a head, a name, a health bar and a row of effect icons. The
 * panel's top-left corner comes from config factors scaled to the GUI size. The local player's
 * health and effects are read from the live player entity. Other members' values come from the
 * cached party data, and their effect durations are counted down locally from the time of the last
 * sync. Depending on config, rows are a fixed height or shrink when a member shows no effects.
 */
package com.example.partymod.client;

import com.example.partymod.PartyMod;
import com.example.partymod.client.gui.HUDEditScreen;
import com.example.partymod.config.PartyConfig;
import com.example.partymod.network.ClientPartyData;
import com.example.partymod.party.EffectData;
import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffect;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.common.UsernameCache;

@EventBusSubscriber(modid = PartyMod.MOD_ID, value = Dist.CLIENT)
public class PartyHUD {
    /**
     * Row height used with dynamic rows when a member has no effects.
     */
    private static final int BASE_ENTRY_HEIGHT = 26;
    private static final int HEAD_SIZE = 16;
    private static final int BAR_WIDTH = 80;
    private static final int BAR_HEIGHT = 6;
    private static final ResourceLocation EFFECT_BACKGROUND = ResourceLocation.fromNamespaceAndPath("minecraft", "hud/effect_background");
    private static final int ICON_SIZE = 12 ;
    private static final int BACKGROUND_PADDING = 2;
    private static final int ICON_ROW_HEIGHT = 18 ;
    private static final int EFFECTS_TOP_OFFSET = 2;
    /**
     * Row height for static rows, and for dynamic rows that show effects.
     */
    private static final int ENTRY_HEIGHT = 40;

    @SubscribeEvent
    public static void onRenderPartyHUD(RenderGuiLayerEvent.Pre event) {
        // The panel is drawn only when the vanilla effects layer fires; events for every other
        // layer return here.
        if (!event.getName().equals(ResourceLocation.fromNamespaceAndPath("minecraft", "effects"))) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.options.hideGui || !ClientPartyData.isInParty()) return;
        if (mc.screen instanceof HUDEditScreen) return;
        // Exits when the config toggle is off.
        if (!PartyConfig.CONFIG.showPartyHUD.get()) return;

        GuiGraphics graphics = event.getGuiGraphics();
        int screenW = mc.getWindow().getGuiScaledWidth();
        int screenH = mc.getWindow().getGuiScaledHeight();

        // Чтение факторов и преобразование в пиксели
        double factorX = PartyConfig.CONFIG.hudXFactor.get();
        double factorY = PartyConfig.CONFIG.hudYFactor.get();
        // Factors are fractions of the scaled screen, truncated to whole pixels; e.g. 0.5 on a
        // 480-wide GUI gives x = 240.
        int x = (int) (factorX * screenW);
        int y = (int) (factorY * screenH);

        // Определяем порядок: сначала себя, потом остальные
        List<UUID> displayOrder = new ArrayList<>(ClientPartyData.getMembers());
        if (displayOrder.contains(mc.player.getUUID())) {
            displayOrder.remove(mc.player.getUUID());
            // The local player moves to index 0 and the others keep their relative order.
            displayOrder.add(0, mc.player.getUUID());
        }

        int currentY = y;
        for (UUID memberId : displayOrder) {
            // Members missing from the client's player info list take no row, so later rows move
            // up.
            if (!isPlayerOnline(memberId)) continue;
            String name = getPlayerName(memberId);
            float health, maxHealth;
            if (memberId.equals(mc.player.getUUID())) {
                health = mc.player.getHealth();
                maxHealth = mc.player.getMaxHealth();
            } else {
                health = ClientPartyData.getHealth(memberId);
                maxHealth = ClientPartyData.getMaxHealth(memberId);
            }

            ResourceLocation skin = getPlayerSkin(memberId);
            if (skin != null) {
                RenderSystem.setShaderTexture(0, skin);
                // Two 8x8 regions of the 64x64 skin are drawn at 16 px: the face at (8,8), then
                // the hat overlay at (40,8) on top of it.
                graphics.blit(skin, x, currentY, HEAD_SIZE, HEAD_SIZE, 8f, 8f, 8, 8, 64, 64);
                graphics.blit(skin, x, currentY, HEAD_SIZE, HEAD_SIZE, 40f, 8f, 8, 8, 64, 64);
            }

            // Имя – его рисуем на строке ника
            graphics.drawString(mc.font, name, x + HEAD_SIZE + 4, currentY, 0xFFFFFF);

            // Полоска здоровья – сразу под ником
            int barX = x + HEAD_SIZE + 4;
            int barY = currentY + mc.font.lineHeight + 2;                    // сдвиг вниз на высоту шрифта + 2
            graphics.fill(barX, barY, barX + BAR_WIDTH, barY + BAR_HEIGHT, 0xFF000000); // фон
            int innerWidth = BAR_WIDTH - 2;
            // The 78 px interior is scaled by the health ratio and capped at full; e.g. 10 of 20
            // health fills 39 px.
            int filled = (int) (innerWidth * Math.min(1f, health / maxHealth));
            graphics.fill(barX + 1, barY + 1, barX + 1 + filled, barY + BAR_HEIGHT - 1, 0xFF55AA55); // заполнение

            // Эффекты – ещё ниже полоски
            List<EffectData> effects;
            if (memberId.equals(mc.player.getUUID())) {
                effects = mc.player.getActiveEffects().stream()
                        .map(EffectData::from)
                        .sorted(getEffectComparator())
                        .toList();
            } else {
                List<EffectData> storedEffects = ClientPartyData.getEffects(memberId);
                if (!storedEffects.isEmpty()) {
                    long lastUpdate = ClientPartyData.getLastEffectUpdateTime(memberId);
                    long elapsedMillis = System.currentTimeMillis() - lastUpdate;
                    // One tick is 50 ms, so 3 s since the last sync takes 60 ticks off each stored
                    // duration.
                    int elapsedTicks = (int) (elapsedMillis / 50);
                    effects = new ArrayList<>();
                    for (EffectData e : storedEffects) {
                        // Negative (infinite) durations are kept as they are, not counted down.
                        int remaining = e.duration() < 0 ? e.duration() : e.duration() - elapsedTicks;
                        // Effects that ran out since the last sync are dropped.
                        if (e.duration() < 0 || remaining > 0) {
                            effects.add(new EffectData(e.effectId(), e.amplifier(), remaining));
                        }
                    }
                    effects.sort(getEffectComparator());
                } else {
                    // An empty cached list is used as it is.
                    effects = storedEffects;
                }
            }
            // Вертикальная позиция эффектов – ниже полоски
            int effectY = barY + BAR_HEIGHT + EFFECTS_TOP_OFFSET + BACKGROUND_PADDING;
            int spacing = 2;

            if (!effects.isEmpty()) {
                RenderSystem.enableBlend();
                RenderSystem.defaultBlendFunc();

                for (int i = 0; i < effects.size(); i++) {
                    EffectData effectData = effects.get(i);
                    // Entries whose id does not parse, is not registered or has no sprite are
                    // skipped.
                    ResourceLocation effectId = ResourceLocation.tryParse(effectData.effectId());
                    if (effectId == null) continue;
                    MobEffect effect = BuiltInRegistries.MOB_EFFECT.get(effectId);
                    if (effect == null) continue;
                    Holder<MobEffect> holder = BuiltInRegistries.MOB_EFFECT.wrapAsHolder(effect);
                    TextureAtlasSprite sprite = mc.getMobEffectTextures().get(holder);
                    if (sprite == null) continue;

                    // Each icon step is 12 + 2 + 4 = 18 px; e.g. the third icon (i = 2) starts 36
                    // px right of the bar.
                    int iconX = barX + i * (ICON_SIZE + spacing + 4);
                    // Фон эффекта
                    int bgX = iconX - BACKGROUND_PADDING;
                    int bgY = effectY - BACKGROUND_PADDING;
                    int bgSize = ICON_SIZE + BACKGROUND_PADDING * 2;
                    graphics.blitSprite(EFFECT_BACKGROUND, bgX, bgY, bgSize, bgSize);

                    float alpha = 1.0f;
                    // Finite effects under 200 ticks (10 s) blink: alpha follows |cos(ms/200)|,
                    // which repeats about every 628 ms.
                    if (effectData.duration() >= 0 && effectData.duration() < 200) {
                        alpha = Mth.abs(Mth.cos(Util.getMillis() / 200.0F));
                    }
                    RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, alpha);
                    // Рисуем иконку поверх фона
                    graphics.blit(iconX, effectY, 0, ICON_SIZE, ICON_SIZE, sprite);
                    // Resets the shader colour so later drawing is not left translucent.
                    RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
                }
                RenderSystem.disableBlend();
            }

            int entryHeight;
            if (PartyConfig.CONFIG.staticPlayerRows.get()) {
                entryHeight = ENTRY_HEIGHT;
            } else {
                // With dynamic rows, a member showing no effects takes 26 px instead of 40.
                entryHeight = effects.isEmpty() ? BASE_ENTRY_HEIGHT : ENTRY_HEIGHT;
            }
            currentY += entryHeight;
        }
    }

    /**
     * Example: durations 100, -1 and 600 are ordered -1, 600, 100.
     */
    private static Comparator<EffectData> getEffectComparator() {
        // Sorted longest first. Negative (infinite) durations map to MAX_VALUE, the largest, so
        // after reversing they come first. Ties fall back to effect id.
        return Comparator
                .comparingInt((EffectData d) -> d.duration() < 0 ? Integer.MAX_VALUE : d.duration())
                .reversed()
                .thenComparing(EffectData::effectId);
    }

    /**
     * A member counts as online when the current connection has player info for their UUID.
     */
    private static boolean isPlayerOnline(UUID uuid) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.getConnection() == null) return false;
        return mc.getConnection().getPlayerInfo(uuid) != null;
    }

    /**
     * Prefers the texture from live player info. Otherwise it builds a profile from the cached
     * username, or an empty name if none is cached, and asks the skin manager for that profile's
     * skin.
     */
    private static ResourceLocation getPlayerSkin(UUID uuid) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.getConnection() != null) {
            PlayerInfo info = mc.getConnection().getPlayerInfo(uuid);
            if (info != null) {
                return info.getSkin().texture();
            }
        }
        String name = UsernameCache.getLastKnownUsername(uuid);
        if (name == null) name = "";
        GameProfile profile = new GameProfile(uuid, name);
        PlayerSkin skin = mc.getSkinManager().getInsecureSkin(profile);
        return skin.texture();
    }

    /**
     * Falls back to the cached username, then to the UUID's first eight characters, which is its
     * first hex group.
     */
    private static String getPlayerName(UUID uuid) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.getConnection() != null) {
            PlayerInfo info = mc.getConnection().getPlayerInfo(uuid);
            if (info != null) {
                return info.getProfile().getName();
            }
        }
        String cached = UsernameCache.getLastKnownUsername(uuid);
        return cached != null ? cached : uuid.toString().substring(0, 8);
    }
}
