package com.eltelio.boogaloo_core.neoforge.compat;

import static org.junit.jupiter.api.Assertions.*;

import com.eltelio.boogaloo_core.TestServer;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.resources.model.Material;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.WoodType;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.loading.StandInServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SignMaterialFixTest {
    private static StandInServer server;

    @BeforeAll
    static void start() {
        System.setProperty("fml.dist", "CLIENT");
        server = TestServer.start();
    }

    // CLI-10
    @Test
    void signsForAllWoods() {
        WoodType maple = WoodType.register(new WoodType("othermod:maple", BlockSetType.OAK));
        WoodType birch = WoodType.register(new WoodType("othermod:birch", BlockSetType.OAK));
        // Oak has both materials; birch lacks its hanging sign material.
        Material oakSign = new Material(Sheets.SIGN_SHEET, ResourceLocation.parse("test:oak"));
        Material oakHanging = new Material(Sheets.SIGN_SHEET, ResourceLocation.parse("test:oak_hanging"));
        Sheets.SIGN_MATERIALS.put(WoodType.OAK, oakSign);
        Sheets.HANGING_SIGN_MATERIALS.put(WoodType.OAK, oakHanging);
        Material birchSign = new Material(Sheets.SIGN_SHEET, ResourceLocation.parse("test:birch"));
        Sheets.SIGN_MATERIALS.put(birch, birchSign);
        server.modBus.post(new FMLClientSetupEvent(server.container));
        assertTrue(Sheets.SIGN_MATERIALS.containsKey(maple) && Sheets.HANGING_SIGN_MATERIALS.containsKey(maple));
        assertTrue(Sheets.HANGING_SIGN_MATERIALS.containsKey(birch));
        assertNotSame(birchSign, Sheets.SIGN_MATERIALS.get(birch));
        assertSame(oakSign, Sheets.SIGN_MATERIALS.get(WoodType.OAK));
        assertSame(oakHanging, Sheets.HANGING_SIGN_MATERIALS.get(WoodType.OAK));
    }
}
