// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorType.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import com.mojang.serialization.MapCodec;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor;

public interface StructureProcessorType<P extends StructureProcessor> {
    MapCodec<P> codec();
}
