/*
 * Checks the bridge between Gravestone and Curios. At death each curio stack is stamped with a
 * WornSlot data component holding its slot type, index and whether it sat in the cosmetic row.
 * GravestoneCurios.restore later moves stamped stacks from a Death back into those slots and
 * removes the stamp. Stamps already on main-inventory stacks are cleared at death, and with
 * keepInventory on nothing is stamped. A stack whose slot is filled, out of range or of a type the
 * player lacks stays in the grave without its stamp.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eltelio.boogaloo_core.TestServer;
import com.mojang.authlib.GameProfile;

import de.maxhenkel.gravestone.corelib.death.Death;

import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.NonNullList;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.neoforged.fml.loading.StandInServer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.common.inventory.CurioStacksHandler;

class GravestoneCuriosTest {
    private static StandInServer server;

    @BeforeAll
    static void start() {
        server = TestServer.start(Set.of("gravestone", "curios"));
    }

    private static ServerPlayer player(Map<String, ICurioStacksHandler> curios) {
        ServerPlayer player = new ServerPlayer(server, server.overworld(), new GameProfile(UUID.randomUUID(), "P"),
                ClientInformation.createDefault());
        // Registers the given handlers as this player's curios inventory in CuriosApi.INVENTORIES,
        // keyed by the player.
        CuriosApi.INVENTORIES.put(player, () -> curios);
        return player;
    }

    private static Death death(ItemStack... main) {
        // The main inventory is sized to exactly the given stacks; the other three lists are empty
        // and sized 4, 1 and 0.
        NonNullList<ItemStack> items = NonNullList.withSize(main.length, ItemStack.EMPTY);
        for (int i = 0; i < main.length; i++) {
            items.set(i, main[i]);
        }
        return new Death(items, NonNullList.withSize(4, ItemStack.EMPTY), NonNullList.withSize(1, ItemStack.EMPTY),
                NonNullList.withSize(0, ItemStack.EMPTY));
    }

    // CMP-15
    @Test
    void curiosBackFromAGrave() {
        CurioStacksHandler rings = new CurioStacksHandler(2);
        ServerPlayer player = player(Map.of("ring", rings));
        ItemStack ring = new ItemStack(Items.GOLD_INGOT);
        // Slot 1 of two, so the stamp has to record index 1 rather than the first slot.
        rings.getStacks().setStackInSlot(1, ring);
        NeoForge.EVENT_BUS.post(new LivingDeathEvent(player, player.damageSources().generic()));
        assertEquals(new GravestoneCurios.WornSlot("ring", 1, false), ring.get(GravestoneCurios.WORN_SLOT.get()));

        // The grave gives it back: into ring slot 1, out of the death's lists, unstamped.
        rings.getStacks().setStackInSlot(1, ItemStack.EMPTY);
        Death death = death(ring);
        GravestoneCurios.restore(player, death);
        // assertSame: the very stack from the grave goes back into the slot, not a copy.
        assertSame(ring, rings.getStacks().getStackInSlot(1));
        assertTrue(death.getMainInventory().get(0).isEmpty());
        assertNull(ring.get(GravestoneCurios.WORN_SLOT.get()));
    }

    @Test
    void stampsClearedFromTheInventoryCosmeticsMarkedAndKeepInventorySkips() {
        CurioStacksHandler necklace = new CurioStacksHandler(1);
        ServerPlayer player = player(Map.of("necklace", necklace));
        ItemStack stale = new ItemStack(Items.DIAMOND);
        stale.set(GravestoneCurios.WORN_SLOT.get(), new GravestoneCurios.WornSlot("necklace", 0, false));
        // A main-inventory stack already carrying a stamp; the death handler is expected to clear
        // it.
        player.getInventory().items.set(0, stale);
        ItemStack cosmetic = new ItemStack(Items.EMERALD);
        // The cosmetic row of the necklace slot, so its stamp records cosmetic as true.
        necklace.getCosmeticStacks().setStackInSlot(0, cosmetic);
        NeoForge.EVENT_BUS.post(new LivingDeathEvent(player, player.damageSources().generic()));
        assertNull(stale.get(GravestoneCurios.WORN_SLOT.get()));
        assertEquals(new GravestoneCurios.WornSlot("necklace", 0, true), cosmetic.get(GravestoneCurios.WORN_SLOT.get()));

        // keepInventory on; the finally block turns it off again because game rules are shared by
        // every test on this server.
        server.overworld().getGameRules().getRule(GameRules.RULE_KEEPINVENTORY).set(true, server);
        try {
            ItemStack kept = new ItemStack(Items.EMERALD);
            CurioStacksHandler other = new CurioStacksHandler(1);
            other.getStacks().setStackInSlot(0, kept);
            ServerPlayer keeper = player(Map.of("ring", other));
            NeoForge.EVENT_BUS.post(new LivingDeathEvent(keeper, keeper.damageSources().generic()));
            assertFalse(kept.has(GravestoneCurios.WORN_SLOT.get()));
        } finally {
            server.overworld().getGameRules().getRule(GameRules.RULE_KEEPINVENTORY).set(false, server);
        }
    }

    @Test
    void occupiedOrMissingSlotsLeaveTheItemInTheGraveUnstamped() {
        CurioStacksHandler rings = new CurioStacksHandler(1);
        ServerPlayer player = player(Map.of("ring", rings));
        // Ring slot 0 is already filled, so the stamped gold cannot go back into it.
        rings.getStacks().setStackInSlot(0, new ItemStack(Items.NETHERITE_INGOT));
        ItemStack occupied = new ItemStack(Items.GOLD_INGOT);
        occupied.set(GravestoneCurios.WORN_SLOT.get(), new GravestoneCurios.WornSlot("ring", 0, false));
        ItemStack shrunk = new ItemStack(Items.EMERALD);
        // Index 5 against a ring handler of one slot.
        shrunk.set(GravestoneCurios.WORN_SLOT.get(), new GravestoneCurios.WornSlot("ring", 5, false));
        ItemStack gone = new ItemStack(Items.DIAMOND);
        // A slot type for which the player has no handler at all.
        gone.set(GravestoneCurios.WORN_SLOT.get(), new GravestoneCurios.WornSlot("belt", 0, false));
        Death death = death(occupied, shrunk, gone);
        GravestoneCurios.restore(player, death);
        for (int i = 0; i < 3; i++) {
            assertFalse(death.getMainInventory().get(i).isEmpty());
            assertFalse(death.getMainInventory().get(i).has(GravestoneCurios.WORN_SLOT.get()));
        }
        // The netherite already in the slot is not displaced by the stamped gold.
        assertEquals(Items.NETHERITE_INGOT, rings.getStacks().getStackInSlot(0).getItem());
    }
}
