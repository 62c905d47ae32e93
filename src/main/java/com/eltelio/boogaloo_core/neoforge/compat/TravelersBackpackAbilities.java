/*
 * Adds gameplay effects to a set of backpack items, each looked up by name through item() and
 * checked on a player with wearing(). Event handlers apply the effects on player ticks, incoming
 * damage, falls, mob targeting, effect application and arrow spawns, while handleJump reacts to
 * jump-key packets sent by the client. Per-player state is held in static collections keyed by
 * UUID and cleared on logout. Cooldowns are stored in player persistent data as absolute overworld
 * game-time deadlines. item() caches the first registry result for each name, so it relies on the
 * registry already holding the items when it is first called.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import com.tiviacz.travelersbackpack.common.BackpackAbilities;
import com.tiviacz.travelersbackpack.inventory.BackpackWrapper;
import com.tiviacz.travelersbackpack.inventory.upgrades.smelting.AbstractSmeltingUpgrade;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/** Gameplay semantics for Boogaloo additions to Traveler's Backpack. */
public final class TravelersBackpackAbilities {
    /**
     * Prefix for cooldown keys in persistent data; the ability name is appended to it, giving for
     * example "boogaloo_core.backpack_cooldown.melon".
     */
    private static final String COOLDOWN_TAG = "boogaloo_core.backpack_cooldown.";
    /**
     * Backpack names added to the item ability list by registerAbilityLists.
     */
    private static final List<String> NEW_ITEM_ABILITIES = List.of("iron_golem", "end", "horse", "pig", "sheep", "wolf", "skeleton", "snow", "sandstone", "coal", "melon");
    /**
     * Backpack names added to the custom description list by registerAbilityLists.
     */
    private static final List<String> NEW_DESCRIPTIONS = List.of(
            "iron_golem", "end", "horse", "pig", "sheep", "wolf", "skeleton", "snow", "sandstone", "coal", "iron", "gold", "diamond", "emerald", "enderman");
    /**
     * Modifier ids from the backpack mod's own namespace; handleAttribute matches incoming
     * modifiers against these ids.
     */
    private static final ResourceLocation ENDERMAN_REACH = tb("enderman_backpack_reach");
    private static final ResourceLocation GOLD_ARMOR = tb("gold_backpack_armor");
    private static final ResourceLocation IRON_ARMOR = tb("iron_backpack_armor");
    private static final ResourceLocation DIAMOND_ARMOR = tb("diamond_backpack_armor");
    /**
     * Flat +1 armor, put in place of whatever the gold backpack would otherwise grant.
     */
    private static final AttributeModifier GOLD_ARMOR_MODIFIER = new AttributeModifier(GOLD_ARMOR, 1.0, AttributeModifier.Operation.ADD_VALUE);
    private static final AttributeModifier IRON_KNOCKBACK =
            new AttributeModifier(boogaloo("iron_backpack_knockback"), 0.25, AttributeModifier.Operation.ADD_VALUE);
    private static final AttributeModifier DIAMOND_TOUGHNESS =
            new AttributeModifier(boogaloo("diamond_backpack_toughness"), 2.0, AttributeModifier.Operation.ADD_VALUE);
    private static final AttributeModifier IRON_GOLEM_KNOCKBACK =
            new AttributeModifier(boogaloo("iron_golem_backpack_knockback"), 1.0, AttributeModifier.Operation.ADD_VALUE);
    /**
     * ADD_MULTIPLIED_TOTAL with 0.2 multiplies final movement speed by 1.2.
     */
    private static final AttributeModifier SANDSTONE_SPEED =
            new AttributeModifier(boogaloo("sandstone_backpack_speed"), 0.2, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
    /**
     * A block from another namespace that onSand counts as sand alongside the sand tags.
     */
    private static final ResourceLocation DREAM_SAND = ResourceLocation.fromNamespaceAndPath("antarchy", "dream_sand");

    /**
     * Cache of resolved backpack items by name, filled by item().
     */
    private static final Map<String, Item> ITEMS = new HashMap<>();
    /**
     * Players whose jump key is currently held, according to the last jump packet received.
     */
    private static final Set<UUID> JUMPING = new HashSet<>();
    /**
     * Each pig-backpack wearer's exhaustion as it was left after the previous tick, used to damp
     * its rise.
     */
    private static final Map<UUID, Float> PIG_EXHAUSTION = new HashMap<>();
    /**
     * Last position above sturdy ground for each player, with its dimension, used as the return
     * point for the void catch.
     */
    private static final Map<UUID, GlobalPos> LAST_GROUND = new HashMap<>();

    private TravelersBackpackAbilities() {}

    private static ResourceLocation tb(String path) {
        return ResourceLocation.fromNamespaceAndPath("travelersbackpack", path);
    }

    private static ResourceLocation boogaloo(String path) {
        return ResourceLocation.fromNamespaceAndPath("boogaloo_core", path);
    }

    /**
     * The first lookup for a name is cached, so later calls compare against the same Item instance
     * with ==.
     */
    public static Item item(String name) {
        return ITEMS.computeIfAbsent(name, key -> BuiltInRegistries.ITEM.get(tb(key)));
    }

    public static boolean wearing(Player player, String backpack) {
        return BackpackAbilities.ABILITIES.checkBackpack(player, item(backpack));
    }

    /**
     * addOnce keeps repeated calls from adding duplicates. The coal backpack is also placed in the
     * block ability list.
     */
    public static void registerAbilityLists() {
        for (String name : NEW_ITEM_ABILITIES) {
            addOnce(BackpackAbilities.ITEM_ABILITIES_LIST, item(name));
        }
        for (String name : NEW_DESCRIPTIONS) {
            addOnce(BackpackAbilities.CUSTOM_DESCRIPTIONS, item(name));
        }
        addOnce(BackpackAbilities.BLOCK_ABILITIES_LIST, item("coal"));
    }

    private static void addOnce(List<Item> list, Item item) {
        if (!list.contains(item)) {
            list.add(item);
        }
    }

    /**
     * Returns true when an enderman reach modifier is being added and when a gold armor modifier
     * is being added, and false in every other case. For gold, it also ensures the replacement +1
     * armor modifier is present. For iron and diamond, it adds or removes the extra knockback
     * resistance or toughness modifier alongside the original one.
     */
    public static boolean handleAttribute(Player player, boolean removal, AttributeModifier modifier) {
        ResourceLocation id = modifier.id();
        if (id.equals(ENDERMAN_REACH)) {
            return !removal;
        }
        if (id.equals(GOLD_ARMOR)) {
            if (removal) {
                return false;
            }
            AttributeInstance armor = player.getAttribute(Attributes.ARMOR);
            if (armor != null && !armor.hasModifier(GOLD_ARMOR)) {
                armor.addTransientModifier(GOLD_ARMOR_MODIFIER);
            }
            return true;
        }
        if (id.equals(IRON_ARMOR)) {
            setModifier(player, !removal, Attributes.KNOCKBACK_RESISTANCE, IRON_KNOCKBACK);
        } else if (id.equals(DIAMOND_ARMOR)) {
            setModifier(player, !removal, Attributes.ARMOR_TOUGHNESS, DIAMOND_TOUGHNESS);
        }
        return false;
    }

    /**
     * Builds a new multimap and leaves the original untouched. Enderman shows no attributes and
     * gold shows only +1 armor. Iron and diamond show the original entries plus their extra
     * modifier, and every other backpack shows the original entries unchanged.
     */
    public static Multimap<Holder<Attribute>, AttributeModifier> tooltipAttributes(
            ItemStack backpack, Multimap<Holder<Attribute>, AttributeModifier> original) {
        Item backpackItem = backpack.getItem();
        Multimap<Holder<Attribute>, AttributeModifier> result = ArrayListMultimap.create();
        if (backpackItem == item("enderman")) {
            return result;
        }
        if (backpackItem == item("gold")) {
            result.put(Attributes.ARMOR, GOLD_ARMOR_MODIFIER);
            return result;
        }
        result.putAll(original);
        if (backpackItem == item("iron")) {
            result.put(Attributes.KNOCKBACK_RESISTANCE, IRON_KNOCKBACK);
        } else if (backpackItem == item("diamond")) {
            result.put(Attributes.ARMOR_TOUGHNESS, DIAMOND_TOUGHNESS);
        }
        return result;
    }

    /**
     * True only when the upgrade has a wrapper, its backpack is the coal backpack, the ability is
     * enabled in config and the wrapper has the ability switched on.
     */
    public static boolean coalPowered(AbstractSmeltingUpgrade<?> upgrade) {
        BackpackWrapper wrapper = upgrade.getUpgradeManager().getWrapper();
        if (wrapper == null) {
            return false;
        }
        ItemStack backpack = wrapper.getBackpackStack();
        return backpack.is(item("coal")) && BackpackAbilities.isAbilityEnabledInConfig(backpack) && wrapper.isAbilityEnabled();
    }

    /**
     * Idempotent: it adds the modifier only when it is missing and removes it only when it is
     * present, so it can be called every tick. Transient modifiers are not saved with the player.
     * An attribute the player lacks is ignored.
     */
    private static void setModifier(Player player, boolean active, Holder<Attribute> attribute, AttributeModifier modifier) {
        AttributeInstance instance = player.getAttribute(attribute);
        if (instance == null) {
            return;
        }
        boolean present = instance.hasModifier(modifier.id());
        if (active && !present) {
            instance.addTransientModifier(modifier);
        } else if (!active && present) {
            instance.removeModifier(modifier.id());
        }
    }

    /**
     * Overworld game time gives all dimensions one clock, so a cooldown set in one dimension is
     * read correctly in another.
     */
    private static long now(ServerPlayer player) {
        return player.server.overworld().getGameTime();
    }

    /**
     * A key that was never written reads as 0, so an ability is ready before its first use.
     */
    private static boolean ready(ServerPlayer player, String key) {
        return player.getPersistentData().getLong(COOLDOWN_TAG + key) <= now(player);
    }

    private static void startCooldown(ServerPlayer player, String key, int ticks) {
        player.getPersistentData().putLong(COOLDOWN_TAG + key, now(player) + ticks);
    }

    /**
     * Excludes ground, water, riding, elytra gliding and creative flight, so the slow-fall
     * abilities only act during ordinary falling or jumping.
     */
    private static boolean midair(Player player) {
        return !player.onGround()
                && !player.isInWater()
                && !player.isPassenger()
                && !player.isFallFlying()
                && !player.getAbilities().flying;
    }

    /**
     * Lasts 10 ticks as an ambient effect with no particles or icon. Callers reapply it every tick
     * while their condition holds, so it ends soon after the condition stops.
     */
    private static void slowFall(Player player) {
        player.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 10, 0, true, false, false));
    }

    /**
     * JUMPING.add returns true only on the first press after a release, so holding jump blinks
     * once per press. A release packet clears the entry.
     */
    public static void handleJump(ServerPlayer player, boolean down) {
        if (!down) {
            JUMPING.remove(player.getUUID());
            return;
        }
        if (JUMPING.add(player.getUUID())
                && player.isShiftKeyDown()
                && wearing(player, "enderman")
                && ready(player, "enderman")) {
            blink(player);
        }
    }

    /**
     * Moves the player along the horizontal look direction and does nothing when looking almost
     * straight up or down. A ray of 6 blocks sets the farthest try, stopping 0.6 short of any
     * block hit. The loop then steps back by 0.5 and tries each distance at the same height and
     * one block higher. For a wall hit at 4.0, the tries are 3.4, 2.9, 2.4, 1.9 and 1.4. The first
     * collision-free box wins, and the 400-tick cooldown starts only after a successful teleport.
     */
    private static void blink(ServerPlayer player) {
        Vec3 look = player.getLookAngle();
        Vec3 direction = new Vec3(look.x, 0.0, look.z);
        if (direction.lengthSqr() < 0.0001) {
            return;
        }
        direction = direction.normalize();

        ServerLevel level = player.serverLevel();
        Vec3 eye = player.getEyePosition();
        HitResult hit = level.clip(new ClipContext(eye, eye.add(direction.scale(6.0)), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        double max = hit.getType() == HitResult.Type.MISS ? 6.0 : eye.distanceTo(hit.getLocation()) - 0.6;

        for (double distance = max; distance >= 1.0; distance -= 0.5) {
            for (double lift = 0.0; lift <= 1.0; lift += 1.0) {
                Vec3 offset = direction.scale(distance).add(0.0, lift, 0.0);
                AABB box = player.getBoundingBox().move(offset);
                if (level.noCollision(player, box)) {
                    Vec3 from = player.position();
                    Vec3 to = from.add(offset);
                    level.sendParticles(ParticleTypes.PORTAL, from.x, from.y + 1.0, from.z, 24, 0.3, 0.6, 0.3, 0.2);
                    player.teleportTo(to.x, to.y, to.z);
                    player.resetFallDistance();
                    level.sendParticles(ParticleTypes.PORTAL, to.x, to.y + 1.0, to.z, 24, 0.3, 0.6, 0.3, 0.2);
                    level.playSound(null, to.x, to.y, to.z, SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 0.8f, 1.2f);
                    startCooldown(player, "enderman", 400);
                    return;
                }
            }
        }
    }

    /**
     * Runs on the server only and skips dead players. Each section below checks its own backpack.
     */
    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || !player.isAlive()) {
            return;
        }

        // Set every tick with the current condition, so the modifier is removed as soon as the
        // backpack is taken off or the player leaves sand.
        setModifier(player, wearing(player, "iron_golem"), Attributes.KNOCKBACK_RESISTANCE, IRON_GOLEM_KNOCKBACK);
        setModifier(player, wearing(player, "sandstone") && player.onGround() && onSand(player), Attributes.MOVEMENT_SPEED, SANDSTONE_SPEED);

        // The ghast backpack slows falls while sneaking; the chicken backpack slows them while
        // jump is held.
        if (midair(player)
                && ((player.isShiftKeyDown() && wearing(player, "ghast"))
                || (JUMPING.contains(player.getUUID()) && wearing(player, "chicken")))) {
            slowFall(player);
        }

        // At 8 health or less, the player heals 8, then waits 3600 to 6000 ticks, since
        // nextInt(2401) yields 0 to 2400.
        if (wearing(player, "melon") && player.getHealth() <= 8f && ready(player, "melon")) {
            player.heal(8f);
            player.serverLevel().sendParticles(ParticleTypes.HEART, player.getX(), player.getY() + 1.0, player.getZ(), 6, 0.4, 0.5, 0.4, 0.0);
            player.serverLevel().playSound(null, player.blockPosition(), SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.PLAYERS, 1f, 1.2f);
            startCooldown(player, "melon", 3600 + player.getRandom().nextInt(2401));
        }

        if (wearing(player, "warden") && player.hasEffect(MobEffects.DARKNESS)) {
            player.removeEffect(MobEffects.DARKNESS);
        }
        if (wearing(player, "snow")) {
            player.setTicksFrozen(0);
        }

        // Every 10 ticks the mount receives 40-tick effects, so each refresh overlaps the last and
        // they never lapse while riding.
        if (player.tickCount % 10 == 0
                && wearing(player, "horse")
                && player.getVehicle() instanceof LivingEntity mount) {
            mount.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 40, 0, true, false, false));
            mount.addEffect(new MobEffectInstance(MobEffects.JUMP, 40, 0, true, false, false));
        }

        // Every 40 ticks, tamed animals owned by the player within 16 blocks get 100-tick
        // regeneration and strength, which stays ahead of the next refresh.
        if (player.tickCount % 40 == 0 && wearing(player, "wolf")) {
            for (TamableAnimal pet : player.level().getEntitiesOfClass(
                    TamableAnimal.class, player.getBoundingBox().inflate(16.0), tamable -> tamable.isTame() && tamable.isOwnedBy(player))) {
                pet.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 100, 0, true, true, false));
                pet.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 100, 0, true, true, false));
            }
        }

        tickPig(player);
        tickVoidCatch(player);
    }

    /**
     * Checks the block the player stands on against both sand tags and the extra dream sand id.
     */
    private static boolean onSand(Player player) {
        BlockState state = player.getBlockStateOn();
        return state.is(BlockTags.SAND) || state.is(Tags.Blocks.SANDS)
                || BuiltInRegistries.BLOCK.getKey(state.getBlock()).equals(DREAM_SAND);
    }

    /**
     * Lets only 60% of each rise in exhaustion stand. For example, last 1.0 and current 2.0 become
     * 1.6. A drop, such as when exhaustion is spent on hunger, is simply recorded. The first tick
     * only records a baseline, and taking the backpack off clears it.
     */
    private static void tickPig(ServerPlayer player) {
        UUID id = player.getUUID();
        if (!wearing(player, "pig")) {
            PIG_EXHAUSTION.remove(id);
            return;
        }
        FoodData food = player.getFoodData();
        float current = food.getExhaustionLevel();
        Float last = PIG_EXHAUSTION.get(id);
        if (last != null && current > last) {
            current = last + (current - last) * 0.6f;
            food.setExhaustion(current);
        }
        PIG_EXHAUSTION.put(id, current);
    }

    /**
     * Records the space above any sturdy block the player stands on, whether or not they wear the
     * backpack. The catch fires only below min build height minus 8, so below -72 when the minimum
     * is -64. The wearer is returned to the recorded spot if it is in the current dimension,
     * followed by a 12000-tick cooldown.
     */
    private static void tickVoidCatch(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        if (player.onGround() && !player.isPassenger()) {
            BlockPos below = player.getOnPos();
            if (level.getBlockState(below).isFaceSturdy(level, below, Direction.UP)) {
                LAST_GROUND.put(player.getUUID(), GlobalPos.of(level.dimension(), below.above()));
            }
        }

        if (player.getY() >= level.getMinBuildHeight() - 8 || !wearing(player, "end") || !ready(player, "end")) {
            return;
        }
        GlobalPos ground = LAST_GROUND.get(player.getUUID());
        if (ground == null || !ground.dimension().equals(level.dimension())) {
            return;
        }

        BlockPos pos = ground.pos();
        // Clears fall velocity so the player does not keep plunging after arriving.
        player.setDeltaMovement(Vec3.ZERO);
        player.teleportTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        player.resetFallDistance();
        level.sendParticles(ParticleTypes.REVERSE_PORTAL, pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5, 40, 0.4, 0.8, 0.4, 0.05);
        level.playSound(null, pos, SoundEvents.CHORUS_FRUIT_TELEPORT, SoundSource.PLAYERS, 1f, 0.8f);
        startCooldown(player, "end", 12000);
    }

    /**
     * Server side only. Snow cancels freezing damage. Cactus returns 1 thorns damage to a living
     * direct attacker; thorns damage itself is skipped so two cactus wearers do not keep hurting
     * each other, and projectiles do not trigger it because their direct entity is not living.
     */
    @SubscribeEvent
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        if (!(event.getEntity() instanceof Player player) || player.level().isClientSide) {
            return;
        }
        DamageSource source = event.getSource();
        if (source.is(DamageTypeTags.IS_FREEZING) && wearing(player, "snow")) {
            event.setCanceled(true);
            return;
        }
        if (!source.is(DamageTypes.THORNS)
                && source.getDirectEntity() instanceof LivingEntity attacker
                && attacker != player
                && wearing(player, "cactus")) {
            attacker.hurt(player.damageSources().thorns(player), 1f);
        }
    }

    /**
     * Halves whatever damage multiplier the fall already has.
     */
    @SubscribeEvent
    public static void onFall(LivingFallEvent event) {
        if (event.getEntity() instanceof Player player && wearing(player, "sheep")) {
            event.setDamageMultiplier(event.getDamageMultiplier() * 0.5f);
        }
    }

    /**
     * Cancels iron golems targeting an iron golem backpack wearer, and creepers or phantoms
     * targeting an ocelot backpack wearer.
     */
    @SubscribeEvent
    public static void onChangeTarget(LivingChangeTargetEvent event) {
        if (!(event.getNewAboutToBeSetTarget() instanceof Player player)) {
            return;
        }
        if (event.getEntity() instanceof IronGolem && wearing(player, "iron_golem")) {
            event.setCanceled(true);
        } else if ((event.getEntity() instanceof Creeper || event.getEntity() instanceof Phantom)
                && wearing(player, "ocelot")) {
            event.setCanceled(true);
        }
    }

    /**
     * Stops darkness from applying; the tick handler also removes any darkness already present.
     */
    @SubscribeEvent
    public static void onEffectApplicable(MobEffectEvent.Applicable event) {
        if (event.getEntity() instanceof Player player
                && event.getEffectInstance().is(MobEffects.DARKNESS)
                && wearing(player, "warden")) {
            event.setResult(MobEffectEvent.Applicable.Result.DO_NOT_APPLY);
        }
    }

    /**
     * Only newly spawned arrows on the server are considered, and tridents are excluded. The owner
     * must be a survival player wearing the skeleton backpack, and the arrow must be pickable.
     * nextFloat below 0.33 gives about a one-in-three chance to refund one copy of the arrow's
     * item.
     */
    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        if (event.loadedFromDisk() || event.getLevel().isClientSide()) {
            return;
        }
        if (!(event.getEntity() instanceof AbstractArrow arrow) || arrow instanceof ThrownTrident) {
            return;
        }
        if (!(arrow.getOwner() instanceof ServerPlayer player)
                || arrow.pickup != AbstractArrow.Pickup.ALLOWED
                || player.getAbilities().instabuild
                || !wearing(player, "skeleton")
                || player.getRandom().nextFloat() >= 0.33f) {
            return;
        }

        // An empty origin stack means nothing to refund, and the arrow is left pickable.
        ItemStack refund = arrow.getPickupItemStackOrigin().copyWithCount(1);
        if (refund.isEmpty()) {
            return;
        }
        // The arrow is refunded now, so the fired one can no longer be picked up by survival players.
        arrow.pickup = AbstractArrow.Pickup.CREATIVE_ONLY;
        // When the inventory cannot take the arrow, it is dropped at the player instead of being
        // lost.
        if (!player.getInventory().add(refund)) {
            player.drop(refund, false);
        }
    }

    /**
     * Removes the player's in-memory state so the maps do not keep entries for players who have
     * left. Cooldowns persist because they live in player data.
     */
    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        UUID id = event.getEntity().getUUID();
        JUMPING.remove(id);
        PIG_EXHAUSTION.remove(id);
        LAST_GROUND.remove(id);
    }
}
