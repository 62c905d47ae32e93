// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.GameType: game modes.
package net.minecraft.world.level;

import net.minecraft.util.StringRepresentable;
import org.jetbrains.annotations.Nullable;

public enum GameType implements StringRepresentable {
    SURVIVAL(0, "survival"),
    CREATIVE(1, "creative"),
    ADVENTURE(2, "adventure"),
    SPECTATOR(3, "spectator");

    private final int id;
    private final String name;

    GameType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getSerializedName() {
        return name;
    }

    public boolean isCreative() {
        return this == CREATIVE;
    }

    public static GameType byId(int id) {
        for (GameType type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        return SURVIVAL;
    }

    @Nullable
    public static GameType byName(String name, @Nullable GameType fallback) {
        for (GameType type : values()) {
            if (type.name.equals(name)) {
                return type;
            }
        }
        return fallback;
    }
}
