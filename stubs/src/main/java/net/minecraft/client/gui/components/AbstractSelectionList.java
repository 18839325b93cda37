// Stand-in of Minecraft 1.21.1 (the mod's host, not to be had here): only what the mod calls.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

/** A vertical list of rows of a fixed height; a click goes to the row under the mouse. */
public abstract class AbstractSelectionList<E extends AbstractSelectionList.Entry<E>> extends AbstractWidget {
    protected final Minecraft minecraft;
    protected final int itemHeight;
    private final List<E> children = new ArrayList<>();

    protected AbstractSelectionList(Minecraft minecraft, int width, int height, int y, int itemHeight) {
        super(0, y, width, height, Component.literal(""));
        this.minecraft = minecraft;
        this.itemHeight = itemHeight;
    }

    protected void clearEntries() {
        children.clear();
    }

    protected int addEntry(E entry) {
        children.add(entry);
        return children.size() - 1;
    }

    public int getRowWidth() { return 220; }

    protected int getScrollbarPosition() { return getX() + width / 2 + 124; }

    public int getRowLeft() { return getX() + width / 2 - getRowWidth() / 2 + 2; }

    public int getRowRight() { return getRowLeft() + getRowWidth(); }

    private int getRowTop(int index) { return getY() + 4 + index * itemHeight; }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.widget("list", "", getX(), getY(), width, height);
        // Without scrolling, rows that would run past the bottom are simply not drawn; Minecraft
        // offsets rows by its scroll amount and clips them.
        for (int i = 0; i < children.size() && getRowTop(i) + itemHeight <= getY() + height; i++) {
            int top = getRowTop(i);
            boolean hovered = mouseX >= getRowLeft() && mouseX < getRowRight() && mouseY >= top && mouseY < top + itemHeight;
            children.get(i).render(graphics, i, top, getRowLeft(), getRowWidth(), itemHeight - 4, mouseX, mouseY, hovered, partialTick);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (!isMouseOver(mouseX, mouseY) || mouseX < getRowLeft() || mouseX >= getRowRight()) return false;
        int index = (int) Math.floor((mouseY - getY() - 4) / itemHeight);
        return index >= 0 && index < children.size() && children.get(index).mouseClicked(mouseX, mouseY, button);
    }

    public abstract static class Entry<E extends Entry<E>> implements GuiEventListener {
        public abstract void render(GuiGraphics graphics, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean isMouseOver, float partialTick);

        @Override
        public void setFocused(boolean focused) {
        }

        /**
         * Always false here; in Minecraft an entry counts as focused when it is its list's focused
         * child.
         */
        @Override
        public boolean isFocused() { return false; }
    }
}
