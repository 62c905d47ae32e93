package com.eltelio.boogaloo_core.neoforge.compat;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import de.maxhenkel.gravestone.corelib.death.Death;

import io.netty.buffer.ByteBuf;

import java.util.List;
import java.util.Map;

import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

/**
 * Lets Curios items that end up in a gravestone go back into their curios slots.
 *
 * <p>On death (without keepInventory) every equipped curio stack is stamped with its
 * slot type, index and cosmetic flag. When the gravestone's contents are restored,
 * stamped stacks are re-equipped into the exact slot they came from, or failing that
 * into any other empty compatible slot; stacks that can't be placed stay in the
 * death's item lists.
 */
public final class GravestoneCurios {
    /**
     * The curios slot a stack came from when its owner died. {@code cosmetic} marks
     * the cosmetic stacks of that slot type rather than the regular ones.
     */
    public record WornSlot(String slotType, int index, boolean cosmetic) {
        /**
         * The field names are the saved format, so renaming them breaks stamps already stored on
         * items.
         */
        static final Codec<WornSlot> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Codec.STRING.fieldOf("slot_type").forGetter(WornSlot::slotType),
                Codec.INT.fieldOf("index").forGetter(WornSlot::index),
                Codec.BOOL.fieldOf("cosmetic").forGetter(WornSlot::cosmetic)
        ).apply(instance, WornSlot::new));

        static final StreamCodec<ByteBuf, WornSlot> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.STRING_UTF8, WornSlot::slotType,
                ByteBufCodecs.VAR_INT, WornSlot::index,
                ByteBufCodecs.BOOL, WornSlot::cosmetic,
                WornSlot::new
        );
    }

    private static final DeferredRegister<DataComponentType<?>> COMPONENTS =
            DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, "boogaloo_core");

    public static final DeferredHolder<DataComponentType<?>, DataComponentType<WornSlot>> WORN_SLOT =
            COMPONENTS.register("worn_curio_slot", () -> DataComponentType.<WornSlot>builder()
                    .persistent(WornSlot.CODEC)
                    .networkSynchronized(WornSlot.STREAM_CODEC)
                    .build());

    private GravestoneCurios() {
    }

    public static void register(IEventBus modEventBus) {
        COMPONENTS.register(modEventBus);
        // LOWEST priority lets other listeners cancel or change the death before stacks are
        // stamped.
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, GravestoneCurios::onDeath);
    }

    private static void onDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)
                || player.serverLevel().getGameRules().getBoolean(GameRules.RULE_KEEPINVENTORY)) {
            return;
        }
        // Clear stale stamps from the ordinary inventory, then stamp what is worn in curios.
        player.getInventory().items.forEach(stack -> stack.remove(WORN_SLOT.get()));
        // Stacks previously restored still carry nothing, but any stamp left on an ordinary item
        // would otherwise send it into curios on the next restore.
        player.getInventory().armor.forEach(stack -> stack.remove(WORN_SLOT.get()));
        player.getInventory().offhand.forEach(stack -> stack.remove(WORN_SLOT.get()));
        CuriosApi.getCuriosInventory(player).ifPresent(handler -> {
            for (Map.Entry<String, ICurioStacksHandler> entry : handler.getCurios().entrySet()) {
                mark(entry.getValue().getStacks(), entry.getKey(), false);
                mark(entry.getValue().getCosmeticStacks(), entry.getKey(), true);
            }
        });
    }

    private static void mark(IDynamicStackHandler stacks, String slotType, boolean cosmetic) {
        for (int i = 0; i < stacks.getSlots(); i++) {
            ItemStack stack = stacks.getStackInSlot(i);
            if (!stack.isEmpty()) {
                // The index is the position within that slot type's regular or cosmetic handler,
                // matching what placeAt expects.
                stack.set(WORN_SLOT.get(), new WornSlot(slotType, i, cosmetic));
            }
        }
    }

    /**
     * Removes the stamp from every stack in {@code death} and puts stamped stacks back
     * into curios. Stacks that were equipped are cleared from {@code death}; anything
     * that couldn't be equipped is left there.
     */
    public static void restore(Player player, Death death) {
        // Without curios loaded the stamps are left on the stacks untouched.
        if (!ModList.get().isLoaded("curios")) {
            return;
        }
        ICuriosItemHandler handler = CuriosApi.getCuriosInventory(player).orElse(null);
        List<NonNullList<ItemStack>> pools = List.of(
                death.getMainInventory(),
                death.getArmorInventory(),
                death.getOffHandInventory(),
                death.getAdditionalItems()
        );
        for (NonNullList<ItemStack> pool : pools) {
            for (int i = 0; i < pool.size(); i++) {
                ItemStack stack = pool.get(i);
                // The stamp is removed from every stack, even when curios cannot take it, so items
                // left in the grave come back unstamped.
                WornSlot worn = stack.remove(WORN_SLOT.get());
                // Without a curios inventory the stamp is still stripped and the item stays in the
                // death's lists.
                if (worn == null || handler == null) {
                    continue;
                }
                if (equip(player, handler, worn, stack)) {
                    // Emptying the entry keeps the item from also being given back through the
                    // normal gravestone restore.
                    pool.set(i, ItemStack.EMPTY);
                }
            }
        }
    }

    private static boolean equip(Player player, ICuriosItemHandler handler, WornSlot worn, ItemStack stack) {
        Map<String, ICurioStacksHandler> curios = handler.getCurios();
        // First choice: the exact slot it came from.
        ICurioStacksHandler original = curios.get(worn.slotType());
        if (original != null && placeAt(stacks(original, worn.cosmetic()), worn.index(), stack)) {
            return true;
        }
        // Otherwise, anything else the stack is valid for.
        for (String slotType : CuriosApi.getItemStackSlots(stack, player).keySet()) {
            ICurioStacksHandler candidate = curios.get(slotType);
            if (candidate == null) {
                continue;
            }
            IDynamicStackHandler stacks = stacks(candidate, worn.cosmetic());
            for (int i = 0; i < stacks.getSlots(); i++) {
                if (placeAt(stacks, i, stack)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static IDynamicStackHandler stacks(ICurioStacksHandler handler, boolean cosmetic) {
        return cosmetic ? handler.getCosmeticStacks() : handler.getStacks();
    }

    private static boolean placeAt(IDynamicStackHandler stacks, int index, ItemStack stack) {
        // Out-of-range indexes occur when the slot count shrank since death; occupied slots are
        // never overwritten.
        if (index < 0 || index >= stacks.getSlots() || !stacks.getStackInSlot(index).isEmpty()) {
            return false;
        }
        stacks.setStackInSlot(index, stack);
        return true;
    }
}
