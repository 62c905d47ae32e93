/*
 * Other code casts an OutputFilter to this interface and calls boogalooCore$match() to get the
 * ReplacementMatchInfo it holds.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import dev.latvian.mods.kubejs.recipe.filter.OutputFilter;
import dev.latvian.mods.kubejs.recipe.match.ReplacementMatchInfo;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes the {@code match} field of KubeJS' {@link OutputFilter}.
 */
@Mixin(value = OutputFilter.class, remap = false)
public interface KubeOutputFilterAccessor {
    /**
     * Mixin generates the getter body, and the boogalooCore$ prefix keeps the name apart from
     * OutputFilter's own methods.
     */
    @Accessor("match")
    ReplacementMatchInfo boogalooCore$match();
}
