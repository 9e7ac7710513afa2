/*
 * Round-trips NBT through ItemNbt against the running server. It writes simple values on an item's
 * tag and reads them back, edits the whole item compound and builds a new item from it, and
 * converts every tag type including nested lists and compounds. It also reads and writes the data
 * of a sign block and of a player. Tags built from the adapter.tag classes are compared as text
 * through show, which sorts keys and records each list's element class, so a changed type or order
 * would show up.
 */
package com.welvinia.randomteleport.nbt2;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.TreeMap;
import java.util.stream.Collectors;

import com.welvinia.randomteleport.ServerTest;
import com.welvinia.randomteleport.adapter.tag.*;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/** ItemNbt on the stand-in 1.16.5 server: it picks the v1_16_R3 adapter, which converts to and from the server's own NBT. */
class ItemNbtTest extends ServerTest {

    @Test
    void itemTagValuesAreWrittenAndReadBack() throws Exception {
        start();
        // Each setter returns the item to use from then on, so the test reassigns item after every
        // call.
        ItemStack item = ItemNbt.setString(new ItemStack(Material.DIAMOND, 3), "name", "gem");
        item = ItemNbt.setInt(item, "level", 7);
        item = ItemNbt.setByteArray(item, "raw", new byte[] {1, -2, 3});
        item = ItemNbt.setStringList(item, "lore", new String[] {"a", "b"});
        assertEquals("gem", ItemNbt.getString(item, "name"));
        assertEquals(7, ItemNbt.getInt(item, "level"));
        assertArrayEquals(new byte[] {1, -2, 3}, ItemNbt.getByteArray(item, "raw"));
        assertArrayEquals(new String[] {"a", "b"}, ItemNbt.getStringList(item, "lore"));
        assertTrue(ItemNbt.hasKey(item, "level"));
        item = ItemNbt.removeTag(item, "level");
        assertFalse(ItemNbt.hasKey(item, "level"));
        // A removed int reads as 0, and a missing string reads as null.
        assertEquals(0, ItemNbt.getInt(item, "level"));
        // The value survives clone, and type and amount are untouched by the tag writes.
        assertEquals("gem", ItemNbt.getString(item.clone(), "name"));
        assertEquals(Material.DIAMOND, item.getType());
        assertEquals(3, item.getAmount());

        // getTag returns the whole item compound, with id at the top and the custom values under
        // tag, where a display compound is added here.
        CompoundTag all = ItemNbt.getTag(item), display = new CompoundTag();
        assertEquals("minecraft:diamond", all.getString("id"));
        display.setString("Name", "Shiny");
        all.getCompound("tag").setCompound("display", display);
        item = ItemNbt.setTag(item, all);
        assertEquals("Shiny", ItemNbt.getTag(item).getCompound("tag").getCompound("display").getString("Name"));
        // createItem builds a new stack from the compound, keeping type, amount and custom values.
        ItemStack copy = ItemNbt.createItem(ItemNbt.getTag(item));
        assertEquals(Material.DIAMOND, copy.getType());
        assertEquals(3, copy.getAmount());
        assertEquals("gem", ItemNbt.getString(copy, "name"));
        assertNull(ItemNbt.getString(new ItemStack(Material.DIAMOND), "name"));
    }

    @Test
    void everyTagTypeAndNestedListsAndCompoundsConvertBothWays() throws Exception {
        start();
        // inner is used twice, under its own key and as the first element of compounds; its empty
        // entry checks a zero-length byte list.
        CompoundTag inner = new CompoundTag(), tag = new CompoundTag(), all = ItemNbt.getTag(new ItemStack(Material.STONE));
        inner.setString("s", "x");
        inner.setList("empty", new ListTag(TagType.BYTE, new ByteTag[0]));
        tag.setByte("b", (byte) -1);
        tag.setShort("sh", (short) 300);
        tag.setInt("i", 1 << 20);
        tag.setLong("l", 1L << 40);
        tag.setFloat("f", 1.5f);
        tag.setDouble("d", -2.25);
        tag.setByteArray("ba", new byte[] {9});
        tag.setIntArray("ia", new int[] {4, 5});
        tag.setString("s", "text");
        tag.setCompound("inner", inner);
        tag.setList("bytes", new ListTag(TagType.BYTE, new ByteTag[] {new ByteTag((byte) 1)}));
        tag.setList("shorts", new ListTag(TagType.SHORT, new ShortTag[] {new ShortTag((short) 2)}));
        tag.setList("ints", new ListTag(TagType.INT, new IntTag[] {new IntTag(3), new IntTag(4)}));
        tag.setList("longs", new ListTag(TagType.LONG, new LongTag[] {new LongTag(5)}));
        tag.setList("floats", new ListTag(TagType.FLOAT, new FloatTag[] {new FloatTag(6)}));
        tag.setList("doubles", new ListTag(TagType.DOUBLE, new DoubleTag[] {new DoubleTag(7)}));
        tag.setList("byteArrays", new ListTag(TagType.BYTE_ARRAY, new ByteArrayTag[] {new ByteArrayTag(new byte[] {8})}));
        tag.setList("intArrays", new ListTag(TagType.INT_ARRAY, new IntArrayTag[] {new IntArrayTag(new int[] {9})}));
        tag.setList("strings", new ListTag(TagType.STRING, new StringTag[] {new StringTag("y")}));
        tag.setList("compounds", new ListTag(TagType.COMPOUND, new CompoundTag[] {inner, new CompoundTag()}));
        // Reuses the ints and strings lists, so one outer list holds lists of different element
        // types.
        tag.setList("lists", new ListTag(TagType.LIST, new ListTag[] {(ListTag) tag.getValue().get("ints"), (ListTag) tag.getValue().get("strings")}));
        all.setCompound("tag", tag);
        // Written onto a stone and read back; show includes types, so a byte coming back as an int
        // would fail.
        assertEquals(show(tag), show(ItemNbt.getTag(ItemNbt.setTag(new ItemStack(Material.STONE), all)).getCompound("tag")));
    }

    @Test
    void blockEntityTagIsWrittenAndReadBack() throws Exception {
        start();
        // A sign at y 100 with air above it.
        Block sign = server.world("world").getBlockAt(5, 100, 5), air = sign.getRelative(org.bukkit.block.BlockFace.UP);
        sign.setType(Material.OAK_SIGN);
        CompoundTag tag = ItemNbt.getBlockTag(sign);
        assertEquals("minecraft:sign", tag.getString("id"));
        assertEquals(100, tag.getInt("y"));
        // Text2 is the sign's second line, so getLine(1) sees it after setBlockTag.
        tag.setString("Text2", "hello");
        ItemNbt.setBlockTag(sign, tag);
        assertEquals("hello", ((Sign) sign.getState()).getLine(1));
        assertEquals("hello", ItemNbt.getBlockTag(sign).getString("Text2"));
        // Air has no block entity, so its tag is null and writing one leaves the block as air.
        assertNull(ItemNbt.getBlockTag(air));
        ItemNbt.setBlockTag(air, tag);
        assertEquals(Material.AIR, air.getType());
    }

    @Test
    void entityTagIsWrittenAndReadBack() throws Exception {
        start();
        CraftPlayer alice = server.join("alice");
        CompoundTag tag = ItemNbt.getEntityTag(alice);
        Location at = alice.getLocation();
        // Pos is a list of three doubles; index 1 is the y coordinate.
        assertEquals(at.getY(), ((DoubleTag) tag.getList("Pos").getValue()[1]).getValue());
        tag.setList("Pos", new ListTag(TagType.DOUBLE, new DoubleTag[] {new DoubleTag(10.5), new DoubleTag(80), new DoubleTag(-3)}));
        tag.setList("Tags", new ListTag(TagType.STRING, new StringTag[] {new StringTag("seen")}));
        ItemNbt.setEntityTag(alice, tag);
        // Writing Pos moves the player, while yaw and pitch stay unchanged.
        assertEquals(new Location(at.getWorld(), 10.5, 80, -3, at.getYaw(), at.getPitch()), alice.getLocation());
        // The Tags list written along with Pos reads back as well.
        assertEquals(show(tag), show(ItemNbt.getEntityTag(alice)));
    }

    /** A tag as text: types, values and (for lists) the element class of the array, keys sorted. */
    private static String show(Object v) {
        // Keys go through a TreeMap so the text does not depend on the map's order.
        if (v instanceof CompoundTag c) {
            return new TreeMap<>(c.getValue()).entrySet().stream().map(e -> e.getKey() + "=" + show(e.getValue())).collect(Collectors.joining(",", "{", "}"));
        }
        if (v instanceof ListTag l) {
            // The array's component type names the element class, for example ByteTag for the
            // empty byte list.
            return l.getValue().getClass().getComponentType().getSimpleName() + Arrays.stream(l.getValue()).map(ItemNbtTest::show).collect(Collectors.joining(",", "[", "]"));
        }
        if (v instanceof Tag<?> t) {
            Object o = t.getValue();
            // Arrays are spelled out element by element; other values use their own toString.
            return t.getType() + ":" + (o instanceof byte[] b ? Arrays.toString(b) : o instanceof int[] i ? Arrays.toString(i) : o);
        }
        // Anything that is not a tag, null included, prints through String.valueOf.
        return String.valueOf(v);
    }
}
