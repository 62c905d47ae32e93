/*
 * Wraps the getItem calls in the shotgun fist's shoot method. An item whose registry key is the
 * scguns shotgun shell is swapped for the Nether Exp shotgun shell from the registry, while every
 * other item is returned as read.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.jadenxgamer.netherexp.core.item.ShotgunFistItem;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * When the shotgun fist reads an item while shooting, an scguns shotgun shell is reported as
 * Nether Exp's own shotgun shell.
 */
@Mixin(value = ShotgunFistItem.class, remap = false)
public abstract class NetherExpShotgunFistShellMixin {
    /**
     * The id compared against the registry key of each item that shoot reads.
     */
    private static final ResourceLocation BOOGALOO_CORE$SCGUNS_SHELL = ResourceLocation.fromNamespaceAndPath("scguns", "shotgun_shell");
    private static final ResourceLocation BOOGALOO_CORE$NETHEREXP_SHELL = ResourceLocation.fromNamespaceAndPath("netherexp", "shotgun_shell");

    /**
     * Only shoot is targeted here, but every getItem call within it is wrapped.
     */
    @WrapOperation(method = "shoot", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/item/ItemStack;getItem()Lnet/minecraft/world/item/Item;"))
    private Item boogalooCore$scgunsShell(ItemStack stack, Operation<Item> original) {
        Item item = original.call(stack);
        // Any item whose key differs from the scguns id, including a missing key, passes through
        // unchanged.
        if (BOOGALOO_CORE$SCGUNS_SHELL.equals(BuiltInRegistries.ITEM.getKey(item))) {
            return BuiltInRegistries.ITEM.get(BOOGALOO_CORE$NETHEREXP_SHELL);
        }
        return item;
    }
}
