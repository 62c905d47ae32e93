// Stand-in for Minecraft 1.21.1 net.minecraft.world.food.FoodProperties: the food data component.
package net.minecraft.world.food;

import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;

public record FoodProperties(int nutrition, float saturation, boolean canAlwaysEat, float eatSeconds,
        Optional<ItemStack> usingConvertsTo, List<PossibleEffect> effects) {

    public record PossibleEffect(Supplier<MobEffectInstance> effectSupplier, float probability) {
    }

    public static class Builder {
        private int nutrition;
        private float saturationModifier;
        private final float eatSeconds = 1.6F;

        public Builder nutrition(int nutrition) {
            this.nutrition = nutrition;
            return this;
        }

        public Builder saturationModifier(float saturationModifier) {
            this.saturationModifier = saturationModifier;
            return this;
        }

        public FoodProperties build() {
            // Unlike the game's builder, eat time stays 1.6 seconds, and canAlwaysEat, conversion
            // and effects stay false or empty.
            return new FoodProperties(nutrition, nutrition * saturationModifier * 2.0F, false, eatSeconds, Optional.empty(), List.of());
        }
    }
}
