// Stand-in for the Malisis Doors Reborn mod: dev.mostlyharmless.malisisdoorsreborn.hbm.client.HbmScrewdriverClientHooks (client only, mixin target).
package dev.mostlyharmless.malisisdoorsreborn.hbm.client;

public final class HbmScrewdriverClientHooks {
    private HbmScrewdriverClientHooks() {
    }
}
