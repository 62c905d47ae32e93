// Stand-in for the KubeJS mod: dev.latvian.mods.kubejs.client.highlight.HighlightRenderer (client), highlight state as plain fields.
package dev.latvian.mods.kubejs.client.highlight;

import org.apache.commons.lang3.mutable.MutableBoolean;

public class HighlightRenderer {
    public enum Mode {
        NONE, SCREEN, WORLD
    }

    public record ShaderChain(MutableBoolean renderAnything) {
    }
}
