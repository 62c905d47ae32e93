package com.eltelio.boogaloo_core.neoforge.mixins;

import com.eltelio.antarchy.content.entity.stratoshark.StratosharkEntity;
import com.eltelio.boogaloo_core.neoforge.compat.StormSharks;
import com.eltelio.boogaloo_core.neoforge.compat.WeatherSharknadoConfig;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import weather2.weathersystem.storm.StormObject;

/**
 * Rolls naturally spawned storms into sharknados, using the configured ocean or land chance, and
 * handles storm sharks caught in a storm's spin.
 */
@Mixin(value = StormObject.class, remap = false)
public abstract class Weather2StormObjectMixin {

    /**
     * Height above the storm's formation position at which a storm shark is marked as shooting.
     */
    @Unique
    private static final double BOOGALOO_CORE$SHOOT_HEIGHT = 90.0;

    /**
     * Runs after the storm is fully initialised, so the fields read below already hold their final
     * values.
     */
    @Inject(method = "initRealStorm", at = @At("TAIL"), remap = false)
    private void boogalooCore$rollSharknado(Player player, StormObject absorbed, CallbackInfo ci) {
        StormObject storm = (StormObject) (Object) this;
        // Only natural storms that can reach at least the forming stage are rolled, and never
        // twice; without a loaded config the chances cannot be read.
        if (!storm.naturallySpawned || storm.isSharknado() || storm.levelStormIntensityMax < StormObject.STATE_FORMING
                || !WeatherSharknadoConfig.SPEC.isLoaded() || storm.manager == null) {
            return;
        }
        Level level = storm.manager.getWorld();
        // The roll happens on the server only, so clients never decide sharknado state.
        if (level == null || level.isClientSide() || storm.pos == null) {
            return;
        }
        // The biome is sampled at sea level under the storm, not at the storm's height, so ocean
        // storms are judged by the surface biome.
        BlockPos biomePos = BlockPos.containing(storm.pos.x, level.getSeaLevel(), storm.pos.z);
        double chance = level.getBiome(biomePos).is(BiomeTags.IS_OCEAN)
                ? WeatherSharknadoConfig.OCEAN_CHANCE.get()
                : WeatherSharknadoConfig.LAND_CHANCE.get();
        // A chance of 0.0 never converts and 1.0 always does, since nextDouble is below 1.
        if (level.getRandom().nextDouble() < chance) storm.setSharknado(true);
    }

    /**
     * Marks a storm shark as shooting once it has risen above {@link #BOOGALOO_CORE$SHOOT_HEIGHT}
     * over where the storm formed, and marks it as spun unless it is shooting without a target yet.
     */
    @Inject(method = "spinEntityv2", at = @At("HEAD"), remap = false)
    private void boogalooCore$trackStormShark(Entity entity, CallbackInfo ci) {
        // Only server-side storm sharks are tracked; client copies and other entities pass
        // straight to Weather2's spin.
        if (!entity.level().isClientSide() && StormSharks.isStormShark(entity)) {
            StormObject storm = (StormObject) (Object) this;
            CompoundTag tag = entity.getPersistentData();
            // latches: once set, the shooting flag stays
            boolean shooting = tag.getBoolean("tornado_shoot");
            // Without a formation position the height test cannot run, so the shark is never
            // marked shooting from here.
            if (!shooting && storm.posBaseFormationPos != null) {
                // For example a formation base at Y 70 means the shark must be above Y 160.
                shooting = entity.getY() - storm.posBaseFormationPos.y > BOOGALOO_CORE$SHOOT_HEIGHT;
                if (shooting) tag.putBoolean("tornado_shoot", true);
            }
            // A shooting shark still waiting for a target is left unmarked as spun.
            if (shooting && !tag.contains("tornado_shoot_target")) return;
            StormSharks.markSpun(entity);
        }
    }

    /**
     * Storm sharks that hit a player bite them instead of dealing the tornado's damage, when bite
     * on impact is enabled.
     */
    @WrapOperation(method = "spinEntityv2", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/player/Player;hurt(Lnet/minecraft/world/damagesource/DamageSource;F)Z"), remap = false)
    private boolean boogalooCore$sharkBite(Player player, DamageSource source, float amount,
                                           Operation<Boolean> original, @Local(argsOnly = true) Entity entity) {
        // Only storm sharks that are Stratoshark entities bite; other grabbed entities keep the
        // tornado's damage.
        if (entity instanceof StratosharkEntity shark && StormSharks.isStormShark(shark)) {
            // With bite on impact off, a storm shark deals the tornado's normal damage.
            if (StormSharks.biteOnImpact()) return shark.doHurtTarget(player);
        }
        return original.call(player, source, amount);
    }

    /**
     * Storm sharks the storm would kill are released instead.
     */
    @WrapOperation(method = "spinEntityv2", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/Entity;kill()V"), remap = false)
    private void boogalooCore$releaseShark(Entity entity, Operation<Void> original) {
        // A released storm shark survives what would have killed it; every other entity is killed
        // as before.
        if (StormSharks.isStormShark(entity)) {
            StormSharks.release(entity);
        } else {
            original.call(entity);
        }
    }
}
