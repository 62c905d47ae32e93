// Stand-in for Minecraft 1.21.1 net.minecraft.core.particles.ParticleTypes: vanilla particle types registered by id.
package net.minecraft.core.particles;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

import java.util.function.Function;

public class ParticleTypes {
    public static final SimpleParticleType SOUL = register("soul", false);
    public static final SimpleParticleType SOUL_FIRE_FLAME = register("soul_fire_flame", false);
    public static final SimpleParticleType LARGE_SMOKE = register("large_smoke", false);
    public static final SimpleParticleType FLAME = register("flame", false);
    public static final SimpleParticleType POOF = register("poof", false);
    public static final SimpleParticleType HAPPY_VILLAGER = register("happy_villager", false);
    public static final SimpleParticleType SMOKE = register("smoke", false);
    public static final SimpleParticleType CLOUD = register("cloud", false);
    public static final SimpleParticleType SWEEP_ATTACK = register("sweep_attack", false);
    public static final SimpleParticleType REVERSE_PORTAL = register("reverse_portal", false);
    public static final SimpleParticleType PORTAL = register("portal", false);
    public static final SimpleParticleType FIREWORK = register("firework", false);
    public static final SimpleParticleType SNOWFLAKE = register("snowflake", false);
    public static final SimpleParticleType HEART = register("heart", false);
    /**
     * Registered with the limiter override off in this stub; Minecraft registers explosion_emitter
     * with it on.
     */
    public static final SimpleParticleType EXPLOSION_EMITTER = register("explosion_emitter", false);
    public static final SimpleParticleType EXPLOSION = register("explosion", false);
    public static final SimpleParticleType END_ROD = register("end_rod", false);
    public static final SimpleParticleType ELECTRIC_SPARK = register("electric_spark", false);
    public static final SimpleParticleType CRIT = register("crit", false);
    public static final SimpleParticleType WITCH = register("witch", false);
    public static final SimpleParticleType WHITE_ASH = register("white_ash", false);
    public static final SimpleParticleType WAX_ON = register("wax_on", false);
    public static final SimpleParticleType TOTEM_OF_UNDYING = register("totem_of_undying", false);
    public static final SimpleParticleType SPLASH = register("splash", false);
    /**
     * Also off here, while Minecraft registers sonic_boom with the limiter override on.
     */
    public static final SimpleParticleType SONIC_BOOM = register("sonic_boom", false);
    public static final SimpleParticleType LAVA = register("lava", false);
    public static final SimpleParticleType GUST_EMITTER_SMALL = register("gust_emitter_small", false);
    public static final SimpleParticleType GUST = register("gust", false);
    public static final SimpleParticleType CAMPFIRE_COSY_SMOKE = register("campfire_cosy_smoke", false);
    /**
     * Both dust codecs encode nothing and always decode the fixed redstone option (red, scale 1),
     * so any other colour or scale is lost; Minecraft's dust codecs carry colour and scale.
     */
    public static final ParticleType<DustParticleOptions> DUST = register("dust", false, type -> MapCodec.unit(DustParticleOptions.REDSTONE),
            type -> StreamCodec.unit(DustParticleOptions.REDSTONE));
    public static final ParticleType<BlockParticleOption> BLOCK = register("block", false, BlockParticleOption::codec, BlockParticleOption::streamCodec);

    private static SimpleParticleType register(String name, boolean overrideLimiter) {
        return Registry.register(BuiltInRegistries.PARTICLE_TYPE, name, new SimpleParticleType(overrideLimiter));
    }

    private static <T extends ParticleOptions> ParticleType<T> register(String name, boolean overrideLimiter,
            Function<ParticleType<T>, MapCodec<T>> codecFactory,
            Function<ParticleType<T>, StreamCodec<? super RegistryFriendlyByteBuf, T>> streamCodecFactory) {
        return Registry.register(BuiltInRegistries.PARTICLE_TYPE, name, new ParticleType<T>(overrideLimiter) {
            public MapCodec<T> codec() {
                return codecFactory.apply(this);
            }

            public StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec() {
                return streamCodecFactory.apply(this);
            }
        });
    }
}
