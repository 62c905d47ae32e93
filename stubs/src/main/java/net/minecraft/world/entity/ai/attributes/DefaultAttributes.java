// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.ai.attributes.DefaultAttributes: attribute sets per entity type.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.common.CommonHooks;

public class DefaultAttributes {
    /**
     * Only six entity types get suppliers here, whereas Minecraft fills this map for every vanilla
     * living type.
     */
    private static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> SUPPLIERS = new HashMap<>();
    private static AttributeSupplier fallback;

    static {
        SUPPLIERS.put(EntityType.PLAYER, Player.createAttributes().build());
        SUPPLIERS.put(EntityType.ZOMBIE, Zombie.createAttributes().build());
        SUPPLIERS.put(EntityType.HUSK, Zombie.createAttributes().build());
        SUPPLIERS.put(EntityType.CHICKEN, Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 4.0).add(Attributes.MOVEMENT_SPEED, 0.25).build());
        SUPPLIERS.put(EntityType.RABBIT, Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 3.0).add(Attributes.MOVEMENT_SPEED, 0.3).build());
        SUPPLIERS.put(EntityType.SHEEP, Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 8.0).add(Attributes.MOVEMENT_SPEED, 0.23).build());
    }

    // Stand-in: NeoForge's attribute map (filled by EntityAttributeCreationEvent) is consulted too; a type nobody registered gets every registered attribute at its default value instead of failing.
    public static AttributeSupplier getSupplier(EntityType<? extends LivingEntity> livingEntity) {
        AttributeSupplier supplier = SUPPLIERS.getOrDefault(livingEntity, CommonHooks.getAttributesView().get(livingEntity));
        if (supplier != null) {
            return supplier;
        }
        if (fallback == null) {
            AttributeSupplier.Builder builder = AttributeSupplier.builder().add(Attributes.MAX_HEALTH);
            BuiltInRegistries.ATTRIBUTE.holders().forEach(builder::add);
            fallback = builder.build();
        }
        return fallback;
    }

    public static boolean hasSupplier(EntityType<?> entityType) {
        return SUPPLIERS.containsKey(entityType) || CommonHooks.getAttributesView().containsKey(entityType);
    }
}
