// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.animal.Animal: base of breedable animals (no breeding).
package net.minecraft.world.entity.animal;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

public abstract class Animal extends AgeableMob {
    protected Animal(EntityType<? extends Animal> entityType, Level level) {
        super(entityType, level);
    }

    public abstract boolean isFood(ItemStack stack);

    public static boolean checkAnimalSpawnRules(EntityType<? extends Animal> animal, LevelAccessor level, MobSpawnType spawnType,
            BlockPos pos, RandomSource random) {
        // Any non-air floor passes; Minecraft needs the animals-spawnable-on block tag and enough
        // light.
        return !level.getBlockState(pos.below()).isAir();
    }
}
