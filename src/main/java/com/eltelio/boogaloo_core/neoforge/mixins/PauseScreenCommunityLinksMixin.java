/*
 * Hooks the end of Screen's init and rebuildWidgets, acts only on the pause screen, and finds the
 * quit or disconnect button by its translated label. It moves that button, and every widget whose
 * top edge is at or below it, down by one button height plus a four-pixel gap. It then adds two
 * link buttons that split the freed row. The first added button is kept in a field so a later call
 * can see the layout was already changed and return early.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import java.net.URI;

import net.minecraft.Util;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Adds two half-width community link buttons to the pause screen in the quit button's place and
 * moves the quit button and everything below it down one row. Runs after init and rebuildWidgets,
 * and does nothing if the buttons are already present.
 */
@Mixin(Screen.class)
public abstract class PauseScreenCommunityLinksMixin {
    /**
     * Holds the first link button added; its presence among the screen's children marks the layout
     * as done. It is null before the first run.
     */
    @Unique
    private Button boogalooCore$discordButton;

    /**
     * Shadows Screen's method, which adds the widget to the screen's children, the same list the
     * loops below scan.
     */
    @Shadow
    protected abstract <T extends GuiEventListener & Renderable & NarratableEntry> T addRenderableWidget(T renderable);

    /**
     * The mixin targets Screen because init and rebuildWidgets are declared there; the handler
     * filters for the pause screen itself.
     */
    @Inject(method = {"init(Lnet/minecraft/client/Minecraft;II)V", "rebuildWidgets()V"}, at = @At("TAIL"))
    private void boogalooCore$addCommunityLinks(CallbackInfo ci) {
        Screen screen = (Screen) (Object) this;
        // On the first run the field is null and contains(null) is false, so this check only stops
        // a second pass over the same children. If the children are rebuilt without the stored
        // button, the row is laid out again.
        if (!(screen instanceof PauseScreen) || screen.children().contains(this.boogalooCore$discordButton)) {
            return;
        }

        AbstractWidget quitButton = null;
        Component quitLabel = Component.translatable("menu.returnToMenu");
        Component disconnectLabel = Component.translatable("menu.disconnect");

        // Labels are compared as translatable components, matching either the return-to-menu or
        // the disconnect text. The first match wins.
        for (GuiEventListener child : screen.children()) {
            if (child instanceof AbstractWidget widget
                && (widget.getMessage().equals(quitLabel) || widget.getMessage().equals(disconnectLabel))) {
                quitButton = widget;
                break;
            }
        }
        // When no such button is found, the screen is left unchanged.
        if (quitButton == null) {
            return;
        }

        int gap = 4;
        // Two buttons plus one gap fill the quit button's width. For example, a width of 204 gives
        // (204 - 4) / 2 = 100 each, and integer division drops any odd pixel.
        int buttonWidth = (quitButton.getWidth() - gap) / 2;
        int buttonHeight = quitButton.getHeight();
        int buttonsLeft = quitButton.getX();
        int buttonY = quitButton.getY();

        // Uses >= so the quit button itself moves too, freeing its row; with a height of 20, each
        // matching widget moves down 24. This runs before the new buttons are added, otherwise
        // they would also be shifted out of the freed row.
        for (GuiEventListener child : screen.children()) {
            if (child instanceof AbstractWidget widget && widget.getY() >= buttonY) {
                widget.setY(widget.getY() + buttonHeight + gap);
            }
        }

        // The first link button sits at the quit button's old position and is stored so the guard
        // above can detect it.
        this.boogalooCore$discordButton = this.addRenderableWidget(Button.builder(
            Component.literal("Discord"),
            button -> Util.getPlatform().openUri(URI.create("https://community.example/invite"))
        ).bounds(buttonsLeft, buttonY, buttonWidth, buttonHeight).build());

        // The second button starts one button width plus the gap to the right, so the pair ends at
        // the quit button's right edge, minus any odd pixel.
        this.addRenderableWidget(Button.builder(
            Component.literal("Bisect 25% Off"),
            button -> Util.getPlatform().openUri(URI.create("https://www.bisecthosting.com/integrated"))
        ).bounds(buttonsLeft + buttonWidth + gap, buttonY, buttonWidth, buttonHeight).build());
    }
}
