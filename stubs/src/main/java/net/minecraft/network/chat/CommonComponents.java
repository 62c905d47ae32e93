// Stand-in for Minecraft 1.21.1 net.minecraft.network.chat.CommonComponents: shared component constants.
package net.minecraft.network.chat;

public class CommonComponents {
    public static final Component EMPTY = Component.empty();
    public static MutableComponent optionNameValue(Component caption, Component value) {
        return Component.translatable("options.generic_value", caption, value);
    }
}
