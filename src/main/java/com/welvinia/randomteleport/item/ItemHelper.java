package com.welvinia.randomteleport.item;

import com.welvinia.randomteleport.core.PluginState;
import com.welvinia.randomteleport.core.compat.ReflectionBridge;
import com.welvinia.randomteleport.core.shared.entity.EntityNames;
import com.welvinia.randomteleport.adapter.tag.CompoundTag;
import com.welvinia.randomteleport.adapter.tag.MappingNames;
import com.welvinia.randomteleport.adapter.tag.Tag;
import com.welvinia.randomteleport.core.common.material.MaterialUtil;
import com.welvinia.randomteleport.nbt2.ItemNbt;
import com.welvinia.randomteleport.core.common.sound.SoundRegistry;
import com.welvinia.randomteleport.libs.nbt.util.Keys;
import com.welvinia.randomteleport.format.TextTools;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BlockStateMeta;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.MaterialData;
import org.bukkit.material.SpawnEgg;

/**
 * Helper class for creating items, lore, names, NBT access, damage, similarity, and spawn-egg logic.
 * Handles version differences and reflection for item metadata operations.
 */
public class ItemHelper {
    private static final Sound breakSound;
    private static final Random random;

    public static final String tagKey;

    private static Class craftItemStackClass;
    private static Method asNmsCopyMethod;
    private static Method asBukkitCopyMethod;
    private static Class nmsItemClass;
    private static Class nmsItemStackClass;
    private static Constructor nmsItemStackConstructor;
    private static Method saveMethod;
    private static Method getDisplayNameMethod;
    private static Method getItemMethod;
    private static Method getDamageValueMethod;
    private static Method setDamageMethod;
    private static Method getMaxDamageMethod;
    private static Method setDamageValueMethod;
    private static Method getNameMethod;
    private static Method getMaxStackSizeMethod;
    private static Class nbtTagClass;
    private static Method getTagFromMethod;
    private static Method nameMethod;
    private static Field nameField;
    private static Class nbtMapClass;
    private static Object translator;
    private static Method translateMethod;
    private static Class nbtCompoundClass;
    private static Constructor nbtCompoundConstructor;
    private static Method getValueMethod;
    private static Method stringMethod;
    private static boolean initialized;
    private static final String[] suffixes;
    private static Material cachedMaterial;
    private static int guardState;
    private static final String[] stringTable;

    static {
        String[] table = new String[106];
        int count = 0;
        setGuardState(98);
        String source = "G8~\u0012z\u001aqU-\u0014\u001b@<Z[4&\u0015]<w@\u000bl\r\\f\u000b\u00179|\rMu\u0009l\u001aVz\u001a\u0004?g\u001c\u0007T<mz8;\u001f\u0013l\nMu\u0010\u0018?w\u0006^x\u0018\u0005)l\u0009Xz\u001c\u0001\u001e\u000fD6kX=x\u0013G<t\u001a\u0010\"\u001f^\u0005l\u000eV{\u0015\u0009c\u0010^n\u0016\u001b8z\u001c\u0018f7rZ6!\u0014\u0013*iU.8ZV>~\u0014-/\nVc9\u000c`-vF<2;^6lZ-\ne\u0010Wp\u0010\u0015;g\u0016K\u0009@<mp8;\u001bT<\u0006|\u001a\\x\u0016\u0002\u0008l)pW27\u0002V\u0009z-|Y\n\"\u001bP2\u0006|\u001a\\x\u0016\u0002\u0017D6kX=x\u0013G<t\u001a\n&\u001bD7\\S>\u001f\u000eV4\u0009v7m]-/.R>";
        int sourceLength = "G8~\u0012z\u001aqU-\u0014\u001b@<Z[4&\u0015]<w@\u000bl\r\\f\u000b\u00179|\rMu\u0009l\u001aVz\u001a\u0004?g\u001c\u0007T<mz8;\u001f\u0013l\nMu\u0010\u0018?w\u0006^x\u0018\u0005)l\u0009Xz\u001c\u0001\u001e\u000fD6kX=x\u0013G<t\u001a\u0010\"\u001f^\u0005l\u000eV{\u0015\u0009c\u0010^n\u0016\u001b8z\u001c\u0018f7rZ6!\u0014\u0013*iU.8ZV>~\u0014-/\nVc9\u000c`-vF<2;^6lZ-\ne\u0010Wp\u0010\u0015;g\u0016K\u0009@<mp8;\u001bT<\u0006|\u001a\\x\u0016\u0002\u0008l)pW27\u0002V\u0009z-|Y\n\"\u001bP2\u0006|\u001a\\x\u0016\u0002\u0017D6kX=x\u0013G<t\u001a\n&\u001bD7\\S>\u001f\u000eV4\u0009v7m]-/.R>".length();
        int segmentLength = '\u0003';
        int position = -1;
        int key = 26;
        boolean secondPart = false;
        // Each segment is XOR-decoded; the character after a segment gives the next segment's length.
        while (true) {
            position++;
            final char[] chars = source.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 41;
                        break;
                    case 1:
                        mask = 67;
                        break;
                    case 2:
                        mask = 3;
                        break;
                    case 3:
                        mask = 46;
                        break;
                    case 4:
                        mask = 67;
                        break;
                    case 5:
                        mask = 76;
                        break;
                    default:
                        mask = 96;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            table[count++] = new String(chars).intern();
            position += segmentLength;
            if (position < sourceLength) {
                segmentLength = source.charAt(position);
                continue;
            }
            if (secondPart) {
                break;
            }
            source = "E,}F26\r\u0011S2hX(*\u0000_(y\\#1\rS=w\u0018\u007f\u0012Jt\u0012\u00070d\u0005\u0012R\u000e\u00129b5Ht\u0011 +w\u001fW\n{\u0015Rt\u001f\u0001>p\u0008\u0006\u0012_?Tp\u00081>e\u0019\u007f~\u0011\u00030x\u0019Re\u000cw\u000f~d\u0017\u00186b?Sa\u0005\u000fz\u0013_p\u0010\u0016qZ\u001dRv\u0009\u00128s\u0009Z=jP/?\u0016[9\u000eT\u0010Sr\u001761b\u0015Hh(\u00128\u000bS2hX(*\u0017Y.oT\u0009[3sB4!\u0010Y1\u000eX>hE\u001d\u0014\u001cy\u0011L~\u0009\u001d;\u0006I\u000fK~\u000e\u0017\u0009[3sB4!\u0010Y1\n{\u0015Rt\u001f\u0001>p\u0008\u0006\n[={\\=,\u001cC>y\u000eZ\u0013_p\u0010\u0016\u0013w\u0012[d\u001d\u0014:\nF5{N&<\u0012T5y\u000bU=jT# \u000f_8yC\u000bS\u0012Hx\u0008\n\u000bo\u000cYb\u0004I\u0014St\u000cq\u0019H\\\u001d\u000b\u001bw\u0011]v\u0019\u000c8VcB,2\u0008X#yV;\u0016x\u0019Hf\u0013\u000148\u001fTp\u0008]\u001cy\u0011L~\u0012\u00161b\u0009E\u000c]f\u00127>b\u001d\u0007q\u0019HX\u0008\u00162\u0004I\u001dDt\u0014a\u0013N}\u0018]6b\u0019Q?5\u0007:{/Hp\u001f\u0018\u0006Y&y]3'\u000e_\u0008Y|1\u001c1e\u0008Yc9\u00148\u0007I?}C,6\u000b\u000bS\u0012Hx\u0008\n\u000bo\u000cYb\r@5p]=4\u001aD;s]9>\nU=jT/#\u0016R9n\u0001w\nI/lP+=\u0000S;{\u0009w\u000fr\\/00f\u0005\u000eI/hP5=\u001aR#{]= \u000c\u0009E\u000c]f\u00127>b\u001d\rL3qS56\u0000F5{\\==\u0009_1]e\u0019\u00016w\u0010\u0002\u007f\u0018\n[\u0013^B\u000c\u0012(x\u0019N\u0009F3pP.1\u001aW.\u000fq\u0019H\\\u001d\u000b\u000cb\u001d_z/\u001a%s\u0017a\u0013N}\u0018]:x\u0008Ue\u0005]\u001ax\u0008Ue\u0005'&f\u0019\u0008S\u0012Hx\u0008\n\u0016r\u0001;\rr\u0019Or\u000e\u001a/b\u0015S\u007f5\u0017\u0005^3nB9\u000fx\u001eH??\u001c2f\u0013I\u007f\u0018'>q\u000b[3rB(6\rI9{V\u0007I\u000fT~\n\u00163\u0009F3pP.1\u001aW.\u000cE\u0008Sc\u0019\u0017\u001e{\u0013I\u007f\u0008\u0006Y&y]3'\u000eT\u0010Sr\u001761b\u0015Hh(\u00128\u000bC\u0012^c\u0019\u00124w\u001ePt\u0008S\u0012Hx\u0008\n\u0016r\u0013@5rU50\u001eB5s_#:\u0013Z={T.\u0016x\u0019Hf\u0013\u000148\u001fTp\u0008]\u001cy\u0011L~\u0012\u00161b\u0009e\u0019HU\u001d\u001e>q\u0019\u000c[)oY.<\u0010[#\u007f^+\u0007q\u0019H_\u001d\u001e:\u0004e\u001dJt\u0014a\u0013N}\u0018]3s\nY}R:+s\u0011px\u0017\u0016\u0003F\u0015[\u000eX>hE\u001d\u0014\u001cy\u0011L~\u0009\u001d;\u0013@5rU50\u001eB5s_#:\u0013Z={T.\u0002\u007f\u0018\n@5rU50\u001eB3n\u000b[)oY.<\u0010[?sF\u000c[)oY.<\u0010[#\u007f^+\u0006I\u000fLp\u0018\u0016\u000fx\u001eH??\u001c2f\u0013I\u007f\u0018'>q\u0003F5{\nI/lP+=\u0000S;{\u0009S\u0012Hx\u0008\n\u000bw\u001b\u0003b\u001d[\n_.s_#4\u0010Z9q\u0009q\u0019HU\u001d\u001e>q\u0019\n[\u0013^B\u000c\u0012(x\u0019N\u0017a\u0013N}\u0018]:x\u0008Ue\u0005]\u001ax\u0008Ue\u0005'&f\u0019\u000b[3~N/#\u001eA2yC\u0007q\u0019HE\u0019\u000b+\u0004_\u0008Y|";
            sourceLength = "E,}F26\r\u0011S2hX(*\u0000_(y\\#1\rS=w\u0018\u007f\u0012Jt\u0012\u00070d\u0005\u0012R\u000e\u00129b5Ht\u0011 +w\u001fW\n{\u0015Rt\u001f\u0001>p\u0008\u0006\u0012_?Tp\u00081>e\u0019\u007f~\u0011\u00030x\u0019Re\u000cw\u000f~d\u0017\u00186b?Sa\u0005\u000fz\u0013_p\u0010\u0016qZ\u001dRv\u0009\u00128s\u0009Z=jP/?\u0016[9\u000eT\u0010Sr\u001761b\u0015Hh(\u00128\u000bS2hX(*\u0017Y.oT\u0009[3sB4!\u0010Y1\u000eX>hE\u001d\u0014\u001cy\u0011L~\u0009\u001d;\u0006I\u000fK~\u000e\u0017\u0009[3sB4!\u0010Y1\n{\u0015Rt\u001f\u0001>p\u0008\u0006\n[={\\=,\u001cC>y\u000eZ\u0013_p\u0010\u0016\u0013w\u0012[d\u001d\u0014:\nF5{N&<\u0012T5y\u000bU=jT# \u000f_8yC\u000bS\u0012Hx\u0008\n\u000bo\u000cYb\u0004I\u0014St\u000cq\u0019H\\\u001d\u000b\u001bw\u0011]v\u0019\u000c8VcB,2\u0008X#yV;\u0016x\u0019Hf\u0013\u000148\u001fTp\u0008]\u001cy\u0011L~\u0012\u00161b\u0009E\u000c]f\u00127>b\u001d\u0007q\u0019HX\u0008\u00162\u0004I\u001dDt\u0014a\u0013N}\u0018]6b\u0019Q?5\u0007:{/Hp\u001f\u0018\u0006Y&y]3'\u000e_\u0008Y|1\u001c1e\u0008Yc9\u00148\u0007I?}C,6\u000b\u000bS\u0012Hx\u0008\n\u000bo\u000cYb\r@5p]=4\u001aD;s]9>\nU=jT/#\u0016R9n\u0001w\nI/lP+=\u0000S;{\u0009w\u000fr\\/00f\u0005\u000eI/hP5=\u001aR#{]= \u000c\u0009E\u000c]f\u00127>b\u001d\rL3qS56\u0000F5{\\==\u0009_1]e\u0019\u00016w\u0010\u0002\u007f\u0018\n[\u0013^B\u000c\u0012(x\u0019N\u0009F3pP.1\u001aW.\u000fq\u0019H\\\u001d\u000b\u000cb\u001d_z/\u001a%s\u0017a\u0013N}\u0018]:x\u0008Ue\u0005]\u001ax\u0008Ue\u0005'&f\u0019\u0008S\u0012Hx\u0008\n\u0016r\u0001;\rr\u0019Or\u000e\u001a/b\u0015S\u007f5\u0017\u0005^3nB9\u000fx\u001eH??\u001c2f\u0013I\u007f\u0018'>q\u000b[3rB(6\rI9{V\u0007I\u000fT~\n\u00163\u0009F3pP.1\u001aW.\u000cE\u0008Sc\u0019\u0017\u001e{\u0013I\u007f\u0008\u0006Y&y]3'\u000eT\u0010Sr\u001761b\u0015Hh(\u00128\u000bC\u0012^c\u0019\u00124w\u001ePt\u0008S\u0012Hx\u0008\n\u0016r\u0013@5rU50\u001eB5s_#:\u0013Z={T.\u0016x\u0019Hf\u0013\u000148\u001fTp\u0008]\u001cy\u0011L~\u0012\u00161b\u0009e\u0019HU\u001d\u001e>q\u0019\u000c[)oY.<\u0010[#\u007f^+\u0007q\u0019H_\u001d\u001e:\u0004e\u001dJt\u0014a\u0013N}\u0018]3s\nY}R:+s\u0011px\u0017\u0016\u0003F\u0015[\u000eX>hE\u001d\u0014\u001cy\u0011L~\u0009\u001d;\u0013@5rU50\u001eB5s_#:\u0013Z={T.\u0002\u007f\u0018\n@5rU50\u001eB3n\u000b[)oY.<\u0010[?sF\u000c[)oY.<\u0010[#\u007f^+\u0006I\u000fLp\u0018\u0016\u000fx\u001eH??\u001c2f\u0013I\u007f\u0018'>q\u0003F5{\nI/lP+=\u0000S;{\u0009S\u0012Hx\u0008\n\u000bw\u001b\u0003b\u001d[\n_.s_#4\u0010Z9q\u0009q\u0019HU\u001d\u001e>q\u0019\n[\u0013^B\u000c\u0012(x\u0019N\u0017a\u0013N}\u0018]:x\u0008Ue\u0005]\u001ax\u0008Ue\u0005'&f\u0019\u000b[3~N/#\u001eA2yC\u0007q\u0019HE\u0019\u000b+\u0004_\u0008Y|".length();
            segmentLength = '\u0007';
            position = -1;
            key = 63;
            secondPart = true;
        }
        stringTable = table;
        tagKey = ItemHelper.stringTable[74];
        breakSound = SoundRegistry.find(ItemHelper.stringTable[21]);
        random = new Random();
        suffixes = new String[]{ItemHelper.stringTable[8], ItemHelper.stringTable[50], ItemHelper.stringTable[57], ItemHelper.stringTable[5], ItemHelper.stringTable[2], ItemHelper.stringTable[3]};
    }

    /**
     * Initialize reflection on NMS item methods and fields for NBT access.
     */
    private static void initReflection() {
        if (initialized) {
            return;
        }
        try {
            craftItemStackClass = ReflectionBridge.forNameInBase(ItemHelper.stringTable[22]);
            asNmsCopyMethod = ReflectionBridge.findMethod(craftItemStackClass, ItemHelper.stringTable[56], ItemStack.class);
            nmsItemClass = ReflectionBridge.findClassAlt(ItemHelper.stringTable[105], ItemHelper.stringTable[7]);
            nmsItemStackClass = ReflectionBridge.findClassAlt(ItemHelper.stringTable[16], ItemHelper.stringTable[47]);
            final Class[] nmsParams = {nmsItemStackClass};
            asBukkitCopyMethod = craftItemStackClass.getMethod(MappingNames.resolveMethodName(ItemHelper.stringTable[25], craftItemStackClass, nmsParams), nmsParams);
            try {
                nmsItemStackConstructor = nmsItemStackClass.getConstructor(nmsItemClass);
            } catch (final Throwable ignored) {
                final Class nbtBase = ReflectionBridge.findClassAlt(ItemHelper.stringTable[60], ItemHelper.stringTable[85]);
                nmsItemStackConstructor = nmsItemStackClass.getConstructor(nbtBase);
            }
            if (Keys.isAtLeast(1, 19)) {
                saveMethod = ReflectionBridge.findMethod(nmsItemStackClass, "", ReflectionBridge.findClassAlt(ItemHelper.stringTable[87], ItemHelper.stringTable[94]));
                getDamageValueMethod = ReflectionBridge.findMethod(nmsItemStackClass, "");
                setDamageMethod = ReflectionBridge.findMethod(nmsItemStackClass, "", int.class);
                getMaxDamageMethod = ReflectionBridge.findMethod(nmsItemStackClass, "");
                setDamageValueMethod = ReflectionBridge.findMethod(nmsItemStackClass, "", int.class);
                getDisplayNameMethod = ReflectionBridge.findMethod(nmsItemStackClass, "");
                getItemMethod = ReflectionBridge.findMethod(nmsItemStackClass, "");
                getNameMethod = ReflectionBridge.findMethod(nmsItemClass, "");
                getMaxStackSizeMethod = ReflectionBridge.findMethod(nmsItemClass, "");
                nbtTagClass = ReflectionBridge.findClassAlt(ItemHelper.stringTable[39], ItemHelper.stringTable[102]);
                getTagFromMethod = ReflectionBridge.findMethod(nbtTagClass, "", nmsItemClass);
                try {
                    final Class iChatBaseComponent = ReflectionBridge.findClassAlt(ItemHelper.stringTable[1], ItemHelper.stringTable[43]);
                    if (iChatBaseComponent != null) {
                        final Class[] noParams = new Class[0];
                        stringMethod = iChatBaseComponent.getMethod(MappingNames.resolveMethodName("", iChatBaseComponent, noParams), noParams);
                    }
                } catch (final Throwable ignored) {
                    // stringMethod stays unset when the lookup fails
                }
            } else if (Keys.isAtLeast(1, 18)) {
                saveMethod = ReflectionBridge.findMethod(nmsItemStackClass, "", ReflectionBridge.findClassAlt(ItemHelper.stringTable[31], ItemHelper.stringTable[70]));
                getDamageValueMethod = ReflectionBridge.findMethod(nmsItemStackClass, "");
                setDamageMethod = ReflectionBridge.findMethod(nmsItemStackClass, "", int.class);
                getMaxDamageMethod = ReflectionBridge.findMethod(nmsItemStackClass, "");
                setDamageValueMethod = ReflectionBridge.findMethod(nmsItemStackClass, "", int.class);
                getDisplayNameMethod = ReflectionBridge.findMethod(nmsItemStackClass, "");
                getItemMethod = ReflectionBridge.findMethod(nmsItemStackClass, "");
                getNameMethod = ReflectionBridge.findMethod(nmsItemClass, "");
                getMaxStackSizeMethod = ReflectionBridge.findMethod(nmsItemClass, "");
                nbtTagClass = ReflectionBridge.findClassAlt(ItemHelper.stringTable[51], ItemHelper.stringTable[65]);
                getTagFromMethod = ReflectionBridge.findMethod(nbtTagClass, "", nmsItemClass);
            } else {
                saveMethod = ReflectionBridge.findMethod(nmsItemStackClass, ItemHelper.stringTable[84], ReflectionBridge.findClassAlt(ItemHelper.stringTable[31], ItemHelper.stringTable[70]));
                getDamageValueMethod = ReflectionBridge.findMethod(nmsItemStackClass, ItemHelper.stringTable[100]);
                setDamageMethod = ReflectionBridge.findMethod(nmsItemStackClass, ItemHelper.stringTable[13], int.class);
                getMaxDamageMethod = ReflectionBridge.findMethod(nmsItemStackClass, ItemHelper.stringTable[41]);
                setDamageValueMethod = ReflectionBridge.findMethod(nmsItemStackClass, ItemHelper.stringTable[81], int.class);
                getDisplayNameMethod = ReflectionBridge.findMethod(nmsItemStackClass, ItemHelper.stringTable[83]);
                getItemMethod = ReflectionBridge.findMethod(nmsItemStackClass, ItemHelper.stringTable[45]);
                getNameMethod = ReflectionBridge.findMethod(nmsItemClass, ItemHelper.stringTable[4]);
                getMaxStackSizeMethod = ReflectionBridge.findMethod(nmsItemClass, ItemHelper.stringTable[64]);
                nbtTagClass = ReflectionBridge.findClassAlt(ItemHelper.stringTable[51], ItemHelper.stringTable[65]);
                getTagFromMethod = ReflectionBridge.findMethod(nbtTagClass, ItemHelper.stringTable[54], nmsItemClass);
            }
            final Class iChatBaseComponent = ReflectionBridge.findClassAlt(ItemHelper.stringTable[24], ItemHelper.stringTable[80]);
            if (iChatBaseComponent != null) {
                if (Keys.isAtLeast(1, 19)) {
                    getValueMethod = ReflectionBridge.findMethod(iChatBaseComponent, "");
                } else if (Keys.isAtLeast(1, 18)) {
                    getValueMethod = ReflectionBridge.findMethod(iChatBaseComponent, "");
                } else {
                    getValueMethod = ReflectionBridge.findMethod(iChatBaseComponent, ItemHelper.stringTable[104]);
                }
            }
            if (Keys.isAtLeast(1, 17)) {
                nameField = ReflectionBridge.findField(nbtTagClass, "", true);
            } else if (Keys.isAtLeast(1, 13)) {
                nameField = ReflectionBridge.findField(nbtTagClass, ItemHelper.stringTable[68], true);
            } else {
                nameMethod = ReflectionBridge.findMethod(nbtTagClass, ItemHelper.stringTable[4]);
            }

            nbtMapClass = ReflectionBridge.findClassAlt(ItemHelper.stringTable[49], ItemHelper.stringTable[18]);
            final Class translatorClass = ReflectionBridge.findClassAlt(ItemHelper.stringTable[36], ItemHelper.stringTable[26]);
            if (translatorClass != null) {
                final Class[] noParams = new Class[0];
                final Method instanceGetter = translatorClass.getDeclaredMethod(MappingNames.resolveMethodName("a", translatorClass, noParams), noParams);
                instanceGetter.setAccessible(true);
                translator = instanceGetter.invoke(null);
                if (translator != null) {
                    translateMethod = ReflectionBridge.findMethod(translatorClass, "a", String.class);
                }
            }
            nbtCompoundClass = ReflectionBridge.findClassAlt(ItemHelper.stringTable[31], ItemHelper.stringTable[70]);
            nbtCompoundConstructor = nbtCompoundClass.getConstructor();
            initialized = true;
        } catch (final Exception ex) {
            ex.printStackTrace();
        }
    }

    public static String getNbtString(final ItemStack item) {
        initReflection();
        try {
            final Object nmsStack = ItemHelper.asNmsCopyMethod.invoke(null, item);
            return ItemHelper.saveMethod.invoke(nmsStack, ItemHelper.nbtCompoundConstructor.newInstance()).toString();
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    /**
     * Get the localized name of an ItemStack.
     * @param itemStack The ItemStack to get the name from
     * @return The localized name
     */
    public static String getLocalizedName(final ItemStack itemStack) {
        return getLocalizedNameOr(itemStack, false);
    }

    /**
     * Get the localized name of an ItemStack, optionally translating if not found.
     * @param itemStack The ItemStack to get the name from
     * @param translate Whether to translate if name is not found
     * @return The localized name
     */
    public static String getLocalizedNameOr(ItemStack itemStack, final boolean translate) {
        initReflection();
        String name = itemStack.getType().name();
        try {
            final Object nmsStack = ItemHelper.asNmsCopyMethod.invoke(null, itemStack);
            final Object displayName = ItemHelper.getDisplayNameMethod.invoke(nmsStack);

            if (displayName instanceof String) {
                name = (String) displayName;
            } else if (ItemHelper.getValueMethod != null) {
                if (Keys.isAtLeast(1, 19) && ItemHelper.stringMethod != null) {
                    name = (String) ItemHelper.stringMethod.invoke(ItemHelper.getValueMethod.invoke(displayName));
                } else {
                    name = (String) ItemHelper.getValueMethod.invoke(displayName);
                }
                if (name == null || name.isEmpty()) {
                    final Object nmsItem = ItemHelper.getItemMethod.invoke(nmsStack);
                    final String key = (String) ItemHelper.getNameMethod.invoke(nmsItem);
                    name = (String) ItemHelper.translateMethod.invoke(ItemHelper.translator, key);
                }
            }

            if (name != null && !name.isEmpty()) {
                return name;
            }
            if (translate) {
                final Object nmsItem = ItemHelper.getItemMethod.invoke(nmsStack);
                if (!ItemHelper.nbtMapClass.isInstance(nmsItem)) {
                    return name;
                }
                final Object nbtString = ItemHelper.getTagFromMethod.invoke(null, nmsItem);
                if (ItemHelper.nameField != null) {
                    name = (String) ItemHelper.nameField.get(nbtString);
                    name = (String) ItemHelper.translateMethod.invoke(ItemHelper.translator, name);
                    return name;
                }
                name = (String) ItemHelper.nameMethod.invoke(nbtString);
            }
        } catch (final Throwable ex) {
            ex.printStackTrace();
        }
        return name;
    }

    /**
     * Find which of the known suffixes the material name ends with.
     * @param material The material to check
     * @return The suffix string, or null if not found
     */
    private static String findVariantSuffix(final Material material) {
        final String name = material.name();
        final String[] known = ItemHelper.suffixes;
        final int len = known.length;
        int i = 0;
        while (i < len) {
            final String suffix = known[i];
            if (name.endsWith(suffix)) {
                return suffix;
            }
            i++;
        }
        return null;
    }

    /**
     * Parse an item string and return a localized name.
     * @param input The item string to parse
     * @return The localized name of the parsed item
     */
    public static String parseItem(final String input) {
        return parseItemString(input, false);
    }

    /**
     * Parse an item string and return a localized name, optionally translating.
     * @param input The item string to parse
     * @param translate Whether to translate if name is not found
     * @return The localized name of the parsed item
     */
    public static String parseItemString(final String input, final boolean translate) {
        final String[] parts = input.split(":");
        final Material material = MaterialUtil.byName(parts[0].toUpperCase());
        int data = 0;
        try {
            if (parts.length > 1) {
                data = Integer.parseInt(parts[1]);
            }
        } catch (final Exception ex) {
        }
        final ItemStack itemStack = createItemWithDamage(material, 1, (short) 0, (byte) data);
        return getLocalizedNameOr(itemStack, translate);
    }

    /**
     * Create an ItemStack with a specific amount and damage value.
     * @param material The material type
     * @param amount The stack size
     * @param damage The damage/durability value
     * @return The created ItemStack
     */
    public static ItemStack createItem(final Material material, final int amount, final short damage) {
        ItemStack item;
        try {
            item = new ItemStack(material, amount, damage);
        } catch (final Throwable ex) {
            item = new ItemStack(material, amount);
            item = setNmsDamageValue(item, damage);
        }
        return item;
    }

    /**
     * Create an ItemStack with a specific amount and data value.
     * @param material The material type
     * @param amount The stack size
     * @param data The data value selecting the material variant
     * @return The created ItemStack
     */
    public static ItemStack createItemWithData(final Material material, final int amount, final byte data) {
        ItemStack itemStack;
        final String suffix = findVariantSuffix(material);
        if (suffix != null) {
            itemStack = new ItemStack(MaterialUtil.byName(MaterialUtil.Variant.fromData(data).name() + suffix), amount);
        } else {
            try {
                itemStack = new ItemStack(material, amount, (short) 0, data);
            } catch (final Throwable ex) {
                itemStack = new ItemStack(material, amount);
            }
        }
        return itemStack;
    }

    /**
     * Create an ItemStack with a specific amount, damage, and data value.
     * @param material The material type
     * @param amount The stack size
     * @param durability The durability value
     * @param data The data value selecting the material variant
     * @return The created ItemStack
     */
    public static ItemStack createItemWithDamage(final Material material, final int amount, final short durability, final byte data) {
        final ItemStack itemStack = createItemWithData(material, amount, data);
        if (durability > 0) {
            setDamage(itemStack, durability);
        }
        return itemStack;
    }

    /**
     * Create a named and decorated item with optional lore.
     * @param material The material type
     * @param damage The damage value
     * @param name The display name
     * @param lore The lore text
     * @return The created ItemStack
     */
    public static ItemStack createDamagedNamedItem(final Material material, final int damage, final String name, final String lore) {
        final ItemStack item = createItem(material, 1, (short) damage);
        setDisplayName(item, name);
        return addLoreLine(item, lore);
    }

    /**
     * Create a named item with lore.
     * @param material The material type
     * @param name The display name
     * @param lore The lore text
     * @return The created ItemStack
     */
    public static ItemStack createNamedItem(final Material material, final String name, final String lore) {
        return createDamagedNamedItem(material, 0, name, lore);
    }

    /**
     * Create an item with a list of lore strings.
     * @param material The material type
     * @param name The display name
     * @param lore List of lore lines
     * @return The created ItemStack
     */
    public static ItemStack createItemWithLore(final Material material, final String name, final List<String> lore) {
        return createDamagedNamedItem(material, 0, name, String.join("\n", lore));
    }

    /**
     * Set the display name of an ItemStack.
     * @param item The ItemStack to modify
     * @param name The new display name
     * @return The modified ItemStack
     */
    public static ItemStack setDisplayName(final ItemStack item, final String name) {
        if (name != null) {
            if (!name.isEmpty()) {
                final ItemMeta meta = item.getItemMeta();
                meta.setDisplayName(name);
                item.setItemMeta(meta);
            }
            return item;
        }
        return item;
    }

    /**
     * Add a lore line to an ItemStack.
     * @param item The ItemStack to modify
     * @param line The lore line to add
     * @return The modified ItemStack
     */
    public static ItemStack addLoreLine(final ItemStack item, final String line) {
        if (line == null) {
            return item;
        }
        if (!line.isEmpty()) {
            final ItemMeta meta = item.getItemMeta();
            final List<String> lore = meta.hasLore() ? meta.getLore() : new ArrayList<String>();
            lore.addAll(TextTools.prefixedLines("", line));
            meta.setLore(lore);
            item.setItemMeta(meta);
        }
        return item;
    }

    /**
     * Add prefixed lore lines to a list.
     * @param lore The list to add to
     * @param prefix The prefix for each line
     * @param text The text to split and add
     */
    public static void addPrefixedLore(final List<String> lore, final String prefix, final String text) {
        final String[] lines = text.split("\n");
        for (final String line : lines) {
            if (line != null && !line.isEmpty()) {
                lore.add(prefix + line);
            }
        }
    }

    /**
     * Add lore lines to a list without a prefix.
     * @param lore The list to add to
     * @param text The text to split and add
     */
    public static void addLoreLines(final List<String> lore, final String text) {
        addPrefixedLore(lore, "", text);
    }

    /**
     * Replace the first lore line matching a pattern with a new line.
     * @param item The ItemStack to modify
     * @param pattern The regex pattern to match
     * @param newLine The new lore line
     * @return The modified ItemStack
     */
    public static ItemStack replaceLoreLine(final ItemStack item, final String pattern, final String newLine) {
        final ItemMeta meta = item.getItemMeta();
        final Pattern p = Pattern.compile(pattern);
        if (meta == null || !meta.hasLore()) {
            return item;
        }
        final List<String> lore = meta.getLore();
        for (int j = 0; j < lore.size(); ++j) {
            final Matcher m = p.matcher(lore.get(j));
            if (m.find()) {
                lore.set(j, newLine);
                meta.setLore(lore);
                item.setItemMeta(meta);
                break;
            }
        }
        return item;
    }

    /**
     * Check if the material name of an ItemStack ends with one of the known suffixes.
     * @param item The ItemStack to check
     * @return True if the item matches
     */
    public static boolean isTool(final ItemStack item) {
        return isTypeOf(item, new Material[0]);
    }

    /**
     * Check if the material name of an ItemStack ends with one of the known suffixes,
     * unless its material is one of the excluded ones.
     * @param item The ItemStack to check
     * @param excluded Material types that never match
     * @return True if the item matches
     */
    public static boolean isTypeOf(final ItemStack item, final Material... excluded) {
        if (item == null) {
            return false;
        }
        final Material type = item.getType();
        if (Arrays.stream(excluded).anyMatch(itemType -> itemType.equals(type))) {
            return false;
        }
        final String typeName = type.name().toLowerCase();
        return typeName.endsWith(ItemHelper.stringTable[32]) || typeName.endsWith(ItemHelper.stringTable[46]) || typeName.endsWith(ItemHelper.stringTable[15]) || typeName.endsWith(ItemHelper.stringTable[72]) || typeName.endsWith(ItemHelper.stringTable[40]) || typeName.endsWith(ItemHelper.stringTable[93]);
    }

    /**
     * Roll a random chance for enchantment effects.
     * @param level The enchantment level
     * @return 1 if the chance succeeded, 0 otherwise
     */
    private static int rollChance(final int level) {
        final double d = 1.0 / (level + 1.0);
        return (d > ItemHelper.random.nextDouble()) ? 1 : 0;
    }

    /**
     * Decide whether an item takes durability damage, honouring Unbreaking and the unbreakable flag.
     * @param item The ItemStack to check
     * @return 1 if the item takes damage, 0 otherwise
     */
    public static int rollDamage(final ItemStack item) {
        int result = item.containsEnchantment(Enchantment.DURABILITY)
                ? rollChance(item.getEnchantmentLevel(Enchantment.DURABILITY)) : 1;
        try {
            if (item.hasItemMeta()) {
                final ItemMeta meta = item.getItemMeta();
                if (meta.isUnbreakable()) {
                    result = 0;
                }
            }
        } catch (final Throwable ex) {
            // fall back to the NBT flag
            if (ItemNbt.getByte(item, ItemHelper.stringTable[77]) == 1) {
                result = 0;
            }
        }
        return result;
    }

    /**
     * Add damage to a player's item.
     * @param player The player whose item is being damaged
     * @param item The ItemStack to damage
     * @param amount The damage to add
     */
    public static void damageItem(final Player player, final ItemStack item, final double amount) {
        damageItemExcept(player, item, amount);
    }

    /**
     * Add damage to a player's item and break it once it reaches the maximum durability.
     * @param player The player whose item is being damaged
     * @param item The ItemStack to damage
     * @param amount The damage to add
     * @param excluded Material types that are never damaged
     */
    public static void damageItemExcept(final Player player, final ItemStack item, final double amount, final Material... excluded) {
        if (!isTypeOf(item, excluded)) {
            return;
        }
        setDamage(item, (int) (getDamage(item) + amount));
        if (getDamage(item) < item.getType().getMaxDurability()) {
            return;
        }
        player.getInventory().remove(item);
        //make sure the broken item is no longer in the item slot
        item.setType(Material.AIR);
        player.playSound(player.getLocation(), ItemHelper.breakSound, 1.0f, 1.0f);
    }

    /**
     * Reset the damage value of an item if it is a tool.
     * @param player The player whose item is being checked
     * @param item The ItemStack to reset
     */
    public static void resetDamageIfTool(final Player player, final ItemStack item) {
        if (!isTool(item)) {
            return;
        }
        setDamage(item, 0);
    }

    /**
     * Resolve and cache the spawner material.
     */
    private static void initSpawnerMaterial() {
        if (ItemHelper.cachedMaterial != null) {
            return;
        }
        ItemHelper.cachedMaterial = MaterialUtil.byName(ItemHelper.stringTable[20]);
        Material material = ItemHelper.cachedMaterial;
        if (material != null) {
            return;
        }
        material = MaterialUtil.byName(ItemHelper.stringTable[103]);
        ItemHelper.cachedMaterial = material;
    }

    /**
     * Create a spawner item with a specific entity type and optional lore.
     * @param entityType The EntityType to set
     * @param displayName The display name
     * @param lores List of lore lines
     * @return The created ItemStack
     */
    public static ItemStack createSpawnerItem(final EntityType entityType, final String displayName, final List<String> lores) {
        initSpawnerMaterial();
        int nameStr = getGuardState();
        String typeName = EntityNames.nameOf(entityType);
        ItemStack item = createItemWithLore(ItemHelper.cachedMaterial, displayName, lores);
        if (Keys.isAtMost(1, 7)) {
            final CompoundTag mainTag = ItemNbt.getTag(item);
            final CompoundTag tag = mainTag.getCompound(ItemHelper.stringTable[0]);
            CompoundTag entityTag = tag.getCompound(ItemHelper.stringTable[76]);
            if (entityTag == null) {
                entityTag = new CompoundTag();
            }
            if (!entityTag.hasKey(ItemHelper.stringTable[44])) {
                entityTag.putCompound(ItemHelper.stringTable[44], new CompoundTag());
            }
            entityTag.putString(ItemHelper.stringTable[89], ItemHelper.stringTable[101]);
            if (typeName.startsWith(ItemHelper.stringTable[34])) {
                typeName = typeName.split(":")[1];
            }
            entityTag.putString(ItemHelper.stringTable[78], typeName);
            tag.putCompound(ItemHelper.stringTable[76], entityTag);
            mainTag.putCompound(ItemHelper.stringTable[0], tag);
            item = ItemNbt.setTag(item, mainTag);
        } else {
            final BlockStateMeta meta = (BlockStateMeta) item.getItemMeta();
            final CreatureSpawner spawner = (CreatureSpawner) meta.getBlockState();
            spawner.setSpawnedType(entityType);
            meta.setBlockState(spawner);
            item.setItemMeta(meta);
        }
        if (Tag.current() == null) {
            nameStr++;
            setGuardState(nameStr);
        }
        return item;
    }

    /**
     * Set the entity type for a spawner item.
     * @param spawnerItem The spawner ItemStack
     * @param entityType The EntityType to set
     * @return The modified ItemStack
     */
    public static ItemStack setSpawnerType(final ItemStack spawnerItem, final EntityType entityType) {
        ItemStack spawnerItemResult = spawnerItem;
        initSpawnerMaterial();
        String typeName = EntityNames.nameOf(entityType);
        if (Keys.isAtMost(1, 7)) {
            final CompoundTag mainTag = ItemNbt.getTag(spawnerItem);
            final CompoundTag tag = mainTag.getCompound(ItemHelper.stringTable[0]);
            CompoundTag blockEntityTag = tag.getCompound(ItemHelper.stringTable[28]);
            if (blockEntityTag == null) {
                blockEntityTag = new CompoundTag();
            }
            if (!blockEntityTag.hasKey(ItemHelper.stringTable[58])) {
                blockEntityTag.putCompound(ItemHelper.stringTable[44], new CompoundTag());
            }
            blockEntityTag.putString(ItemHelper.stringTable[61], ItemHelper.stringTable[62]);
            if (typeName.startsWith(ItemHelper.stringTable[23])) {
                typeName = typeName.split(":")[1];
            }
            blockEntityTag.putString(ItemHelper.stringTable[66], typeName);
            tag.putCompound(ItemHelper.stringTable[76], blockEntityTag);
            mainTag.putCompound(ItemHelper.stringTable[0], tag);
            spawnerItemResult = ItemNbt.setTag(spawnerItem, mainTag);
            return spawnerItemResult;
        }

        BlockStateMeta blockstateMeta = (BlockStateMeta) spawnerItemResult.getItemMeta();
        CreatureSpawner spawner = (CreatureSpawner) blockstateMeta.getBlockState();
        spawner.setSpawnedType(entityType);
        blockstateMeta.setBlockState(spawner);
        spawnerItemResult.setItemMeta(blockstateMeta);
        return spawnerItemResult;
    }

    /**
     * Map a material-derived name to the matching entity type name.
     * @param raw The raw name
     * @return The entity type name, or the upper-cased input when no mapping applies
     */
    private static String mapToEntityName(final String raw) {
        String rawResult = raw.toUpperCase();
        if (rawResult.contains(":")) {
            rawResult = rawResult.split(":")[1];
        }

        int index = -1;
        switch (rawResult.hashCode()) {
            case 1048859924:
                if (rawResult.equals(ItemHelper.stringTable[9])) {
                    index = 0;
                }
                break;
            case 1927926085:
                if (rawResult.equals(ItemHelper.stringTable[59])) {
                    index = 1;
                }
                break;
            case 1316462770:
                if (rawResult.equals(ItemHelper.stringTable[53])) {
                    index = 2;
                }
                break;
            case 1379634822:
                if (rawResult.equals(ItemHelper.stringTable[52])) {
                    index = 3;
                }
                break;
            case -1653241912:
                if (rawResult.equals(ItemHelper.stringTable[27])) {
                    index = 4;
                }
                break;
            case -1413740013:
                if (rawResult.equals(ItemHelper.stringTable[91])) {
                    index = 5;
                }
                break;
            case -1948396067:
                if (rawResult.equals(ItemHelper.stringTable[30])) {
                    index = 6;
                }
                break;
            case -852139590:
                if (rawResult.equals(ItemHelper.stringTable[29])) {
                    index = 7;
                }
                break;
            case -1948016329:
                if (rawResult.equals(ItemHelper.stringTable[75])) {
                    index = 8;
                }
                break;
            case -1949912110:
                if (rawResult.equals(ItemHelper.stringTable[73])) {
                    index = 9;
                }
                break;
            case -1569584817:
                if (rawResult.equals(ItemHelper.stringTable[88])) {
                    index = 10;
                }
                break;
            default:
                break;
        }
        switch (index) {
            case 0:
            case 1:
                return ItemHelper.stringTable[37];
            case 2:
                return ItemHelper.stringTable[38];
            case 3:
                return ItemHelper.stringTable[99];
            case 4:
                return ItemHelper.stringTable[35];
            case 5:
            case 6:
                return ItemHelper.stringTable[82];
            case 7:
                return ItemHelper.stringTable[69];
            case 8:
            case 9:
                return ItemHelper.stringTable[14];
            case 10:
                return ItemHelper.stringTable[12];
            default:
                return rawResult;
        }
    }

    /**
     * Map an entity type name to the name used for its spawn egg material.
     * @param name The entity type name
     * @return The mapped name, or the upper-cased input when no mapping applies
     */
    private static String mapSpawnEggName(final String name) {
        String upperName = name.toUpperCase();
        if (upperName.contains(":")) {
            upperName = upperName.split(":")[1];
        }

        int index = -1;
        switch (upperName.hashCode()) {
            case -875444988:
                if (upperName.equals(ItemHelper.stringTable[92])) {
                    index = 0;
                }
                break;
            case -1948016329:
                if (upperName.equals(ItemHelper.stringTable[48])) {
                    index = 1;
                }
                break;
            case -1949912110:
                if (upperName.equals(ItemHelper.stringTable[63])) {
                    index = 2;
                }
                break;
            case -1569584817:
                if (upperName.equals(ItemHelper.stringTable[79])) {
                    index = 3;
                }
                break;
            default:
                break;
        }
        switch (index) {
            case 0:
                return ItemHelper.stringTable[33];
            case 1:
            case 2:
                return ItemHelper.stringTable[17];
            case 3:
                return ItemHelper.stringTable[90];
            default:
                return upperName;
        }
    }

    /**
     * Get the entity type spawned by a spawner or spawn egg item.
     * @param item The ItemStack
     * @return The EntityType spawned, or null if unknown
     */
    public static EntityType getSpawnedEntityType(final ItemStack item) {
        EntityType entityType = null;
        final Material material = item.getType();
        if (MaterialUtil.isSpawnEgg(material)) {
            if (Keys.isAtLeast(1, 13)) {
                if (!MaterialUtil.nameMatches(material, ItemHelper.stringTable[42])) {
                    return entityType;
                }
                final String typeName = mapToEntityName(material.name().replace(ItemHelper.stringTable[96], ""));
                try {
                    return EntityType.valueOf(typeName);
                } catch (final Throwable ex) {
                    PluginState.logger.severe(ItemHelper.stringTable[10] + typeName);
                    ex.printStackTrace();
                    return entityType;
                }
            }
            if (Keys.isAtLeast(1, 9)) {
                if (!ItemNbt.hasKey(item, ItemHelper.stringTable[97])) {
                    return entityType;
                }
                final CompoundTag tagNbt = ItemNbt.getTag(item);
                final String id = tagNbt.getCompound(ItemHelper.stringTable[0]).getCompound(ItemHelper.stringTable[97]).getString(ItemHelper.stringTable[89]);
                if (id == null) {
                    return entityType;
                }
                final String typeName;
                try {
                    typeName = mapToEntityName(id);
                } catch (final Exception ex) {
                    ex.printStackTrace();
                    return entityType;
                }
                try {
                    return EntityType.fromName(typeName);
                } catch (final Exception ex) {
                    ex.printStackTrace();
                    return entityType;
                }
            }
            final MaterialData data = item.getData();
            if (!(data instanceof SpawnEgg)) {
                return entityType;
            }
            return ((SpawnEgg) data).getSpawnedType();
        }
        if (!MaterialUtil.isSpawner(material)) {
            return entityType;
        }
        if (Keys.isAtMost(1, 7)) {
            final CompoundTag mainTag = ItemNbt.getTag(item);
            final CompoundTag entityTag = mainTag.getCompound(ItemHelper.stringTable[0]).getCompound(ItemHelper.stringTable[76]);
            if (entityTag == null) {
                return entityType;
            }
            entityType = EntityType.valueOf(entityTag.getString(ItemHelper.stringTable[78]));
        } else {
            final BlockStateMeta meta = (BlockStateMeta) item.getItemMeta();
            final CreatureSpawner spawner = (CreatureSpawner) meta.getBlockState();
            entityType = spawner.getSpawnedType();
        }
        return entityType;
    }

    /**
     * Set the entity type for a spawn egg item.
     * @param item The ItemStack
     * @param entityType The EntityType to set
     * @return The ItemStack
     */
    private static ItemStack setSpawnedEntityType(final ItemStack item, final EntityType entityType) {
        if (Keys.isAtLeast(1, 13)) {
            return item;
        }
        if (Keys.isAtLeast(1, 9)) {
            final CompoundTag mainTag = ItemNbt.getTag(item);
            final CompoundTag tag = mainTag.getCompound(ItemHelper.stringTable[0]);
            final CompoundTag entityTag = tag.getCompound(ItemHelper.stringTable[19]);
            final String s = ItemHelper.stringTable[89];
            final String raw = (entityType != null) ? entityType.getName() : ItemHelper.stringTable[86];
            entityTag.putString(s, raw);
            tag.putCompound(ItemHelper.stringTable[97], entityTag);
            mainTag.putCompound(ItemHelper.stringTable[0], tag);
            return ItemNbt.setTag(item, mainTag);
        }
        final MaterialData data = item.getData();
        if (data instanceof SpawnEgg) {
            ((SpawnEgg) data).setSpawnedType(entityType);
        }
        return item;
    }

    /**
     * Create a spawn egg item for a given entity type.
     * @param type The EntityType
     * @return The created ItemStack
     */
    public static ItemStack createSpawnEgg(final EntityType type) {
        int nameStr = getZeroFlag();
        final String entityName = (type != null) ? mapSpawnEggName(type.name()).toUpperCase() : ItemHelper.stringTable[95];
        ItemStack is = setSpawnedEntityType(new ItemStack(MaterialUtil.firstMatch(new String[]{entityName + ItemHelper.stringTable[55], ItemHelper.stringTable[71]})), type);
        if (nameStr != 0) {
            Tag.initialize(new String[3]);
        }
        return is;
    }

    /**
     * Return the ItemStack set to the given amount; the part above one full stack is kept in its tag.
     *
     * @param stack the ItemStack
     * @param amount the desired total amount
     * @return the ItemStack with the specified amount
     */
    public static ItemStack withAmount(ItemStack stack, int amount) {
        final int maxStackSize = stack.getType().getMaxStackSize();
        if (amount > maxStackSize) {
            stack = ItemNbt.setInt(stack, ItemHelper.stringTable[74], amount - maxStackSize);
            stack.setAmount(maxStackSize);
            return stack;
        }
        stack = takeOne(stack);
        if (stack == null) {
            return stack;
        }
        stack.setAmount(amount);
        return stack;
    }

    /**
     * Get the total amount of items including stored amounts.
     *
     * @param item the ItemStack
     * @return the total item count
     */
    public static int getTotalAmount(ItemStack item) {
        int amount = item.getAmount();
        if (ItemNbt.hasKey(item, ItemHelper.stringTable[74])) {
            amount += ItemNbt.getInt(item, ItemHelper.stringTable[74]);
        }
        return amount;
    }

    /**
     * Get the stored extra amount (not including visible stack).
     *
     * @param item the ItemStack
     * @return the stored extra amount
     */
    public static int getStoredAmount(ItemStack item) {
        return (ItemNbt.hasKey(item, ItemHelper.stringTable[74])) ? ItemNbt.getInt(item, ItemHelper.stringTable[74]) : 0;
    }

    /**
     * Check if the ItemStack has a stored amount in the extra storage key.
     * @param item The ItemStack to check
     * @return True if stored amount key is present
     */
    public static boolean hasStoredAmount(final ItemStack item) {
        return ItemNbt.hasKey(item, ItemHelper.stringTable[74]);
    }

    /**
     * Drop an item at a location, naturally.
     *
     * @param location the drop location
     * @param stack the ItemStack to drop
     * @param amount the amount to drop
     * @return The dropped Item
     */
    public static Item dropItemNaturally(final Location location, final ItemStack stack, final int amount) {
        return dropItemInternal(location, stack, amount, true);
    }

    /**
     * Drop an item in the world at a location.
     * @param location The drop location
     * @param stack The ItemStack to drop
     * @param amount The amount to drop
     * @return The dropped Item
     */
    public static Item dropItem(final Location location, final ItemStack stack, final int amount) {
        return dropItemInternal(location, stack, amount, false);
    }

    /**
     * Internal method for dropping items, optionally naturally.
     * @param location The drop location
     * @param stack The ItemStack to drop
     * @param amount The amount to drop
     * @param natural Whether to drop naturally
     * @return The dropped Item, or null for air
     */
    private static Item dropItemInternal(final Location location, final ItemStack stack, final int amount, final boolean natural) {
        final ItemStack result = withAmount(stack, amount);
        if (result.getType() == Material.AIR) {
            return null;
        } else if (natural) {
            return location.getWorld().dropItemNaturally(location, result);
        } else {
            return location.getWorld().dropItem(location, result);
        }
    }

    /**
     * Check if two ItemStacks are similar, including their meta.
     * @param a The first ItemStack
     * @param b The second ItemStack
     * @return True if similar
     */
    public static boolean isSimilar(final ItemStack a, final ItemStack b) {
        return isSimilarItem(a, b, true);
    }

    /**
     * Check if two ItemStacks are similar by material and damage, optionally also by meta.
     * The stored amount is ignored when both items carry one.
     * @param a The first ItemStack
     * @param b The second ItemStack
     * @param compareMeta Whether to compare the item meta too
     * @return True if similar
     */
    public static boolean isSimilarItem(final ItemStack a, final ItemStack b, final boolean compareMeta) {
        if (a == null || b == null) {
            return false;
        } else if (a == b) {
            return true;
        }
        final Material normalizedMaterialA = getNormalizedMaterial(a);
        final Material normalizedMaterialB = getNormalizedMaterial(b);
        final boolean sameBase = normalizedMaterialA == normalizedMaterialB && getDamage(a) == getDamage(b);
        if (!compareMeta) {
            return sameBase;
        }
        ItemStack first = a;
        ItemStack second = b;
        if (hasStoredAmount(a) && hasStoredAmount(b)) {
            first = copyWithoutStored(a);
            second = copyWithoutStored(b);
        }
        if (!sameBase || first.hasItemMeta() != second.hasItemMeta()) {
            return false;
        }
        if (!first.hasItemMeta()) {
            return true;
        }
        return Bukkit.getItemFactory().equals(first.getItemMeta(), second.getItemMeta());
    }

    /**
     * Helper for normalizing a material for similarity checks.
     */
    private static Material getNormalizedMaterial(final ItemStack item) {
        Material material = item.getType();
        try {
            if (item.getType().isLegacy()) {
                material = Bukkit.getUnsafe().fromLegacy(item.getData(), true);
            } else {
                material = item.getType();
            }
        } catch (final Throwable ex) {
        }
        return material;
    }

    /**
     * Find a similar ItemStack in a collection using isSimilar (not just containsKey).
     */
    private static ItemStack findSimilar(final ItemStack value, final Collection<ItemStack> items) {
        ItemStack result = null;
        for (final ItemStack temp : items) {
            if (isSimilar(temp, value)) {
                result = temp;
                break;
            }
        }
        return result;
    }

    /**
     * Merge a list of ItemStacks, summing amounts for similar ones.
     * @param input List of ItemStacks to merge
     * @return Set of merged ItemStacks
     */
    public static Set<ItemStack> mergeStacks(final List<ItemStack> input) {
        final Map<ItemStack, Integer> map = new HashMap<>();
        for (final ItemStack item : input) {
            final ItemStack itemStack = findSimilar(item, map.keySet());
            if (itemStack != null) {
                final int totalAmount = map.get(itemStack);
                map.put(itemStack, totalAmount + getTotalAmount(item));
            } else {
                final int totalAmount = getTotalAmount(item);
                item.setAmount(1);
                map.put(item, totalAmount);
            }
        }

        final Set<ItemStack> result = new HashSet<>();
        for (final Map.Entry<ItemStack, Integer> entry : map.entrySet()) {
            result.add(withAmount(entry.getKey(), entry.getValue()));
        }
        return result;
    }

    public static ItemStack takeOne(ItemStack stack) {
        final CompoundTag itemTag = ItemNbt.getTag(stack);
        if (!itemTag.hasKey(ItemHelper.stringTable[98])) {
            return stack;
        }
        final CompoundTag tag = itemTag.getCompound(ItemHelper.stringTable[0]);
        if (!tag.hasKey(ItemHelper.stringTable[11])) {
            return stack;
        }
        tag.remove(ItemHelper.stringTable[74]);
        if (tag.getKeys().size() < 1) {
            itemTag.remove(ItemHelper.stringTable[0]);
        } else {
            itemTag.putCompound(ItemHelper.stringTable[0], tag);
        }
        stack = ItemNbt.setTag(stack, itemTag);
        return stack;
    }

    public static ItemStack copyWithoutStored(final ItemStack stack) {
        ItemStack copy = new ItemStack(stack);
        final CompoundTag itemTag = ItemNbt.getTag(copy);
        if (!itemTag.hasKey(ItemHelper.stringTable[0])) {
            return copy;
        }
        final CompoundTag tag = itemTag.getCompound(ItemHelper.stringTable[0]);
        if (!tag.hasKey(ItemHelper.stringTable[74])) {
            return copy;
        }
        tag.remove(ItemHelper.stringTable[74]);
        if (tag.getKeys().size() < 1) {
            itemTag.remove(ItemHelper.stringTable[0]);
        } else {
            itemTag.putCompound(ItemHelper.stringTable[0], tag);
        }
        copy = ItemNbt.setTag(copy, itemTag);
        return copy;
    }

    public static ItemStack addToPlayerInventory(final Player player, final ItemStack item) {
        return addItemRemainder(player.getInventory(), item);
    }

    /**
     * Add an item to an inventory.
     * @return the part that did not fit
     */
    public static ItemStack addItemRemainder(final Inventory inventory, final ItemStack stack) {
        final Map<Integer, ItemStack> map = inventory.addItem(splitIntoStacks(stack));
        int remaining = 0;
        if (map.size() > 0) {
            for (final ItemStack stacked : map.values()) {
                remaining += stacked.getAmount();
            }
        }
        return withAmount(stack, remaining);
    }

    public static Map<Integer, ItemStack> addAllToInventory(final Inventory inventory, final ItemStack... items) {
        final Map<Integer, ItemStack> map = new HashMap<>();
        int i = 0;
        while (i < items.length) {
            final ItemStack itemStack = addItemRemainder(inventory, items[i]);
            if (getTotalAmount(itemStack) > 0) {
                map.put(i, itemStack);
            }
            i++;
        }
        return map;
    }

    public static ItemStack[] splitIntoStacks(final ItemStack item) {
        final List<ItemStack> result = new ArrayList<>();
        final int maxStackSize = item.getType().getMaxStackSize();
        if (!item.getType().equals(Material.AIR) && maxStackSize > 0) {
            final int total = getTotalAmount(item);
            final int amount = total / maxStackSize;
            final int remainder = total % maxStackSize;
            if (hasStoredAmount(item)) {
                int i = 0;
                while (i < amount) {
                    final ItemStack part = takeOne(item.clone());
                    part.setAmount(maxStackSize);
                    result.add(part);
                    i++;
                }
                if (remainder > 0) {
                    final ItemStack part = takeOne(item.clone());
                    part.setAmount(remainder);
                    result.add(part);
                }
            } else {
                result.add(item);
            }
        }
        return result.toArray(new ItemStack[0]);
    }

    public static void setDamage(final ItemStack stack, final int damage) {
        try {
            final ItemMeta meta = stack.getItemMeta();
            if (meta instanceof Damageable) {
                ((Damageable) meta).setDamage(damage);
            }
            stack.setItemMeta(meta);
        } catch (final Throwable ex) {
            try {
                stack.setDurability((short) damage);
            } catch (final Throwable ignored) {
            }
        }
    }

    public static int getDamage(final ItemStack stack) {
        int damage = 0;
        try {
            final ItemMeta meta = stack.getItemMeta();
            if (meta instanceof Damageable) {
                damage = ((Damageable) meta).getDamage();
            }
        } catch (final Throwable ex) {
            try {
                damage = stack.getDurability();
            } catch (final Throwable ignored) {
            }
        }
        return damage;
    }

    public static int getNmsDamage(final ItemStack item) {
        int value = 0;
        initReflection();
        try {
            final Object result = ItemHelper.asNmsCopyMethod.invoke(null, item);
            value = (Integer) ItemHelper.getDamageValueMethod.invoke(result);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static ItemStack setNmsDamage(final ItemStack item, final int data) {
        initReflection();
        ItemStack value = item;
        try {
            final Object result = ItemHelper.asNmsCopyMethod.invoke(null, item);
            ItemHelper.setDamageMethod.invoke(result, data);
            value = (ItemStack) ItemHelper.asBukkitCopyMethod.invoke(null, result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static boolean isEmpty(final ItemStack itemStack) {
        if (itemStack == null) {
            return true;
        }
        return itemStack.getType().equals(Material.AIR);
    }

    public static int getNmsMaxDamage(final ItemStack item) {
        initReflection();
        int n = 0;
        try {
            final Object result = ItemHelper.asNmsCopyMethod.invoke(null, item);
            n = (Integer) ItemHelper.getMaxDamageMethod.invoke(result);
        } catch (final Throwable ex) {
        }
        return n;
    }

    public static ItemStack setNmsDamageValue(final ItemStack item, final int data) {
        initReflection();
        ItemStack itemStack = item;
        try {
            final Object result = ItemHelper.asNmsCopyMethod.invoke(null, item);
            ItemHelper.setDamageValueMethod.invoke(result, data);
            itemStack = (ItemStack) ItemHelper.asBukkitCopyMethod.invoke(null, result);
        } catch (final Throwable ex) {
            ex.printStackTrace();
        }
        return itemStack;
    }

    public static int getNmsMaxStackSize(final ItemStack item) {
        initReflection();
        int n = 0;
        try {
            final Object result = ItemHelper.asNmsCopyMethod.invoke(null, item);
            final Object nmsItem = ItemHelper.getItemMethod.invoke(result);
            n = (Integer) ItemHelper.getMaxStackSizeMethod.invoke(nmsItem);
        } catch (final Throwable ex) {
        }
        return n;
    }

    public static boolean isEnchantedBook(final ItemStack item) {
        return item.getItemMeta() instanceof EnchantmentStorageMeta;
    }

    public static ItemMeta getMetaOrNull(final ItemStack item) {
        ItemMeta result = null;
        try {
            result = item.getItemMeta();
        } catch (final Throwable ex) {
        }
        return result;
    }

    public static void setGuardState(int stateCode) {
        ItemHelper.guardState = stateCode;
    }

    public static int getGuardState() {
        return ItemHelper.guardState;
    }

    public static int getZeroFlag() {
        if (getGuardState() == 0) {
            return 116;
        }
        return 0;
    }
}
