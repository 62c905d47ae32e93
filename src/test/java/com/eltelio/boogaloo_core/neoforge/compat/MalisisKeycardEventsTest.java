/*
 * Tests that a main-hand right click with a keycard or keycard holder on an `AccessControlledDoor`
 * block entity is handed to `DoorAccessHelper`. The test controls the result through
 * `cardUseResult`. A FAIL or SUCCESS result cancels the event with that result, while PASS, other
 * items, positions without a door and the off hand leave the click uncancelled. Each test places
 * its own `Door` block entity, and `cardUseResult` is reset after every test.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import com.eltelio.boogaloo_core.TestServer;
import dev.mostlyharmless.malisisdoorsreborn.access.AccessControlledDoor;
import dev.mostlyharmless.malisisdoorsreborn.access.DoorAccessHelper;
import dev.mostlyharmless.malisisdoorsreborn.access.DoorAccessLevel;
import net.geforcemods.securitycraft.SCContent;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.StandInServer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MalisisKeycardEventsTest {
    private static StandInServer server;

    @BeforeAll
    static void start() {
        server = TestServer.start(Set.of("malisisdoorsreborn", "securitycraft"));
    }

    @AfterEach
    void reset() {
        // `cardUseResult` is static and shared, so it is put back to PASS after each test; a
        // SUCCESS or FAIL from one test must not leak into the next.
        DoorAccessHelper.cardUseResult = InteractionResult.PASS;
    }

    /**
     * Puts the stack in the server player's given hand, then posts a right click on the block's
     * center from above and returns the event once the bus has handled it.
     */
    private static PlayerInteractEvent.RightClickBlock use(ItemStack stack, InteractionHand hand, BlockPos pos) {
        server.player.setItemInHand(hand, stack);
        return NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(server.player, hand, pos,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false)));
    }

    /**
     * Places a `Door` block entity at (x, 64, 0); each test passes its own x so the doors never
     * share a position.
     */
    private static BlockPos door(int x) {
        BlockPos pos = new BlockPos(x, 64, 0);
        server.overworld().setBlockEntity(new Door(pos));
        return pos;
    }

    // CMP-33 (keycard half)
    @Test
    void keycardOnAccessControlledDoor() {
        BlockPos pos = door(0);
        DoorAccessHelper.cardUseResult = InteractionResult.FAIL;
        PlayerInteractEvent.RightClickBlock event = use(new ItemStack(SCContent.KEYCARD_LVL_1.get()), InteractionHand.MAIN_HAND, pos);
        assertTrue(event.isCanceled());
        // A FAIL result both cancels the click and becomes its cancellation result.
        assertEquals(InteractionResult.FAIL, event.getCancellationResult());
        DoorAccessHelper.cardUseResult = InteractionResult.SUCCESS;
        // The keycard holder takes the same path as a keycard and cancels the click when the
        // result is SUCCESS.
        assertTrue(use(new ItemStack(SCContent.KEYCARD_HOLDER.get()), InteractionHand.MAIN_HAND, pos).isCanceled(), "a holder counts too");
    }

    @Test
    void passOtherItemsOtherBlocksAndTheOffHandLeaveTheClick() {
        BlockPos pos = door(2);
        // `cardUseResult` is still PASS from the reset, so the keycard click goes through
        // uncancelled.
        assertFalse(use(new ItemStack(SCContent.KEYCARD_LVL_1.get()), InteractionHand.MAIN_HAND, pos).isCanceled(), "PASS");
        DoorAccessHelper.cardUseResult = InteractionResult.SUCCESS;
        assertFalse(use(new ItemStack(Items.STICK), InteractionHand.MAIN_HAND, pos).isCanceled(), "not a card");
        // No door was placed at (4, 64, 0), so even a keycard with a SUCCESS result leaves the
        // click alone.
        assertFalse(use(new ItemStack(SCContent.KEYCARD_LVL_1.get()), InteractionHand.MAIN_HAND, new BlockPos(4, 64, 0)).isCanceled(),
                "no door");
        // The off hand is ignored, even with a keycard on the door.
        assertFalse(use(new ItemStack(SCContent.KEYCARD_LVL_1.get()), InteractionHand.OFF_HAND, pos).isCanceled(), "off hand");
    }

    /**
     * A minimal door block entity for the glue to find: it reports an access level that starts at
     * `LEVEL_1` and can be changed.
     */
    private static final class Door extends BlockEntity implements AccessControlledDoor {
        private DoorAccessLevel level = DoorAccessLevel.LEVEL_1;

        Door(BlockPos pos) {
            super(null, pos, Blocks.STONE.defaultBlockState());
        }

        @Override
        public DoorAccessLevel getAccessLevel() {
            return level;
        }

        @Override
        public void setAccessLevel(DoorAccessLevel level) {
            this.level = level;
        }
    }
}
