// Stand-in for the KubeJS mod: dev.latvian.mods.kubejs.client.highlight.HighlightRenderer (client), highlight state as plain fields.
package dev.latvian.mods.kubejs.client.highlight;

import it.unimi.dsi.fastutil.longs.Long2IntMap;
import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;
import it.unimi.dsi.fastutil.objects.Reference2IntMap;
import it.unimi.dsi.fastutil.objects.Reference2IntOpenHashMap;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.Slot;

import org.apache.commons.lang3.mutable.MutableBoolean;

public class HighlightRenderer {
    public Mode mode = Mode.NONE;
    public ShaderChain worldChain;
    public ShaderChain guiChain;
    public final Set<Slot> hoveredSlots = new HashSet<>();
    public final Reference2IntMap<Entity> highlightedEntities = new Reference2IntOpenHashMap<>();
    public final Long2IntMap highlightedBlocks = new Long2IntOpenHashMap();

    public enum Mode {
        NONE, SCREEN, WORLD
    }

    public record ShaderChain(MutableBoolean renderAnything) {
    }
}
