// Stand-in for Minecraft 1.21.1 net.minecraft.client.gui.components.tabs.GridLayoutTab: a tab holding widgets.
package net.minecraft.client.gui.components.tabs;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public class GridLayoutTab {
    private final Component title;
    protected final List<AbstractWidget> children = new ArrayList<>();

    public GridLayoutTab(Component title) {
        this.title = title;
    }

    public void visitChildren(Consumer<AbstractWidget> consumer) {
        children.forEach(consumer);
    }
}
