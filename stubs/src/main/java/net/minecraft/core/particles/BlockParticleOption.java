// Stand-in for Minecraft 1.21.1 net.minecraft.core.particles.BlockParticleOption: block-textured particle.
package net.minecraft.core.particles;

import com.mojang.serialization.MapCodec;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.level.block.state.BlockState;

public class BlockParticleOption implements ParticleOptions {
    private final ParticleType<BlockParticleOption> type;
    private final BlockState state;

    public BlockParticleOption(ParticleType<BlockParticleOption> type, BlockState state) {
        this.type = type;
        this.state = state;
    }

    /**
     * Both codecs here ignore the type and state, write nothing and decode null; Minecraft's carry
     * the block state.
     */
    public static MapCodec<BlockParticleOption> codec(ParticleType<BlockParticleOption> type) {
        return MapCodec.unit(() -> null);
    }

    public static StreamCodec<? super RegistryFriendlyByteBuf, BlockParticleOption> streamCodec(ParticleType<BlockParticleOption> type) {
        return StreamCodec.of((buf, option) -> {
        }, buf -> null);
    }

    public ParticleType<BlockParticleOption> getType() {
        return type;
    }
}
