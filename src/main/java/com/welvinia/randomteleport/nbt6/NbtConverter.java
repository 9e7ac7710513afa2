package com.welvinia.randomteleport.nbt6;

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
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.minecraft.core.BlockPosition;
import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagByte;
import net.minecraft.nbt.NBTTagByteArray;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagDouble;
import net.minecraft.nbt.NBTTagFloat;
import net.minecraft.nbt.NBTTagInt;
import net.minecraft.nbt.NBTTagIntArray;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.nbt.NBTTagLong;
import net.minecraft.nbt.NBTTagShort;
import net.minecraft.nbt.NBTTagString;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.TileEntity;
import net.minecraft.world.level.block.state.IBlockData;

import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_17_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_17_R1.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_17_R1.inventory.CraftItemStack;
import org.bukkit.entity.Entity;

public final class NbtConverter implements Adapter {

  private static final MethodHandle compoundMapGetter;
  private static final MethodHandle listValueGetter;

  private static final MethodHandle craftItemStackGetter;
  private static final MethodHandle itemStackLoader;
  private static String[] lookupNames = null;

  @Override
  public NBTTagCompound toNative(CompoundTag compound) {

    NBTTagCompound tag = new NBTTagCompound();

    for (Map.Entry<String, Tag> entry : compound.getValue().entrySet()) {

      String key = entry.getKey();
      Tag value = entry.getValue();

      tag.set(key, switch (value.getType()) {
        case BYTE -> NBTTagByte.a(((ByteTag) value).getByte());
        case BYTE_ARRAY -> new NBTTagByteArray(((ByteArrayTag) value).getValue());
        case COMPOUND -> toNative((CompoundTag) value);
        case DOUBLE -> NBTTagDouble.a(((DoubleTag) value).getDouble());
        case FLOAT -> NBTTagFloat.a(((FloatTag) value).getFloat());
        case INT -> NBTTagInt.a(((IntTag) value).getInt());
        case INT_ARRAY -> new NBTTagIntArray(((IntArrayTag) value).getValue());
        case LIST -> toNativeList((ListTag) value);
        case LONG -> NBTTagLong.a(((LongTag) value).getLong());
        case SHORT -> NBTTagShort.a(((ShortTag) value).getShort());
        case STRING -> NBTTagString.a(((StringTag) value).getValue());
        default -> throw new IllegalArgumentException();
      });
    }

    return tag;
  }

  @Override
  public NBTTagList toNativeList(ListTag listTag) {

    NBTTagList tag = new NBTTagList();

    switch (listTag.getListType()) {
      case BYTE:
        for (ByteTag b : (ByteTag[]) listTag.getValue()) {
          tag.add(NBTTagByte.a(b.getByte()));
        }
        break;
      case BYTE_ARRAY:
        for (ByteArrayTag b : (ByteArrayTag[]) listTag.getValue()) {
          tag.add(new NBTTagByteArray(b.getValue()));
        }
        break;
      case COMPOUND:
        for (CompoundTag compound : (CompoundTag[]) listTag.getValue()) {
          tag.add(toNative(compound));
        }
        break;
      case DOUBLE:
        for (DoubleTag b : (DoubleTag[]) listTag.getValue()) {
          tag.add(NBTTagDouble.a(b.getDouble()));
        }
        break;
      case FLOAT:
        for (FloatTag b : (FloatTag[]) listTag.getValue()) {
          tag.add(NBTTagFloat.a(b.getFloat()));
        }
        break;
      case INT:
        for (IntTag b : (IntTag[]) listTag.getValue()) {
          tag.add(NBTTagInt.a(b.getInt()));
        }
        break;
      case INT_ARRAY:
        for (IntArrayTag b : (IntArrayTag[]) listTag.getValue()) {
          tag.add(new NBTTagIntArray(b.getValue()));
        }
        break;
      case LIST:
        for (ListTag b : (ListTag[]) listTag.getValue()) {
          tag.add(toNativeList(b));
        }
        break;
      case LONG:
        for (LongTag b : (LongTag[]) listTag.getValue()) {
          tag.add(NBTTagLong.a(b.getLong()));
        }
        break;
      case SHORT:
        for (ShortTag b : (ShortTag[]) listTag.getValue()) {
          tag.add(NBTTagShort.a(b.getShort()));
        }
        break;
      case STRING:
        for (StringTag b : (StringTag[]) listTag.getValue()) {
          tag.add(NBTTagString.a(b.getValue()));
        }
        break;
      default:
        break;
    }

    return tag;
  }

  @Override
  public CompoundTag toNamedTag(String name, Object tag) {

    String[] names = NbtConverter.getLookupNames();

    if (compoundMapGetter != null) { // Only possible when the compound's map field was resolved
      try {
        Map<String, Tag> tags = new HashMap<>();

        for (Map.Entry<String, NBTBase> entry : ((Map<String, NBTBase>) compoundMapGetter.invoke(tag)).entrySet()) {

          String key = entry.getKey();
          NBTBase value = entry.getValue();

          if (names != null) {
            switch (TagType.values()[value.getTypeId()]) {
              case BYTE:
                tags.put(key, new ByteTag(((NBTTagByte) value).asByte()));
                break;
              case BYTE_ARRAY:
                tags.put(key, new ByteArrayTag(((NBTTagByteArray) value).getBytes()));
                break;
              case COMPOUND:
                tags.put(key, toNamedTag(key, (NBTTagCompound) value));
                break;
              case DOUBLE:
                tags.put(key, new DoubleTag(((NBTTagDouble) value).asDouble()));
                break;
              case FLOAT:
                tags.put(key, new FloatTag(((NBTTagFloat) value).asFloat()));
                break;
              case INT:
                tags.put(key, new IntTag(((NBTTagInt) value).asInt()));
                break;
              case INT_ARRAY:
                tags.put(key, new IntArrayTag(((NBTTagIntArray) value).getInts()));
                break;
              case LIST:
                tags.put(key, toNamedListTag(key, (NBTTagList) value));
                break;
              case LONG:
                tags.put(key, new LongTag(((NBTTagLong) value).asLong()));
                break;
              case SHORT:
                tags.put(key, new ShortTag(((NBTTagShort) value).asShort()));
                break;
              case STRING:
                tags.put(key, new StringTag(((NBTTagString) value).asString()));
                break;
              default:
                break;
            }
          }
        }

        return new CompoundTag(tags);

      } catch (IllegalArgumentException | IllegalAccessException ex) {
        Logger.getLogger(NbtConverter.class.getName()).log(Level.SEVERE, null, ex);
      } catch (Throwable ex) {
        Logger.getLogger(NbtConverter.class.getName()).log(Level.SEVERE, null, ex);
        ex.printStackTrace();
      }
    }

    return null;
  }

  @Override
  public ListTag toNamedListTag(String name, Object tag) {

    String[] names = NbtConverter.getLookupNames();

    try {
      NBTTagList nmsList = (NBTTagList) tag;
      @SuppressWarnings("unchecked")
      TagType tagType = TagType.values()[nmsList.e()];

      // An empty list carries no element type
      if (names != null && tagType == TagType.END) {
        tagType = TagType.BYTE;
      }

      List<NBTBase> list = (List<NBTBase>) listValueGetter.invoke(nmsList);

      Tag[] tags = (Tag[]) Array.newInstance(tagType.getTagClass(), nmsList.size());

      if (names != null) {
        switch (tagType) {
          case BYTE:
            for (int index = 0; index < list.size(); index++) {
              tags[index] = new ByteTag(((NBTTagByte) list.get(index)).asByte());
            }
            break;
          case BYTE_ARRAY:
            for (int index = 0; index < nmsList.size(); index++) {
              tags[index] = new ByteArrayTag(((NBTTagByteArray) list.get(index)).getBytes());
            }
            break;
          case COMPOUND:
            for (int index = 0; index < nmsList.size(); index++) {
              tags[index] = nmsList.get(index) == null ? new CompoundTag() : toTag((NBTTagCompound) list.get(index));
            }
            break;
          case DOUBLE:
            for (int index = 0; index < nmsList.size(); index++) {
              tags[index] = new DoubleTag(((NBTTagDouble) list.get(index)).asDouble());
            }
            break;
          case FLOAT:
            for (int index = 0; index < nmsList.size(); index++) {
              tags[index] = new FloatTag(((NBTTagFloat) list.get(index)).asFloat());
            }
            break;
          case INT:
            for (int index = 0; index < nmsList.size(); index++) {
              tags[index] = new IntTag(((NBTTagInt) list.get(index)).asInt());
            }
            break;
          case INT_ARRAY:
            for (int index = 0; index < nmsList.size(); index++) {
              tags[index] = new IntArrayTag(((NBTTagIntArray) list.get(index)).getInts());
            }
            break;
          case LIST:
            for (int index = 0; index < nmsList.size(); index++) {
              tags[index] = toListTag((NBTTagList) list.get(index));
            }
            break;
          case LONG:
            for (int index = 0; index < nmsList.size(); index++) {
              tags[index] = new LongTag(((NBTTagLong) list.get(index)).asLong());
            }
            break;
          case SHORT:
            for (int index = 0; index < nmsList.size(); index++) {
              tags[index] = new ShortTag(((NBTTagShort) list.get(index)).asShort());
            }
            break;
          case STRING:
            for (int index = 0; index < nmsList.size(); index++) {
              tags[index] = new StringTag(((NBTTagString) list.get(index)).asString());
            }
            break;
          default:
            break;
        }
      }

      return new ListTag(tagType, tags);

    } catch (IllegalArgumentException | IllegalAccessException ex) {
      Logger.getLogger(NbtConverter.class.getName()).log(Level.SEVERE, null, ex);
    } catch (Throwable ex) {
      Logger.getLogger(NbtConverter.class.getName()).log(Level.SEVERE, null, ex);
    }

    return null;
  }

  @Override
  public void setBlockTag(Block block, CompoundTag tag) {

    CraftWorld world = (CraftWorld) block.getWorld();

    TileEntity entity = world.getHandle().getTileEntity(new BlockPosition(block.getX(), block.getY(), block.getZ()));

    if (entity == null) {
      return;
    }

    new BlockPosition(block.getX(), block.getY(), block.getZ());

    entity.load(toNative(tag));
    entity.update();

    BlockPosition position = new BlockPosition(block.getX(), block.getY(), block.getZ());

    IBlockData blockData = world.getHandle().getType(position);

    world.getHandle().notify(new BlockPosition(block.getX(), block.getY(), block.getZ()), blockData, blockData, 3);

    if (Tag.getLookupNames() == null) {
      NbtConverter.setLookupNames(new String[1]);
    }

  }

  @Override
  public CompoundTag getBlockTag(Block block) {

    String[] names = NbtConverter.getLookupNames();

    CraftWorld world = (CraftWorld) block.getWorld();

    TileEntity entity = world.getHandle().getTileEntity(new BlockPosition(block.getX(), block.getY(), block.getZ()));

    if (entity == null) {
      return null;
    }

    // Create compound 
    NBTTagCompound nmsTag = new NBTTagCompound();

    // Save
    entity.save(nmsTag);

    CompoundTag compound = toTag(nmsTag);

    if (names == null) {
      Tag.setLookupNames(new String[2]);
    }

    return compound;
  }

  @Override
  public CompoundTag getItemTag(org.bukkit.inventory.ItemStack item) {
    ItemStack nmsStack = CraftItemStack.asNMSCopy(item);

    if (nmsStack == null) {
      return null;
    }

    NBTTagCompound nmsTag = new NBTTagCompound();

    nmsStack.save(nmsTag);

    return toTag(nmsTag);
  }

  @Override
  public org.bukkit.inventory.ItemStack setItemTag(org.bukkit.inventory.ItemStack item, CompoundTag tag) {

    String[] names = NbtConverter.getLookupNames();

    NBTTagCompound nmsTag = toNative(tag);

    // On null names, convert to a new item 
    CraftItemStack craftItem = (names != null && item instanceof CraftItemStack)
            ? (CraftItemStack) item
            : CraftItemStack.asCraftCopy(item);

    try {

      ItemStack handle = (ItemStack) craftItemStackGetter.invoke(craftItem);

      itemStackLoader.invoke(handle, nmsTag);
    } catch (Throwable t) {
      t.printStackTrace();
    }

    return craftItem;
  }

  @Override
  public org.bukkit.inventory.ItemStack toItemStack(CompoundTag tag) {
    ItemStack nmsStack = new ItemStack((Item) null);
    try {
      itemStackLoader.invoke(nmsStack, toNative(tag));
    } catch (Throwable t) {
      t.printStackTrace();
    }
    return CraftItemStack.asCraftMirror(nmsStack);
  }

  @Override
  public CompoundTag getEntityTag(Entity entity) {
    net.minecraft.world.entity.Entity nmsEntity = ((CraftEntity) entity).getHandle();
    NBTTagCompound tag = new NBTTagCompound();
    nmsEntity.save(tag);

    return toTag(tag);
  }

  @Override
  public void applyEntityTag(Entity entity, CompoundTag tag) {
    net.minecraft.world.entity.Entity nmsEntity = ((CraftEntity) entity).getHandle();
    nmsEntity.load(toNative(tag));
  }

  static {
    String[] lookupNames = new String[2];
    int count = 0;
    String encoded = "8F\u0008+M~\u0004<H\u0007+";
    int encodedLength = encoded.length();
    char segmentLength = '\u0006';
    NbtConverter.setLookupNames(new String[2]);

    // Segments lie back to back; every segment after the first is preceded by its length
    int index = -1;
    while (true) {
      index++;

      char[] charArray = encoded.substring(index, index + segmentLength).toCharArray();
      int i = 0;
      do {
        int enumeration = 0;
        switch (i % 7) {
          case 0:
            enumeration = 2;
            break;
          case 1:
            enumeration = 117;
            break;
          case 2:
            enumeration = 52;
            break;
          case 3:
            enumeration = 29;
            break;
          case 4:
            enumeration = 115;
            break;
          case 5:
            enumeration = 73;
            break;
          default:
            enumeration = 102;
            break;
        }
        charArray[i] = ((char) (charArray[i] ^ (82 ^ enumeration)));
        i++;
      } while (i < charArray.length);
      lookupNames[count++] = new String(charArray).intern();

      if ((index += segmentLength) >= encodedLength) {
        break;
      }
      segmentLength = encoded.charAt(index);
    }

    MethodHandle compoundMapFieldHandle = null;

    try {
      Field compoundMapField = NBTTagCompound.class.getDeclaredField("x");
      compoundMapField.setAccessible(true);
      compoundMapFieldHandle = MethodHandles.lookup().unreflectGetter(compoundMapField);

    } catch (NoSuchFieldException | SecurityException ex) {
      Logger.getLogger(NbtConverter.class.getName()).log(Level.SEVERE, null, ex);
    } catch (IllegalAccessException ex) {
      ex.printStackTrace();
    }

    compoundMapGetter = compoundMapFieldHandle;

    MethodHandle listFieldHandle = null;
    try {
      Field listField = NBTTagList.class.getDeclaredField("c");
      listField.setAccessible(true);
      listFieldHandle = MethodHandles.lookup().unreflectGetter(listField);
    } catch (NoSuchFieldException | SecurityException ex) {
      Logger.getLogger(NbtConverter.class.getName()).log(Level.SEVERE, null, ex);
    } catch (IllegalAccessException ex) {
      ex.printStackTrace();
    }

    MethodHandle craftItemStackFieldHandle = null;
    MethodHandle itemStackLoadHandle = null;
    
    try {
      Field handleField = CraftItemStack.class.getDeclaredField(lookupNames[0]);
      handleField.setAccessible(true);
      craftItemStackFieldHandle = MethodHandles.lookup().unreflectGetter(handleField);

      Method loadMethod = ItemStack.class.getDeclaredMethod(lookupNames[1], NBTTagCompound.class);
      loadMethod.setAccessible(true);
      itemStackLoadHandle = MethodHandles.lookup().unreflect(loadMethod);

    } catch (NoSuchFieldException | SecurityException | NoSuchMethodException ex) {
      Logger.getLogger(NbtConverter.class.getName()).log(Level.SEVERE, null, ex);
    } catch (IllegalAccessException ex) {
      ex.printStackTrace();
    }
    
    listValueGetter = listFieldHandle;

    craftItemStackGetter = craftItemStackFieldHandle;
    itemStackLoader = itemStackLoadHandle;
    
  }

  public static String[] getLookupNames() {
    return NbtConverter.lookupNames;
  }

  public static void setLookupNames(String[] aLookupNames) {
    lookupNames = aLookupNames;
  }
}
