// Stand-in for Minecraft 1.21.1 net.minecraft.network.chat.Component: text tree; getString() resolves en_us translations.
package net.minecraft.network.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.mojang.brigadier.Message;
import net.minecraft.core.HolderLookup;
import net.minecraft.network.chat.contents.PlainTextContents;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.util.FormattedCharSequence;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public interface Component extends Message, FormattedText {
    Style getStyle();

    ComponentContents getContents();

    @Override
    default String getString() {
        return FormattedText.super.getString();
    }

    List<Component> getSiblings();

    default MutableComponent copy() {
        return new MutableComponent(getContents(), new ArrayList<>(getSiblings()), getStyle());
    }

    FormattedCharSequence getVisualOrderText();

    @Override
    default <T> Optional<T> visit(FormattedText.ContentConsumer<T> acceptor) {
        Optional<T> result = getContents().visit(acceptor);
        if (result.isPresent()) {
            return result;
        }
        for (Component sibling : getSiblings()) {
            result = sibling.visit(acceptor);
            if (result.isPresent()) {
                return result;
            }
        }
        return Optional.empty();
    }

    static MutableComponent literal(String text) {
        return MutableComponent.create(PlainTextContents.create(text));
    }

    static MutableComponent translatable(String key) {
        return MutableComponent.create(new TranslatableContents(key, null, TranslatableContents.NO_ARGS));
    }

    static MutableComponent translatable(String key, Object... args) {
        return MutableComponent.create(new TranslatableContents(key, null, args));
    }

    static MutableComponent translatableWithFallback(String key, String fallback) {
        return MutableComponent.create(new TranslatableContents(key, fallback, TranslatableContents.NO_ARGS));
    }

    static MutableComponent translatableWithFallback(String key, String fallback, Object... args) {
        return MutableComponent.create(new TranslatableContents(key, fallback, args));
    }

    static MutableComponent empty() {
        return MutableComponent.create(PlainTextContents.EMPTY);
    }

    class Serializer {
        private Serializer() {
        }

        public static String toJson(Component component, HolderLookup.Provider registries) {
            return serialize(component, registries).toString();
        }

        public static JsonElement serialize(Component component, HolderLookup.Provider registries) {
            JsonObject json = new JsonObject();
            ComponentContents contents = component.getContents();
            if (contents instanceof TranslatableContents t) {
                json.addProperty("translate", t.getKey());
                if (t.getFallback() != null) {
                    json.addProperty("fallback", t.getFallback());
                }
                if (t.getArgs().length > 0) {
                    JsonArray with = new JsonArray();
                    for (Object arg : t.getArgs()) {
                        if (arg instanceof Component c) {
                            with.add(serialize(c, registries));
                        } else if (arg instanceof Number n) {
                            with.add(n);
                        } else if (arg instanceof Boolean b) {
                            with.add(b);
                        } else {
                            with.add(String.valueOf(arg));
                        }
                    }
                    json.add("with", with);
                }
            } else if (contents instanceof PlainTextContents p) {
                json.addProperty("text", p.text());
            } else {
                // Other contents are flattened to their visited text under "text"; Minecraft
                // writes each contents type under its own keys.
                json.addProperty("text", component.getContents().visit(Optional::of).orElse(""));
            }
            Style.Serializer.write(component.getStyle(), json, registries);
            if (!component.getSiblings().isEmpty()) {
                JsonArray extra = new JsonArray();
                component.getSiblings().forEach(s -> extra.add(serialize(s, registries)));
                json.add("extra", extra);
            }
            return json;
        }

        public static MutableComponent fromJson(String json, HolderLookup.Provider registries) {
            return json == null ? null : fromJson(JsonParser.parseString(json), registries);
        }

        public static MutableComponent fromJson(JsonElement json, HolderLookup.Provider registries) {
            if (json == null || json.isJsonNull()) {
                return null;
            }
            if (json instanceof JsonPrimitive p) {
                return literal(p.getAsString());
            }
            if (json instanceof JsonArray array) {
                MutableComponent result = null;
                for (JsonElement e : array) {
                    MutableComponent c = fromJson(e, registries);
                    if (result == null) {
                        result = c;
                    } else {
                        result.append(c);
                    }
                }
                // An empty array gives an empty component here, while Minecraft's codec rejects an
                // empty list.
                return result == null ? empty() : result;
            }
            JsonObject object = json.getAsJsonObject();
            MutableComponent result;
            if (object.has("translate")) {
                String key = object.get("translate").getAsString();
                String fallback = object.has("fallback") ? object.get("fallback").getAsString() : null;
                Object[] args = TranslatableContents.NO_ARGS;
                if (object.has("with")) {
                    JsonArray with = object.getAsJsonArray("with");
                    args = new Object[with.size()];
                    for (int i = 0; i < args.length; i++) {
                        JsonElement e = with.get(i);
                        if (e instanceof JsonPrimitive p) {
                            args[i] = p.isNumber() ? p.getAsNumber() : p.isBoolean() ? (Object) p.getAsBoolean() : p.getAsString();
                        } else {
                            args[i] = fromJson(e, registries);
                        }
                    }
                }
                result = MutableComponent.create(new TranslatableContents(key, fallback, args));
            } else {
                // An object with neither "translate" nor "text" becomes an empty literal here,
                // where Minecraft's codec fails to decode it.
                result = literal(object.has("text") ? object.get("text").getAsString() : "");
            }
            result.setStyle(Style.Serializer.read(object, registries));
            if (object.has("extra")) {
                for (JsonElement e : object.getAsJsonArray("extra")) {
                    result.append(fromJson(e, registries));
                }
            }
            return result;
        }
    }
}
