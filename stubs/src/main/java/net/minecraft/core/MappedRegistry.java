// Stand-in for Minecraft 1.21.1 net.minecraft.core.MappedRegistry: in-memory registry with ids, holders and bound tags.
package net.minecraft.core;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.Lifecycle;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class MappedRegistry<T> implements WritableRegistry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final List<Holder.Reference<T>> byId = new ArrayList<>();
    private final Map<T, Integer> toId = new IdentityHashMap<>();
    private final Map<ResourceLocation, Holder.Reference<T>> byLocation = new LinkedHashMap<>();
    private final Map<ResourceKey<T>, Holder.Reference<T>> byKey = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final Map<T, Holder.Reference<T>> unregisteredIntrusiveHolders;
    private final Map<TagKey<T>, HolderSet.Named<T>> tags = new LinkedHashMap<>();
    private final Lifecycle registryLifecycle;

    private final HolderLookup.RegistryLookup<T> lookup = new HolderLookup.RegistryLookup<>() {
        public ResourceKey<? extends Registry<? extends T>> key() {
            return MappedRegistry.this.key;
        }

        public Optional<Holder.Reference<T>> get(ResourceKey<T> resourceKey) {
            return MappedRegistry.this.getHolder(resourceKey);
        }

        public Optional<HolderSet.Named<T>> get(TagKey<T> tagKey) {
            return MappedRegistry.this.getTag(tagKey);
        }

        public Stream<Holder.Reference<T>> listElements() {
            return MappedRegistry.this.holders();
        }

        public Stream<HolderSet.Named<T>> listTags() {
            return MappedRegistry.this.getTags().map(Pair::getSecond);
        }

        @Override
        public String toString() {
            return "RegistryLookup[" + MappedRegistry.this.key + "]";
        }
    };

    public MappedRegistry(ResourceKey<? extends Registry<T>> key, Lifecycle registryLifecycle) {
        this(key, registryLifecycle, false);
    }

    public MappedRegistry(ResourceKey<? extends Registry<T>> key, Lifecycle registryLifecycle, boolean hasIntrusiveHolders) {
        this.key = key;
        this.registryLifecycle = registryLifecycle;
        this.unregisteredIntrusiveHolders = hasIntrusiveHolders ? new IdentityHashMap<>() : null;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    @Override
    public String toString() {
        return "Registry[" + key + " (" + registryLifecycle + ")]";
    }

    /**
     * This stub ignores registrationInfo and has no frozen state, unlike the game's
     * MappedRegistry, which stores each entry's registration info, adds its lifecycle to the
     * registry lifecycle, and throws on registration once the registry is frozen.
     */
    public Holder.Reference<T> register(ResourceKey<T> key, T value, RegistrationInfo registrationInfo) {
        Holder.Reference<T> existing = byLocation.get(key.location());
        if (existing != null && existing.isBound() && existing.value() == value) {
            return existing;
        }
        if (existing != null) {
            throw new IllegalStateException("Adding duplicate key '" + key + "' to registry");
        }
        if (byValue.containsKey(value)) {
            throw new IllegalStateException("Adding duplicate value '" + value + "' to registry");
        }
        Holder.Reference<T> reference;
        if (unregisteredIntrusiveHolders != null && unregisteredIntrusiveHolders.containsKey(value)) {
            reference = unregisteredIntrusiveHolders.remove(value);
            reference.bindKey(key);
        } else {
            reference = byKey.computeIfAbsent(key, k -> Holder.Reference.createStandAlone(lookup, k));
        }
        reference.bindValue(value);
        byKey.put(key, reference);
        byLocation.put(key.location(), reference);
        byValue.put(value, reference);
        toId.put(value, byId.size());
        byId.add(reference);
        return reference;
    }

    public ResourceLocation getKey(T value) {
        Holder.Reference<T> reference = byValue.get(value);
        return reference != null ? reference.key().location() : null;
    }

    public T get(ResourceKey<T> key) {
        Holder.Reference<T> reference = byKey.get(key);
        return reference != null && reference.isBound() ? reference.value() : null;
    }

    public T get(ResourceLocation name) {
        Holder.Reference<T> reference = byLocation.get(name);
        return reference != null ? reference.value() : null;
    }

    public Optional<Holder.Reference<T>> getHolder(ResourceLocation location) {
        return Optional.ofNullable(byLocation.get(location));
    }

    public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key) {
        Holder.Reference<T> reference = byKey.get(key);
        return reference != null && reference.isBound() ? Optional.of(reference) : Optional.empty();
    }

    public Holder<T> wrapAsHolder(T value) {
        Holder.Reference<T> reference = byValue.get(value);
        return reference != null ? reference : Holder.direct(value);
    }

    public Iterator<T> iterator() {
        return byId.stream().map(Holder.Reference::value).iterator();
    }

    /**
     * This stub returns a copy of the entries taken at call time, unlike the game's registry,
     * whose entry set is a live view over its key map.
     */
    public Set<Map.Entry<ResourceKey<T>, T>> entrySet() {
        Map<ResourceKey<T>, T> map = new LinkedHashMap<>();
        byKey.forEach((k, v) -> map.put(k, v.value()));
        return Collections.unmodifiableSet(map.entrySet());
    }

    public Stream<Holder.Reference<T>> holders() {
        return byId.stream();
    }

    public Stream<Pair<TagKey<T>, HolderSet.Named<T>>> getTags() {
        return tags.entrySet().stream().map(e -> Pair.of(e.getKey(), e.getValue()));
    }

    public Optional<HolderSet.Named<T>> getTag(TagKey<T> key) {
        return Optional.ofNullable(tags.get(key));
    }

    public HolderSet.Named<T> getOrCreateTag(TagKey<T> key) {
        return tags.computeIfAbsent(key, k -> new HolderSet.Named<>(lookup, k));
    }

    public boolean containsKey(ResourceLocation name) {
        return byLocation.containsKey(name);
    }

    public Holder.Reference<T> createIntrusiveHolder(T value) {
        if (unregisteredIntrusiveHolders == null) {
            throw new IllegalStateException("This registry can't create intrusive holders");
        }
        return unregisteredIntrusiveHolders.computeIfAbsent(value, v -> Holder.Reference.createIntrusive(lookup, v));
    }

    public void bindTags(Map<TagKey<T>, List<Holder<T>>> tagMap) {
        Map<Holder.Reference<T>, List<TagKey<T>>> holderToTags = new HashMap<>();
        byKey.values().forEach(reference -> holderToTags.put(reference, new ArrayList<>()));
        tagMap.forEach((tagKey, holders) -> {
            for (Holder<T> holder : holders) {
                if (holder instanceof Holder.Reference<T> reference) {
                    holderToTags.computeIfAbsent(reference, r -> new ArrayList<>()).add(tagKey);
                }
            }
        });
        tags.values().forEach(named -> named.bind(List.of()));
        tagMap.forEach((tagKey, holders) -> getOrCreateTag(tagKey).bind(holders));
        holderToTags.forEach(Holder.Reference::bindTags);
    }

    public HolderLookup.RegistryLookup<T> asLookup() {
        return lookup;
    }

    public Codec<Holder<T>> holderByNameCodec() {
        return ResourceLocation.CODEC.flatXmap(
                name -> getHolder(name).<DataResult<Holder<T>>>map(DataResult::success)
                        .orElseGet(() -> DataResult.error(() -> "Unknown registry key in " + key + ": " + name)),
                holder -> holder.unwrapKey().map(k -> DataResult.success(k.location()))
                        .orElseGet(() -> DataResult.error(() -> "Unknown registry element in " + key + ": " + holder)));
    }

}
