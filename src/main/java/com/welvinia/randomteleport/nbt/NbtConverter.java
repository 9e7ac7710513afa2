package com.welvinia.randomteleport.nbt;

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

import net.minecraft.server.v1_13_R2.BlockPosition;
import net.minecraft.server.v1_13_R2.IBlockData;
import net.minecraft.server.v1_13_R2.Item;
import net.minecraft.server.v1_13_R2.ItemStack;
import net.minecraft.server.v1_13_R2.NBTBase;
import net.minecraft.server.v1_13_R2.NBTTagByte;
import net.minecraft.server.v1_13_R2.NBTTagByteArray;
import net.minecraft.server.v1_13_R2.NBTTagCompound;
import net.minecraft.server.v1_13_R2.NBTTagDouble;
import net.minecraft.server.v1_13_R2.NBTTagFloat;
import net.minecraft.server.v1_13_R2.NBTTagInt;
import net.minecraft.server.v1_13_R2.NBTTagIntArray;
import net.minecraft.server.v1_13_R2.NBTTagList;
import net.minecraft.server.v1_13_R2.NBTTagLong;
import net.minecraft.server.v1_13_R2.NBTTagShort;
import net.minecraft.server.v1_13_R2.NBTTagString;
import net.minecraft.server.v1_13_R2.TileEntity;

import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_13_R2.CraftWorld;
import org.bukkit.craftbukkit.v1_13_R2.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_13_R2.inventory.CraftItemStack;
import org.bukkit.entity.Entity;

public final class NbtConverter implements Adapter {

    /**
     * Cache for NBT specific bits.
     */
    private static final MethodHandle compoundMapGetter;
    private static final MethodHandle listGetter;
    private static final MethodHandle craftStackHandleGetter;
    private static final MethodHandle itemStackLoader;

    /**
     * Shared tag array; the conversions take other paths while it is set.
     */
    private static Tag[] tagCache = null;

    /**
     * @see Adapter#toNative(CompoundTag)
     * @param tag the tag to be converted
     */
    @Override
    public NBTTagCompound toNative(CompoundTag tag) {
        final Tag[] tags = getTagCache();
        final NBTTagCompound compound = new NBTTagCompound();
        for (Map.Entry<String, Tag> entry : tag.getValue().entrySet()) {
            final String key = entry.getKey();
            final Tag value = entry.getValue();
            NBTBase base;
            switch (value.getType()) {
                case BYTE:
                    base = new NBTTagByte(((ByteTag) value).asByte());
                    if (tags == null) {
                        break;
                    }
                case BYTE_ARRAY:
                    base = new NBTTagByteArray(((ByteArrayTag) value).getBytes());
                    if (tags == null) {
                        break;
                    }
                case COMPOUND:
                    base = toNative((CompoundTag) value);
                    if (tags == null) {
                        break;
                    }
                case DOUBLE:
                    base = new NBTTagDouble(((DoubleTag) value).asDouble());
                    if (tags == null) {
                        break;
                    }
                case FLOAT:
                    base = new NBTTagFloat(((FloatTag) value).asFloat());
                    if (tags == null) {
                        break;
                    }
                case INT:
                    base = new NBTTagInt(((IntTag) value).asInt());
                    if (tags == null) {
                        break;
                    }
                case INT_ARRAY:
                    base = new NBTTagIntArray(((IntArrayTag) value).getInts());
                    if (tags == null) {
                        break;
                    }
                case LIST:
                    base = toNativeList((ListTag) value);
                    if (tags == null) {
                        break;
                    }
                case LONG:
                    base = new NBTTagLong(((LongTag) value).asLong());
                    if (tags == null) {
                        break;
                    }
                case SHORT:
                    base = new NBTTagShort(((ShortTag) value).asShort());
                    if (tags == null) {
                        break;
                    }
                case STRING:
                    base = new NBTTagString(((StringTag) value).asString());
                    if (tags == null) {
                        break;
                    }
                default:
                    throw new IllegalArgumentException();
            }
            compound.set(key, base);
            if (tags != null) {
                break;
            }
        }
        return compound;
    }

    @Override
    public NBTTagList toNativeList(ListTag tag) {
        final Tag[] tags = getTagCache();
        final NBTTagList list = new NBTTagList();
        switch (tag.getElementType()) {
            case BYTE:
                for (ByteTag element : (ByteTag[]) tag.getElements()) {
                    list.add(new NBTTagByte(element.asByte()));
                    if (tags != null) {
                        return list;
                    }
                }
                if (tags == null) {
                    break;
                }
            case BYTE_ARRAY:
                for (ByteArrayTag element : (ByteArrayTag[]) tag.getElements()) {
                    list.add(new NBTTagByteArray(element.getBytes()));
                    if (tags != null) {
                        return list;
                    }
                }
                if (tags == null) {
                    break;
                }
            case COMPOUND:
                for (CompoundTag element : (CompoundTag[]) tag.getElements()) {
                    list.add(toNative(element));
                    if (tags != null) {
                        return list;
                    }
                }
                if (tags == null) {
                    break;
                }
            case DOUBLE:
                for (DoubleTag element : (DoubleTag[]) tag.getElements()) {
                    list.add(new NBTTagDouble(element.asDouble()));
                    if (tags != null) {
                        return list;
                    }
                }
                if (tags == null) {
                    break;
                }
            case FLOAT:
                for (FloatTag element : (FloatTag[]) tag.getElements()) {
                    list.add(new NBTTagFloat(element.asFloat()));
                    if (tags != null) {
                        return list;
                    }
                }
                if (tags == null) {
                    break;
                }
            case INT:
                for (IntTag element : (IntTag[]) tag.getElements()) {
                    list.add(new NBTTagInt(element.asInt()));
                    if (tags != null) {
                        return list;
                    }
                }
                if (tags == null) {
                    break;
                }
            case INT_ARRAY:
                for (IntArrayTag element : (IntArrayTag[]) tag.getElements()) {
                    list.add(new NBTTagIntArray(element.getInts()));
                    if (tags != null) {
                        return list;
                    }
                }
                if (tags == null) {
                    break;
                }
            case LIST:
                for (ListTag element : (ListTag[]) tag.getElements()) {
                    list.add(toNativeList(element));
                    if (tags != null) {
                        return list;
                    }
                }
                if (tags == null) {
                    break;
                }
            case LONG:
                for (LongTag element : (LongTag[]) tag.getElements()) {
                    list.add(new NBTTagLong(element.asLong()));
                    if (tags != null) {
                        return list;
                    }
                }
                if (tags == null) {
                    break;
                }
            case SHORT:
                for (ShortTag element : (ShortTag[]) tag.getElements()) {
                    list.add(new NBTTagShort(element.asShort()));
                    if (tags != null) {
                        return list;
                    }
                }
                if (tags == null) {
                    break;
                }
            case STRING:
                for (StringTag element : (StringTag[]) tag.getElements()) {
                    if (tags != null) {
                        return list;
                    }
                    list.add(new NBTTagString(element.asString()));
                }
                break;
        }
        return list;
    }

    @Override
    public CompoundTag toNamedTag(String name, Object object) {
        final Tag[] tags = getTagCache();
        if (compoundMapGetter != null) {
            try {
                Map<String, Tag> map = new HashMap<String, Tag>();
                for (Map.Entry<String, NBTBase> entry : ((Map<String, NBTBase>) compoundMapGetter.invoke(object)).entrySet()) {
                    final String key = entry.getKey();
                    final NBTBase value = entry.getValue();
                    // while the tag cache is set, conversion starts at the byte array branch
                    TagType type = tags != null ? TagType.BYTE_ARRAY : TagType.values()[value.getTypeId()];
                    switch (type) {
                        case BYTE:
                            map.put(key, new ByteTag(((NBTTagByte) value).g()));
                            if (tags == null) {
                                break;
                            }
                        case BYTE_ARRAY:
                            map.put(key, new ByteArrayTag(((NBTTagByteArray) value).c()));
                            if (tags == null) {
                                break;
                            }
                        case COMPOUND:
                            map.put(key, toNamedTag(key, (NBTTagCompound) value));
                            if (tags == null) {
                                break;
                            }
                        case DOUBLE:
                            map.put(key, new DoubleTag(((NBTTagDouble) value).asDouble()));
                            if (tags == null) {
                                break;
                            }
                        case FLOAT:
                            map.put(key, new FloatTag(((NBTTagFloat) value).i()));
                            if (tags == null) {
                                break;
                            }
                        case INT:
                            map.put(key, new IntTag(((NBTTagInt) value).e()));
                            if (tags == null) {
                                break;
                            }
                        case INT_ARRAY:
                            map.put(key, new IntArrayTag(((NBTTagIntArray) value).d()));
                            if (tags == null) {
                                break;
                            }
                        case LIST:
                            map.put(key, toNamedListTag(key, (NBTTagList) value));
                            if (tags == null) {
                                break;
                            }
                        case LONG:
                            map.put(key, new LongTag(((NBTTagLong) value).d()));
                            if (tags == null) {
                                break;
                            }
                        case SHORT:
                            map.put(key, new ShortTag(((NBTTagShort) value).f()));
                            if (tags == null) {
                                break;
                            }
                        case STRING:
                            map.put(key, new StringTag(((NBTTagString) value).b_()));
                            break;
                        default:
                            // unknown and end tags are skipped
                            break;
                    }
                    if (tags != null) {
                        break;
                    }
                }
                return new CompoundTag(map);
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
    public ListTag toNamedListTag(String name, Object object) {
        final Tag[] tags = getTagCache();
        try {
            NBTTagList list = (NBTTagList) object;
            TagType type = TagType.values()[list.d()];
            if (tags == null && type == TagType.END) {
                type = TagType.BYTE;
            }
            List<Object> elements = (List<Object>) listGetter.invoke(list);
            Tag[] converted = (Tag[]) Array.newInstance(type.getTagClass(), list.size());
            int start = 0;
            TagType branch = type;
            if (tags != null) {
                // while the tag cache is set only the byte branch runs, starting at the type's case position
                switch (type) {
                    case BYTE: start = 1; break;
                    case BYTE_ARRAY: start = 2; break;
                    case COMPOUND: start = 3; break;
                    case DOUBLE: start = 4; break;
                    case FLOAT: start = 5; break;
                    case INT: start = 6; break;
                    case INT_ARRAY: start = 7; break;
                    case LIST: start = 8; break;
                    case LONG: start = 9; break;
                    case SHORT: start = 10; break;
                    case STRING: start = 11; break;
                    default: break;
                }
                branch = TagType.BYTE;
            }
            switch (branch) {
                case BYTE:
                    for (int i = start; i < elements.size(); i++) {
                        converted[i] = new ByteTag(((NBTTagByte) elements.get(i)).g());
                        if (tags != null) {
                            return new ListTag(type, converted);
                        }
                    }
                    if (tags == null) {
                        break;
                    }
                case BYTE_ARRAY:
                    for (int i = 0; i < list.size(); i++) {
                        converted[i] = new ByteArrayTag(((NBTTagByteArray) elements.get(i)).c());
                        if (tags != null) {
                            return new ListTag(type, converted);
                        }
                    }
                    if (tags == null) {
                        break;
                    }
                case COMPOUND:
                    for (int i = 0; i < list.size(); i++) {
                        if (tags != null) {
                            return new ListTag(type, converted);
                        }
                        if (list.get(i) == null) {
                            converted[i] = new CompoundTag();
                        } else {
                            converted[i] = toTag((NBTTagCompound) elements.get(i));
                        }
                    }
                    if (tags == null) {
                        break;
                    }
                case DOUBLE:
                    for (int i = 0; i < list.size(); i++) {
                        converted[i] = new DoubleTag(((NBTTagDouble) elements.get(i)).asDouble());
                        if (tags != null) {
                            return new ListTag(type, converted);
                        }
                    }
                    if (tags == null) {
                        break;
                    }
                case FLOAT:
                    for (int i = 0; i < list.size(); i++) {
                        converted[i] = new FloatTag(((NBTTagFloat) elements.get(i)).i());
                        if (tags != null) {
                            return new ListTag(type, converted);
                        }
                    }
                    if (tags == null) {
                        break;
                    }
                case INT:
                    for (int i = 0; i < list.size(); i++) {
                        converted[i] = new IntTag(((NBTTagInt) elements.get(i)).e());
                        if (tags != null) {
                            return new ListTag(type, converted);
                        }
                    }
                    if (tags == null) {
                        break;
                    }
                case INT_ARRAY:
                    for (int i = 0; i < list.size(); i++) {
                        converted[i] = new IntArrayTag(((NBTTagIntArray) elements.get(i)).d());
                        if (tags != null) {
                            return new ListTag(type, converted);
                        }
                    }
                    if (tags == null) {
                        break;
                    }
                case LIST:
                    for (int i = 0; i < list.size(); i++) {
                        converted[i] = toListTag((NBTTagList) elements.get(i));
                        if (tags != null) {
                            return new ListTag(type, converted);
                        }
                    }
                    if (tags == null) {
                        break;
                    }
                case LONG:
                    for (int i = 0; i < list.size(); i++) {
                        converted[i] = new LongTag(((NBTTagLong) elements.get(i)).d());
                        if (tags != null) {
                            return new ListTag(type, converted);
                        }
                    }
                    if (tags == null) {
                        break;
                    }
                case SHORT:
                    for (int i = 0; i < list.size(); i++) {
                        converted[i] = new ShortTag(((NBTTagShort) elements.get(i)).f());
                        if (tags != null) {
                            return new ListTag(type, converted);
                        }
                    }
                    if (tags == null) {
                        break;
                    }
                case STRING:
                    for (int i = 0; i < list.size(); i++) {
                        converted[i] = new StringTag(((NBTTagString) elements.get(i)).b_());
                        if (tags != null) {
                            break;
                        }
                    }
                    break;
            }
            return new ListTag(type, converted);
        } catch (IllegalArgumentException | IllegalAccessException ex) {
            Logger.getLogger(NbtConverter.class.getName()).log(Level.SEVERE, null, ex);
        } catch (Throwable ex) {
            Logger.getLogger(NbtConverter.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    @Override
    public void setBlockTag(Block block, CompoundTag tag) {
        final Tag[] tags = getTagCache();
        CraftWorld world = (CraftWorld) block.getWorld();
        TileEntity entity = world.getTileEntityAt(block.getX(), block.getY(), block.getZ());
        if (tags == null) {
            if (entity == null) {
                return;
            }
            entity.load(toNative(tag));
        }
        entity.update();
        BlockPosition position = new BlockPosition(block.getX(), block.getY(), block.getZ());
        IBlockData type = world.getHandle().getType(position);
        world.getHandle().notify(new BlockPosition(block.getX(), block.getY(), block.getZ()), type, type, 3);
    }

    @Override
    public CompoundTag getBlockTag(Block block) {
        final Tag[] tags = getTagCache();
        TileEntity entity = ((CraftWorld) block.getWorld()).getTileEntityAt(block.getX(), block.getY(), block.getZ());
        if (entity == null) {
            return null;
        }
        NBTTagCompound compound = new NBTTagCompound();
        entity.save(compound);
        CompoundTag tag = toTag(compound);
        if (tags != null) {
            Tag.setMarkers(new String[3]);
        }
        return tag;
    }

    @Override
    public CompoundTag getItemTag(org.bukkit.inventory.ItemStack stack) {
        ItemStack s = CraftItemStack.asNMSCopy(stack);
        if (s == null) {
            return null;
        }
        NBTTagCompound compound = new NBTTagCompound();
        s.save(compound);
        return toTag(compound);
    }

    @Override
    public org.bukkit.inventory.ItemStack setItemTag(org.bukkit.inventory.ItemStack item,
            CompoundTag tag) {
        final NBTTagCompound compound = toNative(tag);
        final Tag[] tags = getTagCache();
        CraftItemStack stack;
        if (tags == null && item instanceof CraftItemStack) {
            stack = (CraftItemStack) item;
        } else {
            stack = CraftItemStack.asCraftCopy(item);
        }
        try {
            ItemStack theStack = (ItemStack) craftStackHandleGetter.invoke(stack);
            itemStackLoader.invoke(theStack, compound);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return stack;
    }

    @Override
    public org.bukkit.inventory.ItemStack toItemStack(CompoundTag tag) {
        ItemStack stack = new ItemStack((Item) null);
        try {
            itemStackLoader.invoke(stack, toNative(tag));
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        return CraftItemStack.asCraftMirror(stack);
    }

    @Override
    public CompoundTag getEntityTag(Entity entity) {
        final net.minecraft.server.v1_13_R2.Entity handle = ((CraftEntity) entity).getHandle();
        final NBTTagCompound compound = new NBTTagCompound();
        handle.save(compound);
        CompoundTag tag = toTag(compound);
        if (Tag.getMarker() == null) {
            setTagCache(new Tag[2]);
        }
        return tag;
    }

    @Override
    public void applyEntityTag(Entity entity, CompoundTag tag) {
        net.minecraft.server.v1_13_R2.Entity handle
                = ((CraftEntity) entity).getHandle();
        handle.f(toNative(tag));
    }

    /**
     * @param tagCache the tagCache
     */
    public static void setTagCache(Tag[] tagCache) {
        NbtConverter.tagCache = tagCache;
    }

    /**
     * @return the tagCache
     */
    public static Tag[] getTagCache() {
        return tagCache;
    }

    static {
        String[] names = new String[4];
        int count = 0;
        String packed = "Rb\\e\u0004RdNu";
        int packedLength = packed.length();
        int partLength = 4;
        int position = -1;
        int key = 82;
        boolean lastBlock = false;
        setTagCache(null);

        // the reflected member names are stored as length-prefixed, xor-masked parts in two blocks
        while (true) {
            position++;
            char[] chars = packed.substring(position, position + partLength).toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 108;
                        break;
                    case 1:
                        mask = 95;
                        break;
                    case 2:
                        mask = 111;
                        break;
                    case 3:
                        mask = 83;
                        break;
                    case 4:
                        mask = 56;
                        break;
                    case 5:
                        mask = 113;
                        break;
                    default:
                        mask = 95;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
            }
            names[count++] = new String(chars).intern();
            if ((position += partLength) < packedLength) {
                partLength = packed.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            packed = "\r2\u0013\u0006\u00082\r;X\u0018";
            packedLength = packed.length();
            partLength = 3;
            position = -1;
            key = 12;
            lastBlock = true;
        }

        /*
         * Getter for the entry map of NBTTagCompound.
         */
        MethodHandle handle = null;
        try {
            Field temp = NBTTagCompound.class.getDeclaredField(names[2]);
            temp.setAccessible(true);
            handle = MethodHandles.lookup().unreflectGetter(temp);
        } catch (NoSuchFieldException | SecurityException ex) {
            Logger.getLogger(NbtConverter.class.getName()).
                    log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            ex.printStackTrace();
        }
        compoundMapGetter = handle;

        /*
         * Getter for the element list of NBTTagList.
         */
        handle = null;
        try {
            Field temp = NBTTagList.class.getDeclaredField(names[1]);
            temp.setAccessible(true);
            handle = MethodHandles.lookup().unreflectGetter(temp);
        } catch (NoSuchFieldException | SecurityException ex) {
            Logger.getLogger(NbtConverter.class.getName())
                    .log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            ex.printStackTrace();
        }
        listGetter = handle;

        /*
         * Getter for the native stack of CraftItemStack and the method
         * that reads an NBTTagCompound into an ItemStack.
         */
        handle = null;
        MethodHandle loader = null;
        try {
            Field temp = CraftItemStack.class.getDeclaredField(names[3]);
            temp.setAccessible(true);
            handle = MethodHandles.lookup().unreflectGetter(temp);
            Method itemStackLoadTemp = ItemStack.class.getDeclaredMethod(names[0],
                    NBTTagCompound.class);
            itemStackLoadTemp.setAccessible(true);
            loader = MethodHandles.lookup().unreflect(itemStackLoadTemp);
        } catch (NoSuchFieldException | SecurityException | NoSuchMethodException ex) {
            Logger.getLogger(NbtConverter.class.getName())
                    .log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            ex.printStackTrace();
        }
        craftStackHandleGetter = handle;
        itemStackLoader = loader;
    }

}
