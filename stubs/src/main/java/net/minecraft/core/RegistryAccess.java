// Stand-in for Minecraft 1.21.1 net.minecraft.core.RegistryAccess: set of registries by registry key.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

public interface RegistryAccess extends HolderLookup.Provider {
    Frozen EMPTY = new ImmutableRegistryAccess(Map.of()).freeze();

    <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> registryKey);

    default <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> registryKey) {
        return this.<E>registry(registryKey).orElseThrow(() -> new IllegalStateException("Missing registry: " + registryKey));
    }

    Stream<RegistryEntry<?>> registries();

    @Override
    default <T> Optional<HolderLookup.RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> registryKey) {
        return this.<T>registry(registryKey).map(Registry::asLookup);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static Frozen fromRegistryOfRegistries(Registry<? extends Registry<?>> registryOfRegistries) {
        return new Frozen() {
            public <T> Optional<Registry<T>> registry(ResourceKey<? extends Registry<? extends T>> registryKey) {
                Registry<Registry<T>> registry = (Registry) registryOfRegistries;
                return registry.getOptional((ResourceKey) registryKey);
            }

            public Stream<RegistryEntry<?>> registries() {
                return registryOfRegistries.entrySet().stream().map(e -> RegistryEntry.fromMapEntry((Map.Entry) e));
            }

            public Frozen freeze() {
                return this;
            }
        };
    }

    /**
     * This stub returns a view that delegates to this access and freezes no registry, unlike the
     * game's freeze, which copies the registries into a new frozen access and freezes each one.
     */
    default Frozen freeze() {
        RegistryAccess self = this;
        return new Frozen() {
            public <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> registryKey) {
                return self.registry(registryKey);
            }

            public Stream<RegistryEntry<?>> registries() {
                return self.registries();
            }
        };
    }

    interface Frozen extends RegistryAccess {
    }

    record RegistryEntry<T>(ResourceKey<? extends Registry<T>> key, Registry<T> value) {
        @SuppressWarnings({"unchecked", "rawtypes"})
        private static <T, R extends Registry<? extends T>> RegistryEntry<T> fromMapEntry(Map.Entry<? extends ResourceKey<? extends Registry<?>>, R> entry) {
            return new RegistryEntry<>((ResourceKey) entry.getKey(), (Registry) entry.getValue());
        }
    }

    class ImmutableRegistryAccess implements RegistryAccess {
        private final Map<? extends ResourceKey<? extends Registry<?>>, ? extends Registry<?>> registries;

        /**
         * A repeated registry key here keeps the last registry, unlike the game's constructor,
         * which collects into an unmodifiable map and throws on a duplicate key.
         */
        public ImmutableRegistryAccess(List<? extends Registry<?>> registries) {
            Map<ResourceKey<? extends Registry<?>>, Registry<?>> map = new LinkedHashMap<>();
            registries.forEach(r -> map.put(r.key(), r));
            this.registries = map;
        }

        public ImmutableRegistryAccess(Map<? extends ResourceKey<? extends Registry<?>>, ? extends Registry<?>> registries) {
            this.registries = Map.copyOf(registries);
        }

        @SuppressWarnings("unchecked")
        public <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> registryKey) {
            return Optional.ofNullable(registries.get(registryKey)).map(r -> (Registry<E>) r);
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        public Stream<RegistryEntry<?>> registries() {
            return registries.entrySet().stream().map(e -> new RegistryEntry<>((ResourceKey) e.getKey(), (Registry) e.getValue()));
        }
    }
}
