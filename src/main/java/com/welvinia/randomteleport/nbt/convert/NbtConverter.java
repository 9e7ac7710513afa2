package com.welvinia.randomteleport.nbt.convert;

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
import org.bukkit.craftbukkit.v1_19_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_19_R1.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_19_R1.inventory.CraftItemStack;
import org.bukkit.entity.Entity;

public final class NbtConverter implements Adapter {
    @Override
    public NBTTagCompound toNative(CompoundTag tag) {
        NBTTagCompound nbtTagCompound = new NBTTagCompound();
        Iterator iterator = tag.getValue().entrySet().iterator();

        entries:
        while (true) {
            while (true) {
                if (!iterator.hasNext()) {
                    return nbtTagCompound;
                }

                Map.Entry<String, Tag> entry = (Map.Entry) iterator.next();
                String key = entry.getKey();
                Tag entryValue = entry.getValue();
                NBTBase nbtBase;
                switch (TagTypeSwitchMap.ordinalMap[entryValue.getType().ordinal()]) {
                    case 1:
                        nbtBase = NBTTagByte.a(((ByteTag) entryValue).getValue());
                        break;
                    case 2:
                        nbtBase = new NBTTagByteArray(((ByteArrayTag) entryValue).getBytes());
                        break;
                    case 3:
                        nbtBase = this.toNative((CompoundTag) entryValue);
                        break;
                    case 4:
                        nbtBase = NBTTagDouble.a(((DoubleTag) entryValue).getValue());
                        break;
                    case 5:
                        nbtBase = NBTTagFloat.a(((FloatTag) entryValue).getValue());
                        break;
                    case 6:
                        nbtBase = NBTTagInt.a(((IntTag) entryValue).getValue());
                        break;
                    case 7:
                        nbtBase = new NBTTagIntArray(((IntArrayTag) entryValue).getValue());
                        break;
                    case 8:
                        nbtBase = this.toNativeList((ListTag) entryValue);
                        break;
                    case 9:
                        nbtBase = NBTTagLong.a(((LongTag) entryValue).getValue());
                        break;
                    case 10:
                        nbtBase = NBTTagShort.a(((ShortTag) entryValue).getValue());
                        break;
                    case 11:
                        nbtBase = NBTTagString.a(((StringTag) entryValue).getValue());
                        break;
                    default:
                        break entries;
                }

                nbtTagCompound.a(key, nbtBase);
            }
        }

        throw new IllegalArgumentException();
    }

    @Override
    public NBTTagList toNativeList(ListTag tag) {
        NBTTagList nbtTagList = new NBTTagList();
        switch (tag.getElementType()) {
            case BYTE:
                ByteTag[] byteTags = (ByteTag[]) tag.getValue();
                int byteCount = byteTags.length;
                int byteIndex = 0;

                while (true) {
                    if (byteIndex >= byteCount) {
                        return nbtTagList;
                    }

                    ByteTag t = byteTags[byteIndex];
                    nbtTagList.add(NBTTagByte.a(t.getValue()));
                    ++byteIndex;
                }
            case BYTE_ARRAY:
                ByteArrayTag[] byteArrayTags = (ByteArrayTag[]) tag.getValue();
                int byteArrayCount = byteArrayTags.length;
                int byteArrayIndex = 0;

                while (true) {
                    if (byteArrayIndex >= byteArrayCount) {
                        return nbtTagList;
                    }

                    ByteArrayTag t = byteArrayTags[byteArrayIndex];
                    nbtTagList.add(new NBTTagByteArray(t.getBytes()));
                    ++byteArrayIndex;
                }
            case COMPOUND:
                CompoundTag[] compoundTags = (CompoundTag[]) tag.getValue();
                int compoundCount = compoundTags.length;
                int compoundIndex = 0;

                while (true) {
                    if (compoundIndex >= compoundCount) {
                        return nbtTagList;
                    }

                    CompoundTag t = compoundTags[compoundIndex];
                    nbtTagList.add(this.toNative(t));
                    ++compoundIndex;
                }
            case DOUBLE:
                DoubleTag[] doubleTags = (DoubleTag[]) tag.getValue();
                int doubleCount = doubleTags.length;
                int doubleIndex = 0;

                while (true) {
                    if (doubleIndex >= doubleCount) {
                        return nbtTagList;
                    }

                    DoubleTag t = doubleTags[doubleIndex];
                    nbtTagList.add(NBTTagDouble.a(t.getValue()));
                    ++doubleIndex;
                }
            case FLOAT:
                FloatTag[] floatTags = (FloatTag[]) tag.getValue();
                int floatCount = floatTags.length;
                int floatIndex = 0;

                while (true) {
                    if (floatIndex >= floatCount) {
                        return nbtTagList;
                    }

                    FloatTag t = floatTags[floatIndex];
                    nbtTagList.add(NBTTagFloat.a(t.getValue()));
                    ++floatIndex;
                }
            case INT:
                IntTag[] intTags = (IntTag[]) tag.getValue();
                int intCount = intTags.length;
                int intIndex = 0;

                while (true) {
                    if (intIndex >= intCount) {
                        return nbtTagList;
                    }

                    IntTag t = intTags[intIndex];
                    nbtTagList.add(NBTTagInt.a(t.getValue()));
                    ++intIndex;
                }
            case INT_ARRAY:
                IntArrayTag[] intArrayTags = (IntArrayTag[]) tag.getValue();
                int intArrayCount = intArrayTags.length;
                int intArrayIndex = 0;

                while (true) {
                    if (intArrayIndex >= intArrayCount) {
                        return nbtTagList;
                    }

                    IntArrayTag t = intArrayTags[intArrayIndex];
                    nbtTagList.add(new NBTTagIntArray(t.getValue()));
                    ++intArrayIndex;
                }
            case LIST:
                ListTag[] listTags = (ListTag[]) tag.getValue();
                int listCount = listTags.length;
                int listIndex = 0;

                while (true) {
                    if (listIndex >= listCount) {
                        return nbtTagList;
                    }

                    ListTag t = listTags[listIndex];
                    nbtTagList.add(this.toNativeList(t));
                    ++listIndex;
                }
            case LONG:
                LongTag[] longTags = (LongTag[]) tag.getValue();
                int longCount = longTags.length;
                int longIndex = 0;

                while (true) {
                    if (longIndex >= longCount) {
                        return nbtTagList;
                    }

                    LongTag t = longTags[longIndex];
                    nbtTagList.add(NBTTagLong.a(t.getValue()));
                    ++longIndex;
                }
            case SHORT:
                ShortTag[] shortTags = (ShortTag[]) tag.getValue();
                int shortCount = shortTags.length;
                int shortIndex = 0;

                while (true) {
                    if (shortIndex >= shortCount) {
                        return nbtTagList;
                    }

                    ShortTag t = shortTags[shortIndex];
                    nbtTagList.add(NBTTagShort.a(t.getValue()));
                    ++shortIndex;
                }
            case STRING:
                StringTag[] stringTags = (StringTag[]) tag.getValue();
                int stringCount = stringTags.length;
                int stringIndex = 0;

                while (true) {
                    if (stringIndex >= stringCount) {
                        return nbtTagList;
                    }

                    StringTag t = stringTags[stringIndex];
                    nbtTagList.add(NBTTagString.a(t.getValue()));
                    ++stringIndex;
                }
            default:
                return nbtTagList;
        }
    }

    @Override
    public CompoundTag toNamedTag(String key, Object o) {
        if (compoundMapGetter != null) {
            try {
                Map<String, Tag> map = new HashMap<>();
                for (Map.Entry<String, NBTBase> entry : ((Map<String, NBTBase>) compoundMapGetter.invoke(o)).entrySet()) {
                    String entryKey = entry.getKey();
                    NBTBase entryValue = entry.getValue();
                    switch (TagTypeSwitchMap.ordinalMap[TagType.values()[entryValue.a()].ordinal()]) {
                        case 1:
                            map.put(entryKey, new ByteTag(((NBTTagByte) entryValue).h()));
                            continue;
                        case 2:
                            map.put(entryKey, new ByteArrayTag(((NBTTagByteArray) entryValue).d()));
                            continue;
                        case 3:
                            map.put(entryKey, toNamedTag(entryKey, (NBTTagCompound) entryValue));
                            continue;
                        case 4:
                            map.put(entryKey, new DoubleTag(((NBTTagDouble) entryValue).i()));
                            continue;
                        case 5:
                            map.put(entryKey, new FloatTag(((NBTTagFloat) entryValue).j()));
                            continue;
                        case 6:
                            map.put(entryKey, new IntTag(((NBTTagInt) entryValue).f()));
                            continue;
                        case 7:
                            map.put(entryKey, new IntArrayTag(((NBTTagIntArray) entryValue).f()));
                            continue;
                        case 8:
                            map.put(entryKey, toNamedListTag(entryKey, (NBTTagList) entryValue));
                            continue;
                        case 9:
                            map.put(entryKey, new LongTag(((NBTTagLong) entryValue).e()));
                            continue;
                        case 10:
                            map.put(entryKey, new ShortTag(((NBTTagShort) entryValue).g()));
                            continue;
                        case 11:
                            map.put(entryKey, new StringTag(((NBTTagString) entryValue).e_()));
                            continue;
                    }
                }
                return new CompoundTag(map);
            } catch (IllegalArgumentException | IllegalAccessException e) {
                Logger.getLogger(NbtConverter.class.getName()).log(Level.SEVERE, null, e);
            } catch (Throwable e) {
                Logger.getLogger(NbtConverter.class.getName()).log(Level.SEVERE, null, e);
                e.printStackTrace();
            }
            return null;
        }
        return null;

    }

    @Override
    public ListTag toNamedListTag(String key, Object o) {
        try {
            NBTTagList nbtTagList = (NBTTagList) o;
            TagType tagType = TagType.values()[nbtTagList.e()];
            if (tagType == TagType.END) {
                tagType = TagType.BYTE;
            }
            List<NBTBase> value = (List<NBTBase>) listValueGetter.invoke(nbtTagList);
            final Tag[] ts = (Tag[]) Array.newInstance(tagType.getElementClass(), nbtTagList.size());
            switch (TagTypeSwitchMap.ordinalMap[tagType.ordinal()]) {
                case 1:
                    for (int i = 0; i < value.size(); ++i) {
                        ts[i] = new ByteTag(((NBTTagByte) value.get(i)).h());
                    }
                    break;
                case 2:
                    for (int i = 0; i < nbtTagList.size(); ++i) {
                        ts[i] = new ByteArrayTag(((NBTTagByteArray) value.get(i)).d());
                    }
                    break;
                case 3:
                    for (int i = 0; i < nbtTagList.size(); ++i) {
                        if (nbtTagList.get(i) == null) {
                            ts[i] = new CompoundTag();
                        } else {
                            ts[i] = toTag((NBTTagCompound) value.get(i));
                        }
                    }
                    break;
                case 4:
                    for (int i = 0; i < nbtTagList.size(); ++i) {
                        ts[i] = new DoubleTag(((NBTTagDouble) value.get(i)).i());
                    }
                    break;
                case 5:
                    for (int i = 0; i < nbtTagList.size(); ++i) {
                        ts[i] = new FloatTag(((NBTTagFloat) value.get(i)).j());
                    }
                    break;
                case 6:
                    for (int i = 0; i < nbtTagList.size(); ++i) {
                        ts[i] = new IntTag(((NBTTagInt) value.get(i)).f());
                    }
                    break;
                case 7:
                    for (int i = 0; i < nbtTagList.size(); ++i) {
                        ts[i] = new IntArrayTag(((NBTTagIntArray) value.get(i)).f());
                    }
                    break;
                case 8:
                    for (int i = 0; i < nbtTagList.size(); ++i) {
                        ts[i] = toListTag((NBTTagList) value.get(i));
                    }
                    break;
                case 9:
                    for (int i = 0; i < nbtTagList.size(); ++i) {
                        ts[i] = new LongTag(((NBTTagLong) value.get(i)).e());
                    }
                    break;
                case 10:
                    for (int i = 0; i < nbtTagList.size(); ++i) {
                        ts[i] = new ShortTag(((NBTTagShort) value.get(i)).g());
                    }
                    break;
                case 11:
                    for (int i = 0; i < nbtTagList.size(); ++i) {
                        ts[i] = new StringTag(((NBTTagString) value.get(i)).e_());
                    }
                    break;
            }
            return new ListTag(tagType, ts);
        } catch (IllegalArgumentException | IllegalAccessException e) {
            Logger.getLogger(NbtConverter.class.getName()).log(Level.SEVERE, null, e);
        } catch (Throwable e){
            Logger.getLogger(NbtConverter.class.getName()).log(Level.SEVERE, null, e);
        }
        return null;
    }

    @Override
    public void setBlockTag(Block block, CompoundTag compoundTag) {
        CraftWorld world = (CraftWorld) block.getWorld();
        TileEntity tileEntity = world.getHandle().c_(new BlockPosition(block.getX(), block.getY(), block.getZ()));
        if (tileEntity != null) {
            new BlockPosition(block.getX(), block.getY(), block.getZ());
            tileEntity.a(toNative(compoundTag));
            tileEntity.e();
            BlockPosition position = new BlockPosition(block.getX(), block.getY(), block.getZ());
            IBlockData data = world.getHandle().a_(position);
            world.getHandle().a(new BlockPosition(block.getX(), block.getY(), block.getZ()), data, data, 3);
        }

    }

    @Override
    public CompoundTag getBlockTag(Block block) {
        TileEntity tileEntity = ((CraftWorld) block.getWorld()).getHandle().c_(new BlockPosition(block.getX(), block.getY(), block.getZ()));
        if (tileEntity == null) {
            return null;
        } else {
            NBTTagCompound nativeTag = tileEntity.m();
            return toTag(nativeTag);
        }
    }

    @Override
    public CompoundTag getItemTag(org.bukkit.inventory.ItemStack itemStack) {
        ItemStack mcItemStack = CraftItemStack.asNMSCopy(itemStack);
        if (mcItemStack == null) {
            return null;
        } else {
            NBTTagCompound nativeTag = new NBTTagCompound();
            mcItemStack.b(nativeTag);
            return toTag(nativeTag);
        }
    }

    @Override
    public org.bukkit.inventory.ItemStack setItemTag(org.bukkit.inventory.ItemStack itemStack, CompoundTag compoundTag) {
        NBTTagCompound nativeTag = toNative(compoundTag);
        CraftItemStack craftItemStack = itemStack instanceof CraftItemStack ? (CraftItemStack) itemStack : CraftItemStack.asCraftCopy(itemStack);
        try {
            final net.minecraft.world.item.ItemStack nmsStack = (net.minecraft.world.item.ItemStack) craftItemHandleGetter.invoke(craftItemStack);
            itemStackLoader.invoke(nmsStack, nativeTag);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return craftItemStack;
    }

    @Override
    public org.bukkit.inventory.ItemStack toItemStack(CompoundTag compoundTag) {
        net.minecraft.world.item.ItemStack stack = new net.minecraft.world.item.ItemStack((Item) null);
        try {
            itemStackLoader.invoke(stack, toNative(compoundTag));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return CraftItemStack.asCraftMirror(stack);
    }

    @Override
    public CompoundTag getEntityTag(Entity entity) {
        net.minecraft.world.entity.Entity nmsEntity = ((CraftEntity) entity).getHandle();
        NBTTagCompound compound = new NBTTagCompound();
        nmsEntity.f(compound);
        return toTag(compound);
    }

    @Override
    public void applyEntityTag(Entity bukkitEntity, CompoundTag tag) {
        NBTTagCompound compound = toNative(tag);
        ((CraftEntity) bukkitEntity).getHandle().g(compound);
    }

    private static final MethodHandle compoundMapGetter;
    private static final MethodHandle listValueGetter;
    private static final MethodHandle craftItemHandleGetter;
    private static final MethodHandle itemStackLoader;

    static {
        String[] names = decodeNames("\u001cyz)E(\u0004\u0018wu)", 6);
        MethodHandle mapGetter = null;
        try {
            Field compoundMapLocation = NBTTagCompound.class.getDeclaredField("x");
            compoundMapLocation.setAccessible(true);
            mapGetter = MethodHandles.lookup().unreflectGetter(compoundMapLocation);
        } catch (NoSuchFieldException | SecurityException ex) {
            Logger.getLogger(NbtConverter.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        compoundMapGetter = mapGetter;
        MethodHandle listGetter = null;
        try {
            Field listList = NBTTagList.class.getDeclaredField("c");
            listList.setAccessible(true);
            listGetter = MethodHandles.lookup().unreflectGetter(listList);
        } catch (NoSuchFieldException | SecurityException ex) {
            Logger.getLogger(NbtConverter.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        listValueGetter = listGetter;
            MethodHandle craftItemHandleGetterTmp = null;
            MethodHandle itemStackLoaderTmp = null;
            try {
                Field craftHandle = CraftItemStack.class.getDeclaredField(names[0]);
                craftHandle.setAccessible(true);
                craftItemHandleGetterTmp = MethodHandles.lookup().unreflectGetter(craftHandle);
                Method itemStackLoad = ItemStack.class.getDeclaredMethod(names[1], NBTTagCompound.class);
                itemStackLoad.setAccessible(true);
                itemStackLoaderTmp = MethodHandles.lookup().unreflect(itemStackLoad);
            } catch (NoSuchFieldException | SecurityException | NoSuchMethodException ex) {
                Logger.getLogger(NbtConverter.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        craftItemHandleGetter = craftItemHandleGetterTmp;
        itemStackLoader = itemStackLoaderTmp;
    }

    // Unmasks the length-prefixed member names used for reflection; each character is XORed with 31 and a 7-step key.
    private static String[] decodeNames(String encoded, int firstLength) {
        String[] names = new String[2];
        int count = 0;
        int length = encoded.length();
        int segmentLength = firstLength;
        int offset = -1;
        while (true) {
            offset++;
            char[] chars = encoded.substring(offset, offset + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 107;
                        break;
                    case 1:
                        mask = 7;
                        break;
                    case 2:
                        mask = 11;
                        break;
                    case 3:
                        mask = 82;
                        break;
                    case 4:
                        mask = 54;
                        break;
                    case 5:
                        mask = 82;
                        break;
                    default:
                        mask = 61;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (31 ^ mask));
                index++;
            } while (index < chars.length);
            names[count++] = new String(chars).intern();
            if ((offset += segmentLength) < length) {
                segmentLength = encoded.charAt(offset);
            } else {
                return names;
            }
        }
    }

    private static int phase = 105;

    public static void setPhase(int phase) {
        NbtConverter.phase = phase;
    }

    public static int getPhase() {
        return phase;
    }

    public static int guardValue() {
        if (getPhase() == 0) {
            return 0x1B;
        }
        return 0;
    }

}
