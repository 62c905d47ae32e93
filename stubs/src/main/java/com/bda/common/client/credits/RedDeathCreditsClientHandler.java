// Stand-in for the BDA mod: com.bda.common.client.credits.RedDeathCreditsClientHandler, counts credits rolls.
package com.bda.common.client.credits;

import com.bda.common.network.boss.RedDeathCreditsPayload;

public final class RedDeathCreditsClientHandler {
    public static int rolled;

    public static void handle(RedDeathCreditsPayload payload) {
        rolled++;
    }
}
