package com.welvinia.randomteleport.protection;

import com.welvinia.randomteleport.core.PluginState;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.entity.Player;

class FeudalHook extends ProtectionHook {
    
    private static Class landClass;
    private static Class feudalClass;
    private static Method regionLookup;
    private static Constructor landConstructor;
    
    FeudalHook() {
        super();
    }

    @Override
    String getPluginName() {
        return strings[3];
    }
    
    @Override
    boolean isAvailable(Set<ProtectionHook> applied) {
        if (!Bukkit.getServer().getPluginManager().isPluginEnabled(strings[0])) {
            return false;
        }
        if (!applied.contains(this)) {
            applied.add(this);
        }
        return true;
    }

    private static boolean initialized = false;
    private static void initReflection() {
        if (initialized) 
            return;
        try {
            landClass = Class.forName(strings[2]);
            landConstructor = landClass.getConstructor(Location.class);
            feudalClass = Class.forName(strings[4]);
            regionLookup = feudalClass.getMethod(strings[1], landClass);
        } catch (Exception ex) {
            if (PluginState.debugEnabled)
                ex.printStackTrace();
        }
        initialized = true;
    }
    
    @Override
    boolean canUseAt(Player player, Location loc, int radius, byte minSize) {
        return canBuild(player, loc, radius, minSize);
    }

    @Override
    boolean canBuild(Player player, Location loc, int radius, byte minSize) {
        initReflection();
        try {
            Object land = landConstructor.newInstance(loc);
            Object region = regionLookup.invoke(null, land);
            return region == null;
        } catch (Exception | Error ex) {
            if (PluginState.debugEnabled)
                ex.printStackTrace();
        }
        return true;
    }

    @Override
    boolean isMemberAt(Player player, Location loc) {
        initReflection();
        try {
            Object land = landConstructor.newInstance(loc);
            Object region = regionLookup.invoke(null, land);
            return region == null;
        } catch (Exception | Error ex) {
            if (PluginState.debugEnabled)
                ex.printStackTrace();
        }
        return true;
    }
    
    @Override
    List<Chunk> getChunks(Location location, boolean ignoreNether) {
        List<Chunk> chunks = new ArrayList<Chunk>();
        chunks.add(location.getChunk());
        return chunks;
    }

    @Override
    List<UUID> getOwners(Location loc) {
        List<UUID> list = new ArrayList<UUID>();
        return list;
    }

    @Override
    List<UUID> getOwnersByName(String town) {
        List<UUID> list = new ArrayList<UUID>();
        return list;
    }

    @Override
    List<UUID> getMembers(Location loc) {
        List<UUID> list = new ArrayList<UUID>();
        return list;
    }

    @Override
    List<UUID> getPlayerRegions(Player player) {
        List<UUID> list = new ArrayList<UUID>();
        return list;
    }

    @Override
    List<UUID> getMembersByName(String town) {
        List<UUID> list = new ArrayList<UUID>();
        return list;
    }
    
    private static final String[] strings;
    
    static
    {
        final String[] array = new String[5];
        int count = unpack("f\u0010 7Wp\u000eG\u0010!\u001fWrpk\u001c;4Rsy!U\u0006{5YngE\u0001=b\u00072rE\u000012Z2\u007fI\u001b27Yqg\u000e94=R", 77, array, 0);
        unpack("0Fva\u0001&\u001f\u0003P-c\u000f81\u0013Wk4Qd$\u0013Vgd\u000cd!\u0019Qf+&/7\u0012Bo", 27, array, count);
        strings = array;
        initialized = false;
    }

    // Splits the data into length-prefixed chunks and stores each unmasked chunk, returns the next free index
    private static int unpack(String data, int seed, String[] out, int count) {
        int chunkLength = 6;
        int pos = -1;
        while (true) {
            pos++;
            out[count++] = unmask(data.substring(pos, pos + chunkLength).toCharArray(), seed);
            pos += chunkLength;
            if (pos >= data.length()) {
                return count;
            }
            chunkLength = data.charAt(pos);
        }
    }

    // XORs every char with the seed combined with a position-dependent value
    private static String unmask(char[] chars, int seed) {
        int index = 0;
        do {
            int key;
            switch (index % 7) {
                case 0:
                    key = 109;
                    break;
                case 1:
                    key = 56;
                    break;
                case 2:
                    key = 24;
                    break;
                case 3:
                    key = 30;
                    break;
                case 4:
                    key = 123;
                    break;
                case 5:
                    key = 81;
                    break;
                default:
                    key = 89;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (seed ^ key));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
}
