// Stand-in for Minecraft 1.21.1 net.minecraft.server.packs.PackResources: files of one resource/data pack.
package net.minecraft.server.packs;

import java.io.InputStream;
import java.util.Set;
import java.util.function.BiConsumer;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.IoSupplier;

public interface PackResources extends AutoCloseable {
    @Nullable
    IoSupplier<InputStream> getResource(PackType packType, ResourceLocation location);

    void listResources(PackType packType, String namespace, String path, PackResources.ResourceOutput resourceOutput);

    Set<String> getNamespaces(PackType type);

    @Override
    void close();

    @FunctionalInterface
    interface ResourceOutput extends BiConsumer<ResourceLocation, IoSupplier<InputStream>> {
    }
}
