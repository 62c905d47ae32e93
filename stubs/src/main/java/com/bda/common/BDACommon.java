// Stand-in for the BDA mod: com.bda.common.BDACommon, present so that BDA's mixins count as applicable.
package com.bda.common;

public final class BDACommon {
    private BDACommon() {
    }
}
