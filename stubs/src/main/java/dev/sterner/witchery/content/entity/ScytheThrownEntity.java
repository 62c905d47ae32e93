// Stand-in for the Witchery mod: dev.sterner.witchery.content.entity.ScytheThrownEntity, a plain projectile.
package dev.sterner.witchery.content.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

public class ScytheThrownEntity extends Projectile {
    private static final EntityType<ScytheThrownEntity> TYPE = Registry.register(BuiltInRegistries.ENTITY_TYPE,
            ResourceLocation.fromNamespaceAndPath("witchery", "scythe"), EntityType.Builder.<ScytheThrownEntity>of(ScytheThrownEntity::new, MobCategory.MISC).build("scythe"));

    public ScytheThrownEntity(EntityType<? extends ScytheThrownEntity> type, Level level) {
        super(type, level);
    }

    public ScytheThrownEntity(Level level, LivingEntity owner) {
        this(TYPE, level);
        setOwner(owner);
        setPos(owner.getX(), owner.getEyeY() - 0.1, owner.getZ());
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }
}
