// Stand-in for the Integrated Superheroes mod: com.eltelio.integrated_superheroes.hero.HeroSyringeItem.
package com.eltelio.integrated_superheroes.hero;

import net.minecraft.world.item.Item;

public class HeroSyringeItem extends Item {
    public HeroSyringeItem(Properties properties) {
        super(properties);
    }
}
