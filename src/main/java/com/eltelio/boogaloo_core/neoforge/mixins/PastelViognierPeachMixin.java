/*
 * Swaps each static read of Pastel's glass peach holder in the Nectered Viognier recipe and its
 * anonymous inner class for a holder that points at the antarchy:peach item. As a result, tap,
 * matches and the constructors work with that item instead. One holder is created for the class
 * and returned for every redirected read.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredItem;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Makes Pastel's Nectered Viognier recipe use Antarchy's peach instead of Pastel's glass peach by
 * redirecting reads of {@code PastelItems.GLASS_PEACH} in the recipe and its inner class.
 */
@Pseudo
@Mixin(targets = {
    "earth/terrarium/pastel/recipe/titration_barrel/dynamic/NecteredViognierRecipe",
    "earth/terrarium/pastel/recipe/titration_barrel/dynamic/NecteredViognierRecipe$1"
}, remap = false)
public abstract class PastelViognierPeachMixin {

    // createItem only builds a reference by id. The item itself is looked up in the item registry
    // when the holder is read, not when this class loads.
    @Unique
    private static final DeferredItem<Item> boogalooCore$PEACH = DeferredItem.createItem(
        ResourceLocation.fromNamespaceAndPath("antarchy", "peach")
    );

    // Listing both target classes and three method names lets one handler cover each read site.
    // Opcode 178 limits the match to GETSTATIC, so only static reads of GLASS_PEACH are
    // redirected.
    @Redirect(
        method = {"tap", "matches", "<init>"},
        at = @At(
            value = "FIELD",
            target = "Learth/terrarium/pastel/registries/PastelItems;GLASS_PEACH:Lnet/neoforged/neoforge/registries/DeferredItem;",
            opcode = 178, // GETSTATIC
            remap = false
        ),
        remap = false
    )
    private DeferredItem<Item> boogalooCore$usePeach() {
        // Takes no arguments because a static field read has no owner instance to pass; the same
        // shared holder is returned every time.
        return boogalooCore$PEACH;
    }
}
