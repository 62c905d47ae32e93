// Stand-in for Minecraft 1.21.1 net.minecraft.server.packs.repository.PackSource: where a pack comes from.
package net.minecraft.server.packs.repository;

public interface PackSource {
    PackSource BUILT_IN = () -> true;

    boolean shouldAddAutomatically();
}
