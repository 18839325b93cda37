/*
 * Draws a Global tab and, while the client is in a party, a Group tab along the bottom of the chat
 * screen, and switches PartyChatClient's chat mode when one is left-clicked. Tab positions are
 * computed in the init hook and then read by both the render and click hooks, so init has to have
 * run first. Render and click handling check ClientPartyData the same way, so the group tab is
 * clickable only when it is drawn.
 */
package com.example.partymod.mixin;

import com.example.partymod.client.PartyChatClient;
import com.example.partymod.network.ClientPartyData;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ChatScreen.class)
public abstract class ChatScreenMixin extends Screen {
    /**
     * ChatScreen's own message field, refocused after a tab click so typing goes back into the
     * chat box.
     */
    @Shadow private EditBox input;

    @Unique private int tabY;
    @Unique private int globalTabX;
    @Unique private int groupTabX;

    @Unique private static final int TAB_WIDTH = 52;
    @Unique private static final int TAB_HEIGHT = 18;

    /**
     * Exists only so the class compiles as a subclass of Screen, whose constructor takes a title
     * Component.
     */
    protected ChatScreenMixin() {
        super(Component.literal(""));
    }

    @Inject(method = "init", at = @At("TAIL"))
    private void onInit(CallbackInfo ci) {
        // Recomputed on every init, so the tabs follow window resizes; with a height of 240 the
        // tabs span y 204 to 221.
        this.tabY = this.height - 36;
        this.globalTabX = 8;
        // Places the group tab after the global one with a 6-pixel gap: 8 + 52 + 6 = 66.
        this.groupTabX = globalTabX + TAB_WIDTH + 6;
    }

    @Unique
    private void drawTabButton(GuiGraphics graphics, Component text, int x, int y, boolean active) {
        String textStr = text.getString();
        int textColor = active ? 0xFFFFFF : 0xAAAAAA;
        int bgColor = active ? 0xA0101010 : 0x80101010;

        graphics.fill(x, y, x + TAB_WIDTH, y + TAB_HEIGHT, bgColor);
        int borderColor = active ? 0xFFFFFFFF : 0x80AAAAAA;
        graphics.renderOutline(x, y, TAB_WIDTH, TAB_HEIGHT, borderColor);

        int textWidth = this.font.width(textStr);
        // Centres the label horizontally; a 30-pixel label gives an offset of (52 - 30) / 2 = 11.
        int textX = x + (TAB_WIDTH - textWidth) / 2;
        // Assumes 8-pixel-tall text, so the label sits (18 - 8) / 2 = 5 pixels below the tab top.
        int textY = y + (TAB_HEIGHT - 8) / 2;
        graphics.drawString(this.font, textStr, textX, textY, textColor);
    }

    @Inject(method = "render", at = @At("TAIL"))
    private void onRender(GuiGraphics graphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        boolean inParty = ClientPartyData.isInParty();
        boolean group = PartyChatClient.isGroupChat();

        drawTabButton(graphics,
                Component.translatable("gui.partymod.chat.global"),
                globalTabX, tabY, !group);

        if (inParty) {
            drawTabButton(graphics,
                    Component.translatable("gui.partymod.chat.group"),
                    groupTabX, tabY, group);
        }
    }

    @Inject(method = "mouseClicked", at = @At("TAIL"))
    private void afterMouseClicked(double mouseX, double mouseY, int button, CallbackInfoReturnable<Boolean> cir) {
        boolean inParty = ClientPartyData.isInParty();
        // Only the left button (0) switches tabs; the hit boxes are half-open, matching the filled
        // rectangles.
        if (button == 0) {
            if (mouseX >= globalTabX && mouseX < globalTabX + TAB_WIDTH &&
                    mouseY >= tabY && mouseY < tabY + TAB_HEIGHT) {
                PartyChatClient.switchToGlobalChat();
                focusInput();
            } else if (inParty && mouseX >= groupTabX && mouseX < groupTabX + TAB_WIDTH &&
                    mouseY >= tabY && mouseY < tabY + TAB_HEIGHT) {
                PartyChatClient.switchToGroupChat();
                focusInput();
            }
        }
    }

    @Unique
    private void focusInput() {
        if (input != null) {
            input.setFocused(true);
            this.setFocused(input);
        }
    }
}
