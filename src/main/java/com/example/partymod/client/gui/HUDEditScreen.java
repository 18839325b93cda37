/*
 * Previews the party HUD and lets the player move it by dragging with the left mouse button or by
 * nudging it with the arrow keys. The position lives in PartyConfig as fractions of the GUI-scaled
 * window width and height. Each frame converts those fractions back to pixels, draws the member
 * rows and records their total height, which the next click uses as the grab area. Drags update
 * the fractions continuously and save on release, while arrow keys save at once. The edit key or
 * Escape saves and closes to the game. Rows list online party members with the local player first,
 * each with a head, a name and a health bar.
 */
package com.example.partymod.client.gui;

import com.example.partymod.client.KeyBindings;
import com.example.partymod.config.PartyConfig;
import com.example.partymod.network.ClientPartyData;
import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.UsernameCache;

import org.lwjgl.glfw.GLFW;

public class HUDEditScreen extends Screen {

    /**
     * True only between a left click inside the HUD and the next left release.
     */
    private boolean dragging = false;
    /**
     * Cursor position relative to the HUD corner at the moment of the grab, so the grabbed point
     * stays under the cursor.
     */
    private int dragOffsetX, dragOffsetY;
    private final Minecraft mc = Minecraft.getInstance();
    /**
     * Height of the rows drawn in the last frame. It is zero when the player is not in a party,
     * which shrinks the grab area to the single line where mouseY equals the HUD top.
     */
    private int lastTotalHeight = 0;

    private static final int BASE_ENTRY_HEIGHT = 26;
    private static final int HEAD_SIZE = 16;
    private static final int BAR_WIDTH = 80;
    private static final int BAR_HEIGHT = 6;
    private static final int EFFECTS_TOP_OFFSET = 2;

    // Altezza fissa della riga statica
    private static final int STATIC_ENTRY_HEIGHT = 40;

    public HUDEditScreen() {
        super(Component.translatable("gui.partymod.hud_editor.title"));
    }

    @Override
    protected void init() {
        super.init();
        dragging = false;
    }

    /**
     * Converts the stored fraction to pixels by truncation. For example, 0.25 on a 480-wide scaled
     * window gives 120.
     */
    private int getCurrentHudX() {
        return (int) (PartyConfig.CONFIG.hudXFactor.get() * mc.getWindow().getGuiScaledWidth());
    }

    private int getCurrentHudY() {
        return (int) (PartyConfig.CONFIG.hudYFactor.get() * mc.getWindow().getGuiScaledHeight());
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.renderBackground(graphics, mouseX, mouseY, partialTick);

        int hudX = getCurrentHudX();
        int hudY = getCurrentHudY();

        // Drawn first so the height is known before the highlight box is sized around it.
        lastTotalHeight = renderPartyHUD(graphics, hudX, hudY);

        // A translucent white box, 102 pixels wide and 4 pixels taller than the rows, marks the
        // draggable area. The hit test in mouseClicked uses the 100-pixel width without this
        // 2-pixel margin.
        graphics.fill(hudX - 2, hudY - 2, hudX + 100, hudY + lastTotalHeight + 2, 0x40FFFFFF);

        // The hint names the key currently bound to edit mode, so it follows any rebinding.
        String keyName = KeyBindings.EDIT_HUD.get().getTranslatedKeyMessage().getString();
        String text = Component.translatable("gui.partymod.hud.edit_mode", keyName).getString();
        int textWidth = this.font.width(text);
        int textX = (this.width - textWidth) / 2;
        int textY = this.height / 2 - 10;
        graphics.drawString(this.font, text, textX, textY, 0xFFFFFF);
    }

    private int renderPartyHUD(GuiGraphics graphics, int x, int y) {
        // Returns a height of 0 and draws nothing when there is no local player or no party.
        if (mc.player == null || !ClientPartyData.isInParty()) return 0;

        // Copies the member list so that moving the local player to the front leaves
        // ClientPartyData untouched.
        List<UUID> displayOrder = new ArrayList<>(ClientPartyData.getMembers());
        if (displayOrder.contains(mc.player.getUUID())) {
            displayOrder.remove(mc.player.getUUID());
            displayOrder.add(0, mc.player.getUUID());
        }

        int currentY = y;
        int totalHeight = 0;

        for (UUID memberId : displayOrder) {
            // Members with no PlayerInfo on the current connection are skipped and take no height.
            if (!isPlayerOnline(memberId)) continue;
            String name = getPlayerName(memberId);
            float health, maxHealth;
            // The local player's health comes from the live entity. Other members use the values
            // held in ClientPartyData.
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
                // Draws the face at texture 8,8 and then the hat layer at 40,8 of a 64 by 64 skin,
                // each 8 by 8 region scaled up to 16 pixels.
                graphics.blit(skin, x, currentY, HEAD_SIZE, HEAD_SIZE, 8, 8, 8, 8, 64, 64);
                graphics.blit(skin, x, currentY, HEAD_SIZE, HEAD_SIZE, 40, 8, 8, 8, 64, 64);
            }
            graphics.drawString(mc.font, name, x + HEAD_SIZE + 4, currentY, 0xFFFFFF);

            int barX = x + HEAD_SIZE + 4;
            int barY = currentY + mc.font.lineHeight + 2;
            graphics.fill(barX, barY, barX + BAR_WIDTH, barY + BAR_HEIGHT, 0xFF000000);
            // Leaves a one-pixel black border around the fill. Health 15 of 20 fills 0.75 of 78,
            // which is 58 pixels, and the ratio is capped at 1 for overhealed values. If maxHealth
            // is 0, positive health divides to infinity and fills the bar, while 0 over 0 gives
            // NaN, which casts to 0.
            int innerWidth = BAR_WIDTH - 2;
            int filledWidth = (int)(innerWidth * Math.min(1.0f, health / maxHealth));
            graphics.fill(barX + 1, barY + 1, barX + 1 + filledWidth, barY + BAR_HEIGHT - 1, 0xFF55FF55);

            // Effects decide only the row height here. No effect icons are drawn in this preview.
            boolean hasEffects;
            if (memberId.equals(mc.player.getUUID())) {
                hasEffects = !mc.player.getActiveEffects().isEmpty();
            } else {
                hasEffects = !ClientPartyData.getEffects(memberId).isEmpty();
            }

            // Altezza dinamica della riga
            int entryHeight;
            // In dynamic mode a member with effects takes 40 pixels and one without takes 26.
            // Three members with one of them affected therefore sum to 92.
            if (PartyConfig.CONFIG.staticPlayerRows.get()) {
                // Modalità statica: altezza fissa per tutte le righe
                entryHeight = STATIC_ENTRY_HEIGHT;
            } else {
                // Modalità dinamica: base + eventuale spazio per icone
                entryHeight = hasEffects ? STATIC_ENTRY_HEIGHT : BASE_ENTRY_HEIGHT;
            }

            currentY += entryHeight;
            totalHeight += entryHeight;
        }

        return totalHeight;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only a left click inside the area measured in the last frame starts a drag. Other clicks
        // go to the default handling.
        if (button == 0) {
            int hudX = getCurrentHudX();
            int hudY = getCurrentHudY();
            if (mouseX >= hudX && mouseX <= hudX + 100 &&
                    mouseY >= hudY && mouseY <= hudY + lastTotalHeight) {
                dragging = true;
                dragOffsetX = (int)mouseX - hudX;
                dragOffsetY = (int)mouseY - hudY;
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        if (button == 0) {
            dragging = false;
            // Any left release saves the config, even when no drag took place.
            PartyConfig.SPEC.save();
            return true;
        }
        return super.mouseReleased(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (dragging && button == 0) {
            // Subtracting the grab offset keeps the HUD moving with the cursor. The clamp keeps
            // the corner at least 100 pixels from the right and bottom edges, whatever the real
            // height of the rows.
            int newX = (int)mouseX - dragOffsetX;
            int newY = (int)mouseY - dragOffsetY;

            int screenW = mc.getWindow().getGuiScaledWidth();
            int screenH = mc.getWindow().getGuiScaledHeight();
            newX = Math.max(0, Math.min(newX, screenW - 100));
            newY = Math.max(0, Math.min(newY, screenH - 100));

            // Stored as fractions so the HUD keeps its relative place after the window size or GUI
            // scale changes. For example, x 280 on a 480-wide window becomes about 0.583. These
            // values are written by SPEC.save only on release.
            double factorX = (double) newX / screenW;
            double factorY = (double) newY / screenH;
            PartyConfig.CONFIG.hudXFactor.set(factorX);
            PartyConfig.CONFIG.hudYFactor.set(factorY);
            return true;
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Pressing the current edit-mode binding again, or Escape, saves and closes to the game.
        int editKeyCode = KeyBindings.EDIT_HUD.get().getKey().getValue();
        if (keyCode == editKeyCode || keyCode == GLFW.GLFW_KEY_ESCAPE) {
            PartyConfig.SPEC.save();
            this.minecraft.setScreen(null);
            return true;
        }

        // Arrow keys move the HUD by 4 scaled pixels, clamped to the same range that dragging
        // uses.
        int screenW = mc.getWindow().getGuiScaledWidth();
        int screenH = mc.getWindow().getGuiScaledHeight();
        int step = 4;
        int curX = getCurrentHudX();
        int curY = getCurrentHudY();

        switch (keyCode) {
            case GLFW.GLFW_KEY_LEFT -> curX = Math.max(0, curX - step);
            case GLFW.GLFW_KEY_RIGHT -> curX = Math.min(screenW - 100, curX + step);
            case GLFW.GLFW_KEY_UP -> curY = Math.max(0, curY - step);
            case GLFW.GLFW_KEY_DOWN -> curY = Math.min(screenH - 100, curY + step);
        }

        // This also runs for every other key, so the current position is stored again and saved
        // even when nothing moved, before the key reaches the default handling.
        double factorX = (double) curX / screenW;
        double factorY = (double) curY / screenH;
        PartyConfig.CONFIG.hudXFactor.set(factorX);
        PartyConfig.CONFIG.hudYFactor.set(factorY);
        PartyConfig.SPEC.save();

        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /**
     * A member counts as online when the current connection holds a PlayerInfo entry for them.
     */
    private boolean isPlayerOnline(UUID uuid) {
        if (mc.getConnection() == null) return false;
        return mc.getConnection().getPlayerInfo(uuid) != null;
    }

    /**
     * renderPartyHUD calls this only for members that passed isPlayerOnline, so the PlayerInfo
     * branch answers there. Otherwise a profile with the cached name, or an empty name, is passed
     * to the skin manager.
     */
    private ResourceLocation getPlayerSkin(UUID uuid) {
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
     * Prefers the live profile name, then the cached username, then the first eight characters of
     * the UUID string.
     */
    private String getPlayerName(UUID uuid) {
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
