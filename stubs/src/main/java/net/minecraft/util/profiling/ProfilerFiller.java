// Stand-in for Minecraft 1.21.1 net.minecraft.util.profiling.ProfilerFiller: profiler sections (no-op by default).
package net.minecraft.util.profiling;

public interface ProfilerFiller {
    ProfilerFiller EMPTY = new ProfilerFiller() {
    };

    default void startTick() {
    }

    default void endTick() {
    }

    default void push(String name) {
    }

    default void pop() {
    }

    default void popPush(String name) {
        pop();
        push(name);
    }

    default void incrementCounter(String entryId) {
    }
}
