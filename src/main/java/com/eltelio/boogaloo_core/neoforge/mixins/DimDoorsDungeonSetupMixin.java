/*
 * Hooks the end of DimDoors' PocketGenerator.setup, named as a string under @Pseudo, and runs rift
 * dungeon handling after the generator's own setup.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import com.eltelio.boogaloo_core.neoforge.compat.RiftDungeons;

import org.dimdev.dimdoors.pockets.PocketGenerationContext;
import org.dimdev.dimdoors.pockets.modifier.RiftManager;
import org.dimdev.dimdoors.world.pocket.type.Pocket;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hands every pocket to the rift dungeon handling once its generator has set it up.
 */
@Pseudo
@Mixin(targets = "org.dimdev.dimdoors.pockets.generator.PocketGenerator", remap = false)
public abstract class DimDoorsDungeonSetupMixin {

    @Inject(method = "setup", at = @At("TAIL"), remap = false)
    private void boogalooCore$scaleDungeon(Pocket<?, ?> pocket, RiftManager manager,
            PocketGenerationContext context, boolean setupLoot, CallbackInfo ci) {
        // Passes only the pocket and generation context; the rift manager and setupLoot flag are
        // not used.
        RiftDungeons.onPocketSetup(pocket, context);
    }
}
