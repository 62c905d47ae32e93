// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.levelgen.structure.StructureType.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.MapCodec;

public interface StructureType<S extends Structure> {
    MapCodec<S> codec();
}
