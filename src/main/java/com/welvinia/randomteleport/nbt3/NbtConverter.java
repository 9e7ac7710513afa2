package com.welvinia.randomteleport.nbt3;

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
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.minecraft.server.v1_9_R2.BlockPosition;
import net.minecraft.server.v1_9_R2.IBlockData;
import net.minecraft.server.v1_9_R2.Item;
import net.minecraft.server.v1_9_R2.NBTBase;
import net.minecraft.server.v1_9_R2.NBTTagByte;
import net.minecraft.server.v1_9_R2.NBTTagByteArray;
import net.minecraft.server.v1_9_R2.NBTTagCompound;
import net.minecraft.server.v1_9_R2.NBTTagDouble;
import net.minecraft.server.v1_9_R2.NBTTagFloat;
import net.minecraft.server.v1_9_R2.NBTTagInt;
import net.minecraft.server.v1_9_R2.NBTTagIntArray;
import net.minecraft.server.v1_9_R2.NBTTagList;
import net.minecraft.server.v1_9_R2.NBTTagLong;
import net.minecraft.server.v1_9_R2.NBTTagShort;
import net.minecraft.server.v1_9_R2.NBTTagString;
import net.minecraft.server.v1_9_R2.TileEntity;

import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_9_R2.CraftWorld;
import org.bukkit.craftbukkit.v1_9_R2.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_9_R2.inventory.CraftItemStack;
import org.bukkit.entity.Entity;
import org.bukkit.inventory.ItemStack;

public final class NbtConverter implements Adapter {

    private static final MethodHandle compoundMapGetter;
    private static final MethodHandle listHandleGetter;
    private static final MethodHandle itemStackHandleGetter;
    private static boolean enabled;

    static {
        String[] names = new String[3];
        int count = 0;
        NbtConverter.setEnabled(true);

        // decode the names of the reflected fields
        String s = "`\\\u00163\u0003aT\u0015\u0006dT\u000b#3t";
        int length = s.length();
        char chunkLength = 4;
        int index = -1;
        while (true) {
            index++;
            char[] chars = s.substring(index, index + chunkLength).toCharArray();
            int j = 0;
            do {
                int toXor;
                switch (j % 7) {
                    case 0:
                        toXor = 14;
                        break;
                    case 1:
                        toXor = 55;
                        break;
                    case 2:
                        toXor = 103;
                        break;
                    case 3:
                        toXor = 69;
                        break;
                    case 4:
                        toXor = 93;
                        break;
                    case 5:
                        toXor = 19;
                        break;
                    default:
                        toXor = 8;
                        break;
                }
                chars[j] = (char) (chars[j] ^ 2 ^ toXor);
                j++;
            } while (j < chars.length);
            names[count++] = new String(chars).intern();
            if ((index += chunkLength) < length) {
                chunkLength = s.charAt(index);
                continue;
            }
            break;
        }

        MethodHandle compoundHandle = null;
        try {
            Field field = NBTTagCompound.class.getDeclaredField(names[1]);
            field.setAccessible(true);
            compoundHandle = MethodHandles.lookup().unreflectGetter(field);
        } catch (NoSuchFieldException | SecurityException ex) {
            Logger.getLogger(NbtConverter.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            ex.printStackTrace();
        }
        compoundMapGetter = compoundHandle;

        MethodHandle listHandle = null;
        try {
            Field field = NBTTagList.class.getDeclaredField(names[0]);
            field.setAccessible(true);
            listHandle = MethodHandles.lookup().unreflectGetter(field);
        } catch (NoSuchFieldException | SecurityException ex) {
            Logger.getLogger(NbtConverter.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            ex.printStackTrace();
        }
        listHandleGetter = listHandle;

        MethodHandle itemStackHandle = null;
        try {
            Field field = CraftItemStack.class.getDeclaredField(names[2]);
            field.setAccessible(true);
            itemStackHandle = MethodHandles.lookup().unreflectGetter(field);
        } catch (NoSuchFieldException | SecurityException ex) {
            Logger.getLogger(NbtConverter.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            ex.printStackTrace();
        }
        itemStackHandleGetter = itemStackHandle;
    }

    @Override
    public NBTTagCompound toNative(CompoundTag tag) {
        NBTTagCompound compound = new NBTTagCompound();
        boolean disabled = isDisabled();
        Iterator iterator = tag.getValue().entrySet().iterator();
        NBTBase nbt;
        while (iterator.hasNext()) {
            Map.Entry<String, Tag> entry = (Map.Entry) iterator.next();
            String key = entry.getKey();
            Tag value = entry.getValue();
            switch (value.getType()) {
                case BYTE:
                    nbt = new NBTTagByte(((ByteTag) value).asByte());
                    if (!disabled) {
                        break;
                    }
                case BYTE_ARRAY:
                    nbt = new NBTTagByteArray(((ByteArrayTag) value).getValue());
                    if (!disabled) {
                        break;
                    }
                case COMPOUND:
                    nbt = toNative((CompoundTag) value);
                    if (!disabled) {
                        break;
                    }
                case DOUBLE:
                    nbt = new NBTTagDouble(((DoubleTag) value).asDouble());
                    if (!disabled) {
                        break;
                    }
                case FLOAT:
                    nbt = new NBTTagFloat(((FloatTag) value).asFloat());
                    if (!disabled) {
                        break;
                    }
                case INT:
                    nbt = new NBTTagInt(((IntTag) value).asInt());
                    if (!disabled) {
                        break;
                    }
                case INT_ARRAY:
                    nbt = new NBTTagIntArray(((IntArrayTag) value).getValue());
                    if (!disabled) {
                        break;
                    }
                case LIST:
                    nbt = toNativeList((ListTag) value);
                    if (!disabled) {
                        break;
                    }
                case LONG:
                    nbt = new NBTTagLong(((LongTag) value).asLong());
                    if (!disabled) {
                        break;
                    }
                case SHORT:
                    nbt = new NBTTagShort(((ShortTag) value).asShort());
                    if (!disabled) {
                        break;
                    }
                case STRING:
                    nbt = new NBTTagString(((StringTag) value).getValue());
                    if (!disabled) {
                        break;
                    }
                default:
                    throw new IllegalArgumentException();
            }
            compound.set(key, nbt);
            if (!disabled) {
                continue;
            }
            break;
        }
        return compound;
    }

    @Override
    public NBTTagList toNativeList(ListTag tag) {
        boolean disabled = isDisabled();
        NBTTagList list = new NBTTagList();
        switch (tag.getElementType()) {
            case BYTE:
                for (ByteTag bt : (ByteTag[]) tag.getValue()) {
                    list.add(new NBTTagByte(bt.asByte()));
                    if (disabled) {
                        return list;
                    }
                }
                if (!disabled) {
                    break;
                }
            case BYTE_ARRAY:
                for (ByteArrayTag bat : (ByteArrayTag[]) tag.getValue()) {
                    list.add(new NBTTagByteArray(bat.getValue()));
                    if (disabled) {
                        return list;
                    }
                }
                if (!disabled) {
                    break;
                }
            case COMPOUND:
                for (CompoundTag ct : (CompoundTag[]) tag.getValue()) {
                    list.add(toNative(ct));
                    if (disabled) {
                        return list;
                    }
                }
                if (!disabled) {
                    break;
                }
            case DOUBLE:
                for (DoubleTag dt : (DoubleTag[]) tag.getValue()) {
                    list.add(new NBTTagDouble(dt.asDouble()));
                    if (disabled) {
                        return list;
                    }
                }
                if (!disabled) {
                    break;
                }
            case FLOAT:
                for (FloatTag ft : (FloatTag[]) tag.getValue()) {
                    list.add(new NBTTagFloat(ft.asFloat()));
                    if (disabled) {
                        return list;
                    }
                }
                if (!disabled) {
                    break;
                }
            case INT:
                for (IntTag it : (IntTag[]) tag.getValue()) {
                    list.add(new NBTTagInt(it.asInt()));
                    if (disabled) {
                        return list;
                    }
                }
                if (!disabled) {
                    break;
                }
            case INT_ARRAY:
                for (IntArrayTag iat : (IntArrayTag[]) tag.getValue()) {
                    list.add(new NBTTagIntArray(iat.getValue()));
                    if (disabled) {
                        return list;
                    }
                }
                if (!disabled) {
                    break;
                }
            case LIST:
                for (ListTag lt : (ListTag[]) tag.getValue()) {
                    list.add(toNativeList(lt));
                    if (disabled) {
                        return list;
                    }
                }
                if (!disabled) {
                    break;
                }
            case LONG:
                for (LongTag lotag : (LongTag[]) tag.getValue()) {
                    list.add(new NBTTagLong(lotag.asLong()));
                    if (disabled) {
                        return list;
                    }
                }
                if (!disabled) {
                    break;
                }
            case SHORT:
                for (ShortTag shortTag : (ShortTag[]) tag.getValue()) {
                    list.add(new NBTTagShort(shortTag.asShort()));
                    if (disabled) {
                        return list;
                    }
                }
                if (!disabled) {
                    break;
                }
            case STRING:
                for (StringTag st : (StringTag[]) tag.getValue()) {
                    if (disabled) {
                        return list;
                    }
                    list.add(new NBTTagString(st.getValue()));
                }
                break;
            default:
                break;
        }
        return list;
    }

    @Override
    public CompoundTag toNamedTag(String name, Object nbtCompound) {
        boolean enabled = isEnabled();
        try {
            if (compoundMapGetter != null) {
                Map map = (Map) compoundMapGetter.invoke(nbtCompound);
                Map mapCopy = new HashMap();
                Iterator iterator = map.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, NBTBase> entry = (Map.Entry) iterator.next();
                    String key = entry.getKey();
                    NBTBase base = entry.getValue();
                    // when disabled the type is not looked up and conversion starts at the byte array case
                    switch (enabled ? TagType.values()[base.getTypeId()] : TagType.BYTE_ARRAY) {
                        case BYTE:
                            mapCopy.put(key, new ByteTag(((NBTTagByte) base).f()));
                            if (enabled) {
                                break;
                            }
                        case BYTE_ARRAY:
                            mapCopy.put(key, new ByteArrayTag(((NBTTagByteArray) base).c()));
                            if (enabled) {
                                break;
                            }
                        case COMPOUND:
                            mapCopy.put(key, toNamedTag(key, (NBTTagCompound) base));
                            if (enabled) {
                                break;
                            }
                        case DOUBLE:
                            mapCopy.put(key, new DoubleTag(((NBTTagDouble) base).g()));
                            if (enabled) {
                                break;
                            }
                        case FLOAT:
                            mapCopy.put(key, new FloatTag(((NBTTagFloat) base).h()));
                            if (enabled) {
                                break;
                            }
                        case INT:
                            mapCopy.put(key, new IntTag(((NBTTagInt) base).d()));
                            if (enabled) {
                                break;
                            }
                        case INT_ARRAY:
                            mapCopy.put(key, new IntArrayTag(((NBTTagIntArray) base).c()));
                            if (enabled) {
                                break;
                            }
                        case LIST:
                            mapCopy.put(key, toNamedListTag(key, (NBTTagList) base));
                            if (enabled) {
                                break;
                            }
                        case LONG:
                            mapCopy.put(key, new LongTag(((NBTTagLong) base).c()));
                            if (enabled) {
                                break;
                            }
                        case SHORT:
                            mapCopy.put(key, new ShortTag(((NBTTagShort) base).e()));
                            if (enabled) {
                                break;
                            }
                        case STRING:
                            mapCopy.put(key, new StringTag(((NBTTagString) base).a_()));
                            break;
                        default:
                            break;
                    }
                    if (!enabled) {
                        break;
                    }
                }
                return new CompoundTag(mapCopy);
            }
        } catch (IllegalArgumentException | IllegalAccessException ex) {
            Logger.getLogger(NbtConverter.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        } catch (Throwable ex) {
            Logger.getLogger(NbtConverter.class.getName()).log(Level.SEVERE, null, ex);
            ex.printStackTrace();
            return null;
        }
        return null;
    }

    @Override
    public ListTag toNamedListTag(String name, Object nbtList) {
        boolean disabled = isDisabled();
        try {
            NBTTagList list = (NBTTagList) nbtList;
            TagType tagType = TagType.values()[list.d()];
            if (!disabled) {
                if (tagType == TagType.END) {
                    tagType = TagType.BYTE;
                }
            }
            List nativeList = (List) listHandleGetter.invoke(list);
            Tag[] value = (Tag[]) Array.newInstance(tagType.getTagClass(), list.size());
            // when disabled the byte loop is entered at the type's position in the case order below
            int start = disabled
                    ? Arrays.asList(TagType.BYTE, TagType.BYTE_ARRAY, TagType.COMPOUND, TagType.DOUBLE,
                            TagType.FLOAT, TagType.INT, TagType.INT_ARRAY, TagType.LIST, TagType.LONG,
                            TagType.SHORT, TagType.STRING).indexOf(tagType) + 1
                    : 0;
            convert:
            switch (disabled ? TagType.BYTE : tagType) {
                case BYTE:
                    for (int i = start; i < nativeList.size(); i++) {
                        value[i] = new ByteTag(((NBTTagByte) nativeList.get(i)).f());
                        if (disabled) {
                            break convert;
                        }
                    }
                    if (!disabled) {
                        break;
                    }
                case BYTE_ARRAY:
                    for (int i = 0; i < list.size(); i++) {
                        value[i] = new ByteArrayTag(((NBTTagByteArray) nativeList.get(i)).c());
                        if (disabled) {
                            break convert;
                        }
                    }
                    if (!disabled) {
                        break;
                    }
                case COMPOUND:
                    for (int i = 0; i < list.size(); i++) {
                        if (disabled) {
                            break convert;
                        }
                        if (list.get(i) == null) {
                            value[i] = new CompoundTag();
                        } else {
                            value[i] = toTag((NBTTagCompound) nativeList.get(i));
                        }
                    }
                    if (!disabled) {
                        break;
                    }
                case DOUBLE:
                    for (int i = 0; i < list.size(); i++) {
                        value[i] = new DoubleTag(((NBTTagDouble) nativeList.get(i)).g());
                        if (disabled) {
                            break convert;
                        }
                    }
                    if (!disabled) {
                        break;
                    }
                case FLOAT:
                    for (int i = 0; i < list.size(); i++) {
                        value[i] = new FloatTag(((NBTTagFloat) nativeList.get(i)).h());
                        if (disabled) {
                            break convert;
                        }
                    }
                    if (!disabled) {
                        break;
                    }
                case INT:
                    for (int i = 0; i < list.size(); i++) {
                        value[i] = new IntTag(((NBTTagInt) nativeList.get(i)).d());
                        if (disabled) {
                            break convert;
                        }
                    }
                    if (!disabled) {
                        break;
                    }
                case INT_ARRAY:
                    for (int i = 0; i < list.size(); i++) {
                        value[i] = new IntArrayTag(((NBTTagIntArray) nativeList.get(i)).c());
                        if (disabled) {
                            break convert;
                        }
                    }
                    if (!disabled) {
                        break;
                    }
                case LIST:
                    for (int i = 0; i < list.size(); i++) {
                        value[i] = toListTag((NBTTagList) nativeList.get(i));
                        if (disabled) {
                            break convert;
                        }
                    }
                    if (!disabled) {
                        break;
                    }
                case LONG:
                    for (int i = 0; i < list.size(); i++) {
                        value[i] = new LongTag(((NBTTagLong) nativeList.get(i)).c());
                        if (disabled) {
                            break convert;
                        }
                    }
                    if (!disabled) {
                        break;
                    }
                case SHORT:
                    for (int i = 0; i < list.size(); i++) {
                        value[i] = new ShortTag(((NBTTagShort) nativeList.get(i)).e());
                        if (disabled) {
                            break convert;
                        }
                    }
                    if (!disabled) {
                        break;
                    }
                case STRING:
                    for (int i = 0; i < list.size(); i++) {
                        value[i] = new StringTag(((NBTTagString) nativeList.get(i)).a_());
                        if (disabled) {
                            break convert;
                        }
                    }
                    break;
                default:
                    break;
            }
            return new ListTag(tagType, value);
        } catch (IllegalArgumentException | IllegalAccessException ex) {
            Logger.getLogger(NbtConverter.class.getName()).log(Level.SEVERE, null, ex);
        } catch (Throwable ex) {
            Logger.getLogger(NbtConverter.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    @Override
    public void setBlockTag(Block block, CompoundTag tag) {
        CraftWorld craftWorld = (CraftWorld) block.getWorld();
        boolean disabled = isDisabled();
        TileEntity tileEntity = craftWorld.getTileEntityAt(block.getX(), block.getY(), block.getZ());
        if (!disabled) {
            if (tileEntity == null) {
                return;
            }
            tileEntity.a(toNative(tag));
        }
        tileEntity.update();

        BlockPosition bp = new BlockPosition(block.getX(), block.getY(), block.getZ());
        IBlockData ibd = craftWorld.getHandle().getType(bp);
        BlockPosition pos = new BlockPosition(block.getX(), block.getY(), block.getZ());
        craftWorld.getHandle().notify(pos, ibd, ibd, 3);
    }

    @Override
    public CompoundTag getBlockTag(Block block) {
        boolean enabled = isEnabled();
        CraftWorld craftWorld = (CraftWorld) block.getWorld();
        TileEntity tileEntity = craftWorld.getTileEntityAt(block.getX(), block.getY(), block.getZ());
        if (tileEntity == null) {
            return null;
        }

        NBTTagCompound compound = new NBTTagCompound();
        tileEntity.save(compound);
        CompoundTag tag = toTag(compound);
        if (!enabled) {
            Tag.setNames(new String[1]);
        }
        return tag;
    }

    @Override
    public CompoundTag getItemTag(ItemStack itemStack) {
        net.minecraft.server.v1_9_R2.ItemStack stack = CraftItemStack.asNMSCopy(itemStack);
        if (stack == null) {
            return null;
        }

        NBTTagCompound compound = new NBTTagCompound();
        stack.save(compound);
        return toTag(compound);
    }

    @Override
    public ItemStack setItemTag(ItemStack itemStack, CompoundTag tag) {
        boolean enabled = isEnabled();
        net.minecraft.server.v1_9_R2.ItemStack stack;
        NBTTagCompound nbtCompound = toNative(tag);
        CraftItemStack craftStack;
        if (enabled) {
            if (itemStack instanceof CraftItemStack) {
                craftStack = (CraftItemStack) itemStack;
            } else {
                craftStack = CraftItemStack.asCraftCopy(itemStack);
            }
        } else {
            craftStack = CraftItemStack.asCraftCopy(itemStack);
        }

        try {
            stack = (net.minecraft.server.v1_9_R2.ItemStack) itemStackHandleGetter.invoke(craftStack);
            stack.c(nbtCompound);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        return craftStack;
    }

    @Override
    public ItemStack toItemStack(CompoundTag tag) {
        net.minecraft.server.v1_9_R2.ItemStack stack = new net.minecraft.server.v1_9_R2.ItemStack((Item) null);
        stack.c(toNative(tag));
        return CraftItemStack.asCraftMirror(stack);
    }

    @Override
    public CompoundTag getEntityTag(Entity entity) {
        boolean enabled = isEnabled();
        net.minecraft.server.v1_9_R2.Entity e = ((CraftEntity) entity).getHandle();
        NBTTagCompound nbt = new NBTTagCompound();
        e.e(nbt);
        CompoundTag tag = toTag(nbt);
        if (Tag.getNames() != null) {
            return tag;
        }
        setEnabled(!enabled);
        return tag;
    }

    @Override
    public void applyEntityTag(Entity entity, CompoundTag tag) {
        ((CraftEntity) entity).getHandle().f(toNative(tag));
    }

    public static void setEnabled(boolean b) {
        enabled = b;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isDisabled() {
        return !isEnabled();
    }
}
