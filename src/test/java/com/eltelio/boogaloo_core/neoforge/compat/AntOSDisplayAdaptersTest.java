/*
 * Passes hand-written recipe JSON through the adapters that DisplayRecipes.adapters() holds and
 * checks the card JSON they build. A JsonRecipe carries a recipe type and raw JSON. Its
 * serializer's encoder copies that JSON into the given RecordBuilder, so encoding the recipe
 * yields exactly the test JSON. The server starts once with the "antos" mod id, and three foreign
 * recipe types are registered so that a JsonRecipe can carry them. display() wraps the JSON in a
 * holder, looks up the adapter "boogaloo_core:<name>" and calls toDisplay with the server's
 * registry access.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.eltelio.antos.content.guide.DisplayRecipes;
import com.eltelio.boogaloo_core.TestServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.MapDecoder;
import com.mojang.serialization.MapEncoder;
import com.mojang.serialization.MapLike;
import com.mojang.serialization.RecordBuilder;

import java.util.Map;
import java.util.Set;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.neoforged.fml.loading.StandInServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class AntOSDisplayAdaptersTest {
    /**
     * The server is kept so display() can pass its registry access to each adapter.
     */
    private static StandInServer server;

    /** A recipe whose serializer encodes it as the given JSON, as another mod's recipe would encode. */
    private record JsonRecipe(RecipeType<?> type, JsonObject json) implements Recipe<RecipeInput> {
        @Override
        public boolean matches(RecipeInput input, Level level) {
            // The recipe never matches and produces only empty stacks, because these tests only
            // turn it into a display card.
            return false;
        }

        @Override
        public ItemStack assemble(RecipeInput input, HolderLookup.Provider registries) {
            return ItemStack.EMPTY;
        }

        @Override
        public boolean canCraftInDimensions(int width, int height) {
            return true;
        }

        @Override
        public ItemStack getResultItem(HolderLookup.Provider registries) {
            return ItemStack.EMPTY;
        }

        @Override
        public RecipeSerializer<?> getSerializer() {
            return SERIALIZER;
        }

        @Override
        public RecipeType<?> getType() {
            // The type comes from the record, so one recipe class can pose as any of the
            // registered foreign types.
            return type;
        }
    }

    private static final RecipeSerializer<JsonRecipe> SERIALIZER = new RecipeSerializer<>() {
        @Override
        public MapCodec<JsonRecipe> codec() {
            return MapCodec.of(new MapEncoder<>() {
                @Override
                @SuppressWarnings("unchecked")
                public <T> RecordBuilder<T> encode(JsonRecipe input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                    // Each JSON value is added unchanged, cast to T. This only fits ops whose
                    // value type is Gson's JsonElement.
                    input.json().entrySet().forEach(entry -> prefix.add(entry.getKey(), (T) entry.getValue()));
                    return prefix;
                }
            }, new MapDecoder<>() {
                @Override
                public <T> DataResult<JsonRecipe> decode(DynamicOps<T> ops, MapLike<T> input) {
                    // Decoding always fails, because the recipes in these tests are built in code.
                    return DataResult.error(() -> "not decoded");
                }
            });
        }

        @Override
        public StreamCodec<RegistryFriendlyByteBuf, JsonRecipe> streamCodec() {
            return null;
        }
    };

    @BeforeAll
    static void start() {
        server = TestServer.start(Set.of("antos"));
        // RecipeType.simple names each type after its location. Registering them in
        // BuiltInRegistries.RECIPE_TYPE lets display() look them up by id.
        for (String id : new String[] {"oritech:pulverizer", "pastel:pedestal", "iceandfire:dragonforge"}) {
            ResourceLocation location = ResourceLocation.parse(id);
            Registry.register(BuiltInRegistries.RECIPE_TYPE, location, RecipeType.simple(location));
        }
    }

    private static JsonObject display(String adapter, String type, String json) {
        // Every card is built from the same recipe id, "test:recipe".
        RecipeHolder<JsonRecipe> holder = new RecipeHolder<>(ResourceLocation.parse("test:recipe"),
                new JsonRecipe(BuiltInRegistries.RECIPE_TYPE.get(ResourceLocation.parse(type)), JsonParser.parseString(json).getAsJsonObject()));
        Map<ResourceLocation, DisplayRecipes.Adapter> adapters = DisplayRecipes.adapters();
        // An unknown adapter name gets null from the map, so the call throws a
        // NullPointerException.
        return adapters.get(ResourceLocation.fromNamespaceAndPath("boogaloo_core", adapter)).toDisplay(holder, server.registryAccess());
    }

    // CMP-1
    @Test
    void antosRecipeCards() {
        // Exactly six adapters must be registered.
        assertEquals(6, DisplayRecipes.adapters().size());
        JsonObject card = display("oritech", "oritech:pulverizer", """
                {"time": 100, "ingredients": [{"item": "minecraft:iron_ore"}], "results": [{"id": "minecraft:raw_iron", "count": 2}]}""");
        // 100 ticks at 20 ticks per second makes 5 seconds, shown as "literal:Time: 5s".
        assertEquals("literal:Time: 5s", card.get("duration").getAsString());
        // The machine value equals the path of the recipe type oritech:pulverizer.
        assertEquals("pulverizer", card.get("machine").getAsString());
        assertEquals("minecraft:iron_ore", card.getAsJsonArray("inputs").get(0).getAsJsonObject().get("item").getAsString());
        JsonObject output = card.getAsJsonArray("outputs").get(0).getAsJsonObject();
        assertEquals("minecraft:raw_iron", output.get("item").getAsString());
        // The count of 2 from the results entry is carried over to the output.
        assertEquals(2, output.get("count").getAsInt());
    }

    @Test
    void foreignRecipesAreRefusedButGenericTakesAny() {
        // The pastel adapter refuses a recipe of the oritech:pulverizer type with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> display("pastel", "oritech:pulverizer", "{\"time\": 30}"));
        // The generic adapter accepts this foreign type. Here cookingTime is the non-numeric
        // "slow", and the numeric processingTime of 30 ticks is used for the duration.
        JsonObject generic = display("generic", "oritech:pulverizer", """
                {"cookingTime": "slow", "processingTime": 30, "ingredient": "#c:ingots", "result": "minecraft:stone",
                 "extraOutput": {"item": "minecraft:gravel"}, "extraOutputChance": 0.25, "fluidInput": {"tag": "c:none", "amount": 250}}""");
        // 30 ticks / 20 = 1.5 seconds, shown as "literal:Time: 1.5s".
        assertEquals("literal:Time: 1.5s", generic.get("duration").getAsString());
        // The string "#c:ingots" becomes a tag input "c:ingots", without the "#".
        assertEquals("c:ingots", generic.getAsJsonArray("inputs").get(0).getAsJsonObject().get("tag").getAsString());
        assertEquals(1, generic.getAsJsonArray("outputs").size());
        // The only output carries the 0.25 extraOutputChance as "25% chance".
        assertEquals("literal:25% chance", generic.getAsJsonArray("outputs").get(0).getAsJsonObject().get("tooltip").getAsString());
        JsonObject fluid = generic.getAsJsonArray("fluids").get(0).getAsJsonObject();
        // For the c:none tag, the fluid entry reports minecraft:water, keeps the amount of 250 and
        // has a capacity of 1000.
        assertEquals("minecraft:water", fluid.get("fluid").getAsString());
        assertEquals(250, fluid.get("amount").getAsInt());
        assertEquals(1000, fluid.get("capacity").getAsInt());
    }

    @Test
    void pedestalGridAndDragonforgeDefaults() {
        // The pattern rows "AB" and "C" give a grid two cells wide and two rows deep. A is a stick
        // and B is the #c:gems tag.
        JsonObject pedestal = display("pastel", "pastel:pedestal", """
                {"pattern": ["AB", "C"], "key": {"A": "minecraft:stick", "B": "#c:gems"},
                 "colors": {"pastel:cyan": 2, "pastel:black": 0, "pastel:unknown": 4}}""");
        // The column count is the length of the widest row, "AB", which is 2.
        assertEquals(2, pedestal.get("columns").getAsInt());
        // 2 rows × 2 columns make 4 cells in row order, so indexes 2 and 3 are the second row.
        assertEquals(4, pedestal.getAsJsonArray("inputs").size());
        // "C" is not in the key and the short row is padded: both are empty cells.
        assertEquals(true, pedestal.getAsJsonArray("inputs").get(2).getAsJsonObject().get("empty").getAsBoolean());
        assertEquals(true, pedestal.getAsJsonArray("inputs").get(3).getAsJsonObject().get("empty").getAsBoolean());
        // Of the three colors, only cyan with count 2 yields a powder, shown as
        // pastel:topaz_powder. The zero count and the unknown color give none.
        assertEquals(1, pedestal.getAsJsonArray("powders").size());
        assertEquals("pastel:topaz_powder", pedestal.getAsJsonArray("powders").get(0).getAsJsonObject().get("item").getAsString());
        assertEquals("literal:Pedestal tier: Basic or better", pedestal.get("tier").getAsString());

        // The JSON has no element field, and the card reports "fire". The input string "a:ingot"
        // is kept as the item id.
        JsonObject forge = display("dragonforge", "iceandfire:dragonforge", "{\"blood\": \"a:blood\", \"input\": \"a:ingot\"}");
        assertEquals("a:ingot", forge.getAsJsonArray("inputs").get(0).getAsJsonObject().get("item").getAsString());
        assertEquals("fire", forge.get("element").getAsString());
    }
}
