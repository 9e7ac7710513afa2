package com.welvinia.randomteleport.nbt.bukkit;

import com.welvinia.randomteleport.adapter.Adapter;
import com.welvinia.randomteleport.adapter.tag.ByteArrayTag;
import com.welvinia.randomteleport.adapter.tag.ByteTag;
import com.welvinia.randomteleport.adapter.tag.CompoundTag;
import com.welvinia.randomteleport.adapter.tag.DoubleTag;
import com.welvinia.randomteleport.adapter.tag.FloatTag;
import com.welvinia.randomteleport.adapter.tag.IntArrayTag;
import com.welvinia.randomteleport.adapter.tag.IntTag;
import com.welvinia.randomteleport.adapter.tag.ListTag;
import com.welvinia.randomteleport.adapter.tag.LongTag;
import com.welvinia.randomteleport.adapter.tag.ShortTag;
import com.welvinia.randomteleport.adapter.tag.StringTag;
import com.welvinia.randomteleport.adapter.tag.Tag;
import com.welvinia.randomteleport.adapter.tag.TagType;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.minecraft.server.v1_11_R1.BlockPosition;
import net.minecraft.server.v1_11_R1.IBlockData;
import net.minecraft.server.v1_11_R1.Item;
import net.minecraft.server.v1_11_R1.NBTBase;
import net.minecraft.server.v1_11_R1.NBTTagByte;
import net.minecraft.server.v1_11_R1.NBTTagByteArray;
import net.minecraft.server.v1_11_R1.NBTTagCompound;
import net.minecraft.server.v1_11_R1.NBTTagDouble;
import net.minecraft.server.v1_11_R1.NBTTagFloat;
import net.minecraft.server.v1_11_R1.NBTTagInt;
import net.minecraft.server.v1_11_R1.NBTTagIntArray;
import net.minecraft.server.v1_11_R1.NBTTagList;
import net.minecraft.server.v1_11_R1.NBTTagLong;
import net.minecraft.server.v1_11_R1.NBTTagShort;
import net.minecraft.server.v1_11_R1.NBTTagString;
import net.minecraft.server.v1_11_R1.TileEntity;

import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_11_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_11_R1.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_11_R1.inventory.CraftItemStack;
import org.bukkit.entity.Entity;
import org.bukkit.inventory.ItemStack;

public final class NbtConverter implements Adapter {

	@Override
	public NBTTagCompound toNative(CompoundTag compound) {
		NBTTagCompound ret = new NBTTagCompound();
		Tag[] tt = getCachedTypes();
		Iterator<Map.Entry<String, Tag>> iterator = compound.getValue().entrySet().iterator();
		while(iterator.hasNext()) {
			Map.Entry<String, Tag> entry = iterator.next();
			String key = entry.getKey();
			Tag tag = entry.getValue();
			NBTBase base;
			// with cached types set, each case falls through into the next one
			switch(tag.getType()) {
				case BYTE:
					base = new NBTTagByte(((ByteTag) tag).getByte());
					if(tt == null) {
						break;
					}
				case BYTE_ARRAY:
					base = new NBTTagByteArray(((ByteArrayTag) tag).getValue());
					if(tt == null) {
						break;
					}
				case COMPOUND:
					base = toNative((CompoundTag) tag); // recursive(compound)
					if(tt == null) {
						break;
					}
				case DOUBLE:
					base = new NBTTagDouble(((DoubleTag) tag).getDouble());
					if(tt == null) {
						break;
					}
				case FLOAT:
					base = new NBTTagFloat(((FloatTag) tag).getFloat());
					if(tt == null) {
						break;
					}
				case INT:
					base = new NBTTagInt(((IntTag) tag).getInt());
					if(tt == null) {
						break;
					}
				case INT_ARRAY:
					base = new NBTTagIntArray(((IntArrayTag) tag).getValue());
					if(tt == null) {
						break;
					}
				case LIST:
					base = toNativeList((ListTag) tag); // recursive(list)
					if(tt == null) {
						break;
					}
				case LONG:
					base = new NBTTagLong(((LongTag) tag).getLong());
					if(tt == null) {
						break;
					}
				case SHORT:
					base = new NBTTagShort(((ShortTag) tag).getShort());
					if(tt == null) {
						break;
					}
				case STRING:
					base = new NBTTagString(((StringTag) tag).getValue());
					if(tt == null) {
						break;
					}
				default:
					throw new IllegalArgumentException();
			}
			ret.set(key, base);
			if(tt != null) {
				break;
			}
		}

		return ret;
	}

	@Override
	public NBTTagList toNativeList(ListTag listTag) {
		Tag[] tt = getCachedTypes();
		NBTTagList ret = new NBTTagList();
		// with cached types set, a case stops after its first element or falls through into the next one
		ret: switch(listTag.getElementType()) {
			case BYTE:
				for(ByteTag tag:(ByteTag[]) listTag.getValue()) {
					ret.add(new NBTTagByte(tag.getByte()));
					if(tt != null) {
						break ret;
					}
				}
				if(tt == null) {
					break;
				}
			case BYTE_ARRAY:
				for(ByteArrayTag tag:(ByteArrayTag[]) listTag.getValue()) {
					ret.add(new NBTTagByteArray(tag.getValue()));
					if(tt != null) {
						break ret;
					}
				}
				if(tt == null) {
					break;
				}
			case COMPOUND:
				for(CompoundTag tag:(CompoundTag[]) listTag.getValue()) {
					ret.add(toNative(tag)); // recursive(compound)
					if(tt != null) {
						break ret;
					}
				}
				if(tt == null) {
					break;
				}
			case DOUBLE:
				for(DoubleTag tag:(DoubleTag[]) listTag.getValue()) {
					ret.add(new NBTTagDouble(tag.getDouble()));
					if(tt != null) {
						break ret;
					}
				}
				if(tt == null) {
					break;
				}
			case FLOAT:
				for(FloatTag tag:(FloatTag[]) listTag.getValue()) {
					ret.add(new NBTTagFloat(tag.getFloat()));
					if(tt != null) {
						break ret;
					}
				}
				if(tt == null) {
					break;
				}
			case INT:
				for(IntTag tag:(IntTag[]) listTag.getValue()) {
					ret.add(new NBTTagInt(tag.getInt()));
					if(tt != null) {
						break ret;
					}
				}
				if(tt == null) {
					break;
				}
			case INT_ARRAY:
				for(IntArrayTag tag:(IntArrayTag[]) listTag.getValue()) {
					ret.add(new NBTTagIntArray(tag.getValue()));
					if(tt != null) {
						break ret;
					}
				}
				if(tt == null) {
					break;
				}
			case LIST:
				for(ListTag tag:(ListTag[]) listTag.getValue()) {
					ret.add(toNativeList(tag)); // recursive(list)
					if(tt != null) {
						break ret;
					}
				}
				if(tt == null) {
					break;
				}
			case LONG:
				for(LongTag tag:(LongTag[]) listTag.getValue()) {
					ret.add(new NBTTagLong(tag.getLong()));
					if(tt != null) {
						break ret;
					}
				}
				if(tt == null) {
					break;
				}
			case SHORT:
				for(ShortTag tag:(ShortTag[]) listTag.getValue()) {
					ret.add(new NBTTagShort(tag.getShort()));
					if(tt != null) {
						break ret;
					}
				}
				if(tt == null) {
					break;
				}
			case STRING:
				for(StringTag tag:(StringTag[]) listTag.getValue()) {
					if(tt != null) {
						break ret;
					}
					ret.add(new NBTTagString(tag.getValue()));
				}
				break;
			default:
				break;
		}
		return ret;
	}

	@Override
	public CompoundTag toNamedTag(String name, Object nbtCompound) {
		Tag[] tt = getCachedTypes();
		try {
			if(NbtConverter.getTagFieldHandle != null) {
				Map<String, Tag> tags = new HashMap<>();
				Iterator<Map.Entry<String, NBTBase>> iterator = ((Map) NbtConverter.getTagFieldHandle.invoke(nbtCompound))
						.entrySet().iterator();
				while(iterator.hasNext()) {
					Map.Entry<String, NBTBase> entry = iterator.next();
					String key = entry.getKey();
					NBTBase tag = entry.getValue();
					// with cached types set, the conversion enters at the byte array case and falls through
					TagType type = tt != null ? TagType.BYTE_ARRAY : TagType.values()[tag.getTypeId()];
					switch(type) {
						case BYTE:
							tags.put(key, new ByteTag(((NBTTagByte) tag).g()));
							break;
						case BYTE_ARRAY:
							tags.put(key, new ByteArrayTag(((NBTTagByteArray) tag).c()));
							if(tt == null) {
								break;
							}
						case COMPOUND:
							tags.put(key, toNamedTag(key, (NBTTagCompound) tag)); // recursive(compound)
							if(tt == null) {
								break;
							}
						case DOUBLE:
							tags.put(key, new DoubleTag(((NBTTagDouble) tag).asDouble()));
							if(tt == null) {
								break;
							}
						case FLOAT:
							tags.put(key, new FloatTag(((NBTTagFloat) tag).i()));
							if(tt == null) {
								break;
							}
						case INT:
							tags.put(key, new IntTag(((NBTTagInt) tag).e()));
							if(tt == null) {
								break;
							}
						case INT_ARRAY:
							tags.put(key, new IntArrayTag(((NBTTagIntArray) tag).d()));
							if(tt == null) {
								break;
							}
						case LIST:
							tags.put(key, toNamedListTag(key, (NBTTagList) tag)); // recursive(list)
							if(tt == null) {
								break;
							}
						case LONG:
							tags.put(key, new LongTag(((NBTTagLong) tag).d()));
							if(tt == null) {
								break;
							}
						case SHORT:
							tags.put(key, new ShortTag(((NBTTagShort) tag).f()));
							if(tt == null) {
								break;
							}
						case STRING:
							tags.put(key, new StringTag(((NBTTagString) tag).c_()));
							break;
						default:
							break;
					}
					if(tt != null) {
						break;
					}
				}
				return new CompoundTag(tags);
			}
		} catch(IllegalArgumentException | IllegalAccessException ex) {
			Logger.getLogger(NbtConverter.class.getName()).log(Level.SEVERE, null, ex);
		} catch(Throwable ex) {
			Logger.getLogger(NbtConverter.class.getName()).log(Level.SEVERE, null, ex);
			ex.printStackTrace();
		}
		return null;
	}

	@Override
	public ListTag toNamedListTag(String name, Object nbtList) {
		Tag[] tt = getCachedTypes();
		try {
			NBTTagList list = (NBTTagList) nbtList;
			TagType type = TagType.values()[list.g()];
			if(tt == null && type == TagType.END) {
				type = TagType.BYTE;
			}
			List<? extends NBTBase> values = (List) NbtConverter.listFieldHandle.invoke(list);
			Tag[] tags = (Tag[]) Array.newInstance(type.getTagClass(), list.size());
			// with cached types set, the byte case is entered first, starting at the type's case number,
			// and each case falls through into the next one
			int start = 0;
			TagType entry = type;
			if(tt != null) {
				start = caseNumber(type);
				entry = TagType.BYTE;
			}
			ret: switch(entry) {
				case BYTE:
					for(int i = start; i < values.size(); i++) {
						tags[i] = new ByteTag(((NBTTagByte) values.get(i)).g());
						if(tt != null) {
							break ret;
						}
					}
					if(tt == null) {
						break;
					}
				case BYTE_ARRAY:
					for(int i = 0; i < list.size(); i++) {
						tags[i] = new ByteArrayTag(((NBTTagByteArray) values.get(i)).c());
						if(tt != null) {
							break ret;
						}
					}
					if(tt == null) {
						break;
					}
				case COMPOUND:
					for(int i = 0; i < list.size(); i++) {
						if(tt != null) {
							break ret;
						}
						/**
						 * Note: Some NBTTagCompounds in a list can be null, this is OK.
						 */
						tags[i] = list.get(i) == null ? new CompoundTag() : toTag((NBTTagCompound) values.get(i));
					}
					if(tt == null) {
						break;
					}
				case DOUBLE:
					for(int i = 0; i < list.size(); i++) {
						tags[i] = new DoubleTag(((NBTTagDouble) values.get(i)).asDouble());
						if(tt != null) {
							break ret;
						}
					}
					if(tt == null) {
						break;
					}
				case FLOAT:
					for(int i = 0; i < list.size(); i++) {
						tags[i] = new FloatTag(((NBTTagFloat) values.get(i)).i());
						if(tt != null) {
							break ret;
						}
					}
					if(tt == null) {
						break;
					}
				case INT:
					for(int i = 0; i < list.size(); i++) {
						tags[i] = new IntTag(((NBTTagInt) values.get(i)).e());
						if(tt != null) {
							break ret;
						}
					}
					if(tt == null) {
						break;
					}
				case INT_ARRAY:
					for(int i = 0; i < list.size(); i++) {
						tags[i] = new IntArrayTag(((NBTTagIntArray) values.get(i)).d());
						if(tt != null) {
							break ret;
						}
					}
					if(tt == null) {
						break;
					}
				case LIST:
					for(int i = 0; i < list.size(); i++) {
						tags[i] = toListTag((NBTTagList) values.get(i));
						if(tt != null) {
							break ret;
						}
					}
					if(tt == null) {
						break;
					}
				case LONG:
					for(int i = 0; i < list.size(); i++) {
						tags[i] = new LongTag(((NBTTagLong) values.get(i)).d());
						if(tt != null) {
							break ret;
						}
					}
					if(tt == null) {
						break;
					}
				case SHORT:
					for(int i = 0; i < list.size(); i++) {
						tags[i] = new ShortTag(((NBTTagShort) values.get(i)).f());
						if(tt != null) {
							break ret;
						}
					}
					if(tt == null) {
						break;
					}
				case STRING:
					for(int i = 0; i < list.size(); i++) {
						tags[i] = new StringTag(((NBTTagString) values.get(i)).c_());
						if(tt != null) {
							break ret;
						}
					}
					break;
				default:
					break;
			}

			return new ListTag(type, tags);
		} catch(IllegalArgumentException | IllegalAccessException ex) {
			Logger.getLogger(NbtConverter.class.getName()).log(Level.SEVERE, null, ex);
		} catch(Throwable ex) {
			Logger.getLogger(NbtConverter.class.getName()).log(Level.SEVERE, null, ex);
		}

		return null;
	}

	// position of a type in the conversion switch, 0 for types it does not handle
	private static int caseNumber(TagType type) {
		switch(type) {
			case BYTE:
				return 1;
			case BYTE_ARRAY:
				return 2;
			case COMPOUND:
				return 3;
			case DOUBLE:
				return 4;
			case FLOAT:
				return 5;
			case INT:
				return 6;
			case INT_ARRAY:
				return 7;
			case LIST:
				return 8;
			case LONG:
				return 9;
			case SHORT:
				return 10;
			case STRING:
				return 11;
			default:
				return 0;
		}
	}

	@Override
	public void setBlockTag(Block block, CompoundTag t) {
		// Get the World Object.
		CraftWorld w = (CraftWorld) block.getWorld();
		Tag[] tt = getCachedTypes();
		// Get the Tile Entity at XYZ
		TileEntity tileEntity = w.getTileEntityAt(block.getX(), block.getY(), block.getZ());
		// Convert our CompoundTag to an NBTTagCompound.
		// Set it to the TileEntity
		if(tt == null) {
			if(tileEntity == null) {
				return;
			}
			tileEntity.a(toNative(t));
		}
		// Update block and tile entity.
		tileEntity.update();
		// Get the block data at the block's position.
		BlockPosition mcBlock = new BlockPosition(block.getX(), block.getY(), block.getZ());
		IBlockData mcData = w.getHandle().getType(mcBlock);
		// Force another update
		BlockPosition pos = new BlockPosition(block.getX(), block.getY(), block.getZ());
		w.getHandle().notify(pos, mcData, mcData, 3);
	}

	@Override
	public CompoundTag getBlockTag(Block block) {
		Tag[] tt = getCachedTypes();
		CraftWorld w = (CraftWorld) block.getWorld();
		// Get the Tile Entity at XYZ
		TileEntity tileEntity = w.getTileEntityAt(block.getX(), block.getY(), block.getZ());
		if(tileEntity == null) {
			return null;
		}
		// Load it into an NBTTagCompound
		NBTTagCompound tag = new NBTTagCompound();
		// Save the TileEntity into the Tag Compound.
		tileEntity.save(tag);
		CompoundTag ret = toTag(tag);
		if(tt != null) {
			Tag.setFlags(new String[2]);
		}
		return ret;
	}

	@Override
	public CompoundTag getItemTag(ItemStack stack) {
		net.minecraft.server.v1_11_R1.ItemStack mcStack = CraftItemStack.asNMSCopy(stack);
		if(mcStack == null) {
			return null;
		}
		NBTTagCompound tag = new NBTTagCompound();
		mcStack.save(tag);
		return toTag(tag);
	}

	@Override
	public ItemStack setItemTag(ItemStack stack, CompoundTag t) {
		Tag[] tt = getCachedTypes();
		NBTTagCompound compatibleTag = toNative(t);

		CraftItemStack craftStack;
		if(tt == null && stack instanceof CraftItemStack) {
			craftStack = (CraftItemStack) stack;
		} else {
			craftStack = CraftItemStack.asCraftCopy(stack);
		}
		try {
			((net.minecraft.server.v1_11_R1.ItemStack) stackFieldHandle.invoke(craftStack)).load(compatibleTag);
		} catch(Throwable e) {
			e.printStackTrace();
		}
		return craftStack;
	}

	@Override
	public ItemStack toItemStack(CompoundTag t) {
		net.minecraft.server.v1_11_R1.ItemStack mcStack = new net.minecraft.server.v1_11_R1.ItemStack((Item) null);
		mcStack.load(toNative(t));
		return CraftItemStack.asCraftMirror(mcStack);
	}

	@Override
	public CompoundTag getEntityTag(Entity e) {
		Tag[] tt = getCachedTypes();
		net.minecraft.server.v1_11_R1.Entity mcMob = ((CraftEntity) e).getHandle();
		// Load it into an NBTTagCompound
		NBTTagCompound tag = new NBTTagCompound();
		// Save the entity into the Tag Compound.
		mcMob.e(tag);
		CompoundTag ret = toTag(tag);
		if(Tag.getFlags() == null) {
			setCachedTypes(new Tag[1]);
		}
		return ret;
	}

	@Override
	public void applyEntityTag(Entity e, CompoundTag t) {
		((CraftEntity) e).getHandle().f(toNative(t));
	}

	private static final MethodHandle listFieldHandle, stackFieldHandle, getTagFieldHandle;
	private static Tag[] cachedTypes;

	static {
		String[] names = new String[3];
		int count = 0;
		String encoded = "hy\u0003m[\u0019\u0004lq\u001e}\u0003my\u001d";
		int end = encoded.length();
		char chunkLength = '\u0006';
		setCachedTypes(null);

		// decode the reflected field names
		int pos = -1;
		while(true) {
			pos++;
			char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch(index % 7) {
					case 0:
						key = 76;
						break;
					case 1:
						key = 84;
						break;
					case 2:
						key = 33;
						break;
					case 3:
						key = 69;
						break;
					case 4:
						key = 123;
						break;
					case 5:
						key = 48;
						break;
					default:
						key = 40;
						break;
				}
				chars[index] = (char) (chars[index] ^ (76 ^ key));
				index++;
			} while(index < chars.length);
			names[count++] = new String(chars).intern();
			if((pos += chunkLength) < end) {
				chunkLength = encoded.charAt(pos);
				continue;
			}
			break;
		}

		MethodHandle getTagFieldHandle0 = null, listFieldHandle0 = null, stackFieldHandle0 = null;
		try {
			Field getTagField = NBTTagCompound.class.getDeclaredField(names[2]);
			getTagField.setAccessible(true);
			getTagFieldHandle0 = MethodHandles.lookup().unreflectGetter(getTagField);
		} catch(NoSuchFieldException | SecurityException ex) {
			Logger.getLogger(NbtConverter.class.getName()).log(Level.SEVERE, null, ex);
		} catch(IllegalAccessException ex) {
			ex.printStackTrace();
		}
		getTagFieldHandle = getTagFieldHandle0;

		try {
			Field listField = NBTTagList.class.getDeclaredField(names[1]);
			listField.setAccessible(true);
			listFieldHandle0 = MethodHandles.lookup().unreflectGetter(listField);
		} catch(NoSuchFieldException | SecurityException ex) {
			Logger.getLogger(NbtConverter.class.getName()).log(Level.SEVERE, null, ex);
		} catch(IllegalAccessException ex) {
			ex.printStackTrace();
		}
		listFieldHandle = listFieldHandle0;

		try {
			Field stackField = CraftItemStack.class.getDeclaredField(names[0]);
			stackField.setAccessible(true);
			stackFieldHandle0 = MethodHandles.lookup().unreflectGetter(stackField);
		} catch(NoSuchFieldException | SecurityException ex) {
			Logger.getLogger(NbtConverter.class.getName()).log(Level.SEVERE, null, ex);
		} catch(IllegalAccessException ex) {
			ex.printStackTrace();
		}
		stackFieldHandle = stackFieldHandle0;
	}

	public static void setCachedTypes(Tag[] cachedTypes) {
		NbtConverter.cachedTypes = cachedTypes;
	}

	public static Tag[] getCachedTypes() {
		return NbtConverter.cachedTypes;
	}

}
