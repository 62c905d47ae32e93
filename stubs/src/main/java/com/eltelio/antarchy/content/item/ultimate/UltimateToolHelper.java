// Stand-in for the Antarchy mod: com.eltelio.antarchy.content.item.ultimate.UltimateToolHelper, records requested breaks instead of breaking.
package com.eltelio.antarchy.content.item.ultimate;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public final class UltimateToolHelper {
    public enum ToolKind {
        PICKAXE,
        AXE,
        SHOVEL,
        HOE
    }

    /** One requested vein or area break: size is the vein limit or the area radius. */
    public record Request(ToolKind kind, BlockPos pos, boolean vein, int size) {
    }

    public static final List<Request> REQUESTS = new ArrayList<>();

    public static int veinLimit(BlockState state) {
        return 64;
    }

    public static void mineVein(ToolKind kind, ItemStack stack, Level level, BlockState state, BlockPos pos,
            ServerPlayer player, int limit) {
        REQUESTS.add(new Request(kind, pos.immutable(), true, limit));
    }

    public static void mineArea(ToolKind kind, ItemStack stack, Level level, BlockState state, BlockPos pos,
            ServerPlayer player, int radius) {
        REQUESTS.add(new Request(kind, pos.immutable(), false, radius));
    }
}
