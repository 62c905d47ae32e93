// Stand-in for Minecraft 1.21.1 net.minecraft.network.chat.TextColor: RGB colour with optional legacy name.
package net.minecraft.network.chat;

import com.mojang.serialization.DataResult;
import net.minecraft.ChatFormatting;

import java.util.Locale;

public final class TextColor {
    private final int value;
    private final String name;

    private TextColor(int value, String name) {
        this.value = value & 0xFFFFFF;
        this.name = name;
    }

    private TextColor(int value) {
        this(value, null);
    }

    public String serialize() {
        return name != null ? name : formatValue();
    }

    public String formatValue() {
        return String.format(Locale.ROOT, "#%06X", value);
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof TextColor t && value == t.value && java.util.Objects.equals(name, t.name);
    }

    @Override
    public int hashCode() {
        return 31 * value + (name != null ? name.hashCode() : 0);
    }

    @Override
    public String toString() {
        return serialize();
    }

    public static TextColor fromLegacyFormat(ChatFormatting formatting) {
        Integer color = formatting.getColor();
        return formatting.isColor() && color != null ? new TextColor(color, formatting.getName()) : null;
    }

    public static TextColor fromRgb(int color) {
        return new TextColor(color);
    }

    public static DataResult<TextColor> parseColor(String color) {
        if (color.startsWith("#")) {
            try {
                // No range check: the game rejects hex values outside 0 to 0xFFFFFF, while this
                // stub masks them, so #1000000 becomes #000000 and #-1 becomes #FFFFFF.
                return DataResult.success(fromRgb(Integer.parseInt(color.substring(1), 16)));
            } catch (NumberFormatException e) {
                return DataResult.error(() -> "Invalid color value: " + color);
            }
        }
        ChatFormatting formatting = ChatFormatting.getByName(color);
        return formatting != null && formatting.isColor() ? DataResult.success(fromLegacyFormat(formatting))
                : DataResult.error(() -> "Invalid color name: " + color);
    }
}
