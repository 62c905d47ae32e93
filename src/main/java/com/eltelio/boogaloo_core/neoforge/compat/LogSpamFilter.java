/*
 * Log4j filter that drops any event matching one of a fixed list of rules and leaves every other
 * event undecided. A rule requires the event's logger name to start with a given prefix and the
 * formatted message to contain a given text. It can also require an exact level, and at least one
 * of a list of further substrings. install attaches a single shared instance to the root logger
 * config and to each configured logger config, then refreshes the loggers. Installation happens at
 * most once per successful call.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import java.util.List;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.Filter;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.LoggerConfig;
import org.apache.logging.log4j.core.filter.AbstractFilter;

/**
 * Drops a small, explicit list of benign messages from the third party log messages.
 */
public final class LogSpamFilter extends AbstractFilter {
    /**
     * A null level means the rule applies at any level. An empty anyOf means the text alone
     * decides.
     */
    private record Rule(String logger, Level level, String text, List<String> anyOf) {
        boolean matches(LogEvent event, String logger) {
            // This is a plain prefix test, so a rule for "mixin" also matches a logger named
            // "mixinsquared-canceller" or "mixin.foo".
            if (!logger.startsWith(this.logger)) {
                return false;
            }

            // Levels are compared by reference against Log4j's shared Level constants. An event at
            // any other level is not dropped by this rule.
            if (level != null && event.getLevel() != level) {
                return false;
            }

            // The formatted message has its parameters substituted, so text from arguments can
            // match. It is recomputed for each rule checked.
            var message = event.getMessage().getFormattedMessage();
            if (!message.contains(text)) {
                return false;
            }

            // With no alternatives, the rule matches as soon as the text is present.
            if (anyOf.isEmpty()) {
                return true;
            }

            // Any one alternative is enough. For example, an "Invalid path" message is dropped
            // only if it also contains one of the listed namespaces.
            for (var alt : anyOf) {
                if (message.contains(alt)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Because of varargs, passing the THIRD_PARTY_BAD_PATHS array supplies its elements as the
     * alternatives. List.of rejects null elements, so a null alternative fails at class
     * initialisation.
     */
    private static Rule rule(String logger, String text, String... anyOf) {
        return new Rule(logger, null, text, List.of(anyOf));
    }

    /**
     * Info rules carry no alternatives and apply only to INFO events.
     */
    private static Rule info(String logger, String text) {
        return new Rule(logger, Level.INFO, text, List.of());
    }

    /**
     * Resource locations of third party packs whose invalid paths are logged.
     */
    private static final String[] THIRD_PARTY_BAD_PATHS = {
            "optigui:", "mtsofficialpack:", "mts:", "oamp:",
            "createcybernetics:", "viltrumitecore:", "randomium:", "coroutil:",
            "replication:", "iceandfire:", "hats:", "weather2:",
            "uncraftingtable76:", "netherexp:",
            "minecraft:textures/gui/container/(-trinkets)",
    };

    /** Messages to drop. */
    private static final List<Rule> RULES = List.of(
            rule("com.github.alexmodguy.alexscaves", "Could not apply radiation glow layer"),

            rule("net.minecraft.client.ClientRecipeBook", "Unknown recipe category"),
            rule("viltrumitecore", "desteklenmeyen molang"),

            rule("dev.creoii.luckyblock", "Loading outcome '"),
            rule("dev.creoii.luckyblock", "Executing outcome: "),

            rule("atomicstryker.infernalmobs", "item config parser identified itemstack"),

            rule("dev.kosmx.playerAnim", "[WARNING FOR MOD DEVS]"),

            rule("net.minecraft.server.LoggedPrintStream", "Density function compilation finished"),
            rule("net.minecraft.server.LoggedPrintStream", "Registered Resource Key for biome:"),

            // Mixin
            rule("mixin", "Reference map '", "could not be read"),
            rule("mixinsquared-canceller", "Cancelled mixin"),
            rule("net.minecraft.world.item.crafting.RecipeManager", "Skipping recipe", ", not a json object",
                    "unknown type: create:", "unknown type: xycraft_machines:", "unknown type: farmersdelight:"),

            // KubeJS
            rule("KubeJS Server", "Failed to read component 'category: crafting_book_category?'"),

            // Invalid third party pack paths
            rule("net.minecraft.server.packs.PathPackResources", "Invalid path", THIRD_PARTY_BAD_PATHS),
            rule("net.minecraft.server.packs.FilePackResources", "Invalid path", THIRD_PARTY_BAD_PATHS),
            rule("net.minecraft.Util", "Invalid path in pack", THIRD_PARTY_BAD_PATHS),

            // Rendering
            rule("net.minecraft.client.renderer.texture.atlas.SpriteSourceList", "in pack mod/lucky"),
            rule("net.minecraft.client.renderer.texture.SpriteContents", "Unused frames in sprite"),
            rule("net.minecraft.client.renderer.ShaderInstance", "in the specified shader program"),
            rule("net.minecraft.client.renderer.EffectInstance", "in the specified shader program"),
            rule("team.lodestar.lodestone", "that is not present in the shader instance"),
            rule("net.minecraft.client.renderer.Sheets", "loaded too early"),
            rule("net.minecraft.client.sounds.SoundEngine", "Missing sound for event: minecraft:item.goat_horn.play"),
            rule("net.minecraft.core.MappedRegistry", "Not all defined tags for registry"),
            rule("net.minecraft.server.packs.repository.Pack", "Modded Containers.zip"),

            rule("net.neoforged.neoforge.common.loot.LootModifierManager", "Could not decode GlobalLootModifier",
                    "createcybernetics:end_city_treasure_elytra", "createcybernetics:stronghold_corridor_elytra",
                    "tempad:tempad_loot_modifier",
                    "pastel:night_archeology"),
            rule("mezz.jei.library.plugins.vanilla.ingredients.ItemStackListFactory", "has no display items"),
            rule("com.iafenvoy.jupiter", "Cannot find suitable entry", "SimpleCommentedConfig"),
            rule("com.iafenvoy.jupiter", "Notice: Jupiter cannot resolve"),
            rule("Every Compat", "Failed to register capability"),
            rule("Supplementaries", "this should never happen"),
            rule("Vista", "IRIS mod detected"),

            // Info-level only
            info("pastel", "[pastel] "),
            info("de.keksuccino.konkrete", ""),
            info("mc.craig.software.angels", "Registered: "),
            info("top.ribs.scguns.config.RaidConfig", "Loaded Scorched Guns raid: "),
            info("top.ribs.scguns.config.RaidFlareConfig", "Loaded raid flare config: "),
            info("morph", "Registered Morph bridge traits for ")
    );

    /**
     * This flag is read and written only inside the synchronized install, so concurrent calls
     * cannot attach the filter twice.
     */
    private static boolean installed;

    private LogSpamFilter() {
        // A match yields DENY and drops the event. A mismatch yields NEUTRAL, so later filters and
        // appenders still decide.
        super(Result.DENY, Result.NEUTRAL);
    }

    /**
     * Idempotent.
     * Installs the filter on the root logger and every configured logger.
     */
    public static synchronized void install() {
        // If the active context is not a Log4j core LoggerContext, nothing is attached. installed
        // stays false, so a later call can try again.
        if (installed || !(LogManager.getContext(false) instanceof LoggerContext context)) {
            return;
        }
        // The flag is set before attaching so that a repeated call returns early.
        installed = true;

        var configuration = context.getConfiguration();
        var filter = new LogSpamFilter();
        // The filter is started so that Log4j sees it in the started state once attached.
        filter.start();

        configuration.getRootLogger().addFilter(filter);
        // Loggers without their own config use a parent's config, which already carries the filter
        // through the root.
        for (var logger : configuration.getLoggers().values()) {
            // The root is skipped here because it was handled above, which avoids running the same
            // filter twice per event on it.
            if (logger != configuration.getRootLogger()) {
                logger.addFilter(filter);
            }
        }

        // Without this refresh, existing loggers would keep their previous config and ignore the
        // new filter.
        context.updateLoggers();
    }

    @Override
    public Result filter(LogEvent event) {
        var logger = event.getLoggerName();
        // Events without a logger name cannot satisfy any prefix, so they pass through undecided.
        if (logger == null) {
            return onMismatch;
        }

        // Rules are checked in list order and the first match returns. Since every match denies,
        // the order affects only speed.
        for (var r : RULES) {
            if (r.matches(event, logger)) {
                return onMatch;
            }
        }
        return onMismatch;
    }
}
