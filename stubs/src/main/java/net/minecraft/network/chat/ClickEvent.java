// Stand-in for Minecraft 1.21.1 net.minecraft.network.chat.ClickEvent: action + value.
package net.minecraft.network.chat;

import net.minecraft.util.StringRepresentable;

import java.util.Objects;

public class ClickEvent {
    private final Action action;
    private final String value;

    public ClickEvent(Action action, String value) {
        this.action = action;
        this.value = value;
    }

    public Action getAction() {
        return action;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof ClickEvent c && action == c.action && Objects.equals(value, c.value);
    }

    @Override
    public int hashCode() {
        return 31 * action.hashCode() + Objects.hashCode(value);
    }

    @Override
    public String toString() {
        return "ClickEvent{action=" + action + ", value='" + value + "'}";
    }

    public enum Action implements StringRepresentable {
        OPEN_URL("open_url"),
        OPEN_FILE("open_file"),
        RUN_COMMAND("run_command"),
        SUGGEST_COMMAND("suggest_command"),
        CHANGE_PAGE("change_page"),
        COPY_TO_CLIPBOARD("copy_to_clipboard");

        private final String name;

        Action(String name) {
            this.name = name;
        }

        @Override
        public String getSerializedName() {
            return name;
        }

        static Action byName(String name) {
            for (Action a : values()) {
                if (a.name.equals(name)) {
                    return a;
                }
            }
            return null;
        }
    }
}
