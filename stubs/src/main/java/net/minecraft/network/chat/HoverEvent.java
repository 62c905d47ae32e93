// Stand-in for Minecraft 1.21.1 net.minecraft.network.chat.HoverEvent: typed hover action + value (SHOW_TEXT only).
package net.minecraft.network.chat;

import net.minecraft.util.StringRepresentable;

import java.util.Objects;

public class HoverEvent {
    private final Action<?> action;
    private final Object value;

    public <T> HoverEvent(Action<T> action, T value) {
        this.action = action;
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Action<T> actionType) {
        return action == actionType ? (T) value : null;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof HoverEvent h && action == h.action && Objects.equals(value, h.value);
    }

    @Override
    public int hashCode() {
        return 31 * action.hashCode() + Objects.hashCode(value);
    }

    @Override
    public String toString() {
        return "HoverEvent{action=" + action + ", value='" + value + "'}";
    }

    public static class Action<T> implements StringRepresentable {
        /**
         * Only SHOW_TEXT is defined in this stub; the game's Action also has SHOW_ITEM and
         * SHOW_ENTITY.
         */
        public static final Action<Component> SHOW_TEXT = new Action<>("show_text");

        private final String name;

        public Action(String name) {
            this.name = name;
        }

        @Override
        public String getSerializedName() {
            return name;
        }

        @Override
        public String toString() {
            return "<action " + name + ">";
        }
    }
}
