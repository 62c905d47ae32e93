// Stand-in for Minecraft 1.21.1 net.minecraft.server.packs.resources.ResourceManager: all loaded packs seen as one file tree.
package net.minecraft.server.packs.resources;

import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;

public interface ResourceManager extends ResourceProvider {
    Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter);
}
