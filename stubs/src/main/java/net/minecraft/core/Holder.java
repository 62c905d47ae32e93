// Stand-in for Minecraft 1.21.1 net.minecraft.core.Holder: direct value or registry reference with key and bound tags.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

import java.util.Collection;
import java.util.Optional;
import java.util.Set;

public interface Holder<T> {
    T value();

    boolean isBound();

    boolean is(ResourceKey<T> resourceKey);

    boolean is(TagKey<T> tagKey);

    Optional<ResourceKey<T>> unwrapKey();

    Kind kind();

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

        public boolean is(ResourceKey<T> resourceKey) {
            return false;
        }

        public boolean is(TagKey<T> tagKey) {
            return false;
        }

        public Optional<ResourceKey<T>> unwrapKey() {
            return Optional.empty();
        }

        public Kind kind() {
            return Kind.DIRECT;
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

        /**
         * In this stub an unbound key is compared as null and so gives false, unlike the game's
         * Holder.Reference, whose is(ResourceKey) reads the key through key() and throws while the
         * key is unbound.
         */
        public boolean is(ResourceKey<T> resourceKey) {
            return key == resourceKey;
        }

        public boolean is(TagKey<T> tagKey) {
            return tags.contains(tagKey);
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
