/*
 * Makes SecurityCraft keycards and allow/deny list modules usable as MFFS identification cards by
 * registering an item capability that wraps each stack in a small card object. Rights are not
 * cached: every query decodes the string list under TAG from the stack's custom data, and every
 * change re-encodes it, so read and write must agree on that key and format. Identity differs by
 * item: keycard cards search the player's inventory, including keycard holders, for a matching
 * keycard; allowlist cards test list membership; denylist cards refuse everything, and callers use
 * isDenied to scan slots for them. register wires capability registration to the mod bus and the
 * rights tooltip to the game bus.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import com.mojang.authlib.GameProfile;

import dev.su5ed.mffs.api.card.IdentificationCard;
import dev.su5ed.mffs.api.security.FieldPermission;
import dev.su5ed.mffs.setup.ModCapabilities;
import dev.su5ed.mffs.util.ModUtil;
import dev.su5ed.mffs.util.inventory.InventorySlot;

import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import net.geforcemods.securitycraft.SCContent;
import net.geforcemods.securitycraft.components.KeycardData;
import net.geforcemods.securitycraft.components.ListModuleData;
import net.geforcemods.securitycraft.items.KeycardHolderItem;
import net.geforcemods.securitycraft.items.KeycardItem;
import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemContainerContents;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

/**
 * Lets SecurityCraft keycards and the allow/deny list modules act as MFFS identification cards.
 * A card's field permissions are stored as a list in its custom data.
 * <ul>
 *   <li><b>Keycard</b> — identifies a player who may use the card and carries a keycard of at
 *       least its level (not a limited-use one) whose signature matches; a signature of 0
 *       matches any card.</li>
 *   <li><b>Allowlist module</b> — identifies anyone on the list, by name or team, or everyone
 *       if the module affects everyone.</li>
 *   <li><b>Denylist module</b> — grants nothing; {@link #isDenied} rejects anyone on it.</li>
 * </ul>
 */
public final class MffsSecurityCraftCards {
    /**
     * Key shared by read and write; renaming it leaves rights stored under the old key unread.
     */
    private static final String TAG = "boogaloo_core_mffs_rights";

    private MffsSecurityCraftCards() {
    }

    public static void register(final IEventBus modBus) {
        // Capability registration is a mod-bus event while tooltips fire on the game event bus, so
        // the two listeners go to different buses.
        modBus.addListener(MffsSecurityCraftCards::registerCapabilities);
        NeoForge.EVENT_BUS.addListener(MffsSecurityCraftCards::tooltip);
    }

    private static void registerCapabilities(final RegisterCapabilitiesEvent event) {
        // Each factory call builds a new wrapper around the queried stack itself, so permission
        // writes through the card land on that stack's custom data.
        event.registerItem(ModCapabilities.IDENTIFICATION_CARD,
                (stack, context) -> new KeycardCard(stack),
                SCContent.KEYCARD_LVL_1.get(), SCContent.KEYCARD_LVL_2.get(),
                SCContent.KEYCARD_LVL_3.get(), SCContent.KEYCARD_LVL_4.get(),
                SCContent.KEYCARD_LVL_5.get());
        event.registerItem(ModCapabilities.IDENTIFICATION_CARD,
                (stack, context) -> new AllowlistCard(stack), SCContent.ALLOWLIST_MODULE.get());
        event.registerItem(ModCapabilities.IDENTIFICATION_CARD,
                (stack, context) -> new DenylistCard(stack), SCContent.DENYLIST_MODULE.get());
    }

    /**
     * Whether any denylist module among the given slots lists the player.
     */
    public static boolean isDenied(final List<InventorySlot> cards, final Player player) {
        for (final InventorySlot slot : cards) {
            final ItemStack stack = slot.getItem();

            // Only denylist modules count here; an allowlist module among the same slots never
            // causes a denial.
            if (stack.is(SCContent.DENYLIST_MODULE.get()) && onList(stack, player)) {
                return true;
            }
        }

        return false;
    }

    private static boolean onList(final ItemStack stack, final Player player) {
        // A module with no list data is read as ListModuleData.EMPTY instead of null.
        final ListModuleData data = stack.getOrDefault(SCContent.LIST_MODULE_DATA.get(), ListModuleData.EMPTY);
        final String name = player.getGameProfile().getName();

        // The affect-everyone flag short-circuits the name and team lookups; both lookups key on
        // the game-profile name, not the UUID.
        return data.affectEveryone() || data.isPlayerOnList(name) || data.isTeamOfPlayerOnList(player.level(), name);
    }

    /**
     * Whether the player's main inventory or offhand holds a keycard matching the given one.
     */
    private static boolean carriesMatchingKeycard(final Player player, final KeycardItem card, final KeycardData data) {
        // Main inventory is searched first, then the offhand; armor slots are not searched.
        for (final ItemStack stack : player.getInventory().items) {
            if (matchesKeycard(stack, player, card, data)) {
                return true;
            }
        }

        for (final ItemStack stack : player.getInventory().offhand) {
            if (matchesKeycard(stack, player, card, data)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Keycards inside a keycard holder count too.
     */
    private static boolean matchesKeycard(final ItemStack stack, final Player player, final KeycardItem card, final KeycardData data) {
        if (stack.getItem() instanceof KeycardHolderItem) {
            // Holder contents go back through this same method, so a holder nested inside a holder
            // is walked too.
            for (final ItemStack held : stack.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY).nonEmptyItems()) {
                if (matchesKeycard(held, player, card, data)) {
                    return true;
                }
            }

            return false;
        }

        // Example: a level-3 card is matched only by a carried keycard of level 3, 4 or 5, and a
        // limited-use keycard is rejected whatever its level.
        if (!(stack.getItem() instanceof KeycardItem item)
                || stack.is(SCContent.LIMITED_USE_KEYCARD.get())
                || item.getLevel() < card.getLevel()) {
            return false;
        }

        final KeycardData cardData = stack.getOrDefault(SCContent.KEYCARD_DATA.get(), KeycardData.DEFAULT);

        // A carried keycard restricted to another player's name never counts, even with the right
        // level and signature.
        if (cardData.usableBy().isPresent() && !cardData.usableBy().get().equals(player.getGameProfile().getName())) {
            return false;
        }

        // data belongs to the card being checked, so a signature of 0 there accepts any carried
        // keycard; otherwise it is exact, e.g. a card with signature 42 is matched only by a
        // carried keycard with 42.
        return data.signature() == 0 || data.signature() == cardData.signature();
    }

    /**
     * Lists the stored rights of a keycard or allowlist module in its tooltip.
     */
    private static void tooltip(final ItemTooltipEvent event) {
        final ItemStack stack = event.getItemStack();

        // Denylist modules and every other item get no rights line.
        if (!(stack.getItem() instanceof KeycardItem) && !stack.is(SCContent.ALLOWLIST_MODULE.get())) {
            return;
        }

        // Rights are decoded fresh on each tooltip render; an empty set adds no line at all.
        final Set<FieldPermission> rights = read(stack);

        if (rights.isEmpty()) {
            return;
        }

        final MutableComponent line = Component.translatable("screen.mffs.rights").append(": ");
        // The flag puts ", " before every right but the first, giving "label: first, second".
        boolean first = true;

        for (final FieldPermission right : rights) {
            if (!first) {
                line.append(", ");
            }

            // Rights appear in enum declaration order, not the order they were stored in.
            line.append(ModUtil.translate(right));
            first = false;
        }

        event.getToolTip().add(line.withStyle(ChatFormatting.AQUA));
    }

    private static Set<FieldPermission> read(final ItemStack stack) {
        // EnumSet drops duplicates and orders by declaration, so a stored list naming one right
        // twice yields it once.
        final Set<FieldPermission> rights = EnumSet.noneOf(FieldPermission.class);
        // A stack without custom data yields an empty set and gets no tag created.
        final CustomData data = stack.get(DataComponents.CUSTOM_DATA);

        if (data == null) {
            return rights;
        }

        // Only string tags are read; entries that name no current FieldPermission are
        // skipped quietly.
        for (final Tag tag : data.copyTag().getList(TAG, Tag.TAG_STRING)) {
            for (final FieldPermission right : FieldPermission.values()) {
                // Matching is on the exact, case-sensitive enum name.
                if (right.name().equals(tag.getAsString())) {
                    rights.add(right);
                }
            }
        }

        return rights;
    }

    private static void write(final ItemStack stack, final Collection<FieldPermission> permissions) {
        // CustomData.update applies the edit to the stack's custom data and stores the result back
        // on the stack.
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
            if (permissions.isEmpty()) {
                // No rights: drop the list entirely rather than store an empty one.
                tag.remove(TAG);
                return;
            }

            final ListTag list = new ListTag();

            // Names are written in the collection's iteration order; duplicates from a non-set
            // collection are written twice but collapse again on read.
            for (final FieldPermission right : permissions) {
                list.add(StringTag.valueOf(right.name()));
            }

            tag.put(TAG, list);
        });
    }

    /**
     * Keeps nothing but the stack, so every change is a read-modify-write of its custom data and
     * two wrappers for one stack always agree.
     */
    private abstract static class StackCard implements IdentificationCard {
        protected final ItemStack stack;

        StackCard(final ItemStack stack) {
            this.stack = stack;
        }

        @Override
        public boolean hasPermission(final FieldPermission permission) {
            // Decodes the whole list on each call.
            return read(this.stack).contains(permission);
        }

        @Override
        public Collection<FieldPermission> getPermissions() {
            // Returns a freshly built set; changing it does not touch the stack until
            // setPermissions is called.
            return read(this.stack);
        }

        @Override
        public void setPermissions(final Collection<FieldPermission> permissions) {
            write(this.stack, permissions);
        }

        @Override
        public void addPermission(final FieldPermission permission) {
            // Read-modify-write; adding a right already present rewrites the same list.
            final Set<FieldPermission> permissions = read(this.stack);
            permissions.add(permission);
            write(this.stack, permissions);
        }

        @Override
        public void removePermission(final FieldPermission permission) {
            final Set<FieldPermission> permissions = read(this.stack);
            permissions.remove(permission);
            // Removing the last right leaves an empty set, which makes write drop the key instead
            // of storing an empty list.
            write(this.stack, permissions);
        }

        @Override
        public GameProfile getIdentity() {
            // No profile is stored on the stack; identity is decided only by checkIdentity in each
            // subclass.
            return null;
        }

        @Override
        public void setIdentity(final GameProfile profile) {
        }

        @Override
        public void copyTo(final IdentificationCard to) {
            // Copies rights only; the target's identity is left to the target.
            to.setPermissions(this.getPermissions());
        }
    }

    /**
     * A SecurityCraft keycard. The player must be allowed to use it and carry a matching keycard.
     */
    private static final class KeycardCard extends StackCard {
        KeycardCard(final ItemStack stack) {
            super(stack);
        }

        @Override
        public boolean checkIdentity(final Player player) {
            // Rejects a stack whose item is not a keycard and binds item for the level comparison.
            if (!(this.stack.getItem() instanceof KeycardItem item)) {
                return false;
            }

            final KeycardData data = this.stack.getOrDefault(SCContent.KEYCARD_DATA.get(), KeycardData.DEFAULT);

            // A card restricted to another player's name fails here before any inventory search.
            if (data.usableBy().isPresent() && !data.usableBy().get().equals(player.getGameProfile().getName())) {
                return false;
            }

            // This card's level and signature become the requirement the carried keycard must
            // meet.
            return carriesMatchingKeycard(player, item, data);
        }
    }

    /**
     * The allowlist module identifies everyone its list covers.
     */
    private static final class AllowlistCard extends StackCard {
        AllowlistCard(final ItemStack stack) {
            super(stack);
        }

        @Override
        public boolean checkIdentity(final Player player) {
            // Uses the same membership test as isDenied, so a name or team on the module counts
            // the same way in both roles.
            return onList(this.stack, player);
        }
    }

    /**
     * The denylist module grants nothing and identifies nobody; its list is read through
     * {@link #isDenied} instead.
     */
    private static final class DenylistCard extends StackCard {
        DenylistCard(final ItemStack stack) {
            super(stack);
        }

        @Override
        public boolean hasPermission(final FieldPermission permission) {
            // Always empty, so rights stored in the module's custom data by other means are
            // ignored.
            return false;
        }

        @Override
        public Collection<FieldPermission> getPermissions() {
            return EnumSet.noneOf(FieldPermission.class);
        }

        /**
         * Setting, adding and removing do nothing, so this card never writes to the stack's custom
         * data.
         */
        @Override
        public void setPermissions(final Collection<FieldPermission> permissions) {
        }

        @Override
        public void addPermission(final FieldPermission permission) {
        }

        @Override
        public void removePermission(final FieldPermission permission) {
        }

        @Override
        public boolean checkIdentity(final Player player) {
            // Never identifies anyone; the module only takes effect through isDenied.
            return false;
        }
    }
}
