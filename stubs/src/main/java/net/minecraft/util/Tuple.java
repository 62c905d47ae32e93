// Stand-in for Minecraft 1.21.1 net.minecraft.util.Tuple: mutable pair.
package net.minecraft.util;

/**
 * Lacks Minecraft's setA and setB.
 */
public class Tuple<A, B> {
    private A a;
    private B b;

    public Tuple(A a, B b) {
        this.a = a;
        this.b = b;
    }

    public A getA() {
        return a;
    }

    public B getB() {
        return b;
    }
}
