/*
 * Marks some generated Infinity dimensions as "his world" and decorates their new chunks with
 * Boogaloo templates. A chunk-load handler rolls per new chunk and queues the level and chunk
 * position. The server tick handler then places a random template at the surface of each queued
 * chunk, at most two per tick. The queue is static state shared by both handlers and is emptied
 * when the server stops.
 */
package com.eltelio.boogaloo_core.neoforge.watching;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Infinity support. Whether a generated dimension is "his world" is decided deterministically from
 * its dimension id; in such worlds, freshly generated chunks may get a random Boogaloo structure
 * template placed on the surface. If the chosen template does not exist, nothing is placed.
 */
@EventBusSubscriber(modid = "boogaloo_core")
public final class WatchingHisWorld {
    /**
     * Template paths under the boogaloo_core namespace; one is drawn uniformly per placement.
     */
    private static final List<String> TEMPLATES = List.of(
            "logless_tree/acacia/logless_tree1", "logless_tree/acacia/logless_tree2",
            "logless_tree/acacia/logless_tree3", "logless_tree/acacia/logless_tree4",
            "logless_tree/birch/logless_tree1", "logless_tree/birch/logless_tree2",
            "logless_tree/oak/logless_tree1", "logless_tree/oak/logless_tree2", "logless_tree/oak/logless_tree3",
            "logless_tree/spruce/logless_tree1", "logless_tree/spruce/logless_tree2", "logless_tree/spruce/logless_tree3",
            "mossy_pyramid/pyramid1", "mossy_pyramid/pyramid2");
    /**
     * Thread-safe queue that carries chunks from the load handler to the tick handler.
     */
    private static final ConcurrentLinkedDeque<Planned> PLANNED = new ConcurrentLinkedDeque<>();

    private WatchingHisWorld() {}

    public static boolean isHisWorld(Level level) {
        ResourceLocation id = level.dimension().location();
        if (!id.getNamespace().equals("infinity") || !id.getPath().startsWith("generated")) return false;
        // String.hashCode is deterministic, so a dimension keeps the same roll across runs; e.g. a
        // result of 123457 gives floorMod 3457 and a roll of 0.3457. floorMod keeps it in [0,
        // 9999] even when the int product overflows to a negative value.
        double roll = Math.floorMod(id.toString().hashCode() * 31 + 7, 10_000) / 10_000D;
        return roll < WatchingConfig.HIS_WORLD_CHANCE.get();
    }

    public static boolean night(Level level) {
        return level != null && WatchingConfig.HIS_WORLD_NIGHT.get() && isHisWorld(level);
    }

    @SubscribeEvent
    public static void chunkLoaded(ChunkEvent.Load event) {
        // Only chunks generated for the first time in a server level of his world qualify;
        // reloading a saved chunk never queues it again.
        if (!event.isNewChunk() || !(event.getLevel() instanceof ServerLevel level) || !isHisWorld(level)) return;
        // With a chance of 0.2, about one new chunk in five is queued.
        if (ThreadLocalRandom.current().nextDouble() >= WatchingConfig.HIS_WORLD_STRUCTURE_CHANCE.get()) return;
        PLANNED.add(new Planned(level, event.getChunk().getPos()));
    }

    @SubscribeEvent
    public static void tick(ServerTickEvent.Post event) {
        // Caps work at two placements per tick; an empty queue ends the loop early.
        for (int i = 0; i < 2; i++) {
            Planned planned = PLANNED.poll();
            if (planned == null) return;
            ServerLevel level = planned.level();
            // A chunk that is no longer loaded is dropped, not re-queued.
            if (!level.hasChunk(planned.chunk().x, planned.chunk().z)) continue;
            String name = TEMPLATES.get(level.random.nextInt(TEMPLATES.size()));
            Optional<StructureTemplate> template = level.getStructureManager().get(
                    ResourceLocation.fromNamespaceAndPath("boogaloo_core", name));
            if (template.isEmpty()) continue;
            BlockPos center = planned.chunk().getMiddleBlockPosition(0);
            // The heightmap scan starts at y = 0 in the chunk's middle column; a surface at or one
            // above the minimum build height means no usable ground there, so nothing is placed.
            BlockPos surface = level.getHeightmapPos(Heightmap.Types.WORLD_SURFACE_WG, center);
            if (surface.getY() <= level.getMinBuildHeight() + 1) continue;
            StructurePlaceSettings settings = new StructurePlaceSettings()
                    .setRotation(Rotation.getRandom(level.random)).setIgnoreEntities(true);
            // Shifts the origin by half the template size so it sits around the chunk middle;
            // integer division truncates, so a 7×5 template is offset by -3 and -2.
            BlockPos origin = surface.offset(-template.get().getSize().getX() / 2, 0,
                    -template.get().getSize().getZ() / 2);
            template.get().placeInWorld(level, origin, origin, settings, level.random, Block.UPDATE_CLIENTS);
        }
    }

    @SubscribeEvent
    public static void stopped(ServerStoppedEvent event) {
        // Drops queued entries so levels from a stopped server are not processed later.
        PLANNED.clear();
    }

    private record Planned(ServerLevel level, ChunkPos chunk) {}
}
