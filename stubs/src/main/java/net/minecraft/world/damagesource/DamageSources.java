// Stand-in for Minecraft 1.21.1 net.minecraft.world.damagesource.DamageSources: builds sources from the DAMAGE_TYPE registry;
// a type missing there is registered on the fly in a private fallback registry (no tags).
package net.minecraft.world.damagesource;

import java.util.Optional;

import com.mojang.serialization.Lifecycle;
import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import org.jetbrains.annotations.Nullable;

public class DamageSources {
    @Nullable
    private final Registry<DamageType> damageTypes;
    private final MappedRegistry<DamageType> fallback = new MappedRegistry<>(Registries.DAMAGE_TYPE, Lifecycle.stable());

    public DamageSources(RegistryAccess registryAccess) {
        // Null when absent; Minecraft's registryOrThrow fails instead.
        this.damageTypes = registryAccess.<DamageType>registry(Registries.DAMAGE_TYPE).orElse(null);
    }

    private Holder<DamageType> type(ResourceKey<DamageType> key) {
        Optional<Holder.Reference<DamageType>> holder = damageTypes != null ? damageTypes.getHolder(key) : Optional.empty();
        if (holder.isPresent()) {
            return holder.get();
        }
        // Minecraft throws for a missing key; here one is made on first use with exhaustion 0.1F
        // and then reused.
        return fallback.getHolder(key).orElseGet(() -> Registry.registerForHolder(fallback, key, new DamageType(msgId(key.location().getPath()), 0.1F)));
    }

    /**
     * Example: "falling_block" gives "fallingBlock".
     */
    private static String msgId(String path) {
        switch (path) {
            case "mob_attack":
                return "mob";
            case "player_attack":
                return "player";
            case "out_of_world":
                return "outOfWorld";
            default:
                StringBuilder id = new StringBuilder();
                for (String part : path.split("_")) {
                    id.append(id.isEmpty() ? part : Character.toUpperCase(part.charAt(0)) + part.substring(1));
                }
                return id.toString();
        }
    }

    private DamageSource source(ResourceKey<DamageType> key) {
        return new DamageSource(type(key));
    }

    private DamageSource source(ResourceKey<DamageType> key, @Nullable Entity entity) {
        return new DamageSource(type(key), entity);
    }

    private DamageSource source(ResourceKey<DamageType> key, @Nullable Entity directEntity, @Nullable Entity causingEntity) {
        return new DamageSource(type(key), directEntity, causingEntity);
    }

    /**
     * A new source each call; Minecraft returns one cached in its constructor.
     */
    public DamageSource drown() {
        return source(DamageTypes.DROWN);
    }

    public DamageSource generic() {
        return source(DamageTypes.GENERIC);
    }

    public DamageSource genericKill() {
        return source(DamageTypes.GENERIC_KILL);
    }

    public DamageSource fallingBlock(Entity entity) {
        return source(DamageTypes.FALLING_BLOCK, entity);
    }

    public DamageSource sonicBoom(Entity entity) {
        return source(DamageTypes.SONIC_BOOM, entity);
    }

    public DamageSource mobAttack(LivingEntity mob) {
        return source(DamageTypes.MOB_ATTACK, mob);
    }

    public DamageSource playerAttack(Player player) {
        return source(DamageTypes.PLAYER_ATTACK, player);
    }

    public DamageSource thorns(Entity entity) {
        return source(DamageTypes.THORNS, entity);
    }

    public DamageSource indirectMagic(Entity directEntity, @Nullable Entity causingEntity) {
        return source(DamageTypes.INDIRECT_MAGIC, directEntity, causingEntity);
    }
}
