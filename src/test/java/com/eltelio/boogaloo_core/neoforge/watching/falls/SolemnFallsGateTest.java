/*
 * Checks the toll gate in the Falls, which is built on SecurityCraft's inventory scanner.
 * SolemnFallsGate.scan returns TRUE to let an entity through, FALSE to refuse it, or null to leave
 * the decision to the scanner. The items in the scanner's contents are the toll, and one of each
 * is taken once per run. The helpers place a scanner block entity with the wanted items, join a
 * player carrying three of each item, and count an item across every slot. Restoring the arena
 * starts a new run, after which the toll is charged again.
 */
package com.eltelio.boogaloo_core.neoforge.watching.falls;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eltelio.boogaloo_core.TestServer;

import java.util.Set;

import net.geforcemods.securitycraft.blockentities.InventoryScannerBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SolemnFallsGateTest extends FallsSetup {
    @BeforeAll
    static void start() {
        // The server starts with the securitycraft mod, which provides the scanner block entity
        // used here.
        startFalls(TestServer.start(Set.of("securitycraft")));
    }

    private static InventoryScannerBlockEntity scanner(ServerLevel level, BlockPos pos, Item... wanted) {
        // The first slots hold one of each wanted item, in order; a call with no items leaves the
        // contents empty. The block entity is put straight into the level at pos, on a stone
        // state.
        InventoryScannerBlockEntity scanner = new InventoryScannerBlockEntity(pos, Blocks.STONE.defaultBlockState());
        for (int i = 0; i < wanted.length; i++) {
            scanner.getContents().set(i, new ItemStack(wanted[i]));
        }
        level.setBlockEntity(scanner);
        return scanner;
    }

    private static ServerPlayer player(String name, Item... carried) {
        // Every player joins the Falls at 40, 1, 40.
        ServerPlayer player = TestServer.join(name, falls, 40, 1, 40, 0);
        for (Item item : carried) {
            // Three of each item, so paying one toll leaves two.
            player.getInventory().add(new ItemStack(item, 3));
        }
        return player;
    }

    private static int count(ServerPlayer player, Item item) {
        int count = 0;
        // Adds up every slot, since the item could sit in more than one stack.
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            if (player.getInventory().getItem(slot).is(item)) {
                count += player.getInventory().getItem(slot).getCount();
            }
        }
        return count;
    }

    // FAL-9
    @Test
    void scannerTollGates() {
        InventoryScannerBlockEntity gate = scanner(falls, new BlockPos(30, 1, 30), Items.DIAMOND, Items.EMERALD);
        ServerPlayer payer = player("Payer", Items.DIAMOND, Items.EMERALD);

        // Passing takes one diamond and one emerald, leaving two of each.
        assertTrue(SolemnFallsGate.scan(payer, gate));
        assertEquals(2, count(payer, Items.DIAMOND));
        assertEquals(2, count(payer, Items.EMERALD));
    }

    @Test
    void paidOncePerRun_missingItemsRefusedWithAThrottledMessage() {
        InventoryScannerBlockEntity gate = scanner(falls, new BlockPos(31, 1, 30), Items.DIAMOND, Items.EMERALD);
        ServerPlayer payer = player("Payer2", Items.DIAMOND, Items.EMERALD);
        assertTrue(SolemnFallsGate.scan(payer, gate));
        // A second scan in the same run lets the payer through without charging, so two diamonds
        // remain.
        assertTrue(SolemnFallsGate.scan(payer, gate));
        assertEquals(2, count(payer, Items.DIAMOND));
        // A new run charges again.
        SolemnFallsArena.get(falls).restore(falls);
        // After the restore the toll is taken again, and diamonds drop to one.
        assertTrue(SolemnFallsGate.scan(payer, gate));
        assertEquals(1, count(payer, Items.DIAMOND));

        ServerPlayer poor = player("Poor", Items.DIAMOND);
        int before = poor.receivedMessages.size();
        // Without the emerald, the poor player is refused twice but gets only one message, built
        // with the arguments 1 and 2. Nothing is taken from them.
        assertFalse(SolemnFallsGate.scan(poor, gate));
        assertFalse(SolemnFallsGate.scan(poor, gate));
        assertEquals(before + 1, poor.receivedMessages.size());
        assertEquals(Component.translatable("boogaloo_core.solemn_falls.gate_missing", 1, 2).getString(),
                poor.receivedMessages.get(before).getString());
        assertEquals(3, count(poor, Items.DIAMOND));
        // After 60 ticks the message throttle has run out, so a third refusal sends a second
        // message.
        server.tick(60);
        assertFalse(SolemnFallsGate.scan(poor, gate));
        assertEquals(before + 2, poor.receivedMessages.size());
    }

    @Test
    void creativeOtherDimensionsAndEmptyScannersAreLeftToTheScanner_mobsRefused() {
        InventoryScannerBlockEntity gate = scanner(falls, new BlockPos(32, 1, 30), Items.DIAMOND);
        ServerPlayer builder = player("Builder");
        builder.setGameMode(GameType.CREATIVE);
        // A creative player is left to the scanner, while a zombie is refused outright.
        assertNull(SolemnFallsGate.scan(builder, gate));
        assertEquals(Boolean.FALSE, SolemnFallsGate.scan(new Zombie(EntityType.ZOMBIE, falls), gate));

        ServerPlayer walker = player("Walker", Items.DIAMOND);
        // A scanner with empty contents and a scanner in the overworld both return null, and the
        // walker keeps all three diamonds.
        assertNull(SolemnFallsGate.scan(walker, scanner(falls, new BlockPos(33, 1, 30))));
        assertNull(SolemnFallsGate.scan(walker, scanner(server.overworld(), new BlockPos(32, 1, 30), Items.DIAMOND)));
        assertEquals(3, count(walker, Items.DIAMOND));
    }
}
