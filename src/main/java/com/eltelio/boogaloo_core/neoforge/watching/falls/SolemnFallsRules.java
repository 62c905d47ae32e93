package com.eltelio.boogaloo_core.neoforge.watching.falls;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrownEnderpearl;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.NeoForgeMod;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.EntityMobGriefingEvent;
import net.neoforged.neoforge.event.entity.EntityTeleportEvent;
import net.neoforged.neoforge.event.entity.EntityTravelToDimensionEvent;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * The rules of the dungeon, enforced as server events: no breaking or placing blocks, no griefing or
 * explosions, no banned items, buckets or lighters, no pearls or chorus fruit, no flight, and no
 * entering except through {@link #allowEntry}. Creative and spectator players are exempt.
 */
@EventBusSubscriber(modid = "boogaloo_core")
public final class SolemnFallsRules {
    /** Items refused inside the dungeon. */
    public static final TagKey<Item> BANNED = TagKey.create(Registries.ITEM,
            ResourceLocation.fromNamespaceAndPath("boogaloo_core", "solemn_falls_banned"));

    /** Attribute modifier that takes creative flight away while inside the dungeon. */
    private static final ResourceLocation NO_FLIGHT =
            ResourceLocation.fromNamespaceAndPath("boogaloo_core", "solemn_falls_no_flight");

    /** A run's number, stamped on its entities; one loaded with another run's number is dropped. */
    private static final String RUN_TAG = "boogaloo_core_falls_run";

    /** True only inside {@link #allowEntry}, so that teleport into the dimension is let through. */
    private static boolean entering;

    private SolemnFallsRules() {
    }

    /** Run a teleport into the dungeon with the refusal lifted. */
    public static void allowEntry(Runnable teleport) {
        // A static flag rather than per call. The check in travel sees it only while the teleport
        // runs synchronously inside run().
        entering = true;
        try {
            teleport.run();
        } finally {
            // Cleared in finally, so a teleport that throws cannot leave entry open.
            entering = false;
        }
    }

    private static boolean inFalls(Level level) {
        return level != null && level.dimension().equals(SolemnFalls.DIMENSION);
    }

    private static boolean exempt(Player player) {
        return player.isCreative() || player.isSpectator();
    }

    private static void refuse(Player player) {
        player.displayClientMessage(Component.translatable("boogaloo_core.solemn_falls.refused"), true);
    }

    // --- the world's blocks ---

    @SubscribeEvent
    public static void breakBlock(BlockEvent.BreakEvent event) {
        // Exemption is checked against the player in the event, so breaking by non-exempt players
        // is always cancelled.
        if (event.getLevel() instanceof Level level && inFalls(level) && !exempt(event.getPlayer())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void placeBlock(BlockEvent.EntityPlaceEvent event) {
        if (!(event.getLevel() instanceof Level level) || !inFalls(level)) return;
        if (event.getEntity() instanceof Player player && exempt(player)) return;
        // Fire may only be placed at the shrine fire position.
        if (level instanceof ServerLevel serverLevel
                && event.getPlacedBlock().is(BlockTags.FIRE)
                && event.getPos().equals(SolemnFallsLayout.get(serverLevel.getServer()).shrineFire())) {
            return;
        }
        event.setCanceled(true);
    }

    /** Mobs can't grief inside the dungeon. */
    @SubscribeEvent
    public static void grief(EntityMobGriefingEvent event) {
        if (inFalls(event.getEntity().level())) event.setCanGrief(false);
    }

    /** Farmland can't be trampled. */
    @SubscribeEvent
    public static void trample(BlockEvent.FarmlandTrampleEvent event) {
        if (event.getLevel() instanceof Level level && inFalls(level)) event.setCanceled(true);
    }

    @SubscribeEvent
    public static void explode(ExplosionEvent.Detonate event) {
        // Only block damage is cleared. The explosion still happens and still affects entities.
        if (inFalls(event.getLevel())) event.getAffectedBlocks().clear();
    }

    // --- the arsenal ---

    @SubscribeEvent
    public static void useItem(PlayerInteractEvent.RightClickItem event) {
        if (!inFalls(event.getLevel()) || exempt(event.getEntity())) return;
        if (banned(event.getItemStack())) {
            event.setCanceled(true);
            refuse(event.getEntity());
        }
    }

    @SubscribeEvent
    public static void useOnBlock(PlayerInteractEvent.RightClickBlock event) {
        if (!inFalls(event.getLevel()) || exempt(event.getEntity())) return;
        ItemStack stack = event.getItemStack();

        // Before anything can eat the click: an unset layout keypad gets its code.
        if (event.getLevel() instanceof ServerLevel level
                && SolemnFallsKeypads.clicked(level, event.getPos())) {
            event.setCanceled(true);
            return;
        }

        // A lighter is allowed on the block under the shrine fire; the client side is left alone.
        boolean lighter = stack.is(Items.FLINT_AND_STEEL) || stack.is(Items.FIRE_CHARGE);
        if (lighter) {
            // On the client the lighter click is returned untouched rather than cancelled. The
            // server alone decides.
            if (!(event.getLevel() instanceof ServerLevel serverLevel)) return;
            if (event.getPos().equals(SolemnFallsLayout.get(serverLevel.getServer()).shrineFire().below())) {
                return;
            }
        }
        // A lighter that is not on the shrine fire's base block falls through to here and is
        // cancelled. Only banned items show the refusal message.
        if (lighter || banned(stack) || stack.getItem() instanceof BucketItem) {
            event.setCanceled(true);
            if (banned(stack)) refuse(event.getEntity());
        }
    }

    private static boolean banned(ItemStack stack) {
        return stack.is(BANNED);
    }

    // --- movement ---

    /** On the second floor, falls ending less than 28 blocks above its base are cancelled. */
    @SubscribeEvent
    public static void treeFall(LivingFallEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || !inFalls(player.level())) return;
        SolemnFallsLayout layout = SolemnFallsLayout.get(player.server);
        if (layout.floorAt(player.getY()) != 1) return;
        // Both floorAt and this threshold use the player's current Y. For example, with base 64,
        // any fall landing below Y 92 is cancelled.
        if (player.getY() < layout.floors().get(1).baseY() + FallsHints.TREE_LAYER_HEIGHT) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void pearl(EntityTeleportEvent.EnderPearl event) {
        if (inFalls(event.getEntity().level())) event.setCanceled(true);
    }

    @SubscribeEvent
    public static void chorus(EntityTeleportEvent.ChorusFruit event) {
        if (inFalls(event.getEntity().level())) event.setCanceled(true);
    }

    // --- the door in ---

    /**
     * Keeps out item drops during a rebuild, non-player entities from another run, thrown ender pearls
     * and any entity from the tempad namespace.
     */
    @SubscribeEvent
    public static void join(EntityJoinLevelEvent event) {
        if (!inFalls(event.getLevel())) return;
        Entity entity = event.getEntity();
        if (entity instanceof ItemEntity && SolemnFallsArena.rebuilding()) {
            // No item drops while the arena is being rebuilt.
            event.setCanceled(true);
            return;
        }
        // Players are never refused here and are never stamped with a run.
        if (entity instanceof Player) return;

        if (event.getLevel() instanceof ServerLevel level) {
            int run = SolemnFallsArena.get(level).run();
            if (event.loadedFromDisk()) {
                // An entity saved during another run doesn't belong to this one.
                if (entity.getPersistentData().getInt(RUN_TAG) != run) {
                    event.setCanceled(true);
                    return;
                }
            } else {
                // Newly spawned entities are stamped, so they survive later reloads within the
                // same run.
                entity.getPersistentData().putInt(RUN_TAG, run);
            }
        }

        if (entity instanceof ThrownEnderpearl
                || BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType())
                        .getNamespace().equals("tempad")) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void travel(EntityTravelToDimensionEvent event) {
        // While entering is set, travel into the dimension is let through for everyone.
        if (!event.getDimension().equals(SolemnFalls.DIMENSION) || entering) return;
        // Outside allowEntry only exempt players and operators may travel in.
        if (event.getEntity() instanceof ServerPlayer player && !exempt(player) && !player.hasPermissions(2)) {
            event.setCanceled(true);
        }
    }

    // --- flight, however worn ---

    /** Strip creative flight, ability flight and elytra flight while in the dungeon. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void noFlight(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        AttributeInstance flight = player.getAttribute(NeoForgeMod.CREATIVE_FLIGHT);

        if (inFalls(player.level()) && !exempt(player)) {
            if (flight != null && !flight.hasModifier(NO_FLIGHT)) {
                // A transient modifier of -1000 added to the value pushes the attribute well below
                // any value that grants flight. Being transient, it is not saved.
                flight.addTransientModifier(new AttributeModifier(
                        NO_FLIGHT, -1000.0, AttributeModifier.Operation.ADD_VALUE));
            }
            // Abilities are only rewritten and resent when something is actually set, which avoids
            // sending an update every tick.
            if (player.getAbilities().mayfly || player.getAbilities().flying) {
                player.getAbilities().mayfly = false;
                player.getAbilities().flying = false;
                player.onUpdateAbilities();
            }
            if (player.isFallFlying()) player.stopFallFlying();
        } else if (flight != null && flight.hasModifier(NO_FLIGHT)) {
            flight.removeModifier(NO_FLIGHT);
        }
    }

    @SubscribeEvent
    public static void left(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (!event.getFrom().equals(SolemnFalls.DIMENSION)) return;
        // Leaving the dungeon gives flight back.
        AttributeInstance flight = event.getEntity().getAttribute(NeoForgeMod.CREATIVE_FLIGHT);
        if (flight != null) flight.removeModifier(NO_FLIGHT);
    }
}
