// Stand-in for the Witchery mod (Kotlin object): dev.sterner.witchery.feature.death.DeathTransformationHelper, reads the worn death set.
package dev.sterner.witchery.feature.death;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;

public final class DeathTransformationHelper {
    public static final DeathTransformationHelper INSTANCE = new DeathTransformationHelper();

    private DeathTransformationHelper() {
    }

    public boolean isPlayerFullyDeath(Player player) {
        return wears(player, EquipmentSlot.HEAD, "death_hood")
                && wears(player, EquipmentSlot.CHEST, "death_robe")
                && wears(player, EquipmentSlot.FEET, "death_footwear");
    }

    private static boolean wears(Player player, EquipmentSlot slot, String path) {
        return ResourceLocation.fromNamespaceAndPath("witchery", path)
                .equals(BuiltInRegistries.ITEM.getKey(player.getItemBySlot(slot).getItem()));
    }
}
