package com.eltelio.boogaloo_core.neoforge.mixins;

import com.bda.common.entity.dragon.DragonThreat;
import com.iafenvoy.iceandfire.entity.DragonBaseEntity;

import org.spongepowered.asm.mixin.Mixin;

/**
 * Makes every Ice and Fire dragon a BDA {@link DragonThreat}.
 */
@Mixin(value = DragonBaseEntity.class, remap = false)
public abstract class BdaIafDragonThreatMixin implements DragonThreat {}
