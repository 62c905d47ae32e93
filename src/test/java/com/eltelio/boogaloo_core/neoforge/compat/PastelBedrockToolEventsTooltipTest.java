/*
 * Checks the tooltip line added to Pastel's Bedrock tools on the client. mode builds a stack whose
 * stored mode sits under the same custom-data key the server tests use. It then posts an
 * ItemTooltipEvent into an empty list and returns the translation key of the first line's mode
 * argument. The tests show which stored modes show as themselves and which fall back to 1x1 when
 * the tool kind or the config rules them out.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import static org.junit.jupiter.api.Assertions.*;

import com.eltelio.antarchy.config.AntarchySettings;
import com.eltelio.boogaloo_core.TestServer;
import java.util.*;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.*;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import org.junit.jupiter.api.*;

class PastelBedrockToolEventsTooltipTest {
    private static Item pickaxe;
    private static Item shovel;

    @BeforeAll
    static void start() {
        TestServer.startClient(Set.of("antarchy", "pastel"));
        // Pastel's Bedrock tools, as that mod registers them.
        pickaxe = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.fromNamespaceAndPath("pastel", "bedrock_pickaxe"), new Item(new Item.Properties()));
        shovel = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.fromNamespaceAndPath("pastel", "bedrock_shovel"), new Item(new Item.Properties()));
    }

    @AfterEach
    void reset() {
        // The config flags are static, so each test's changes are undone afterwards.
        AntarchySettings.ultimateToolsThreeByThreeEnabled = true;
        AntarchySettings.ultimateToolsVeinMiningEnabled = true;
    }

    /** The mode key shown in the tooltip of the tool in the given stored mode, or null for no line. */
    private static String mode(Item item, int storedMode) {
        ItemStack stack = new ItemStack(item);
        CompoundTag tag = new CompoundTag();
        tag.putInt("boogaloo_core.bedrock_area", storedMode);
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        List<Component> lines = new ArrayList<>();
        // The null player and context show that the handler builds the line from the stack alone.
        NeoForge.EVENT_BUS.post(new ItemTooltipEvent(stack, null, lines, TooltipFlag.NORMAL, null));
        if (lines.isEmpty()) return null;
        TranslatableContents line = (TranslatableContents) lines.get(0).getContents();
        assertEquals("tooltip.boogaloo_core.bedrock_area", line.getKey());
        // The mode name is the line's first argument, itself a translatable component; a line of
        // any other shape fails the test at the casts.
        return ((TranslatableContents) ((Component) line.getArgs()[0]).getContents()).getKey();
    }

    // CLI-9
    @Test
    void miningModeTooltip() {
        assertEquals("message.boogaloo_core.bedrock_area.3x3", mode(pickaxe, 1));
        assertEquals("message.boogaloo_core.bedrock_area.vein", mode(pickaxe, 3));
        assertEquals(null, mode(Items.IRON_SWORD, 1));
    }

    @Test
    void disabledOrUnsupportedModeShowsAsOneByOne() {
        // Vein mining is for pickaxes and axes only.
        assertEquals("message.boogaloo_core.bedrock_area.1x1", mode(shovel, 3));
        AntarchySettings.ultimateToolsThreeByThreeEnabled = false;
        // With 3x3 off, mode 2 shows as 1x1 as well, so that one flag covers both area modes.
        assertEquals("message.boogaloo_core.bedrock_area.1x1", mode(pickaxe, 2));
        AntarchySettings.ultimateToolsVeinMiningEnabled = false;
        assertEquals("message.boogaloo_core.bedrock_area.1x1", mode(pickaxe, 3));
    }
}
