// Stand-in for the Refurbished Furniture mod: com.mrcrayfish.furniture.refurbished.electricity.Connection, a link between two node positions.
package com.mrcrayfish.furniture.refurbished.electricity;

import net.minecraft.core.BlockPos;

public class Connection {
    private final BlockPos posA;
    private final BlockPos posB;

    private Connection(BlockPos a, BlockPos b) {
        this.posA = a;
        this.posB = b;
    }

    public static Connection of(IElectricityNode a, IElectricityNode b) {
        return new Connection(a.getNodePosition().immutable(), b.getNodePosition().immutable());
    }

    public static Connection of(BlockPos a, BlockPos b) {
        return new Connection(a.immutable(), b.immutable());
    }

    public BlockPos getPosA() {
        return posA;
    }

    public BlockPos getPosB() {
        return posB;
    }

    public BlockPos getOther(BlockPos pos) {
        return posA.equals(pos) ? posB : posA;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Connection c
                && ((posA.equals(c.posA) && posB.equals(c.posB)) || (posA.equals(c.posB) && posB.equals(c.posA)));
    }

    @Override
    public int hashCode() {
        return posA.hashCode() + posB.hashCode();
    }

    @Override
    public String toString() {
        return "Connection[" + posA + " <-> " + posB + "]";
    }
}
