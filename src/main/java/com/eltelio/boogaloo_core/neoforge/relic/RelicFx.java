/*
 * Looks up sounds, particles, mob effects, entity types, items and blocks by namespaced id string,
 * falling back or returning empty when an id is not registered, and keeps per-player cooldowns.
 * Cooldowns are stored as absolute game-time deadlines in a compound tag under the player's
 * persistent data. cooldown writes a deadline, ready compares it with the current game time, and
 * remaining gives the ticks left, so all three must be given the same key.
 */
package com.eltelio.boogaloo_core.neoforge.relic;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.common.Tags;

/**
 * Helpers over the vanilla registries. Content is looked up by id, so entries from mods
 * that are not loaded fall back or are skipped quietly.
 */
public final class RelicFx {
    /**
     * Key of the compound in player persistent data that maps each cooldown key to its deadline in
     * game ticks.
     */
    private static final String COOLDOWNS = "boogaloo_core.relic_cooldowns";

    private RelicFx() {
    }

    public static ResourceLocation rl(String id) {
        // parse throws on an id with illegal characters, and the exception reaches every caller
        // below.
        return ResourceLocation.parse(id);
    }

    public static void sound(ServerLevel level, double x, double y, double z, String id, SoundEvent fallback,
                             float volume, float pitch) {
        // The fallback may be null, in which case an unknown id plays nothing.
        SoundEvent sound = BuiltInRegistries.SOUND_EVENT.getOptional(rl(id)).orElse(fallback);
        if (sound != null) {
            level.playSound(null, x, y, z, sound, SoundSource.PLAYERS, volume, pitch);
        }
    }

    public static void sound(ServerLevel level, Entity at, String id, SoundEvent fallback,
                             float volume, float pitch) {
        sound(level, at.getX(), at.getY(), at.getZ(), id, fallback, volume, pitch);
    }

    /** Particles by namespaced id, or {@code fallback} when the id is not a simple particle type. */
    public static void particles(ServerLevel level, String id, ParticleOptions fallback,
                                 double x, double y, double z, int count, double spread, double speed) {
        ParticleOptions particle = fallback;
        // Only simple particle types carry no extra options and can be used as they are; any other
        // type uses the fallback.
        ParticleType<?> type = BuiltInRegistries.PARTICLE_TYPE.get(rl(id));
        if (type instanceof SimpleParticleType simple) {
            particle = simple;
        }
        // The same spread is applied on all three axes.
        level.sendParticles(particle, x, y, z, count, spread, spread, spread, speed);
    }

    public static void particles(ServerLevel level, ParticleOptions particle, Entity at, int count, double spread,
                                 double speed) {
        // Centred vertically on the entity, at its y plus half its bounding-box height.
        level.sendParticles(particle, at.getX(), at.getY() + at.getBbHeight() / 2.0F, at.getZ(),
                count, spread, spread, spread, speed);
    }

    /** Apply a mob effect by registry id. Returns false if the effect is not registered. */
    public static boolean effect(LivingEntity entity, String id, int duration, int amplifier) {
        Optional<Holder.Reference<MobEffect>> holder = BuiltInRegistries.MOB_EFFECT.getHolder(rl(id));
        if (holder.isEmpty()) {
            return false;
        }
        // The two flags give an effect that is not ambient and shows particles.
        entity.addEffect(new MobEffectInstance(holder.get(), duration, amplifier, false, true));
        return true;
    }

    public static Entity spawn(ServerLevel level, String id, BlockPos pos) {
        Optional<EntityType<?>> type = BuiltInRegistries.ENTITY_TYPE.getOptional(rl(id));
        // An unknown id gives null. A spawn that returns null also gives null, because map turns
        // it into an empty Optional.
        return type.map(t -> t.spawn(level, pos, MobSpawnType.MOB_SUMMONED)).orElse(null);
    }

    /** Players and entities tagged as bosses. */
    public static boolean isBoss(Entity entity) {
        // Every player counts, whatever its entity type tags.
        return entity instanceof Player || entity.getType().is(Tags.EntityTypes.BOSSES);
    }

    public static Item item(String id) {
        // An unknown id gives air, so a stack built from it is empty; luckyBlock relies on this.
        return BuiltInRegistries.ITEM.getOptional(rl(id)).orElse(Items.AIR);
    }

    public static Optional<Block> block(String id) {
        return BuiltInRegistries.BLOCK.getOptional(rl(id));
    }

    /** A Lucky Block stack, or an empty stack if the mod is absent. */
    public static ItemStack luckyBlock() {
        return new ItemStack(item("lucky:lucky_block"));
    }

    /** Hand an item to a player, dropping it at their feet if they have no room. */
    public static void give(ServerPlayer player, ItemStack stack) {
        if (stack.isEmpty()) {
            return;
        }
        if (!player.getInventory().add(stack)) {
            player.drop(stack, false);
        }
    }

    public static boolean ready(ServerPlayer player, String key) {
        CompoundTag tags = player.getPersistentData().getCompound(COOLDOWNS);
        // A key that was never set reads 0, so it is ready at any game time. A deadline equal to
        // the current time also counts as ready.
        return tags.getLong(key) <= player.level().getGameTime();
    }

    public static void cooldown(ServerPlayer player, String key, int ticks) {
        // getCompound returns a fresh empty tag when none exists, so the put below is needed to
        // store it the first time.
        CompoundTag tags = player.getPersistentData().getCompound(COOLDOWNS);
        // At game time 1000 with 6000 ticks, the deadline is 7000.
        tags.putLong(key, player.level().getGameTime() + ticks);
        player.getPersistentData().put(COOLDOWNS, tags);
    }

    public static int remaining(ServerPlayer player, String key) {
        CompoundTag tags = player.getPersistentData().getCompound(COOLDOWNS);
        // Clamped at zero once the deadline has passed; a deadline of 7000 at time 5750 gives
        // 1250.
        return (int) Math.max(0, tags.getLong(key) - player.level().getGameTime());
    }
}
