/*
 * Shows the mod's settings as a column of four buttons. One opens the HUD position editor, two
 * flip boolean options in PartyConfig, and Done returns to the screen given to the constructor.
 * Each toggle reads the stored value when clicked, inverts it, saves the config at once and
 * relabels itself. The button text therefore tracks the saved state without rebuilding the screen.
 */
package com.example.partymod.client.gui;

import com.example.partymod.config.PartyConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

public class PartyConfigScreen extends Screen {

    /**
     * The screen to return to on Done. If it is null, setScreen closes to the game.
     */
    private final Screen lastScreen;

    public PartyConfigScreen(Screen lastScreen) {
        super(Component.translatable("gui.partymod.config.title"));
        this.lastScreen = lastScreen;
    }

    @Override
    protected void init() {
        int centerX = this.width / 2;
        int minTop = 50;
        // The column starts 110 pixels above the centre but never above y 50, which keeps it below
        // the title at y 20. A 240-high window gives max(10, 50) = 50, and a 400-high one gives
        // 90.
        int startY = Math.max(this.height / 2 - 110, minTop);
        int buttonWidth = 200;
        int buttonHeight = 20;
        int spacing = 30;

        addRenderableWidget(Button.builder(Component.translatable("gui.partymod.config.edit_hud"), btn -> {
            // The HUD editor exits to the game rather than back to this screen.
            minecraft.setScreen(new HUDEditScreen());
        }).bounds(centerX - buttonWidth / 2, startY, buttonWidth, buttonHeight).build());

        // The label comes from the value read at init. The click handler reads the config again
        // rather than relying on this captured value.
        boolean staticRows = PartyConfig.CONFIG.staticPlayerRows.get();
        Button staticToggle = Button.builder(
                staticRows ? Component.translatable("gui.partymod.config.static_rows.on") : Component.translatable("gui.partymod.config.static_rows.off"),
                btn -> {
                    boolean newValue = !PartyConfig.CONFIG.staticPlayerRows.get();
                    PartyConfig.CONFIG.staticPlayerRows.set(newValue);
                    PartyConfig.SPEC.save();
                    btn.setMessage(newValue ? Component.translatable("gui.partymod.config.static_rows.on") : Component.translatable("gui.partymod.config.static_rows.off"));
                }
        ).bounds(centerX - buttonWidth / 2, startY + spacing, buttonWidth, buttonHeight).build();
        addRenderableWidget(staticToggle);

        boolean showHUD = PartyConfig.CONFIG.showPartyHUD.get();
        Button hudToggle = Button.builder(
                showHUD ? Component.translatable("gui.partymod.config.show_hud.on") : Component.translatable("gui.partymod.config.show_hud.off"),
                btn -> {
                    boolean newValue = !PartyConfig.CONFIG.showPartyHUD.get();
                    PartyConfig.CONFIG.showPartyHUD.set(newValue);
                    PartyConfig.SPEC.save();
                    btn.setMessage(newValue ? Component.translatable("gui.partymod.config.show_hud.on") : Component.translatable("gui.partymod.config.show_hud.off"));
                }
        ).bounds(centerX - buttonWidth / 2, startY + spacing * 2, buttonWidth, buttonHeight).build();
        addRenderableWidget(hudToggle);

        // The four buttons are 30 pixels apart, so the top of Done sits 90 pixels below the first
        // button.
        addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, btn -> {
            minecraft.setScreen(lastScreen);
        }).bounds(centerX - buttonWidth / 2, startY + spacing * 3, buttonWidth, buttonHeight).build());
    }

    @Override
    public void render(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        // The title is drawn after super.render at a fixed y of 20.
        graphics.drawCenteredString(this.font, this.title, this.width / 2, 20, 0xFFFFFF);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void resize(@NotNull Minecraft minecraft, int width, int height) {
        super.resize(minecraft, width, height);
    }
}
