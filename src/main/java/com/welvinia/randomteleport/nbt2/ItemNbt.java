package com.welvinia.randomteleport.nbt2;

import com.welvinia.randomteleport.core.PluginState;
import com.welvinia.randomteleport.adapter.Adapter;
import com.welvinia.randomteleport.adapter.tag.CompoundTag;
import com.welvinia.randomteleport.adapter.tag.ListTag;
import com.welvinia.randomteleport.adapter.tag.StringTag;
import com.welvinia.randomteleport.adapter.tag.TagType;
import com.welvinia.randomteleport.libs.nbt.util.Keys;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.inventory.ItemStack;

public class ItemNbt {
	private static Adapter adapter;

	private static final String strings[];
	// Decodes the constant strings from two blobs of length-prefixed chunks
	static {
		final int[] mask = {80, 92, 59, 84, 1, 32, 80};
		final String[] decoded = new String[16];
		int count = 0;
		String blob = "\u007fRz{\"\u0015\u0011PY;E\u0014$C\u0011[5G@2TCK?G@";
		int length = "\u007fRz{\"\u0015\u0011PY;E\u0014$C\u0011[5G@2TCK?G@".length();
		int size = 26;
		int key = 97;
		int offset = -1;
		boolean lastBlob = false;
		while (true) {
			++offset;
			final char[] chars = blob.substring(offset, offset + size).toCharArray();
			int index = 0;
			do {
				chars[index] ^= key ^ mask[index % 7];
			} while (++index < chars.length);
			decoded[count++] = new String(chars).intern();
			offset += size;
			if (offset < length) {
				size = blob.charAt(offset);
				continue;
			}
			if (lastBlob) {
				break;
			}
			blob = "\u000b\u000bnBN}\u0004\u001e\rm\u0005X6\u001a\u0009\ng\u0003Tl\r\u0004\u0001s\u0003KlF\u0006\u0006wBo)]-\u000b\u000bnBN}\u0004\u001e\rm\u0005X6\u001a\u0009\ng\u0003Tl\r\u0004\u0001s\u0003KlF\u0006\u0006wY\u0017V\n\u001c'l\u0002O}\u001a\u001c\u0001q1\u000b\u000bnBN}\u0004\u001e\rm\u0005X6\u001a\u0009\ng\u0003Tl\r\u0004\u0001s\u0003KlF\u0006\u0006wB[m\u0003\u0003\rw^\u0017V\n\u001c&q\u0005]\u007f\r2\u000b\u000bnBN}\u0004\u001e\rm\u0005X6\u001a\u0009\ng\u0003Tl\r\u0004\u0001s\u0003KlF\u0006\u0006wBX|\u0009\u0018\u0010f\u001e\u0017V\n\u001c%g\rIl\r\u001a-\u000b\u000bnBN}\u0004\u001e\rm\u0005X6\u001a\u0009\ng\u0003Tl\r\u0004\u0001s\u0003KlF\u0006\u0006w_\u0017V\n\u001c'l\u0002O}\u001a\u001c\u0001q-\u000b\u000bnBN}\u0004\u001e\rm\u0005X6\u001a\u0009\ng\u0003Tl\r\u0004\u0001s\u0003KlF\u0006\u0006wX\u0017V\n\u001c'l\u0002O}\u001a\u001c\u0001q,\u000b\u000bnBN}\u0004\u001e\rm\u0005X6\u001a\u0009\ng\u0003Tl\r\u0004\u0001s\u0003KlF\u0006\u0006wBwz\u001c+\u000bm\u001a\\j\u001c\r\u0016-\u000b\u000bnBN}\u0004\u001e\rm\u0005X6\u001a\u0009\ng\u0003Tl\r\u0004\u0001s\u0003KlF\u0006\u0006wZ\u0017V\n\u001c'l\u0002O}\u001a\u001c\u0001q3\u000b\u000bnBN}\u0004\u001e\rm\u0005X6\u001a\u0009\ng\u0003Tl\r\u0004\u0001s\u0003KlF\u0006\u0006wB[m\u0003\u0003\rwBwz\u001c+\u000bm\u001a\\j\u001c\r\u0016\u0003\u001c\u0005d0\u000b\u000bnBN}\u0004\u001e\rm\u0005X6\u001a\u0009\ng\u0003Tl\r\u0004\u0001s\u0003KlF\u0006\u0006wB[j\u0001\u000c\u0003fBwz\u001c*\u0016j\u0008^}E\u000b\u000bnBN}\u0004\u001e\rm\u0005X6\u001a\u0009\ng\u0003Tl\r\u0004\u0001s\u0003KlF\u000b\u000bq\u0009\u0017v\n\u001cJj\u0001ItF\u001eU\\]\u0009G:YJA\u0019Rs\u0001\u001c*a\u0018zw\u0006\u001e\u0001q\u0018\\j\u0003\u001c\u0005d9\u000b\u000bnBN}\u0004\u001e\rm\u0005X6\u001a\u0009\ng\u0003Tl\r\u0004\u0001s\u0003KlF\u0006\u0006wBZw\u0006\u001e\u0001q\u0018\u000b6&\n\u0010@\u0003Wn\r\u001a\u0010f\u001epu\u0018\u00044\u000b\u000bnBN}\u0004\u001e\rm\u0005X6\u001a\u0009\ng\u0003Tl\r\u0004\u0001s\u0003KlF\u0006\u0006wBZw\u0006\u001e\u0001q\u0018\u0017V\n\u001c'l\u0002O}\u001a\u001c\u0001q";
			length = "\u000b\u000bnBN}\u0004\u001e\rm\u0005X6\u001a\u0009\ng\u0003Tl\r\u0004\u0001s\u0003KlF\u0006\u0006wBo)]-\u000b\u000bnBN}\u0004\u001e\rm\u0005X6\u001a\u0009\ng\u0003Tl\r\u0004\u0001s\u0003KlF\u0006\u0006wY\u0017V\n\u001c'l\u0002O}\u001a\u001c\u0001q1\u000b\u000bnBN}\u0004\u001e\rm\u0005X6\u001a\u0009\ng\u0003Tl\r\u0004\u0001s\u0003KlF\u0006\u0006wB[m\u0003\u0003\rw^\u0017V\n\u001c&q\u0005]\u007f\r2\u000b\u000bnBN}\u0004\u001e\rm\u0005X6\u001a\u0009\ng\u0003Tl\r\u0004\u0001s\u0003KlF\u0006\u0006wBX|\u0009\u0018\u0010f\u001e\u0017V\n\u001c%g\rIl\r\u001a-\u000b\u000bnBN}\u0004\u001e\rm\u0005X6\u001a\u0009\ng\u0003Tl\r\u0004\u0001s\u0003KlF\u0006\u0006w_\u0017V\n\u001c'l\u0002O}\u001a\u001c\u0001q-\u000b\u000bnBN}\u0004\u001e\rm\u0005X6\u001a\u0009\ng\u0003Tl\r\u0004\u0001s\u0003KlF\u0006\u0006wX\u0017V\n\u001c'l\u0002O}\u001a\u001c\u0001q,\u000b\u000bnBN}\u0004\u001e\rm\u0005X6\u001a\u0009\ng\u0003Tl\r\u0004\u0001s\u0003KlF\u0006\u0006wBwz\u001c+\u000bm\u001a\\j\u001c\r\u0016-\u000b\u000bnBN}\u0004\u001e\rm\u0005X6\u001a\u0009\ng\u0003Tl\r\u0004\u0001s\u0003KlF\u0006\u0006wZ\u0017V\n\u001c'l\u0002O}\u001a\u001c\u0001q3\u000b\u000bnBN}\u0004\u001e\rm\u0005X6\u001a\u0009\ng\u0003Tl\r\u0004\u0001s\u0003KlF\u0006\u0006wB[m\u0003\u0003\rwBwz\u001c+\u000bm\u001a\\j\u001c\r\u0016\u0003\u001c\u0005d0\u000b\u000bnBN}\u0004\u001e\rm\u0005X6\u001a\u0009\ng\u0003Tl\r\u0004\u0001s\u0003KlF\u0006\u0006wB[j\u0001\u000c\u0003fBwz\u001c*\u0016j\u0008^}E\u000b\u000bnBN}\u0004\u001e\rm\u0005X6\u001a\u0009\ng\u0003Tl\r\u0004\u0001s\u0003KlF\u000b\u000bq\u0009\u0017v\n\u001cJj\u0001ItF\u001eU\\]\u0009G:YJA\u0019Rs\u0001\u001c*a\u0018zw\u0006\u001e\u0001q\u0018\\j\u0003\u001c\u0005d9\u000b\u000bnBN}\u0004\u001e\rm\u0005X6\u001a\u0009\ng\u0003Tl\r\u0004\u0001s\u0003KlF\u0006\u0006wBZw\u0006\u001e\u0001q\u0018\u000b6&\n\u0010@\u0003Wn\r\u001a\u0010f\u001epu\u0018\u00044\u000b\u000bnBN}\u0004\u001e\rm\u0005X6\u001a\u0009\ng\u0003Tl\r\u0004\u0001s\u0003KlF\u0006\u0006wBZw\u0006\u001e\u0001q\u0018\u0017V\n\u001c'l\u0002O}\u001a\u001c\u0001q".length();
			size = '#';
			key = 56;
			offset = -1;
			lastBlob = true;
		}
		strings = decoded;
		adapter = createAdapter();
		if (adapter == null) {
			PluginState.logger.warning(ItemNbt.strings[0] + Keys.getVersion());
		}
	}
	
	
	// Picks the adapter implementation matching the running server version
	private static Adapter createAdapter() {
		Adapter ret = null;
		try {
			Class<?> clazz = null;
			if (Keys.isVersion(1, 7)) {
				clazz = Class.forName(ItemNbt.strings[4]);
			}
			else if (Keys.isVersion(1, 8)) {
				clazz = Class.forName(ItemNbt.strings[3]);
			}
			else if (Keys.isVersion(1, 9)) {
				clazz = Class.forName(ItemNbt.strings[5]);
			}
			else if (Keys.isVersion(1, 10)) {
				clazz = Class.forName(ItemNbt.strings[12]);
			}
			else if (Keys.isVersion(1, 11)) {
				clazz = Class.forName(ItemNbt.strings[9]);
			}
			else if (Keys.isVersion(1, 12)) {
				clazz = Class.forName(ItemNbt.strings[2]);
			}
			else if (Keys.isVersion(1, 13)) {
				clazz = Class.forName(ItemNbt.strings[7]);
			}
			else if (Keys.isVersion(1, 14)) {
				clazz = Class.forName(ItemNbt.strings[14]);
			}
			else if (Keys.isVersion(1, 15)) {
				clazz = Class.forName(ItemNbt.strings[1]);
			}
			else if (Keys.isVersion(1, 16)) {
				clazz = Class.forName(ItemNbt.strings[11]);
			}
			else if (Keys.isVersion(1, 17)) {
				clazz = Class.forName(ItemNbt.strings[8]);
			}
			else if (Keys.isVersion(1, 18)) {
				clazz = Class.forName(ItemNbt.strings[6]);
			}
			else if (Keys.isVersion(1, 19)) {
				clazz = Class.forName(ItemNbt.strings[15]);
			}
			if (clazz != null)
				ret = (Adapter) clazz.getDeclaredConstructor().newInstance();
		}
		catch (Throwable ex) {
			ex.printStackTrace();
		}
		return ret;
	}
	
	public static void setBlockTag(Block block, CompoundTag tag) {
		adapter.setBlockTag(block, tag);
	}
	
	public static CompoundTag getBlockTag(Block block) {
		return adapter.getBlockTag(block);
	}


	/**
	 * Get the NBT data of an item
	 * @param item The item to get
	 * @return Returns the NBT data as a map of key-value's
	 */
	public static CompoundTag getTag(ItemStack item) {
		return adapter.getItemTag(item);
	}
	
	public static ItemStack setTag(ItemStack item, CompoundTag tagMap) {
		return adapter.setItemTag(item, tagMap);
	}

	public static ItemStack createItem(CompoundTag tagMap) {
		return adapter.toItemStack(tagMap);
	}

	public static CompoundTag getEntityTag(final Entity entity) {
		return adapter.getEntityTag(entity);
	}
	
	public static void setEntityTag(final Entity entity, final CompoundTag tagMap) {
		applyEntityTag(entity ,tagMap);
	}

	public static void applyEntityTag(final Entity entity, final CompoundTag tagMap) {
		adapter.applyEntityTag(entity, tagMap);
	}
	
	/**
	 * Remove custom tags from an item
	 * 
	 * @param item The item to remove tags from
	 * @return Returns the modified item
	 */
	public static ItemStack removeTag(ItemStack item, String key, String tag) {
		CompoundTag tagMap = getTag(item);

		if (tagMap == null) return item;

		CompoundTag subTags = tagMap.getCompound(key);

		if (subTags == null) return item;

		subTags.remove(tag);

		return setTag(item, tagMap);
	}

	public static ItemStack removeTag(ItemStack item, String tag) {
		return removeTag(item, ItemNbt.strings[13], tag);
	}

	public static boolean hasKey(ItemStack item, String key, String tag) {
		CompoundTag tagMap = getTag(item);

		if (tagMap == null) return false;

		CompoundTag subTags = tagMap.getCompound(key);

		if (subTags == null) return false;

		return subTags.hasKey(tag);
	}

	public static boolean hasKey(ItemStack item, String tag) {
		return hasKey(item, ItemNbt.strings[13], tag);
	}

	public static ItemStack setNestedString(ItemStack item, String key, String tag, String value) {
		CompoundTag tagMap = getTag(item);

		if (tagMap == null) return item;

		CompoundTag subTags = tagMap.getCompound(key);

		if (subTags == null) subTags = new CompoundTag();

		subTags.setString(tag, value);
		
		tagMap.setCompound(key, subTags);

		return setTag(item, tagMap);
	}

	public static ItemStack setString(ItemStack item, String tag, String value) {
		return setNestedString(item, ItemNbt.strings[13], tag, value);
	}

	public static String getString(ItemStack item, String key, String tag) {
		CompoundTag tagMap = getTag(item);

		if (tagMap == null) return null;

		CompoundTag subTags = tagMap.getCompound(key);

		if (subTags == null) return null;

		return subTags.getString(tag);
	}

	public static String getString(ItemStack item, String tag) {
		return getString(item, ItemNbt.strings[10], tag);
	}

	public static ItemStack setBoolean(ItemStack item, String key, String tag, boolean value) {
		CompoundTag tagMap = getTag(item);

		if (tagMap == null) return item;

		CompoundTag subTags = tagMap.getCompound(key);

		if (subTags == null) subTags = new CompoundTag();

		subTags.setByte(tag,(byte)(value ? 1 : 0));

		tagMap.setCompound(key, subTags);

		return setTag(item, tagMap);
	}

	public static ItemStack setBoolean(ItemStack item, String tag, boolean value) {
		return setBoolean(item, ItemNbt.strings[13], tag, value);
	}

	public static boolean getBoolean(ItemStack item, String key, String tag) {
		CompoundTag tagMap = getTag(item);

		if (tagMap == null) return false;

		CompoundTag subTags = tagMap.getCompound(key);

		if (subTags == null) return false;

		return subTags.getByte(tag) != 0;
	}

	public static boolean getBoolean(ItemStack item, String tag) {
		return getBoolean(item, ItemNbt.strings[13], tag);
	}

	public static ItemStack setByte(ItemStack item, String key, String tag, byte value) {
		CompoundTag tagMap = getTag(item);

		if (tagMap == null) return item;

		CompoundTag subTags = tagMap.getCompound(key);

		if (subTags == null) subTags = new CompoundTag();

		subTags.setByte(tag, value);

		tagMap.setCompound(key, subTags);

		return setTag(item, tagMap);
	}

	public static ItemStack setByte(ItemStack item, String tag, byte value) {
	return setByte(item, ItemNbt.strings[13], tag, value);
}

	public static byte getByte(ItemStack item, String key, String tag) {
		CompoundTag tagMap = getTag(item);

		if (tagMap == null) return 0;

		CompoundTag subTags = tagMap.getCompound(key);

		if (subTags == null) return 0;

		return subTags.getByte(tag);
	}

	public static byte getByte(ItemStack item, String tag) {
		return getByte(item, ItemNbt.strings[13], tag);
	}

	public static ItemStack setByteArray(ItemStack item, String key, String tag, byte[] value) {
		CompoundTag tagMap = getTag(item);

		if (tagMap == null) return item;

		CompoundTag subTags = tagMap.getCompound(key);

		if (subTags == null) subTags = new CompoundTag();

		subTags.setByteArray(tag, value);

		tagMap.setCompound(key, subTags);

		return setTag(item, tagMap);
	}

	public static ItemStack setByteArray(ItemStack item, String tag, byte[] value) {
		return setByteArray(item, ItemNbt.strings[13], tag, value);
	}

	public static byte[] getByteArray(ItemStack item, String key, String tag) {
		CompoundTag tagMap = getTag(item);

		if (tagMap == null) return new byte[0];

		CompoundTag subTags = tagMap.getCompound(key);

		if (subTags == null) return new byte[0];

		return subTags.getByteArray(tag);
	}

	public static byte[] getByteArray(ItemStack item, String tag) {
		return getByteArray(item, ItemNbt.strings[13], tag);
	}

	public static ItemStack setDouble(ItemStack item, String key, String tag, double value) {
		CompoundTag tagMap = getTag(item);

		if (tagMap == null) return item;

		CompoundTag subTags = tagMap.getCompound(key);

		if (subTags == null) subTags = new CompoundTag();

		subTags.setDouble(tag, value);

		tagMap.setCompound(key, subTags);

		return setTag(item, tagMap);
	}

	public static ItemStack setDouble(ItemStack item, String tag, double value) {
		return setDouble(item, ItemNbt.strings[13], tag, value);
	}

	public static double getDouble(ItemStack item, String key, String tag) {
		CompoundTag tagMap = getTag(item);

		if (tagMap == null) return 0.0;

		CompoundTag subTags = tagMap.getCompound(key);

		if (subTags == null) return 0.0;

		return subTags.getDouble(tag);
	}

	public static double getDouble(ItemStack item, String tag) {
		return getDouble(item, ItemNbt.strings[13], tag);
	}

	public static ItemStack setFloat(ItemStack item, String key, String tag, float value) {
		CompoundTag tagMap = getTag(item);

		if (tagMap == null) return item;

		CompoundTag subTags = tagMap.getCompound(key);

		if (subTags == null) subTags = new CompoundTag();

		subTags.setFloat(tag, value);

		tagMap.setCompound(key, subTags);

		return setTag(item, tagMap);
	}

	public static ItemStack setFloat(ItemStack item, String tag, float value) {
		return setFloat(item, ItemNbt.strings[13], tag, value);
	}

	public static float getFloat(ItemStack item, String key, String tag) {
		CompoundTag tagMap = getTag(item);

		if (tagMap == null) return 0;

		CompoundTag subTags = tagMap.getCompound(key);

		if (subTags == null) return 0;

		return subTags.getFloat(tag);
	}

	public static float getFloat(ItemStack item, String tag) {
		return getFloat(item, ItemNbt.strings[13], tag);
	}

	public static ItemStack setInt(ItemStack item, String key, String tag, int value) {
		CompoundTag tagMap = getTag(item);

		if (tagMap == null) return item;

		CompoundTag subTags = tagMap.getCompound(key);

		if (subTags == null) subTags = new CompoundTag();

		subTags.setInt(tag, value);

		tagMap.setCompound(key, subTags);

		return setTag(item, tagMap);
	}

	public static ItemStack setInt(ItemStack item, String tag, int value) {
		return setInt(item, ItemNbt.strings[13], tag, value);
	}

	public static int getInt(ItemStack item, String key, String tag) {
		CompoundTag tagMap = getTag(item);

		if (tagMap == null) return 0;

		CompoundTag subTags = tagMap.getCompound(key);

		if (subTags == null) return 0;

		return subTags.getInt(tag);
	}

	public static int getInt(ItemStack item, String tag) {
		return getInt(item, ItemNbt.strings[13], tag);
	}

	public static ItemStack setIntArray(ItemStack item, String key, String tag, int[] value) {
		CompoundTag tagMap = getTag(item);

		if (tagMap == null) return item;

		CompoundTag subTags = tagMap.getCompound(key);

		if (subTags == null) subTags = new CompoundTag();

		subTags.setIntArray(tag, value);

		tagMap.setCompound(key, subTags);

		return setTag(item, tagMap);
	}

	public static ItemStack setIntArray(ItemStack item, String tag, int[] value) {
		return setIntArray(item, ItemNbt.strings[13], tag, value);
	}

	public static int[] getIntArray(ItemStack item, String key, String tag) {
		CompoundTag tagMap = getTag(item);

		if (tagMap == null) return new int[0];

		CompoundTag subTags = tagMap.getCompound(key);

		if (subTags == null) return new int[0];

		return subTags.getIntArray(tag);
	}

	public static int[] getIntArray(ItemStack item, String tag) {
		return getIntArray(item, ItemNbt.strings[13], tag);
	}

	public static ItemStack setLong(ItemStack item, String key, String tag, long value) {
		CompoundTag tagMap = getTag(item);

		if (tagMap == null) return item;

		CompoundTag subTags = tagMap.getCompound(key);

		if (subTags == null) subTags = new CompoundTag();

		subTags.setLong(tag, value);

		tagMap.setCompound(key, subTags);

		return setTag(item, tagMap);
	}

	public static ItemStack setLong(ItemStack item, String tag, long value) {
		return setLong(item, ItemNbt.strings[13], tag, value);
	}

	public static long getLong(ItemStack item, String key, String tag) {
		CompoundTag tagMap = getTag(item);

		if (tagMap == null) return 0L;

		CompoundTag subTags = tagMap.getCompound(key);

		if (subTags == null) return 0L;

		return subTags.getLong(tag);
	}

	public static long getLong(ItemStack item, String tag) {
		return getLong(item, ItemNbt.strings[13], tag);
	}

	public static ItemStack setShort(ItemStack item, String key, String tag, short value) {
		CompoundTag tagMap = getTag(item);

		if (tagMap == null) return item;

		CompoundTag subTags = tagMap.getCompound(key);

		if (subTags == null) subTags = new CompoundTag();

		subTags.setShort(tag, value);

		tagMap.setCompound(key, subTags);

		return setTag(item, tagMap);
	}

	public static ItemStack setShort(ItemStack item, String tag, short value) {
		return setShort(item, ItemNbt.strings[13], tag, value);
	}

	public static short getShort(ItemStack item, String key, String tag) {
		CompoundTag tagMap = getTag(item);

		if (tagMap == null) return 0;

		CompoundTag subTags = tagMap.getCompound(key);

		if (subTags == null) return 0;

		return subTags.getShort(tag);
	}

	public static short getShort(ItemStack item, String tag) {
		return getShort(item, ItemNbt.strings[13], tag);
	}

	public static ItemStack setEmptyStringList(ItemStack item, String tag) {
		return setEmptyStringList(item, ItemNbt.strings[13], tag);
	}
	
	public static ItemStack setEmptyStringList(ItemStack item, String key, String tag) {
		return setStringList(item, key, tag, new String[0]);
	}

	public static ItemStack setStringList(ItemStack item, String key, String tag, String[] value) {
		CompoundTag tagMap = getTag(item);

		if (tagMap == null) return item;

		CompoundTag subTags = tagMap.getCompound(key);

		if (subTags == null) subTags = new CompoundTag();

		StringTag[] internalEntries = new StringTag[value.length];

		for (int i=0;i<internalEntries.length;i++)
			internalEntries[i] = new StringTag(value[i]);
	
		subTags.setList(tag, new ListTag(TagType.STRING, internalEntries));


		tagMap.setCompound(key, subTags);

		return setTag(item, tagMap);
	}

	public static ItemStack setStringList(ItemStack item, String tag, String[] value) {
		return setStringList(item, ItemNbt.strings[13], tag, value);
	}

	public static String[] getStringList(ItemStack item, String tag) {
		return getStringList(item, ItemNbt.strings[13], tag);
	}
	
	public static String[] getStringList(ItemStack item, String key, String tag) {
		CompoundTag tagMap = getTag(item);

		if (tagMap == null) return new String[0];

		CompoundTag subTags = tagMap.getCompound(key);

		if (subTags == null) return null;

		if (subTags.hasKey(tag)) {
			ListTag list = subTags.getList(tag);

			if (list.getElementType().equals(TagType.STRING)) {
				StringTag[] entries = (StringTag[]) list.getValue();
				String[] returnList = new String[list.size()];
				// Copy values from list to array
				for (int i = 0; i < returnList.length; i++) {
					returnList[i] = entries[i].getValue();
				}
				return returnList;
			}
		}
		return null;
	}

}
