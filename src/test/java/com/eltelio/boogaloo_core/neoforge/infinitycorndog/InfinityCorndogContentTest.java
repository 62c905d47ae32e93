/*
 * Checks that the item registered as boogaloo_core:infinity_corndog is an InfinityCorndogItem
 * whose stacks cap at one, carry epic rarity and resist fire. The test server is started once,
 * with no extra mod ids.
 */
package com.eltelio.boogaloo_core.neoforge.infinitycorndog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eltelio.boogaloo_core.TestServer;

import java.util.Set;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class InfinityCorndogContentTest {
    @BeforeAll
    static void start() {
        TestServer.start(Set.of());
    }

    // INF-1
    @Test
    void corndogItem() {
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("boogaloo_core", "infinity_corndog"));
        assertTrue(item instanceof InfinityCorndogItem);
        // Stack size and rarity are read from a stack's data components rather than from the item,
        // so a stack is built first.
        ItemStack stack = new ItemStack(item);
        assertEquals(1, stack.getMaxStackSize());
        assertEquals(Rarity.EPIC, stack.get(DataComponents.RARITY));
        assertTrue(item.isFireResistant());
    }
}
