/*
 * Shows, in a 220 by 220 panel centred on screen, a scrolling list of the players whose party
 * invites the client ignores. Each row has a button that removes that player from the ignore set.
 * The rows are read from ClientPartyData when the list is built and are rebuilt after each
 * unblock, while render checks the same set directly to show a notice when it is empty. The close
 * button opens a new PartyScreen rather than the screen shown before. Resizing recomputes the
 * panel origin and rebuilds every widget through init.
 */
package com.example.partymod.client.gui;

import com.example.partymod.network.ClientPartyData;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.UsernameCache;

import org.jetbrains.annotations.NotNull;

public class BlockedPlayersScreen extends Screen {

    /**
     * Recreated on every init, so the rows are rebuilt from the current ignore set each time the
     * screen opens or is resized.
     */
    private BlockedPlayerList blockedList;
    private int contentLeft;
    private int contentTop;
    private final int contentWidth = 220;
    private final int contentHeight = 220;

    public BlockedPlayersScreen() {
        super(Component.translatable("gui.partymod.blocked_screen.title"));
    }

    @Override
    protected void init() {
        // Centres the panel. For a 480 by 270 scaled window this gives left 130 and top 25, which
        // puts the list at x 140, y 50 and the close button at x 190, y 215.
        contentLeft = (this.width - contentWidth) / 2;
        contentTop = (this.height - contentHeight) / 2;
        // The list leaves 10 pixels on each side, 25 pixels above it for the title and 35 below it
        // for the close button.
        int listWidth = this.contentWidth - 20;
        int listHeight = this.contentHeight - 60;
        int listX = contentLeft + (contentWidth - listWidth) / 2;
        int listY = contentTop + 25;

        this.blockedList = new BlockedPlayerList(minecraft, listWidth, listHeight, listY, 20);
        this.blockedList.setX(listX);
        this.blockedList.setY(listY);
        this.addRenderableWidget(this.blockedList);

        int buttonWidth = 100;
        int buttonHeight = 20;
        this.addRenderableWidget(Button.builder(Component.translatable("gui.partymod.close"), btn -> Minecraft.getInstance().setScreen(new PartyScreen()))
                .bounds(contentLeft + contentWidth / 2 - buttonWidth / 2, contentTop + contentHeight - 30, buttonWidth, buttonHeight)
                .build());
    }

    @Override
    public void render(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Stretches the vanilla social interactions background sprite over the panel. It is the
        // only backdrop, because renderBackground below draws nothing.
        ResourceLocation bgTexture = ResourceLocation.fromNamespaceAndPath("minecraft", "social_interactions/background");
        graphics.blitSprite(bgTexture, contentLeft, contentTop, contentWidth, contentHeight);

        graphics.drawCenteredString(font, title, contentLeft + contentWidth / 2, contentTop + 12, 0xFFFFFF);

        // The notice is drawn before super.render, so the list widgets are painted over it.
        if (ClientPartyData.getIgnoredPlayers().isEmpty()) {
            String msg = Component.translatable("gui.partymod.blocked_screen.empty").getString();
            int msgWidth = font.width(msg);
            graphics.drawString(font, msg,
                    contentLeft + contentWidth / 2 - msgWidth / 2,
                    contentTop + contentHeight / 2 - 5, 0xAAAAAA);
        }

        // super.render draws the list and the close button.
        super.render(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * Left empty so the default screen background is not drawn and only the panel sprite appears.
     */
    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void resize(@NotNull Minecraft minecraft, int width, int height) {
        this.width = width;
        this.height = height;
        this.contentLeft = (width - contentWidth) / 2;
        this.contentTop = (height - contentHeight) / 2;
        this.rebuildWidgets();
    }

    private class BlockedPlayerList extends ObjectSelectionList<BlockedPlayerList.Entry> {
        public BlockedPlayerList(Minecraft mc, int width, int height, int y, int itemHeight) {
            super(mc, width, height, y, itemHeight);
            updateEntries();
        }

        protected void renderBackground(GuiGraphics graphics) {
        }

        /**
         * Clears and refills the rows from the ignore set each time, so row order follows that
         * collection's iteration order. A player with no cached username shows the first eight
         * characters of the UUID string, for example "123e4567" for 123e4567-e89b-....
         */
        public void updateEntries() {
            this.clearEntries();
            for (UUID uuid : ClientPartyData.getIgnoredPlayers()) {
                String name = UsernameCache.getLastKnownUsername(uuid);
                if (name == null) name = uuid.toString().substring(0, 8);
                this.addEntry(new Entry(uuid, name));
            }
        }

        @Override
        public int getRowWidth() {
            return this.width - 20;
        }

        @Override
        protected int getScrollbarPosition() {
            return this.getRowRight();
        }

        public class Entry extends ObjectSelectionList.Entry<Entry> {
            private final UUID playerId;
            private final String name;
            /**
             * Created once per row with placeholder bounds at the origin. Its real position is
             * assigned during every render.
             */
            private final Button unblockButton;

            public Entry(UUID playerId, String name) {
                this.playerId = playerId;
                this.name = name;
                // Unblocking removes the player from ClientPartyData and rebuilds the whole list.
                // This row disappears, and the empty notice shows once no players are left.
                this.unblockButton = Button.builder(Component.translatable("gui.partymod.blocked_screen.unblock"), btn -> {
                    ClientPartyData.unignoreInvitesFrom(playerId);
                    BlockedPlayerList.this.updateEntries();
                }).bounds(0, 0, 60, 20).build();
            }

            @Override
            public void render(GuiGraphics graphics, int index, int top, int left, int width, int height,
                               int mouseX, int mouseY, boolean isMouseOver, float partialTick) {
                graphics.drawString(font, name, left + 5, top + 5, 0xFFFFFF);
                // Right-aligns the 60-pixel button at the row top, with a 5-pixel margin from the
                // row's right edge.
                unblockButton.setX(left + width - 65);
                unblockButton.setY(top);
                unblockButton.render(graphics, mouseX, mouseY, partialTick);
            }

            @Override
            public boolean mouseClicked(double mouseX, double mouseY, int button) {
                // Hit-tests against the position assigned in the most recent render. A click
                // outside the button is not consumed. A click on it plays the press sound and
                // fires the unblock action directly.
                if (unblockButton.isMouseOver(mouseX, mouseY)) {
                    unblockButton.playDownSound(Minecraft.getInstance().getSoundManager());
                    unblockButton.onClick(mouseX, mouseY);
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
