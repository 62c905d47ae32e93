package com.eltelio.boogaloo_core.neoforge.worldgen;

/**
 * A dried spawn egg set into broodstone: the myrmite egg's block, registered under its own id.
 */
public final class BroodstoneDriedSpawnEggBlock extends MyrmiteDriedSpawnEggBlock {
}
