// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor: rewrites template blocks on placement.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;
import org.jetbrains.annotations.Nullable;

public abstract class StructureProcessor {
    @Nullable
    public StructureTemplate.StructureBlockInfo processBlock(LevelReader level, BlockPos offset, BlockPos pos,
            StructureTemplate.StructureBlockInfo blockInfo, StructureTemplate.StructureBlockInfo relativeBlockInfo,
            StructurePlaceSettings settings) {
        return relativeBlockInfo;
    }

    protected abstract StructureProcessorType<?> getType();
}
