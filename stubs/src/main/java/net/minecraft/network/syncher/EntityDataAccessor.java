// Stand-in for Minecraft 1.21.1 net.minecraft.network.syncher.EntityDataAccessor: id + serializer of a synched entity field.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof EntityDataAccessor<?> other && id == other.id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
