/*
 * Limits how much health each configured boss loses within a rolling window of game ticks.
 * onDamagePre computes what is still allowed: the base budget, scaled by nearby players,
 * difficulty and the attacker's progress, minus the damage already recorded in the window. It then
 * softens any excess. onDamagePost records the final damage as a Hit in the NORMAL or BERTHA pool.
 * Both handlers make the same exemption, pool and budget checks, so recorded hits land in the pool
 * that later caps the same kind of hit. Hit history and sound timestamps are static WeakHashMaps
 * keyed by entity, so entries for unreachable bosses can be dropped by the garbage collector.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import com.eltelio.boogaloo_core.neoforge.difficulty.MobScaling;
import com.eltelio.boogaloo_core.neoforge.infinitycorndog.InfinityKill;

import dev.baranhan.viltrumitecore.entity.ViltrumiteFakePlayer;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

// Caps how much health a boss can lose within a rolling window. Bertha weapon hits use a separate budget on bosses that have one. Damage past the cap is softened by OVERFLOW_RATE; the cap scales with nearby players, difficulty and the attacker's Infinity Stones. Infinity kills and entity-less damage that bypasses invulnerability are exempt.
public final class BossDamageBudget {

    /**
     * The criterion "blocked" of this advancement is awarded when a normal-pool hit on a boss with
     * a Bertha budget gets capped.
     */
    private static final ResourceLocation ROYAL_WARD = ResourceLocation.fromNamespaceAndPath("integrated_boogaloo", "boogaloo/royal_ward");
    private static final ResourceLocation GAUNTLET = ResourceLocation.fromNamespaceAndPath("integrated_boogaloo", "gauntlet/complete");
    /**
     * Six advancement ids of the form gauntlet/has_<stone>_stone; each completed one adds
     * PER_STONE to the attacker's scale.
     */
    private static final List<ResourceLocation> STONES = List.of("mind", "time", "space", "soul", "reality", "power")
            .stream()
            .map(stone -> ResourceLocation.fromNamespaceAndPath("integrated_boogaloo", "gauntlet/has_" + stone + "_stone"))
            .toList();

    /**
     * Tick of the game clock when the hit landed, and the final damage taken from the Post event.
     */
    private record Hit(long at, float amount) {
    }

    /**
     * Per-boss hit history plus a cached parse of one config list; NORMAL and BERTHA each own one,
     * so their windows are summed separately.
     */
    private static final class Pool {
        private final Map<LivingEntity, ArrayDeque<Hit>> hits = new WeakHashMap<>();
        private List<? extends String> parsedFrom;
        private Map<EntityType<?>, Float> budgets = Map.of();

        // Reparsed only when the config list instance changes.
        private Map<EntityType<?>, Float> budgets(List<? extends String> raw) {
            // parsedFrom starts as null, so the first call always parses.
            if (raw != parsedFrom) {
                budgets = parse(raw);
                parsedFrom = raw;
            }
            return budgets;
        }
    }

    private static final Pool NORMAL = new Pool(); // every hit but Bertha hits, normal budget
    private static final Pool BERTHA = new Pool(); // Bertha weapon hits, bertha budget

    private static final Map<LivingEntity, Long> LAST_BLOCK_SOUND = new WeakHashMap<>();

    private BossDamageBudget() {
    }

    /**
     * Entries with no '=' or a leading '=' are skipped, as are unknown entity ids and unparsable
     * numbers, all without a warning. A later entry for the same entity overwrites an earlier one.
     * For example, "minecraft:wither=60" maps the wither type to 60.0.
     */
    private static Map<EntityType<?>, Float> parse(List<? extends String> raw) {
        Map<EntityType<?>, Float> parsed = new HashMap<>();
        for (String entry : raw) {
            int split = entry.indexOf('=');
            if (split <= 0) {
                continue;
            }
            ResourceLocation id = ResourceLocation.tryParse(entry.substring(0, split).trim());
            // containsKey is checked before get, so only registered entity types are added.
            if (id != null && BuiltInRegistries.ENTITY_TYPE.containsKey(id)) {
                try {
                    parsed.put(BuiltInRegistries.ENTITY_TYPE.get(id), Float.parseFloat(entry.substring(split + 1).trim()));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return parsed;
    }

    private static Map<EntityType<?>, Float> normalBudgets() {
        return NORMAL.budgets(BossDamageBudgetConfig.BUDGETS.get());
    }

    private static Map<EntityType<?>, Float> berthaBudgets() {
        return BERTHA.budgets(BossDamageBudgetConfig.BERTHA_BUDGETS.get());
    }

    private static boolean exempt(DamageSource source) {
        // Infinity kills always pass, and so does damage with no causing entity that bypasses
        // invulnerability.
        return InfinityKill.is(source) || (source.getEntity() == null && source.is(DamageTypeTags.BYPASSES_INVULNERABILITY));
    }

    private static boolean isBerthaHit(DamageSource source) {
        // Requires the attacking player to also be the direct entity, so projectiles fired by a
        // player never count. The main-hand item is read when the event fires and is compared by
        // its full registry id string.
        if (source.getEntity() instanceof Player player && source.getDirectEntity() == player) {
            return BossDamageBudgetConfig.BERTHA_WEAPONS.get().contains(BuiltInRegistries.ITEM.getKey(player.getMainHandItem().getItem()).toString());
        }
        return false;
    }

    private static boolean usesBerthaPool(LivingEntity boss, DamageSource source) {
        // Bosses without a Bertha budget fall back to the normal pool even for Bertha weapon hits.
        return berthaBudgets().containsKey(boss.getType()) && isBerthaHit(source);
    }

    private static boolean has(ServerPlayer player, ResourceLocation id) {
        AdvancementHolder holder = player.server.getAdvancements().get(id);
        // Returns false when the advancement is not loaded on the server.
        return holder != null && player.getAdvancements().getOrStartProgress(holder).isDone();
    }

    // Grows with the attacker's progress: +PER_STONE per Infinity Stone, uncapped for a complete gauntlet when GAUNTLET_UNCAPS is on.
    public static float progressScale(DamageSource source) {
        if (source.getEntity() instanceof ServerPlayer player) {
            if (BossDamageBudgetConfig.GAUNTLET_UNCAPS.get() && has(player, GAUNTLET)) {
                return Float.POSITIVE_INFINITY;
            }
            int stones = 0;
            for (ResourceLocation stone : STONES) {
                if (has(player, stone)) {
                    stones++;
                }
            }
            // Example: three stones with PER_STONE 0.25 give 1 + 3 × 0.25 = 1.75. A complete
            // gauntlet returns infinity, so the allowance computed in onDamagePre stays infinite
            // and no hit is reduced.
            return (float) (1.0 + stones * BossDamageBudgetConfig.PER_STONE.get());
        }
        // Attackers that are not server players get no progress bonus.
        return 1.0F;
    }

    // DIFFICULTY_SHARE of the difficulty health multiplier (relative to 2.5) raises the cap, then progressScale multiplies it.
    public static float capScale(LivingEntity boss, DamageSource source) {
        // Example: appliedHealth 5.0 with share 0.75 gives 1 + (2 − 1) × 0.75 = 1.75, while
        // appliedHealth 2.5 gives exactly 1.0.
        double difficulty = 1.0 + ((MobScaling.appliedHealth(boss) / 2.5) - 1.0) * BossDamageBudgetConfig.DIFFICULTY_SHARE.get();
        // The 0.05 floor keeps the scale positive when the health multiplier is far below 2.5.
        return (float) Math.max(0.05, difficulty) * progressScale(source);
    }

    // Softens a hit past its cap instead of blocking it: damage up to the cap passes fully, only the overflow is multiplied by OVERFLOW_RATE. Rate 0 is a hard cap.
    public static float soften(float amount, float cap) {
        if (amount <= cap) {
            return amount;
        }
        // A cap that is already negative keeps nothing, so the whole hit is scaled by the rate.
        // Example: cap 10, amount 30, rate 0.25 gives 10 + 20 × 0.25 = 15. Cap −5, amount 8 gives
        // 8 × 0.25 = 2.
        float kept = Math.max(0F, cap);
        return kept + (amount - kept) * BossDamageBudgetConfig.OVERFLOW_RATE.get().floatValue();
    }

    // Null when the boss has no budget for this kind of hit.
    private static Float baseBudget(LivingEntity boss, boolean bertha) {
        if (bertha) {
            return berthaBudgets().get(boss.getType());
        }
        // Conquest is matched by instance type plus the exact name string. This is checked before
        // the normal budgets map, but Bertha hits never reach it.
        if (boss instanceof ViltrumiteFakePlayer && "Conquest".equals(boss.getName().getString())) {
            return BossDamageBudgetConfig.CONQUEST_BUDGET.get().floatValue();
        }
        return normalBudgets().get(boss.getType());
    }

    private static float budgetFor(LivingEntity boss, float base) {
        double range = BossDamageBudgetConfig.PLAYER_RANGE.get();
        // The search area is the boss's bounding box grown by range on every axis, so it is a box
        // rather than a sphere. Spectators and creative players are not counted.
        int players = boss.level().getEntitiesOfClass(Player.class, boss.getBoundingBox().inflate(range),
                p -> !p.isSpectator() && !p.isCreative()).size();
        // The count is clamped to 1..MAX_SCALED_PLAYERS. Example: base 60 with three players and
        // 0.35 per extra player gives 60 × (1 + 2 × 0.35) = 102. Zero players counts as one, which
        // leaves the base unchanged.
        int scaled = Math.max(1, Math.min(players, BossDamageBudgetConfig.MAX_SCALED_PLAYERS.get()));
        return (float) (base * (1 + (scaled - 1) * BossDamageBudgetConfig.PER_EXTRA_PLAYER.get()));
    }

    private static float taken(Pool pool, LivingEntity boss, long now) {
        ArrayDeque<Hit> hits = pool.hits.get(boss);
        if (hits == null) {
            return 0F;
        }
        int window = BossDamageBudgetConfig.WINDOW_TICKS.get();
        // Hits are appended in tick order, so expired ones sit at the front. This call trims the
        // stored deque itself. With a window of 20, a hit at tick 100 is dropped at tick 120.
        while (!hits.isEmpty() && now - hits.peekFirst().at() >= window) {
            hits.removeFirst();
        }
        float total = 0F;
        for (Hit hit : hits) {
            total += hit.amount();
        }
        return total;
    }

    // LOWEST: runs after other handlers have modified the damage.
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onDamagePre(LivingDamageEvent.Pre event) {
        LivingEntity boss = event.getEntity();
        // Only the server tracks budgets.
        if (boss.level().isClientSide || exempt(event.getSource())) {
            return;
        }
        boolean bertha = usesBerthaPool(boss, event.getSource());
        Float base = baseBudget(boss, bertha);
        if (base == null) {
            return;
        }
        long now = boss.level().getGameTime();
        // allowed goes negative once the window's recorded damage exceeds the scaled budget.
        // Damage recorded from every attacker counts against the scale of the current attacker.
        float allowed = budgetFor(boss, base) * capScale(boss, event.getSource()) - taken(bertha ? BERTHA : NORMAL, boss, now);
        if (event.getNewDamage() <= allowed) {
            return;
        }
        event.setNewDamage(soften(event.getNewDamage(), allowed));
        // The ward is awarded only for capped hits that did not use a Bertha weapon, on bosses
        // that have a Bertha budget.
        if (!bertha && event.getSource().getEntity() instanceof ServerPlayer player && berthaBudgets().containsKey(boss.getType())) {
            AdvancementHolder ward = player.server.getAdvancements().get(ROYAL_WARD);
            if (ward != null) {
                player.getAdvancements().award(ward, "blocked");
            }
        }
        Long last = LAST_BLOCK_SOUND.get(boss);
        // Limits the block sound to once per 10 ticks per boss, so rapid capped hits do not stack
        // sounds.
        if (last == null || now - last >= 10L) {
            LAST_BLOCK_SOUND.put(boss, now);
            boss.level().playSound(null, boss.blockPosition(), SoundEvents.SHIELD_BLOCK, SoundSource.HOSTILE, 0.8F, 0.5F);
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onDamagePost(LivingDamageEvent.Post event) {
        LivingEntity boss = event.getEntity();
        // Only damage that actually landed is recorded, using the final amount after every
        // handler, including this class's softening.
        if (boss.level().isClientSide || event.getNewDamage() <= 0 || exempt(event.getSource())) {
            return;
        }
        boolean bertha = usesBerthaPool(boss, event.getSource());
        if (baseBudget(boss, bertha) == null) {
            return;
        }
        (bertha ? BERTHA : NORMAL).hits.computeIfAbsent(boss, b -> new ArrayDeque<>()).addLast(new Hit(boss.level().getGameTime(), event.getNewDamage()));
    }
}
