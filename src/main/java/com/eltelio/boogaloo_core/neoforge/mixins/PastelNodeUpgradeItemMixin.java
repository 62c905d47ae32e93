/*
 * Rewrites the item argument of Pastel's upgrade signature builder, mapping a few Pastel item ids
 * to other ids and leaving every other item alone.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Swaps specific items used in Pastel upgrade signatures for Antarchy items.
 */
@Pseudo
@Mixin(targets = "earth/terrarium/pastel/api/pastel/PastelUpgradeSignature", remap = false)
public abstract class PastelNodeUpgradeItemMixin {

    /** Pastel item id → Antarchy item id */
    private static final Map<String, String> BOOGALOO_CORE$SWAPS = Map.of(
            "pastel:raw_bloodstone", "antarchy:blood_crystal_shard",
            "pastel:pure_bloodstone", "antarchy:blood_crystal_block",
            "pastel:shimmerstone_gem", "antarchy:tigers_eye",
            "pastel:raw_azurite", "antarchy:bluestone",
            "pastel:pure_azurite", "antarchy:bluestone_block"
    );

    /**
     * Modifies the argument at HEAD, so the builder body only ever sees the swapped item.
     */
    @ModifyVariable(
            method = "builder",
            at = @At("HEAD"),
            argsOnly = true,
            remap = false
    )
    private static Item boogalooCore$swapUpgradeItem(Item item) {
        // The key's string form is namespace:path, which matches the map's keys. Items not in the
        // map yield null.
        String to = BOOGALOO_CORE$SWAPS.get(BuiltInRegistries.ITEM.getKey(item).toString());
        if (to == null) {
            return item;
        }
        Item swapped = BuiltInRegistries.ITEM.get(ResourceLocation.parse(to));
        // The item registry returns air for an unknown id, so the original item is kept when the
        // mapped item is not registered. For example, pastel:raw_azurite becomes the bluestone
        // item only if that id resolves.
        return swapped == Items.AIR ? item : swapped;
    }
}
