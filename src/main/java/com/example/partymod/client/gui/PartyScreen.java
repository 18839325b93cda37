/*
 * Shows a centered party panel whose widgets depend on the client's cached party state: outside a
 * party it offers create, blocked-players and close buttons, and inside one it offers an invite
 * field (owner only), a leave button and a scrollable member list. init lays everything out from
 * contentLeft and contentTop and is rerun by rebuildWidgets, so a change in party state is applied
 * by rebuilding rather than by editing widgets in place. A static reference to the open instance
 * lets outside code refresh the whole screen or just its member list. Actions go to the server as
 * PartyActionPayload packets, and member rows resolve names and skins from the connection, falling
 * back to NeoForge's username cache.
 */
package com.example.partymod.client.gui;

import com.example.partymod.network.ClientPartyData;
import com.example.partymod.network.PartyActionPayload;
import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.UsernameCache;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.NotNull;

public class PartyScreen extends Screen {
    private EditBox inviteField;
    private PartyMemberList memberList;
    private int contentLeft;
    private int contentTop;
    private final int contentWidth = 200;
    private int contentHeight; // will be set in init
    /**
     * Set in added and cleared in removed, so it is non-null only while this screen is the one
     * shown; both static refresh methods rely on that.
     */
    private static PartyScreen activeScreen = null;
    /**
     * Carries the invite text across rebuilds, because init creates a new EditBox each time it
     * runs.
     */
    private String savedInviteText = ""; // stores the invite field content

    public PartyScreen() {
        super(Component.translatable("gui.partymod.party_screen.title"));
    }

    @Override
    protected void init() {
        boolean inParty = ClientPartyData.isInParty();

        // Set height based on whether we're in a party or not
        contentHeight = inParty ? 220 : 130;

        contentLeft = (this.width - contentWidth) / 2;
        // Centers the panel; for example, an 854-wide window gives contentLeft = (854 - 200) / 2 =
        // 327.
        contentTop = (this.height - contentHeight) / 2;

        // Save current invite field text if it exists
        if (inviteField != null) {
            // On a rebuild inviteField still points at the previous box, so its text is captured
            // here before a new box replaces it below.
            savedInviteText = inviteField.getValue();
        }

        int currentY = contentTop + 30;
        int buttonWidth = 100;
        int centerX = contentLeft + contentWidth / 2;

        // Each button advances currentY by 30, stacking them 30 pixels apart, and invite state is
        // dropped so a later party starts with an empty field.
        if (!inParty) {
            // Reset invite field state when not in party
            inviteField = null;
            savedInviteText = "";

            addRenderableWidget(Button.builder(Component.translatable("gui.partymod.create_party"),
                            btn -> PacketDistributor.sendToServer(new PartyActionPayload(
                                    PartyActionPayload.Action.CREATE, null, ""))
                    )
                    .bounds(centerX - buttonWidth / 2, currentY, buttonWidth, 20)
                    .build());

            currentY += 30;
            addRenderableWidget(
                Button.builder(Component.translatable("gui.partymod.blocked_players"), (btn) -> {
                    Minecraft.getInstance().setScreen(new BlockedPlayersScreen());
                })
                .bounds(centerX - buttonWidth / 2, currentY, buttonWidth, 20)
                .build()
            );

            currentY += 30;
            addRenderableWidget(Button.builder(Component.translatable("gui.partymod.close"), (btn) -> onClose())
                    .bounds(centerX - buttonWidth / 2, currentY, buttonWidth, 20)
                    .build());

            // Reset member list when not in party
            memberList = null;
        } else {
            // Only the owner gets the invite controls; for other members the layout skips them,
            // which moves the leave button and list up by 60 pixels.
            if (ClientPartyData.isOwner()) {
                // Create the invite field with saved text
                inviteField = new EditBox(this.font, centerX - 80, currentY, 160, 20,
                        Component.translatable("gui.partymod.invite_field"));
                // Caps input at 16 characters, the length limit of Minecraft usernames.
                inviteField.setMaxLength(16);
                inviteField.setValue(savedInviteText); // Restore saved text
                addRenderableWidget(inviteField);
                currentY += 30;

                addRenderableWidget(Button.builder(Component.translatable("gui.partymod.invite_player"),(btn) -> {
                    // Blank or whitespace-only input sends nothing, and the field is cleared only
                    // after a packet has been sent.
                    String targetName = inviteField != null ? inviteField.getValue().trim() : "";
                    if (!targetName.isEmpty()) {
                        PacketDistributor.sendToServer(new PartyActionPayload(
                                PartyActionPayload.Action.INVITE, null, targetName));
                        inviteField.setValue("");  // Clear field after invitation
                        savedInviteText = "";  // Clear saved text too
                    }
                })
                        .bounds(centerX - buttonWidth / 2, currentY, buttonWidth, 20)
                        .build());
                currentY += 30;
            } else {
                // Reset invite field when not owner
                inviteField = null;
                savedInviteText = "";
            }

            addRenderableWidget(Button.builder(Component.translatable("gui.partymod.leave_party"), (btn) -> {
                // The local player's UUID is sent as the target, the local party cache is cleared
                // at once without waiting for a server reply, and the rebuild then lays out the
                // not-in-party buttons.
                PacketDistributor.sendToServer(new PartyActionPayload(
                        PartyActionPayload.Action.LEAVE, minecraft.player.getUUID(), ""));
                // Clear party data
                ClientPartyData.clear();
                // Rebuild the screen since we no longer have a party
                this.rebuildWidgets();
            })
                    .bounds(centerX - buttonWidth / 2, currentY, buttonWidth, 20)
                    .build());
            currentY += 30;

            // Calculate list height based on remaining space
            int listWidth = contentWidth - 20;
            // The list fills what is left above a 15-pixel bottom margin: for an owner currentY
            // ends at contentTop + 120, giving 220 - 120 - 15 = 85, and for a member it ends at
            // contentTop + 60, giving 145.
            int listHeight = contentHeight - (currentY - contentTop) - 15;
            // With listWidth 180, this puts the list 10 pixels in from the panel's left edge.
            int listX = contentLeft + (contentWidth - listWidth) / 2; // Center the list

            memberList = new PartyMemberList(this.minecraft, listWidth, listHeight, currentY + 5, listX);
            // Row and scrollbar positions come from listX (see getRowLeft and
            // getScrollbarPosition), so the list's own position is set to the same X to keep its
            // bounds aligned with the drawn rows.
            memberList.setPosition(listX, currentY + 5); // Use same X calculation
            addRenderableWidget(memberList);

            if (inviteField != null) {
                // Focuses the invite field so an owner can type a name straight away.
                setInitialFocus(inviteField);
            }
        }
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // We don't render the default background
    }

    @Override
    public void render(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Draw the social interactions background texture
        ResourceLocation bgTexture = ResourceLocation.fromNamespaceAndPath("minecraft", "social_interactions/background");
        // Draws the vanilla social-interactions sprite sized to the panel's bounds, in place of
        // the skipped default background.
        graphics.blitSprite(bgTexture, contentLeft, contentTop, contentWidth, contentHeight);

        // Draw the title
        graphics.drawCenteredString(font, title, contentLeft + contentWidth / 2, contentTop + 14, 0xFFFFFF);

        // Draw the members title if in party
        if (ClientPartyData.isInParty() && memberList != null) {
            // Placed 12 pixels above the list top, inside the 15-pixel gap between the leave
            // button's bottom edge and the list, which init offsets by 5.
            graphics.drawString(font, Component.translatable("gui.partymod.members").getString(),
                    contentLeft + 10, memberList.getY() - 12, 0xAAAAAA);
        }

        // Widgets are drawn after the background and labels so they appear on top.
        super.render(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean isPauseScreen() {
        // Keeps the game running behind this screen in single player.
        return false;
    }

    @Override
    public void onClose() {
        // Just close the screen without any special handling
        super.onClose();
    }

    @Override
    public void added() {
        super.added();
        activeScreen = this;
    }

    @Override
    public void removed() {
        super.removed();
        activeScreen = null;
    }

    @Override
    public void resize(Minecraft minecraft, int width, int height) {
        this.width = width;
        this.height = height;
        contentLeft = (width - contentWidth) / 2;
        // Recenters using the contentHeight of the current layout before rebuildWidgets reruns
        // init, which recomputes both positions again.
        contentTop = (height - contentHeight) / 2;
        rebuildWidgets();

        // Make sure the member list updates its entries for the new layout
        if (memberList != null) {
            memberList.updateEntries();
        }
    }

    // Rebuilds the open screen and its member list, if the screen is open
    public static void refreshIfOpen() {
        // Rebuilding reruns init, which creates a new member list and sizes the panel for the
        // current party state.
        if (activeScreen != null) {
            activeScreen.rebuildWidgets();
            if (activeScreen.memberList != null) {
                activeScreen.memberList.updateEntries();
            }
        }
    }

    // Updates only the member list, if the screen is open
    public static void updateMemberListIfOpen() {
        if (activeScreen != null && activeScreen.memberList != null) {
            activeScreen.memberList.updateEntries();
        }
    }

    /**
     * Resolves a display name in this order: the local player, the server's online player list,
     * NeoForge's username cache, and finally the first eight characters of the UUID string, which
     * is its first hexadecimal group.
     */
    private String getPlayerName(UUID uuid) {
        Minecraft mc = Minecraft.getInstance();

        // Use the local player's own name
        if (mc.player != null && mc.player.getUUID().equals(uuid)) {
            return mc.player.getName().getString();
        }

        // Try to get name from the player tab list if they're online
        if (mc.player != null && mc.player.connection != null) {
            Optional<PlayerInfo> info = mc.player.connection.getOnlinePlayers().stream()
                    .filter(i -> i.getProfile().getId().equals(uuid))
                    .findFirst();
            if (info.isPresent()) {
                return info.get().getProfile().getName();
            }
        }

        // Try NeoForge's username cache
        String cached = UsernameCache.getLastKnownUsername(uuid);
        if (cached != null) {
            return cached;
        }

        // If all else fails, return a short version of the UUID
        return uuid.toString().substring(0, 8);
    }

    /**
     * Rows are 20 pixels high; as an inner class, the list and its entries use the screen's font
     * and getPlayerName directly.
     */
    public class PartyMemberList extends ObjectSelectionList<PartyMemberList.Entry> {
        private final int listX;

        public PartyMemberList(Minecraft minecraft, int width, int height, int y, int listX) {
            super(minecraft, width, height, y, 20);
            this.listX = listX;
            // Fills the rows immediately, so a freshly built list shows the members as soon as it
            // is added.
            updateEntries();
        }

        private boolean isPlayerOnline(UUID uuid) {
            Minecraft mc = Minecraft.getInstance();
            if (mc.player != null && mc.player.connection != null) {
                return mc.player.connection.getOnlinePlayers().stream()
                        .anyMatch(info -> info.getProfile().getId().equals(uuid));
            }
            return false;
        }

        protected void renderBackground(GuiGraphics graphics) {
            // We don't render the default background
        }

        /**
         * Rebuilds every row from ClientPartyData in the order getMembers yields them; nothing
         * from earlier rows is kept.
         */
        public void updateEntries() {
            // Clear existing entries
            this.clearEntries();

            // Don't update if we're not in a party
            if (!ClientPartyData.isInParty()) {
                return;
            }

            for (UUID memberId : ClientPartyData.getMembers()) {
                String name = getPlayerName(memberId);
                boolean online = isPlayerOnline(memberId);
                // A kick button is offered only to the owner, and never on the owner's own row.
                boolean canKick = ClientPartyData.isOwner() &&
                        !memberId.equals(minecraft.player.getUUID());
                this.addEntry(new PartyMemberList.Entry(memberId, name, online, canKick));
            }
        }

        @Override
        public int getRowWidth() {
            // Rows use the list width minus 10 pixels, and the scrollbar sits 6 pixels in from the
            // list's right edge.
            return this.width - 10;
        }

        @Override
        protected int getScrollbarPosition() {
            return listX + this.width - 6;
        }

        @Override
        public int getRowLeft() {
            return listX;
        }

        @Override
        public int getRowRight() {
            return listX + this.width;
        }

        /**
         * Holds one member's resolved name, online flag and optional kick button; the button is
         * not registered with the screen, so the entry positions, draws and forwards clicks to it
         * itself.
         */
        public class Entry extends ObjectSelectionList.Entry<PartyMemberList.Entry> {
            private final UUID memberId;
            private final String name;
            private final boolean online;
            private final boolean canKick;
            private final Button kickButton;
            private final Minecraft minecraft = Minecraft.getInstance();

            public Entry(UUID memberId, String name, boolean online, boolean canKick) {
                this.memberId = memberId;
                this.name = name;
                this.online = online;
                this.canKick = canKick;

                // Create kick button with a small icon or text
                if (canKick) {
                    // Sends a kick for this member, then rebuilds the rows from ClientPartyData,
                    // which this handler does not change itself.
                    this.kickButton = Button.builder(Component.literal("⚡"), btn -> {
                                PacketDistributor.sendToServer(new PartyActionPayload(
                                        PartyActionPayload.Action.KICK, memberId, ""));
                                // Update the list after kicking
                                updateEntries();
                            })
                            .bounds(0, 0, 16, 12)  // Smaller button
                            .build();
                } else {
                    this.kickButton = null;
                }
            }

            @Override
            public void render(GuiGraphics graphics, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean isMouseOver, float partialTick) {
                // Try to get the player's actual skin
                ResourceLocation skinTexture = getPlayerSkin(memberId);
                // The name shifts right by an extra 3 pixels only when a head is drawn.
                int headOffset = 0;

                if (skinTexture != null) {
                    RenderSystem.setShaderTexture(0, skinTexture);
                    headOffset = 3;
                    // Copies the 8x8 face at (8, 8) of the 64x64 skin, then the hat overlay at
                    // (40, 8), each scaled to 16x16 and drawn one pixel above the row top.
                    graphics.blit(skinTexture, left + headOffset, top - 1, 16, 16, 8.0F, 8.0F, 8, 8, 64, 64);
                    graphics.blit(skinTexture, left + headOffset, top - 1, 16, 16, 40.0F, 8.0F, 8, 8, 64, 64);
                }

                // Draw name and online status
                String status = online ? "§a●" : "§7○";
                String displayText = name + " " + status;
                graphics.drawString(font, displayText, left + 20 + headOffset, top + 2, 0xFFFFFF);

                // Position and draw the kick button at the right edge of the row
                if (kickButton != null) {
                    // Repositioned every frame because the row's left and top change with
                    // scrolling; the button sits 20 pixels in from the row's right edge.
                    kickButton.setX(left + width - 20);
                    kickButton.setY(top - 1);
                    kickButton.render(graphics, mouseX, mouseY, partialTick);
                }
            }

            /**
             * Uses the skin from the connection's player info when the server lists the member;
             * otherwise it asks the skin manager for a skin for a profile built from the UUID and
             * the cached name.
             */
            private ResourceLocation getPlayerSkin(UUID uuid) {
                Minecraft mc = Minecraft.getInstance();

                // Check current connection for the player's skin
                if (mc.getConnection() != null) {
                    PlayerInfo info = mc.getConnection().getPlayerInfo(uuid);
                    if (info != null) {
                        return info.getSkin().texture();
                    }
                }

                // Fallback to skin manager's insecure skin based on profile
                String name = UsernameCache.getLastKnownUsername(uuid);

                if (name == null) {
                    name = "";
                }

                GameProfile profile = new GameProfile(uuid, name);

                PlayerSkin skin = mc.getSkinManager().getInsecureSkin(profile);
                return skin.texture();
            }

            @Override
            public boolean mouseClicked(double mouseX, double mouseY, int button) {
                // Only clicks inside the kick button are handled; returning false elsewhere
                // reports the click as not consumed by this entry.
                if (kickButton != null && kickButton.isMouseOver(mouseX, mouseY)) {
                    kickButton.playDownSound(minecraft.getSoundManager());
                    kickButton.onClick(mouseX, mouseY);
                    return true;
                }
                return false;
            }

            @Override
            public Component getNarration() {
                return Component.literal(name);
            }
        }
    }
}
