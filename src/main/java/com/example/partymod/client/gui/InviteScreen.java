/*
 * Asks the player to answer a party invite from one sender, showing that sender's name with
 * Accept, Decline and Block buttons. Each choice clears the pending invite in ClientPartyData and
 * closes to the game. Only Accept sends anything to the server: an ACCEPT action naming the
 * inviter. Block also adds the inviter to the ignore set.
 */
package com.example.partymod.client.gui;

import com.example.partymod.network.ClientPartyData;
import com.example.partymod.network.PartyActionPayload;

import java.util.UUID;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.NotNull;

public class InviteScreen extends Screen {

    private final UUID inviterId;
    /**
     * Looked up again on each init, so a resize refreshes it from the client party data.
     */
    private String inviterName;

    public InviteScreen(UUID inviterId) {
        super(Component.translatable("gui.partymod.invite_screen.title"));
        this.inviterId = inviterId;
    }

    @Override
    protected void init() {
        super.init();
        // Ricava il nome dai dati party lato client
        inviterName = ClientPartyData.getPlayerName(inviterId);

        int centerX = this.width / 2;
        // Accept and Decline sit side by side, 10 pixels apart around the centre, with Block
        // centred 30 pixels below them.
        int buttonY = this.height / 2 - 20;

        addRenderableWidget(Button.builder(Component.translatable("gui.partymod.invite_screen.accept"), btn -> {
            // The third argument is sent empty for this action.
            PacketDistributor.sendToServer(new PartyActionPayload(PartyActionPayload.Action.ACCEPT, inviterId, ""));
            // Pulisci lo stato client
            ClientPartyData.setPendingInvite(null);
            onClose();
        }).bounds(centerX - 105, buttonY, 100, 20).build());

        addRenderableWidget(Button.builder(Component.translatable("gui.partymod.invite_screen.decline"), btn -> {
            // Non inviare nulla al server, semplicemente chiudi
            ClientPartyData.setPendingInvite(null);
            onClose();
        }).bounds(centerX + 5, buttonY, 100, 20).build());

        addRenderableWidget(Button.builder(Component.translatable("gui.partymod.invite_screen.block"), btn -> {
            ClientPartyData.ignoreInvitesFrom(inviterId);
            ClientPartyData.setPendingInvite(null);
            onClose();
        }).bounds(this.width / 2 - 50, buttonY + 30, 100, 20).build());
    }

    @Override
    public void render(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);

        Component message = Component.translatable("gui.partymod.invite_screen.message", inviterName);
        // Drawn after super.render, 30 pixels above the button row.
        graphics.drawCenteredString(this.font, message.getString(), this.width / 2, this.height / 2 - 50, 0xFFFFFF);
    }

    @Override
    public void onClose() {
        this.minecraft.setScreen(null);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
