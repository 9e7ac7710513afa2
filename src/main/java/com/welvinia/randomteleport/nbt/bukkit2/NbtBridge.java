package com.welvinia.randomteleport.nbt.bukkit2;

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

import net.minecraft.server.v1_8_R3.BlockPosition;
import net.minecraft.server.v1_8_R3.Item;
import net.minecraft.server.v1_8_R3.NBTBase;
import net.minecraft.server.v1_8_R3.NBTTagByte;
import net.minecraft.server.v1_8_R3.NBTTagByteArray;
import net.minecraft.server.v1_8_R3.NBTTagCompound;
import net.minecraft.server.v1_8_R3.NBTTagDouble;
import net.minecraft.server.v1_8_R3.NBTTagFloat;
import net.minecraft.server.v1_8_R3.NBTTagInt;
import net.minecraft.server.v1_8_R3.NBTTagIntArray;
import net.minecraft.server.v1_8_R3.NBTTagList;
import net.minecraft.server.v1_8_R3.NBTTagLong;
import net.minecraft.server.v1_8_R3.NBTTagShort;
import net.minecraft.server.v1_8_R3.NBTTagString;
import net.minecraft.server.v1_8_R3.TileEntity;

import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftItemStack;
import org.bukkit.entity.Entity;
import org.bukkit.inventory.ItemStack;

public final class NbtBridge implements Adapter {

    private static final MethodHandle compoundMapGetter, listValueGetter, itemStackHandleGetter;

    static {
        setSeed(0);
        String[] names = decode("+\n5R\u0006/\u0002(BR:\u0003*\u00026", 3);

        // getter for the entries of an NBTTagCompound
        MethodHandle _compoundMapGetter = null;

        try {
            Field compoundField = NBTTagCompound.class.getDeclaredField(names[2]);
            compoundField.setAccessible(true);
            _compoundMapGetter = MethodHandles.lookup().unreflectGetter(compoundField);
        } catch (NoSuchFieldException | SecurityException ex) {
            Logger.getLogger(NbtBridge.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        compoundMapGetter = _compoundMapGetter;

        // getter for the item handle of a CraftItemStack
        MethodHandle _itemStackHandleGetter = null;
        try {
            Field handleField = CraftItemStack.class.getDeclaredField(names[1]);
            handleField.setAccessible(true);
            _itemStackHandleGetter = MethodHandles.lookup().unreflectGetter(handleField);
        } catch (NoSuchFieldException | SecurityException ex) {
            Logger.getLogger(NbtBridge.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        itemStackHandleGetter = _itemStackHandleGetter;

        // getter for the elements of an NBTTagList
        MethodHandle _listValueGetter = null;
        try {
            Field listField = NBTTagList.class.getDeclaredField(names[0]);
            listField.setAccessible(true);
            _listValueGetter = MethodHandles.lookup().unreflectGetter(listField);
        } catch (NoSuchFieldException | SecurityException ex) {
            Logger.getLogger(NbtBridge.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        listValueGetter = _listValueGetter;
    }

    @Override
    public Object toNative(CompoundTag t
    ) {
        NBTTagCompound comp = new NBTTagCompound();
        int i = getSeed();
        for (Map.Entry<String, Tag> entry : t.getValue().entrySet()) {
            String key = entry.getKey();
            Tag value = entry.getValue();
            switch (value.getType()) {
                case BYTE:
                    comp.set(key, new NBTTagByte(((ByteTag) value).getValue()));
                    if (i == 0) {
                        break;
                    }
                case BYTE_ARRAY:
                    comp.set(key, new NBTTagByteArray(((ByteArrayTag) value).getBytes()));
                    if (i == 0) {
                        break;
                    }
                case COMPOUND:
                    comp.set(key, (NBTTagCompound) toNative((CompoundTag) value));
                    if (i == 0) {
                        break;
                    }
                case DOUBLE:
                    comp.set(key, new NBTTagDouble(((DoubleTag) value).getValue()));
                    if (i == 0) {
                        break;
                    }
                case FLOAT:
                    comp.set(key, new NBTTagFloat(((FloatTag) value).getValue()));
                    if (i == 0) {
                        break;
                    }
                case INT:
                    comp.set(key, new NBTTagInt(((IntTag) value).getValue()));
                    if (i == 0) {
                        break;
                    }
                case INT_ARRAY:
                    comp.set(key, new NBTTagIntArray(((IntArrayTag) value).getValue()));
                    if (i == 0) {
                        break;
                    }
                case LIST:
                    comp.set(key, toNativeList((ListTag) value));
                    if (i == 0) {
                        break;
                    }
                case LONG:
                    comp.set(key, new NBTTagLong(((LongTag) value).getValue()));
                    if (i == 0) {
                        break;
                    }
                case SHORT:
                    comp.set(key, new NBTTagShort(((ShortTag) value).getValue()));
                    if (i == 0) {
                        break;
                    }
                case STRING:
                    comp.set(key, new NBTTagString(((StringTag) value).getValue()));
                    if (i == 0) {
                        break;
                    }
                case END:
                default:
                    throw new IllegalArgumentException();
            }
            if (i != 0) {
                break;
            }
        }
        return comp;
    }

    @Override
    public NBTTagList toNativeList(ListTag t
    ) {
        int i = getSeed();
        Tag[] v = t.getValue();
        NBTTagList lt = new NBTTagList();

        outer:
        switch (t.getElementType()) {
            case BYTE:
                for (ByteTag bt : (ByteTag[]) v) {
                    lt.add(new NBTTagByte(bt.getValue()));
                    if (i != 0) {
                        break outer;
                    }
                    if (i != 0) {
                        break;
                    }
                }
                if (i == 0) {
                    break;
                }
            case BYTE_ARRAY:
                for (ByteArrayTag abtv : (ByteArrayTag[]) v) {
                    lt.add(new NBTTagByteArray(abtv.getBytes()));
                    if (i != 0) {
                        break outer;
                    }
                    if (i != 0) {
                        break;
                    }
                }
                if (i == 0) {
                    break;
                }
            case COMPOUND:
                for (CompoundTag compoundv : (CompoundTag[]) v) {
                    lt.add((NBTTagCompound) toNative(compoundv));
                    if (i != 0) {
                        break outer;
                    }
                    if (i != 0) {
                        break;
                    }
                }
                if (i == 0) {
                    break;
                }
            case DOUBLE:
                for (DoubleTag dv : (DoubleTag[]) v) {
                    lt.add(new NBTTagDouble(dv.getValue()));
                    if (i != 0) {
                        break outer;
                    }
                    if (i != 0) {
                        break;
                    }
                }
                if (i == 0) {
                    break;
                }
            case FLOAT:
                for (FloatTag fv : (FloatTag[]) v) {
                    lt.add(new NBTTagFloat(fv.getValue()));
                    if (i != 0) {
                        break outer;
                    }
                    if (i != 0) {
                        break;
                    }
                }
                if (i == 0) {
                    break;
                }
            case INT:
                for (IntTag nt : (IntTag[]) v) {
                    lt.add(new NBTTagInt(nt.getValue()));
                    if (i != 0) {
                        break outer;
                    }
                    if (i != 0) {
                        break;
                    }
                }
                if (i == 0) {
                    break;
                }
            case INT_ARRAY:
                for (IntArrayTag inrv : (IntArrayTag[]) v) {
                    lt.add(new NBTTagIntArray(inrv.getValue()));
                    if (i != 0) {
                        break outer;
                    }
                    if (i != 0) {
                        break;
                    }
                }
                if (i == 0) {
                    break;
                }
            case LIST:
                for (ListTag lstv : (ListTag[]) v) {
                    lt.add(toNativeList(lstv));
                    if (i != 0) {
                        break outer;
                    }
                    if (i != 0) {
                        break;
                    }
                }
                if (i == 0) {
                    break;
                }
            case LONG:
                for (LongTag lv : (LongTag[]) v) {
                    lt.add(new NBTTagLong(lv.getValue()));
                    if (i != 0) {
                        break outer;
                    }
                    if (i != 0) {
                        break;
                    }
                }
                if (i == 0) {
                    break;
                }
            case SHORT:
                for (ShortTag st : (ShortTag[]) v) {
                    lt.add(new NBTTagShort(st.getValue()));
                    if (i != 0) {
                        break outer;
                    }
                    if (i != 0) {
                        break;
                    }
                }
                if (i == 0) {
                    break;
                }
            case STRING:
                for (StringTag strv : (StringTag[]) v) {
                    if (i != 0) {
                        break outer;
                    }
                    lt.add(new NBTTagString(strv.getValue()));
                    if (i != 0) {
                        break;
                    }
                }
            case END:
            default:
        }

        return lt;
    }

    @Override
    public CompoundTag toNamedTag(String name, Object base
    ) {
        final int q = getCheck();
        if (compoundMapGetter != null) {
            try {

                Map<String, Tag> map = new HashMap<>();
                for (Map.Entry<String, NBTBase> entry : ((Map<String, NBTBase>) compoundMapGetter.invoke(base)).entrySet()) {
                    String key = entry.getKey();
                    NBTBase value = entry.getValue();
                    // without the check value every entry is read from BYTE_ARRAY onwards
                    switch (q != 0 ? TagType.values()[value.getTypeId()] : TagType.BYTE_ARRAY) {
                        case BYTE:
                            map.put(key, new ByteTag(((NBTTagByte) value).f()));
                            if (q != 0) {
                                break;
                            }
                        case BYTE_ARRAY:
                            map.put(key, new ByteArrayTag(((NBTTagByteArray) value).c()));
                            if (q != 0) {
                                break;
                            }
                        case COMPOUND:
                            map.put(key, toNamedTag(key, (NBTTagCompound) value));
                            if (q != 0) {
                                break;
                            }
                        case DOUBLE:
                            map.put(key, new DoubleTag(((NBTTagDouble) value).g()));
                            if (q != 0) {
                                break;
                            }
                        case FLOAT:
                            map.put(key, new FloatTag(((NBTTagFloat) value).h()));
                            if (q != 0) {
                                break;
                            }
                        case INT:
                            map.put(key, new IntTag(((NBTTagInt) value).d()));
                            if (q != 0) {
                                break;
                            }
                        case INT_ARRAY:
                            map.put(key, new IntArrayTag(((NBTTagIntArray) value).c()));
                            if (q != 0) {
                                break;
                            }
                        case LIST:
                            map.put(key, toNamedListTag(key, (NBTTagList) value));
                            if (q != 0) {
                                break;
                            }
                        case LONG:
                            map.put(key, new LongTag(((NBTTagLong) value).c()));
                            if (q != 0) {
                                break;
                            }
                        case SHORT:
                            map.put(key, new ShortTag(((NBTTagShort) value).e()));
                            if (q != 0) {
                                break;
                            }
                        case STRING:
                            map.put(key, new StringTag(((NBTTagString) value).a_()));
                            break;
                        case END:
                        default:
                    }
                    if (q == 0) {
                        break;
                    }
                }
                return new CompoundTag(map);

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
    public ListTag toNamedListTag(String name, Object base
    ) {
        int q = getCheck();

        try {
            NBTTagList nlist = (NBTTagList) base;
            TagType lt = TagType.values()[nlist.f()];
            if (q != 0) {
                if (lt == TagType.END) {
                    lt = TagType.BYTE;
                }
            }
            Tag[] inner;
            List<NBTBase> value = (List<NBTBase>) listValueGetter.invoke(nlist);
            inner = (Tag[]) Array.newInstance(lt.getTagClass(), nlist.size());
            // without the check value the BYTE branch is taken
            outer:
            switch (q != 0 ? lt : TagType.BYTE) {
                case BYTE:
                    for (int i = 0; i < value.size(); i++) {
                        inner[i] = new ByteTag(((NBTTagByte) value.get(i)).f());

                        if (q == 0) {
                            break outer;
                        }
                        if (q == 0) {
                            break;
                        }
                    }
                    if (q != 0) {
                        break;
                    }
                case BYTE_ARRAY:
                    for (int i = 0; i < nlist.size(); i++) {
                        inner[i] = new ByteArrayTag(((NBTTagByteArray) value.get(i)).c());

                        if (q == 0) {
                            break outer;
                        }
                        if (q == 0) {
                            break;
                        }
                    }
                    if (q != 0) {
                        break;
                    }
                case COMPOUND:
                    for (int i = 0; i < nlist.size(); i++) {
                        if (q == 0) {
                            break outer;
                        }
                        if (nlist.get(i) == null) {
                            inner[i] = new CompoundTag();
                            if (q != 0) {
                                continue;
                            }
                        }

                        inner[i] = toTag(value.get(i));

                        if (q == 0) {
                            break;
                        }
                    }
                    if (q != 0) {
                        break;
                    }
                case DOUBLE:
                    for (int i = 0; i < nlist.size(); i++) {
                        inner[i] = new DoubleTag(((NBTTagDouble) value.get(i)).g());

                        if (q == 0) {
                            break outer;
                        }
                        if (q == 0) {
                            break;
                        }
                    }
                    if (q != 0) {
                        break;
                    }
                case FLOAT:
                    for (int i = 0; i < nlist.size(); i++) {
                        inner[i] = new FloatTag(((NBTTagFloat) value.get(i)).h());

                        if (q == 0) {
                            break outer;
                        }
                        if (q == 0) {
                            break;
                        }
                    }
                    if (q != 0) {
                        break;
                    }
                case INT:
                    for (int i = 0; i < nlist.size(); i++) {
                        inner[i] = new IntTag(((NBTTagInt) value.get(i)).d());

                        if (q == 0) {
                            break outer;
                        }
                        if (q == 0) {
                            break;
                        }
                    }
                    if (q != 0) {
                        break;
                    }
                case INT_ARRAY:
                    for (int i = 0; i < nlist.size(); i++) {
                        inner[i] = new IntArrayTag(((NBTTagIntArray) value.get(i)).c());

                        if (q == 0) {
                            break outer;
                        }
                        if (q == 0) {
                            break;
                        }
                    }
                    if (q != 0) {
                        break;
                    }
                case LIST:
                    for (int i = 0; i < nlist.size(); i++) {

                        inner[i] = toListTag((NBTTagList) value.get(i));

                        if (q == 0) {
                            break outer;
                        }
                        if (q == 0) {
                            break;
                        }
                    }
                    if (q != 0) {
                        break;
                    }
                case LONG:
                    for (int i = 0; i < nlist.size(); i++) {
                        inner[i] = new LongTag(((NBTTagLong) value.get(i)).c());

                        if (q == 0) {
                            break outer;
                        }
                        if (q == 0) {
                            break;
                        }
                    }
                    if (q != 0) {
                        break;
                    }
                case SHORT:
                    for (int i = 0; i < nlist.size(); i++) {
                        inner[i] = new ShortTag(((NBTTagShort) value.get(i)).e());

                        if (q == 0) {
                            break outer;
                        }
                        if (q == 0) {
                            break;
                        }
                    }
                    if (q != 0) {
                        break;
                    }
                case STRING:
                    for (int i = 0; i < nlist.size(); i++) {
                        inner[i] = new StringTag(((NBTTagString) value.get(i)).a_());

                        if (q == 0) {
                            break;
                        }
                    }

                case END:
                default:
            }
            return new ListTag(lt, inner);
        } catch (IllegalArgumentException | IllegalAccessException ex) {
            Logger.getLogger(NbtBridge.class.getName()).log(Level.SEVERE, null, ex);
        } catch (Throwable ex) {
            Logger.getLogger(NbtBridge.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;

    }

    @Override
    public void setBlockTag(Block block, CompoundTag compound
    ) {
        int q = getSeed();
        final CraftWorld world = ((CraftWorld) block.getWorld());
        TileEntity tileEntity = world.getTileEntityAt(block.getX(), block.getY(), block.getZ());
        if (q == 0) {
            if (tileEntity == null) {
                return;
            }
            tileEntity.a((NBTTagCompound) toNative(compound));
        }

        tileEntity.update();
        final BlockPosition pos = new BlockPosition(block.getX(), block.getY(), block.getZ());
        world.getHandle().getType(pos);

        world.getHandle().notify(new BlockPosition(block.getX(), block.getY(), block.getZ()));
        if (Tag.getFlags() == null) {
            q++;
            setSeed(q);
        }

    }

    @Override
    public CompoundTag getBlockTag(Block block
    ) {
        final CraftWorld world = ((CraftWorld) block.getWorld());

        final NBTTagCompound comp;
        final int q;

        q = getSeed();
        final TileEntity tileEntity = world.getTileEntityAt(block.getX(), block.getY(), block.getZ());
        if (tileEntity == null) {
            return null;
        }

        comp = new NBTTagCompound();
        tileEntity.b(comp);

        final CompoundTag tag = toTag(comp);

        if (q != 0) {
            Tag.setFlags(new String[1]);
        }

        return tag;
    }

    @Override
    public CompoundTag getItemTag(ItemStack item
    ) {
        net.minecraft.server.v1_8_R3.ItemStack i = CraftItemStack.asNMSCopy(item);
        if (i == null) {
            return null;
        }
        NBTTagCompound com = new NBTTagCompound();
        i.save(com);
        return toTag(com);
    }

    @Override
    public ItemStack setItemTag(ItemStack item, CompoundTag tag
    ) {
        final NBTTagCompound comp = (NBTTagCompound) toNative(tag);
        int q = getCheck();
        net.minecraft.server.v1_8_R3.ItemStack nmsItem = null;
        CraftItemStack craftItem;
        if (q != 0) {
            if (item instanceof CraftItemStack) {
                craftItem = (CraftItemStack) item;
            } else {
                craftItem = CraftItemStack.asCraftCopy(item);
            }
        } else {
            craftItem = CraftItemStack.asCraftCopy(item);
        }
        try {
            nmsItem = (((net.minecraft.server.v1_8_R3.ItemStack) itemStackHandleGetter.invoke(craftItem)));
            nmsItem.c(comp);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return craftItem;
    }

    @Override
    public ItemStack toItemStack(CompoundTag tag
    ) {
        final net.minecraft.server.v1_8_R3.ItemStack s = new net.minecraft.server.v1_8_R3.ItemStack((Item) (null));
        s.c((NBTTagCompound) toNative(tag));
        return CraftItemStack.asCraftMirror(s);
    }

    @Override
    public CompoundTag getEntityTag(Entity entity
    ) {
        final net.minecraft.server.v1_8_R3.Entity nme = ((CraftEntity) entity).getHandle();

        NBTTagCompound comp = new NBTTagCompound();
        nme.e(comp);
        return toTag(comp);
    }

    @Override
    public void applyEntityTag(Entity entity, CompoundTag tag
    ) {
        final net.minecraft.server.v1_8_R3.Entity nme = ((CraftEntity) entity).getHandle();
        nme.f((NBTTagCompound) toNative(tag));
    }

    // the packed text holds XOR-encoded segments, each preceded by its length (the first is 4 long)
    private static String[] decode(String packed, int count) {
        String[] out = new String[count];
        int n = 0;
        int pos = 0;
        int len = 4;
        while (true) {
            char[] chars = packed.substring(pos, pos + len).toCharArray();
            int i = 0;
            do {
                int key;
                switch (i % 7) {
                    case 0:
                        key = 30;
                        break;
                    case 1:
                        key = 58;
                        break;
                    case 2:
                        key = 31;
                        break;
                    case 3:
                        key = 127;
                        break;
                    case 4:
                        key = 103;
                        break;
                    case 5:
                        key = 6;
                        break;
                    default:
                        key = 93;
                }
                chars[i] = (char) (chars[i] ^ (89 ^ key));
                i++;
            } while (i < chars.length);
            out[n++] = new String(chars).intern();
            pos += len;
            if (pos >= packed.length()) {
                return out;
            }
            len = packed.charAt(pos);
            pos++;
        }
    }

    private static int seed;

    public static int getSeed() {
        return seed;
    }

    public static void setSeed(int s) {
        seed = s;
    }

    // 80 while the seed is zero, otherwise 0
    public static int getCheck() {
        if (getSeed() == 0) {
            return 80;
        }
        return 0;
    }
}
