/*
 * Plays a scrolling credits crawl read from a text resource, then either closes or, for a viewer
 * who is Deadpool, shows a short scene of his spoken lines. The constructor parses the script once
 * into a main list and a post-credits list. init lays the main list out into pixel offsets, and
 * render turns elapsed real time into a scroll distance, drawing only entries near the clipped
 * band. The phase moves from ROLL to HOLD in render when the scroll reaches its end value, and
 * tick moves HOLD, FADE and POST on by elapsed milliseconds. Entities are created lazily, cached
 * by id, posed on each draw, and animated by tick through the shared walking map.
 */
package com.eltelio.boogaloo_core.neoforge.infinitygauntlet;

import com.eltelio.boogaloo_core.BoogalooCore;
import com.eltelio.integrated_superheroes.hero.DeadpoolPower;
import com.mojang.authlib.GameProfile;
import com.mojang.math.Axis;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Credits roll shown after the snap: a scripted crawl (credits/snap_credits.txt) of text,
 * logos, items and posed entities. The crawl can stop on a held line, then fades to black;
 * Deadpool viewers get a short post-credits scene afterwards.
 */
public final class SnapCreditsScreen extends Screen {
    /**
     * Script resource, read once by load from the constructor.
     */
    private static final ResourceLocation SCRIPT =
            ResourceLocation.fromNamespaceAndPath("boogaloo_core", "credits/snap_credits.txt");
    private static final float SCROLL_SPEED = 20.0F;
    /**
     * How long the crawl rests at its end before fading, measured from when render enters HOLD.
     */
    private static final long HOLD_MILLIS = 4000;
    /**
     * Length of the fade to black; render maps the elapsed time over it to an overlay alpha from 0
     * to 255.
     */
    private static final long FADE_MILLIS = 1500;
    /** Length of the post-credits scene. */
    private static final long POST_MILLIS = 8000;
    /**
     * Distance in pixels from either band edge over which text and logos go from transparent to
     * opaque; see edgeAlpha.
     */
    private static final int EDGE_FADE = 28;
    /**
     * Colours here are plain RGB; draw and drawCentered OR the alpha into the top byte.
     */
    private static final int GOLD = 0xFFD36A;
    private static final int HEADING = 0x9EC8FF;
    private static final int PALE = 0xE8E6E0;
    private static final int MUTED = 0x8E97AA;

    /** Text colour for the doctor's lines. */
    private static final int TRAYAURUS_VOICE = 0x9CF0B0;
    /** Text colour for Deadpool's lines. */
    private static final int DEADPOOL_VOICE = 0xFF6B6B;

    /**
     * Cache key that entity() treats specially, building a suited player rather than looking up an
     * entity type.
     */
    private static final String DEADPOOL = "deadpool";

    private final List<Element> script = new ArrayList<>();
    /** The post-credits segment (lines after an @post directive). */
    private final List<Element> postCredits = new ArrayList<>();
    /** Non-Deadpool viewers never see the post-credits scene. */
    private final boolean deadpoolViewer;
    /**
     * Substituted for {player} in every script line, so it must be assigned before load runs.
     */
    private final String playerName;
    /**
     * Render entities created by entity(), keyed by id so each is built once; failed lookups are
     * not stored and are retried on later calls.
     */
    private final Map<String, LivingEntity> entities = new HashMap<>();
    /**
     * Entities whose animation clock tick advances; the flag is whatever the latest draw set for
     * that entity, and entries are never removed.
     */
    private final Map<LivingEntity, Boolean> walking = new HashMap<>();

    /**
     * Script layout with pixel offsets, rebuilt by layout on every init, for example after a
     * resize.
     */
    private List<Placed> placed = List.of();
    private int contentHeight;
    /**
     * Index into placed of the first held element, or -1 when the script has none.
     */
    private int holdIndex = -1;
    /**
     * Distance in pixels the content has moved up; it only grows, and only during ROLL.
     */
    private double scroll;
    /**
     * Zero until the first frame, which therefore gets a zero time step.
     */
    private long lastFrameNanos;
    private Phase phase = Phase.ROLL;
    /**
     * Util.getMillis value at which the current phase began; ROLL never reads it.
     */
    private long phaseStart;
    /**
     * Time the ants line first reached the band middle, or 0 while it has not; once set it stays.
     */
    private long antsStart;
    private Button returnButton;

    /**
     * Reads the local player once: whether they are Deadpool decides the post-credits scene, and
     * their profile name fills {player}, falling back to "You" with no player.
     */
    public SnapCreditsScreen() {
        super(Component.literal("Integrated Boogaloo"));
        LocalPlayer player = Minecraft.getInstance().player;
        this.deadpoolViewer = player != null && DeadpoolPower.isDeadpool(player);
        this.playerName = player == null ? "You" : player.getGameProfile().getName();
        load();
    }

    private void load() {
        List<Element> target = this.script;
        int voice = PALE;
        float speed = 1.0F;
        boolean hold = false;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                Minecraft.getInstance().getResourceManager().open(SCRIPT),
                StandardCharsets.UTF_8))) {
            for (String raw : reader.lines().toList()) {
                // Whitespace is stripped before the prefix checks, so indented lines parse the
                // same way.
                String line = raw.strip().replace("{player}", this.playerName);
                Element element;
                // A blank line becomes a 12 px gap.
                if (line.isEmpty()) {
                    element = Element.of(Kind.GAP, "", "", 12);
                } else if (line.startsWith("@")) {
                    // parts[0] is the directive name; a missing argument becomes the empty string.
                    String[] parts = line.substring(1).split("\\s+");
                    String arg = parts.length > 1 ? parts[1] : "";
                    element = switch (parts[0]) {
                        // Sets the multiplier carried by every later element until the next
                        // @speed; emits no element.
                        case "speed" -> {
                            speed = Float.parseFloat(arg);
                            yield null;
                        }
                        // Applies to the next element added, whatever its kind, and is cleared
                        // after that add.
                        case "hold" -> {
                            hold = true;
                            yield null;
                        }
                        case "post" -> {
                            target = this.postCredits;
                            yield null;
                        }
                        // For example "@logo name 512 128 300" gives text "name" and right "512
                        // 128 300", read later by logoSource and logoSize.
                        case "logo" -> Element.of(Kind.LOGO, arg,
                                String.join(" ", List.of(parts).subList(2, parts.length)), 0);
                        case "gap" -> Element.of(Kind.GAP, "", "", Integer.parseInt(arg));
                        // All words after the directive, kept space-separated and split again by
                        // renderEntityRow.
                        case "entities" -> Element.of(Kind.ENTITIES,
                                String.join(" ", List.of(parts).subList(1, parts.length)), "", 0);
                        case "spin" -> Element.of(Kind.SPIN, arg, "", 0);
                        case "bertha" -> Element.of(Kind.BERTHA, arg, "", 0);
                        case "gauntlet" -> Element.of(Kind.GAUNTLET, "", "", 0);
                        case "ants" -> Element.of(Kind.ANTS, "", "", 0);
                        // Also switches the colour of the following "> " speech lines until
                        // another voice directive.
                        case "trayaurus" -> {
                            voice = TRAYAURUS_VOICE;
                            yield Element.of(Kind.TRAYAURUS, "", "", 0);
                        }
                        case "deadpool" -> {
                            voice = DEADPOOL_VOICE;
                            yield Element.of(Kind.DEADPOOL, "", "", 0);
                        }
                        // Unknown directives emit nothing and are skipped.
                        default -> null;
                    };
                    // Directives that only change parser state yield null and add nothing; a
                    // pending hold carries over to the next element.
                    if (element == null) {
                        continue;
                    }
                } else if (line.startsWith("= ")) {
                    // The value field holds the text colour for text kinds and the pixel height
                    // for gaps.
                    element = Element.of(Kind.TITLE, line.substring(2), "", GOLD);
                } else if (line.startsWith("# ")) {
                    element = Element.of(Kind.HEADING, line.substring(2), "", HEADING);
                } else if (line.startsWith("> ")) {
                    element = Element.of(Kind.SPEECH, line.substring(2), "", voice);
                } else if (line.startsWith("~ ")) {
                    // Checked before the " | " rule, so a "~ " line is always a small pair; text
                    // after the first bar goes right and may be empty.
                    String[] pair = line.substring(2).split("\\|", 2);
                    element = Element.of(Kind.SMALL_PAIR, pair[0].strip(), pair.length > 1 ? pair[1].strip() : "", 0);
                } else if (line.contains(" | ")) {
                    String[] pair = line.split("\\|", 2);
                    element = Element.of(Kind.PAIR, pair[0].strip(), pair[1].strip(), 0);
                } else {
                    element = Element.of(Kind.BODY, line, "", PALE);
                }
                // Directive-built elements also take the current speed and hold.
                target.add(element.with(speed, hold));
                // Cleared so the hold marks only one element.
                hold = false;
            }
        } catch (IOException | RuntimeException exception) {
            BoogalooCore.LOGGER.error("Could not read snap credits from {}", SCRIPT, exception);
        }
    }

    /**
     * Runs on first show and on every resize, so the button and all width-dependent heights are
     * rebuilt together.
     */
    @Override
    protected void init() {
        this.returnButton = addRenderableWidget(Button.builder(Component.literal("Return to game"), button -> onClose())
                .bounds(this.width / 2 - 60, this.height - 28, 120, 20)
                .build());
        layout();
    }

    /**
     * Stacks script elements top to bottom, giving each a fixed pixel height chosen by kind, and
     * records the first held element. These heights must match how renderEntry draws each kind,
     * since scrolling and progress use them.
     */
    private void layout() {
        List<Placed> result = new ArrayList<>();
        int y = 0;
        this.holdIndex = -1;
        for (Element element : this.script) {
            List<net.minecraft.util.FormattedCharSequence> lines = List.of();
            int h = switch (element.kind()) {
                case GAP -> element.value();
                case LOGO -> logoSize(element)[1] + 10;
                // Scaled font height of 9 plus 10 px spacing; for example scale 2.0 gives 28.
                case TITLE -> Math.round(9 * titleScale(element.text())) + 10;
                case HEADING -> 13;
                case BODY, SPEECH -> {
                    // Wrap width is the screen width minus 40, capped at 320 and never under 80,
                    // so a 100 px wide screen still wraps at 80.
                    lines = this.font.split(Component.literal(element.text()),
                            Math.max(80, Math.min(this.width - 40, 320)));
                    // 11 px per wrapped line, matching renderEntry's line step.
                    yield lines.size() * 11 + 1;
                }
                case PAIR -> 12;
                case SMALL_PAIR -> 7;
                case ENTITIES -> 60;
                case SPIN -> 26;
                case BERTHA -> 84;
                case GAUNTLET -> 104;
                case TRAYAURUS, DEADPOOL -> 58;
                // Takes no space; it only triggers the dancing ants when it reaches the middle.
                case ANTS -> 0;
            };
            // Only the first held element counts; later hold markers are ignored.
            if (element.hold() && this.holdIndex < 0) {
                this.holdIndex = result.size();
            }
            result.add(new Placed(element, y, h, lines));
            y += h;
        }
        this.placed = List.copyOf(result);
        this.contentHeight = y;
    }

    private int bandTop() {
        return 6;
    }

    /**
     * The band's bottom sits 34 px above the screen bottom, leaving room for the return button.
     */
    private int bandBottom() {
        return this.height - 34;
    }

    private double endScroll() {
        int band = bandBottom() - bandTop();
        if (this.holdIndex < 0) {
            return band + this.contentHeight;
        }
        int top = this.placed.get(this.holdIndex).top();
        return band / 2.0 + top + (this.contentHeight - top) / 2.0;
    }

    /**
     * Content offset top maps to bandBottom at scroll 0, so entries start just below the band and
     * rise as scroll grows.
     */
    private float screenY(Placed entry) {
        return (float) (bandBottom() + entry.top() - this.scroll);
    }

    /**
     * 0 when the entry's top is at the band bottom, 1 once its bottom reaches the band top; with
     * band 200 and height 100 the travel is 300, so 150 px of rise gives 0.5.
     */
    private float progress(Placed entry) {
        float travel = bandBottom() - bandTop() + entry.height();
        return Mth.clamp((bandBottom() - screenY(entry)) / travel, 0.0F, 1.0F);
    }

    /** Per-line scroll speed, read from the line currently crossing the screen middle. */
    private float speedAtCenter() {
        // Entries are contiguous, so at most one straddles the middle; before the first arrives
        // and after the last leaves, the default 1 applies.
        float center = (bandTop() + bandBottom()) / 2.0F;
        for (Placed entry : this.placed) {
            float y = screenY(entry);
            if (y <= center && y + entry.height() > center) {
                return entry.element().speed();
            }
        }
        return 1.0F;
    }

    /**
     * Advances the timed phases from HOLD on, since ROLL ends in render instead. After FADE the
     * post-credits scene runs only for a Deadpool viewer with a non-empty post-credits list;
     * otherwise the screen closes.
     */
    @Override
    public void tick() {
        long now = net.minecraft.Util.getMillis();
        if (this.phase == Phase.HOLD && now - this.phaseStart >= HOLD_MILLIS) {
            enter(Phase.FADE);
        } else if (this.phase == Phase.FADE && now - this.phaseStart >= FADE_MILLIS) {
            if (this.deadpoolViewer && !this.postCredits.isEmpty()) {
                enter(Phase.POST);
            } else {
                onClose();
            }
        } else if (this.phase == Phase.POST && now - this.phaseStart >= POST_MILLIS) {
            onClose();
        }
        // Each drawn entity's clock advances here; walkAnimation eases towards 0.9 while moving
        // and back towards 0 when idle.
        this.walking.forEach((entity, moving) -> {
            entity.tickCount++;
            entity.walkAnimation.update(moving ? 0.9F : 0.0F, 0.4F);
        });
    }

    /**
     * Restarts the phase clock that tick and render measure against.
     */
    private void enter(Phase next) {
        this.phase = next;
        this.phaseStart = net.minecraft.Util.getMillis();
    }

    /**
     * Advances the crawl by real frame time. It then draws either the post-credits scene or the
     * clipped crawl plus any fade overlay, and finally the widgets above everything.
     */
    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        long now = net.minecraft.Util.getMillis();
        long nanos = System.nanoTime();
        // Frame time in seconds, capped at 0.1 so a stall cannot jump the crawl; a 250 ms hitch
        // moves it only 2 px at base speed.
        float delta = this.lastFrameNanos == 0L ? 0.0F : Math.min(0.1F, (nanos - this.lastFrameNanos) / 1_000_000_000.0F);
        this.lastFrameNanos = nanos;

        if (this.phase == Phase.ROLL) {
            this.scroll += delta * SCROLL_SPEED * speedAtCenter();
            double end = endScroll();
            // Clamped to the end value so a held line rests exactly where endScroll placed it.
            if (this.scroll >= end) {
                this.scroll = end;
                enter(Phase.HOLD);
            }
        }
        // Latched once, on the first frame in which the ants line's top is at or above the band
        // middle.
        if (this.antsStart == 0L) {
            float center = (bandTop() + bandBottom()) / 2.0F;
            for (Placed entry : this.placed) {
                if (entry.element().kind() == Kind.ANTS && screenY(entry) <= center) {
                    this.antsStart = now;
                    break;
                }
            }
        }

        renderBackground(graphics, mouseX, mouseY, partialTick);
        if (this.phase == Phase.POST) {
            graphics.fill(0, 0, this.width, this.height, 0xFF000000);
            renderPostCredits(graphics, now - this.phaseStart);
        } else {
            // Everything in the crawl, ants included, is clipped to the band.
            graphics.enableScissor(0, bandTop(), this.width, bandBottom());
            for (Placed entry : this.placed) {
                float y = screenY(entry);
                // Skips entries wholly outside the band, allowing a 4 px margin.
                if (y > bandBottom() + 4 || y + entry.height() < bandTop() - 4) {
                    continue;
                }
                renderEntry(graphics, entry, y);
            }
            renderDancingAnts(graphics);
            graphics.disableScissor();

            if (this.phase == Phase.FADE) {
                int alpha = (int) (Mth.clamp((now - this.phaseStart) / (float) FADE_MILLIS, 0.0F, 1.0F) * 255);
                graphics.pose().pushPose();
                // Raised to z 900 so the overlay lies above the items and entities drawn in the
                // crawl.
                graphics.pose().translate(0.0F, 0.0F, 900.0F);
                // Black with only the alpha byte set, rising linearly from 0 to 255.
                graphics.fill(0, 0, this.width, this.height, alpha << 24);
                graphics.pose().popPose();
            }
        }
        // The button dims to 40 percent unless hovered.
        this.returnButton.setAlpha(this.returnButton.isHovered() ? 1.0F : 0.4F);
        graphics.pose().pushPose();
        // Widgets are drawn here at z 950, above the fade layer, rather than through the
        // superclass render.
        graphics.pose().translate(0.0F, 0.0F, 950.0F);
        for (Renderable renderable : this.renderables) {
            renderable.render(graphics, mouseX, mouseY, partialTick);
        }
        graphics.pose().popPose();
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fillGradient(0, 0, this.width, this.height, 0xFF0D1E3D, 0xFF070A18);
        // Fixed starfield - positions from index math, twinkling by time, identical every open.
        long time = net.minecraft.Util.getMillis();
        for (int i = 0; i < 90; i++) {
            int x = Math.floorMod(i * 191 + 37, Math.max(1, this.width));
            int y = Math.floorMod(i * 113 + 19, Math.max(1, this.height));
            // Twinkle swings between 0.1 and 1.0, with each star's phase offset by its index.
            float twinkle = 0.55F + 0.45F * net.minecraft.util.Mth.sin(time / 700.0F + i * 1.7F);
            // Base alpha ranges from 70 to 199 before the twinkle factor.
            int alpha = (int) ((70 + Math.floorMod(i * 29, 130)) * twinkle);
            // Every seventh star is tinted blue, and every fifth is a 2 px square.
            int color = (alpha << 24) | (i % 7 == 0 ? 0x83CFFF : 0xFFFFFF);
            int size = i % 5 == 0 ? 2 : 1;
            graphics.fill(x, y, x + size, y + size, color);
        }
    }

    /**
     * Opacity from the nearer band edge: 0 at the edge and 255 from 28 px in, so 14 px from the
     * top gives 127. Positions outside the band clamp to 0.
     */
    private int edgeAlpha(float y) {
        float distance = Math.min(y - bandTop(), bandBottom() - y);
        return (int) (255 * Mth.clamp(distance / EDGE_FADE, 0.0F, 1.0F));
    }

    /**
     * Draws one entry at its current screen y according to its kind; animated kinds take their
     * timing from progress.
     */
    private void renderEntry(GuiGraphics graphics, Placed entry, float y) {
        Element element = entry.element();
        int cx = this.width / 2;
        switch (element.kind()) {
            case TITLE -> {
                float scale = titleScale(element.text());
                graphics.pose().pushPose();
                graphics.pose().translate(cx, y + 4, 0.0F);
                graphics.pose().scale(scale, scale, 1.0F);
                drawCentered(graphics, Component.literal(element.text()).getVisualOrderText(), 0, 0,
                        element.value(), edgeAlpha(y + 4 + 4.5F * scale));
                graphics.pose().popPose();
            }
            case HEADING -> drawCentered(graphics, Component.literal(element.text()).getVisualOrderText(), cx, y + 2,
                    element.value(), edgeAlpha(y + 6));
            case BODY, SPEECH -> {
                float lineY = y;
                for (var line : entry.lines()) {
                    drawCentered(graphics, line, cx, lineY, element.value(), edgeAlpha(lineY + 4));
                    lineY += 11;
                }
            }
            case PAIR -> {
                int alpha = edgeAlpha(y + 4);
                // Left text is right-aligned to end 6 px left of centre, and the right text starts
                // 6 px right of it.
                draw(graphics, element.text(), cx - 6 - this.font.width(element.text()), y, MUTED, alpha);
                draw(graphics, element.right(), cx + 6, y, PALE, alpha);
            }
            case SMALL_PAIR -> {
                int alpha = edgeAlpha(y + 3);
                graphics.pose().pushPose();
                graphics.pose().translate(cx, y, 0.0F);
                // Scaled around the centre, so the 5 px gaps become about 3 px on screen.
                graphics.pose().scale(0.65F, 0.65F, 1.0F);
                draw(graphics, element.text(), -5 - this.font.width(element.text()), 0, MUTED, alpha);
                draw(graphics, element.right(), 5, 0, PALE, alpha);
                graphics.pose().popPose();
            }
            case LOGO -> {
                int[] size = logoSize(element);
                int[] source = logoSource(element);
                var texture = ResourceLocation.fromNamespaceAndPath("boogaloo_core",
                        "textures/gui/credits/" + element.text() + ".png");
                graphics.pose().pushPose();
                graphics.pose().translate(cx - size[0] / 2.0F, y, 0.0F);
                // The edge fade is applied through the shader colour, then reset so later draws
                // are not tinted.
                graphics.setColor(1.0F, 1.0F, 1.0F, edgeAlpha(y + size[1] / 2.0F) / 255.0F);
                // Stretches the whole source image, of the size given in the script, to the
                // display size.
                graphics.blit(texture, 0, 0, size[0], size[1], 0, 0, source[0], source[1], source[0], source[1]);
                graphics.setColor(1.0F, 1.0F, 1.0F, 1.0F);
                graphics.pose().popPose();
            }
            case ENTITIES -> renderEntityRow(graphics, element.text().split(" "), y);
            case SPIN -> drawItem(graphics, item(element.text()), cx, y + 12,
                    1.3F, (net.minecraft.Util.getMillis() % 3000) / 3000.0F * 360.0F);
            case BERTHA -> drawItem(graphics, item(element.text()),
                    Mth.lerp(progress(entry), -70.0F, this.width + 70.0F), y + 42, 5.0F, -35.0F);
            case GAUNTLET -> renderGauntlet(graphics, progress(entry), cx, y);
            case TRAYAURUS -> renderTrayaurus(graphics, progress(entry), cx, y);
            // Passes the entry's bottom edge, the ledge renderDeadpool raises him from behind.
            case DEADPOOL -> renderDeadpool(graphics, progress(entry), cx, y + entry.height());
            case GAP, ANTS -> {
            }
        }
    }

    /** Mobs standing in a row, idle pose (walking interpolators zeroed but the clock ticking). */
    private void renderEntityRow(GuiGraphics graphics, String[] ids, float y) {
        // Entities sit 80 px apart around the centre; the left half faces 205 degrees and the rest
        // 155, so three ids get yaws 205, 205 and 155.
        int count = ids.length;
        for (int i = 0; i < count; i++) {
            LivingEntity entity = entity(ids[i]);
            // An unknown or non-living id leaves an empty slot rather than shifting the rest.
            if (entity == null) {
                continue;
            }
            float x = this.width / 2.0F + (i - (count - 1) / 2.0F) * 80.0F;
            float yaw = count == 1 ? 180.0F : (i < count / 2.0F ? 205.0F : 155.0F);
            this.walking.put(entity, false);
            drawEntity(graphics, entity, x, y + 56, 48.0F, yaw);
        }
    }

    /**
     * Driven by progress p: the doctor walks in to 70 px left of centre by 0.30, faces the viewer
     * until 0.58, walks off to the right by 0.72 and stays off-screen after that. A small red ant
     * crosses the whole width between 0.50 and 0.85.
     */
    private void renderTrayaurus(GuiGraphics graphics, float p, int cx, float y) {
        LivingEntity doctor = entity("antarchy:dr_trayaurus");
        LivingEntity ant = entity("antarchy:red_ant");
        float feet = y + 54;
        float stand = cx - 70.0F;
        if (doctor != null) {
            float x;
            float yaw;
            boolean moving;
            if (p < 0.30F) {
                // Walk in from the left.
                float t = ease(p / 0.30F);
                x = Mth.lerp(t, -30.0F, stand);
                yaw = 90.0F;
                moving = true;
            } else if (p < 0.58F) {
                // Stand still, turned to the viewer.
                x = stand;
                yaw = 180.0F;
                moving = false;
            } else {
                float t = Mth.clamp((p - 0.58F) / 0.14F, 0.0F, 1.0F);
                x = Mth.lerp(t, stand, this.width + 40.0F);
                yaw = 90.0F;
                // His legs stop once he is past the right edge.
                moving = p < 0.72F;
            }
            this.walking.put(doctor, moving);
            drawEntity(graphics, doctor, x, feet, 44.0F, yaw);
        }
        if (ant != null && p > 0.50F && p < 0.85F) {
            this.walking.put(ant, true);
            // Progress from 0.50 to 0.85 maps x from -20 to the width plus 20.
            drawEntity(graphics, ant, Mth.lerp((p - 0.50F) / 0.35F, -20.0F, this.width + 20.0F), feet, 12.0F, 90.0F);
        }
    }

    /**
     * Raises Deadpool from behind the entry's bottom edge: hidden until progress 0.15, fully up by
     * 0.28, held until 0.72 and down again by 0.82. The scissor ends at the ledge, so at rise 0
     * the 52 px drop keeps him clipped, and while he is up his lower body stays hidden.
     */
    private void renderDeadpool(GuiGraphics graphics, float p, int cx, float ledge) {
        LivingEntity deadpool = entity("deadpool");
        if (deadpool == null) {
            return;
        }
        float rise = p < 0.15F ? 0.0F
                : p < 0.28F ? ease((p - 0.15F) / 0.13F)
                : p < 0.72F ? 1.0F
                : p < 0.82F ? 1.0F - ease((p - 0.72F) / 0.10F)
                : 0.0F;
        if (rise <= 0.0F) {
            return;
        }
        this.walking.put(deadpool, false);
        graphics.enableScissor(0, bandTop(), this.width, (int) ledge);
        drawEntity(graphics, deadpool, cx + 40.0F, ledge + 52 * (1.0F - rise), 50.0F, 165.0F);
        graphics.disableScissor();
    }

    /**
     * Once the ants line has crossed the middle, rainbow ants dance in two columns along the
     * left and right edges of the scrolling credits (only on screens at least 300 wide).
     */
    private void renderDancingAnts(GuiGraphics graphics) {
        if (this.antsStart == 0L || this.width < 300) {
            return;
        }
        LivingEntity ant = entity("antarchy:rainbow_ant");
        if (ant == null) {
            return;
        }
        // Mark a record as playing nearby so the ant dances.
        ant.setRecordPlayingNearby(net.minecraft.core.BlockPos.ZERO, true);
        // One shared entity is drawn eight times, so every copy shows the same pose.
        this.walking.put(ant, false);
        int perSide = 4;
        float top = bandTop() + 40.0F;
        // Four rows per side, spread evenly from 40 px below the band top to 16 px above its
        // bottom.
        float spacing = (bandBottom() - 16 - top) / (perSide - 1);
        for (int i = 0; i < perSide * 2; i++) {
            // Even indices go left and odd ones right, and the two columns get mirrored yaws of
            // 150 and 210.
            boolean left = i % 2 == 0;
            int row = i / 2;
            drawEntity(graphics, ant, left ? 26.0F : this.width - 26.0F, top + row * spacing, 20.0F,
                    left ? 150.0F : 210.0F);
        }
    }

    /**
     * Stones light one by one at progress 0.22, 0.27 and so on up to 0.47, each shrinking from
     * scale 2.2 to 1.2 over the next 0.03. They sit on a 50 px arc from 200 to 340 degrees, which
     * lies above the gauntlet's centre because screen y grows downward.
     */
    private void renderGauntlet(GuiGraphics graphics, float p, int cx, float y) {
        String[] stones = {"power", "space", "reality", "soul", "time", "mind"};
        float centerY = y + 66;
        int lit = 0;
        for (int i = 0; i < stones.length; i++) {
            float litAt = 0.22F + i * 0.05F;
            if (p < litAt) {
                continue;
            }
            lit++;
            float angle = (float) Math.toRadians(200 + i * 28);
            float pop = Mth.clamp((p - litAt) / 0.03F, 0.0F, 1.0F);
            float scale = Mth.lerp(ease(pop), 2.2F, 1.2F);
            drawItem(graphics, item("infinity_gauntlet:" + stones[i]),
                    cx + Mth.cos(angle) * 50.0F, centerY + Mth.sin(angle) * 50.0F, scale, 0.0F);
        }
        // Once all six are lit the gauntlet item swaps and pulses by 6 percent over a cycle of
        // about 1.13 seconds.
        boolean complete = lit == stones.length;
        float pulse = complete ? 1.0F + 0.06F * Mth.sin(net.minecraft.Util.getMillis() / 180.0F) : 1.0F;
        drawItem(graphics, item(complete ? "infinity_gauntlet:g_6" : "infinity_gauntlet:g_0"), cx, centerY, 3.0F * pulse, 0.0F);
    }

    /** The post-credits scene: Deadpool walks in and his lines fade in one by one. */
    private void renderPostCredits(GuiGraphics graphics, long elapsed) {
        int cx = this.width / 2;
        float feet = this.height * 0.6F;
        LivingEntity deadpool = entity("deadpool");
        if (deadpool != null) {
            // Walks from 30 px off the left to the centre over 1.6 s, then turns to face the
            // viewer.
            float walk = Mth.clamp(elapsed / 1600.0F, 0.0F, 1.0F);
            boolean moving = walk < 1.0F;
            this.walking.put(deadpool, moving);
            drawEntity(graphics, deadpool, Mth.lerp(ease(walk), -30.0F, (float) cx), feet,
                    70.0F, moving ? 90.0F : 180.0F);
        }
        float lineY = feet + 14;
        int shown = 0;
        for (Element element : this.postCredits) {
            // Only speech lines from the @post section are shown; other kinds there are ignored.
            if (element.kind() != Kind.SPEECH) {
                continue;
            }
            // Line n starts fading in at 2 + 2n seconds and is opaque 0.5 s later, so at most
            // three lines appear before the 8 s scene ends.
            long shownAt = 2000 + shown * 2000L;
            int alpha = (int) (Mth.clamp((elapsed - shownAt) / 500.0F, 0.0F, 1.0F) * 255);
            drawCentered(graphics, Component.literal(element.text()).getVisualOrderText(), cx, lineY,
                    element.value(), alpha);
            lineY += 12;
            shown++;
        }
    }

    /**
     * Centres a line on x. Alpha below 6 is not drawn, because Minecraft's font renderer treats an
     * alpha byte under 4 as fully opaque.
     */
    private void drawCentered(GuiGraphics graphics, net.minecraft.util.FormattedCharSequence text, float x, float y,
            int rgb, int alpha) {
        if (alpha < 6) {
            return;
        }
        graphics.pose().pushPose();
        graphics.pose().translate(x - this.font.width(text) / 2.0F, y, 0.0F);
        graphics.drawString(this.font, text, 0, 0, (alpha << 24) | rgb, true);
        graphics.pose().popPose();
    }

    /**
     * Same as drawCentered but left-aligned at x, with the same low-alpha skip.
     */
    private void draw(GuiGraphics graphics, String text, float x, float y, int rgb, int alpha) {
        if (alpha < 6) {
            return;
        }
        graphics.pose().pushPose();
        graphics.pose().translate(x, y, 0.0F);
        graphics.drawString(this.font, text, 0, 0, (alpha << 24) | rgb, true);
        graphics.pose().popPose();
    }

    /**
     * Items render as 16 px squares, so the -8 offset centres the stack on x, y before the
     * rotation and the uniform scaling. Empty stacks from unknown ids draw nothing.
     */
    private void drawItem(GuiGraphics graphics, ItemStack stack, float x, float y, float scale, float degrees) {
        if (stack.isEmpty()) {
            return;
        }
        graphics.pose().pushPose();
        graphics.pose().translate(x, y, 100.0F);
        graphics.pose().mulPose(Axis.ZP.rotationDegrees(degrees));
        graphics.pose().scale(scale, scale, scale);
        graphics.renderItem(stack, -8, -8);
        graphics.pose().popPose();
    }

    /**
     * Scales the entity so the larger of its bounding height and width spans heightPx, with its
     * feet at the given point. Both current and previous rotations are set so partial-tick
     * interpolation cannot blend in an old angle, and pitch is zeroed.
     */
    private void drawEntity(GuiGraphics graphics, LivingEntity entity, float x, float feet, float heightPx, float yaw) {
        float size = Math.max(entity.getBbHeight(), entity.getBbWidth());
        if (size <= 0.0F) {
            return;
        }
        entity.setYRot(yaw);
        entity.yRotO = yaw;
        entity.yBodyRot = yaw;
        entity.yBodyRotO = yaw;
        entity.yHeadRot = yaw;
        entity.yHeadRotO = yaw;
        entity.setXRot(0.0F);
        entity.xRotO = 0.0F;
        InventoryScreen.renderEntityInInventory(graphics, x, feet, heightPx / size, new Vector3f(),
                new Quaternionf().rotateZ((float) Math.PI), null, entity);
    }

    /**
     * Looks an id up in the item registry; unregistered ids give an empty stack, which drawItem
     * skips.
     */
    private ItemStack item(String id) {
        return BuiltInRegistries.ITEM.getOptional(ResourceLocation.parse(id))
                .map(ItemStack::new)
                .orElse(ItemStack.EMPTY);
    }

    /**
     * Returns the cached entity for an id or builds one in the current client level. It returns
     * null when there is no level, and for unknown ids or non-living types.
     */
    private LivingEntity entity(String id) {
        LivingEntity cached = this.entities.get(id);
        if (cached != null) {
            return cached;
        }
        ClientLevel level = this.minecraft == null ? null : this.minecraft.level;
        if (level == null) {
            return null;
        }
        LivingEntity created;
        // The Deadpool player's UUID is derived from a fixed string, so its profile is the same
        // every time.
        if (id.equals(DEADPOOL)) {
            // Deadpool is a player, not a mob: render a remote player wearing the suit pieces.
            RemotePlayer player = new RemotePlayer(level, new GameProfile(
                    UUID.nameUUIDFromBytes("snap_credits_deadpool".getBytes(StandardCharsets.UTF_8)),
                    "Deadpool"));
            // Suit pieces fill the four armour slots; an unregistered piece leaves its slot empty.
            String[] pieces = {"helmet", "chestplate", "leggings", "boots"};
            EquipmentSlot[] slots = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
            for (int i = 0; i < pieces.length; i++) {
                player.setItemSlot(slots[i], item("marvel:deadpool_" + pieces[i]));
            }
            created = player;
        } else {
            created = EntityType.byString(id)
                    .map(type -> type.create(level))
                    .filter(LivingEntity.class::isInstance)
                    .map(LivingEntity.class::cast)
                    .orElse(null);
        }
        if (created == null) {
            return null;
        }
        // Positioned 512 blocks below the level's minimum build height.
        created.setPos(0.0, level.getMinBuildHeight() - 512.0, 0.0);
        this.entities.put(id, created);
        return created;
    }

    /**
     * Fits the title into the screen width minus 40, at most 2.5 times; width 320 and a 200 px
     * wide text give 1.4.
     */
    private float titleScale(String text) {
        return Math.min(2.5F, (this.width - 40.0F) / Math.max(1, this.font.width(text)));
    }

    /**
     * Reads the source image width and height from the first two words after the logo name,
     * falling back to 256 by 256 if either is missing or not a number.
     */
    private int[] logoSource(Element element) {
        String[] parts = element.right().split(" ");
        try {
            return new int[]{Integer.parseInt(parts[0]), Integer.parseInt(parts[1])};
        } catch (RuntimeException exception) {
            return new int[]{256, 256};
        }
    }

    /**
     * Display width is the optional third number, 220 by default, limited to the screen width
     * minus 60 but never under 60; the height keeps the source aspect, so a 512 by 128 source on a
     * 400 wide screen gives 220 by 55.
     */
    private int[] logoSize(Element element) {
        int[] source = logoSource(element);
        String[] parts = element.right().split(" ");
        int preferred = parts.length > 2 ? Integer.parseInt(parts[2]) : 220;
        int w = Math.max(60, Math.min(preferred, this.width - 60));
        return new int[]{w, Math.round(w * source[1] / (float) source[0])};
    }

    /**
     * Smoothstep: clamps t to 0..1 and eases in and out, so 0.25 gives 0.15625.
     */
    private static float ease(float t) {
        float c = Mth.clamp(t, 0.0F, 1.0F);
        return c * c * (3.0F - 2.0F * c);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // GLFW key codes 257 and 32 are Enter and Space; either one closes the credits at once.
        if (keyCode == 257 || keyCode == 32) {
            onClose();
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    /**
     * Called when the screen closes or is replaced, so the credits music fades however the screen
     * ends.
     */
    @Override
    public void removed() {
        SnapCreditsClient.fadeOutMusic();
    }

    /**
     * Keeps a single-player game running behind the credits.
     */
    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /**
     * Element kinds; layout and renderEntry each switch over all of them.
     */
    private enum Kind {
        GAP, LOGO, TITLE, HEADING, BODY, SPEECH, PAIR, SMALL_PAIR, ENTITIES, SPIN, BERTHA,
        GAUNTLET, TRAYAURUS, DEADPOOL, ANTS
    }

    /**
     * One script line. {@code speed} is the crawl multiplier in effect when reaching the
     * line; {@code hold} makes the crawl stop at this line.
     */
    private record Element(Kind kind, String text, String right, int value, float speed, boolean hold) {
        /**
         * New elements start at speed 1 with no hold; load then applies its current state through
         * with.
         */
        static Element of(Kind kind, String text, String right, int value) {
            return new Element(kind, text, right, value, 1.0F, false);
        }

        Element with(float speed, boolean hold) {
            return new Element(this.kind, this.text, this.right, this.value, speed, hold);
        }
    }

    /**
     * An element with its top in content space, its layout height and, for body and speech only,
     * its wrapped lines.
     */
    private record Placed(Element element, int top, int height, List<net.minecraft.util.FormattedCharSequence> lines) {
    }

    /**
     * ROLL scrolls, HOLD rests at the end, FADE darkens and POST shows the Deadpool scene; render
     * and tick move through them in that order.
     */
    private enum Phase {
        ROLL, HOLD, FADE, POST
    }
}
