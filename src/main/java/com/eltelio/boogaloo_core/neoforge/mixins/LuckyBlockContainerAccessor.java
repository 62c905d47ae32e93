/*
 * Mixin accessor for Lucky Block's container: @Mutable drops the final modifier so the generated
 * setter can assign a new itemLuck map, and @Pseudo lets the mixin apply even though the target
 * class is not on the compile classpath.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import java.util.Map;

import net.minecraft.world.item.Item;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.gen.Accessor;

// Lets Boogaloo Core replace Lucky Block's final itemLuck map.
@Pseudo
@Mixin(targets = "dev/creoii/luckyblock/LuckyBlockContainer", remap = false)
public interface LuckyBlockContainerAccessor {
    @Mutable
    @Accessor(value = "itemLuck", remap = false)
    void boogalooCore$setItemLuck(Map<Item, Integer> itemLuck);
}
