package com.welvinia.randomteleport.nbt.convert2;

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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.minecraft.server.v1_14_R1.BlockPosition;
import net.minecraft.server.v1_14_R1.IBlockData;
import net.minecraft.server.v1_14_R1.Item;
import net.minecraft.server.v1_14_R1.ItemStack;
import net.minecraft.server.v1_14_R1.NBTBase;
import net.minecraft.server.v1_14_R1.NBTTagByte;
import net.minecraft.server.v1_14_R1.NBTTagByteArray;
import net.minecraft.server.v1_14_R1.NBTTagCompound;
import net.minecraft.server.v1_14_R1.NBTTagDouble;
import net.minecraft.server.v1_14_R1.NBTTagFloat;
import net.minecraft.server.v1_14_R1.NBTTagInt;
import net.minecraft.server.v1_14_R1.NBTTagIntArray;
import net.minecraft.server.v1_14_R1.NBTTagList;
import net.minecraft.server.v1_14_R1.NBTTagLong;
import net.minecraft.server.v1_14_R1.NBTTagShort;
import net.minecraft.server.v1_14_R1.NBTTagString;
import net.minecraft.server.v1_14_R1.TileEntity;

import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_14_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_14_R1.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_14_R1.inventory.CraftItemStack;
import org.bukkit.entity.Entity;

public final class NbtConverterImpl implements Adapter {

    private static final MethodHandle compoundFieldGetter;
    private static final MethodHandle listFieldGetter;

    private static final MethodHandle craftStackFieldGetter;
    private static final MethodHandle itemStackLoader;

    private static int state;

    static {

        String[] strings = new String[4];
        int count = 0;
        String data = "1h\u0002~\u000c[\u00045f\r~";
        int dataLength = "1h\u0002~\u000c[\u00045f\r~".length();
        int segmentLength = 6;
        setState(40);
        int position = -1;
        int key = 45;
        boolean lastChunk = false;
        // Decodes the reflected member names, chunk by chunk
        while (true) {
            position++;
            char[] chars = data.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 116;
                        break;
                    case 1:
                        mask = 36;
                        break;
                    case 2:
                        mask = 65;
                        break;
                    case 3:
                        mask = 55;
                        break;
                    case 4:
                        mask = 77;
                        break;
                    case 5:
                        mask = 19;
                        break;
                    default:
                        mask = 67;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            position += segmentLength;
            if (position < dataLength) {
                segmentLength = data.charAt(position);
                continue;
            }
            if (lastChunk) {
                break;
            }
            data = "f3L=\u0003g;O";
            dataLength = "f3L=\u0003g;O".length();
            segmentLength = 4;
            position = -1;
            key = 126;
            lastChunk = true;
        }

        MethodHandle methodHandle = null;
        try {
            Field field = NBTTagCompound.class.getDeclaredField(strings[3]);
            field.setAccessible(true);
            methodHandle = MethodHandles.lookup().unreflectGetter(field);
        } catch (NoSuchFieldException | SecurityException e) {
            Logger.getLogger(NbtConverterImpl.class.getName()).log(Level.SEVERE, null, e);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        compoundFieldGetter = methodHandle;
        methodHandle = null;

        try {
            Field field = NBTTagList.class.getDeclaredField(strings[2]);
            field.setAccessible(true);
            methodHandle = MethodHandles.lookup().unreflectGetter(field);
        } catch (NoSuchFieldException | SecurityException e) {
            Logger.getLogger(NbtConverterImpl.class.getName()).log(Level.SEVERE, null, e);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        listFieldGetter = methodHandle;
        methodHandle = null;
        MethodHandle loaderHandle = null;

        try {
            Field field = CraftItemStack.class.getDeclaredField(strings[0]);
            field.setAccessible(true);
            methodHandle = MethodHandles.lookup().unreflectGetter(field);
            Method method = ItemStack.class.getDeclaredMethod(strings[1], NBTTagCompound.class);
            method.setAccessible(true);
            loaderHandle = MethodHandles.lookup().unreflect(method);
        } catch (NoSuchFieldException | SecurityException | NoSuchMethodException e) {
            Logger.getLogger(NbtConverterImpl.class.getName()).log(Level.SEVERE, null, e);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        craftStackFieldGetter = methodHandle;
        itemStackLoader = loaderHandle;
    }

    @Override
    public NBTTagCompound toNative(CompoundTag compoundTag) {
        NBTTagCompound nbtTagCompound = new NBTTagCompound();
        Iterator<Entry<String, Tag>> iterator = compoundTag.getValue().entrySet().iterator();
        int n = getOffset();
        while (iterator.hasNext()) {
            Entry<String, Tag> entry = iterator.next();
            String key = entry.getKey();
            Tag tag = entry.getValue();
            switch (tag.getType()) {
                case BYTE: {
                    nbtTagCompound.set(key, new NBTTagByte(((ByteTag)tag).getByte()));
                    if (n == 0) break;
                }
                case BYTE_ARRAY: {
                    nbtTagCompound.set(key, new NBTTagByteArray(((ByteArrayTag)tag).getValue()));
                    if (n == 0) break;
                }
                case DOUBLE: {
                    nbtTagCompound.set(key, new NBTTagDouble(((DoubleTag)tag).getDouble()));
                    if (n == 0) break;
                }
                case FLOAT: {
                    nbtTagCompound.set(key, new NBTTagFloat(((FloatTag)tag).getFloat()));
                    if (n == 0) break;
                }
                case INT_ARRAY: {
                    nbtTagCompound.set(key, new NBTTagIntArray(((IntArrayTag)tag).getValue()));
                    if (n == 0) break;
                }
                case INT: {
                    nbtTagCompound.set(key, new NBTTagInt(((IntTag)tag).getInt()));
                    if (n == 0) break;
                }
                case LIST: {
                    nbtTagCompound.set(key, toNativeList((ListTag) tag));
                    if (n == 0) break;
                }
                case COMPOUND: {
                    nbtTagCompound.set(key, toNative((CompoundTag) tag));
                    if (n == 0) break;
                }
                case LONG: {
                    nbtTagCompound.set(key, new NBTTagLong(((LongTag)tag).getLong()));
                    if (n == 0) break;
                }
                case SHORT: {
                    nbtTagCompound.set(key, new NBTTagShort(((ShortTag) tag).getShort()));
                    if (n == 0) break;
                }
                case STRING: {
                    nbtTagCompound.set(key, new NBTTagString(((StringTag)tag).getValue()));
                    if (n == 0) break;
                }
                default: {
                    throw new IllegalArgumentException();
                }
            }
            if (n != 0) {
                break;
            }
        }
        return nbtTagCompound;
    }

    @Override
    public NBTTagList toNativeList(ListTag listTag) {
        NBTTagList nbtTagList = new NBTTagList();
        int n = getOffset();
        switch (listTag.getElementType()) {
            case BYTE: {
                ByteTag[] tags = (ByteTag[]) listTag.getValue();
                for (int index = 0; index < tags.length; ++index) {
                    ByteTag tag = tags[index];
                    nbtTagList.add(new NBTTagByte(tag.getByte()));
                    if (n != 0) {
                        break;
                    }
                }
                break;
            }
            case BYTE_ARRAY: {
                ByteArrayTag[] tags = (ByteArrayTag[]) listTag.getValue();
                for (int index = 0; index < tags.length; ++index) {
                    ByteArrayTag tag = tags[index];
                    nbtTagList.add(new NBTTagByteArray(tag.getValue()));
                    if (n != 0) {
                        break;
                    }
                }
                break;
            }
            case DOUBLE: {
                DoubleTag[] tags = (DoubleTag[]) listTag.getValue();
                for (int index = 0; index < tags.length; ++index) {
                    DoubleTag tag = tags[index];
                    nbtTagList.add(new NBTTagDouble(tag.getDouble()));
                    if (n != 0) {
                        break;
                    }
                }
                break;
            }
            case FLOAT: {
                FloatTag[] tags = (FloatTag[]) listTag.getValue();
                for (int index = 0; index < tags.length; ++index) {
                    FloatTag tag = tags[index];
                    nbtTagList.add(new NBTTagFloat(tag.getFloat()));
                    if (n != 0) {
                        break;
                    }
                }
                break;
            }
            case INT_ARRAY: {
                IntArrayTag[] tags = (IntArrayTag[]) listTag.getValue();
                for (int index = 0; index < tags.length; ++index) {
                    IntArrayTag tag = tags[index];
                    nbtTagList.add(new NBTTagIntArray(tag.getValue()));
                    if (n != 0) {
                        break;
                    }
                }
                break;
            }
            case INT: {
                IntTag[] tags = (IntTag[]) listTag.getValue();
                for (int index = 0; index < tags.length; ++index) {
                    IntTag tag = tags[index];
                    nbtTagList.add(new NBTTagInt(tag.getInt()));
                    if (n != 0) {
                        break;
                    }
                }
                break;
            }
            case LIST: {
                ListTag[] tags = (ListTag[]) listTag.getValue();
                for (int index = 0; index < tags.length; ++index) {
                    ListTag tag = tags[index];
                    nbtTagList.add(toNativeList(tag));
                    if (n != 0) {
                        break;
                    }
                }
                break;
            }
            case COMPOUND: {
                CompoundTag[] tags = (CompoundTag[]) listTag.getValue();
                for (int index = 0; index < tags.length; ++index) {
                    CompoundTag tag = tags[index];
                    nbtTagList.add(toNative(tag));
                    if (n != 0) {
                        break;
                    }
                }
                break;
            }
            case LONG: {
                LongTag[] tags = (LongTag[]) listTag.getValue();
                for (int index = 0; index < tags.length; ++index) {
                    LongTag tag = tags[index];
                    nbtTagList.add(new NBTTagLong(tag.getLong()));
                    if (n != 0) {
                        break;
                    }
                }
                break;
            }
            case SHORT: {
                ShortTag[] tags = (ShortTag[]) listTag.getValue();
                for (int index = 0; index < tags.length; ++index) {
                    ShortTag tag = tags[index];
                    nbtTagList.add(new NBTTagShort(tag.getShort()));
                    if (n != 0) {
                        break;
                    }
                }
                break;
            }
            case STRING: {
                StringTag[] tags = (StringTag[]) listTag.getValue();
                for (int index = 0; index < tags.length; ++index) {
                    StringTag tag = tags[index];
                    nbtTagList.add(new NBTTagString(tag.getValue()));
                    if (n != 0) {
                        break;
                    }
                }
            }
        }
        return nbtTagList;
    }

    @Override
    public CompoundTag toNamedTag(String name, Object object) {
        int n = getState();
        if (compoundFieldGetter != null) {
            try {
                HashMap<String, Tag> hashMap = new HashMap();
                Iterator<Entry<String, NBTBase>> iterator = ((Map)compoundFieldGetter.invoke(object)).entrySet().iterator();
                int n2 = getOffset();
                while (iterator.hasNext()) {
                    Entry<String, NBTBase> entry = iterator.next();
                    String key = entry.getKey();
                    NBTBase base = entry.getValue();
                    // a zero state skips the type lookup and starts at the byte array conversion
                    TagType tagType = n2 == 0 ? TagType.values()[base.getTypeId()] : TagType.BYTE_ARRAY;
                    switch (tagType) {
                        case BYTE: {
                            hashMap.put(key, new ByteTag(((NBTTagByte)base).asByte()));
                            if (n2 == 0) break;
                        }
                        case BYTE_ARRAY: {
                            hashMap.put(key, new ByteArrayTag(((NBTTagByteArray)base).getBytes()));
                            if (n2 == 0) break;
                        }
                        case DOUBLE: {
                            hashMap.put(key, new DoubleTag(((NBTTagDouble)base).asDouble()));
                            if (n2 == 0) break;
                        }
                        case FLOAT: {
                            hashMap.put(key, new FloatTag(((NBTTagFloat)base).asFloat()));
                            if (n2 == 0) break;
                        }
                        case INT_ARRAY: {
                            hashMap.put(key, new IntArrayTag(((NBTTagIntArray)base).getInts()));
                            if (n2 == 0) break;
                        }
                        case INT: {
                            hashMap.put(key, new IntTag(((NBTTagInt)base).asInt()));
                            if (n2 == 0) break;
                        }
                        case LIST: {
                            hashMap.put(key, toNamedListTag(key, (NBTTagList)base));
                            if (n2 == 0) break;
                        }
                        case COMPOUND: {
                            hashMap.put(key, toNamedTag(key, (NBTTagCompound)base));
                            if (n2 == 0) break;
                        }
                        case LONG: {
                            hashMap.put(key, new LongTag(((NBTTagLong)base).asLong()));
                            if (n2 == 0) break;
                        }
                        case SHORT: {
                            hashMap.put(key, new ShortTag(((NBTTagShort)base).asShort()));
                            if (n2 == 0) break;
                        }
                        case STRING: {
                            hashMap.put(key, new StringTag(((NBTTagString)base).asString()));
                            if (n2 == 0) break;
                        }
                        default: {
                            break;
                        }
                    }
                    if (n == 0) {
                        break;
                    }
                }
                return new CompoundTag(hashMap);
            } catch (IllegalArgumentException | IllegalAccessException e) {
                Logger.getLogger(NbtConverterImpl.class.getName()).log(Level.SEVERE, null, e);
            } catch (Throwable e) {
                Logger.getLogger(NbtConverterImpl.class.getName()).log(Level.SEVERE, null, e);
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public ListTag toNamedListTag(String name, Object object) {
        int n = getOffset();
        try {
            Tag[] tagArray;
            NBTTagList nbtTagList = (NBTTagList)object;
            TagType tagType = TagType.values()[nbtTagList.a_()];
            if (n == 0 && tagType == TagType.END) {
                tagType = TagType.BYTE;
            }
            List list = (List)listFieldGetter.invoke(nbtTagList);
            tagArray = (Tag[])Array.newInstance(tagType.getTagClass(), nbtTagList.size());
            switch (tagType) {
                case BYTE: {
                    int index = 0;
                    while (index < list.size()) {
                        tagArray[index] = new ByteTag(((NBTTagByte)list.get(index)).asByte());
                        ++index;
                        if (n != 0) break;
                    }
                    break;
                }
                case BYTE_ARRAY: {
                    int index = 0;
                    while (index < nbtTagList.size()) {
                        tagArray[index] = new ByteArrayTag(((NBTTagByteArray)list.get(index)).getBytes());
                        ++index;
                        if (n != 0) break;
                    }
                    break;
                }
                case DOUBLE: {
                    int index = 0;
                    while (index < nbtTagList.size()) {
                        tagArray[index] = new DoubleTag(((NBTTagDouble)list.get(index)).asDouble());
                        ++index;
                        if (n != 0) break;
                    }
                    break;
                }
                case FLOAT: {
                    int index = 0;
                    while (index < nbtTagList.size()) {
                        tagArray[index] = new FloatTag(((NBTTagFloat)list.get(index)).asFloat());
                        ++index;
                        if (n != 0) break;
                    }
                    break;
                }
                case INT_ARRAY: {
                    int index = 0;
                    while (index < nbtTagList.size()) {
                        tagArray[index] = new IntArrayTag(((NBTTagIntArray)list.get(index)).getInts());
                        ++index;
                        if (n != 0) break;
                    }
                    break;
                }
                case INT: {
                    int index = 0;
                    while (index < nbtTagList.size()) {
                        tagArray[index] = new IntTag(((NBTTagInt)list.get(index)).asInt());
                        ++index;
                        if (n != 0) break;
                    }
                    break;
                }
                case LIST: {
                    int index = 0;
                    while (index < nbtTagList.size()) {
                        tagArray[index] = toListTag((NBTTagList)list.get(index));
                        ++index;
                        if (n != 0) break;
                    }
                    break;
                }
                case COMPOUND: {
                    int index = 0;
                    while (index < nbtTagList.size()) {
                        if (n != 0) break;
                        if (nbtTagList.get(index) == null) {
                            tagArray[index] = new CompoundTag();
                        } else {
                            tagArray[index] = toTag((NBTTagCompound)list.get(index));
                        }
                        ++index;
                    }
                    break;
                }
                case LONG: {
                    int index = 0;
                    while (index < nbtTagList.size()) {
                        tagArray[index] = new LongTag(((NBTTagLong)list.get(index)).asLong());
                        ++index;
                        if (n != 0) break;
                    }
                    break;
                }
                case SHORT: {
                    int index = 0;
                    while (index < nbtTagList.size()) {
                        tagArray[index] = new ShortTag(((NBTTagShort)list.get(index)).asShort());
                        ++index;
                        if (n != 0) break;
                    }
                    break;
                }
                case STRING: {
                    int index = 0;
                    while (index < nbtTagList.size()) {
                        tagArray[index] = new StringTag(((NBTTagString)list.get(index)).asString());
                        ++index;
                        if (n != 0) break;
                    }
                    break;
                }
            }
            return new ListTag(tagType, tagArray);
        } catch (IllegalArgumentException | IllegalAccessException e) {
            Logger.getLogger(NbtConverterImpl.class.getName()).log(Level.SEVERE, null, e);
        } catch (Throwable e) {
            Logger.getLogger(NbtConverterImpl.class.getName()).log(Level.SEVERE, null, e);
        }
        return null;
    }

    @Override
    public void setBlockTag(Block block, CompoundTag compoundTag) {
        TileEntity tileEntity = ((CraftWorld)block.getWorld()).getHandle().getTileEntity(new BlockPosition(block.getX(), block.getY(), block.getZ()));
        int n = getState();
        if (n != 0) {
            if (tileEntity == null) {
                return;
            }
            tileEntity.load(this.toNative(compoundTag));
        }
        tileEntity.update();
        BlockPosition blockPosition = new BlockPosition(block.getX(), block.getY(), block.getZ());
        IBlockData iBlockData = ((CraftWorld)block.getWorld()).getHandle().getType(blockPosition);
        ((CraftWorld)block.getWorld()).getHandle().notify(new BlockPosition(block.getX(), block.getY(), block.getZ()), iBlockData, iBlockData, 3);
        if (Tag.getFlags() == null) {
            n++;
            setState(n);
        }
    }

    @Override
    public CompoundTag getBlockTag(Block block) {
        TileEntity tileEntity = ((CraftWorld)block.getWorld()).getHandle().getTileEntity(new BlockPosition(block.getX(), block.getY(), block.getZ()));
        int n = getState();
        if (tileEntity == null) {
            return null;
        }
        NBTTagCompound nbtTagCompound = new NBTTagCompound();
        tileEntity.save(nbtTagCompound);
        CompoundTag compoundTag = this.toTag(nbtTagCompound);
        if (n == 0) {
            Tag.setFlags(new String[2]);
        }
        return compoundTag;
    }

    @Override
    public CompoundTag getItemTag(org.bukkit.inventory.ItemStack itemStack) {
        net.minecraft.server.v1_14_R1.ItemStack nmsStack;
        if ((nmsStack = CraftItemStack.asNMSCopy(itemStack)) == null) {
            return null;
        }
        NBTTagCompound nbtTagCompound = new NBTTagCompound();
        nmsStack.save(nbtTagCompound);
        return this.toTag(nbtTagCompound);
    }

    @Override
    public org.bukkit.inventory.ItemStack setItemTag(org.bukkit.inventory.ItemStack itemStack, CompoundTag compoundTag) {
        NBTTagCompound nbtTagCompound = this.toNative(compoundTag);
        CraftItemStack craftItemStack = null;
        int n = getState();
        if (n != 0) {
            if (itemStack instanceof CraftItemStack) {
                craftItemStack = (CraftItemStack)itemStack;
            }
        }
        CraftItemStack target = craftItemStack != null ? craftItemStack : CraftItemStack.asCraftCopy(itemStack);
        try {
            net.minecraft.server.v1_14_R1.ItemStack nmsStack = (net.minecraft.server.v1_14_R1.ItemStack)craftStackFieldGetter.invoke(target);
            itemStackLoader.invoke(nmsStack, nbtTagCompound);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return target;
    }

    @Override
    public org.bukkit.inventory.ItemStack toItemStack(CompoundTag compoundTag) {
        net.minecraft.server.v1_14_R1.ItemStack nmsStack = new net.minecraft.server.v1_14_R1.ItemStack((Item)null);
        try {
            itemStackLoader.invoke(nmsStack, this.toNative(compoundTag));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return CraftItemStack.asCraftMirror(nmsStack);
    }

    @Override
    public CompoundTag getEntityTag(Entity entity) {
        net.minecraft.server.v1_14_R1.Entity nmsEntity = ((CraftEntity) entity).getHandle();
        NBTTagCompound tag = new NBTTagCompound();
        nmsEntity.save(tag);
        return toTag(tag);
    }

    @Override
    public void applyEntityTag(Entity entity, CompoundTag compoundTag) {
        ((CraftEntity) entity).getHandle().f(toNative(compoundTag));
    }

    public static void setState(int newState) {
        state = newState;
    }

    public static int getState() {
        return state;
    }

    public static int getOffset() {
        int a = getState();
        if (a != 0) {
            return 0;
        }
        return 44;
    }

}
