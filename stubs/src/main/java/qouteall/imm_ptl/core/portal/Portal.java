// Stand-in for the Immersive Portals mod: qouteall.imm_ptl.core.portal.Portal, a plain entity.
package qouteall.imm_ptl.core.portal;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;

public class Portal extends Entity {
    public static final EntityType<Portal> ENTITY_TYPE = Registry.register(BuiltInRegistries.ENTITY_TYPE,
            ResourceLocation.fromNamespaceAndPath("immersive_portals", "portal"), EntityType.Builder.<Portal>of(Portal::new, MobCategory.MISC).build("portal"));

    public Portal(EntityType<?> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    /**
     * This stub saves and loads nothing, unlike Immersive Portals, whose portal stores its shape
     * and destination.
     */
    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
    }
}
