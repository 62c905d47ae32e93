package com.eltelio.boogaloo_core.neoforge.mixins;

import com.eltelio.anthology.time.TimeDilationFieldEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

// Exposes a setter for the time-dilation field's age.
@Mixin(value = TimeDilationFieldEntity.class, remap = false)
public interface AnthologyFieldAgeAccessor {
    /**
     * Mixin generates the body; the target field is named "age" in the unremapped class, so remap
     * stays off.
     */
    @Accessor("age")
    void boogalooCore$setAge(int age);
}
