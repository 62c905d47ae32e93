// Stand-in for Minecraft 1.21.1 net.minecraft.advancements.AdvancementProgress: granted criteria of one advancement.
package net.minecraft.advancements;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdvancementProgress implements Comparable<AdvancementProgress> {
    /**
     * Holds only a granted flag per criterion; vanilla also keeps when each one was granted.
     */
    private final Map<String, Boolean> criteria = new LinkedHashMap<>();
    private AdvancementRequirements requirements = AdvancementRequirements.EMPTY;

    public void update(AdvancementRequirements requirements) {
        criteria.keySet().retainAll(requirements.names());
        for (String name : requirements.names()) {
            criteria.putIfAbsent(name, false);
        }
        this.requirements = requirements;
    }

    public boolean isDone() {
        return requirements.test(name -> criteria.getOrDefault(name, false));
    }

    public boolean grantProgress(String criterionName) {
        if (criteria.containsKey(criterionName) && !criteria.get(criterionName)) {
            criteria.put(criterionName, true);
            return true;
        }
        return false;
    }

    public float getPercent() {
        if (criteria.isEmpty()) {
            return 0.0F;
        }
        return (float) requirements.count(name -> criteria.getOrDefault(name, false)) / requirements.size();
    }

    public Iterable<String> getRemainingCriteria() {
        List<String> list = new ArrayList<>();
        criteria.forEach((name, done) -> {
            if (!done) {
                list.add(name);
            }
        });
        return list;
    }

    @Override
    public int compareTo(AdvancementProgress other) {
        // Orders by completed fraction here; vanilla orders by the date of first progress instead.
        return Float.compare(getPercent(), other.getPercent());
    }

    @Override
    public String toString() {
        return "AdvancementProgress{criteria=" + criteria + ", requirements=" + requirements + "}";
    }
}
