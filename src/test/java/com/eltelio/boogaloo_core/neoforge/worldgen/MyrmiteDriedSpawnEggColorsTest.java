/*
 * Checks how the dried spawn egg is tinted, both as an item and as a placed block. The item takes
 * its tint from the ancient_dried_spawn_eggs:entity_id string component, and the block takes it
 * from its block entity's entity type id. Both fall back to GREY when no egg colour applies. The
 * static setup starts a client test server, then builds a zombie spawn egg whose two colours are
 * the ones the assertions expect.
 */
package com.eltelio.boogaloo_core.neoforge.worldgen;

import static org.junit.jupiter.api.Assertions.*;

import com.eltelio.boogaloo_core.TestServer;
import com.eltelio.boogaloo_core.neoforge.registry.MyrmiteDriedSpawnEggContent;
import com.mojang.serialization.Codec;
import net.minecraft.client.Minecraft;
import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.color.item.ItemColors;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.loading.StandInServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MyrmiteDriedSpawnEggColorsTest {
    /**
     * Fallback tint expected wherever no id, an empty id, or no matching egg is found.
     */
    private static final int GREY = 0x9E9E9E;
    private static StandInServer server;
    /**
     * These two fields are set when the class is initialised, which happens before start() runs,
     * so they do not depend on the server that start() creates.
     */
    private static final BlockColors BLOCK_COLORS = Minecraft.getInstance().getBlockColors();
    private static final ItemColors ITEM_COLORS = Minecraft.getInstance().getItemColors();

    @BeforeAll
    static void start() {
        server = TestServer.startClient();
        // The egg object is not kept; only its colours matter: 0x00AFAF for layer 0 and 0x799C65
        // for layer 1, as checked at the zombie assertions.
        new SpawnEggItem(EntityType.ZOMBIE, 0x00AFAF, 0x799C65, new Item.Properties());
    }

    // CLI-15
    @Test
    void driedEggTints() {
        // The new stack carries no entity_id component yet.
        ItemStack stack = new ItemStack(MyrmiteDriedSpawnEggContent.ITEM.get());
        // Without the other mod's entity_id component: grey.
        assertEquals(GREY, ITEM_COLORS.getColor(stack, 0));
        // The component type is registered within the test itself, so the stack can carry the
        // component the tint reads.
        DataComponentType<String> entityId = Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE,
                ResourceLocation.fromNamespaceAndPath("ancient_dried_spawn_eggs", "entity_id"),
                DataComponentType.<String>builder().persistent(Codec.STRING).build());
        // Registering the type alone leaves an unset stack grey.
        assertEquals(GREY, ITEM_COLORS.getColor(stack, 0));
        // A blank id still resolves to no egg, so the tint stays grey.
        stack.set(entityId, " ");
        assertEquals(GREY, ITEM_COLORS.getColor(stack, 0));
        // With the zombie id, each layer takes the matching egg colour: layer 0 gives 0x00AFAF and
        // layer 1 gives 0x799C65.
        stack.set(entityId, "minecraft:zombie");
        assertEquals(0x00AFAF, ITEM_COLORS.getColor(stack, 0));
        assertEquals(0x799C65, ITEM_COLORS.getColor(stack, 1));
        // A mob without a spawn egg.
        stack.set(entityId, "minecraft:sheep");
        assertEquals(GREY, ITEM_COLORS.getColor(stack, 0));
    }

    @Test
    void placedEggsTintFromTheirBlockEntity() {
        ServerLevel level = server.overworld();
        BlockPos pos = new BlockPos(40, 80, 40);
        BlockState egg = MyrmiteDriedSpawnEggContent.BROODSTONE_BLOCK.get().defaultBlockState();
        // Flag 3 combines block update (1) and client sync (2), and placing the block creates the
        // egg's block entity read below.
        level.setBlock(pos, egg, 3);
        // The freshly placed block entity has no id yet, so the tint is grey.
        assertEquals(GREY, BLOCK_COLORS.getColor(egg, level, pos, 0));
        ((MyrmiteDriedSpawnEggBlockEntity) level.getBlockEntity(pos)).setEntityTypeId("minecraft:zombie");
        // Only layer 1 is checked here; it gives the zombie egg's second colour, 0x799C65.
        assertEquals(0x799C65, BLOCK_COLORS.getColor(egg, level, pos, 1));
        // No position, or no egg entity there.
        assertEquals(GREY, BLOCK_COLORS.getColor(egg, level, null, 1));
        // Stone one block up gives a position with no egg block entity, so asking with the egg
        // state there still yields grey; the colour comes from the block entity at the position,
        // not from the state passed in.
        level.setBlock(pos.above(), Blocks.STONE.defaultBlockState(), 3);
        assertEquals(GREY, BLOCK_COLORS.getColor(egg, level, pos.above(), 1));
    }
}
