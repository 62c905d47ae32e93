// Stand-in for Minecraft 1.21.1 net.minecraft.client.gui.screens.options.OptionsScreen.
package net.minecraft.client.gui.screens.options;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class OptionsScreen extends Screen {
    public OptionsScreen() {
        super(Component.translatable("options.title"));
    }
}
