// Stand-in for the Integrated Superheroes mod: com.eltelio.integrated_superheroes.villain.Villains, villain type by entity type id; awards recorded.
package com.eltelio.integrated_superheroes.villain;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public final class Villains {
    public record Award(ServerLevel level, Vec3 pos, ResourceLocation advancement) {
    }

    public static final List<Award> AWARDS = new ArrayList<>();

    public static boolean isType(LivingEntity entity, String type) {
        return BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()).toString().equals(type);
    }

    public static void awardNear(ServerLevel level, Vec3 pos, ResourceLocation advancement) {
        AWARDS.add(new Award(level, pos, advancement));
    }
}
