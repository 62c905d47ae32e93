/*
 * Gets and sets an integer boost on the implementing object.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

public interface BdaEggBoost {
	int boogalooCore$boost();

	void boogalooCore$setBoost(int boost);
}
