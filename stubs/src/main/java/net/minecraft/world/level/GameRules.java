// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.GameRules: rule values kept in a map.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.server.MinecraftServer;
import org.jetbrains.annotations.Nullable;

public class GameRules {
    private static final Map<Key<?>, Supplier<? extends Value<?>>> DEFAULTS = new HashMap<>();
    public static final Key<BooleanValue> RULE_KEEPINVENTORY = register("keepInventory", () -> new BooleanValue(false));
    public static final Key<BooleanValue> RULE_DAYLIGHT = register("doDaylightCycle", () -> new BooleanValue(true));
    public static final Key<BooleanValue> RULE_MOBGRIEFING = register("mobGriefing", () -> new BooleanValue(true));

    private final Map<Key<?>, Value<?>> rules = new HashMap<>();

    public GameRules() {
        DEFAULTS.forEach((key, factory) -> rules.put(key, factory.get()));
    }

    private static <T extends Value<T>> Key<T> register(String name, Supplier<T> factory) {
        Key<T> key = new Key<>(name);
        DEFAULTS.put(key, factory);
        return key;
    }

    @SuppressWarnings("unchecked")
    public <T extends Value<T>> T getRule(Key<T> key) {
        return (T) rules.get(key);
    }

    public boolean getBoolean(Key<BooleanValue> key) {
        return getRule(key).get();
    }

    /**
     * Keys compare by identity, as equals is not overridden; Minecraft's Key equals by id, so here
     * a new Key with a registered name finds no rule.
     */
    public static final class Key<T extends Value<T>> {
        final String id;

        public Key(String id) {
            this.id = id;
        }

        @Override
        public String toString() {
            return id;
        }
    }

    public abstract static class Value<T extends Value<T>> {
    }

    public static class BooleanValue extends Value<BooleanValue> {
        private boolean value;

        public BooleanValue(boolean value) {
            this.value = value;
        }

        public boolean get() {
            return value;
        }

        /**
         * The server is ignored and no change listener runs, unlike Minecraft, which notifies on
         * set.
         */
        public void set(boolean value, @Nullable MinecraftServer server) {
            this.value = value;
        }
    }
}
