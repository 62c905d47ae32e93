// Stand-in for NeoForge net.neoforged.neoforge.event.entity.living.LivingDamageEvent: damage about to be (Pre) or
// just (Post) taken off health.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.common.damagesource.DamageContainer;

public abstract class LivingDamageEvent extends LivingEvent {
    public LivingDamageEvent(LivingEntity entity) {
        super(entity);
    }

    public static class Pre extends LivingDamageEvent {
        private final DamageContainer container;

        public Pre(LivingEntity entity, DamageContainer container) {
            super(entity);
            this.container = container;
        }

        public float getNewDamage() {
            return container.getNewDamage();
        }

        public void setNewDamage(float newDamage) {
            container.setNewDamage(newDamage);
        }

        public DamageSource getSource() {
            return container.getSource();
        }
    }

    public static class Post extends LivingDamageEvent {
        private final DamageSource source;
        /**
         * No getter for the original damage here, unlike NeoForge.
         */
        private final float originalDamage;
        private final float newDamage;

        public Post(LivingEntity entity, DamageContainer container) {
            super(entity);
            this.source = container.getSource();
            this.originalDamage = container.getOriginalDamage();
            this.newDamage = container.getNewDamage();
        }

        public DamageSource getSource() {
            return source;
        }

        public float getNewDamage() {
            return newDamage;
        }
    }
}
