// Stand-in for the BDA mod: com.bda.common.entity.hooligan.HooliganEntity, a trader whose offers and archetype are plain state.
package com.bda.common.entity.hooligan;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

public class HooliganEntity extends PathfinderMob {
    private MerchantOffers offers;

    public HooliganEntity(EntityType<? extends HooliganEntity> type, Level level) {
        super(type, level);
    }

    public MerchantOffers getOffers() {
        if (offers == null) {
            offers = new MerchantOffers();
            updateTrades();
        }
        return offers;
    }

    protected void updateTrades() {
    }
}
