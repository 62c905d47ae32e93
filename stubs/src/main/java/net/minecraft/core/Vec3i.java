// Stand-in for Minecraft 1.21.1 net.minecraft.core.Vec3i: immutable integer vector.
package net.minecraft.core;

import com.google.common.base.MoreObjects;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.stream.IntStream;

public class Vec3i implements Comparable<Vec3i> {
    public static final Codec<Vec3i> CODEC = Codec.INT.listOf().comapFlatMap(
            list -> list.size() == 3 ? DataResult.success(new Vec3i(list.get(0), list.get(1), list.get(2)))
                    : DataResult.error(() -> "Invalid Vec3i: expected 3 ints, got " + list),
            v -> IntStream.of(v.getX(), v.getY(), v.getZ()).boxed().toList());
    public static final Vec3i ZERO = new Vec3i(0, 0, 0);

    private int x;
    private int y;
    private int z;

    public Vec3i(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof Vec3i v && x == v.getX() && y == v.getY() && z == v.getZ();
    }

    @Override
    public int hashCode() {
        return (y + z * 31) * 31 + x;
    }

    public int compareTo(Vec3i other) {
        if (getY() == other.getY()) {
            return getZ() == other.getZ() ? getX() - other.getX() : getZ() - other.getZ();
        }
        return getY() - other.getY();
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    protected Vec3i setX(int x) {
        this.x = x;
        return this;
    }

    protected Vec3i setY(int y) {
        this.y = y;
        return this;
    }

    protected Vec3i setZ(int z) {
        this.z = z;
        return this;
    }

    public Vec3i offset(int dx, int dy, int dz) {
        return dx == 0 && dy == 0 && dz == 0 ? this : new Vec3i(getX() + dx, getY() + dy, getZ() + dz);
    }

    public Vec3i offset(Vec3i vector) {
        return offset(vector.getX(), vector.getY(), vector.getZ());
    }

    public Vec3i above() {
        return above(1);
    }

    public Vec3i above(int distance) {
        return relative(Direction.UP, distance);
    }

    public Vec3i below() {
        return below(1);
    }

    public Vec3i below(int distance) {
        return relative(Direction.DOWN, distance);
    }

    public Vec3i relative(Direction direction) {
        return relative(direction, 1);
    }

    public Vec3i relative(Direction direction, int distance) {
        return distance == 0 ? this : new Vec3i(getX() + direction.getStepX() * distance,
                getY() + direction.getStepY() * distance, getZ() + direction.getStepZ() * distance);
    }

    public double distSqr(Vec3i vector) {
        return distToLowCornerSqr(vector.getX(), vector.getY(), vector.getZ());
    }

    public double distToLowCornerSqr(double x, double y, double z) {
        double dx = getX() - x;
        double dy = getY() - y;
        double dz = getZ() - z;
        return dx * dx + dy * dy + dz * dz;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("x", getX()).add("y", getY()).add("z", getZ()).toString();
    }

    public String toShortString() {
        return getX() + ", " + getY() + ", " + getZ();
    }
}
