// Stand-in for Brigadier com.mojang.brigadier.context.ParsedCommandNode: a matched node and its input span.
package com.mojang.brigadier.context;

import com.mojang.brigadier.tree.CommandNode;

public class ParsedCommandNode<S> {
    private final CommandNode<S> node;
    private final StringRange range;

    /**
     * This stub has no getNode or getRange, unlike Brigadier, so neither field can be read back.
     */
    public ParsedCommandNode(CommandNode<S> node, StringRange range) {
        this.node = node;
        this.range = range;
    }
}
