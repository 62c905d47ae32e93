// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.decoration.ItemFrame: holds an item and rotation.
package net.minecraft.world.entity.decoration;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class ItemFrame extends HangingEntity {
    private int rotation;

    public ItemFrame(EntityType<? extends ItemFrame> entityType, Level level) {
        super(entityType, level);
    }

    public int getRotation() {
        return this.rotation;
    }

    /**
     * Plain field here; Minecraft also syncs it and alerts comparators.
     */
    public void setRotation(int rotation) {
        this.rotation = rotation % 8;
    }
}
