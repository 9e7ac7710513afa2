/*
 * Checks ItemHelper's static calls against a running server. The tests cover named items and lore,
 * localised names and legacy item parsing, tool damage until breaking, and the entity types of
 * spawners and spawn eggs. They also cover amounts beyond one stack, kept as a stored count and
 * then split or merged, and filling an inventory with the rest dropped.
 */
package com.welvinia.randomteleport.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import com.welvinia.randomteleport.ServerTest;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

/** ItemHelper's public calls on the stand-in 1.16.5 server. */
class ItemHelperTest extends ServerTest {

    @Test
    void namedItemsWithLoreAndLocalisedNames() throws Exception {
        start();
        // The empty line between first and second is dropped from the lore.
        ItemStack sword = ItemHelper.createNamedItem(Material.DIAMOND_SWORD, "Blade", "first\n\nsecond");
        assertEquals("Blade", sword.getItemMeta().getDisplayName());
        assertEquals(List.of("first", "second"), sword.getItemMeta().getLore());
        // replaceLoreLine matches a regular expression, here ^sec. addLoreLine returns the item it
        // changed, so the calls chain.
        ItemHelper.replaceLoreLine(ItemHelper.addLoreLine(sword, "third"), "^sec", "2nd");
        assertEquals(List.of("first", "2nd", "third"), sword.getItemMeta().getLore());
        ItemStack listed = ItemHelper.createItemWithLore(Material.DIAMOND, "Gem", List.of("a", "b"));
        assertEquals(List.of("a", "b"), listed.getItemMeta().getLore());

        assertEquals("Diamond Sword", ItemHelper.getLocalizedName(new ItemStack(Material.DIAMOND_SWORD)));
        // A legacy data value after the colon picks the colour: white_wool with 14 gives Red Wool.
        // A non-number such as x is ignored and the base item is kept.
        assertEquals("Red Wool", ItemHelper.parseItem("white_wool:14"));
        assertEquals("Ender Pearl", ItemHelper.parseItem("ENDER_PEARL"));
        assertEquals("White Wool", ItemHelper.parseItem("white_wool:x"));
        // Data value 11 turns white wool into blue wool, and the amount of 3 is kept.
        ItemStack wool = ItemHelper.createItemWithData(Material.WHITE_WOOL, 3, (byte) 11);
        assertEquals(Material.BLUE_WOOL, wool.getType());
        assertEquals(3, wool.getAmount());
    }

    @Test
    void toolsTakeDamageUntilTheyBreak() throws Exception {
        start();
        Player alice = server.join("alice");
        ItemStack pick = new ItemStack(Material.WOODEN_PICKAXE);
        // A wooden pickaxe breaks at 59 damage: 30 leaves it whole, while 30 + 29 = 59 turns it
        // into air and plays the break sound.
        ItemHelper.damageItem(alice, pick, 30);
        assertEquals(30, ItemHelper.getDamage(pick));
        assertEquals(Material.WOODEN_PICKAXE, pick.getType());
        ItemHelper.damageItem(alice, pick, 29);
        assertEquals(Material.AIR, pick.getType());
        assertTrue(server.messages(alice).contains("sound: ENTITY_ITEM_BREAK"));

        ItemStack sword = new ItemStack(Material.DIAMOND_SWORD), gem = new ItemStack(Material.DIAMOND);
        // damageItemExcept skips the named material, and a diamond takes no damage, so the sum
        // stays 0.
        ItemHelper.damageItemExcept(alice, sword, 5, Material.DIAMOND_SWORD);
        ItemHelper.damageItem(alice, gem, 5);
        assertEquals(0, ItemHelper.getDamage(sword) + ItemHelper.getDamage(gem));
        assertFalse(ItemHelper.isTool(new ItemStack(Material.SHEARS)));
        ItemHelper.setDamage(sword, 9);
        ItemHelper.resetDamageIfTool(alice, sword);
        assertEquals(0, ItemHelper.getDamage(sword));

        // A plain sword rolls 1, while a huge Unbreaking level or the unbreakable flag rolls 0.
        assertEquals(1, ItemHelper.rollDamage(sword));
        ItemMeta meta = sword.getItemMeta();
        meta.addEnchant(Enchantment.DURABILITY, 1_000_000_000, true);
        sword.setItemMeta(meta);
        assertEquals(0, ItemHelper.rollDamage(sword));
        meta = gem.getItemMeta();
        meta.setUnbreakable(true);
        gem.setItemMeta(meta);
        assertEquals(0, ItemHelper.rollDamage(gem));

        // These read the server's own item data: a diamond sword's max damage is 1561, and an
        // ender pearl stacks to 16.
        ItemStack nms = ItemHelper.setNmsDamage(new ItemStack(Material.DIAMOND_SWORD), 7);
        assertEquals(7, ItemHelper.getNmsDamage(nms));
        assertEquals(1561, ItemHelper.getNmsMaxDamage(nms));
        assertEquals(16, ItemHelper.getNmsMaxStackSize(new ItemStack(Material.ENDER_PEARL)));
    }

    @Test
    void spawnersAndSpawnEggsKeepTheirEntityType() throws Exception {
        start();
        // The entity type is stored in the item. Cloning before setSpawnerType shows that the
        // change does not reach the copy, and isSimilar takes the type into account.
        ItemStack spawner = ItemHelper.createSpawnerItem(EntityType.ZOMBIE, "Zombies", List.of("rare"));
        assertEquals(Material.SPAWNER, spawner.getType());
        assertEquals("Zombies", spawner.getItemMeta().getDisplayName());
        assertEquals(EntityType.ZOMBIE, ItemHelper.getSpawnedEntityType(spawner));
        assertTrue(ItemHelper.isSimilar(spawner, ItemHelper.createSpawnerItem(EntityType.ZOMBIE, "Zombies", List.of("rare"))));
        ItemStack copy = spawner.clone();
        assertEquals(EntityType.BLAZE, ItemHelper.getSpawnedEntityType(ItemHelper.setSpawnerType(spawner, EntityType.BLAZE)));
        assertEquals(EntityType.ZOMBIE, ItemHelper.getSpawnedEntityType(copy));
        assertFalse(ItemHelper.isSimilar(spawner, copy));

        ItemStack egg = ItemHelper.createSpawnEgg(EntityType.MUSHROOM_COW);
        assertEquals(Material.MOOSHROOM_SPAWN_EGG, egg.getType());
        assertEquals(EntityType.MUSHROOM_COW, ItemHelper.getSpawnedEntityType(egg));
        // A null type gives a pig egg, and an item that spawns nothing gives null.
        assertEquals(EntityType.PIG, ItemHelper.getSpawnedEntityType(ItemHelper.createSpawnEgg(null)));
        assertNull(ItemHelper.getSpawnedEntityType(new ItemStack(Material.DIAMOND)));
    }

    @Test
    void storedAmountsSplitIntoStacksAndMergeBack() throws Exception {
        start();
        // withAmount caps the stack at 64 and stores the rest in a tag: 150 = 64 + 86.
        ItemStack gems = ItemHelper.withAmount(new ItemStack(Material.DIAMOND), 150);
        assertEquals(64, gems.getAmount());
        assertEquals(86, ItemHelper.getStoredAmount(gems));
        assertEquals(150, ItemHelper.getTotalAmount(gems));
        // The stored count sits under a single key in the item's tag; the name of that key is not
        // pinned.
        assertTrue(ItemHelper.getNbtString(gems).matches("\\{Count:64b,id:\"minecraft:diamond\",tag:\\{\\w+:86}}"), ItemHelper.getNbtString(gems));
        assertFalse(ItemHelper.hasStoredAmount(ItemHelper.copyWithoutStored(gems)));

        // 150 splits into 64, 64 and 22, and none of the stacks keeps a stored count.
        ItemStack[] stacks = ItemHelper.splitIntoStacks(gems);
        assertEquals("[64, 64, 22]", Arrays.toString(Arrays.stream(stacks).mapToInt(ItemStack::getAmount).toArray()));
        assertTrue(Arrays.stream(stacks).noneMatch(ItemHelper::hasStoredAmount));
        assertTrue(ItemHelper.isSimilar(stacks[0], stacks[2]));
        // isSimilar tells apart stacks whose names differ, while isSimilarItem with false as its
        // third argument still matches them.
        assertFalse(ItemHelper.isSimilar(stacks[0], ItemHelper.setDisplayName(stacks[1].clone(), "Other")));
        assertTrue(ItemHelper.isSimilarItem(stacks[0], ItemHelper.setDisplayName(stacks[1].clone(), "Other"), false));

        // The three diamond stacks merge back into one item beside the five pearls: 150 + 5 = 155
        // in total, with 86 stored again on the diamonds.
        Set<ItemStack> merged = ItemHelper.mergeStacks(List.of(stacks[0], stacks[1], stacks[2], new ItemStack(Material.ENDER_PEARL, 5)));
        assertEquals(2, merged.size());
        assertEquals(155, merged.stream().mapToInt(ItemHelper::getTotalAmount).sum());
        assertEquals(86, merged.stream().mapToInt(ItemHelper::getStoredAmount).sum());
    }

    @Test
    void itemsGoIntoAnInventoryAndTheRestIsDropped() throws Exception {
        start();
        Player alice = server.join("alice");
        // 34 full stone stacks leave two of the 36 storage slots free, so 128 diamonds fit and 22
        // come back.
        for (int i = 0; i < 34; i++) alice.getInventory().addItem(new ItemStack(Material.STONE, 64));
        ItemStack rest = ItemHelper.addToPlayerInventory(alice, ItemHelper.withAmount(new ItemStack(Material.DIAMOND), 150));
        assertEquals(22, ItemHelper.getTotalAmount(rest));
        assertEquals(128, Arrays.stream(alice.getInventory().getContents()).filter(s -> s.getType() == Material.DIAMOND).mapToInt(ItemStack::getAmount).sum());
        // The rest drops at the player's location with all 22 in one entity.
        Item dropped = ItemHelper.dropItemNaturally(alice.getLocation(), rest, ItemHelper.getTotalAmount(rest));
        assertEquals(22, dropped.getItemStack().getAmount());
        assertEquals(alice.getLocation(), dropped.getLocation());
        // Air drops nothing and yields null.
        assertNull(ItemHelper.dropItem(alice.getLocation(), new ItemStack(Material.AIR), 1));

        // The inventory is now full, so the compass comes back under key 0, the index of the
        // argument that did not fit.
        assertEquals(Set.of(0), ItemHelper.addAllToInventory(alice.getInventory(), new ItemStack(Material.COMPASS)).keySet());
    }
}
