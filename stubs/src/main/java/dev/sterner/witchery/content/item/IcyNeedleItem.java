// Stand-in for the Witchery mod: dev.sterner.witchery.content.item.IcyNeedleItem, put into the item registry as
// witchery:icy_needle when the class loads; its spirit-world return handler records the players it wakes.
package dev.sterner.witchery.content.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

public class IcyNeedleItem extends Item {
    public static final IcyNeedleItem ICY_NEEDLE = Registry.register(BuiltInRegistries.ITEM,
            ResourceLocation.fromNamespaceAndPath("witchery", "icy_needle"), new IcyNeedleItem(new Item.Properties()));

    // Stand-in only: every player sent back from a dream world, in order.
    public final List<ServerPlayer> returned = new ArrayList<>();

    public IcyNeedleItem(Item.Properties properties) {
        super(properties);
    }

    private void handleSpiritWorldReturn(ServerPlayer player, Level level) {
        returned.add(player);
    }
}
