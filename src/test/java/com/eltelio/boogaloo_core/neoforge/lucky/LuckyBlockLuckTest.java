/*
 * Checks the right-click handler that lets a held item raise or lower a Lucky Block's luck. Setup
 * installs a new Lucky Block manager whose lucky container gives apples +20 and rotten flesh -20.
 * Each case places the block with a chosen LUCK value, puts the item in the main hand and posts a
 * RightClickBlock event. The event's cancel flag, the block's new LUCK property and the stack's
 * count together show what the handler did.
 */
package com.eltelio.boogaloo_core.neoforge.lucky;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eltelio.boogaloo_core.TestServer;

import dev.creoii.luckyblock.LuckyBlockContainer;
import dev.creoii.luckyblock.LuckyBlockManager;
import dev.creoii.luckyblock.LuckyBlockMod;
import dev.creoii.luckyblock.block.LuckyBlock;

import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.StandInServer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LuckyBlockLuckTest {
    private static StandInServer server;
    private static LuckyBlock lucky;

    @BeforeAll
    static void start() {
        server = TestServer.start(Set.of("lucky"));
        // Lucky Block's own block and its "lucky" container with the item-luck table.
        lucky = (LuckyBlock) BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath("lucky", "lucky_block"));
        // The new manager is installed after the server starts, so this table is the one in place
        // when the clicks are posted.
        LuckyBlockMod.luckyBlockManager = new LuckyBlockManager();
        LuckyBlockMod.luckyBlockManager.getContainers().put("lucky", new LuckyBlockContainer("lucky",
                Map.of(Items.APPLE, 20, Items.ROTTEN_FLESH, -20)));
    }

    private static PlayerInteractEvent.RightClickBlock click(BlockPos pos, ItemStack held, int luck) {
        ServerPlayer player = server.player;
        // Flag 3 both updates neighbours and sends the change to clients, the usual setBlock
        // flags.
        server.overworld().setBlock(pos, lucky.defaultBlockState().setValue(LuckyBlock.LUCK, luck), 3);
        player.setItemInHand(InteractionHand.MAIN_HAND, held);
        // post returns the event, so callers read isCanceled straight off it.
        return NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, pos,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false)));
    }

    private static int luck(BlockPos pos) {
        return server.overworld().getBlockState(pos).getValue(LuckyBlock.LUCK);
    }

    // LUK-1
    @Test
    void itemsChangeABlocksLuck() {
        BlockPos pos = new BlockPos(10, 64, 10);
        ItemStack apples = new ItemStack(Items.APPLE, 3);
        PlayerInteractEvent.RightClickBlock event = click(pos, apples, 190);
        assertTrue(event.isCanceled());
        // 190 + 20 = 210 would pass 200, yet the result is 200, so the raise is capped there; one
        // apple is still used, 3 down to 2.
        assertEquals(200, luck(pos));
        assertEquals(2, apples.getCount());
    }

    @Test
    void atALimitUnknownItemOrSneakingNothingIsUsed() {
        // Already at 0: lowering is clamped to 0, the item stays and the click is still taken.
        BlockPos low = new BlockPos(12, 64, 10);
        ItemStack flesh = new ItemStack(Items.ROTTEN_FLESH, 2);
        assertTrue(click(low, flesh, 0).isCanceled());
        assertEquals(0, luck(low));
        assertEquals(2, flesh.getCount());
        // An item with no luck value leaves the click alone.
        BlockPos plain = new BlockPos(14, 64, 10);
        ItemStack stick = new ItemStack(Items.STICK, 1);
        // The stick has no entry in the table, so the event stays uncancelled and LUCK keeps its
        // 100.
        assertFalse(click(plain, stick, 100).isCanceled());
        assertEquals(100, luck(plain));
        // Sneaking bypasses the change.
        server.player.setShiftKeyDown(true);
        try {
            BlockPos sneak = new BlockPos(16, 64, 10);
            ItemStack apples = new ItemStack(Items.APPLE, 1);
            assertFalse(click(sneak, apples, 100).isCanceled());
            assertEquals(100, luck(sneak));
            assertEquals(1, apples.getCount());
        } finally {
            // Reset in finally, so a failed assertion cannot leave the shared player sneaking for
            // the clicks that follow.
            server.player.setShiftKeyDown(false);
        }
        // Lowering works the other way: 100 - 20 = 80.
        BlockPos down = new BlockPos(18, 64, 10);
        click(down, new ItemStack(Items.ROTTEN_FLESH, 1), 100);
        assertEquals(80, luck(down));
    }
}
