/*
 * Redirects the ItemStack.is(Item) check in screwdriverHand so an Oritech wrench also counts as
 * the screwdriver. This works only when the client's crosshair targets a block that is a
 * screwdriver door target. require = 1 makes Mixin raise an error if the redirect target is not
 * found.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import com.eltelio.boogaloo_core.wrench.PackWrenches;

import dev.mostlyharmless.malisisdoorsreborn.hbm.block.HbmScrewdriverDoorTarget;
import dev.mostlyharmless.malisisdoorsreborn.hbm.client.HbmScrewdriverClientHooks;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Lets an Oritech wrench count as the screwdriver for Malisis door scrolling, but only while
 * the player is looking at a block that is a screwdriver door target.
 */
@Mixin(value = HbmScrewdriverClientHooks.class, remap = false)
public abstract class MalisisScrewdriverScrollMixin {
    @Redirect(
            method = "screwdriverHand",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/world/item/ItemStack;is(Lnet/minecraft/world/item/Item;)Z"
            ),
            require = 1
    )
    private static boolean boogalooCore$acceptWrenchOnDoor(ItemStack stack, Item screwdriver) {
        // The real screwdriver is accepted anywhere, before any client state is read.
        if (stack.is(screwdriver)) {
            return true;
        }
        if (!PackWrenches.isOritechWrench(stack.getItem())) {
            return false;
        }
        Minecraft minecraft = Minecraft.getInstance();
        // Reads the client's level and crosshair target. No loaded level, a miss or an entity hit
        // all fail these checks and return false.
        return minecraft.level != null
                && minecraft.hitResult instanceof BlockHitResult hit
                && minecraft.level.getBlockState(hit.getBlockPos()).getBlock() instanceof HbmScrewdriverDoorTarget;
    }
}
