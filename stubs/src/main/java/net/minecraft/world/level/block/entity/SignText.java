// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.block.entity.SignText: four lines of immutable sign text.
package net.minecraft.world.level.block.entity;

import net.minecraft.network.chat.Component;

/**
 * Keeps four lines, empty at first, and returns a changed copy from setMessage.
 */
public class SignText {
    private final Component[] messages;

    public SignText() {
        this(new Component[] {Component.empty(), Component.empty(), Component.empty(), Component.empty()});
    }

    private SignText(Component[] messages) {
        this.messages = messages;
    }

    public SignText setMessage(int index, Component text) {
        Component[] copy = messages.clone();
        copy[index] = text;
        return new SignText(copy);
    }
}
