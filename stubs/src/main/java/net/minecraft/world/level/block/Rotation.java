// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.block.Rotation.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;

/**
 * Turns directions and rotation numbers by quarter turns; int results pass through floorMod even
 * for NONE, which Minecraft returns unchanged.
 */
public enum Rotation {
    NONE,
    CLOCKWISE_90,
    CLOCKWISE_180,
    COUNTERCLOCKWISE_90;

    public Direction rotate(Direction direction) {
        for (int i = 0; i < ordinal(); i++) {
            direction = switch (direction) {
                case NORTH -> Direction.EAST;
                case EAST -> Direction.SOUTH;
                case SOUTH -> Direction.WEST;
                case WEST -> Direction.NORTH;
                default -> direction;
            };
        }
        return direction;
    }

    public int rotate(int rotation, int positionCount) {
        int quarter = switch (this) {
            case NONE -> 0;
            case CLOCKWISE_90 -> 1;
            case CLOCKWISE_180 -> 2;
            case COUNTERCLOCKWISE_90 -> 3;
        };
        return Math.floorMod(rotation + positionCount * quarter / 4, positionCount);
    }

    public static Rotation getRandom(RandomSource random) {
        return values()[random.nextInt(values().length)];
    }
}
