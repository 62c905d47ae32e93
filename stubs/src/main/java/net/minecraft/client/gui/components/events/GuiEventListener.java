// Stand-in for Minecraft 1.21.1 net.minecraft.client.gui.components.events.GuiEventListener.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
    default boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        return false;
    }
}
