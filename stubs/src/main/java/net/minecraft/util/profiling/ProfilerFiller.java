// Stand-in for Minecraft 1.21.1 net.minecraft.util.profiling.ProfilerFiller: profiler sections (no-op by default).
package net.minecraft.util.profiling;

public interface ProfilerFiller {
}
