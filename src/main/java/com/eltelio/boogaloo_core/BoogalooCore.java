/*
 * Holds the mod id and one shared Log4j logger; init only writes a debug line and sets up no
 * state, so calling it adds nothing else.
 */
package com.eltelio.boogaloo_core;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class BoogalooCore {
    public static final String MODID = "boogaloo_core";
    public static final Logger LOGGER = LogManager.getLogger();

    private BoogalooCore() {
    }

    public static void init() {
        LOGGER.debug("Boogaloo Core initialized");
    }
}
