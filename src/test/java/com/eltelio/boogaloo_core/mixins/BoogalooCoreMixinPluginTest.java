/*
 * Tests the mixin plugin's decision to apply a mixin, and the mixin error handler.
 * shouldApplyMixin gets a target class name and a mixin class name. java.lang.String serves as a
 * target that can always be loaded, and a made-up package serves as one that cannot.
 */
package com.eltelio.boogaloo_core.mixins;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.extensibility.IMixinErrorHandler.ErrorAction;

class BoogalooCoreMixinPluginTest {
    /**
     * JUnit creates a new test instance for each test method by default, so every test gets its
     * own plugin.
     */
    private final BoogalooCoreMixinPlugin plugin = new BoogalooCoreMixinPlugin();

    @Test
    void appliesOnlyWhenTheTargetClassIsPresent() {
        // Only the target name changes between these two calls, so their different answers come
        // from whether the target class can be found.
        assertTrue(plugin.shouldApplyMixin("java.lang.String", "com.eltelio.boogaloo_core.neoforge.mixins.FooMixin"));
        assertFalse(plugin.shouldApplyMixin("com.example.absent.Target", "com.eltelio.boogaloo_core.neoforge.mixins.FooMixin"));
        // STA-8: BDA mixins need BDACommon, which BDA's stand-in holds.
        assertTrue(plugin.shouldApplyMixin("java.lang.String", "com.eltelio.boogaloo_core.neoforge.mixins.BdaFooMixin"));
    }

    /**
     * The target here is present, so the false result can only come from the rule for this
     * particular mixin name.
     */
    @Test
    void namedRuleSkipsAMixinWhoseModClassIsAbsent() {
        // The target exists, but the Inventory Pets class the rule asks for does not.
        assertFalse(plugin.shouldApplyMixin("java.lang.String", "com.eltelio.boogaloo_core.neoforge.mixins.InventoryPetsDingotAntarchyMixin"));
    }

    @Test
    void errorHandlerKeepsTheAction() {
        // The mixin info argument is null, so the handler must give back the action it received
        // without reading that argument.
        assertEquals(ErrorAction.ERROR, new BoogalooCoreMixinErrorHandler().onApplyError("a.B", new RuntimeException(), null, ErrorAction.ERROR));
    }
}
