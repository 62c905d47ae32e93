// Stand-in for Minecraft 1.21.1 net.minecraft.advancements.AdvancementRequirements: AND of OR-groups of criterion names.
package net.minecraft.advancements;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

public record AdvancementRequirements(List<List<String>> requirements) {
    public static final AdvancementRequirements EMPTY = new AdvancementRequirements(List.of());

    public static AdvancementRequirements allOf(Collection<String> criteria) {
        List<List<String>> groups = new ArrayList<>();
        criteria.forEach(c -> groups.add(List.of(c)));
        return new AdvancementRequirements(groups);
    }

    public int size() {
        return requirements.size();
    }

    public boolean test(Predicate<String> predicate) {
        if (requirements.isEmpty()) {
            return false;
        }
        for (List<String> group : requirements) {
            if (group.stream().noneMatch(predicate)) {
                return false;
            }
        }
        return true;
    }

    public int count(Predicate<String> filter) {
        int count = 0;
        for (List<String> group : requirements) {
            if (group.stream().anyMatch(filter)) {
                count++;
            }
        }
        return count;
    }

    public Set<String> names() {
        Set<String> names = new LinkedHashSet<>();
        requirements.forEach(names::addAll);
        return names;
    }
}
