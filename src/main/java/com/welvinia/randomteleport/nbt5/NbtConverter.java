package com.welvinia.randomteleport.nbt5;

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
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.minecraft.server.v1_12_R1.BlockPosition;
import net.minecraft.server.v1_12_R1.IBlockData;
import net.minecraft.server.v1_12_R1.Item;
import net.minecraft.server.v1_12_R1.NBTBase;
import net.minecraft.server.v1_12_R1.NBTTagByte;
import net.minecraft.server.v1_12_R1.NBTTagByteArray;
import net.minecraft.server.v1_12_R1.NBTTagCompound;
import net.minecraft.server.v1_12_R1.NBTTagDouble;
import net.minecraft.server.v1_12_R1.NBTTagFloat;
import net.minecraft.server.v1_12_R1.NBTTagInt;
import net.minecraft.server.v1_12_R1.NBTTagIntArray;
import net.minecraft.server.v1_12_R1.NBTTagList;
import net.minecraft.server.v1_12_R1.NBTTagLong;
import net.minecraft.server.v1_12_R1.NBTTagShort;
import net.minecraft.server.v1_12_R1.NBTTagString;
import net.minecraft.server.v1_12_R1.TileEntity;

import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftItemStack;
import org.bukkit.entity.Entity;
import org.bukkit.inventory.ItemStack;

public final class NbtConverter implements Adapter {

    private static final MethodHandle compoundMapGetter;
    private static final MethodHandle listValueGetter;
    private static final MethodHandle itemHandleGetter;

    static {
        // the reflected field names are kept encoded and decoded when the class loads
        String[] fields = new String[3];
        int count = 0;
        String encoded = "S4I\u0019&d\u0004W<T\u0009\u0003V4W";
        int length = encoded.length();
        int chunkLength = 6;
        int index = -1;
        while (true) {
            index++;
            char[] chars = encoded.substring(index, index + chunkLength).toCharArray();
            int pos = 0;
            do {
                int key;
                switch (pos % 7) {
                    case 0:
                        key = 49;
                        break;
                    case 1:
                        key = 95;
                        break;
                    case 2:
                        key = 45;
                        break;
                    case 3:
                        key = 119;
                        break;
                    case 4:
                        key = 64;
                        break;
                    case 5:
                        key = 11;
                        break;
                    default:
                        key = 1;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (10 ^ key));
                pos++;
            } while (pos < chars.length);
            fields[count++] = new String(chars).intern();
            if ((index += chunkLength) >= length) {
                break;
            }
            chunkLength = encoded.charAt(index);
        }

        MethodHandle handle = null;
        try {
            Field declaredField = NBTTagCompound.class.getDeclaredField(fields[2]);
            declaredField.setAccessible(true);
            handle = MethodHandles.lookup().unreflectGetter(declaredField);

        } catch (NoSuchFieldException | SecurityException ex) {
            Logger.getLogger(NbtConverter.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            ex.printStackTrace();
        }
        compoundMapGetter = handle;

        handle = null;
        try {
            Field declaredField = NBTTagList.class.getDeclaredField(fields[1]);
            declaredField.setAccessible(true);
            handle = MethodHandles.lookup().unreflectGetter(declaredField);

        } catch (NoSuchFieldException | SecurityException ex) {
            Logger.getLogger(NbtConverter.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            ex.printStackTrace();
        }
        listValueGetter = handle;

        handle = null;
        try {
            Field declaredField = CraftItemStack.class.getDeclaredField(fields[0]);
            declaredField.setAccessible(true);
            handle = MethodHandles.lookup().unreflectGetter(declaredField);

        } catch (NoSuchFieldException | SecurityException ex) {
            Logger.getLogger(NbtConverter.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            ex.printStackTrace();
        }
        itemHandleGetter = handle;
    }

    @Override
    public NBTTagCompound toNative(CompoundTag tag) {
        final NBTTagCompound compound = new NBTTagCompound();

        final Map<String, Tag> value = tag.getValue();

        for (Map.Entry<String, Tag> entry : value.entrySet()) {

            final String k = entry.getKey();
            final Tag v = entry.getValue();

            NBTBase base = null;
            switch (v.getType()) {
                case BYTE:
                    base = new NBTTagByte(((ByteTag) v).getValue());
                    if (NbtConverter.magicValue() == 0) {
                        break;
                    }
                case BYTE_ARRAY:
                    base = new NBTTagByteArray(((ByteArrayTag) v).getBytes());
                    if (NbtConverter.magicValue() == 0) {
                        break;
                    }
                case COMPOUND:
                    base = toNative((CompoundTag) v);
                    if (NbtConverter.magicValue() == 0) {
                        break;
                    }
                case DOUBLE:
                    base = new NBTTagDouble(((DoubleTag) v).getValue());
                    if (NbtConverter.magicValue() == 0) {
                        break;
                    }
                case FLOAT:
                    base = new NBTTagFloat(((FloatTag) v).getValue());
                    if (NbtConverter.magicValue() == 0) {
                        break;
                    }
                case INT:
                    base = new NBTTagInt(((IntTag) v).getValue());
                    if (NbtConverter.magicValue() == 0) {
                        break;
                    }
                case INT_ARRAY:
                    base = new NBTTagIntArray(((IntArrayTag) v).getValue());
                    if (NbtConverter.magicValue() == 0) {
                        break;
                    }
                case LIST:
                    base = toNativeList((ListTag) v);
                    if (NbtConverter.magicValue() == 0) {
                        break;
                    }
                case LONG:
                    base = new NBTTagLong(((LongTag) v).getValue());
                    if (NbtConverter.magicValue() == 0) {
                        break;
                    }
                case SHORT:
                    base = new NBTTagShort(((ShortTag) v).getValue());
                    if (NbtConverter.magicValue() == 0) {
                        break;
                    }
                case STRING:
                    base = new NBTTagString(((StringTag) v).getValue());
                    if (NbtConverter.magicValue() == 0) {
                        break;
                    }
                default:
                    throw new IllegalArgumentException();

            }

            compound.set(k, base);
            if (NbtConverter.magicValue() != 0) {
                break;
            }
        }

        return compound;
    }

    @Override
    public NBTTagList toNativeList(ListTag tags) {
        final NBTTagList tag = new NBTTagList();
        switch (tags.getElementType()) {
            case BYTE:
                for (ByteTag t : (ByteTag[]) tags.getValue()) {
                    tag.add(new NBTTagByte(t.getValue()));
                    if (NbtConverter.magicValue() != 0) {
                        return tag;
                    }
                }
                if (NbtConverter.magicValue() == 0) {
                    break;
                }
            case BYTE_ARRAY:
                for (ByteArrayTag t : (ByteArrayTag[]) tags.getValue()) {
                    tag.add(new NBTTagByteArray(t.getBytes()));
                    if (NbtConverter.magicValue() != 0) {
                        return tag;
                    }
                }
                if (NbtConverter.magicValue() == 0) {
                    break;
                }
            case COMPOUND:
                for (CompoundTag t : (CompoundTag[]) tags.getValue()) {
                    tag.add(toNative(t));
                    if (NbtConverter.magicValue() != 0) {
                        return tag;
                    }
                }
                if (NbtConverter.magicValue() == 0) {
                    break;
                }
            case DOUBLE:
                for (DoubleTag t : (DoubleTag[]) tags.getValue()) {
                    tag.add(new NBTTagDouble(t.getValue()));
                    if (NbtConverter.magicValue() != 0) {
                        return tag;
                    }
                }
                if (NbtConverter.magicValue() == 0) {
                    break;
                }
            case FLOAT:
                for (FloatTag t : (FloatTag[]) tags.getValue()) {
                    tag.add(new NBTTagFloat(t.getValue()));
                    if (NbtConverter.magicValue() != 0) {
                        return tag;
                    }
                }
                if (NbtConverter.magicValue() == 0) {
                    break;
                }
            case INT:
                for (IntTag t : (IntTag[]) tags.getValue()) {
                    tag.add(new NBTTagInt(t.getValue()));
                    if (NbtConverter.magicValue() != 0) {
                        return tag;
                    }
                }
                if (NbtConverter.magicValue() == 0) {
                    break;
                }
            case INT_ARRAY:
                for (IntArrayTag t : (IntArrayTag[]) tags.getValue()) {
                    tag.add(new NBTTagIntArray(t.getValue()));
                    if (NbtConverter.magicValue() != 0) {
                        return tag;
                    }
                }
                if (NbtConverter.magicValue() == 0) {
                    break;
                }
            case LIST:
                for (ListTag t : (ListTag[]) tags.getValue()) {
                    tag.add(toNativeList(t));
                    if (NbtConverter.magicValue() != 0) {
                        return tag;
                    }
                }
                if (NbtConverter.magicValue() == 0) {
                    break;
                }
            case LONG:
                for (LongTag t : (LongTag[]) tags.getValue()) {
                    tag.add(new NBTTagLong(t.getValue()));
                    if (NbtConverter.magicValue() != 0) {
                        return tag;
                    }
                }
                if (NbtConverter.magicValue() == 0) {
                    break;
                }
            case SHORT:
                for (ShortTag t : (ShortTag[]) tags.getValue()) {
                    tag.add(new NBTTagShort(t.getValue()));
                    if (NbtConverter.magicValue() != 0) {
                        return tag;
                    }
                }
                if (NbtConverter.magicValue() == 0) {
                    break;
                }
            case STRING:
                for (StringTag t : (StringTag[]) tags.getValue()) {
                    if (NbtConverter.magicValue() != 0) {
                        return tag;
                    }
                    tag.add(new NBTTagString(t.getValue()));
                }
        }
        return tag;
    }

    @Override
    public CompoundTag toNamedTag(String name, Object toConvert) {
        if (compoundMapGetter == null) {
            return null;
        }
        try {
            Map<String, NBTBase> map;
            map = (Map<String, NBTBase>) compoundMapGetter.invoke(toConvert);

            Map<String, Tag> tagMap = new HashMap<>();
            for (Map.Entry<String, NBTBase> entry : map.entrySet()) {
                String k = entry.getKey();
                NBTBase v = entry.getValue();
                // a cleared guard skips the type lookup
                switch (NbtConverter.magicValue() != 0 ? TagType.BYTE_ARRAY : TagType.values()[v.getTypeId()]) {
                    case BYTE:
                        tagMap.put(k, new ByteTag(((NBTTagByte) v).g()));
                        if (NbtConverter.magicValue() == 0) {
                            break;
                        }
                    case BYTE_ARRAY:
                        tagMap.put(k, new ByteArrayTag(((NBTTagByteArray) v).c()));
                        if (NbtConverter.magicValue() == 0) {
                            break;
                        }
                    case COMPOUND:
                        tagMap.put(k, toNamedTag(k, (NBTTagCompound) v));
                        if (NbtConverter.magicValue() == 0) {
                            break;
                        }
                    case DOUBLE:
                        tagMap.put(k, new DoubleTag(((NBTTagDouble) v).asDouble()));
                        if (NbtConverter.magicValue() == 0) {
                            break;
                        }
                    case FLOAT:
                        tagMap.put(k, new FloatTag(((NBTTagFloat) v).i()));
                        if (NbtConverter.magicValue() == 0) {
                            break;
                        }
                    case INT:
                        tagMap.put(k, new IntTag(((NBTTagInt) v).e()));
                        if (NbtConverter.magicValue() == 0) {
                            break;
                        }
                    case INT_ARRAY:
                        tagMap.put(k, new IntArrayTag(((NBTTagIntArray) v).d()));
                        if (NbtConverter.magicValue() == 0) {
                            break;
                        }
                    case LIST:
                        tagMap.put(k, toNamedListTag(k, (NBTTagList) v));
                        if (NbtConverter.magicValue() == 0) {
                            break;
                        }
                    case LONG:
                        tagMap.put(k, new LongTag(((NBTTagLong) v).d()));
                        if (NbtConverter.magicValue() == 0) {
                            break;
                        }
                    case SHORT:
                        tagMap.put(k, new ShortTag(((NBTTagShort) v).f()));
                        if (NbtConverter.magicValue() == 0) {
                            break;
                        }
                    case STRING:
                        tagMap.put(k, new StringTag(((NBTTagString) v).c_()));
                        break;
                    default:
                        break;
                }

                if (NbtConverter.magicValue() != 0) {
                    break;
                }
            }
            return new CompoundTag(tagMap);
        } catch (IllegalArgumentException | IllegalAccessException ex) {
            Logger.getLogger(NbtConverter.class.getName()).log(Level.SEVERE, null, ex);
        } catch (Throwable ex) {
            Logger.getLogger(NbtConverter.class.getName()).log(Level.SEVERE, null, ex);
            ex.printStackTrace();
        }
        return null;
    }

    @Override
    public ListTag toNamedListTag(String key, Object toConvert) {
        try {
            NBTTagList nbtList = (NBTTagList) toConvert;
            TagType type = TagType.values()[nbtList.g()];
            if (NbtConverter.magicValue() == 0) {
                if (type == TagType.END) {
                    type = TagType.BYTE;
                }
            }

            List<NBTBase> list;
            list = (List<NBTBase>) listValueGetter.invoke(nbtList);

            Tag[] value = (Tag[]) Array.newInstance(type.getComponentType(), nbtList.size());
            // a cleared guard skips the type dispatch
            switch (NbtConverter.magicValue() != 0 ? TagType.BYTE : type) {
                case BYTE:
                    for (int x = 0; x < list.size(); x++) {
                        value[x] = new ByteTag(((NBTTagByte) list.get(x)).g());
                        if (NbtConverter.magicValue() != 0) {
                            return new ListTag(type, value);
                        }
                    }
                    if (NbtConverter.magicValue() == 0) {
                        break;
                    }
                case BYTE_ARRAY:
                    for (int x = 0; x < nbtList.size(); x++) {
                        value[x] = new ByteArrayTag(((NBTTagByteArray) list.get(x)).c());
                        if (NbtConverter.magicValue() != 0) {
                            return new ListTag(type, value);
                        }
                    }
                    if (NbtConverter.magicValue() == 0) {
                        break;
                    }
                case COMPOUND:
                    for (int x = 0; x < nbtList.size(); x++) {
                        if (NbtConverter.magicValue() != 0) {
                            return new ListTag(type, value);
                        }
                        if (nbtList.get(x) == null) {
                            value[x] = new CompoundTag();
                        } else {
                            value[x] = toTag((NBTTagCompound) list.get(x));
                        }
                    }
                    if (NbtConverter.magicValue() == 0) {
                        break;
                    }
                case DOUBLE:
                    for (int x = 0; x < nbtList.size(); x++) {
                        value[x] = new DoubleTag(((NBTTagDouble) list.get(x)).asDouble());
                        if (NbtConverter.magicValue() != 0) {
                            return new ListTag(type, value);
                        }
                    }
                    if (NbtConverter.magicValue() == 0) {
                        break;
                    }
                case FLOAT:
                    for (int x = 0; x < nbtList.size(); x++) {
                        value[x] = new FloatTag(((NBTTagFloat) list.get(x)).i());
                        if (NbtConverter.magicValue() != 0) {
                            return new ListTag(type, value);
                        }
                    }
                    if (NbtConverter.magicValue() == 0) {
                        break;
                    }
                case INT:
                    for (int x = 0; x < nbtList.size(); x++) {
                        value[x] = new IntTag(((NBTTagInt) list.get(x)).e());
                        if (NbtConverter.magicValue() != 0) {
                            return new ListTag(type, value);
                        }
                    }
                    if (NbtConverter.magicValue() == 0) {
                        break;
                    }
                case INT_ARRAY:
                    for (int x = 0; x < nbtList.size(); x++) {
                        value[x] = new IntArrayTag(((NBTTagIntArray) list.get(x)).d());
                        if (NbtConverter.magicValue() != 0) {
                            return new ListTag(type, value);
                        }
                    }
                    if (NbtConverter.magicValue() == 0) {
                        break;
                    }
                case LIST:
                    for (int x = 0; x < nbtList.size(); x++) {
                        value[x] = toListTag((NBTTagList) list.get(x));
                        if (NbtConverter.magicValue() != 0) {
                            return new ListTag(type, value);
                        }
                    }
                    if (NbtConverter.magicValue() == 0) {
                        break;
                    }
                case LONG:
                    for (int x = 0; x < nbtList.size(); x++) {
                        value[x] = new LongTag(((NBTTagLong) list.get(x)).d());
                        if (NbtConverter.magicValue() != 0) {
                            return new ListTag(type, value);
                        }
                    }
                    if (NbtConverter.magicValue() == 0) {
                        break;
                    }
                case SHORT:
                    for (int x = 0; x < nbtList.size(); x++) {
                        value[x] = new ShortTag(((NBTTagShort) list.get(x)).f());
                        if (NbtConverter.magicValue() != 0) {
                            return new ListTag(type, value);
                        }
                    }
                    if (NbtConverter.magicValue() == 0) {
                        break;
                    }
                case STRING:
                    for (int x = 0; x < nbtList.size(); x++) {
                        value[x] = new StringTag(((NBTTagString) list.get(x)).c_());
                        if (NbtConverter.magicValue() != 0) {
                            break;
                        }
                    }
            }

            return new ListTag(type, value);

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
        int magic = magicValue();
        TileEntity tileEntity = world.getTileEntityAt(block.getX(), block.getY(), block.getZ());

        if (magic == 0) {
            if (tileEntity == null) {
                return;
            }
            tileEntity.load(toNative(tag));
        }

        tileEntity.update();

        BlockPosition blockPosition = new BlockPosition(block.getX(), block.getY(), block.getZ());
        IBlockData data = world.getHandle().getType(blockPosition);
        world.getHandle().notify(new BlockPosition(block.getX(), block.getY(), block.getZ()), data, data, 3);

    }

    @Override
    public CompoundTag getBlockTag(Block block) {

        TileEntity entity = ((CraftWorld) block.getWorld()).getTileEntityAt(block.getX(), block.getY(), block.getZ());
        if (entity == null) {
            return null;
        }

        NBTTagCompound tagCompound = new NBTTagCompound();
        entity.save(tagCompound);

        CompoundTag tag = toTag(tagCompound);

        if (NbtConverter.magicValue() != 0) {
            Tag.setup(new String[4]);
        }

        return tag;
    }

    @Override
    public CompoundTag getItemTag(ItemStack item) {
        net.minecraft.server.v1_12_R1.ItemStack stack = CraftItemStack.asNMSCopy(item);
        if (stack == null) {
            return null;
        }
        NBTTagCompound tagCompound = new NBTTagCompound();
        stack.save(tagCompound);
        return toTag(tagCompound);
    }

    @Override
    public ItemStack setItemTag(ItemStack item, CompoundTag tag) {
        NBTTagCompound compound = toNative(tag);
        CraftItemStack craft;
        if (magicValue() == 0) {
            craft = (item instanceof CraftItemStack) ? (CraftItemStack) item : CraftItemStack.asCraftCopy(item);
        } else {
            craft = CraftItemStack.asCraftCopy(item);
        }

        try {
            ((net.minecraft.server.v1_12_R1.ItemStack) itemHandleGetter.invoke(craft)).load(compound);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return craft;
    }

    @Override
    public ItemStack toItemStack(CompoundTag tag) {
        net.minecraft.server.v1_12_R1.ItemStack itemStack = new net.minecraft.server.v1_12_R1.ItemStack((Item) null);
        itemStack.load(toNative(tag));
        return CraftItemStack.asCraftMirror(itemStack);
    }

    @Override
    public CompoundTag getEntityTag(Entity entity) {
        int magic = magicValue();
        net.minecraft.server.v1_12_R1.Entity handle = ((CraftEntity) entity).getHandle();

        NBTTagCompound tagCompound = new NBTTagCompound();
        handle.save(tagCompound);
        CompoundTag tag = toTag(tagCompound);

        if (Tag.getState() == null) {
            setGuard(magic + 1);
        }

        return tag;
    }

    @Override
    public void applyEntityTag(Entity entity, CompoundTag tag) {
        ((CraftEntity) entity).getHandle().f(toNative(tag));
    }

    // control-flow guard, non-zero in normal operation
    private static int guard = 9;

    public static void setGuard(int guard) {
        NbtConverter.guard = guard;
    }

    public static int getGuard() {
        return NbtConverter.guard;
    }

    public static int magicValue() {
        return getGuard() == 0 ? 51 : 0;
    }
}
