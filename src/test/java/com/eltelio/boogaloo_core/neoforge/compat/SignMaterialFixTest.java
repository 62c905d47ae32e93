/*
 * Checks the client-side fix that fills in sign materials for every registered wood type. A wood
 * with no entry gets both a sign material and a hanging-sign material. A wood missing only its
 * hanging material gets one, and its plain material is replaced. The existing oak entries are left
 * as the same objects.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import static org.junit.jupiter.api.Assertions.*;

import com.eltelio.boogaloo_core.TestServer;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.resources.model.Material;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.WoodType;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SignMaterialFixTest {
    /**
     * Static initialisers register these woods when the class loads, before start runs, so the fix
     * sees them.
     */
    private static final WoodType MAPLE = WoodType.register(new WoodType("othermod:maple", BlockSetType.OAK));
    private static final WoodType BIRCH = WoodType.register(new WoodType("othermod:birch", BlockSetType.OAK));
    // Oak has both materials; birch lacks its hanging sign material.
    private static final Material OAK_SIGN = new Material(Sheets.SIGN_SHEET, ResourceLocation.parse("test:oak"));
    private static final Material OAK_HANGING = new Material(Sheets.SIGN_SHEET, ResourceLocation.parse("test:oak_hanging"));
    private static final Material BIRCH_SIGN = new Material(Sheets.SIGN_SHEET, ResourceLocation.parse("test:birch"));

    @BeforeAll
    static void start() {
        // The maps are filled before the client starts, so the fix meets a partly filled state:
        // oak full, birch half, maple empty.
        Sheets.SIGN_MATERIALS.put(WoodType.OAK, OAK_SIGN);
        Sheets.HANGING_SIGN_MATERIALS.put(WoodType.OAK, OAK_HANGING);
        Sheets.SIGN_MATERIALS.put(BIRCH, BIRCH_SIGN);
        // Client setup runs in the start, after the other mods' woods are there.
        TestServer.startClient();
    }

    // CLI-10
    @Test
    void signsForAllWoods() {
        assertTrue(Sheets.SIGN_MATERIALS.containsKey(MAPLE) && Sheets.HANGING_SIGN_MATERIALS.containsKey(MAPLE));
        assertTrue(Sheets.HANGING_SIGN_MATERIALS.containsKey(BIRCH));
        // Birch's preset sign material is not kept; another one takes its place.
        assertNotSame(BIRCH_SIGN, Sheets.SIGN_MATERIALS.get(BIRCH));
        assertSame(OAK_SIGN, Sheets.SIGN_MATERIALS.get(WoodType.OAK));
        assertSame(OAK_HANGING, Sheets.HANGING_SIGN_MATERIALS.get(WoodType.OAK));
    }
}
