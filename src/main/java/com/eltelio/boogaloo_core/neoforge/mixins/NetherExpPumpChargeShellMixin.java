/*
 * Wraps every ItemStack.getItem call in the pump-charge shotgun's shoot and overpumpExplosion
 * methods. When the stack holds the scguns shotgun shell, the registry's Nether Exp shotgun shell
 * is returned in its place, so any item check that follows treats the two shells alike. Every
 * other item passes through unchanged.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.jadenxgamer.netherexp.core.item.PumpChargeShotgunItem;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * When the pump-charge shotgun reads an item while shooting or on an overpump explosion, an scguns
 * shotgun shell is reported as Nether Exp's own shotgun shell.
 */
@Mixin(value = PumpChargeShotgunItem.class, remap = false)
public abstract class NetherExpPumpChargeShellMixin {
    /**
     * Registry id of the shell to replace. The comparison goes by the item's registry key, not by
     * its instance.
     */
    private static final ResourceLocation BOOGALOO_CORE$SCGUNS_SHELL = ResourceLocation.fromNamespaceAndPath("scguns", "shotgun_shell");
    private static final ResourceLocation BOOGALOO_CORE$NETHEREXP_SHELL = ResourceLocation.fromNamespaceAndPath("netherexp", "shotgun_shell");

    /**
     * Every getItem call inside both target methods is wrapped, not only the first one.
     */
    @WrapOperation(method = {"shoot", "overpumpExplosion"}, at = @At(value = "INVOKE", target = "Lnet/minecraft/world/item/ItemStack;getItem()Lnet/minecraft/world/item/Item;"))
    private Item boogalooCore$scgunsShell(ItemStack stack, Operation<Item> original) {
        Item item = original.call(stack);
        if (BOOGALOO_CORE$SCGUNS_SHELL.equals(BuiltInRegistries.ITEM.getKey(item))) {
            // The replacement is fetched by id from the item registry on every matching call, not
            // held in a field.
            return BuiltInRegistries.ITEM.get(BOOGALOO_CORE$NETHEREXP_SHELL);
        }
        return item;
    }
}
