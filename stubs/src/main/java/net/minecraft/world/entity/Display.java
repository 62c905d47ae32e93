// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.Display: display entities keep their display NBT as plain data.
package net.minecraft.world.entity;

import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.level.Level;

public abstract class Display extends Entity {
    private static final List<String> KEYS = List.of("transformation", "interpolation_duration", "teleport_duration",
            "start_interpolation", "billboard", "brightness", "view_range", "shadow_radius", "shadow_strength", "width", "height",
            "glow_color_override", "item", "item_display", "block_state", "text", "line_width", "text_opacity", "background",
            "shadow", "see_through", "default_background", "alignment");

    private final CompoundTag displayData = new CompoundTag();

    public Display(EntityType<?> entityType, Level level) {
        super(entityType, level);
        this.noPhysics = true;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    /**
     * Keeps raw copies of the listed keys; Minecraft decodes each into synced entity data instead.
     */
    @Override
    protected void readAdditionalSaveData(CompoundTag compound) {
        for (String key : KEYS) {
            if (compound.contains(key)) {
                this.displayData.put(key, compound.get(key).copy());
            }
        }
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag compound) {
        // Only keys read earlier are written, so a fresh display saves none; Minecraft writes its
        // current values.
        for (String key : this.displayData.getAllKeys()) {
            compound.put(key, this.displayData.get(key).copy());
        }
    }

    public static class BlockDisplay extends Display {
        public BlockDisplay(EntityType<?> entityType, Level level) {
            super(entityType, level);
        }
    }

    public static class ItemDisplay extends Display {
        public ItemDisplay(EntityType<?> entityType, Level level) {
            super(entityType, level);
        }
    }

    public static class TextDisplay extends Display {
        public TextDisplay(EntityType<?> entityType, Level level) {
            super(entityType, level);
        }
    }
}
