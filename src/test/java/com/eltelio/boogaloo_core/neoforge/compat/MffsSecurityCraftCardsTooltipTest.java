/*
 * Tests the client-side tooltip handler that shows stored force-field rights on keycards and
 * allowlist modules. tooltip() writes the given right names as a string list under the
 * "boogaloo_core_mffs_rights" custom data key and posts an ItemTooltipEvent. Its line list starts
 * empty, so it returns only the lines the handler appended. keys() flattens a line and its
 * siblings to translation keys, so the assertions do not depend on translated text.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import static org.junit.jupiter.api.Assertions.*;

import com.eltelio.boogaloo_core.TestServer;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;
import net.geforcemods.securitycraft.SCContent;
import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.*;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextColor;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.world.item.*;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MffsSecurityCraftCardsTooltipTest {
    @BeforeAll
    static void start() {
        TestServer.startClient();
    }

    /** The lines the tooltip event adds for a card storing these rights. */
    private static List<Component> tooltip(Item item, String... rights) {
        ItemStack stack = new ItemStack(item);
        // With no rights given the stack gets no custom data at all, which covers the missing-tag
        // case.
        if (rights.length > 0) {
            ListTag list = new ListTag();
            for (String right : rights) list.add(StringTag.valueOf(right));
            CompoundTag tag = new CompoundTag();
            tag.put("boogaloo_core_mffs_rights", list);
            stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        }
        List<Component> lines = new ArrayList<>();
        // No player and no item context are supplied, so the handler must work without them.
        NeoForge.EVENT_BUS.post(new ItemTooltipEvent(stack, null, lines, TooltipFlag.NORMAL, null));
        return lines;
    }

    private static List<String> keys(Component line) {
        // Only the root component and its direct siblings are read; nested siblings are not
        // walked.
        return Stream.concat(Stream.of(line), line.getSiblings().stream()).map(Component::getContents)
                .filter(TranslatableContents.class::isInstance).map(c -> ((TranslatableContents) c).getKey()).toList();
    }

    // CLI-8
    @Test
    void mffsRightsTooltip() {
        List<Component> lines = tooltip(SCContent.KEYCARD_LVL_1.get(), "WARP");
        assertEquals(1, lines.size());
        assertEquals(List.of("screen.mffs.rights", "info.mffs.permission.warp"), keys(lines.get(0)));
        // The colour is set on the line itself, and the whole line is aqua.
        assertEquals(TextColor.fromLegacyFormat(ChatFormatting.AQUA), lines.get(0).getStyle().getColor());
    }

    @Test
    void listsEveryKnownRightOnlyForKeycardsAndAllowlists() {
        Component line = tooltip(SCContent.ALLOWLIST_MODULE.get(), "CONFIGURE", "NOT_A_RIGHT", "WARP").get(0);
        // Rights stored as CONFIGURE then WARP come out as warp then configure, so the listing
        // follows a fixed order and not the stored one. The unknown name is dropped.
        assertEquals(List.of("screen.mffs.rights", "info.mffs.permission.warp", "info.mffs.permission.configure"), keys(line));
        // The plain-text siblings are the separators: ": " after the heading and ", " between the
        // two rights, which concatenate to ": , ".
        assertEquals(": , ", line.getSiblings().stream().filter(c -> !(c.getContents() instanceof TranslatableContents))
                .map(Component::getString).reduce("", String::concat));
        // A denylist with rights, a keycard without data, and a keycard holding only an unknown
        // name all produce no line, so no empty heading is ever shown.
        assertEquals(List.of(), tooltip(SCContent.DENYLIST_MODULE.get(), "WARP"));
        assertEquals(List.of(), tooltip(SCContent.KEYCARD_LVL_2.get()));
        assertEquals(List.of(), tooltip(SCContent.KEYCARD_LVL_2.get(), "NOT_A_RIGHT"));
    }
}
