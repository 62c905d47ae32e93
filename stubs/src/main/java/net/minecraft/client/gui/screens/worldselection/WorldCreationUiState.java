// Stand-in for Minecraft 1.21.1 net.minecraft.client.gui.screens.worldselection.WorldCreationUiState: the create-world choices, with change listeners.
package net.minecraft.client.gui.screens.worldselection;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.world.Difficulty;

public class WorldCreationUiState {
    /**
     * No setter in this stub notifies these listeners, unlike the real class, whose setters call
     * each one.
     */
    private final List<Consumer<WorldCreationUiState>> listeners = new ArrayList<>();
    private Difficulty difficulty = Difficulty.NORMAL;
    private boolean hardcore;

    public void addListener(Consumer<WorldCreationUiState> listener) {
        listeners.add(listener);
    }

    public Difficulty getDifficulty() {
        return hardcore ? Difficulty.HARD : difficulty;
    }

    public boolean isHardcore() {
        return hardcore;
    }
}
