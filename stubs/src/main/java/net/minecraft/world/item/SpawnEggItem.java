// Stand-in for Minecraft 1.21.1 net.minecraft.world.item.SpawnEggItem: remembers its entity type and colours.
package net.minecraft.world.item;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import org.jetbrains.annotations.Nullable;

public class SpawnEggItem extends Item {
    private static final Map<EntityType<?>, SpawnEggItem> BY_ID = new IdentityHashMap<>();
    private final int backgroundColor;
    private final int highlightColor;
    private final EntityType<?> defaultType;

    public SpawnEggItem(EntityType<? extends Mob> defaultType, int backgroundColor, int highlightColor, Properties properties) {
        super(properties);
        this.defaultType = defaultType;
        this.backgroundColor = backgroundColor;
        this.highlightColor = highlightColor;
        BY_ID.put(defaultType, this);
    }

    public int getColor(int tintIndex) {
        return tintIndex == 0 ? backgroundColor : highlightColor;
    }

    /**
     * Ignores the stack in this stub, unlike Minecraft, which returns the type named in the
     * stack's entity data when present.
     */
    public EntityType<?> getType(ItemStack stack) {
        return defaultType;
    }

    public static Iterable<SpawnEggItem> eggs() {
        return BY_ID.values();
    }

    @Nullable
    public static SpawnEggItem byId(@Nullable EntityType<?> type) {
        return BY_ID.get(type);
    }
}
