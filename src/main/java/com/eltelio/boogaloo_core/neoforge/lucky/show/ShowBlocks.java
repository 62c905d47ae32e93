/*
 * Keeps a saved record of blocks placed by lucky shows, keyed by group name. The record is held in
 * the overworld's data storage, so one instance covers every dimension. place sets a block and
 * records its dimension, position and block type. clearNow later turns each recorded block to air,
 * but only if the same block type is still there, and then drops the group. clearAll does this for
 * every group, and ShowEvents runs it when the server starts. Each change marks the data dirty so
 * that it is written out with the world. save and load convert records to NBT using registry ids
 * and packed positions.
 */
package com.eltelio.boogaloo_core.neoforge.lucky.show;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Persists every block the lucky shows place, grouped by show, so they can be erased even if
 * the server stops mid-show. Blocks are only removed while they are still what the show put
 * there, and every group is cleared at server start.
 */
public final class ShowBlocks extends SavedData {
    private static final String NAME = "boogaloo_core_show_blocks";

    record Placed(ResourceKey<Level> dimension, BlockPos pos, Block block) {
    }

    /**
     * Each list keeps placement order. Placing twice at one position records it twice: the first
     * entry turns the block to air, and the second finds air and skips it.
     */
    private final Map<String, List<Placed>> groups = new HashMap<>();

    /**
     * Fresh data comes from the constructor and saved data comes from load. No data-fix type is
     * given.
     */
    private static final SavedData.Factory<ShowBlocks> FACTORY =
            new SavedData.Factory<>(ShowBlocks::new, ShowBlocks::load, null);

    static ShowBlocks get(MinecraftServer server) {
        // computeIfAbsent returns the instance already loaded, if any, so every caller in one
        // server run shares the same object.
        return server.overworld().getDataStorage().computeIfAbsent(FACTORY, NAME);
    }

    private static ShowBlocks load(CompoundTag tag, HolderLookup.Provider registries) {
        ShowBlocks data = new ShowBlocks();
        // A missing "groups" entry reads as an empty compound, so a blank save loads with no
        // groups.
        CompoundTag groups = tag.getCompound("groups");
        for (String key : groups.getAllKeys()) {
            List<Placed> list = new ArrayList<>();
            // Only compound entries are read.
            for (Tag t : groups.getList(key, Tag.TAG_COMPOUND)) {
                CompoundTag c = (CompoundTag) t;
                ResourceKey<Level> dim = ResourceKey
                        .create(Registries.DIMENSION, ResourceLocation.parse(c.getString("dim")));
                Block block = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(c.getString("block")));
                list.add(new Placed(dim, BlockPos.of(c.getLong("pos")), block));
            }
            data.groups.put(key, list);
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        CompoundTag groups = new CompoundTag();
        this.groups.forEach((key, list) -> {
            ListTag l = new ListTag();
            for (Placed p : list) {
                CompoundTag c = new CompoundTag();
                // Dimension and block are stored as id strings and the position as a packed long.
                // load reverses each of these.
                c.putString("dim", p.dimension.location().toString());
                c.putLong("pos", p.pos.asLong());
                c.putString("block", BuiltInRegistries.BLOCK.getKey(p.block).toString());
                l.add(c);
            }
            groups.put(key, l);
        });
        tag.put("groups", groups);
        return tag;
    }

    /**
     * The block is placed in its default state. The group name given here is the one that clearNow
     * must later receive to erase the block.
     */
    void place(ServerLevel level, String group, BlockPos pos, Block block) {
        level.setBlockAndUpdate(pos, block.defaultBlockState());
        groups.computeIfAbsent(group, k -> new ArrayList<>()).add(new Placed(level.dimension(), pos, block));
        setDirty();
    }

    List<Placed> blocks(String group) {
        // An unknown group yields an immutable empty list, so callers must only read the result.
        return groups.getOrDefault(group, List.of());
    }

    void forget(String group) {
        // The data is marked dirty only when a group was actually removed, so forgetting an
        // unknown group triggers no save.
        if (groups.remove(group) != null) {
            setDirty();
        }
    }

    /** Erase a group's blocks now (still-matching blocks only), then forget it. */
    static void clearNow(MinecraftServer server, ShowBlocks data, String group) {
        // An entry whose dimension is not loaded is skipped, but forget below still drops it, so
        // that block is never erased later.
        for (Placed p : data.blocks(group)) {
            ServerLevel level = server.getLevel(p.dimension);
            // The check compares block type, not full state. If a show placed glass and a player
            // swapped it for dirt, the dirt stays.
            if (level != null && level.getBlockState(p.pos).is(p.block)) {
                level.setBlock(p.pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
            }
        }
        data.forget(group);
    }

    /** Erase every group — run at server start. */
    static void clearAll(MinecraftServer server) {
        ShowBlocks data = get(server);
        // The keys are copied first because clearNow calls forget, which removes from the map
        // during the loop. Iterating the live key set would throw ConcurrentModificationException.
        for (String group : List.copyOf(data.groups.keySet())) {
            clearNow(server, data, group);
        }
    }
}
