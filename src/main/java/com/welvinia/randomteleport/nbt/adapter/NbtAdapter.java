package com.welvinia.randomteleport.nbt.adapter;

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

import net.minecraft.server.v1_7_R4.Item;
import net.minecraft.server.v1_7_R4.NBTBase;
import net.minecraft.server.v1_7_R4.NBTTagByte;
import net.minecraft.server.v1_7_R4.NBTTagByteArray;
import net.minecraft.server.v1_7_R4.NBTTagCompound;
import net.minecraft.server.v1_7_R4.NBTTagDouble;
import net.minecraft.server.v1_7_R4.NBTTagFloat;
import net.minecraft.server.v1_7_R4.NBTTagInt;
import net.minecraft.server.v1_7_R4.NBTTagIntArray;
import net.minecraft.server.v1_7_R4.NBTTagList;
import net.minecraft.server.v1_7_R4.NBTTagLong;
import net.minecraft.server.v1_7_R4.NBTTagShort;
import net.minecraft.server.v1_7_R4.NBTTagString;
import net.minecraft.server.v1_7_R4.TileEntity;

import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_7_R4.CraftWorld;
import org.bukkit.craftbukkit.v1_7_R4.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_7_R4.inventory.CraftItemStack;
import org.bukkit.entity.Entity;
import org.bukkit.inventory.ItemStack;

public final class NbtAdapter implements Adapter {

    private static final MethodHandle nmsHandle;
    private static final MethodHandle compoundMapHandle;
    private static final MethodHandle listItemsHandle ;

    static {
        String[] names = new String[3];
        int count = 0;
        String s = "\u0013\u000b\u000b0v\u0012\u0003\u0016\u000b\u0015\u0004\u0017\u0003\u0016 ";
        int b = "\u0013\u000b\u000b0v\u0012\u0003\u0016\u000b\u0015\u0004\u0017\u0003\u0016 ".length();
        int b2 = 6;
        int i = -1;
        setMode(112);

        while (true) {
            i++;
            char[] cca = s.substring(i, i + b2).toCharArray();

            // each chunk is decoded with a repeating seven-value key
            int j = 0;
            do {
                int key;
                switch (j % 7) {
                    case 0:
                        key = 27;
                        break;
                    case 1:
                        key = 10;
                        break;
                    case 2:
                        key = 5;
                        break;
                    case 3:
                        key = 52;
                        break;
                    case 4:
                        key = 122;
                        break;
                    case 5:
                        key = 23;
                        break;
                    default:
                        key = 115;
                        break;
                }
                cca[j] ^= 96 ^ key;
                j++;
            } while (j < cca.length);

            names[count++] = new String(cca).intern();

            i += b2;
            if (i < b) {
                b2 = s.charAt(i);
            } else {
                break;
            }
        }

        Field f = null;
        MethodHandle mh0 = null;

        try {
            f = NBTTagCompound.class.getDeclaredField(names[1]);
            f.setAccessible(true);
            mh0 = MethodHandles.lookup().unreflectGetter(f);
        } catch (NoSuchFieldException | SecurityException ex) {
            Logger.getLogger(NbtAdapter.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            ex.printStackTrace();
        }
        compoundMapHandle = mh0;

        mh0 = null;
        f = null;

        try {
            f = NBTTagList.class.getDeclaredField(names[2]);
            f.setAccessible(true);
            mh0 = MethodHandles.lookup().unreflectGetter(f);
        } catch (NoSuchFieldException | SecurityException ex) {
            Logger.getLogger(NbtAdapter.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            ex.printStackTrace();
        }
        listItemsHandle = mh0;

        mh0 = null;
        f = null;

        try {
            f = CraftItemStack.class.getDeclaredField(names[0]);
            f.setAccessible(true);
            mh0 = MethodHandles.lookup().unreflectGetter(f);
        } catch (NoSuchFieldException | SecurityException ex) {
            Logger.getLogger(NbtAdapter.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            ex.printStackTrace();
        }

        nmsHandle = mh0;
    }

    @Override
    public Object toNative(CompoundTag tag) {
        NBTTagCompound compoundTag = new NBTTagCompound();
        Map<String, Tag> value = tag.getValue();
        for (Map.Entry<String, Tag> entry : value.entrySet()) {
            String key = entry.getKey();
            Tag child = entry.getValue();
            NBTBase base;
            switch (child.getType()) {
                case BYTE:
                    base = new NBTTagByte(((ByteTag) child).getValue());
                    break;
                case BYTE_ARRAY:
                    base = new NBTTagByteArray(((ByteArrayTag) child).getBytes());
                    break;
                case DOUBLE:
                    base = new NBTTagDouble(((DoubleTag) child).getValue());
                    break;
                case FLOAT:
                    base = new NBTTagFloat(((FloatTag) child).getValue());
                    break;
                case INT:
                    base = new NBTTagInt(((IntTag) child).getValue());
                    break;
                case INT_ARRAY:
                    base = new NBTTagIntArray(((IntArrayTag) child).getValue());
                    break;
                case LONG:
                    base = new NBTTagLong(((LongTag) child).getValue());
                    break;
                case SHORT:
                    base = new NBTTagShort(((ShortTag) child).getValue());
                    break;
                case STRING:
                    base = new NBTTagString(((StringTag) child).getValue());
                    break;
                case LIST:
                    base = toNativeList((ListTag) child);
                    break;
                case COMPOUND:
                    base = (NBTTagCompound) toNative((CompoundTag) child);
                    break;
                default:
                    throw new IllegalArgumentException();
            }
            compoundTag.set(key, base);
        }
        return compoundTag;
    }

    @Override
    public NBTTagList toNativeList(ListTag tag) {
        NBTTagList tagList = new NBTTagList();
        Tag[] value = tag.getValue();
        switch (tag.getListType()) {
            case BYTE:
                for (ByteTag t : (ByteTag[]) value) {
                    tagList.add(new NBTTagByte(t.getValue()));
                }
                break;
            case BYTE_ARRAY:
                for (ByteArrayTag t : (ByteArrayTag[]) value) {
                    tagList.add(new NBTTagByteArray(t.getBytes()));
                }
                break;
            case DOUBLE:
                for (DoubleTag t : (DoubleTag[]) value) {
                    tagList.add(new NBTTagDouble(t.getValue()));
                }
                break;
            case FLOAT:
                for (FloatTag t : (FloatTag[]) value) {
                    tagList.add(new NBTTagFloat(t.getValue()));
                }
                break;
            case INT:
                for (IntTag t : (IntTag[]) value) {
                    tagList.add(new NBTTagInt(t.getValue()));
                }
                break;
            case INT_ARRAY:
                for (IntArrayTag t : (IntArrayTag[]) value) {
                    tagList.add(new NBTTagIntArray(t.getValue()));
                }
                break;
            case LONG:
                for (LongTag t : (LongTag[]) value) {
                    tagList.add(new NBTTagLong(t.getValue()));
                }
                break;
            case SHORT:
                for (ShortTag t : (ShortTag[]) value) {
                    tagList.add(new NBTTagShort(t.getValue()));
                }
                break;
            case STRING:
                for (StringTag t : (StringTag[]) value) {
                    tagList.add(new NBTTagString(t.getValue()));
                }
                break;
            case LIST:
                for (ListTag t : (ListTag[]) value) {
                    tagList.add(toNativeList(t));
                }
                break;
            case COMPOUND:
                for (CompoundTag t : (CompoundTag[]) value) {
                    tagList.add((NBTTagCompound) toNative(t));
                }
                break;
            default:
                break;
        }
        return tagList;
    }

    @Override
    public CompoundTag toNamedTag(String key, Object tag) {
        if (compoundMapHandle != null) {
            try {
                Map<String, Tag> map = new HashMap<>();
                for (Map.Entry<String, NBTBase> t : ((Map<String, NBTBase>) compoundMapHandle.invoke(tag)).entrySet()) {
                    Tag toPutIn = null;
                    switch (TagType.values()[t.getValue().getTypeId()]) {
                        case BYTE:
                            toPutIn = new ByteTag(((NBTTagByte) t.getValue()).f());
                            break;
                        case BYTE_ARRAY:
                            toPutIn = new ByteArrayTag(((NBTTagByteArray) t.getValue()).c());
                            break;
                        case DOUBLE:
                            toPutIn = new DoubleTag(((NBTTagDouble) t.getValue()).g());
                            break;
                        case FLOAT:
                            toPutIn = new FloatTag(((NBTTagFloat) t.getValue()).h());
                            break;
                        case INT:
                            toPutIn = new IntTag(((NBTTagInt) t.getValue()).d());
                            break;
                        case INT_ARRAY:
                            toPutIn = new IntArrayTag(((NBTTagIntArray) t.getValue()).c());
                            break;
                        case LONG:
                            toPutIn = new LongTag(((NBTTagLong) t.getValue()).c());
                            break;
                        case SHORT:
                            toPutIn = new ShortTag(((NBTTagShort) t.getValue()).e());
                            break;
                        case STRING:
                            toPutIn = new StringTag(((NBTTagString) t.getValue()).a_());
                            break;
                        case COMPOUND:
                            toPutIn = toNamedTag(t.getKey(), (NBTTagCompound) t.getValue());
                            break;
                        case LIST:
                            toPutIn = toNamedListTag(t.getKey(), (NBTTagList) t.getValue());
                            break;
                        default:
                            continue;
                    }
                    map.put(t.getKey(), toPutIn);
                }
                return new CompoundTag(map);
            } catch (IllegalArgumentException | IllegalAccessException ex) {
                Logger.getLogger(NbtAdapter.class.getName()).log(Level.SEVERE, null, ex);
            } catch (Throwable ex) {
                Logger.getLogger(NbtAdapter.class.getName()).log(Level.SEVERE, null, ex);
                ex.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public ListTag toNamedListTag(String key, Object tag) {
        try {
            NBTTagList nbtTagList = (NBTTagList) tag;
            TagType tagType = TagType.values()[nbtTagList.d()];
            if (tagType == TagType.END)
                tagType = TagType.BYTE;
            List<NBTBase> list = (List<NBTBase>) listItemsHandle.invoke(nbtTagList);
            Tag[] tags = (Tag[]) Array.newInstance(tagType.getTagClass(), nbtTagList.size());
            switch (tagType) {
                case BYTE:
                    for (int k = 0x00; k < list.size(); k++) {
                        tags[k] = new ByteTag(((NBTTagByte) list.get(k)).f());
                    }
                    break;
                case BYTE_ARRAY:
                    for (int k = 0x00; k < nbtTagList.size(); k++) {
                        tags[k] = new ByteArrayTag(((NBTTagByteArray) list.get(k)).c());
                    }
                    break;
                case DOUBLE:
                    for (int k = 0x00; k < nbtTagList.size(); k++) {
                        tags[k] = new DoubleTag(((NBTTagDouble) list.get(k)).g());
                    }
                    break;
                case FLOAT:
                    for (int k = 0x00; k < nbtTagList.size(); k++) {
                        tags[k] = new FloatTag(((NBTTagFloat) list.get(k)).h());
                    }
                    break;
                case INT:
                    for (int k = 0x00; k < nbtTagList.size(); k++) {
                        tags[k] = new IntTag(((NBTTagInt) list.get(k)).d());
                    }
                    break;
                case INT_ARRAY:
                    for (int k = 0x00; k < nbtTagList.size(); k++) {
                        tags[k] = new IntArrayTag(((NBTTagIntArray) list.get(k)).c());
                    }
                    break;
                case LONG:
                    for (int k = 0x00; k < nbtTagList.size(); k++) {
                        tags[k] = new LongTag(((NBTTagLong) list.get(k)).c());
                    }
                    break;
                case SHORT:
                    for (int k = 0x00; k < nbtTagList.size(); k++) {
                        tags[k] = new ShortTag(((NBTTagShort) list.get(k)).e());
                    }
                    break;
                case STRING:
                    for (int k = 0x00; k < nbtTagList.size(); k++) {
                        tags[k] = new StringTag(((NBTTagString) list.get(k)).a_());
                    }
                    break;
                case COMPOUND:
                    for (int k = 0x00; k < nbtTagList.size(); k++) {
                        if (nbtTagList.get(k) == null)
                            tags[k] = new CompoundTag();
                        else tags[k] = toTag(list.get(k));
                    }
                    break;
                case LIST:
                    for (int k = 0x00; k < nbtTagList.size(); k++) {
                        tags[k] = toListTag((NBTTagList) list.get(k));
                    }
                    break;
            }
            return new ListTag(tagType, tags);
        } catch (IllegalArgumentException | IllegalAccessException ex) {
            Logger.getLogger(NbtAdapter.class.getName()).log(Level.SEVERE, null, ex);
        } catch (Throwable ex) {
            Logger.getLogger(NbtAdapter.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    @Override
    public void setBlockTag(Block location, CompoundTag tag) {
        CraftWorld world = (CraftWorld) location.getWorld();
        TileEntity tileEntity = world.getTileEntityAt(location.getX(), location.getY(), location.getZ());
        if (tileEntity == null) {
            return;
        }
        tileEntity.a((NBTTagCompound) toNative(tag));
        tileEntity.update();
        world.getHandle().notify(location.getX(), location.getY(), location.getZ());

        if (Tag.getMarkers() == null) {
            setMode(getMode() + 1);
        }
    }

    @Override
    public CompoundTag getBlockTag(Block location) {
        CraftWorld world = (CraftWorld) location.getWorld();
        TileEntity tileEntity = world.getTileEntityAt(location.getX(), location.getY(), location.getZ());
        if (tileEntity == null) {
            return null;
        }
        NBTTagCompound tag = new NBTTagCompound();
        tileEntity.b(tag);
        CompoundTag finish = toTag(tag);
        if (getMode() == 0) {
            Tag.setMarkers(new String[1]);
        }
        return finish;
    }

    @Override
    public CompoundTag getItemTag(ItemStack item) {
        net.minecraft.server.v1_7_R4.ItemStack stack = CraftItemStack.asNMSCopy(item);
        if (stack == null) {
            return null;
        }
        NBTTagCompound i = new NBTTagCompound();
        stack.save(i);
        return toTag(i);
    }

    @Override
    public ItemStack setItemTag(ItemStack item, CompoundTag tag) {
        NBTTagCompound nmsTag = (NBTTagCompound) toNative(tag);
        item = item instanceof CraftItemStack ? item : CraftItemStack.asCraftCopy(item);
        try {
            ((net.minecraft.server.v1_7_R4.ItemStack) nmsHandle.invoke(item)).c(nmsTag);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return item;
    }

    @Override
    public ItemStack toItemStack(CompoundTag tag) {
        net.minecraft.server.v1_7_R4.ItemStack stack = new net.minecraft.server.v1_7_R4.ItemStack((Item) null);
        stack.c((NBTTagCompound) toNative(tag));
        return CraftItemStack.asCraftMirror(stack);
    }

    @Override
    public CompoundTag getEntityTag(Entity entity) {
        net.minecraft.server.v1_7_R4.Entity nmsEntity = ((CraftEntity) entity).getHandle();
        NBTTagCompound tag = new NBTTagCompound();
        nmsEntity.e(tag);
        return toTag(tag);
    }

    @Override
    public void applyEntityTag(Entity entity, CompoundTag tag) {
        net.minecraft.server.v1_7_R4.Entity nmsEntity = ((CraftEntity) entity).getHandle();
        nmsEntity.f((NBTTagCompound) toNative(tag));
    }

    // Flag set to 112 during class initialisation; getBlockTag consults it, setBlockTag bumps it while Tag.getMarkers() is null.
    private static int mode;

    public static void setMode(int m) {
        mode = m;
    }

    public static int getMode() {
        return mode;
    }

}
