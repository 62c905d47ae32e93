// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.block.state.StateDefinition: all states of an owner, one per value combination.
package net.minecraft.world.level.block.state;

import com.google.common.collect.ImmutableList;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import net.minecraft.world.level.block.state.properties.Property;
import org.jetbrains.annotations.Nullable;

public class StateDefinition<O, S extends StateHolder<O, S>> {
    private final O owner;
    private final Map<String, Property<?>> propertiesByName;
    private final ImmutableList<S> states;

    /**
     * stateValueFunction is ignored in this stub, unlike Minecraft, which uses it to supply
     * default states when building the states' codec.
     */
    protected StateDefinition(Function<O, S> stateValueFunction, O owner, Factory<O, S> factory,
            Map<String, Property<?>> propertiesByName) {
        this.owner = owner;
        this.propertiesByName = propertiesByName;
        List<Map<Property<?>, Comparable<?>>> combos = new ArrayList<>();
        combos.add(new LinkedHashMap<>());
        for (Property<?> property : propertiesByName.values()) {
            List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> combo : combos) {
                for (Comparable<?> value : property.getPossibleValues()) {
                    Map<Property<?>, Comparable<?>> copy = new LinkedHashMap<>(combo);
                    copy.put(property, value);
                    next.add(copy);
                }
            }
            combos = next;
        }
        Map<Map<Property<?>, Comparable<?>>, S> table = new HashMap<>();
        List<S> list = new ArrayList<>();
        for (Map<Property<?>, Comparable<?>> combo : combos) {
            S state = factory.create(owner, combo);
            state.table = table;
            table.put(state.getValues(), state);
            list.add(state);
        }
        this.states = ImmutableList.copyOf(list);
    }

    public S any() {
        return states.get(0);
    }

    @Nullable
    public Property<?> getProperty(String name) {
        return propertiesByName.get(name);
    }

    public interface Factory<O, S> {
        S create(O owner, Map<Property<?>, Comparable<?>> values);
    }

    public static class Builder<O, S extends StateHolder<O, S>> {
        private final O owner;
        private final Map<String, Property<?>> properties = new LinkedHashMap<>();

        public Builder(O owner) {
            this.owner = owner;
        }

        /**
         * A second property with the same name silently replaces the first here, unlike Minecraft,
         * which throws IllegalArgumentException on a duplicate name.
         */
        public Builder<O, S> add(Property<?>... props) {
            for (Property<?> property : props) {
                properties.put(property.getName(), property);
            }
            return this;
        }

        public StateDefinition<O, S> create(Function<O, S> stateValueFunction, Factory<O, S> factory) {
            return new StateDefinition<>(stateValueFunction, owner, factory,
                    java.util.Collections.unmodifiableMap(new LinkedHashMap<>(properties)));
        }
    }
}
