/*
 * Checks the supported_torch structure processor: that it is registered under boogaloo_core and
 * decodes from JSON, and that during placement it removes torches that have nothing to stand on or
 * hang from. In its underground form it also removes torches at or above the surface. Each case
 * runs the processor on one block against the live overworld, so the blocks set beforehand with
 * setBlock decide the result. The cases use separate x coordinates so their support blocks never
 * touch.
 */
package com.eltelio.boogaloo_core.neoforge.watching;

import static org.junit.jupiter.api.Assertions.*;

import com.eltelio.boogaloo_core.TestServer;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.structure.templatesystem.*;
import net.neoforged.fml.loading.StandInServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class WatchingProcessorsTest {
    private static StandInServer server;

    @BeforeAll
    static void start() {
        server = TestServer.start(Set.of("antarchy"));
    }

    /**
     * Runs the processor on a single block, passed as both the raw and the placed info, with zero
     * offsets, default settings and a null block-entity tag. It returns only the resulting block
     * type, so a removed torch shows as AIR.
     */
    private static Block process(StructureProcessor processor, BlockPos pos, BlockState state) {
        StructureTemplate.StructureBlockInfo info = new StructureTemplate.StructureBlockInfo(pos, state, null);
        return processor.processBlock(server.overworld(), BlockPos.ZERO, BlockPos.ZERO, info, info, new StructurePlaceSettings())
                .state().getBlock();
    }

    private static WatchingProcessors.SupportedTorch decode(String json) {
        // getOrThrow makes a bad config fail the test instead of giving an empty result.
        return WatchingProcessors.SupportedTorch.CODEC.codec().parse(JsonOps.INSTANCE, JsonParser.parseString(json)).getOrThrow();
    }

    // WG-17
    @Test
    void structureProcessors() {
        // assertSame: the registry must hold the very object behind SUPPORTED_TORCH, not an equal
        // one.
        assertSame(WatchingProcessors.SUPPORTED_TORCH.get(),
                BuiltInRegistries.STRUCTURE_PROCESSOR.get(ResourceLocation.fromNamespaceAndPath("boogaloo_core", "supported_torch")));
        // An empty object decodes to the default processor, which is not the underground kind.
        WatchingProcessors.SupportedTorch processor = decode("{}");
        // A torch over air goes; one on stone stays.
        assertEquals(Blocks.AIR, process(processor, new BlockPos(3000, 100, 3000), Blocks.TORCH.defaultBlockState()));
        // Stone directly below the torch at y 100 is its support; flag 3 sends block updates to
        // neighbours and clients.
        server.overworld().setBlock(new BlockPos(3002, 99, 3000), Blocks.STONE.defaultBlockState(), 3);
        assertEquals(Blocks.TORCH, process(processor, new BlockPos(3002, 100, 3000), Blocks.TORCH.defaultBlockState()));
        // Other blocks pass untouched.
        assertEquals(Blocks.STONE, process(processor, new BlockPos(3004, 100, 3000), Blocks.STONE.defaultBlockState()));
    }

    @Test
    void wallTorchNeedsItsWallAndUndergroundDropsTorchesAtTheSurface() {
        ServerLevel level = server.overworld();
        WatchingProcessors.SupportedTorch processor = decode("{}");
        // Facing north, the wall is to the south.
        BlockState wallTorch = Blocks.WALL_TORCH.defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH);
        // Stone at z + 1, south of the torch, is the wall a north-facing wall torch hangs on, so
        // it stays.
        level.setBlock(new BlockPos(3100, 100, 3001), Blocks.STONE.defaultBlockState(), 3);
        assertEquals(Blocks.WALL_TORCH, process(processor, new BlockPos(3100, 100, 3000), wallTorch));
        // This stone is at z - 1, on the north side, not the side the torch hangs from, so the
        // torch is removed.
        level.setBlock(new BlockPos(3102, 100, 2999), Blocks.STONE.defaultBlockState(), 3);
        assertEquals(Blocks.AIR, process(processor, new BlockPos(3102, 100, 3000), wallTorch));
        // Underground: a supported torch at or above the ocean-floor surface goes, one below it stays.
        WatchingProcessors.SupportedTorch underground = decode("{\"underground\": true}");
        // The torch has support, but with nothing above it the torch stands at the surface, so the
        // underground processor removes it.
        level.setBlock(new BlockPos(3200, 99, 3000), Blocks.STONE.defaultBlockState(), 3);
        assertEquals(Blocks.AIR, process(underground, new BlockPos(3200, 100, 3000), Blocks.TORCH.defaultBlockState()));
        level.setBlock(new BlockPos(3202, 99, 3000), Blocks.STONE.defaultBlockState(), 3);
        // A stone roof at y 110 raises the ocean-floor heightmap above y 100, which puts the torch
        // below the surface, so it stays.
        level.setBlock(new BlockPos(3202, 110, 3000), Blocks.STONE.defaultBlockState(), 3);
        assertEquals(Blocks.TORCH, process(underground, new BlockPos(3202, 100, 3000), Blocks.TORCH.defaultBlockState()));
    }
}
