package com.welvinia.randomteleport.nbt4;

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
import org.bukkit.craftbukkit.v1_18_R2.CraftWorld;
import org.bukkit.craftbukkit.v1_18_R2.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_18_R2.inventory.CraftItemStack;
import org.bukkit.entity.Entity;

public final class NbtConverter implements Adapter {
    // Member names used for reflection, kept in encoded form
    private static final String[] MEMBER_NAMES = decodeNames("p;}LpE\u0004t5rL");

    private static final MethodHandle compoundMapGetter;
    private static final MethodHandle listValueGetter;
    private static final MethodHandle craftItemStackGetter;
    private static final MethodHandle itemStackLoader;

    public NbtConverter() {
    }

    @Override
    public NBTTagCompound toNative(CompoundTag tag) {
        NBTTagCompound compound = new NBTTagCompound();
        Iterator iterator = tag.getValue().entrySet().iterator();

        while (iterator.hasNext()) {
            Entry<String, Tag> data = (Entry) iterator.next();
            String key = data.getKey();
            Tag val = data.getValue();
            switch (val.getType()) {
                case BYTE:
                    compound.a(key, NBTTagByte.a(((ByteTag) val).byteValue()));
                    break;
                case BYTE_ARRAY:
                    compound.a(key, new NBTTagByteArray(((ByteArrayTag) val).getValue()));
                    break;
                case COMPOUND:
                    compound.a(key, this.toNative((CompoundTag) val));
                    break;
                case DOUBLE:
                    compound.a(key, NBTTagDouble.a(((DoubleTag) val).doubleValue()));
                    break;
                case FLOAT:
                    compound.a(key, NBTTagFloat.a(((FloatTag) val).floatValue()));
                    break;
                case INT:
                    compound.a(key, NBTTagInt.a(((IntTag) val).intValue()));
                    break;
                case INT_ARRAY:
                    compound.a(key, new NBTTagIntArray(((IntArrayTag) val).getValue()));
                    break;
                case LIST:
                    compound.a(key, this.toNativeList((ListTag) val));
                    break;
                case LONG:
                    compound.a(key, NBTTagLong.a(((LongTag) val).longValue()));
                    break;
                case SHORT:
                    compound.a(key, NBTTagShort.a(((ShortTag) val).shortValue()));
                    break;
                case STRING:
                    compound.a(key, NBTTagString.a(((StringTag) val).getValue()));
                    break;
                default:
                    throw new IllegalArgumentException();
            }
        }

        return compound;
    }

    @Override
    public NBTTagList toNativeList(ListTag tag) {
        NBTTagList list = new NBTTagList();
        switch (tag.getElementType()) {
            case BYTE:
                for (ByteTag val : (ByteTag[]) tag.getValue()) {
                    list.add(NBTTagByte.a(val.byteValue()));
                }
                return list;
            case BYTE_ARRAY:
                for (ByteArrayTag val : (ByteArrayTag[]) tag.getValue()) {
                    list.add(new NBTTagByteArray(val.getValue()));
                }
                return list;
            case COMPOUND:
                for (CompoundTag val : (CompoundTag[]) tag.getValue()) {
                    list.add(this.toNative(val));
                }
                return list;
            case DOUBLE:
                for (DoubleTag val : (DoubleTag[]) tag.getValue()) {
                    list.add(NBTTagDouble.a(val.doubleValue()));
                }
                return list;
            case FLOAT:
                for (FloatTag val : (FloatTag[]) tag.getValue()) {
                    list.add(NBTTagFloat.a(val.floatValue()));
                }
                return list;
            case INT:
                for (IntTag val : (IntTag[]) tag.getValue()) {
                    list.add(NBTTagInt.a(val.intValue()));
                }
                return list;
            case INT_ARRAY:
                for (IntArrayTag val : (IntArrayTag[]) tag.getValue()) {
                    list.add(new NBTTagIntArray(val.getValue()));
                }
                return list;
            case LIST:
                for (ListTag val : (ListTag[]) tag.getValue()) {
                    list.add(this.toNativeList(val));
                }
                return list;
            case LONG:
                for (LongTag val : (LongTag[]) tag.getValue()) {
                    list.add(NBTTagLong.a(val.longValue()));
                }
                return list;
            case SHORT:
                for (ShortTag val : (ShortTag[]) tag.getValue()) {
                    list.add(NBTTagShort.a(val.shortValue()));
                }
                return list;
            case STRING:
                for (StringTag val : (StringTag[]) tag.getValue()) {
                    list.add(NBTTagString.a(val.getValue()));
                }
        }

        return list;
    }

    @Override
    public CompoundTag toNamedTag(String name, Object tag) {
        if (compoundMapGetter == null) {
            return null;
        } else {
            try {
                Map<String, Tag> entries = new HashMap();
                Iterator iterator = ((Map) compoundMapGetter.invoke(tag)).entrySet().iterator();

                while (iterator.hasNext()) {
                    Entry<String, NBTBase> data = (Entry) iterator.next();
                    String key = data.getKey();
                    NBTBase val = data.getValue();
                    switch (TagType.values()[val.a()]) {
                        case BYTE:
                            entries.put(key, new ByteTag(((NBTTagByte) val).h()));
                            break;
                        case BYTE_ARRAY:
                            entries.put(key, new ByteArrayTag(((NBTTagByteArray) val).d()));
                            break;
                        case COMPOUND:
                            entries.put(key, this.toNamedTag(key, (NBTTagCompound) val));
                            break;
                        case DOUBLE:
                            entries.put(key, new DoubleTag(((NBTTagDouble) val).i()));
                            break;
                        case FLOAT:
                            entries.put(key, new FloatTag(((NBTTagFloat) val).j()));
                            break;
                        case INT:
                            entries.put(key, new IntTag(((NBTTagInt) val).f()));
                            break;
                        case INT_ARRAY:
                            entries.put(key, new IntArrayTag(((NBTTagIntArray) val).f()));
                            break;
                        case LIST:
                            entries.put(key, this.toNamedListTag(key, (NBTTagList) val));
                            break;
                        case LONG:
                            entries.put(key, new LongTag(((NBTTagLong) val).e()));
                            break;
                        case SHORT:
                            entries.put(key, new ShortTag(((NBTTagShort) val).g()));
                            break;
                        case STRING:
                            entries.put(key, new StringTag(((NBTTagString) val).e_()));
                            break;
                        default:
                            break;
                    }
                }

                return new CompoundTag(entries);
            } catch (IllegalArgumentException | IllegalAccessException e) {
                Logger.getLogger(NbtConverter.class.getName()).log(Level.SEVERE, null, e);
            } catch (Throwable e) {
                Logger.getLogger(NbtConverter.class.getName()).log(Level.SEVERE, null, e);
                e.printStackTrace();
            }

            return null;
        }
    }

    @Override
    public ListTag toNamedListTag(String name, Object list) {
        try {
            NBTTagList nbtList = (NBTTagList) list;
            TagType type = TagType.values()[nbtList.e()];
            if (type == TagType.END) {
                type = TagType.BYTE;
            }

            List<NBTBase> l = (List) listValueGetter.invoke(nbtList);
            Tag[] data = (Tag[]) Array.newInstance(type.getTagClass(), nbtList.size());
            switch (type) {
                case BYTE:
                    for (int i = 0; i < l.size(); ++i) {
                        data[i] = new ByteTag(((NBTTagByte) l.get(i)).h());
                    }
                    break;
                case BYTE_ARRAY:
                    for (int i = 0; i < nbtList.size(); ++i) {
                        data[i] = new ByteArrayTag(((NBTTagByteArray) l.get(i)).d());
                    }
                    break;
                case COMPOUND:
                    for (int i = 0; i < nbtList.size(); ++i) {
                        data[i] = nbtList.get(i) == null ? new CompoundTag() : this.toTag((NBTTagCompound) l.get(i));
                    }
                    break;
                case DOUBLE:
                    for (int i = 0; i < nbtList.size(); ++i) {
                        data[i] = new DoubleTag(((NBTTagDouble) l.get(i)).i());
                    }
                    break;
                case FLOAT:
                    for (int i = 0; i < nbtList.size(); ++i) {
                        data[i] = new FloatTag(((NBTTagFloat) l.get(i)).j());
                    }
                    break;
                case INT:
                    for (int i = 0; i < nbtList.size(); ++i) {
                        data[i] = new IntTag(((NBTTagInt) l.get(i)).f());
                    }
                    break;
                case INT_ARRAY:
                    for (int i = 0; i < nbtList.size(); ++i) {
                        data[i] = new IntArrayTag(((NBTTagIntArray) l.get(i)).f());
                    }
                    break;
                case LIST:
                    for (int i = 0; i < nbtList.size(); ++i) {
                        data[i] = this.toListTag((NBTTagList) l.get(i));
                    }
                    break;
                case LONG:
                    for (int i = 0; i < nbtList.size(); ++i) {
                        data[i] = new LongTag(((NBTTagLong) l.get(i)).e());
                    }
                    break;
                case SHORT:
                    for (int i = 0; i < nbtList.size(); ++i) {
                        data[i] = new ShortTag(((NBTTagShort) l.get(i)).g());
                    }
                    break;
                case STRING:
                    for (int i = 0; i < nbtList.size(); ++i) {
                        data[i] = new StringTag(((NBTTagString) l.get(i)).e_());
                    }
            }

            return new ListTag(type, data);
        } catch (IllegalArgumentException | IllegalAccessException e) {
            Logger.getLogger(NbtConverter.class.getName()).log(Level.SEVERE, null, e);
        } catch (Throwable e) {
            Logger.getLogger(NbtConverter.class.getName()).log(Level.SEVERE, null, e);
        }

        return null;
    }

    @Override
    public void setBlockTag(Block block, CompoundTag tag) {
        CraftWorld world = (CraftWorld) block.getWorld();
        TileEntity entity = world.getHandle().c_(new BlockPosition(block.getX(), block.getY(), block.getZ()));
        if (entity != null) {
            BlockPosition position = new BlockPosition(block.getX(), block.getY(), block.getZ());
            entity.a(this.toNative(tag));
            entity.e();
            position = new BlockPosition(block.getX(), block.getY(), block.getZ());
            IBlockData state = world.getHandle().a_(position);
            world.getHandle().a(new BlockPosition(block.getX(), block.getY(), block.getZ()), state, state, 3);
        }

    }

    @Override
    public CompoundTag getBlockTag(Block block) {
        CraftWorld world = (CraftWorld) block.getWorld();
        TileEntity entity = world.getHandle().c_(new BlockPosition(block.getX(), block.getY(), block.getZ()));
        if (entity == null) {
            return null;
        } else {
            NBTTagCompound nbt = entity.m();
            return this.toTag(nbt);
        }
    }

    @Override
    public CompoundTag getItemTag(org.bukkit.inventory.ItemStack itemStack) {
        ItemStack nativeItem = CraftItemStack.asNMSCopy(itemStack);
        if (nativeItem == null) {
            return null;
        } else {
            NBTTagCompound compound = new NBTTagCompound();
            nativeItem.b(compound);
            return this.toTag(compound);
        }
    }

    @Override
    public org.bukkit.inventory.ItemStack setItemTag(org.bukkit.inventory.ItemStack itemStack, CompoundTag tag) {
        NBTTagCompound compound = this.toNative(tag);
        CraftItemStack stack = itemStack instanceof CraftItemStack ? (CraftItemStack) itemStack : CraftItemStack.asCraftCopy(itemStack);

        try {
            ItemStack nms = (ItemStack) craftItemStackGetter.invoke(stack);
            itemStackLoader.invoke(nms, compound);

        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        return stack;
    }

    @Override
    public org.bukkit.inventory.ItemStack toItemStack(CompoundTag tag) {
        ItemStack nmsStack = new ItemStack((Item) null);
        try {
            itemStackLoader.invoke(nmsStack, this.toNative(tag));
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return CraftItemStack.asCraftMirror(nmsStack);
    }

    @Override
    public CompoundTag getEntityTag(Entity entity) {
        net.minecraft.world.entity.Entity handle = ((CraftEntity) entity).getHandle();
        NBTTagCompound compound = new NBTTagCompound();
        handle.f(compound);
        return this.toTag(compound);
    }

    @Override
    public void applyEntityTag(Entity entity, CompoundTag tag) {
        net.minecraft.world.entity.Entity nmsEntity = ((CraftEntity) entity).getHandle();
        nmsEntity.g(this.toNative(tag));
    }

    // Splits the packed text into length-prefixed segments and XORs each character with a rotating key
    private static String[] decodeNames(String packed) {
        String[] names = new String[2];
        int count = 0;
        int length = packed.length();
        int segmentLength = 6;
        int offset = -1;
        while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
            int i = 0;
            do {
                chars[i] = (char) (chars[i] ^ (82 ^ keyAt(i % 7)));
                i++;
            } while (i < chars.length);
            names[count++] = new String(chars).intern();
            offset += segmentLength;
            if (offset >= length) {
                return names;
            }
            segmentLength = packed.charAt(offset);
        }
    }

    private static int keyAt(int index) {
        switch (index) {
            case 0:
                return 74;
            case 1:
                return 8;
            case 2:
                return 65;
            case 3:
                return 122;
            case 4:
                return 78;
            case 5:
                return 114;
            default:
                return 69;
        }
    }

    static {
        MethodHandle handle = null;
        try {
            Field f = NBTTagCompound.class.getDeclaredField("x");
            f.setAccessible(true);
            handle = MethodHandles.lookup().unreflectGetter(f);
        } catch (NoSuchFieldException | SecurityException e) {
            Logger.getLogger(NbtConverter.class.getName()).log(Level.SEVERE, null, e);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        compoundMapGetter = handle;
        handle = null;

        try {
            Field field = NBTTagList.class.getDeclaredField("c");
            field.setAccessible(true);
            handle = MethodHandles.lookup().unreflectGetter(field);
        } catch (NoSuchFieldException | SecurityException e) {
            Logger.getLogger(NbtConverter.class.getName()).log(Level.SEVERE, null, e);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        listValueGetter = handle;
        handle = null;
        MethodHandle loaderHandle = null;

        try {
            Field f = CraftItemStack.class.getDeclaredField(MEMBER_NAMES[0]);
            f.setAccessible(true);

            handle = MethodHandles.lookup().unreflectGetter(f);
            Method m = ItemStack.class.getDeclaredMethod(MEMBER_NAMES[1], NBTTagCompound.class);

            m.setAccessible(true);
            loaderHandle = MethodHandles.lookup().unreflect(m);
        } catch (NoSuchFieldException | SecurityException | NoSuchMethodException e) {
            Logger.getLogger(NbtConverter.class.getName()).log(Level.SEVERE, null, e);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        craftItemStackGetter = handle;
        itemStackLoader = loaderHandle;
    }
}
