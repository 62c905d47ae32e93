/*
 * Wraps three entry-lookup methods of the target type so each runs under the instance's own
 * monitor. All three share that one lock, so on a single instance no two of them run at once
 * across threads, while separate instances never block each other. The original methods still
 * compute the results; only their entry and exit are guarded.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import java.util.List;

import net.neoforged.bus.api.Event;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;

// Serializes Attribute Setter's entry lookups on each target type by locking on the instance.
@Pseudo
@Mixin(targets = "com/httpedro/attributesetter/api/TargetType", remap = false)
public abstract class AttributeSetterThreadSafetyMixin {

    /**
     * WrapMethod surrounds the entire original method, and original.call runs it with the same
     * arguments.
     */
    @WrapMethod(method = "getEntriesForEvent", remap = false)
    @SuppressWarnings({"null", "unused"})
    private List<?> boogalooCore$lockEventEntries(Class<?> eventClass, Event event, Operation<List<?>> original) {
        // Java monitors are reentrant, so one of these methods calling another on the same
        // instance from the same thread does not deadlock.
        synchronized (this) {
            return original.call(eventClass, event);
        }
    }

    @WrapMethod(method = "getCacheableEntriesForEvent", remap = false)
    @SuppressWarnings({"null", "unused"})
    private List<?> boogalooCore$lockCacheableEntries(Class<?> eventClass, Operation<List<?>> original) {
        synchronized (this) {
            return original.call(eventClass);
        }
    }

    @WrapMethod(method = "getGenericEntriesFor", remap = false)
    @SuppressWarnings({"null", "unused"})
    private List<?> boogalooCore$lockGenericEntries(Object target, Operation<List<?>> original) {
        synchronized (this) {
            return original.call(target);
        }
    }
}
