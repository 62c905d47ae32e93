package com.eltelio.boogaloo_core.neoforge.mixins;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.iafenvoy.jupiter.config.interfaces.ConfigBuilder;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import java.util.function.Predicate;

import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/**
 * Jupiter's {@code NightConfigHolder} processes each config value; a numeric value whose type
 * differs from its default's is converted to the default's type first. An integer default only
 * takes the value when it fits in an {@code int}.
 */
@Mixin(targets = "com/iafenvoy/jupiter/compat/forgeconfigspec/NightConfigHolder", remap = false)
public abstract class JupiterNumberTypeMixin {

	/**
	 * Wraps the whole method, so only the value argument is changed before the original runs.
	 */
	@WrapMethod(method = "process")
	private ConfigBuilder<?, ?, ?> boogalooCore$matchDefaultType(CommentedConfig config, Component i18nKey,
			UnmodifiableConfig.Entry rawData, Object defaultValue, Object value,
			Predicate<Object> validator, Operation<ConfigBuilder<?, ?, ?>> original) {
		return original.call(config, i18nKey, rawData, defaultValue,
				boogalooCore$coerce(defaultValue, value), validator);
	}

	@Unique
	private static Object boogalooCore$coerce(Object defaultValue, Object loadedValue) {
		// Values that aren't numbers, including null, pass through unchanged.
		if (!(loadedValue instanceof Number number)) {
			return loadedValue;
		}

		// Only convert when the value's type differs from the default's.
		if (defaultValue == null || defaultValue.getClass() == loadedValue.getClass()) {
			return loadedValue;
		}

		if (defaultValue instanceof Long) {
			return number.longValue();
		}
		if (defaultValue instanceof Double) {
			return number.doubleValue();
		}
		if (defaultValue instanceof Float) {
			return number.floatValue();
		}
		// The fit check: 3000000000L has a longValue different from its intValue, so it stays a
		// Long. 5L becomes 5.
		if (defaultValue instanceof Integer && number.longValue() == number.intValue()) {
			return number.intValue();
		}

		// Any other default type, a Short for example, or an Integer default whose value does not
		// fit keeps the loaded value as it is.
		return loadedValue;
	}

}
