// Stand-in for the SecurityCraft mod: net.geforcemods.securitycraft.entity.camera.SecurityCamera, chunk view as plain state.
package net.geforcemods.securitycraft.entity.camera;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ChunkTrackingView;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class SecurityCamera extends Entity {
    private ChunkTrackingView cameraChunks;

    public SecurityCamera(EntityType<SecurityCamera> type, Level level) {
        super(type, level);
    }

    public ChunkTrackingView getCameraChunks() {
        return cameraChunks;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
    }
}
