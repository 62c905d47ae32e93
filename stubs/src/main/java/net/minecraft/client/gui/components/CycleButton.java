// Stand-in for Minecraft 1.21.1 net.minecraft.client.gui.components.CycleButton: cycles through its values and reports each change.
package net.minecraft.client.gui.components;

import java.util.List;
import java.util.function.Function;

import net.minecraft.network.chat.Component;

public class CycleButton<T> extends AbstractWidget {
    private final Component name;
    private int index;
    private T value;
    private final List<T> values;
    private final Function<T, Component> valueStringifier;
    /**
     * This stub stores the callback but never calls it. The real button calls it when a click
     * cycles the value, and neither one calls it from setValue.
     */
    private final OnValueChange<T> onValueChange;
    private final boolean displayOnlyValue;

    public CycleButton(int x, int y, int width, int height, Component name, int index, T value, List<T> values,
            Function<T, Component> valueStringifier, OnValueChange<T> onValueChange, boolean displayOnlyValue) {
        super(x, y, width, height, displayOnlyValue ? valueStringifier.apply(value) : name);
        this.name = name;
        this.index = index;
        this.value = value;
        this.values = values;
        this.valueStringifier = valueStringifier;
        this.onValueChange = onValueChange;
        this.displayOnlyValue = displayOnlyValue;
    }

    private Component createLabelForValue(T value) {
        return displayOnlyValue ? valueStringifier.apply(value) : name.copy().append(": ").append(valueStringifier.apply(value));
    }

    public void setValue(T value) {
        int found = values.indexOf(value);
        if (found >= 0) {
            index = found;
        }
        this.value = value;
        setMessage(createLabelForValue(value));
    }

    public T getValue() {
        return value;
    }

    public interface OnValueChange<T> {
        void onValueChange(CycleButton<T> cycleButton, T value);
    }
}
