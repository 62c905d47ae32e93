// Stand-in for the BDA mod: com.bda.common.entity.hooligan.HooliganEntity, a trader whose offers and archetype are plain state.
package com.bda.common.entity.hooligan;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

public class HooliganEntity extends PathfinderMob {
    private HooliganArchetype archetype;
    private MerchantOffers offers;
    public final List<HooliganTradePool.OfferDefinition> tradeDefinitions = new ArrayList<>();

    public HooliganEntity(EntityType<? extends HooliganEntity> type, Level level) {
        super(type, level);
    }

    public void setArchetype(HooliganArchetype archetype) {
        this.archetype = archetype;
    }

    public MerchantOffers getOffers() {
        if (offers == null) {
            offers = new MerchantOffers();
            updateTrades();
        }
        return offers;
    }

    protected List<HooliganTradePool.OfferDefinition> selectedTradeDefinitions(boolean modern) {
        return List.copyOf(tradeDefinitions);
    }

    protected void updateTrades() {
    }

    public void prepareTradeOffers() {
    }
}
