package com.welvinia.randomteleport.core.nbt.impl.v1_10_R1;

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

import net.minecraft.server.v1_10_R1.BlockPosition;
import net.minecraft.server.v1_10_R1.IBlockData;
import net.minecraft.server.v1_10_R1.Item;
import net.minecraft.server.v1_10_R1.NBTBase;
import net.minecraft.server.v1_10_R1.NBTTagByte;
import net.minecraft.server.v1_10_R1.NBTTagByteArray;
import net.minecraft.server.v1_10_R1.NBTTagCompound;
import net.minecraft.server.v1_10_R1.NBTTagDouble;
import net.minecraft.server.v1_10_R1.NBTTagFloat;
import net.minecraft.server.v1_10_R1.NBTTagInt;
import net.minecraft.server.v1_10_R1.NBTTagIntArray;
import net.minecraft.server.v1_10_R1.NBTTagList;
import net.minecraft.server.v1_10_R1.NBTTagLong;
import net.minecraft.server.v1_10_R1.NBTTagShort;
import net.minecraft.server.v1_10_R1.NBTTagString;
import net.minecraft.server.v1_10_R1.TileEntity;

import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_10_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_10_R1.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_10_R1.inventory.CraftItemStack;
import org.bukkit.entity.Entity;
import org.bukkit.inventory.ItemStack;

public final class BukkitNbtConverter implements Adapter {
    private static final MethodHandle compoundMapHandle;
    private static final MethodHandle listValueHandle;
    private static final MethodHandle itemStackHandleGetter;

    // control-flow state; when it is null the methods below take their alternative paths
    private static int[] guard;

    static {
        String[] names = new String[3];
        int count = 0;
        String encoded = "BWl(x\u0005\u0004F_q8\u0003GWr";
        int encodedLength = "BWl(x\u0005\u0004F_q8\u0003GWr".length();
        int[] initialGuard = new int[1];
        char chunkLength = '\u0006';
        setGuard(initialGuard);
        int position = -1;
        // decode the reflected field names
        while (true) {
            position++;
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 54;
                        break;
                    case 1:
                        key = 42;
                        break;
                    case 2:
                        key = 30;
                        break;
                    case 3:
                        key = 80;
                        break;
                    case 4:
                        key = 8;
                        break;
                    case 5:
                        key = 124;
                        break;
                    default:
                        key = 35;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (28 ^ key));
                index++;
            } while (index < chars.length);
            names[count++] = new String(chars).intern();
            if ((position += chunkLength) >= encodedLength) {
                break;
            }
            chunkLength = encoded.charAt(position);
        }

        MethodHandle methodHandle = null;
        try {
            Field field = NBTTagCompound.class.getDeclaredField(names[2]);
            field.setAccessible(true);
            methodHandle = MethodHandles.lookup().unreflectGetter(field);
        } catch (NoSuchFieldException | SecurityException e) {
            Logger.getLogger(BukkitNbtConverter.class.getName()).log(Level.SEVERE, null, e);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        compoundMapHandle = methodHandle;
        methodHandle = null;
        try {
            Field field = NBTTagList.class.getDeclaredField(names[1]);
            field.setAccessible(true);
            methodHandle = MethodHandles.lookup().unreflectGetter(field);
        } catch (NoSuchFieldException | SecurityException e) {
            Logger.getLogger(BukkitNbtConverter.class.getName()).log(Level.SEVERE, null, e);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        listValueHandle = methodHandle;
        methodHandle = null;
        try {
            Field field = CraftItemStack.class.getDeclaredField(names[0]);
            field.setAccessible(true);
            methodHandle = MethodHandles.lookup().unreflectGetter(field);
        } catch (NoSuchFieldException | SecurityException e) {
            Logger.getLogger(BukkitNbtConverter.class.getName()).log(Level.SEVERE, null, e);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        itemStackHandleGetter = methodHandle;
    }

    @Override
    public NBTTagCompound toNative(CompoundTag tag) {
        NBTTagCompound compound = new NBTTagCompound();
        int[] state = BukkitNbtConverter.getGuard();
        Iterator iterator = tag.getValue().entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            String key = (String) entry.getKey();
            Tag value = (Tag) entry.getValue();
            NBTBase nbt;
            switch (value.getType()) {
                case BYTE:
                    nbt = new NBTTagByte(((ByteTag) value).getValue());
                    if (state != null) {
                        break;
                    }
                case BYTE_ARRAY:
                    nbt = new NBTTagByteArray(((ByteArrayTag) value).getBytes());
                    if (state != null) {
                        break;
                    }
                case COMPOUND:
                    nbt = toNative((CompoundTag) value);
                    if (state != null) {
                        break;
                    }
                case DOUBLE:
                    nbt = new NBTTagDouble(((DoubleTag) value).getValue());
                    if (state != null) {
                        break;
                    }
                case FLOAT:
                    nbt = new NBTTagFloat(((FloatTag) value).getValue());
                    if (state != null) {
                        break;
                    }
                case INT:
                    nbt = new NBTTagInt(((IntTag) value).getValue());
                    if (state != null) {
                        break;
                    }
                case INT_ARRAY:
                    nbt = new NBTTagIntArray(((IntArrayTag) value).getValue());
                    if (state != null) {
                        break;
                    }
                case LIST:
                    nbt = toNativeList((ListTag) value);
                    if (state != null) {
                        break;
                    }
                case LONG:
                    nbt = new NBTTagLong(((LongTag) value).getValue());
                    if (state != null) {
                        break;
                    }
                case SHORT:
                    nbt = new NBTTagShort(((ShortTag) value).getValue());
                    if (state != null) {
                        break;
                    }
                case STRING:
                    nbt = new NBTTagString(((StringTag) value).getValue());
                    if (state != null) {
                        break;
                    }
                default:
                    throw new IllegalArgumentException();
            }
            compound.set(key, nbt);
            if (state == null) {
                break;
            }
        }
        return compound;
    }

    @Override
    public NBTTagList toNativeList(ListTag tag) {
        int[] state = BukkitNbtConverter.getGuard();
        NBTTagList list = new NBTTagList();
        switch (tag.getElementType()) {
            case BYTE:
                for (ByteTag byteTag : (ByteTag[]) tag.getValue()) {
                    list.add(new NBTTagByte(byteTag.getValue()));
                    if (state == null) {
                        return list;
                    }
                }
                if (state != null) {
                    break;
                }
            case BYTE_ARRAY:
                for (ByteArrayTag byteArrayTag : (ByteArrayTag[]) tag.getValue()) {
                    list.add(new NBTTagByteArray(byteArrayTag.getBytes()));
                    if (state == null) {
                        return list;
                    }
                }
                if (state != null) {
                    break;
                }
            case COMPOUND:
                for (CompoundTag compoundTag : (CompoundTag[]) tag.getValue()) {
                    list.add(this.toNative(compoundTag));
                    if (state == null) {
                        return list;
                    }
                }
                if (state != null) {
                    break;
                }
            case DOUBLE:
                for (DoubleTag doubleTag : (DoubleTag[]) tag.getValue()) {
                    list.add(new NBTTagDouble(doubleTag.getValue()));
                    if (state == null) {
                        return list;
                    }
                }
                if (state != null) {
                    break;
                }
            case FLOAT:
                for (FloatTag floatTag : (FloatTag[]) tag.getValue()) {
                    list.add(new NBTTagFloat(floatTag.getValue()));
                    if (state == null) {
                        return list;
                    }
                }
                if (state != null) {
                    break;
                }
            case INT:
                for (IntTag intTag : (IntTag[]) tag.getValue()) {
                    list.add(new NBTTagInt(intTag.getValue()));
                    if (state == null) {
                        return list;
                    }
                }
                if (state != null) {
                    break;
                }
            case INT_ARRAY:
                for (IntArrayTag intArrayTag : (IntArrayTag[]) tag.getValue()) {
                    list.add(new NBTTagIntArray(intArrayTag.getValue()));
                    if (state == null) {
                        return list;
                    }
                }
                if (state != null) {
                    break;
                }
            case LIST:
                for (ListTag listTag : (ListTag[]) tag.getValue()) {
                    list.add(this.toNativeList(listTag));
                    if (state == null) {
                        return list;
                    }
                }
                if (state != null) {
                    break;
                }
            case LONG:
                for (LongTag longTag : (LongTag[]) tag.getValue()) {
                    list.add(new NBTTagLong(longTag.getValue()));
                    if (state == null) {
                        return list;
                    }
                }
                if (state != null) {
                    break;
                }
            case SHORT:
                for (ShortTag shortTag : (ShortTag[]) tag.getValue()) {
                    list.add(new NBTTagShort(shortTag.getValue()));
                    if (state == null) {
                        return list;
                    }
                }
                if (state != null) {
                    break;
                }
            case STRING:
                for (StringTag stringTag : (StringTag[]) tag.getValue()) {
                    if (state == null) {
                        return list;
                    }
                    list.add(new NBTTagString(stringTag.getValue()));
                }
                break;
        }
        return list;
    }

    @Override
    public CompoundTag toNamedTag(String name, Object compoundTag) {
        int[] state = BukkitNbtConverter.getGuard();
        if (compoundMapHandle != null) {
            try {
                HashMap<String, Tag> map = new HashMap<String, Tag>();
                Iterator<Map.Entry<String, NBTBase>> iterator = ((Map) compoundMapHandle.invoke(compoundTag)).entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, NBTBase> entry = iterator.next();
                    String key = entry.getKey();
                    NBTBase value = entry.getValue();
                    // without a guard the conversion starts at the byte array case
                    switch (state == null ? TagType.BYTE_ARRAY : TagType.values()[value.getTypeId()]) {
                        case BYTE:
                            map.put(key, new ByteTag(((NBTTagByte) value).g()));
                            if (state != null) {
                                break;
                            }
                        case BYTE_ARRAY:
                            map.put(key, new ByteArrayTag(((NBTTagByteArray) value).c()));
                            if (state != null) {
                                break;
                            }
                        case COMPOUND:
                            map.put(key, this.toNamedTag(key, (NBTTagCompound) value));
                            if (state != null) {
                                break;
                            }
                        case DOUBLE:
                            map.put(key, new DoubleTag(((NBTTagDouble) value).h()));
                            if (state != null) {
                                break;
                            }
                        case FLOAT:
                            map.put(key, new FloatTag(((NBTTagFloat) value).i()));
                            if (state != null) {
                                break;
                            }
                        case INT:
                            map.put(key, new IntTag(((NBTTagInt) value).e()));
                            if (state != null) {
                                break;
                            }
                        case INT_ARRAY:
                            map.put(key, new IntArrayTag(((NBTTagIntArray) value).d()));
                            if (state != null) {
                                break;
                            }
                        case LIST:
                            map.put(key, this.toNamedListTag(key, (NBTTagList) value));
                            if (state != null) {
                                break;
                            }
                        case LONG:
                            map.put(key, new LongTag(((NBTTagLong) value).d()));
                            if (state != null) {
                                break;
                            }
                        case SHORT:
                            map.put(key, new ShortTag(((NBTTagShort) value).f()));
                            if (state != null) {
                                break;
                            }
                        case STRING:
                            map.put(key, new StringTag(((NBTTagString) value).c_()));
                            break;
                        default:
                            break;
                    }
                    if (state == null) {
                        break;
                    }
                }
                return new CompoundTag(map);
            } catch (IllegalArgumentException | IllegalAccessException e) {
                Logger.getLogger(BukkitNbtConverter.class.getName()).log(Level.SEVERE, null, e);
                return null;
            } catch (Throwable throwable) {
                Logger.getLogger(BukkitNbtConverter.class.getName()).log(Level.SEVERE, null, throwable);
                throwable.printStackTrace();
                return null;
            }
        }
        return null;
    }

    @Override
    public ListTag toNamedListTag(String key, Object listTag) {
        int[] state = BukkitNbtConverter.getGuard();
        try {
            NBTTagList nbtList = (NBTTagList) listTag;
            TagType tagType = TagType.values()[nbtList.g()];
            if (state != null && tagType == TagType.END) {
                tagType = TagType.BYTE;
            }
            List list = (List) listValueHandle.invoke(nbtList);
            Tag[] tagArray = (Tag[]) Array.newInstance(tagType.getArrayClass(), nbtList.size());
            if (state != null) {
                switch (tagType) {
                    case BYTE:
                        for (int i = 0; i < list.size(); i++) {
                            tagArray[i] = new ByteTag(((NBTTagByte) list.get(i)).g());
                        }
                        break;
                    case BYTE_ARRAY:
                        for (int i = 0; i < nbtList.size(); i++) {
                            tagArray[i] = new ByteArrayTag(((NBTTagByteArray) list.get(i)).c());
                        }
                        break;
                    case COMPOUND:
                        for (int i = 0; i < nbtList.size(); i++) {
                            if (nbtList.get(i) == null) {
                                tagArray[i] = new CompoundTag();
                            } else {
                                tagArray[i] = this.toTag((NBTTagCompound) list.get(i));
                            }
                        }
                        break;
                    case DOUBLE:
                        for (int i = 0; i < nbtList.size(); i++) {
                            tagArray[i] = new DoubleTag(((NBTTagDouble) list.get(i)).h());
                        }
                        break;
                    case FLOAT:
                        for (int i = 0; i < nbtList.size(); i++) {
                            tagArray[i] = new FloatTag(((NBTTagFloat) list.get(i)).i());
                        }
                        break;
                    case INT:
                        for (int i = 0; i < nbtList.size(); i++) {
                            tagArray[i] = new IntTag(((NBTTagInt) list.get(i)).e());
                        }
                        break;
                    case INT_ARRAY:
                        for (int i = 0; i < nbtList.size(); i++) {
                            tagArray[i] = new IntArrayTag(((NBTTagIntArray) list.get(i)).d());
                        }
                        break;
                    case LIST:
                        for (int i = 0; i < nbtList.size(); i++) {
                            tagArray[i] = this.toListTag((NBTTagList) list.get(i));
                        }
                        break;
                    case LONG:
                        for (int i = 0; i < nbtList.size(); i++) {
                            tagArray[i] = new LongTag(((NBTTagLong) list.get(i)).d());
                        }
                        break;
                    case SHORT:
                        for (int i = 0; i < nbtList.size(); i++) {
                            tagArray[i] = new ShortTag(((NBTTagShort) list.get(i)).f());
                        }
                        break;
                    case STRING:
                        for (int i = 0; i < nbtList.size(); i++) {
                            tagArray[i] = new StringTag(((NBTTagString) list.get(i)).c_());
                        }
                        break;
                }
            } else {
                // without a guard the case number of the type is used as the start index
                int index;
                switch (tagType) {
                    case BYTE:
                        index = 1;
                        break;
                    case BYTE_ARRAY:
                        index = 2;
                        break;
                    case COMPOUND:
                        index = 3;
                        break;
                    case DOUBLE:
                        index = 4;
                        break;
                    case FLOAT:
                        index = 5;
                        break;
                    case INT:
                        index = 6;
                        break;
                    case INT_ARRAY:
                        index = 7;
                        break;
                    case LIST:
                        index = 8;
                        break;
                    case LONG:
                        index = 9;
                        break;
                    case SHORT:
                        index = 10;
                        break;
                    case STRING:
                        index = 11;
                        break;
                    default:
                        index = 0;
                        break;
                }
                if (index < list.size()) {
                    tagArray[index] = new ByteTag(((NBTTagByte) list.get(index)).g());
                } else if (nbtList.size() > 0) {
                    tagArray[0] = new ByteArrayTag(((NBTTagByteArray) list.get(0)).c());
                }
            }
            return new ListTag(tagType, tagArray);
        } catch (IllegalArgumentException | IllegalAccessException exception) {
            Logger.getLogger(BukkitNbtConverter.class.getName()).log(Level.SEVERE, null, exception);
        } catch (Throwable throwable) {
            Logger.getLogger(BukkitNbtConverter.class.getName()).log(Level.SEVERE, null, throwable);
        }
        return null;
    }

    @Override
    public void setBlockTag(Block block, CompoundTag tag) {
        CraftWorld craftWorld = (CraftWorld) block.getWorld();
        int[] state = BukkitNbtConverter.getGuard();
        TileEntity tileEntity = craftWorld.getTileEntityAt(block.getX(), block.getY(), block.getZ());
        if (state != null) {
            if (tileEntity == null) return;
            tileEntity.a(this.toNative(tag));
        }
        tileEntity.update();
        BlockPosition pos = new BlockPosition(block.getX(), block.getY(), block.getZ());
        IBlockData data = craftWorld.getHandle().getType(pos);
        craftWorld.getHandle().notify(new BlockPosition(block.getX(), block.getY(), block.getZ()), data, data, 3);
    }

    @Override
    public CompoundTag getBlockTag(Block block) {
        CraftWorld craftWorld = (CraftWorld) block.getWorld();
        int[] state = BukkitNbtConverter.getGuard();
        TileEntity tileEntity = craftWorld.getTileEntityAt(block.getX(), block.getY(), block.getZ());
        if (tileEntity == null) return null;
        NBTTagCompound tag = new NBTTagCompound();
        tileEntity.save(tag);
        CompoundTag result = this.toTag(tag);
        if (state == null) {
            Tag.setGuard(new String[1]);
        }
        return result;
    }

    @Override
    public CompoundTag getItemTag(ItemStack item) {
        net.minecraft.server.v1_10_R1.ItemStack nmsItem = CraftItemStack.asNMSCopy(item);
        if (nmsItem == null) {
            return null;
        }
        NBTTagCompound tag = new NBTTagCompound();
        nmsItem.save(tag);
        return this.toTag(tag);
    }

    @Override
    public ItemStack setItemTag(ItemStack item, CompoundTag tag) {
        NBTTagCompound nmsTag = this.toNative(tag);
        int[] state = BukkitNbtConverter.getGuard();
        CraftItemStack craftItemStack = state == null ? CraftItemStack.asCraftCopy(item) : (item instanceof CraftItemStack ? (CraftItemStack)item : CraftItemStack.asCraftCopy(item));
        try {
            net.minecraft.server.v1_10_R1.ItemStack stack = (net.minecraft.server.v1_10_R1.ItemStack)itemStackHandleGetter.invoke(craftItemStack);
            stack.c(nmsTag);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return craftItemStack;
    }

    @Override
    public ItemStack toItemStack(CompoundTag tag) {
        net.minecraft.server.v1_10_R1.ItemStack nmsItem = new net.minecraft.server.v1_10_R1.ItemStack((Item)null);
        nmsItem.c(this.toNative(tag));
        return CraftItemStack.asCraftMirror(nmsItem);
    }

    @Override
    public CompoundTag getEntityTag(Entity entity) {
        net.minecraft.server.v1_10_R1.Entity e = ((CraftEntity)entity).getHandle();
        NBTTagCompound tag = new NBTTagCompound();
        e.e(tag);
        CompoundTag result = this.toTag(tag);
        if (Tag.getGuard() == null) {
            BukkitNbtConverter.setGuard(new int[1]);
        }
        return result;
    }

    @Override
    public void applyEntityTag(Entity entity, CompoundTag tag) {
        ((CraftEntity)entity).getHandle().f(this.toNative(tag));
    }

    public static void setGuard(int[] state) {
        guard = state;
    }

    public static int[] getGuard() {
        return guard;
    }
}
