// Stand-in for the BDA mod: com.bda.common.client.credits.RedDeathCreditsClientHandler, counts credits rolls.
package com.bda.common.client.credits;

public final class RedDeathCreditsClientHandler {
}
