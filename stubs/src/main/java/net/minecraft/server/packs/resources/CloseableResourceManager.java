// Stand-in for Minecraft 1.21.1 net.minecraft.server.packs.resources.CloseableResourceManager: a resource manager that owns its packs.
package net.minecraft.server.packs.resources;

public interface CloseableResourceManager extends ResourceManager, AutoCloseable {
    @Override
    void close();
}
