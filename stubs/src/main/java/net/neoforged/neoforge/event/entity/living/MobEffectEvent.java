// Stand-in for NeoForge net.neoforged.neoforge.event.entity.living.MobEffectEvent: events about effects on an entity.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import org.jetbrains.annotations.Nullable;

public abstract class MobEffectEvent extends LivingEvent {
    @Nullable
    protected final MobEffectInstance effectInstance;

    public MobEffectEvent(LivingEntity living, @Nullable MobEffectInstance effectInstance) {
        super(living);
        this.effectInstance = effectInstance;
    }

    @Nullable
    public MobEffectInstance getEffectInstance() {
        return effectInstance;
    }

    public static class Applicable extends MobEffectEvent {
        @Nullable
        protected final Entity source;
        protected Result result = Result.DEFAULT;

        public Applicable(LivingEntity living, MobEffectInstance effectInstance, @Nullable Entity source) {
            super(living, effectInstance);
            this.source = source;
        }

        /**
         * Only a setter here; NeoForge also lets handlers read the chosen result back.
         */
        public void setResult(Result result) {
            this.result = result;
        }

        public enum Result {
            APPLY,
            DO_NOT_APPLY,
            DEFAULT
        }
    }
}
