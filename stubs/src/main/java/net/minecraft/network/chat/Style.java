// Stand-in for Minecraft 1.21.1 net.minecraft.network.chat.Style: immutable text style.
package net.minecraft.network.chat;

import com.google.gson.JsonObject;
import net.minecraft.ChatFormatting;
import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceLocation;

import java.util.Objects;

public class Style {
    public static final Style EMPTY = new Style(null, null, null, null, null, null, null, null, null, null);
    public static final ResourceLocation DEFAULT_FONT = ResourceLocation.withDefaultNamespace("default");

    final TextColor color;
    final Boolean bold;
    final Boolean italic;
    final Boolean underlined;
    final Boolean strikethrough;
    final Boolean obfuscated;
    final ClickEvent clickEvent;
    final HoverEvent hoverEvent;
    final String insertion;
    final ResourceLocation font;

    private Style(TextColor color, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough, Boolean obfuscated,
                  ClickEvent clickEvent, HoverEvent hoverEvent, String insertion, ResourceLocation font) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.strikethrough = strikethrough;
        this.obfuscated = obfuscated;
        this.clickEvent = clickEvent;
        this.hoverEvent = hoverEvent;
        this.insertion = insertion;
        this.font = font;
    }

    public TextColor getColor() {
        return color;
    }

    public boolean isEmpty() {
        return this.equals(EMPTY);
    }

    /**
     * Each with method here always builds a new Style, even for an unchanged value, and never
     * collapses an all-null result back to EMPTY as the game does, so the identity checks in
     * applyTo can miss an empty style, though its field-by-field merge still gives the same
     * result.
     */
    public Style withColor(TextColor color) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent, insertion, font);
    }

    public Style withColor(ChatFormatting formatting) {
        return withColor(formatting != null ? TextColor.fromLegacyFormat(formatting) : null);
    }

    public Style withBold(Boolean bold) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent, insertion, font);
    }

    public Style withItalic(Boolean italic) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent, insertion, font);
    }

    public Style withUnderlined(Boolean underlined) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent, insertion, font);
    }

    public Style withStrikethrough(Boolean strikethrough) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent, insertion, font);
    }

    public Style withObfuscated(Boolean obfuscated) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent, insertion, font);
    }

    public Style withClickEvent(ClickEvent clickEvent) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent, insertion, font);
    }

    public Style withHoverEvent(HoverEvent hoverEvent) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent, insertion, font);
    }

    public Style withInsertion(String insertion) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent, insertion, font);
    }

    public Style withFont(ResourceLocation font) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent, insertion, font);
    }

    public Style applyFormat(ChatFormatting formatting) {
        return switch (formatting) {
            case OBFUSCATED -> withObfuscated(true);
            case BOLD -> withBold(true);
            case STRIKETHROUGH -> withStrikethrough(true);
            case UNDERLINE -> withUnderlined(true);
            case ITALIC -> withItalic(true);
            case RESET -> EMPTY;
            default -> withColor(formatting);
        };
    }

    public Style applyFormats(ChatFormatting... formats) {
        Style style = this;
        for (ChatFormatting f : formats) {
            style = style.applyFormat(f);
        }
        return style;
    }

    public Style applyTo(Style parent) {
        if (this == EMPTY) {
            return parent;
        }
        if (parent == EMPTY) {
            return this;
        }
        return new Style(color != null ? color : parent.color, bold != null ? bold : parent.bold, italic != null ? italic : parent.italic,
                underlined != null ? underlined : parent.underlined, strikethrough != null ? strikethrough : parent.strikethrough,
                obfuscated != null ? obfuscated : parent.obfuscated, clickEvent != null ? clickEvent : parent.clickEvent,
                hoverEvent != null ? hoverEvent : parent.hoverEvent, insertion != null ? insertion : parent.insertion,
                font != null ? font : parent.font);
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof Style s && Objects.equals(color, s.color) && Objects.equals(bold, s.bold)
                && Objects.equals(italic, s.italic) && Objects.equals(underlined, s.underlined)
                && Objects.equals(strikethrough, s.strikethrough) && Objects.equals(obfuscated, s.obfuscated)
                && Objects.equals(clickEvent, s.clickEvent) && Objects.equals(hoverEvent, s.hoverEvent)
                && Objects.equals(insertion, s.insertion) && Objects.equals(font, s.font);
    }

    @Override
    public int hashCode() {
        return Objects.hash(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent, insertion);
    }

    @Override
    public String toString() {
        return "Style{color=" + color + ", bold=" + bold + ", italic=" + italic + ", underlined=" + underlined + ", strikethrough="
                + strikethrough + ", obfuscated=" + obfuscated + ", clickEvent=" + clickEvent + ", hoverEvent=" + hoverEvent
                + ", insertion=" + insertion + ", font=" + font + "}";
    }

    /**
     * The game's Serializer offers codecs for styles; this stub instead writes and reads a JSON
     * object by hand.
     */
    public static class Serializer {
        static void write(Style style, JsonObject json, HolderLookup.Provider registries) {
            if (style.color != null) {
                json.addProperty("color", style.color.serialize());
            }
            addFlag(json, "bold", style.bold);
            addFlag(json, "italic", style.italic);
            addFlag(json, "underlined", style.underlined);
            addFlag(json, "strikethrough", style.strikethrough);
            addFlag(json, "obfuscated", style.obfuscated);
            if (style.clickEvent != null) {
                JsonObject click = new JsonObject();
                click.addProperty("action", style.clickEvent.getAction().getSerializedName());
                click.addProperty("value", style.clickEvent.getValue());
                json.add("clickEvent", click);
            }
            // Only SHOW_TEXT hover events are written, so any other hover action is silently
            // dropped, while the game serializes every hover action.
            if (style.hoverEvent != null && style.hoverEvent.getValue(HoverEvent.Action.SHOW_TEXT) != null) {
                JsonObject hover = new JsonObject();
                hover.addProperty("action", "show_text");
                hover.add("contents", Component.Serializer.serialize(style.hoverEvent.getValue(HoverEvent.Action.SHOW_TEXT), registries));
                json.add("hoverEvent", hover);
            }
            if (style.insertion != null) {
                json.addProperty("insertion", style.insertion);
            }
            if (style.font != null) {
                json.addProperty("font", style.font.toString());
            }
        }

        private static void addFlag(JsonObject json, String name, Boolean value) {
            if (value != null) {
                json.addProperty(name, value);
            }
        }

        static Style read(JsonObject json, HolderLookup.Provider registries) {
            Style style = EMPTY;
            if (json.has("color")) {
                style = style.withColor(TextColor.parseColor(json.get("color").getAsString()).result().orElse(null));
            }
            if (json.has("bold")) {
                style = style.withBold(json.get("bold").getAsBoolean());
            }
            if (json.has("italic")) {
                style = style.withItalic(json.get("italic").getAsBoolean());
            }
            if (json.has("underlined")) {
                style = style.withUnderlined(json.get("underlined").getAsBoolean());
            }
            if (json.has("strikethrough")) {
                style = style.withStrikethrough(json.get("strikethrough").getAsBoolean());
            }
            if (json.has("obfuscated")) {
                style = style.withObfuscated(json.get("obfuscated").getAsBoolean());
            }
            if (json.has("clickEvent")) {
                JsonObject click = json.getAsJsonObject("clickEvent");
                ClickEvent.Action action = ClickEvent.Action.byName(click.get("action").getAsString());
                if (action != null) {
                    style = style.withClickEvent(new ClickEvent(action, click.get("value").getAsString()));
                }
            }
            if (json.has("hoverEvent")) {
                JsonObject hover = json.getAsJsonObject("hoverEvent");
                // Hover events with any other action, or without contents, are skipped, so a style
                // read back here may lack a hover event the game would keep.
                if ("show_text".equals(hover.get("action").getAsString()) && hover.has("contents")) {
                    style = style.withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, Component.Serializer.fromJson(hover.get("contents"), registries)));
                }
            }
            if (json.has("insertion")) {
                style = style.withInsertion(json.get("insertion").getAsString());
            }
            if (json.has("font")) {
                style = style.withFont(ResourceLocation.parse(json.get("font").getAsString()));
            }
            return style;
        }
    }
}
