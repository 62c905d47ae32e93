/*
 * Calls MffsSecurityCraftCards.isDenied directly with the kind of inventory slots the biometric
 * mixin passes to it, checked against the test server's joined player. slot() wraps a module
 * stack, with or without list data, in an InventorySlot. The tests then vary the module type, the
 * names listed, the missing-data case and the empty slot list.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import com.eltelio.boogaloo_core.TestServer;

import dev.su5ed.mffs.util.inventory.InventorySlot;
import net.geforcemods.securitycraft.SCContent;
import net.geforcemods.securitycraft.components.ListModuleData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** MIX-17: what MffsBiometricDenylistMixin hands to MffsSecurityCraftCards.isDenied. */
class MffsSecurityCraftCardsMixinJobTest {
    private static ServerPlayer player;

    @BeforeAll
    static void start() {
        // Only the joined player is kept. The server keeps running for the whole class.
        player = TestServer.start(Set.of("mffs", "securitycraft")).player;
    }

    private static InventorySlot slot(Item item, ListModuleData data) {
        ItemStack stack = new ItemStack(item);
        // A null argument leaves the stack without list data, which covers a denylist module
        // carrying no data.
        if (data != null) {
            stack.set(SCContent.LIST_MODULE_DATA.get(), data);
        }
        InventorySlot slot = new InventorySlot();
        slot.setItem(stack);
        return slot;
    }

    // MIX-17
    @Test
    void denylistedPlayerIsDenied() {
        // The name list matches the server player, and the same data is placed on both an
        // allowlist and a denylist module.
        ListModuleData dev = new ListModuleData(List.of("Dev"), List.of(), false);
        // An allowlist slot ahead of the denylist does not prevent the denial, so a match in a
        // denylist slot decides.
        assertTrue(MffsSecurityCraftCards.isDenied(List.of(slot(SCContent.ALLOWLIST_MODULE.get(), dev),
                slot(SCContent.DENYLIST_MODULE.get(), dev)), player));
    }

    // Only a denylist module denies: an allowlist naming the player, a denylist naming others or without data, no slots.
    @Test
    void otherSlotsDenyNobody() {
        ListModuleData dev = new ListModuleData(List.of("Dev"), List.of(), false);
        assertFalse(MffsSecurityCraftCards.isDenied(List.of(slot(SCContent.ALLOWLIST_MODULE.get(), dev)), player));
        assertFalse(MffsSecurityCraftCards.isDenied(List.of(slot(SCContent.DENYLIST_MODULE.get(),
                new ListModuleData(List.of("Steve"), List.of(), false))), player));
        assertFalse(MffsSecurityCraftCards.isDenied(List.of(slot(SCContent.DENYLIST_MODULE.get(), null)), player));
        assertFalse(MffsSecurityCraftCards.isDenied(List.of(), player));
        // With no names listed but the constructor's third flag set to true, a denylist still
        // denies this player.
        assertTrue(MffsSecurityCraftCards.isDenied(List.of(slot(SCContent.DENYLIST_MODULE.get(),
                new ListModuleData(List.of(), List.of(), true))), player));
    }
}
