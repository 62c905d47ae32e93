// Stand-in for Minecraft 1.21.1 net.minecraft.commands.arguments.selector.EntitySelectorParser: parses names, UUIDs and @p/@a/@r/@s/@e/@n[...].
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.BiPredicate;

import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class EntitySelectorParser {
    public static final SimpleCommandExceptionType ERROR_INVALID_NAME_OR_UUID =
            new SimpleCommandExceptionType(new LiteralMessage("Invalid name or UUID"));
    public static final DynamicCommandExceptionType ERROR_UNKNOWN_SELECTOR_TYPE =
            new DynamicCommandExceptionType(type -> new LiteralMessage("Unknown selector type '" + type + "'"));
    public static final SimpleCommandExceptionType ERROR_MISSING_SELECTOR_TYPE =
            new SimpleCommandExceptionType(new LiteralMessage("Missing selector type"));
    public static final DynamicCommandExceptionType ERROR_UNKNOWN_OPTION =
            new DynamicCommandExceptionType(option -> new LiteralMessage("Unknown option '" + option + "'"));
    public static final DynamicCommandExceptionType ERROR_EXPECTED_OPTION_VALUE =
            new DynamicCommandExceptionType(option -> new LiteralMessage("Expected value for option '" + option + "'"));
    public static final SimpleCommandExceptionType ERROR_EXPECTED_END_OF_OPTIONS =
            new SimpleCommandExceptionType(new LiteralMessage("Expected end of options"));
    public static final SimpleCommandExceptionType ERROR_LIMIT_TOO_SMALL =
            new SimpleCommandExceptionType(new LiteralMessage("Limit must be at least 1"));
    public static final DynamicCommandExceptionType ERROR_SORT_UNKNOWN =
            new DynamicCommandExceptionType(sort -> new LiteralMessage("Invalid or unknown sort type '" + sort + "'"));

    public static final BiConsumer<Vec3, List<? extends Entity>> ORDER_ARBITRARY = (pos, list) -> {
    };
    public static final BiConsumer<Vec3, List<? extends Entity>> ORDER_NEAREST =
            (pos, list) -> list.sort(Comparator.comparingDouble(e -> e.distanceToSqr(pos)));
    public static final BiConsumer<Vec3, List<? extends Entity>> ORDER_FURTHEST =
            (pos, list) -> list.sort(Comparator.comparingDouble(e -> -e.distanceToSqr(pos)));
    public static final BiConsumer<Vec3, List<? extends Entity>> ORDER_RANDOM =
            (pos, list) -> Collections.shuffle(list);

    private final StringReader reader;
    private final boolean allowSelectors;
    private int maxResults;
    private boolean includesEntities;
    private BiPredicate<Vec3, Entity> predicate = (pos, entity) -> true;
    private BiConsumer<Vec3, List<? extends Entity>> order = ORDER_ARBITRARY;
    private boolean currentEntity;
    private String playerName;
    private UUID entityUUID;
    private boolean usesSelectors;

    public EntitySelectorParser(StringReader reader, boolean allowSelectors) {
        this.reader = reader;
        this.allowSelectors = allowSelectors;
    }

    public EntitySelector parse() throws CommandSyntaxException {
        if (reader.canRead() && reader.peek() == '@') {
            if (!allowSelectors) {
                throw EntityArgument.ERROR_SELECTORS_NOT_ALLOWED.createWithContext(reader);
            }
            reader.skip();
            parseSelector();
        } else {
            parseNameOrUUID();
        }
        return new EntitySelector(maxResults, includesEntities, predicate, order, currentEntity,
                playerName, entityUUID, usesSelectors);
    }

    private void parseNameOrUUID() throws CommandSyntaxException {
        int start = reader.getCursor();
        String text = reader.readString();
        maxResults = 1;
        try {
            entityUUID = UUID.fromString(text);
            includesEntities = true;
        } catch (IllegalArgumentException e) {
            if (text.isEmpty() || text.length() > 16) {
                reader.setCursor(start);
                throw ERROR_INVALID_NAME_OR_UUID.createWithContext(reader);
            }
            playerName = text;
            includesEntities = false;
        }
    }

    private void parseSelector() throws CommandSyntaxException {
        usesSelectors = true;
        if (!reader.canRead()) {
            throw ERROR_MISSING_SELECTOR_TYPE.createWithContext(reader);
        }
        int start = reader.getCursor();
        char type = reader.read();
        switch (type) {
            case 'p' -> {
                maxResults = 1;
                order = ORDER_NEAREST;
            }
            case 'a' -> maxResults = Integer.MAX_VALUE;
            case 'r' -> {
                maxResults = 1;
                order = ORDER_RANDOM;
            }
            case 'n' -> {
                maxResults = 1;
                includesEntities = true;
                order = ORDER_NEAREST;
            }
            case 's' -> {
                maxResults = 1;
                includesEntities = true;
                currentEntity = true;
            }
            case 'e' -> {
                maxResults = Integer.MAX_VALUE;
                includesEntities = true;
                predicate = (pos, entity) -> entity.isAlive();
            }
            default -> {
                reader.setCursor(start);
                throw ERROR_UNKNOWN_SELECTOR_TYPE.createWithContext(reader, "@" + type);
            }
        }
        if (reader.canRead() && reader.peek() == '[') {
            reader.skip();
            parseOptions();
        }
    }

    private void parseOptions() throws CommandSyntaxException {
        reader.skipWhitespace();
        while (reader.canRead() && reader.peek() != ']') {
            reader.skipWhitespace();
            int start = reader.getCursor();
            String option = reader.readString();
            reader.skipWhitespace();
            // Minecraft looks the option name up before checking for '=', so an unknown name with
            // no value reports the unknown option; this stub reports the missing value first.
            if (!reader.canRead() || reader.peek() != '=') {
                reader.setCursor(start);
                throw ERROR_EXPECTED_OPTION_VALUE.createWithContext(reader, option);
            }
            reader.skip();
            reader.skipWhitespace();
            parseOption(option, start);
            reader.skipWhitespace();
            if (reader.canRead()) {
                if (reader.peek() == ',') {
                    reader.skip();
                    continue;
                }
                if (reader.peek() != ']') {
                    throw ERROR_EXPECTED_END_OF_OPTIONS.createWithContext(reader);
                }
            }
        }
        if (!reader.canRead()) {
            throw ERROR_EXPECTED_END_OF_OPTIONS.createWithContext(reader);
        }
        reader.skip();
    }

    private void parseOption(String option, int optionStart) throws CommandSyntaxException {
        int start = reader.getCursor();
        // Only limit, sort and name are known; Minecraft also has options such as type, tag and
        // distance, which fall through to the unknown-option error in this stub.
        switch (option) {
            // Minecraft refuses limit on @s and a second limit in one selector; this stub accepts
            // both, and a later limit replaces the earlier one.
            case "limit" -> {
                int limit = reader.readInt();
                if (limit < 1) {
                    reader.setCursor(start);
                    throw ERROR_LIMIT_TOO_SMALL.createWithContext(reader);
                }
                maxResults = limit;
            }
            // As with limit, Minecraft refuses sort on @s and a repeated sort; in this stub the
            // last sort given wins.
            case "sort" -> {
                String sort = reader.readUnquotedString();
                order = switch (sort) {
                    case "nearest" -> ORDER_NEAREST;
                    case "furthest" -> ORDER_FURTHEST;
                    case "random" -> ORDER_RANDOM;
                    case "arbitrary" -> ORDER_ARBITRARY;
                    default -> {
                        reader.setCursor(start);
                        throw ERROR_SORT_UNKNOWN.createWithContext(reader, sort);
                    }
                };
            }
            case "name" -> {
                boolean invert = reader.canRead() && reader.peek() == '!';
                if (invert) {
                    reader.skip();
                }
                String name = reader.readString();
                predicate = predicate.and((pos, entity) -> entity.getName().getString().equals(name) != invert);
            }
            default -> {
                reader.setCursor(optionStart);
                throw ERROR_UNKNOWN_OPTION.createWithContext(reader, option);
            }
        }
    }
}
