package com.eltelio.boogaloo_core.neoforge.compat;

import net.minecraft.client.renderer.Sheets;
import net.minecraft.world.level.block.state.properties.WoodType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Registers sign materials for any wood type missing a sign or hanging-sign
 * material, so sign rendering never hits a missing material.
 */
@EventBusSubscriber(modid = "boogaloo_core", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class SignMaterialFix {

    private SignMaterialFix() {
    }

    @SubscribeEvent
    public static void register(FMLClientSetupEvent event) {
        // enqueueWork runs this on the main thread after parallel setup, so wood types registered
        // during setup are already present.
        event.enqueueWork(() -> WoodType.values().forEach(type -> {
            // Re-adding a type that already has both materials is skipped; a type missing either
            // one is added.
            if (!Sheets.SIGN_MATERIALS.containsKey(type) || !Sheets.HANGING_SIGN_MATERIALS.containsKey(type)) {
                Sheets.addWoodType(type);
            }
        }));
    }
}
