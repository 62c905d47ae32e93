/*
 * Tests the right-click handler that lets a sneaking player use the wrench from the "oritech"
 * namespace on a block implementing HbmScrewdriverDoorTarget as if it were a screwdriver. The
 * class boots one test server with two mod ids loaded, looks up the wrench item and registers its
 * own Target block once for every test. Each test places blocks along x at height 64 and posts a
 * RightClickBlock event through the NeoForge bus. It then reads the event's cancellation and the
 * SCREWED list that Target fills. SCREWED, the player and the registered block are static and
 * shared, so reset() clears the list and restores sneaking before each test.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import com.eltelio.boogaloo_core.TestServer;
import dev.mostlyharmless.malisisdoorsreborn.hbm.block.HbmScrewdriverDoorTarget;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.StandInServer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MalisisWrenchEventsTest {
    /**
     * Positions handed to Target.useScrewdriver, in call order. It is the only sign that the
     * handler reached the block, so tests assert on it after posting events.
     */
    private static final List<BlockPos> SCREWED = new ArrayList<>();
    private static StandInServer server;
    private static Item wrench;
    private static Block target;

    @BeforeAll
    static void start() {
        server = TestServer.start(Set.of("malisisdoorsreborn", "oritech"));
        wrench = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("oritech", "wrench"));
        // Registered once per class run under a fixed id, which is why this sits in the BeforeAll
        // setup and not in a per-test one.
        target = Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.fromNamespaceAndPath("malisisdoorsreborn", "test_door"),
                new Target());
    }

    @BeforeEach
    void reset() {
        SCREWED.clear();
        // One test turns sneaking off, so restoring it here keeps the result independent of test
        // order.
        server.player.setShiftKeyDown(true);
    }

    /**
     * The event carries only the hand, so the stack is put into that hand before posting. post
     * returns the same event, and callers read its cancellation from it. The hit is the block's
     * centre on its top face.
     */
    private static PlayerInteractEvent.RightClickBlock use(ItemStack stack, InteractionHand hand, BlockPos pos) {
        server.player.setItemInHand(hand, stack);
        return NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(server.player, hand, pos,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false)));
    }

    /**
     * Every block sits at y 64 and z 0, with a distinct x per use, so the blocks placed by
     * different tests never overwrite each other.
     */
    private static BlockPos place(int x, Block block) {
        BlockPos pos = new BlockPos(x, 64, 0);
        server.overworld().setBlockAndUpdate(pos, block.defaultBlockState());
        return pos;
    }

    // CMP-33 (wrench half)
    @Test
    void sneakWrenchOnScrewdriverTarget() {
        BlockPos pos = place(0, target);
        PlayerInteractEvent.RightClickBlock event = use(new ItemStack(wrench), InteractionHand.MAIN_HAND, pos);
        assertTrue(event.isCanceled());
        // The result is CONSUME even though Target returns SUCCESS, so the handler sets its own
        // cancellation result rather than passing the block's through.
        assertEquals(InteractionResult.CONSUME, event.getCancellationResult());
        assertEquals(List.of(pos), SCREWED);
    }

    @Test
    void onlyASneakingMainHandWrenchOnATarget() {
        BlockPos pos = place(2, target);
        assertFalse(use(new ItemStack(Items.STICK), InteractionHand.MAIN_HAND, pos).isCanceled(), "not the wrench");
        // After the stick check the main hand holds the stick, so only the off-hand wrench could
        // match, and it is refused.
        assertFalse(use(new ItemStack(wrench), InteractionHand.OFF_HAND, pos).isCanceled(), "off hand");
        // Clears the wrench left in the off hand so it cannot affect the checks that follow.
        server.player.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
        // Stone at x 4 does not implement the target interface, so even a correct sneaking
        // main-hand wrench passes through.
        assertFalse(use(new ItemStack(wrench), InteractionHand.MAIN_HAND, place(4, Blocks.STONE)).isCanceled(), "not a target");
        server.player.setShiftKeyDown(false);
        assertFalse(use(new ItemStack(wrench), InteractionHand.MAIN_HAND, pos).isCanceled(), "not sneaking");
        // None of the four refused cases may have reached useScrewdriver.
        assertTrue(SCREWED.isEmpty());
    }

    /**
     * Minimal target block that records each screwdriver use in SCREWED instead of acting, and
     * reports SUCCESS.
     */
    private static final class Target extends Block implements HbmScrewdriverDoorTarget {
        Target() {
            super(BlockBehaviour.Properties.of());
        }

        @Override
        public InteractionResult useScrewdriver(Level level, BlockPos pos, BlockState state, Player player) {
            SCREWED.add(pos);
            return InteractionResult.SUCCESS;
        }
    }
}
