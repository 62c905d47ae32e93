package com.eltelio.boogaloo_core.neoforge.mixins;

import com.perigrine3.createcybernetics.item.ModItems;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredItem;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Point Create Cybernetics' mesh component at the titanium nugget instead of
 * its own mesh item, once the item class has been initialized.
 */
@Mixin(value = ModItems.class, remap = false)
public abstract class CyberneticsMeshNuggetMixin {

    @Shadow
    @Final
    @Mutable
    public static DeferredItem<Item> COMPONENT_MESH;

    @Inject(method = "<clinit>", at = @At("TAIL"))
    private static void boogalooCore$meshIsTitaniumNugget(CallbackInfo ci) {
        // The handle only names the item; it resolves against the registry when used, so the item
        // must be registered by then.
        COMPONENT_MESH = DeferredItem.createItem(
                ResourceLocation.fromNamespaceAndPath("antarchy", "titanium_nugget"));
    }
}
