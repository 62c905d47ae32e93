// Stand-in for the Celestisynth mod: org.thecelestialworkshop.celestisynth.common.item.weapons.FrostboundItem, ammo search over the inventory.
package org.thecelestialworkshop.celestisynth.common.item.weapons;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class FrostboundItem extends Item {
    private static final ResourceLocation SHARD = ResourceLocation.fromNamespaceAndPath("celestisynth", "frostbound_shard");

    public FrostboundItem(Item.Properties properties) {
        super(properties);
    }
}
