/*
 * Event handlers that link Ice and Fire hoard dragons with the small dragons. Entity ticks send
 * hoard dragons to minion upkeep, entrapment capping and fear pulses, and send small dragons,
 * every 10 ticks, to forge feeding. Forge feeding keeps a per-dragon forge position in the shared
 * FORGES map between pulses. Other handlers limit what minions target and drop, rally tamed small
 * dragons against a hoard dragon that hurts their owner, heal small dragons fed flesh, and raise a
 * dragon egg's hatch boost through the BdaEggBoost interface.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import com.bda.common.block.entity.DragonEggBlockEntity;
import com.bda.common.entity.dragon.DeadlyNadderEntity;
import com.bda.common.entity.dragon.DragonEntity;
import com.bda.common.entity.dragon.DragonFearSystem;
import com.bda.common.entity.dragon.DragonLifeStage;
import com.bda.common.entity.dragon.DragonLifeStageHost;
import com.bda.common.entity.dragon.GronckleEntity;
import com.iafenvoy.iceandfire.data.DragonType;
import com.iafenvoy.iceandfire.entity.DragonBaseEntity;
import com.iafenvoy.iceandfire.item.block.entity.DragonForgeInputBlockEntity;
import com.iafenvoy.iceandfire.registry.IafDragonTypes;
import com.iafenvoy.iceandfire.util.DragonTypeProvider;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingExperienceDropEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * Interplay between Ice and Fire hoard dragons and the small dragons: minion handling, capped
 * entrapment, fear pulses, forge feeding by tamed small dragons, healing with dragon flesh and
 * boosting dragon eggs with fire dragon blood.
 */
public final class BdaHoardDragons {
    /**
     * No instances are made; every member is static and the handlers are registered as static
     * subscribers.
     */
    private BdaHoardDragons() {
    }

    /** Tag marking the nest minion dragon. */
    public static final String MINION_TAG = "boogaloo_red_death_nightmare";

    // Target stats the minion is held to.
    private static final double MINION_HEALTH = 350.0;
    private static final double MINION_ATTACK = 12.0;
    /**
     * Fixed modifier ids let cap remove the previous scaling before adding a new one, so each
     * attribute carries at most one modifier under each id.
     */
    private static final ResourceLocation MINION_HEALTH_MODIFIER = ResourceLocation.fromNamespaceAndPath(
            "boogaloo_core", "nightmare_minion_health");
    private static final ResourceLocation MINION_ATTACK_MODIFIER = ResourceLocation.fromNamespaceAndPath(
            "boogaloo_core", "nightmare_minion_attack");

    /**
     * The mob effect is looked up by this id on every hoard dragon tick; if the registry has no
     * such effect, entrapment handling is skipped.
     */
    private static final ResourceLocation ENTRAPMENT = ResourceLocation.fromNamespaceAndPath("bda", "entrapment");
    /**
     * Compared against the held item's registry key in onEggUse.
     */
    private static final ResourceLocation FIRE_BLOOD = ResourceLocation.fromNamespaceAndPath("iceandfire", "fire_dragon_blood");
    /** Items that heal a tamed small dragon when fed. */
    private static final Set<ResourceLocation> FLESH = Set.of(
            ResourceLocation.fromNamespaceAndPath("iceandfire", "fire_dragon_flesh"),
            ResourceLocation.fromNamespaceAndPath("iceandfire", "ice_dragon_flesh"),
            ResourceLocation.fromNamespaceAndPath("iceandfire", "lightning_dragon_flesh"));
    /** Longest the entrapment effect may hold a hoard dragon. */
    private static final int BOLA_CAP_TICKS = 50;

    /**
     * Wild hoard dragons at this dragon stage or higher send a fear pulse every 10 ticks.
     */
    private static final int FEAR_STAGE = 3;
    /** From this stage the dragon also scatters nearby wild small dragons. */
    private static final int APEX_STAGE = 4;
    /**
     * The box is the dragon's bounding box grown by 24 blocks on every side.
     */
    private static final double FLEE_RADIUS = 24.0;
    /** Range in which tamed small dragons defend their owner. */
    private static final double DEFEND_RADIUS = 32.0;

    /** Search radius for a matching dragon forge input. */
    private static final int FORGE_REACH = 10;
    /** Flame power fed to the forge each pulse. */
    private static final double FORGE_POWER_PER_PULSE = 0.125;
    /** Hatch boost added per vial of fire dragon blood. */
    private static final int EGG_BOOST_PER_BLOOD = 24000 / 10;
    /** Ceiling for the accumulated hatch boost. */
    private static final int EGG_BOOST_MAX = 3 * EGG_BOOST_PER_BLOOD;

    /**
     * Maps a small dragon's UUID to its cached forge input position. tickForge reads and writes
     * it, and drops the entry when the dragon stops qualifying or no forge is found.
     */
    private static final Map<UUID, BlockPos> FORGES = new HashMap<>();

    /**
     * Membership is decided only by MINION_TAG, so any entity given the tag is treated as a minion
     * by the target, drop and experience handlers.
     */
    public static boolean isMinion(Entity entity) {
        return entity.getTags().contains(MINION_TAG);
    }

    /** Tags the dragon as a minion and fixes it as a non-aging, standing adult. */
    public static void prepareMinion(DragonBaseEntity dragon) {
        dragon.addTag(MINION_TAG);
        dragon.setAgeInDays(80);
        dragon.setAgingDisabled(true);
        dragon.refreshDirtyAttributes();
        dragon.setInSittingPose(false);
    }

    /**
     * Scales max health and attack to the minion targets through cap, then clamps health to the
     * new maximum. During the first 40 ticks, health is filled to the maximum so a fresh minion
     * starts full.
     */
    public static void settleMinionStats(DragonBaseEntity dragon) {
        cap(dragon.getAttribute(Attributes.MAX_HEALTH), MINION_HEALTH_MODIFIER, MINION_HEALTH);
        cap(dragon.getAttribute(Attributes.ATTACK_DAMAGE), MINION_ATTACK_MODIFIER, MINION_ATTACK);
        if (dragon.getHealth() > dragon.getMaxHealth() || dragon.tickCount < 40) dragon.setHealth(dragon.getMaxHealth());
    }

    /**
     * Example: base max health 200 with the old modifier removed and wanted 350 gives a multiplier
     * of 350/200 - 1 = 0.75, and 200 * 1.75 = 350. A gap of 0.5 or less adds no modifier. A
     * current value of zero is skipped, which avoids dividing by zero.
     */
    private static void cap(AttributeInstance attribute, ResourceLocation id, double wanted) {
        if (attribute == null) return;
        // Measure without the old modifier, then scale the total to the wanted value.
        attribute.removeModifier(id);
        double current = attribute.getValue();
        if (current > 0 && Math.abs(current - wanted) > 0.5) {
            attribute.addPermanentModifier(new AttributeModifier(id, wanted / current - 1.0, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        }
    }

    @SubscribeEvent
    public static void onTick(EntityTickEvent.Post event) {
        Entity entity = event.getEntity();
        // Client levels are ignored, so all of this logic runs on the server only.
        if (!(entity.level() instanceof ServerLevel level)) return;
        if (entity instanceof DragonBaseEntity dragon) tickHoardDragon(level, dragon);
        else if (entity instanceof TamableAnimal small && isSmallDragon(small) && small.tickCount % 10 == 0) tickForge(level, small);
    }

    /**
     * Minion upkeep runs every 20 ticks, entrapment handling runs on every tick, and fear and
     * scattering run every 10 ticks.
     */
    private static void tickHoardDragon(ServerLevel level, DragonBaseEntity dragon) {
        if (!dragon.isAlive()) return;
        if (isMinion(dragon)) {
            // A minion for which isModelDead reports true is removed outright rather than kept in
            // the world.
            if (dragon.isModelDead()) {
                dragon.discard();
                return;
            }
            if (dragon.tickCount % 20 == 0) {
                settleMinionStats(dragon);
                dragon.setInSittingPose(false);
            }
        }
        // An entrapped dragon has its hold capped short and is kept grounded.
        Optional<Holder.Reference<MobEffect>> entrapment = BuiltInRegistries.MOB_EFFECT.getHolder(ENTRAPMENT);
        if (entrapment.isPresent() && dragon.hasEffect(entrapment.get())) {
            MobEffectInstance eff = dragon.getEffect(entrapment.get());
            // The effect is replaced rather than shortened, because its duration can't be lowered
            // in place. Holds longer than the cap, from any source and infinite ones too, are cut
            // to the cap of 50 ticks.
            if (eff.isInfiniteDuration() || eff.getDuration() > BOLA_CAP_TICKS) { dragon.removeEffect(entrapment.get()); dragon.addEffect(new MobEffectInstance(entrapment.get(), BOLA_CAP_TICKS, 0, false, false, false)); }
            dragon.setFlying(false);
            dragon.setHovering(false);
            dragon.getNavigation().stop();
            Vec3 motion = dragon.getDeltaMovement();
            // Horizontal speed drops to 20% and vertical speed is held at -0.4 or lower. For
            // example, a climb of 0.3 becomes -0.4, which pulls the dragon down.
            dragon.setDeltaMovement(motion.x * 0.2, Math.min(motion.y, -0.4), motion.z * 0.2);
        }
        // Everything below is throttled to every 10 ticks.
        if (dragon.tickCount % 10 != 0) return;
        // Wild dragons from the fear stage on send fear pulses; apex ones also scatter wild small dragons.
        if (!dragon.isTame() && !dragon.isModelDead() && dragon.getDragonStage() >= FEAR_STAGE) {
            DragonFearSystem.pulse(dragon);
            if (dragon.getDragonStage() < APEX_STAGE) return;
            AABB area = dragon.getBoundingBox().inflate(FLEE_RADIUS);
            // Only untamed, living small dragons inside the box are scattered.
            for (PathfinderMob small : level.getEntitiesOfClass(PathfinderMob.class, area,
                    mob -> isSmallDragon(mob) && !((TamableAnimal) mob).isTame() && mob.isAlive())) {
                // Asks for a random spot up to 16 blocks horizontally and 7 vertically away from
                // the hoard dragon. When none is found, that small dragon stays put.
                Vec3 away = DefaultRandomPos.getPosAway(small, 16, 7, dragon.position());
                if (away != null) small.getNavigation().moveTo(away.x, away.y, away.z, 1.4);
            }
            return;
        }
    }

    /**
     * Only DragonEntity and GronckleEntity instances count, so other tamable mobs are never
     * affected.
     */
    private static boolean isSmallDragon(Entity entity) {
        return entity instanceof DragonEntity || entity instanceof GronckleEntity;
    }

    /** Gronckles and nadders breathe fire, the others lightning. */
    private static DragonType element(Entity small) {
        return small instanceof GronckleEntity || small instanceof DeadlyNadderEntity ? IafDragonTypes.FIRE : IafDragonTypes.LIGHTNING;
    }

    /** Only broad-wing stage dragons work forges. */
    private static boolean adult(Entity small) {
        return small instanceof DragonLifeStageHost host && host.getDragonLifeStage() == DragonLifeStage.BROAD_WING;
    }

    // A seated, tamed adult small dragon breathes into a visible forge of its element nearby;
    // the found forge is cached per dragon and searched again every 100 ticks.
    private static void tickForge(ServerLevel level, TamableAnimal small) {
        // Any failing condition clears the cache entry, so the next qualifying pulse searches from
        // scratch.
        if (!small.isAlive() || !small.isTame() || !small.isOrderedToSit() || small.isVehicle() || !adult(small)) {
            FORGES.remove(small.getUUID());
            return;
        }
        DragonType element = element(small);
        BlockPos pos = FORGES.get(small.getUUID());
        // Search again when nothing is cached, when the cached block is no longer a forge input,
        // or every 100 ticks. Because tickForge runs only on multiples of 10, every tenth pulse
        // hits this.
        if (pos == null || small.tickCount % 100 == 0
                || !(level.getBlockEntity(pos) instanceof DragonForgeInputBlockEntity)) {
            pos = findForge(level, small, element);
            if (pos == null) {
                FORGES.remove(small.getUUID());
                return;
            }
            FORGES.put(small.getUUID(), pos);
        }
        // An unassembled or hidden forge gets no power this pulse, but its cached position is
        // kept.
        if (!(level.getBlockEntity(pos) instanceof DragonForgeInputBlockEntity be)
                || !be.isAssembled() || !canSee(level, small, pos)) return;
        Vec3 target = Vec3.atCenterOf(pos);
        small.getLookControl().setLookAt(target.x, target.y, target.z, 30, 30);
        be.onHitWithFlame(FORGE_POWER_PER_PULSE);
        Vec3 eye = small.getEyePosition();
        ParticleOptions particle = element == IafDragonTypes.FIRE ? ParticleTypes.FLAME : ParticleTypes.ELECTRIC_SPARK;
        // Six particle bursts are placed evenly between the eye and the forge centre, at 1/7
        // through 6/7 of the distance, so none sits on either end.
        for (int i = 1; i <= 6; i++) {
            Vec3 point = eye.lerp(target, i / 7.0);
            level.sendParticles(particle, point.x, point.y, point.z, 2, 0.1, 0.1, 0.1, 0.01);
        }
    }

    /**
     * Scans a 21 by 21 by 21 cube (9261 positions) for forge inputs whose block reports the
     * dragon's element, and keeps the nearest by squared distance. On a tie, the first found is
     * kept. The position is copied with immutable because betweenClosed reuses one mutable
     * position.
     */
    private static BlockPos findForge(ServerLevel level, TamableAnimal small, DragonType element) {
        BlockPos center = small.blockPosition();
        BlockPos best = null;
        double bestDist = Double.MAX_VALUE;
        for (BlockPos pos : BlockPos.betweenClosed(center.offset(-FORGE_REACH, -FORGE_REACH, -FORGE_REACH),
                center.offset(FORGE_REACH, FORGE_REACH, FORGE_REACH))) {
            if (!(level.getBlockEntity(pos) instanceof DragonForgeInputBlockEntity)) continue;
            if (!(level.getBlockState(pos).getBlock() instanceof DragonTypeProvider provider)) continue;
            if (provider.getDragonType() != element) continue;
            double dist = pos.distSqr(center);
            if (dist < bestDist) {
                bestDist = dist;
                best = pos.immutable();
            }
        }
        return best;
    }

    private static boolean canSee(Level level, Entity viewer, BlockPos target) {
        BlockHitResult hit = level.clip(new ClipContext(viewer.getEyePosition(), Vec3.atCenterOf(target),
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, viewer));
        // The forge counts as visible if the ray from the eye to its centre hits nothing, or if
        // the first block it hits is the forge itself.
        return hit.getType() == HitResult.Type.MISS || hit.getBlockPos().equals(target);
    }

    /**
     * Reacts only when the damage source's entity is a hoard dragon and the hurt player is in a
     * server level.
     */
    @SubscribeEvent
    public static void onPlayerHurt(LivingIncomingDamageEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (!(event.getSource().getEntity() instanceof DragonBaseEntity attacker)
                || !(player.level() instanceof ServerLevel level)) return;
        // Tamed, unseated small dragons near their owner turn on the attacking hoard dragon.
        AABB area = player.getBoundingBox().inflate(DEFEND_RADIUS);
        // Tamed small dragons owned by the player, not ordered to sit and within 32 blocks of the
        // player, get the attacker as their target.
        for (TamableAnimal small : level.getEntitiesOfClass(TamableAnimal.class, area,
                mob -> isSmallDragon(mob) && mob.isTame() && mob.isOwnedBy(player)
                        && !mob.isOrderedToSit() && mob.isAlive())) {
            small.setTarget(attacker);
        }
    }

    @SubscribeEvent
    public static void onTarget(LivingChangeTargetEvent event) {
        // A null target, meaning the mob is clearing its target, is always allowed.
        LivingEntity target = event.getNewAboutToBeSetTarget();
        if (target == null) return;
        // Minions only target players.
        if (isMinion(event.getEntity()) && !(target instanceof Player)) {
            event.setCanceled(true);
            return;
        }
        // Nest-tagged mobs leave the minion alone.
        if (isMinion(target) && !(event.getEntity() instanceof Player) && event.getEntity().getTags().contains("boogaloo_red_death_nest")) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onDrops(LivingDropsEvent event) {
        // Cancelling drops and experience means a slain minion leaves no loot or orbs.
        if (isMinion(event.getEntity())) event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onExperience(LivingExperienceDropEvent event) {
        if (isMinion(event.getEntity())) event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onFeed(PlayerInteractEvent.EntityInteract event) {
        if (!(event.getTarget() instanceof TamableAnimal small) || !isSmallDragon(small)) return;
        Player player = event.getEntity();
        ItemStack stack = event.getItemStack();
        // Feeding is handled only for flesh given by the owner to a tamed, hurt small dragon.
        // Otherwise the interaction proceeds as usual.
        if (!FLESH.contains(BuiltInRegistries.ITEM.getKey(stack.getItem())) || !small.isTame()
                || !small.isOwnedBy(player) || small.getHealth() >= small.getMaxHealth()) return;
        // Cancelled on both sides with SUCCESS so the normal interaction does not run; only the
        // server then heals and consumes the item.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
        if (!(small.level() instanceof ServerLevel level)) return;
        // Heals a quarter of max health; for example, a maximum of 40 restores 10.
        small.heal(small.getMaxHealth() * 0.25F);
        // Creative-mode players keep the item.
        if (!player.getAbilities().instabuild) stack.shrink(1);
        level.sendParticles(ParticleTypes.HEART, small.getX(), small.getY() + small.getBbHeight(), small.getZ(),
                6, 0.6, 0.4, 0.6, 0.02);
        level.playSound(null, small.getX(), small.getY(), small.getZ(), SoundEvents.GENERIC_EAT, SoundSource.NEUTRAL, 1.0F, 0.7F);
    }

    @SubscribeEvent
    public static void onEggUse(PlayerInteractEvent.RightClickBlock event) {
        ItemStack stack = event.getItemStack();
        if (!FIRE_BLOOD.equals(BuiltInRegistries.ITEM.getKey(stack.getItem()))) return;
        if (!(event.getLevel().getBlockEntity(event.getPos()) instanceof DragonEggBlockEntity egg)) return;
        // At the ceiling the click is left to its normal handling.
        if (((BdaEggBoost) egg).boogalooCore$boost() >= EGG_BOOST_MAX) return;
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
        // The client stops here after cancelling; the boost, item use, particles and sound are
        // done on the server only.
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        ((BdaEggBoost) egg).boogalooCore$setBoost(Math.min(EGG_BOOST_MAX, ((BdaEggBoost) egg).boogalooCore$boost() + EGG_BOOST_PER_BLOOD));
        if (!event.getEntity().getAbilities().instabuild) stack.shrink(1);
        BlockPos pos = event.getPos();
        level.sendParticles(ParticleTypes.FLAME, pos.getX() + 0.5, pos.getY() + 0.6, pos.getZ() + 0.5,
                16, 0.3, 0.3, 0.3, 0.02);
        level.playSound(null, pos, SoundEvents.FIRECHARGE_USE, SoundSource.BLOCKS, 0.8F, 1.2F);
    }
}
