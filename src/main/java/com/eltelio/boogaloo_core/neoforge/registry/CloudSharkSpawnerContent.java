/*
 * Registers one block, cloud_shark_spawner, under boogaloo_core. The registry receives the block's
 * constructor, so the block is created only when the block registry event fires after register has
 * hooked the mod bus.
 */
package com.eltelio.boogaloo_core.neoforge.registry;

import com.eltelio.boogaloo_core.neoforge.worldgen.CloudSharkSpawnerBlock;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class CloudSharkSpawnerContent {
	private static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("boogaloo_core");

	public static final DeferredBlock<CloudSharkSpawnerBlock> BLOCK = BLOCKS.register(
			"cloud_shark_spawner",
			CloudSharkSpawnerBlock::new
	);

	private CloudSharkSpawnerContent() {
	}

	public static void register(IEventBus modEventBus) {
		BLOCKS.register(modEventBus);
	}
}
