/*
 * Sets up the boogaloo_core mod when NeoForge constructs it with the mod event bus and container.
 * It installs a log filter, registers six config files, hands the mod bus to each content,
 * worldgen and entity registrar, and subscribes some handler classes to the game bus without
 * conditions. After BoogalooCore.init it wires each compatibility module only when every mod it
 * names is loaded. A few client pieces are further limited to the physical client.
 */
package com.eltelio.boogaloo_core.neoforge;

import com.eltelio.boogaloo_core.BoogalooCore;
import com.eltelio.boogaloo_core.neoforge.compat.AntOSDisplayAdapters;
import com.eltelio.boogaloo_core.neoforge.compat.BdaHoardDragons;
import com.eltelio.boogaloo_core.neoforge.compat.BdaIslandQueens;
import com.eltelio.boogaloo_core.neoforge.compat.BdaRedDeathFight;
import com.eltelio.boogaloo_core.neoforge.compat.BossDamageBudget;
import com.eltelio.boogaloo_core.neoforge.compat.BossDamageBudgetConfig;
import com.eltelio.boogaloo_core.neoforge.compat.GravestoneCurios;
import com.eltelio.boogaloo_core.neoforge.compat.HatCollectionGlue;
import com.eltelio.boogaloo_core.neoforge.compat.HatLoginRestore;
import com.eltelio.boogaloo_core.neoforge.compat.IntegratedSuperheroesGlue;
import com.eltelio.boogaloo_core.neoforge.compat.LogSpamFilter;
import com.eltelio.boogaloo_core.neoforge.compat.MalisisKeycardEvents;
import com.eltelio.boogaloo_core.neoforge.compat.MalisisWrenchEvents;
import com.eltelio.boogaloo_core.neoforge.compat.MffsSecurityCraftCards;
import com.eltelio.boogaloo_core.neoforge.compat.MorphCompat;
import com.eltelio.boogaloo_core.neoforge.compat.MorphCompatConfig;
import com.eltelio.boogaloo_core.neoforge.compat.NeoSyncGlue;
import com.eltelio.boogaloo_core.neoforge.compat.NeoSyncTreadmills;
import com.eltelio.boogaloo_core.neoforge.compat.OritechFurniturePowerClient;
import com.eltelio.boogaloo_core.neoforge.compat.PackWrenchFurnitureLinks;
import com.eltelio.boogaloo_core.neoforge.compat.PastelBedrockToolEvents;
import com.eltelio.boogaloo_core.neoforge.compat.PastelRecipeViewerConfig;
import com.eltelio.boogaloo_core.neoforge.compat.PiggybackRides;
import com.eltelio.boogaloo_core.neoforge.compat.PortalOwnershipPolicy;
import com.eltelio.boogaloo_core.neoforge.compat.SandevistanTimeGlue;
import com.eltelio.boogaloo_core.neoforge.compat.StarlitForgeConfig;
import com.eltelio.boogaloo_core.neoforge.compat.StarlitForgeEvents;
import com.eltelio.boogaloo_core.neoforge.compat.TravelersBackpackAbilities;
import com.eltelio.boogaloo_core.neoforge.compat.TravelersBackpackClientInput;
import com.eltelio.boogaloo_core.neoforge.compat.ViltrumiteGlue;
import com.eltelio.boogaloo_core.neoforge.compat.WeatherSharknadoConfig;
import com.eltelio.boogaloo_core.neoforge.compat.WitcheryDeathFight;
import com.eltelio.boogaloo_core.neoforge.infinitycorndog.InfinityCorndogContent;
import com.eltelio.boogaloo_core.neoforge.lucky.LuckyBlockLuck;
import com.eltelio.boogaloo_core.neoforge.registry.BoogalooWorldgenNeoForge;
import com.eltelio.boogaloo_core.neoforge.registry.CloudSharkSpawnerContent;
import com.eltelio.boogaloo_core.neoforge.registry.MyrmiteDriedSpawnEggContent;
import com.eltelio.boogaloo_core.neoforge.registry.PastelBloodCrystalContent;
import com.eltelio.boogaloo_core.neoforge.registry.PastelPureResourcesContent;
import com.eltelio.boogaloo_core.neoforge.soultemple.SoulTempleRegistries;
import com.eltelio.boogaloo_core.neoforge.watching.WatchingConfig;
import com.eltelio.boogaloo_core.neoforge.watching.WatchingEntities;
import com.eltelio.boogaloo_core.neoforge.watching.WatchingProcessors;
import com.eltelio.boogaloo_core.neoforge.watching.WatchingSounds;
import com.eltelio.boogaloo_core.neoforge.watching.falls.FallsRegistries;
import com.eltelio.boogaloo_core.neoforge.worldgen.AlexsCavesRegistryAccessListener;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;

@Mod("boogaloo_core")
public final class BoogalooCoreNeoforge {
	public BoogalooCoreNeoforge(IEventBus modEventBus, ModContainer modContainer) {
		// Installed before any config or registry work below runs.
		LogSpamFilter.install();
		// Each spec is stored under its own file name. The five COMMON ones apply on both sides,
		// while the CLIENT Pastel recipe-viewer file is loaded only on clients.
		modContainer.registerConfig(ModConfig.Type.COMMON, StarlitForgeConfig.SPEC, "boogaloo_core-starlit.toml");
		modContainer.registerConfig(ModConfig.Type.COMMON, WeatherSharknadoConfig.SPEC, "boogaloo_core-weather.toml");
		modContainer.registerConfig(ModConfig.Type.COMMON, WatchingConfig.SPEC, "boogaloo_core-watching.toml");
		modContainer.registerConfig(ModConfig.Type.COMMON, BossDamageBudgetConfig.SPEC, "boogaloo_core-bosses.toml");
		modContainer.registerConfig(ModConfig.Type.COMMON, MorphCompatConfig.SPEC, "boogaloo_core-morph.toml");
		modContainer.registerConfig(ModConfig.Type.CLIENT, PastelRecipeViewerConfig.SPEC, "boogaloo_core-pastel.toml");
		// Registering a class on NeoForge.EVENT_BUS subscribes its static handlers to game events.
		// The register(modEventBus) calls instead attach listeners for mod lifecycle and registry
		// events.
		NeoForge.EVENT_BUS.register(BossDamageBudget.class);
		StarlitForgeEvents.register(modEventBus);
		BoogalooWorldgenNeoForge.register(modEventBus);
		MyrmiteDriedSpawnEggContent.register(modEventBus);
		InfinityCorndogContent.register(modEventBus);
		PastelBloodCrystalContent.register(modEventBus);
		PastelPureResourcesContent.register(modEventBus);
		CloudSharkSpawnerContent.register(modEventBus);
		WatchingEntities.register(modEventBus);
		FallsRegistries.register(modEventBus);
		SoulTempleRegistries.register(modEventBus);
		WatchingSounds.register(modEventBus);
		WatchingProcessors.register(modEventBus);
		// Runs after all mod-bus registrars above and before the integration and compat wiring
		// below.
		BoogalooCore.init();
		IntegratedSuperheroesGlue.register(modEventBus);
		// Subscribed without a mod check, unlike the compat handlers that follow.
		NeoForge.EVENT_BUS.register(AlexsCavesRegistryAccessListener.class);
		NeoForge.EVENT_BUS.register(PiggybackRides.class);

		// Every block checks each mod the module depends on, so its classes are only loaded and
		// registered when all of them are present; a missing mod simply skips the block.
		if (ModList.get().isLoaded("gravestone") && ModList.get().isLoaded("curios")) {
			GravestoneCurios.register(modEventBus);
		}

		if (ModList.get().isLoaded("antarchy") && ModList.get().isLoaded("pastel")) {
			NeoForge.EVENT_BUS.register(PastelBedrockToolEvents.class);
		}

		if (ModList.get().isLoaded("malisisdoorsreborn") && ModList.get().isLoaded("securitycraft")) {
			NeoForge.EVENT_BUS.register(MalisisKeycardEvents.class);
		}

		if (ModList.get().isLoaded("mffs") && ModList.get().isLoaded("securitycraft")) {
			MffsSecurityCraftCards.register(modEventBus);
		}

		if (ModList.get().isLoaded("immersive_portals_core")) {
			NeoForge.EVENT_BUS.register(PortalOwnershipPolicy.class);
		}

		if (ModList.get().isLoaded("malisisdoorsreborn") && ModList.get().isLoaded("oritech")) {
			NeoForge.EVENT_BUS.register(MalisisWrenchEvents.class);
		}

		if (ModList.get().isLoaded("antos")) {
			AntOSDisplayAdapters.register();
		}

		// One bda check wires three separate fight and dragon handler classes together.
		if (ModList.get().isLoaded("bda")) {
			NeoForge.EVENT_BUS.register(BdaIslandQueens.class);
			NeoForge.EVENT_BUS.register(BdaRedDeathFight.class);
			NeoForge.EVENT_BUS.register(BdaHoardDragons.class);
		}

		if (ModList.get().isLoaded("witchery")) {
			NeoForge.EVENT_BUS.register(WitcheryDeathFight.class);
		}

		if (ModList.get().isLoaded("viltrumitecore")) {
			NeoForge.EVENT_BUS.register(ViltrumiteGlue.class);
		}

		if (ModList.get().isLoaded("neosync")) {
			NeoForge.EVENT_BUS.register(NeoSyncGlue.class);
			NeoForge.EVENT_BUS.register(NeoSyncTreadmills.class);
		}

		if (ModList.get().isLoaded("lucky")) {
			LuckyBlockLuck.register(modEventBus);
		}

		// Uses register() with no bus, so this module sets itself up without being given the mod
		// event bus.
		if (ModList.get().isLoaded("createcybernetics") && ModList.get().isLoaded("anthology")) {
			SandevistanTimeGlue.register();
		}

		if (ModList.get().isLoaded("morph")) {
			MorphCompat.register(modEventBus);
		}

		if (ModList.get().isLoaded("hats")) {
			NeoForge.EVENT_BUS.register(HatCollectionGlue.class);
			NeoForge.EVENT_BUS.register(HatLoginRestore.class);
		}

		if (ModList.get().isLoaded("travelersbackpack")) {
			NeoForge.EVENT_BUS.register(TravelersBackpackAbilities.class);
			// enqueueWork defers building the ability lists to the main thread after common
			// setup's parallel phase, instead of running them during construction.
			modEventBus.addListener((FMLCommonSetupEvent event) -> event.enqueueWork(TravelersBackpackAbilities::registerAbilityLists));
			// Input handling is subscribed only on a physical client, keeping that class unloaded
			// on dedicated servers.
			if (FMLEnvironment.dist.isClient()) {
				NeoForge.EVENT_BUS.register(TravelersBackpackClientInput.class);
			}
		}

		if (ModList.get().isLoaded("refurbished_furniture") && ModList.get().isLoaded("oritech")) {
			PackWrenchFurnitureLinks.register();
		}

		// Same mod pair as the block above plus a physical-client check, so servers get the wrench
		// links but not this client registration.
		if (FMLEnvironment.dist.isClient() && ModList.get().isLoaded("refurbished_furniture") && ModList.get().isLoaded("oritech")) {
			OritechFurniturePowerClient.register();
		}
	}
}
