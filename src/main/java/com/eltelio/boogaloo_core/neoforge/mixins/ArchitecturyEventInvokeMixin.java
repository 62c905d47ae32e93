/*
 * Replaces the event factory's listener call with cached method handles, so each listener method
 * is converted once and every later call reuses it. On a call, the handle is looked up by the
 * reflective Method, built if missing, and invoked with the listener as receiver and the args
 * array spread into parameters. The cache is shared by all threads and never cleared, so it holds
 * one entry per distinct listener method seen.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Unique;

// Invokes event listeners through cached, spreading method handles built per listener method.
@Pseudo
@Mixin(targets = "dev/architectury/event/EventFactory", remap = false)
public abstract class ArchitecturyEventInvokeMixin {

    @Unique
    private static final Map<Method, MethodHandle> BOOGALOO_CORE$HANDLES = new ConcurrentHashMap<>();

    @Unique
    private static final Object[] BOOGALOO_CORE$NO_ARGS = new Object[0];

    @Overwrite(remap = false)
    @SuppressWarnings("unchecked")
    private static <T, R> R invokeMethod(T listener, Method method, Object[] args) throws Throwable {
        // A hit skips unreflect and the type adaptation, which are the costly steps.
        MethodHandle handle = BOOGALOO_CORE$HANDLES.get(method);
        if (handle == null) {
            int arity = method.getParameterCount();
            // For a two-parameter method, genericMethodType(3) gives (Object,Object,Object)Object,
            // and asSpreader then folds the last two into an Object[] of length two, giving
            // (Object,Object[])Object. An args array of another length makes the spreader throw.
            handle = MethodHandles.lookup().unreflect(method)
                    .asType(MethodType.genericMethodType(arity + 1))
                    .asSpreader(Object[].class, arity);
            // Two threads missing at once may both build a handle; the later put replaces an
            // equivalent one.
            BOOGALOO_CORE$HANDLES.put(method, handle);
        }
        // A null args array is treated as no arguments, so the spreader always receives a real array.
        Object[] callArgs = args == null ? BOOGALOO_CORE$NO_ARGS : args;
        // invokeExact needs the call-site type to equal (Object,Object[])Object exactly, hence the
        // casts to Object on the receiver and on the result.
        return (R) (Object) handle.invokeExact((Object) listener, callArgs);
    }
}
