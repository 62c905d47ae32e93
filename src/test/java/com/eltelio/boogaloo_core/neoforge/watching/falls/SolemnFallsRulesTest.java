/*
 * Checks the rules the Falls level enforces by posting NeoForge events on the event bus and
 * reading whether they come back cancelled. The rules cover breaking and placing blocks, trampling
 * farmland, right-clicks with items or on blocks, travel into the dimension, chorus fruit
 * teleports, entities joining the level, flight and falls. Survival players inside the Falls are
 * held back, while creative players and events outside the Falls pass in the cases checked. Travel
 * into the dimension is only let through inside a SolemnFallsRules.allowEntry callback or for an
 * operator. Each joining entity is checked against the arena's current run number.
 */
package com.eltelio.boogaloo_core.neoforge.watching.falls;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eltelio.boogaloo_core.TestServer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.NeoForgeMod;
import net.neoforged.neoforge.common.util.BlockSnapshot;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.EntityTeleportEvent;
import net.neoforged.neoforge.event.entity.EntityTravelToDimensionEvent;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SolemnFallsRulesTest extends FallsSetup {
    /**
     * Id of the attribute modifier on creative flight that is applied inside the Falls.
     */
    private static final ResourceLocation NO_FLIGHT = ResourceLocation.fromNamespaceAndPath("boogaloo_core", "solemn_falls_no_flight");

    @BeforeAll
    static void start() {
        startFalls(TestServer.start());
    }

    private static ServerPlayer player(String name, ServerLevel level, double y) {
        return TestServer.join(name, level, 40, y, 40, 0);
    }

    private static boolean cancelled(Object event) {
        // The cast throws for an event that is not cancellable, so only cancellable events may be
        // passed in.
        NeoForge.EVENT_BUS.post((net.neoforged.bus.api.Event) event);
        return ((ICancellableEvent) event).isCanceled();
    }

    private static boolean broken(Level level, ServerPlayer player) {
        // Always breaks stone at 40, 1, 40; only the level and the player change.
        return cancelled(new BlockEvent.BreakEvent(level, new BlockPos(40, 1, 40), Blocks.STONE.defaultBlockState(), player));
    }

    private static boolean placed(ServerPlayer player, BlockPos pos, Block block) {
        // The block is set before the snapshot is taken, so the snapshot records it at pos. The
        // event's placed-against state is stone.
        player.serverLevel().setBlock(pos, block.defaultBlockState(), Block.UPDATE_ALL);
        return cancelled(new BlockEvent.EntityPlaceEvent(BlockSnapshot.create(player.level().dimension(), player.level(), pos),
                Blocks.STONE.defaultBlockState(), player));
    }

    private static boolean clickedBlock(ServerPlayer player, ItemStack stack, BlockPos pos) {
        // The event reads the item from the player's hand, so the stack must be put there first.
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return cancelled(new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, pos,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false)));
    }

    // FAL-4
    @Test
    void noBuildingOrGriefing() {
        ServerPlayer miner = player("Miner", falls, 1);
        // A survival player breaking a block in the Falls is cancelled.
        assertTrue(broken(falls, miner));
    }

    @Test
    void creativeAndOtherDimensionsMayBuild_onlyShrineFireMayBePlaced() {
        ServerPlayer miner = player("Miner2", falls, 1);
        ServerPlayer outside = player("Outside", server.overworld(), 64);
        // Outside the Falls, breaking passes.
        assertFalse(broken(server.overworld(), outside));
        // Stone and ordinary fire are refused; only fire at the layout's shrine spot is accepted.
        assertTrue(placed(miner, new BlockPos(40, 2, 40), Blocks.STONE));
        assertTrue(placed(miner, new BlockPos(41, 2, 40), Blocks.FIRE));
        assertFalse(placed(miner, layout.shrineFire(), Blocks.FIRE));
        // The shrine fire is cleared so other tests do not find it lit.
        falls.setBlock(layout.shrineFire(), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        // Trampling farmland is cancelled too, here with a fall distance of 2.
        assertTrue(cancelled(new BlockEvent.FarmlandTrampleEvent(falls, new BlockPos(40, 1, 40), Blocks.STONE.defaultBlockState(), 2.0F, miner)));

        miner.setGameMode(GameType.CREATIVE);
        // In creative, breaking and placing in the Falls both pass.
        assertFalse(broken(falls, miner));
        assertFalse(placed(miner, new BlockPos(42, 2, 40), Blocks.STONE));
    }

    // FAL-5
    @Test
    void itemTeleportEntryRules() {
        ServerPlayer thrower = player("Thrower", falls, 1);
        thrower.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.ENDER_PEARL));
        int before = thrower.receivedMessages.size();

        // A right-click with an ender pearl is refused, and the player receives the refused
        // message.
        assertTrue(cancelled(new PlayerInteractEvent.RightClickItem(thrower, InteractionHand.MAIN_HAND)));
        assertEquals(Component.translatable("boogaloo_core.solemn_falls.refused").getString(),
                thrower.receivedMessages.get(before).getString());
    }

    @Test
    void lightersOnlyAtTheShrine_bucketsRefused_allowedItemsPass() {
        ServerPlayer lighter = player("Lighter", falls, 1);
        // Flint and steel is only allowed on the block under the shrine fire spot. Elsewhere flint
        // and steel and fire charges are cancelled, while a diamond passes both as a block click
        // and as an item click.
        assertFalse(clickedBlock(lighter, new ItemStack(Items.FLINT_AND_STEEL), layout.shrineFire().below()));
        assertTrue(clickedBlock(lighter, new ItemStack(Items.FLINT_AND_STEEL), new BlockPos(40, 0, 40)));
        assertTrue(clickedBlock(lighter, new ItemStack(Items.FIRE_CHARGE), new BlockPos(40, 0, 40)));
        assertFalse(clickedBlock(lighter, new ItemStack(Items.DIAMOND), new BlockPos(40, 0, 40)));
        lighter.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.DIAMOND));
        assertFalse(cancelled(new PlayerInteractEvent.RightClickItem(lighter, InteractionHand.MAIN_HAND)));

        // The same pearl outside the Falls, or in creative, is let through.
        ServerPlayer outside = player("Outside2", server.overworld(), 64);
        outside.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.ENDER_PEARL));
        assertFalse(cancelled(new PlayerInteractEvent.RightClickItem(outside, InteractionHand.MAIN_HAND)));
        lighter.setGameMode(GameType.CREATIVE);
        lighter.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.ENDER_PEARL));
        assertFalse(cancelled(new PlayerInteractEvent.RightClickItem(lighter, InteractionHand.MAIN_HAND)));
    }

    @Test
    void travelInOnlyThroughAllowEntry_noChorusHops_strayItemsAndOldRunEntitiesKeptOut() {
        ServerPlayer walker = player("Walker", server.overworld(), 64);
        // Travel into the Falls is refused outside allowEntry; travel to the Nether is not
        // affected.
        assertTrue(cancelled(new EntityTravelToDimensionEvent(walker, SolemnFalls.DIMENSION)));
        assertFalse(cancelled(new EntityTravelToDimensionEvent(walker, Level.NETHER)));
        boolean[] let = new boolean[1];
        // Inside the allowEntry callback the same event passes, and once the callback returns,
        // entry is refused again.
        SolemnFallsRules.allowEntry(() -> let[0] = !cancelled(new EntityTravelToDimensionEvent(walker, SolemnFalls.DIMENSION)));
        assertTrue(let[0]);
        assertTrue(cancelled(new EntityTravelToDimensionEvent(walker, SolemnFalls.DIMENSION)));
        // Operators may travel in.
        assertFalse(cancelled(new EntityTravelToDimensionEvent(server.player, SolemnFalls.DIMENSION)));
        // Chorus fruit teleports pass outside the Falls and are cancelled inside it.
        assertFalse(cancelled(new EntityTeleportEvent.ChorusFruit(walker, 0, 64, 0)));
        ServerPlayer eater = player("Eater", falls, 1);
        assertTrue(cancelled(new EntityTeleportEvent.ChorusFruit(eater, 40, 1, 45)));

        // A mob saved during another run is refused; a new one is stamped with this run and accepted.
        Zombie fresh = new Zombie(EntityType.ZOMBIE, falls);
        // A fresh zombie passes both a normal join and a join loaded from disk (the third
        // argument). It is stamped during the first join, so the reload matches the current run.
        assertFalse(cancelled(new EntityJoinLevelEvent(fresh, falls)));
        assertFalse(cancelled(new EntityJoinLevelEvent(fresh, falls, true)));
        Zombie stale = new Zombie(EntityType.ZOMBIE, falls);
        // A run number 7 past the arena's current run, stored under boogaloo_core_falls_run, gets
        // a loaded join cancelled.
        stale.getPersistentData().putInt("boogaloo_core_falls_run", SolemnFallsArena.get(falls).run() + 7);
        assertTrue(cancelled(new EntityJoinLevelEvent(stale, falls, true)));

        // Item drops are refused while the arena is rebuilding.
        SolemnFallsArena.get(falls).rebuild(falls);
        ItemEntity drop = new ItemEntity(EntityType.ITEM, falls);
        assertTrue(cancelled(new EntityJoinLevelEvent(drop, falls)));
        // After ten ticks item drops are accepted again.
        server.tick(10);
        assertFalse(cancelled(new EntityJoinLevelEvent(new ItemEntity(EntityType.ITEM, falls), falls)));
    }

    // FAL-6
    @Test
    void noFlyingFloorTwoFall() {
        ServerPlayer flyer = player("Flyer", falls, 1);
        // A single post-tick event in the Falls is enough to add the modifier.
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(flyer));

        AttributeInstance flight = flyer.getAttribute(NeoForgeMod.CREATIVE_FLIGHT);
        assertTrue(flight.hasModifier(NO_FLIGHT));
        assertEquals(-1000.0, flight.getModifier(NO_FLIGHT).amount());
    }

    @Test
    void flightReturnsOutside_abilitiesStripped_fallsBelowTheTreeLayerOfFloorTwoCancelled() {
        ServerPlayer flyer = player("Flyer2", falls, 1);
        flyer.getAbilities().mayfly = true;
        flyer.getAbilities().flying = true;
        // A post-tick in the Falls clears both mayfly and flying. After the player teleports to
        // the overworld, the next tick removes the no-flight modifier.
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(flyer));
        assertFalse(flyer.getAbilities().mayfly);
        assertFalse(flyer.getAbilities().flying);
        flyer.teleportTo(server.overworld(), 0, 64, 0, 0, 0);
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(flyer));
        assertFalse(flyer.getAttribute(NeoForgeMod.CREATIVE_FLIGHT).hasModifier(NO_FLIGHT));

        // Floor index 1 starts at y 32: landing below 60 is cancelled, above it or on floor 0 is not.
        int base = layout.floors().get(1).baseY();
        ServerPlayer faller = player("Faller", falls, base + 10);
        // base + 10 (42 when base is 32) is below the limit, so the fall is cancelled. base + 29
        // is above it, and at y 5 on floor 0 the fall goes ahead.
        assertTrue(cancelled(new LivingFallEvent(faller, 10.0F, 1.0F)));
        faller.teleportTo(40, base + 29, 40);
        assertFalse(cancelled(new LivingFallEvent(faller, 10.0F, 1.0F)));
        faller.teleportTo(40, 5, 40);
        assertFalse(cancelled(new LivingFallEvent(faller, 10.0F, 1.0F)));
    }
}
