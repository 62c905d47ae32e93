/*
 * Converts a game recipe into display JSON. Each registered adapter checks that the recipe type's
 * namespace is the expected one, encodes the recipe through its serializer's codec into a JSON
 * object, and reads named fields into a fresh result object holding inputs, outputs, fluids,
 * duration and other labelled properties. The namespace adapters handle known layouts, and some of
 * them fall back on generic, a loose scan over common field names. Shared helpers build the
 * pieces: slot and fill for item shapes, addFluids and fluid for fluids, condition for requirement
 * chips and time for tick counts. Text meant for display carries a "literal:" prefix, and no
 * static state changes after class loading.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import com.eltelio.antos.content.guide.DisplayRecipes;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeSerializer;

/**
 * Translates mod recipe JSON into AntOS's display vocabulary.
 */
public final class AntOSDisplayAdapters {
    /** Pastel colour keys to their powder items, for the pedestal's coloured-powder pattern. */
    private static final Map<String, String> PASTEL_POWDERS = Map.of(
            "pastel:cyan", "pastel:topaz_powder",
            "pastel:magenta", "pastel:amethyst_powder",
            "pastel:yellow", "pastel:citrine_powder",
            "pastel:black", "pastel:onyx_powder",
            "pastel:white", "pastel:moonstone_powder");

    /**
     * Holds only static members; the private constructor keeps the class from being instantiated.
     */
    private AntOSDisplayAdapters() {}

    /**
     * Binds six adapters to ids in the boogaloo_core namespace; each one receives a recipe holder
     * and registry access and returns its display JSON.
     */
    public static void register() {
        DisplayRecipes.register(ResourceLocation.fromNamespaceAndPath("boogaloo_core", "oritech"), AntOSDisplayAdapters::oritech);
        DisplayRecipes.register(ResourceLocation.fromNamespaceAndPath("boogaloo_core", "pastel"), AntOSDisplayAdapters::pastel);
        DisplayRecipes.register(ResourceLocation.fromNamespaceAndPath("boogaloo_core", "witchery"), AntOSDisplayAdapters::witchery);
        // This entry skips the namespace check: it encodes any recipe and passes it to generic
        // with an empty result, so every field comes from the key scan.
        DisplayRecipes.register(ResourceLocation.fromNamespaceAndPath("boogaloo_core", "generic"),
                (holder, access) -> generic(encode(holder, access), access, new JsonObject()));
        DisplayRecipes.register(ResourceLocation.fromNamespaceAndPath("boogaloo_core", "starlit"), AntOSDisplayAdapters::starlit);
        DisplayRecipes.register(ResourceLocation.fromNamespaceAndPath("boogaloo_core", "dragonforge"), AntOSDisplayAdapters::dragonforge);
    }

    // -- shared extractors ---------------------------------------------------------------

    private static final List<String> SINGLE_INPUTS = List.of("ingredient", "input", "inputItem", "ingredient1",
            "ingredient2", "ingredient3", "center_ingredient", "extraIngredient", "brew_input", "infusion_item");
    /**
     * Generic scans these keys in list order. Single-input keys add one slot each, while each
     * element of a list-input array becomes its own slot, and every matching key contributes,
     * single keys first.
     */
    private static final List<String> LIST_INPUTS = List.of("ingredients", "inputs", "input_items", "inputItems", "items");
    /**
     * Generic skips single output keys that hold a bare string, so only object or array shapes
     * count as outputs here.
     */
    private static final List<String> SINGLE_OUTPUTS =
            List.of("result", "output", "output_item", "outputItem", "extraOutput");
    private static final List<String> LIST_OUTPUTS = List.of("results", "outputs", "outputItems", "output_items");
    /**
     * Input and output fluid keys feed one shared fluids array, so the result does not separate
     * fluids by direction.
     */
    private static final List<String> FLUID_KEYS = List.of("fluid", "fluids", "fluidInput", "fluid_input", "input_fluid",
            "fluidOutput", "fluidOutputs", "output_fluid");
    /**
     * Only the first key in this order that holds a numeric value sets the duration.
     */
    private static final List<String> TIME_KEYS = List.of("time", "cookingTime", "cooking_time", "cookTime",
            "forging_time", "duration", "processing_time", "processingTime");

    /**
     * The generic extractor. Reads ingredient/result fields loosely by name, fluids, durations, and
     * loose notes. Entries already present in {@code result} win over the key scan.
     */
    private static JsonObject generic(JsonObject recipe, RegistryAccess access, JsonObject result) {
        // Builds inputs and outputs from the key lists, then sets fluids, duration, power, entity
        // and energy only where result lacks them, so entries the caller filled in first take
        // priority. Returns the same result object it was given.
        JsonArray inputs = new JsonArray();
        JsonArray outputs = new JsonArray();
        for (String key : SINGLE_INPUTS) {
            // Null values are skipped, but bare strings are kept and become item or tag slots
            // through fill.
            if (recipe.has(key) && !recipe.get(key).isJsonNull()) {
                inputs.add(slot(recipe.get(key), access, "input"));
            }
        }
        for (String key : LIST_INPUTS) {
            if (recipe.has(key) && recipe.get(key).isJsonArray()) {
                // Honour an `order` field when present.
                List<JsonObject> ordered = new ArrayList<>();
                for (JsonElement value : recipe.getAsJsonArray(key)) {
                    // Non-object elements are wrapped under "value" so every entry can be sorted
                    // and unwrapped the same way.
                    ordered.add(value.isJsonObject() ? value.getAsJsonObject() : wrap(value));
                }
                // A missing order counts as 0, and List.sort is stable, so unordered entries keep
                // their array order ahead of positive orders; e.g. orders 2, none, 1 come out as
                // none, 1, 2.
                ordered.sort((a, b) -> Integer.compare(a.has("order") ? a.get("order").getAsInt() : 0,
                        b.has("order") ? b.get("order").getAsInt() : 0));
                for (JsonObject value : ordered) {
                    // Unwraps an itemStack field first, then a value field (as set by wrap or by
                    // the recipe), and otherwise passes the entry whole.
                    inputs.add(slot(value.has("itemStack") ? value.get("itemStack")
                            : (value.has("value") ? value.get("value") : value), access, "input"));
                }
            }
        }
        for (String key : SINGLE_OUTPUTS) {
            if (recipe.has(key) && !recipe.get(key).isJsonNull() && !recipe.get(key).isJsonPrimitive()) {
                JsonObject output = slot(recipe.get(key), access, "output");
                // The chance is a fraction, so 0.25 rounds to a "25% chance" tooltip on that
                // output slot.
                if (key.equals("extraOutput") && recipe.has("extraOutputChance")) {
                    output.addProperty("tooltip",
                            "literal:" + Math.round(recipe.get("extraOutputChance").getAsDouble() * 100) + "% chance");
                }
                outputs.add(output);
            }
        }
        for (String key : LIST_OUTPUTS) {
            if (recipe.has(key) && recipe.get(key).isJsonArray()) {
                for (JsonElement value : recipe.getAsJsonArray(key)) {
                    outputs.add(slot(value, access, "output"));
                }
            }
        }
        // Inputs and outputs are always present in the returned object, possibly as empty arrays,
        // unless the caller supplied them.
        if (!result.has("inputs")) {
            result.add("inputs", inputs);
        }
        if (!result.has("outputs")) {
            result.add("outputs", outputs);
        }

        // Fluids is added only when at least one fluid was found, so an absent key means the
        // recipe has none.
        if (!result.has("fluids")) {
            JsonArray fluids = new JsonArray();
            for (String key : FLUID_KEYS) {
                addFluids(fluids, recipe.get(key), access);
            }
            if (!fluids.isEmpty()) {
                result.add("fluids", fluids);
            }
        }
        if (!result.has("duration")) {
            for (String key : TIME_KEYS) {
                if (recipe.has(key) && recipe.get(key).isJsonPrimitive()
                        && recipe.get(key).getAsJsonPrimitive().isNumber()) {
                    result.addProperty("duration", time(recipe.get(key).getAsInt()));
                    break;
                }
            }
        }
        // Fermentation hours are used only when no tick-based time key matched.
        if (!result.has("duration") && recipe.has("min_fermentation_time_hours")) {
            result.addProperty("duration",
                    "literal:Ferments for at least " + recipe.get("min_fermentation_time_hours").getAsInt() + " hours");
        }
        if (!result.has("power")) {
            // Both spellings are checked, and when both exist the later key's value is the one
            // left in power.
            for (String key : List.of("altar_power", "altarPower")) {
                if (recipe.has(key)) {
                    result.addProperty("power",
                            "literal:Altar power: " + String.format(Locale.ROOT, "%,d", recipe.get(key).getAsInt()));
                }
            }
        }
        if (!result.has("entity")) {
            // Takes the first element of the array, which must be a string or getAsString throws;
            // if both keys qualify, entities overwrites outputEntities.
            for (String key : List.of("outputEntities", "entities")) {
                if (recipe.has(key) && recipe.get(key).isJsonArray() && !recipe.getAsJsonArray(key).isEmpty()) {
                    result.addProperty("entity", recipe.getAsJsonArray(key).get(0).getAsString());
                }
            }
        }
        // Jar consumption takes precedence: experience fills energy only when no jar count did,
        // and only when it is positive.
        if (!result.has("energy") && recipe.has("jar_consumption")) {
            result.addProperty("energy", "literal:Uses " + recipe.get("jar_consumption").getAsInt() + " clay jars");
        }
        if (!result.has("energy") && recipe.has("experience") && recipe.get("experience").getAsDouble() > 0) {
            result.addProperty("energy", "literal:Experience: " + recipe.get("experience").getAsDouble());
        }
        return result;
    }

    /** Wrap a bare value as a uniform map entry under "value". */
    private static JsonObject wrap(JsonElement id) {
        JsonObject holder = new JsonObject();
        holder.add("value", id);
        return holder;
    }

    /**
     * Requires a celestisynth recipe type, then maps six named slots into inputs, each with a
     * tooltip naming its position. Each slot is also stored under its key with "_material"
     * removed, e.g. core_material becomes core and supporting_material_top becomes supporting_top;
     * deepCopy keeps that entry a separate object from the one in inputs. Slots the recipe lacks
     * are left out of both.
     */
    private static JsonObject starlit(RecipeHolder<?> holder, RegistryAccess access) {
        type(holder, "celestisynth");
        JsonObject recipe = encode(holder, access);
        JsonObject result = new JsonObject();
        // The recipe's six named slots and their tooltips.
        String[][] slots = {
                {"core_material", "Core"},
                {"extra_core_material", "Core, second item"},
                {"supporting_core_material", "Beside the core"},
                {"supporting_material_top", "Top supports"},
                {"supporting_material_middle", "Middle supports"},
                {"supporting_material_bottom", "Bottom supports"},
        };
        JsonArray inputs = new JsonArray();
        for (String[] slot : slots) {
            if (recipe.has(slot[0])) {
                JsonObject entry = slot(recipe.get(slot[0]), access, "input");
                entry.addProperty("tooltip", "literal:" + slot[1]);
                inputs.add(entry);
                result.add(slot[0].replace("_material", ""), entry.deepCopy());
            }
        }
        result.add("inputs", inputs);
        JsonArray outputs = new JsonArray();
        if (recipe.has("result")) {
            outputs.add(slot(recipe.get("result"), access, "output"));
        }
        result.add("outputs", outputs);
        // forging_time is in ticks, so 100 gives "Time: 5s".
        if (recipe.has("forging_time")) {
            result.addProperty("duration", time(recipe.get("forging_time").getAsInt()));
        }
        return result;
    }

    /**
     * Requires an iceandfire recipe type. The main input and the blood item, when present, fill up
     * to two input slots in that order, and result fills the single output.
     */
    private static JsonObject dragonforge(RecipeHolder<?> holder, RegistryAccess access) {
        type(holder, "iceandfire");
        JsonObject recipe = encode(holder, access);
        JsonObject result = new JsonObject();
        JsonArray inputs = new JsonArray();
        if (recipe.has("input")) {
            inputs.add(slot(recipe.get("input"), access, "input"));
        }
        if (recipe.has("blood")) {
            inputs.add(slot(recipe.get("blood"), access, "input"));
        }
        result.add("inputs", inputs);
        JsonArray outputs = new JsonArray();
        if (recipe.has("result")) {
            outputs.add(slot(recipe.get("result"), access, "output"));
        }
        result.add("outputs", outputs);
        // Breath names the element: the dragon that must feed the machine.
        String breath = string(recipe, "dragonType", "fire");
        // dragonType falls back to fire when it is missing or not a primitive; e.g. lightning
        // gives "Needs a lightning dragon's breath".
        result.addProperty("element", breath);
        result.addProperty("element_label", "literal:Needs a " + breath + " dragon's breath");
        if (recipe.has("cookTime")) {
            result.addProperty("duration", time(recipe.get("cookTime").getAsInt()));
        }
        return result;
    }

    // -- Oritech: ingredients/results + fluidInput/fluidOutputs --------------------------

    private static JsonObject oritech(RecipeHolder<?> holder, RegistryAccess access) {
        // Throws IllegalArgumentException unless the recipe type is in the oritech namespace; the
        // full id is kept for the machine field.
        String id = type(holder, "oritech");
        JsonObject json = encode(holder, access);
        JsonObject result = new JsonObject();
        // slots turns a missing array into an empty one, so inputs and outputs are always present.
        result.add("inputs", slots(json.getAsJsonArray("ingredients"), access, "input"));
        result.add("outputs", slots(json.getAsJsonArray("results"), access, "output"));

        JsonArray fluids = new JsonArray();
        // fluidInput, fluidOutputs and fluidOutput are merged into one list in that order.
        for (String key : new String[]{"fluidInput", "fluidOutputs", "fluidOutput"}) {
            addFluids(fluids, json.get(key), access);
        }
        if (!fluids.isEmpty()) {
            result.add("fluids", fluids);
        }
        if (json.has("time")) {
            result.addProperty("duration", time(json.get("time").getAsInt()));
        }
        // machine is the type id after its first colon, so an id a:b gives b.
        result.addProperty("machine", id.substring(id.indexOf(':') + 1));
        return result;
    }

    // -- Pastel: ingredients/inputs + result, per recipe type ----------------------------

    private static JsonObject pastel(RecipeHolder<?> holder, RegistryAccess access) {
        // Throws unless the type is in the pastel namespace. Output and time are read for every
        // type before the switch picks a per-type input layout.
        String id = type(holder, "pastel");
        JsonObject recipe = encode(holder, access);
        JsonObject result = new JsonObject();
        JsonArray outputs = new JsonArray();
        if (recipe.has("result")) {
            outputs.add(slot(recipe.get("result"), access, "output"));
        }
        result.add("outputs", outputs);
        if (recipe.has("time")) {
            result.addProperty("duration", time(recipe.get("time").getAsInt()));
        }

        // Default width for the input grid; only the pedestal pattern branch changes it.
        int columns = 3;
        switch (id) {
            case "pastel:pedestal" -> {
                JsonArray inputs = new JsonArray();
                if (recipe.has("pattern")) {
                    JsonArray pattern = recipe.getAsJsonArray("pattern");
                    JsonObject key = recipe.getAsJsonObject("key");
                    // The grid width is the longest row, and shorter rows are padded with empty
                    // slots so cells line up; e.g. rows "AB" and "C" give columns 2 and slots A,
                    // B, C, empty.
                    columns = 0;
                    for (JsonElement row : pattern) {
                        columns = Math.max(columns, row.getAsString().length());
                    }
                    for (JsonElement row : pattern) {
                        String text = row.getAsString();
                        for (int i = 0; i < columns; i++) {
                            String cell = i < text.length() ? text.substring(i, i + 1) : " ";
                            // Spaces and characters missing from key both become empty slots
                            // rather than being dropped, which keeps the grid rectangular.
                            if (cell.isBlank() || !key.has(cell)) {
                                JsonObject empty = new JsonObject();
                                empty.addProperty("type", "slot");
                                empty.addProperty("empty", true);
                                inputs.add(empty);
                            } else {
                                inputs.add(slot(key.get(cell), access, "input"));
                            }
                        }
                    }
                } else if (recipe.has("ingredients")) {
                    inputs = slots(recipe.getAsJsonArray("ingredients"), access, "input");
                }
                result.add("inputs", inputs);
                // Clamped to at least 1, because an empty pattern leaves columns at 0.
                result.addProperty("columns", Math.max(1, columns));
                JsonArray powders = new JsonArray();
                if (recipe.has("colors")) {
                    for (java.util.Map.Entry<String, JsonElement> color : recipe.getAsJsonObject("colors").entrySet()) {
                        // Each colour count becomes a powder input slot built directly, not
                        // through fill; colours not in PASTEL_POWDERS and counts of zero or less
                        // are dropped.
                        int count = color.getValue().getAsInt();
                        String powder = PASTEL_POWDERS.get(color.getKey());
                        if (count > 0 && powder != null) {
                            JsonObject slot = new JsonObject();
                            slot.addProperty("type", "slot");
                            slot.addProperty("item", powder);
                            slot.addProperty("count", count);
                            slot.addProperty("role", "input");
                            powders.add(slot);
                        }
                    }
                }
                result.add("powders", powders);
                // tier defaults to basic and only its first letter is raised, so "basic" yields
                // "Pedestal tier: Basic or better".
                result.addProperty("tier", "literal:Pedestal tier: " + capitalize(string(recipe, "tier", "basic")) + " or better");
            }
            case "pastel:fusion_shrine" -> {
                result.add("inputs", slots(recipe.getAsJsonArray("ingredients"), access, "input"));
                JsonArray fluids = new JsonArray();
                // The fluid's own amount is overwritten below, so every fusion shrine fluid shows
                // 1000 out of 1000.
                addFluids(fluids, recipe.get("fluid"), access);
                for (JsonElement fluid : fluids) {
                    fluid.getAsJsonObject().addProperty("amount", 1000);
                    fluid.getAsJsonObject().addProperty("capacity", 1000);
                }
                result.add("fluids", fluids);
                JsonArray conditions = new JsonArray();
                JsonElement world = recipe.get("world_conditions");
                // In object form each key is a condition kind mapped to its value; in array form
                // each object names its kind in a type field.
                if (world != null && world.isJsonObject()) {
                    for (java.util.Map.Entry<String, JsonElement> condition : world.getAsJsonObject().entrySet()) {
                        conditions.add(condition(condition.getKey(), condition.getValue()));
                    }
                }
                if (world != null && world.isJsonArray()) {
                    for (JsonElement element : world.getAsJsonArray()) {
                        if (!element.isJsonObject()) {
                            continue;
                        }
                        JsonObject entry = element.getAsJsonObject();
                        String kind = string(entry, "type", "condition");
                        // The namespace is stripped from the kind; when type has no colon, indexOf
                        // returns -1 and the whole string stays.
                        kind = kind.substring(kind.indexOf(':') + 1);
                        // The value is the first field other than type, or an empty string, which
                        // condition renders as the kind alone.
                        JsonElement value = entry.entrySet().stream()
                                .filter(field -> !field.getKey().equals("type"))
                                .map(java.util.Map.Entry::getValue)
                                .findFirst()
                                .orElse(new JsonPrimitive(""));
                        conditions.add(condition(kind, value));
                    }
                }
                result.add("conditions", conditions);
            }
            case "pastel:enchanter" -> {
                // The first ingredient slot becomes the focus and the rest stay as inputs; with no
                // ingredients, no focus is set and inputs is empty.
                JsonArray ingredients = recipe.getAsJsonArray("ingredients");
                JsonArray slots = slots(ingredients, access, "input");
                if (!slots.isEmpty()) {
                    result.add("focus", slots.remove(0));
                }
                result.add("inputs", slots);
                if (recipe.has("required_experience")) {
                    result.addProperty("energy", "literal:Experience: " + recipe.get("required_experience").getAsInt());
                }
            }
            default -> {
                // Other recipe types: the generic extractor, plus Pastel's own "effect" field.
                result.remove("outputs");
                // With outputs removed just above, generic rebuilds them from its wider key scan,
                // while a duration already set from time stays because generic skips keys that are
                // present.
                generic(recipe, access, result);
                if (recipe.has("effect")) {
                    // The effect id loses everything up to its first colon and underscores become
                    // spaces; e.g. ns:slow_fall becomes "Slow fall".
                    result.addProperty("effect", "literal:" + capitalize(
                            recipe.get("effect").getAsString().replaceFirst("^[^:]*:", "").replace('_', ' ')));
                }
            }
        }
        return result;
    }

    // -- Witchery: altarPower/outputEntities, ritual_events, or the generic shape --------

    private static JsonObject witchery(RecipeHolder<?> holder, RegistryAccess access) {
        // Throws unless the type is in the witchery namespace. Rituals are read from ritual_events
        // and top-level requirements, and other types go through generic. Both paths end in a
        // common tail that fills defaults for entity, center, conditions, sacrifice and pattern,
        // so each of these keys is always present.
        String id = type(holder, "witchery");
        JsonObject recipe = encode(holder, access);
        JsonObject result = new JsonObject();
        JsonArray inputs = new JsonArray();
        JsonArray outputs = new JsonArray();
        JsonArray entities = new JsonArray();
        int power = 0;
        if (id.equals("witchery:ritual")) {
            // Power stays 0 when altar_power is absent, and that 0 still appears on the power
            // chip.
            power = recipe.has("altar_power") ? recipe.get("altar_power").getAsInt() : 0;
            // Some rituals summon via run_command instead of a structured summon_entities event.
            // We scrape entity ids from the command text.
            java.util.List<String> commandEntities = new java.util.ArrayList<>();
            if (recipe.has("ritual_events")) {
                for (JsonElement event : recipe.getAsJsonArray("ritual_events")) {
                    JsonObject json = event.getAsJsonObject();
                    String type = string(json, "type", "");
                    // Event types are matched by suffix, so any namespace prefix is accepted, and
                    // one event can match several branches.
                    if (type.endsWith("consume_items") && json.has("items")) {
                        for (JsonElement item : json.getAsJsonArray("items")) {
                            inputs.add(slot(item, access, "input"));
                        }
                    }
                    if (type.endsWith("summon_entities") && json.has("entities")) {
                        for (JsonElement entity : json.getAsJsonArray("entities")) {
                            // Entries beginning with # are skipped, so only plain ids reach
                            // entities.
                            if (!entity.getAsString().startsWith("#")) {
                                entities.add(entity.getAsString());
                            }
                        }
                    }
                    if ((type.endsWith("drop_items") || type.endsWith("summon_item")) && json.has("items")) {
                        for (JsonElement item : json.getAsJsonArray("items")) {
                            outputs.add(slot(item, access, "output"));
                        }
                    }
                    if (type.endsWith("run_command") && json.has("command")) {
                        // Take the first `summon <id>` that is not minecraft:item, plus any id
                        // given in entity_data.
                        java.util.regex.Matcher commandMatcher = java.util.regex.Pattern
                                .compile("summon ([a-z0-9_.-]+:[a-z0-9_/.-]+)")
                                .matcher(json.get("command").getAsString());
                        // Stops at the first summoned id that is not minecraft:item; e.g. "summon
                        // minecraft:item ... summon ns:x" records only ns:x.
                        while (commandMatcher.find()) {
                            if (!commandMatcher.group(1).equals("minecraft:item")) {
                                commandEntities.add(commandMatcher.group(1));
                                break;
                            }
                        }
                        // Also records the id inside an entity_data":{id:"..." fragment of the
                        // command text, so one command can add two ids.
                        java.util.regex.Matcher dataMatcher = java.util.regex.Pattern
                                .compile("entity_data\":[{]id:\"([a-z0-9_.-]+:[a-z0-9_/.-]+)")
                                .matcher(json.get("command").getAsString());
                        if (dataMatcher.find()) {
                            commandEntities.add(dataMatcher.group(1));
                        }
                    }
                    if (type.endsWith("consume_sacrifice") && json.has("entities")) {
                        for (JsonElement entity : json.getAsJsonArray("entities")) {
                            if (!entity.getAsString().startsWith("#")) {
                                // Each non-tag sacrifice overwrites the one before, so the last
                                // listed entity is kept.
                                result.addProperty("sacrifice", entity.getAsString());
                            }
                        }
                    }
                }
            }
            // Fall back to whatever the command summoned when no structured summon event exists.
            if (entities.isEmpty()) {
                for (String ce : commandEntities) {
                    entities.add(ce);
                }
            }
            // Celestial conditions and weather are top-level requirements, not ritual events, so
            // they render as condition chips on the card.
            JsonArray conditions = new JsonArray();
            if (recipe.has("celestial_conditions")) {
                for (JsonElement condition : recipe.getAsJsonArray("celestial_conditions")) {
                    // Names are lowercased. Night, day, full_moon and new_moon keep their own
                    // kind, midnight becomes night, and anything else becomes custom.
                    String name = condition.getAsString().toLowerCase(java.util.Locale.ROOT);
                    JsonObject chip = new JsonObject();
                    chip.addProperty("kind", switch (name) {
                        case "midnight" -> "night";
                        case "night", "day", "full_moon", "new_moon" -> name;
                        default -> "custom";
                    });
                    // Only the four standard names go without text; midnight therefore gets kind
                    // night plus the text "Midnight", and some_event would get "Some event".
                    if (!java.util.Set.of("night", "day", "full_moon", "new_moon").contains(name)) {
                        chip.addProperty("text", "literal:" + capitalize(name.replace('_', ' ')));
                    }
                    conditions.add(chip);
                }
            }
            if (recipe.has("weather")) {
                for (JsonElement weather : recipe.getAsJsonArray("weather")) {
                    JsonObject chip = new JsonObject();
                    String w = weather.getAsString().toLowerCase(java.util.Locale.ROOT);
                    // Thunder is tested before rain, so a value containing both counts as thunder;
                    // any other value counts as clear.
                    chip.addProperty("kind", w.contains("thunder") ? "thunder" : w.contains("rain") ? "rain" : "clear");
                    conditions.add(chip);
                }
            }
            if (recipe.has("require_cat") && recipe.get("require_cat").getAsBoolean()) {
                JsonObject chip = new JsonObject();
                chip.addProperty("kind", "custom");
                chip.addProperty("text", "literal:A familiar cat nearby");
                conditions.add(chip);
            }
            // Depends on the sacrifice field set during the event loop, so this chip must come
            // after that loop.
            if (result.has("sacrifice")) {
                JsonObject chip = new JsonObject();
                chip.addProperty("kind", "custom");
                chip.addProperty("text", "literal:A living sacrifice inside");
                conditions.add(chip);
            }
            JsonObject powerChip = new JsonObject();
            powerChip.addProperty("kind", "altar_power");
            // Locale.ROOT grouping uses commas, so 3000 becomes "3,000 power".
            powerChip.addProperty("text", "literal:" + String.format(Locale.ROOT, "%,d", power) + " power");
            conditions.add(powerChip);
            result.add("conditions", conditions);
            // The chalk circle layer, with underscores read as air.
            if (recipe.has("pattern") && recipe.has("block_mapping")) {
                JsonArray layer = new JsonArray();
                JsonArray ground = new JsonArray();
                for (JsonElement row : recipe.getAsJsonArray("pattern")) {
                    // Underscores become spaces here, and spaces are the cells read as air.
                    String line = row.getAsString().replace('_', ' ');
                    layer.add(line);
                    // Each ground row is as long as its chalk row, so both layers have the same
                    // shape.
                    ground.add("D".repeat(line.length()));
                }
                // A grass ground layer goes under the circle.
                JsonArray layers = new JsonArray();
                layers.add(ground);
                layers.add(layer);
                // Copied so that adding D does not alter the recipe JSON that is read again below.
                JsonObject mapping = recipe.getAsJsonObject("block_mapping").deepCopy();
                mapping.addProperty("D", "minecraft:grass_block");
                result.add("pattern", layers);
                result.add("mapping", mapping);
                // Centre on the golden chalk if present, else the middle of the pattern.
                String center = layer.isEmpty() ? "0,1,0" : layer.get(0).getAsString().length() / 2
                        + ",1," + layer.size() / 2;
                // center is x,y,z, with y 1 being the chalk layer above the ground layer. It
                // starts as the middle of the first row and the middle row, so five rows of five
                // give "2,1,2". This loop replaces it with the golden chalk's position when the
                // mapping contains that chalk.
                for (java.util.Map.Entry<String, JsonElement> mark : recipe.getAsJsonObject("block_mapping").entrySet()) {
                    if (mark.getValue().isJsonPrimitive()
                            && mark.getValue().getAsString().equals("witchery:golden_ritual_chalk")) {
                        // Takes the column in the first row that contains the chalk's key. The
                        // outer loop does not stop, so a later mapping entry for the same chalk
                        // would replace this result.
                        for (int row = 0; row < layer.size(); row++) {
                            int column = layer.get(row).getAsString().indexOf(mark.getKey());
                            if (column >= 0) {
                                center = column + ",1," + row;
                                break;
                            }
                        }
                    }
                }
                result.addProperty("center", center);
            }
        } else {
            // altarPower or altar_power, plus entity outputs.
            power = recipe.has("altarPower") ? recipe.get("altarPower").getAsInt()
                    : (recipe.has("altar_power") ? recipe.get("altar_power").getAsInt() : 0);
            // Runs generic on a fresh object and copies only selected keys from it, so its power
            // and entity fields are not carried over. Power above prefers altarPower over
            // altar_power, and is 0 when neither is present.
            JsonObject generic = generic(recipe, access, new JsonObject());
            inputs = generic.getAsJsonArray("inputs");
            outputs = generic.getAsJsonArray("outputs");
            if (recipe.has("outputEntities")) {
                for (JsonElement entity : recipe.getAsJsonArray("outputEntities")) {
                    entities.add(entity.getAsString());
                }
            }
            // fluids, duration and energy are copied only when generic produced them.
            for (String key : List.of("fluids", "duration", "energy")) {
                if (generic.has(key)) {
                    result.add(key, generic.get(key));
                }
            }
            if (recipe.has("enchantment")) {
                // Strips the enchantment's namespace and turns underscores into spaces, leaving
                // the letter case as it is.
                result.addProperty("enchantment", "literal:Adds " + recipe.get("enchantment").getAsString()
                        .replaceFirst("^[^:]*:", "").replace('_', ' '));
            }
            if (recipe.has("ritual") && recipe.get("ritual").isJsonObject()
                    && recipe.getAsJsonObject("ritual").has("id")) {
                result.addProperty("effect", "literal:" + capitalize(recipe.getAsJsonObject("ritual").get("id")
                        .getAsString().replaceFirst("^[^:]*:", "").replace('_', ' ')));
            }
        }

        // Both branches reach here, and these arrays replace any same-named entries already in
        // result.
        result.add("inputs", inputs);
        result.add("outputs", outputs);
        result.add("entities", entities);
        // Single entity field; an armor stand when there is none.
        result.addProperty("entity", entities.isEmpty() ? "minecraft:armor_stand" : entities.get(0).getAsString());
        // "0,1,0" is used when no ritual pattern set a center.
        if (!result.has("center")) {
            result.addProperty("center", "0,1,0");
        }
        // Non-ritual recipes get a conditions list holding only the power chip.
        if (!result.has("conditions")) {
            JsonArray conditions = new JsonArray();
            JsonObject powerChip = new JsonObject();
            powerChip.addProperty("kind", "altar_power");
            powerChip.addProperty("text", "literal:" + String.format(Locale.ROOT, "%,d", power) + " power");
            conditions.add(powerChip);
            result.add("conditions", conditions);
        }
        // Keeps the sacrifice key present, with an empty value when none was found.
        if (!result.has("sacrifice")) {
            result.addProperty("sacrifice", "");
        }
        // Without a chalk pattern, pattern and mapping become a single grass-block cell.
        if (!result.has("pattern")) {
            JsonArray pattern = new JsonArray();
            JsonArray layerFallback = new JsonArray();
            layerFallback.add("D");
            pattern.add(layerFallback);
            result.add("pattern", pattern);
            JsonObject mapping = new JsonObject();
            mapping.addProperty("D", "minecraft:grass_block");
            result.add("mapping", mapping);
        }
        // Every witchery recipe gets this text, showing "Altar power: 0" when there is no power.
        result.addProperty("power", "literal:Altar power: " + String.format(Locale.ROOT, "%,d", power));
        return result;
    }

    // -- shared lowering helpers ---------------------------------------------------------

    private static String type(RecipeHolder<?> holder, String namespace) {
        // Looks up the registered id of the recipe's type. A null key or a different namespace
        // throws, so each adapter rejects recipes of other namespaces before encoding. Returns the
        // full namespace:path id that the switch statements compare against.
        ResourceLocation id = BuiltInRegistries.RECIPE_TYPE.getKey(holder.value().getType());
        if (id == null || !id.getNamespace().equals(namespace)) {
            throw new IllegalArgumentException("recipe_binding: recipe is not a " + namespace + " recipe");
        }
        return id.toString();
    }

    /**
     * Lower a recipe to JSON through its own serializer's codec.
     */
    private static JsonObject encode(RecipeHolder<?> holder, RegistryAccess access) {
        // Encodes with the recipe's own serializer codec and registry-aware ops, so codecs that
        // need registry lookups can run. The raw RecipeSerializer type lets the wildcard recipe be
        // passed to encodeStart. An encoding error throws IllegalArgumentException naming the
        // recipe id, and a non-object result throws from getAsJsonObject.
        Recipe<?> recipe = holder.value();
        RecipeSerializer serializer = recipe.getSerializer();
        DataResult<JsonElement> encoded = serializer.codec().codec()
                .encodeStart(RegistryOps.create(JsonOps.INSTANCE, access), recipe);
        return encoded.getOrThrow(message -> new IllegalArgumentException(
                "recipe_binding: cannot read " + holder.id() + ": " + message)).getAsJsonObject();
    }

    /**
     * A null list gives an empty array, so callers can pass getAsJsonArray results for absent
     * keys.
     */
    private static JsonArray slots(JsonArray list, RegistryAccess access, String role) {
        JsonArray out = new JsonArray();
        if (list != null) {
            for (JsonElement value : list) {
                out.add(slot(value, access, role));
            }
        }
        return out;
    }

    /**
     * Every slot carries type slot and its role; fill then adds an item, tag, choices, stack,
     * stacks or the empty marker.
     */
    private static JsonObject slot(JsonElement value, RegistryAccess access, String role) {
        JsonObject slot = new JsonObject();
        slot.addProperty("type", "slot");
        slot.addProperty("role", role);
        fill(slot, value, access);
        return slot;
    }

    /**
     * Fill a slot spec from any ingredient shape: item id, #tag, codec JSON, {item}, {ingredient};
     * an array of shapes becomes alternatives.
     */
    private static void fill(JsonObject slot, JsonElement value, RegistryAccess access) {
        // A missing value or JSON null marks the slot empty.
        if (value == null || value.isJsonNull()) {
            slot.addProperty("empty", true);
            return;
        }
        if (value.isJsonPrimitive()) {
            String key = value.getAsString();
            // A string starting with # is a tag with the # stripped, e.g. "#ns:x" gives tag ns:x;
            // any other string is an item id.
            if (key.startsWith("#")) {
                slot.addProperty("tag", key.substring(1));
            } else {
                slot.addProperty("item", key);
            }
            return;
        }
        if (value.isJsonArray()) {
            // Each alternative is filled into a scratch object. Only its item joins choices, and
            // only the first tag seen is kept, so counts, stacks and later tags of alternatives
            // are dropped.
            JsonArray choices = new JsonArray();
            for (JsonElement alternative : value.getAsJsonArray()) {
                JsonObject sub = new JsonObject();
                fill(sub, alternative, access);
                if (sub.has("item")) {
                    choices.add(sub.get("item"));
                } else if (sub.has("tag") && !slot.has("tag")) {
                    slot.add("tag", sub.get("tag"));
                }
            }
            if (!choices.isEmpty()) {
                slot.add("choices", choices);
            }
            // Alternatives that resolved to neither items nor a tag leave the slot empty.
            if (!slot.has("tag") && choices.isEmpty()) {
                slot.addProperty("empty", true);
            }
            return;
        }
        JsonObject object = value.getAsJsonObject();
        // count is read before amount, and both default to 1; only counts above 1 are written, so
        // a slot without count means one.
        int count = object.has("count") && object.get("count").isJsonPrimitive()
                ? object.get("count").getAsInt()
                : (object.has("amount") && object.get("amount").isJsonPrimitive()
                ? object.get("amount").getAsInt() : 1);
        if (count > 1) {
            slot.addProperty("count", count);
        }
        if (object.has("ingredient")) { // { count, ingredient: <shape> }
            // The inner shape is filled into the same slot, so a count inside it replaces the
            // outer one.
            fill(slot, object.get("ingredient"), access);
        } else if (object.has("tag") && object.get("tag").isJsonPrimitive()) {
            slot.addProperty("tag", object.get("tag").getAsString());
        } else if (object.has("item") && object.get("item").isJsonObject()) {
            // Nested item shape.
            fill(slot, object.get("item"), access);
        } else if (object.has("item") && object.get("item").isJsonPrimitive()) {
            slot.addProperty("item", object.get("item").getAsString());
        } else if (object.has("id") && object.get("id").isJsonPrimitive()) {
            // A stack with components: keep the whole stack, at count 1.
            if (object.has("components")) {
                // The slot keeps its count separately, and the stored stack is forced to count 1.
                JsonObject stack = object.deepCopy();
                stack.remove("count");
                stack.addProperty("count", 1);
                slot.add("stack", stack);
            } else {
                slot.addProperty("item", object.get("id").getAsString());
            }
        } else {
            // Unknown shape: let the ingredient codec resolve it.
            try {
                // Parse failures throw from getOrThrow and are caught below, leaving the slot
                // empty.
                Ingredient ingredient = Ingredient.CODEC
                        .parse(RegistryOps.create(JsonOps.INSTANCE, access), object).getOrThrow();
                JsonArray stacks = new JsonArray();
                for (ItemStack stack : ingredient.getItems()) {
                    // At most 128 stacks are listed, each encoded at count 1.
                    if (stacks.size() >= 128) {
                        break; // cap the number of listed stacks
                    }
                    stacks.add(ItemStack.CODEC
                            .encodeStart(RegistryOps.create(JsonOps.INSTANCE, access), stack.copyWithCount(1))
                            .getOrThrow());
                }
                if (stacks.isEmpty()) {
                    slot.addProperty("empty", true);
                } else {
                    slot.add("stacks", stacks);
                }
            } catch (RuntimeException ignored) {
                slot.addProperty("empty", true); // not an ingredient
            }
        }
    }

    /** Append fluid specs for a fluid shape, a bare fluid id, or an array of either. */
    private static void addFluids(JsonArray fluids, JsonElement value, RegistryAccess access) {
        // Null adds nothing; arrays recurse, so nested arrays are flattened into the same list.
        if (value == null || value.isJsonNull()) {
            return;
        }
        if (value.isJsonArray()) {
            for (JsonElement element : value.getAsJsonArray()) {
                addFluids(fluids, element, access);
            }
            return;
        }
        if (value.isJsonPrimitive()) {
            // A bare id string is wrapped as {fluid: id} so that fluid can handle it like an
            // object.
            JsonObject single = new JsonObject();
            single.add("fluid", value);
            fluids.add(fluid(single, access));
            return;
        }
        fluids.add(fluid(value.getAsJsonObject(), access));
    }

    /**
     * Builds a chip whose text is the kind with underscores as spaces and the first letter raised,
     * followed by the value when it is not blank; arrays contribute only their first primitive.
     * E.g. kind moon_phase with value full_moon gives "Moon phase: full moon".
     */
    private static JsonObject condition(String kind, JsonElement value) {
        JsonObject chip = new JsonObject();
        String text = value.isJsonPrimitive() ? value.getAsString()
                : (value.isJsonArray() && !value.getAsJsonArray().isEmpty()
                && value.getAsJsonArray().get(0).isJsonPrimitive() ? value.getAsJsonArray().get(0).getAsString() : "");
        chip.addProperty("kind", kind);
        chip.addProperty("text", "literal:" + capitalize(kind.replace('_', ' ')) + (text.isBlank() ? "" : ": " + text.replace('_', ' ')));
        return chip;
    }

    /** Lower a fluid ingredient shape ({ingredient}, {fluids}, #tag, {fluid}, {id}) to a spec. */
    private static JsonObject fluid(JsonObject spec, RegistryAccess access) {
        // Unwraps nested shapes step by step, then picks an id: a tag resolves to its first
        // member, otherwise fluid, then id, then minecraft:water. Amount defaults to 1000 and
        // capacity is never below 1000, so 250 shows in a gauge of 1000 while 4000 gets capacity
        // 4000.
        JsonObject result = new JsonObject();
        // Unwrap { ingredient: { ... } }, carrying the amount over.
        if (spec.has("ingredient") && spec.get("ingredient").isJsonObject()) {
            JsonObject inner = spec.getAsJsonObject("ingredient").deepCopy();
            if (spec.has("amount")) {
                inner.add("amount", spec.get("amount"));
            }
            spec = inner;
        }
        // { fluids: [ ... ] } takes the first fluid.
        if (spec.has("fluids") && spec.get("fluids").isJsonArray() && !spec.getAsJsonArray("fluids").isEmpty()) {
            JsonObject first = new JsonObject();
            first.add("fluid", spec.getAsJsonArray("fluids").get(0));
            if (spec.has("amount")) {
                first.add("amount", spec.get("amount"));
            }
            spec = first;
        }
        String key = spec.has("tag") && spec.get("tag").isJsonPrimitive()
                ? "#" + spec.get("tag").getAsString()
                : string(spec, "fluid", string(spec, "id", "minecraft:water"));
        if (key.startsWith("#")) {
            TagKey<net.minecraft.world.level.material.Fluid> tag =
                    TagKey.create(Registries.FLUID, ResourceLocation.parse(key.substring(1)));
            // A tag that has no members or is not bound falls back to minecraft:water; "first"
            // follows the tag's iteration order.
            key = BuiltInRegistries.FLUID.getTag(tag)
                    .flatMap(set -> set.stream().findFirst())
                    .map(fluid -> BuiltInRegistries.FLUID.getKey(fluid.value()).toString())
                    .orElse("minecraft:water");
        }
        int amount = spec.has("amount") && spec.get("amount").isJsonPrimitive()
                ? spec.get("amount").getAsInt() : 1000;

        result.addProperty("type", "fluid");
        // Every fluid spec gets the same fixed 18 by 40 gauge size.
        result.addProperty("width", 18);
        result.addProperty("height", 40);
        result.addProperty("fluid", key);
        result.addProperty("amount", amount);
        result.addProperty("capacity", Math.max(1000, amount));
        // tryParse returns null for a malformed id, in which case no name is added; the name is
        // the fluid type's translation key.
        ResourceLocation fluidId = ResourceLocation.tryParse(key);
        if (fluidId != null) {
            BuiltInRegistries.FLUID.getOptional(fluidId).ifPresent(f ->
                    result.addProperty("name", f.getFluidType().getDescriptionId()));
        }
        return result;
    }

    /**
     * Converts ticks at 20 per second; whole seconds print without decimals, so 40 gives "Time:
     * 2s", while 30 gives "Time: 1.5s".
     */
    private static String time(int ticks) {
        if (ticks % 20 == 0) {
            return "literal:Time: " + (ticks / 20) + "s";
        }
        return "literal:Time: " + String.format(Locale.ROOT, "%.1f", ticks / 20.0) + "s";
    }

    /**
     * Any primitive, including numbers and booleans, is returned as its string; missing keys, JSON
     * null, objects and arrays give the fallback.
     */
    private static String string(JsonObject json, String key, String fallback) {
        JsonElement value = json.get(key);
        return value instanceof JsonPrimitive primitive ? primitive.getAsString() : fallback;
    }

    /**
     * Raises only the first character and leaves the rest unchanged; an empty string is returned
     * as it is.
     */
    private static String capitalize(String value) {
        return value.isEmpty() ? value : Character.toUpperCase(value.charAt(0)) + value.substring(1);
    }
}
