// Stand-in for Minecraft 1.21.1 net.minecraft.core.Holder: direct value or registry reference with key and bound tags.
package net.minecraft.core;

import com.mojang.datafixers.util.Either;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

import java.util.Collection;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Stream;

public interface Holder<T> {
    T value();

    boolean isBound();

    boolean is(ResourceLocation location);

    boolean is(ResourceKey<T> resourceKey);

    boolean is(Predicate<ResourceKey<T>> predicate);

    boolean is(TagKey<T> tagKey);

    Stream<TagKey<T>> tags();

    Either<ResourceKey<T>, T> unwrap();

    Optional<ResourceKey<T>> unwrapKey();

    Kind kind();

    boolean canSerializeIn(HolderOwner<T> owner);

    default String getRegisteredName() {
        return unwrapKey().map(key -> key.location().toString()).orElse("[unregistered]");
    }

    static <T> Holder<T> direct(T value) {
        return new Direct<>(value);
    }

    record Direct<T>(T value) implements Holder<T> {
        public boolean isBound() {
            return true;
        }

        public boolean is(ResourceLocation location) {
            return false;
        }

        public boolean is(ResourceKey<T> resourceKey) {
            return false;
        }

        public boolean is(TagKey<T> tagKey) {
            return false;
        }

        public boolean is(Predicate<ResourceKey<T>> predicate) {
            return false;
        }

        public Either<ResourceKey<T>, T> unwrap() {
            return Either.right(value);
        }

        public Optional<ResourceKey<T>> unwrapKey() {
            return Optional.empty();
        }

        public Kind kind() {
            return Kind.DIRECT;
        }

        public Stream<TagKey<T>> tags() {
            return Stream.of();
        }

        public boolean canSerializeIn(HolderOwner<T> owner) {
            return true;
        }
    }

    class Reference<T> implements Holder<T> {
        private final HolderOwner<T> owner;
        private Set<TagKey<T>> tags = Set.of();
        private final Type type;
        private ResourceKey<T> key;
        private T value;

        protected Reference(Type type, HolderOwner<T> owner, ResourceKey<T> key, T value) {
            this.owner = owner;
            this.type = type;
            this.key = key;
            this.value = value;
        }

        public static <T> Reference<T> createStandAlone(HolderOwner<T> owner, ResourceKey<T> key) {
            return new Reference<>(Type.STAND_ALONE, owner, key, null);
        }

        public static <T> Reference<T> createIntrusive(HolderOwner<T> owner, T value) {
            return new Reference<>(Type.INTRUSIVE, owner, null, value);
        }

        public ResourceKey<T> key() {
            if (key == null) {
                throw new IllegalStateException("Trying to access unbound value '" + value + "' from registry " + owner);
            }
            return key;
        }

        public T value() {
            if (value == null) {
                throw new IllegalStateException("Trying to access unbound value '" + key + "' from registry " + owner);
            }
            return value;
        }

        public boolean is(ResourceLocation location) {
            return key != null && key.location().equals(location);
        }

        public boolean is(ResourceKey<T> resourceKey) {
            return key == resourceKey;
        }

        public boolean is(TagKey<T> tagKey) {
            return tags.contains(tagKey);
        }

        public boolean is(Predicate<ResourceKey<T>> predicate) {
            return key != null && predicate.test(key);
        }

        public boolean canSerializeIn(HolderOwner<T> owner) {
            return this.owner.canSerializeIn(owner);
        }

        public Either<ResourceKey<T>, T> unwrap() {
            return Either.left(key());
        }

        public Optional<ResourceKey<T>> unwrapKey() {
            return Optional.ofNullable(key);
        }

        public Kind kind() {
            return Kind.REFERENCE;
        }

        public boolean isBound() {
            return key != null && value != null;
        }

        void bindKey(ResourceKey<T> key) {
            if (this.key != null && key != this.key) {
                throw new IllegalStateException("Can't change holder key: existing=" + this.key + ", new=" + key);
            }
            this.key = key;
        }

        void bindValue(T value) {
            if (type == Type.INTRUSIVE && this.value != value) {
                throw new IllegalStateException("Can't change holder " + key + " value: existing=" + this.value + ", new=" + value);
            }
            this.value = value;
        }

        void bindTags(Collection<TagKey<T>> tags) {
            this.tags = Set.copyOf(tags);
        }

        public Stream<TagKey<T>> tags() {
            return tags.stream();
        }

        @Override
        public String toString() {
            return "Reference{" + key + "=" + value + "}";
        }

        protected enum Type {
            STAND_ALONE,
            INTRUSIVE
        }
    }

    enum Kind {
        REFERENCE,
        DIRECT
    }
}
