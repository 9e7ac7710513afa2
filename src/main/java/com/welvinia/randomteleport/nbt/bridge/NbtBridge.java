package com.welvinia.randomteleport.nbt.bridge;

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

import net.minecraft.server.v1_16_R3.BlockPosition;
import net.minecraft.server.v1_16_R3.IBlockData;
import net.minecraft.server.v1_16_R3.Item;
import net.minecraft.server.v1_16_R3.ItemStack;
import net.minecraft.server.v1_16_R3.NBTBase;
import net.minecraft.server.v1_16_R3.NBTTagByte;
import net.minecraft.server.v1_16_R3.NBTTagByteArray;
import net.minecraft.server.v1_16_R3.NBTTagCompound;
import net.minecraft.server.v1_16_R3.NBTTagDouble;
import net.minecraft.server.v1_16_R3.NBTTagFloat;
import net.minecraft.server.v1_16_R3.NBTTagInt;
import net.minecraft.server.v1_16_R3.NBTTagIntArray;
import net.minecraft.server.v1_16_R3.NBTTagList;
import net.minecraft.server.v1_16_R3.NBTTagLong;
import net.minecraft.server.v1_16_R3.NBTTagShort;
import net.minecraft.server.v1_16_R3.NBTTagString;
import net.minecraft.server.v1_16_R3.TileEntity;

import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_16_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_16_R3.inventory.CraftItemStack;
import org.bukkit.entity.Entity;

public final class NbtBridge implements Adapter {

    static {
        String[] names = new String[4];
        int idx = 0;

        String data = "On\\M\u0004OhN]";
        int dataLen = "On\\M\u0004OhN]".length();
        char c = 4;
        int i = -1;
        setGuard(0);
        // Two packed strings of length-prefixed chunks; each chunk is XOR-decoded with the pass key
        int key = 64;
        boolean lastPass = false;
        while (true) {
            i++;
            char[] charCopy = data.substring(i, i + c).toCharArray();
            int k = 0;
            do {
                switch (k % 7) {
                case 0:
                    charCopy[k] ^= key ^ 0x63;
                    break;
                case 1:
                    charCopy[k] ^= key ^ 0x41;
                    break;
                case 2:
                    charCopy[k] ^= key ^ 0x7D;
                    break;
                case 3:
                    charCopy[k] ^= key ^ 0x69;
                    break;
                case 4:
                    charCopy[k] ^= key ^ 0x57;
                    break;
                case 5:
                    charCopy[k] ^= key ^ 0xE;
                    break;
                default:
                    charCopy[k] ^= key ^ 0x29;
                }
                k++;
            } while (k < charCopy.length);

            names[idx++] = new String(charCopy).intern();
            if ((i += c) < dataLen) {
                c = data.charAt(i);
                continue;
            }
            if (lastPass) {
                break;
            }
            lastPass = true;
            data = "4\u001f,2\u0004T\u00031\u001f2";
            dataLen = "4\u001f,2\u0004T\u00031\u001f2".length();
            c = 6;
            i = -1;
            key = 63;
        }

        MethodHandle tempCompoundMapGetter = null;
        try {
            Field mapField = NBTTagCompound.class.getDeclaredField(names[3]);
            mapField.setAccessible(true);
            tempCompoundMapGetter = MethodHandles.lookup().unreflectGetter(mapField);
        } catch (NoSuchFieldException | SecurityException ex) {
            Logger.getLogger(NbtBridge.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            ex.printStackTrace();
        }
        compoundMapGetter = tempCompoundMapGetter;

        MethodHandle tempListValueGetter = null;
        try {
            Field listValueField = NBTTagList.class.getDeclaredField(names[1]);
            listValueField.setAccessible(true);
            tempListValueGetter = MethodHandles.lookup().unreflectGetter(listValueField);
        } catch (NoSuchFieldException | SecurityException ex) {
            Logger.getLogger(NbtBridge.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            ex.printStackTrace();
        }
        listValueGetter = tempListValueGetter;

        MethodHandle tempCraftHandle = null;
        MethodHandle tempLoader = null;
        try {
            Field craftItemStackField = CraftItemStack.class.getDeclaredField(names[2]);
            craftItemStackField.setAccessible(true);
            tempCraftHandle = MethodHandles.lookup().unreflectGetter(craftItemStackField);

            Method loadMethod = ItemStack.class.getDeclaredMethod(names[0], NBTTagCompound.class);
            loadMethod.setAccessible(true);
            tempLoader = MethodHandles.lookup().unreflect(loadMethod);
        } catch (NoSuchFieldException | SecurityException | NoSuchMethodException ex) {
            Logger.getLogger(NbtBridge.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            ex.printStackTrace();
        }
        craftHandleGetter = tempCraftHandle;
        itemStackLoader = tempLoader;
    }

    private static final MethodHandle compoundMapGetter;
    private static final MethodHandle listValueGetter;
    private static final MethodHandle craftHandleGetter;
    private static final MethodHandle itemStackLoader;

    @Override
    public NBTTagCompound toNative(final CompoundTag compoundTag) {
        NBTTagCompound compound = new NBTTagCompound();
        Map<String, Tag> tagMap = compoundTag.getValue();
        for (Map.Entry<String, Tag> entry: tagMap.entrySet()) {
            String key = entry.getKey();
            Tag val = entry.getValue();
            switch (val.getType()) {
            case BYTE:
                compound.set(key, NBTTagByte.a(((ByteTag) val).getValue()));
                break;
            case BYTE_ARRAY:
                compound.set(key, new NBTTagByteArray(((ByteArrayTag) val).getBytes()));
                break;
            case COMPOUND:
                compound.set(key, toNative((CompoundTag) val));
                break;
            case DOUBLE:
                compound.set(key, NBTTagDouble.a(((DoubleTag) val).getValue()));
                break;
            case FLOAT:
                compound.set(key, NBTTagFloat.a(((FloatTag) val).getValue()));
                break;
            case INT:
                compound.set(key, NBTTagInt.a(((IntTag) val).getValue()));
                break;
            case INT_ARRAY:
                compound.set(key, new NBTTagIntArray(((IntArrayTag) val).getInts()));
                break;
            case LIST:
                compound.set(key, toNativeList((ListTag) val));
                break;
            case LONG:
                compound.set(key, NBTTagLong.a(((LongTag) val).getValue()));
                break;
            case SHORT:
                compound.set(key, NBTTagShort.a(((ShortTag) val).getValue()));
                break;
            case STRING:
                compound.set(key, NBTTagString.a(((StringTag) val).getValue()));
                break;
            default:
                throw new IllegalArgumentException();
            }
        }
        return compound;
    }

    @Override
    public NBTTagList toNativeList(final ListTag listTag) {
        NBTTagList listt = new NBTTagList();
        switch (listTag.getElementType()) {
        case BYTE:
            ByteTag[] bytes = (ByteTag[]) listTag.getValue();
            for (ByteTag byte1 : bytes) {
                listt.add(NBTTagByte.a(byte1.getValue()));
            }
            break;
        case BYTE_ARRAY:
            ByteArrayTag[] byteArrays = (ByteArrayTag[]) listTag.getValue();
            for (ByteArrayTag byteArray : byteArrays) {
                listt.add(new NBTTagByteArray(byteArray.getBytes()));
            }
            break;
        case COMPOUND:
            CompoundTag[] compounds = (CompoundTag[]) listTag.getValue();
            for (CompoundTag compound : compounds) {
                listt.add(toNative(compound));
            }
            break;
        case DOUBLE:
            DoubleTag[] doubles = (DoubleTag[]) listTag.getValue();
            for (DoubleTag double1 : doubles) {
                listt.add(NBTTagDouble.a(double1.getValue()));
            }
            break;
        case FLOAT:
            FloatTag[] floats = (FloatTag[]) listTag.getValue();
            for (FloatTag float1 : floats) {
                listt.add(NBTTagFloat.a(float1.getValue()));
            }
            break;
        case INT:
            IntTag[] ints = (IntTag[]) listTag.getValue();
            for (IntTag int1 : ints) {
                listt.add(NBTTagInt.a(int1.getValue()));
            }
            break;
        case INT_ARRAY:
            IntArrayTag[] intss = (IntArrayTag[]) listTag.getValue();
            for (IntArrayTag ints1 : intss) {
                listt.add(new NBTTagIntArray(ints1.getInts()));
            }
            break;
        case LIST:
            ListTag[] listTags = (ListTag[]) listTag.getValue();
            for (ListTag listTag1 : listTags) {
                listt.add(toNativeList(listTag1));
            }
            break;
        case LONG:
            LongTag[] longs = (LongTag[]) listTag.getValue();
            for (LongTag long1 : longs) {
                listt.add(NBTTagLong.a(long1.getValue()));
            }
            break;
        case SHORT:
            ShortTag[] shorts = (ShortTag[]) listTag.getValue();
            for (ShortTag short1 : shorts) {
                listt.add(NBTTagShort.a(short1.getValue()));
            }
            break;
        case STRING:
            StringTag[] strings = (StringTag[]) listTag.getValue();
            for (StringTag string : strings) {
                listt.add(NBTTagString.a(string.getValue()));
            }
            break;
        default:
        }
        return listt;
    }

    @Override
    public CompoundTag toNamedTag(String name, Object base) {
        if (compoundMapGetter != null) {
            try {
                Map<String, Tag> myMap = new HashMap<>();
                Map<String, NBTBase> baseMap = (Map<String, NBTBase>) compoundMapGetter.invoke(base);
                for (Map.Entry<String, NBTBase> entry : baseMap.entrySet()) {
                    String key = entry.getKey();
                    NBTBase val = entry.getValue();
                    switch (TagType.values()[val.getTypeId()]) {
                    case BYTE:
                        myMap.put(key, new ByteTag(((NBTTagByte) val).asByte()));
                        break;
                    case BYTE_ARRAY:
                        myMap.put(key, new ByteArrayTag(((NBTTagByteArray) val).getBytes()));
                        break;
                    case COMPOUND:
                        myMap.put(key, toNamedTag(key, (NBTTagCompound) val));
                        break;
                    case DOUBLE:
                        myMap.put(key, new DoubleTag(((NBTTagDouble) val).asDouble()));
                        break;
                    case FLOAT:
                        myMap.put(key, new FloatTag(((NBTTagFloat) val).asFloat()));
                        break;
                    case INT:
                        myMap.put(key, new IntTag(((NBTTagInt) val).asInt()));
                        break;
                    case INT_ARRAY:
                        myMap.put(key, new IntArrayTag(((NBTTagIntArray) val).getInts()));
                        break;
                    case LIST:
                        myMap.put(key, toNamedListTag(key, (NBTTagList) val));
                        break;
                    case LONG:
                        myMap.put(key, new LongTag(((NBTTagLong) val).asLong()));
                        break;
                    case SHORT:
                        myMap.put(key, new ShortTag(((NBTTagShort) val).asShort()));
                        break;
                    case STRING:
                        myMap.put(key, new StringTag(((NBTTagString) val).asString()));
                        break;
                    default:
                    }
                }
                return new CompoundTag(myMap);
            } catch (IllegalArgumentException | IllegalAccessException ex) {
                Logger.getLogger(NbtBridge.class.getName()).log(Level.SEVERE, null, ex);
            } catch (Throwable ex) {
                Logger.getLogger(NbtBridge.class.getName()).log(Level.SEVERE, null, ex);
                ex.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public ListTag toNamedListTag(String name, Object listBase) {
        try {
            NBTTagList dataList = (NBTTagList) listBase;
            TagType type = TagType.values()[dataList.d_()];
            if (type == TagType.END) {
                type = TagType.BYTE;
            }
            List dlData = (List) listValueGetter.invoke(dataList);
            Tag[] tagArray = (Tag[]) Array.newInstance(type.getTagClass(), dataList.size());
            switch (type) {
            case BYTE:
                for (int i = 0; i < dlData.size(); i++) {
                    tagArray[i] = new ByteTag(((NBTTagByte) dlData.get(i)).asByte());
                }
                break;
            case BYTE_ARRAY:
                for (int i = 0; i < dataList.size(); i++) {
                    tagArray[i] = new ByteArrayTag(((NBTTagByteArray) dlData.get(i)).getBytes());
                }
                break;
            case COMPOUND:
                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.get(i) == null) {
                        tagArray[i] = new CompoundTag();
                    } else {
                        tagArray[i] = toTag((NBTTagCompound) dlData.get(i));
                    }
                }
                break;
            case DOUBLE:
                for (int i = 0; i < dataList.size(); i++) {
                    tagArray[i] = new DoubleTag(((NBTTagDouble) dlData.get(i)).asDouble());
                }
                break;
            case FLOAT:
                for (int i = 0; i < dataList.size(); i++) {
                    tagArray[i] = new FloatTag(((NBTTagFloat) dlData.get(i)).asFloat());
                }
                break;
            case INT:
                for (int i = 0; i < dataList.size(); i++) {
                    tagArray[i] = new IntTag(((NBTTagInt) dlData.get(i)).asInt());
                }
                break;
            case INT_ARRAY:
                for (int i = 0; i < dataList.size(); i++) {
                    tagArray[i] = new IntArrayTag(((NBTTagIntArray) dlData.get(i)).getInts());
                }
                break;
            case LIST:
                for (int i = 0; i < dataList.size(); i++) {
                    tagArray[i] = toListTag((NBTTagList) dlData.get(i));
                }
                break;
            case LONG:
                for (int i = 0; i < dataList.size(); i++) {
                    tagArray[i] = new LongTag(((NBTTagLong) dlData.get(i)).asLong());
                }
                break;
            case SHORT:
                for (int i = 0; i < dataList.size(); i++) {
                    tagArray[i] = new ShortTag(((NBTTagShort) dlData.get(i)).asShort());
                }
                break;
            case STRING:
                for (int i = 0; i < dataList.size(); i++) {
                    tagArray[i] = new StringTag(((NBTTagString) dlData.get(i)).asString());
                }
                break;
            default:
            }
            return new ListTag(type, tagArray);
        } catch (IllegalArgumentException | IllegalAccessException ex) {
            Logger.getLogger(NbtBridge.class.getName()).log(Level.SEVERE, null, ex);
        } catch (Throwable ex) {
            Logger.getLogger(NbtBridge.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    @Override
    public void setBlockTag(final Block bukkitBlock, final CompoundTag tag) {
        CraftWorld mcWorld = (CraftWorld) bukkitBlock.getWorld();
        TileEntity t = mcWorld.getHandle().getTileEntity(new BlockPosition(bukkitBlock.getX(), bukkitBlock.getY(), bukkitBlock.getZ()));
        if (t == null) {
            return;
        }
        t.load(mcWorld.getHandle().getType(new BlockPosition(bukkitBlock.getX(), bukkitBlock.getY(), bukkitBlock.getZ())), toNative(tag));
        t.update();
        BlockPosition pos = new BlockPosition(bukkitBlock.getX(), bukkitBlock.getY(), bukkitBlock.getZ());
        IBlockData blockData = mcWorld.getHandle().getType(pos);
        mcWorld.getHandle().notify(new BlockPosition(bukkitBlock.getX(), bukkitBlock.getY(), bukkitBlock.getZ()), blockData, blockData, 3);
    }

    @Override
    public CompoundTag getBlockTag(final Block bukkitBlock) {
        TileEntity t = ((CraftWorld) bukkitBlock.getWorld()).getHandle().getTileEntity(new BlockPosition(bukkitBlock.getX(), bukkitBlock.getY(), bukkitBlock.getZ()));
        if (t == null) {
            return null;
        }
        NBTTagCompound nbt = new NBTTagCompound();
        t.save(nbt);
        return toTag(nbt);
    }

    @Override
    public CompoundTag getItemTag(org.bukkit.inventory.ItemStack item) {
        ItemStack i = CraftItemStack.asNMSCopy(item);
        if (i == null) {
            return null;
        }
        NBTTagCompound nbt = new NBTTagCompound();
        i.save(nbt);
        return toTag(nbt);
    }

    @Override
    public org.bukkit.inventory.ItemStack setItemTag(org.bukkit.inventory.ItemStack itemStack, CompoundTag tag) {
        CraftItemStack bukkitItemStack;
        if (itemStack instanceof CraftItemStack) {
            bukkitItemStack = (CraftItemStack) itemStack;
        } else {
            bukkitItemStack = CraftItemStack.asCraftCopy(itemStack);
        }
        NBTTagCompound tagc = toNative(tag);
        try {        
            ItemStack mcCraftItemStack = (ItemStack) craftHandleGetter.invoke(bukkitItemStack);
            itemStackLoader.invoke(mcCraftItemStack, tagc);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return bukkitItemStack;
    }

    @Override
    public org.bukkit.inventory.ItemStack toItemStack(CompoundTag tag) {
        ItemStack itemStack = new ItemStack((Item) null);
        try {
            itemStackLoader.invoke(itemStack, toNative(tag));
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return CraftItemStack.asCraftMirror(itemStack);
    }

    @Override
    public CompoundTag getEntityTag(final Entity bukkitEntity) {
        net.minecraft.server.v1_16_R3.Entity mcEntity = ((CraftEntity) bukkitEntity).getHandle();
        NBTTagCompound nbt = new NBTTagCompound();
        mcEntity.save(nbt);
        return toTag(nbt);
    }

    @Override
    public void applyEntityTag(final Entity bukkitEntity, final CompoundTag compoundTag) {
        net.minecraft.server.v1_16_R3.Entity e = ((CraftEntity) bukkitEntity).getHandle();
        e.load(toNative(compoundTag));
    }
    

    private static int guard;

    public static void setGuard(int value) {
        guard = value;
    }

    public static int getGuard() {
        return guard;
    }

    public static int sentinel() {
        int guardValue = getGuard();
        if (guardValue == 0) {
            return 90;
        } else {
            return 0;
        }
    }

}
