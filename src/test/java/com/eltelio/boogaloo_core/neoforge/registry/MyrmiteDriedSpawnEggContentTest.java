/*
 * Checks the dried spawn egg content made for the ancient_dried_spawn_eggs mod. Its two items must
 * appear, in a set order, in that mod's creative tab and not in building blocks. Placing either
 * item must create a block entity whose entity type id comes from the stack's entity_id component,
 * or is "empty" when the stack has none. The test registers the foreign tab and data component
 * itself, so it runs without the other mod; the tab has to exist before the server builds the
 * tabs.
 */
package com.eltelio.boogaloo_core.neoforge.registry;

import static org.junit.jupiter.api.Assertions.*;

import com.eltelio.boogaloo_core.TestServer;
import com.eltelio.boogaloo_core.neoforge.worldgen.MyrmiteDriedSpawnEggBlockEntity;
import com.mojang.serialization.Codec;
import java.util.List;
import net.minecraft.core.*;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.*;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.StandInServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MyrmiteDriedSpawnEggContentTest {
    private static StandInServer server;

    @BeforeAll
    static void start() {
        // The other mod's tab is registered before the start builds the tabs.
        Registry.register(BuiltInRegistries.CREATIVE_MODE_TAB,
                ResourceLocation.fromNamespaceAndPath("ancient_dried_spawn_eggs", "main_tab"), new CreativeModeTab(Component.literal("Eggs")));
        server = TestServer.start();
    }

    private static List<ItemStack> tab(ResourceKey<CreativeModeTab> key) {
        // List.copyOf snapshots the tab's display items and throws if any entry is null.
        return List.copyOf(BuiltInRegistries.CREATIVE_MODE_TAB.get(key).getDisplayItems());
    }

    // WG-10
    @Test
    void driedSpawnEggs() {
        List<ItemStack> entries = tab(ResourceKey.create(Registries.CREATIVE_MODE_TAB,
                ResourceLocation.fromNamespaceAndPath("ancient_dried_spawn_eggs", "main_tab")));
        // The check is exact and order-sensitive: the plain egg item, then the broodstone item,
        // and nothing else in that tab.
        assertEquals(List.of(MyrmiteDriedSpawnEggContent.ITEM.get(), MyrmiteDriedSpawnEggContent.BROODSTONE_ITEM.get()),
                entries.stream().map(ItemStack::getItem).toList());
        // The egg must not also be listed in the vanilla building blocks tab.
        assertTrue(tab(CreativeModeTabs.BUILDING_BLOCKS).stream().noneMatch(stack -> stack.is(MyrmiteDriedSpawnEggContent.ITEM.get())));
    }

    @Test
    void placedEggTakesTheStackMobIdOrKeepsEmpty() {
        ServerLevel level = server.overworld();
        ServerPlayer player = server.player;
        // Without the other mod's entity_id component the egg keeps "empty".
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(MyrmiteDriedSpawnEggContent.ITEM.get()));
        // The two placements use x 700 and 702, so the second egg never lands on the first.
        BlockPos first = new BlockPos(700, 80, 700);
        MyrmiteDriedSpawnEggContent.ITEM.get().useOn(new UseOnContext(player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(first), Direction.UP, first, false)));
        // assertInstanceOf checks the type and returns the cast block entity, which is read at the
        // clicked position itself.
        assertEquals("empty", assertInstanceOf(MyrmiteDriedSpawnEggBlockEntity.class, level.getBlockEntity(first)).getEntityTypeId());

        // The component is registered under the other mod's id only after the first placement,
        // which is why the first egg found no component and kept "empty".
        DataComponentType<String> entityId = Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE,
                ResourceLocation.fromNamespaceAndPath("ancient_dried_spawn_eggs", "entity_id"),
                DataComponentType.<String>builder().persistent(Codec.STRING).build());
        ItemStack stack = new ItemStack(MyrmiteDriedSpawnEggContent.BROODSTONE_ITEM.get());
        stack.set(entityId, "minecraft:zombie");
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        BlockPos second = new BlockPos(702, 80, 700);
        MyrmiteDriedSpawnEggContent.BROODSTONE_ITEM.get().useOn(new UseOnContext(player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(second), Direction.UP, second, false)));
        // The broodstone item must place BROODSTONE_BLOCK, and the id string must reach its block
        // entity unchanged.
        assertEquals(MyrmiteDriedSpawnEggContent.BROODSTONE_BLOCK.get(), level.getBlockState(second).getBlock());
        assertEquals("minecraft:zombie", ((MyrmiteDriedSpawnEggBlockEntity) level.getBlockEntity(second)).getEntityTypeId());
    }
}
