/*
 * Adds a flee goal to every creeper after its own goals are registered, so creepers run from
 * players wearing the ocelot Travelers' Backpack.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import com.eltelio.boogaloo_core.neoforge.compat.TravelersBackpackCompat;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Creeper.class)
public abstract class CreeperOcelotBackpackMixin extends Monster {

    /**
     * Present only because the mixin extends Monster to reach goalSelector.
     */
    protected CreeperOcelotBackpackMixin(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    @Inject(method = "registerGoals()V", at = @At("TAIL"))
    private void boogalooCore$avoidOcelotBackpack(CallbackInfo ci) {
        // Priority 3. The first filter accepts any player, and the last keeps only those wearing
        // the ocelot backpack. The goal applies within 6 blocks, with speed factor 1.0 and 1.2
        // when the player is close.
        goalSelector.addGoal(3, new AvoidEntityGoal<>(
                (Creeper) (Object) this,
                Player.class,
                entity -> true,
                6.0F, 1.0D, 1.2D,
                entity -> entity instanceof Player player && TravelersBackpackCompat.wearing(player, "ocelot")));
    }
}
