/*
 * Spawns registry entities as tagged, persistent summons and removes them with effects. Event
 * handlers use the tags: they cancel loot and experience from summons and turn a killing blow on
 * an echo into a vanish. bossEvents finds boss bars held in an entity's fields by reflection. A
 * pool of block states is read lazily from blocks.json files in the config folder, filtered,
 * cached, and cleared when the server stops.
 */
package com.eltelio.boogaloo_core.neoforge.watching.falls;

import com.eltelio.boogaloo_core.neoforge.infinitycorndog.InfinityKill;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.FallingBlock;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingExperienceDropEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;

/** Spawns, tracks and removes Herobrine's summoned entities. */
@EventBusSubscriber(modid = "boogaloo_core")
public final class FallsSummons {

    public static final String SUMMON_TAG = "boogaloo_core_herobrine_summon";
    public static final String ECHO_TAG = "boogaloo_core_herobrine_echo";
    /**
     * The value is null when not yet loaded and empty when loaded but nothing qualified.
     * realityBlock fills it on first use.
     */
    private static List<BlockState> realityPool;

    private FallsSummons() {
    }

    /** Spawns an entity by registry id, finalised and persistent, tagged as a summon. */
    public static Entity spawn(ServerLevel level, String id, BlockPos pos, LivingEntity target) {
        Optional<EntityType<?>> type = BuiltInRegistries.ENTITY_TYPE.getOptional(ResourceLocation.tryParse(id));
        // An unknown or unparsable id yields null rather than an exception.
        if (type.isEmpty()) return null;
        Entity entity = type.get().create(level);
        if (entity == null) return null;
        // Centres the entity on the block and gives it a random yaw.
        entity.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, level.random.nextFloat() * 360F, 0F);
        // The tag is added before the entity enters the level, so the drop, experience and clear
        // handlers recognise it from its first tick.
        entity.addTag(SUMMON_TAG);
        if (entity instanceof Mob mob) {
            mob.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), MobSpawnType.MOB_SUMMONED, null);
            mob.setPersistenceRequired();
            if (target != null) mob.setTarget(target);
        }
        // When the level rejects the entity, null is returned and no particles are sent.
        if (!level.addFreshEntity(entity)) return null;
        level.sendParticles(ParticleTypes.REVERSE_PORTAL, entity.getX(), entity.getY() + 1.0, entity.getZ(),
                30, 0.4, 0.8, 0.4, 0.05);
        return entity;
    }

    public static boolean isSummon(Entity entity) {
        return entity.getTags().contains(SUMMON_TAG);
    }

    /** Removes every summon currently in the level. */
    public static void clear(ServerLevel level) {
        // Summons are collected first and discarded in a second loop, so the level's entity
        // collection is not changed while it is being iterated.
        List<Entity> summons = new ArrayList<>();
        for (Entity entity : level.getAllEntities()) {
            if (entity != null && isSummon(entity)) {
                summons.add(entity);
            }
        }
        for (Entity entity : summons) {
            vanish(level, entity);
        }
    }

    /** Removes a summon with smoke and a sound; for an echo, the client is notified first. */
    public static void vanish(ServerLevel level, Entity entity) {
        // An entity that is already removed gets no particles, sound or echo notification a second
        // time.
        if (entity.isRemoved()) return;
        if (entity.getTags().contains(ECHO_TAG)) {
            FallsNetwork.echo(level, entity.getId(), false);
        }
        level.sendParticles(ParticleTypes.SMOKE, entity.getX(), entity.getY() + 1.0, entity.getZ(),
                25, 0.4, 0.8, 0.4, 0.02);
        level.playSound(null, entity.blockPosition(), SoundEvents.ENDERMAN_TELEPORT,
                SoundSource.HOSTILE, 0.6F, 0.4F);
        entity.discard();
    }

    /** Every ServerBossEvent held in the entity's own instance fields, found by reflection. */
    public static List<ServerBossEvent> bossEvents(Entity entity) {
        List<ServerBossEvent> events = new ArrayList<>();
        // Walks from the runtime class up through its superclasses and stops before Entity, so
        // fields declared on Entity itself are not scanned.
        for (Class<?> type = entity.getClass(); type != null && type != Entity.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                // Static and primitive fields can't hold the entity's own boss event, so they are
                // passed over.
                if (Modifier.isStatic(field.getModifiers()) || field.getType().isPrimitive()) continue;
                try {
                    field.setAccessible(true);
                    // The contains check keeps one copy of an event that several fields point to.
                    if (field.get(entity) instanceof ServerBossEvent boss && !events.contains(boss)) {
                        events.add(boss);
                    }
                } catch (Exception ignored) {
                    // leave any unreadable field alone
                }
            }
        }
        return events;
    }

    public static void effect(LivingEntity target, String id, int ticks, int amplifier) {
        // An unknown id applies nothing. The duration and amplifier are passed through unchanged.
        Optional<Holder.Reference<MobEffect>> effect = BuiltInRegistries.MOB_EFFECT.getHolder(ResourceLocation.tryParse(id));
        effect.ifPresent(holder -> target.addEffect(new MobEffectInstance(holder, ticks, amplifier)));
    }

    /** A random block from the infinity modular block lists, or null if none are usable. */
    public static BlockState realityBlock(ServerLevel level) {
        if (realityPool == null) {
            realityPool = loadPool(level);
        }
        if (realityPool.isEmpty()) return null;
        // Each pooled entry is equally likely. A block listed in several files appears more than
        // once and is picked more often.
        return realityPool.get(level.random.nextInt(realityPool.size()));
    }

    private static List<BlockState> loadPool(ServerLevel level) {
        List<BlockState> pool = new ArrayList<>();
        // Looks in the config folder under infinity/modular. When that folder is absent, the pool
        // stays empty and is cached that way until the server stops.
        Path modular = FMLPaths.CONFIGDIR.get().resolve("infinity").resolve("modular");
        if (!Files.isDirectory(modular)) return pool;
        // A depth of 2 reaches blocks.json directly in the folder or one subfolder down.
        try (Stream<Path> files = Files.walk(modular, 2)) {
            for (Path file : files.filter(p -> p.getFileName().toString().equals("blocks.json")).toList()) {
                try (Reader reader = Files.newBufferedReader(file)) {
                    JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
                    // Each element's key string is read as a block id. A malformed element ends
                    // the file's try block, but states already added from that file stay in the
                    // pool.
                    for (JsonElement element : root.getAsJsonArray("elements")) {
                        ResourceLocation id = ResourceLocation.tryParse(element.getAsJsonObject().get("key").getAsString());
                        // An unparsable id or an unregistered block is skipped without failing the
                        // file.
                        Optional<Block> block = id == null ? Optional.<Block>empty() : BuiltInRegistries.BLOCK.getOptional(id);
                        block.map(Block::defaultBlockState).filter(state -> usable(level, state)).ifPresent(pool::add);
                    }
                } catch (Exception ignored) {
                    // skip an unreadable file
                }
            }
        } catch (Exception ignored) {
            // an unreadable folder leaves the pool as it is
        }
        return pool;
    }

    /** Solid, full, breakable blocks that don't fall, flow or hold a block entity. */
    private static boolean usable(ServerLevel level, BlockState state) {
        if (state.hasBlockEntity()
                || state.getBlock() instanceof FallingBlock
                || state.getBlock() instanceof LiquidBlock) {
            return false;
        }
        float hardness = state.getDestroySpeed(level, BlockPos.ZERO);
        // Negative hardness marks unbreakable blocks, and the upper bound of 50 also excludes
        // obsidian-strength blocks. Hardness and shape are evaluated at BlockPos.ZERO, so
        // position-dependent blocks are judged as they would be at the origin.
        return hardness >= 0F && hardness < 50F && state.isCollisionShapeFullBlock(level, BlockPos.ZERO);
    }

    // --- Summons drop no loot and no experience ---------------------------------

    @SubscribeEvent
    public static void drops(LivingDropsEvent event) {
        if (isSummon(event.getEntity())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void experience(LivingExperienceDropEvent event) {
        if (isSummon(event.getEntity())) {
            event.setCanceled(true);
        }
    }

    /** An echo dealt a killing blow vanishes instead of dying, unless the damage is an infinity kill. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void lethal(LivingIncomingDamageEvent event) {
        LivingEntity entity = event.getEntity();
        // Entities without the echo tag are ignored, as is any call outside a server level, since
        // vanish needs a ServerLevel.
        if (!entity.getTags().contains(ECHO_TAG) || !(entity.level() instanceof ServerLevel level)) return;
        if (InfinityKill.is(event.getSource())) return;
        // The LOWEST priority means the amount compared here already includes changes made by
        // other handlers. For example, health 10 and amount 10 cancels the damage and vanishes the
        // echo, while amount 9.5 lets the hit land.
        if (event.getAmount() >= entity.getHealth()) {
            event.setCanceled(true);
            vanish(level, entity);
        }
    }

    @SubscribeEvent
    public static void stopped(ServerStoppedEvent event) {
        // Dropping the cache makes the next server re-read the files against its own block
        // registry.
        realityPool = null;
    }
}
