// Stand-in for Minecraft 1.21.1 net.minecraft.client.renderer.PostChain: a named post effect, nothing is drawn.
package net.minecraft.client.renderer;

public class PostChain implements AutoCloseable {
    private final String name;

    public PostChain(String name) {
        this.name = name;
    }

    public final String getName() {
        return name;
    }

    /**
     * Frees nothing here, unlike Minecraft.
     */
    @Override
    public void close() {
    }
}
