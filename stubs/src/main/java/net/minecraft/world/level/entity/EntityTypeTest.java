// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.entity.EntityTypeTest: casts entities that match.
package net.minecraft.world.level.entity;

import org.jetbrains.annotations.Nullable;

public interface EntityTypeTest<B, T extends B> {
    static <B, T extends B> EntityTypeTest<B, T> forClass(Class<T> clazz) {
        return new EntityTypeTest<>() {
            @Nullable
            @Override
            public T tryCast(B entity) {
                return clazz.isInstance(entity) ? clazz.cast(entity) : null;
            }

            @Override
            public Class<? extends B> getBaseClass() {
                return clazz;
            }
        };
    }

    @Nullable
    T tryCast(B entity);

    Class<? extends B> getBaseClass();
}
