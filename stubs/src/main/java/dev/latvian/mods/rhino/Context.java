// Stand-in for KubeJS's Rhino: dev.latvian.mods.rhino.Context (only passed through).
package dev.latvian.mods.rhino;

public class Context {
}
