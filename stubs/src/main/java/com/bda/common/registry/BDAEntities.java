// Stand-in for the BDA mod's entity registrations: the entity types are put into the built-in registry when the class loads.
package com.bda.common.registry;

import com.bda.common.entity.boss.RedDeathEntity;
import com.bda.common.entity.dragon.DeadlyNadderEntity;
import com.bda.common.entity.dragon.GronckleEntity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public final class BDAEntities {
    static {
        register("red_death", EntityType.Builder.<RedDeathEntity>of(RedDeathEntity::new, MobCategory.MONSTER));
        register("deadly_nadder", EntityType.Builder.<DeadlyNadderEntity>of(DeadlyNadderEntity::new, MobCategory.CREATURE));
        register("gronckle", EntityType.Builder.<GronckleEntity>of(GronckleEntity::new, MobCategory.CREATURE));
    }

    private BDAEntities() {
    }

    private static void register(String name, EntityType.Builder<?> builder) {
        Registry.register(BuiltInRegistries.ENTITY_TYPE, ResourceLocation.fromNamespaceAndPath("bda", name), builder.build(name));
    }
}
