// Stand-in for Minecraft 1.21.1 net.minecraft.server.ServerAdvancementManager: advancements loaded from data/<ns>/advancement/**.json.
package net.minecraft.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementRequirements;
import net.minecraft.advancements.AdvancementRewards;
import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

public class ServerAdvancementManager extends SimpleJsonResourceReloadListener {
    private static final Gson GSON = new GsonBuilder().create();

    private final HolderLookup.Provider registries;
    private Map<ResourceLocation, AdvancementHolder> advancements = Map.of();

    public ServerAdvancementManager(HolderLookup.Provider registries) {
        super(GSON, "advancement");
        this.registries = registries;
    }

    /** Only parent, criteria names and requirements are read from each file. */
    @Override
    protected void apply(Map<ResourceLocation, JsonElement> object, ResourceManager resourceManager,
            ProfilerFiller profiler) {
        Map<ResourceLocation, AdvancementHolder> loaded = new LinkedHashMap<>();
        object.forEach((id, json) -> {
            if (json.isJsonObject()) {
                // A file that throws while being read stops the whole reload here, and a
                // non-object file is skipped without a word; Minecraft logs the error for that one
                // file and keeps loading the rest.
                loaded.put(id, new AdvancementHolder(id, read(json.getAsJsonObject())));
            }
        });
        this.advancements = loaded;
    }

    private static Advancement read(JsonObject json) {
        Optional<ResourceLocation> parent = json.has("parent")
                ? Optional.of(ResourceLocation.parse(json.get("parent").getAsString())) : Optional.empty();
        List<String> criteria = json.has("criteria")
                ? new ArrayList<>(json.getAsJsonObject("criteria").keySet()) : List.of();
        AdvancementRequirements requirements;
        if (json.has("requirements")) {
            List<List<String>> groups = new ArrayList<>();
            for (JsonElement group : json.getAsJsonArray("requirements")) {
                List<String> names = new ArrayList<>();
                group.getAsJsonArray().forEach(name -> names.add(name.getAsString()));
                groups.add(names);
            }
            requirements = new AdvancementRequirements(groups);
        } else {
            requirements = AdvancementRequirements.allOf(criteria);
        }
        // In this stub the criteria map is always empty and display, rewards and telemetry are
        // unset, whereas Minecraft decodes the whole file with the advancement codec.
        return new Advancement(parent, Optional.empty(), AdvancementRewards.EMPTY, Map.of(), requirements, false,
                Optional.empty());
    }

    @Nullable
    public AdvancementHolder get(ResourceLocation id) {
        return advancements.get(id);
    }
}
