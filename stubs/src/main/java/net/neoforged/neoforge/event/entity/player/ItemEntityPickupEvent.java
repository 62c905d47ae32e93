// Stand-in for NeoForge net.neoforged.neoforge.event.entity.player.ItemEntityPickupEvent: a player touches (Pre)
// or has picked up from (Post) an item entity.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;

public abstract class ItemEntityPickupEvent extends Event {
    private final Player player;
    /**
     * NeoForge returns this through getItemEntity; this stub gives no way to read it.
     */
    private final ItemEntity item;

    public ItemEntityPickupEvent(Player player, ItemEntity item) {
        this.player = player;
        this.item = item;
    }

    public Player getPlayer() {
        return player;
    }

    public static class Post extends ItemEntityPickupEvent {
        private final ItemStack originalStack;

        public Post(Player player, ItemEntity item, ItemStack originalStack) {
            super(player, item);
            this.originalStack = originalStack.copy();
        }

        public ItemStack getOriginalStack() {
            return originalStack;
        }
    }
}
