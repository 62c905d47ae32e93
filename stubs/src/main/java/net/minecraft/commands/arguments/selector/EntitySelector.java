// Stand-in for Minecraft 1.21.1 net.minecraft.commands.arguments.selector.EntitySelector: resolves a parsed selector to players.
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.BiPredicate;

import javax.annotation.Nullable;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class EntitySelector {
    private final int maxResults;
    private final boolean includesEntities;
    private final BiPredicate<Vec3, Entity> predicate;
    private final BiConsumer<Vec3, List<? extends Entity>> order;
    private final boolean currentEntity;
    @Nullable
    private final String playerName;
    @Nullable
    private final UUID entityUUID;
    private final boolean usesSelector;

    /** Simplified from the real constructor: the options are already folded into one predicate. */
    public EntitySelector(int maxResults, boolean includesEntities, BiPredicate<Vec3, Entity> predicate,
            BiConsumer<Vec3, List<? extends Entity>> order, boolean currentEntity, @Nullable String playerName,
            @Nullable UUID entityUUID, boolean usesSelector) {
        this.maxResults = maxResults;
        this.includesEntities = includesEntities;
        this.predicate = predicate;
        this.order = order;
        this.currentEntity = currentEntity;
        this.playerName = playerName;
        this.entityUUID = entityUUID;
        this.usesSelector = usesSelector;
    }

    public int getMaxResults() {
        return maxResults;
    }

    public boolean includesEntities() {
        return includesEntities;
    }

    public boolean isSelfSelector() {
        return currentEntity;
    }

    private void checkPermissions(CommandSourceStack source) throws CommandSyntaxException {
        if (usesSelector && !source.hasPermission(2)) {
            throw EntityArgument.ERROR_SELECTORS_NOT_ALLOWED.create();
        }
    }

    public ServerPlayer findSinglePlayer(CommandSourceStack source) throws CommandSyntaxException {
        List<ServerPlayer> players = findPlayers(source);
        if (players.size() != 1) {
            throw EntityArgument.NO_PLAYERS_FOUND.create();
        }
        return players.get(0);
    }

    public List<ServerPlayer> findPlayers(CommandSourceStack source) throws CommandSyntaxException {
        checkPermissions(source);
        if (playerName != null) {
            ServerPlayer player = source.getServer().getPlayerList().getPlayerByName(playerName);
            return player == null ? List.of() : List.of(player);
        }
        if (entityUUID != null) {
            ServerPlayer player = source.getServer().getPlayerList().getPlayer(entityUUID);
            return player == null ? List.of() : List.of(player);
        }
        if (currentEntity) {
            return source.getEntity() instanceof ServerPlayer player && predicate.test(source.getPosition(), player)
                    ? List.of(player) : List.of();
        }
        List<ServerPlayer> found = new ArrayList<>();
        // Every online player is scanned here; Minecraft limits the scan to the source's level
        // when the selector has a distance or volume option, which this stub cannot express.
        for (ServerPlayer player : source.getServer().getPlayerList().getPlayers()) {
            if (predicate.test(source.getPosition(), player)) {
                found.add(player);
            }
        }
        order.accept(source.getPosition(), found);
        return found.size() > maxResults ? found.subList(0, maxResults) : found;
    }
}
