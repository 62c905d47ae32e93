/*
 * Works in two stages. register queues a common-setup task that resolves the configured item ids
 * to registered items and stores them in the lucky container through a mixin accessor. It also
 * subscribes the class to the game event bus. On right-click, an item whose container value is
 * nonzero takes over the interaction on both sides. The server then shifts the block's LUCK state
 * by that value within 0 to 200, uses up one item, and shows the new luck as an offset from 100.
 */
package com.eltelio.boogaloo_core.neoforge.lucky;

import com.eltelio.boogaloo_core.neoforge.mixins.LuckyBlockContainerAccessor;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import dev.creoii.luckyblock.LuckyBlockContainer;
import dev.creoii.luckyblock.LuckyBlockMod;
import dev.creoii.luckyblock.block.LuckyBlock;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.GsonHelper;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

import org.slf4j.Logger;

/** Resolves the {@code item_luck} entries of the lucky block config into the loaded
 *  {@link LuckyBlockContainer}, and lets players raise or lower a lucky block's luck by using
 *  those items on it. Entries naming unregistered items are skipped. */
public final class LuckyBlockLuck {
    private static final Logger LOGGER = LogUtils.getLogger();

    // Config read from the classpath for the "lucky" container.
    private static final String CONTAINER = "lucky";
    private static final String CONFIG = "/data/" + CONTAINER + "/lucky_block.json";
    /**
     * This stored luck is displayed as 0; messages show the offset from it.
     */
    private static final int NEUTRAL = 100;

    private LuckyBlockLuck() {
    }

    public static void register(IEventBus modEventBus) {
        // enqueueWork runs the resolution on the main thread rather than the parallel setup
        // thread.
        modEventBus.addListener((FMLCommonSetupEvent event) -> event.enqueueWork(LuckyBlockLuck::resolveItemLuck));
        NeoForge.EVENT_BUS.register(LuckyBlockLuck.class);
    }

    private static void resolveItemLuck() {
        LuckyBlockContainer container = container(CONTAINER);
        // If the manager or its lucky container is absent, item luck stays unresolved.
        if (container == null) {
            LOGGER.warn("Lucky block container '{}' is missing, item luck not resolved", CONTAINER);
            return;
        }
        try (InputStream in = LuckyBlockLuck.class.getResourceAsStream(CONFIG)) {
            if (in == null) {
                LOGGER.warn("Lucky block config {} not found", CONFIG);
                return;
            }

            JsonObject root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            // A config without item_luck yields an empty map, which is still stored.
            JsonObject entries = GsonHelper.getAsJsonObject(root, "item_luck", new JsonObject());
            Map<Item, Integer> luck = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> entry : entries.entrySet()) {
                // tryParse gives null for a malformed id, which is then handled like an
                // unregistered item.
                ResourceLocation id = ResourceLocation.tryParse(entry.getKey());
                Optional<Item> item = id == null ? Optional.empty() : BuiltInRegistries.ITEM.getOptional(id);
                if (item.isEmpty()) {
                    LOGGER.warn("Lucky block luck item {} does not exist, skipping", entry.getKey());
                    continue;
                }
                // Two keys naming the same item keep the later value. A non-numeric value throws,
                // and the catch then leaves the container unchanged.
                luck.put(item.get(), entry.getValue().getAsInt());
            }
            ((LuckyBlockContainerAccessor) container).boogalooCore$setItemLuck(Map.copyOf(luck));
            LOGGER.info("Resolved {} lucky block luck items", luck.size());
        } catch (Exception exception) {
            LOGGER.error("Failed to resolve lucky block item luck", exception);
        }
    }

    private static LuckyBlockContainer container(String namespace) {
        return LuckyBlockMod.luckyBlockManager == null ? null : LuckyBlockMod.luckyBlockManager.getContainer(namespace);
    }

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        Player player = event.getEntity();
        ItemStack stack = event.getItemStack();
        // An empty hand or sneaking leaves vanilla behaviour untouched.
        if (stack.isEmpty() || player.isSecondaryUseActive()) {
            return;
        }

        Level level = event.getLevel();
        BlockPos pos = event.getPos();
        BlockState state = level.getBlockState(pos);
        if (!(state.getBlock() instanceof LuckyBlock block) || !state.hasProperty(LuckyBlock.LUCK)) {
            return;
        }

        LuckyBlockContainer container = container(block.getNamespace());
        // The block's own namespace selects the container, so the value comes from that
        // container's resolved items.
        int change = container == null ? 0 : container.getItemLuckValue(stack.getItem());
        // A zero change lets the click proceed as normal.
        if (change == 0) {
            return;
        }

        // Cancelling on both sides stops the normal item use; sidedSuccess reports success so the
        // client swings the hand.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.sidedSuccess(level.isClientSide));
        // The client stops here; only the server changes the block.
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }

        int luck = state.getValue(LuckyBlock.LUCK);
        // For example, luck 190 with +25 becomes 200. At 200 a further +25 stays 200, so the
        // branch below only shows the luck and keeps the item.
        int updated = Mth.clamp(luck + change, 0, 200);
        if (updated == luck) {
            player.displayClientMessage(luckMessage(luck), true);
            return;
        }

        level.setBlock(pos, state.setValue(LuckyBlock.LUCK, updated), Block.UPDATE_ALL);
        // An item is used only when the luck actually changed.
        stack.consume(1, player);

        boolean better = updated > luck;
        serverLevel.sendParticles(better ? ParticleTypes.HAPPY_VILLAGER : ParticleTypes.SMOKE,
            pos.getX() + 0.5D, pos.getY() + 0.6D, pos.getZ() + 0.5D, 10, 0.35D, 0.35D, 0.35D, 0.02D);
        serverLevel.playSound(null, pos,
            better ? SoundEvents.AMETHYST_BLOCK_CHIME : SoundEvents.SOUL_ESCAPE.value(),
            SoundSource.BLOCKS, 1.0F, better ? 1.2F : 0.8F);
        player.displayClientMessage(luckMessage(updated), true);
    }

    private static Component luckMessage(int luck) {
        // For example, 130 shows "+30", 100 shows "0" and 70 shows "-30", since negative values
        // already carry their sign.
        int shown = luck - NEUTRAL;
        return Component.translatable("lucky.item.luck", (shown > 0 ? "+" : "") + shown);
    }
}
