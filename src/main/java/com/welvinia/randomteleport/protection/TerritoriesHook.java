package com.welvinia.randomteleport.protection;

import com.welvinia.randomteleport.core.PluginState;
import com.welvinia.randomteleport.core.compat.ReflectionBridge;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.entity.Player;

class TerritoriesHook extends ProtectionHook {

    private static final String[] strings;

    @Override
    boolean isAvailable(Set<ProtectionHook> protectionHooks) {
        if (!Bukkit.getServer().getPluginManager().isPluginEnabled(strings[13])) {
            return false;
        }
        initReflection();
        if (getRegionMethod != null) {
            if (!protectionHooks.contains(this)) {
                protectionHooks.add(this);
            }
            return true;
        }
        return false;
    }

    private static void initReflection() {
        if (initialized) {
            return;
        }
        try {
            Class<?> regionManagerClass = Class.forName(strings[4]);
            regionManager = ReflectionBridge.getStatic(regionManagerClass, strings[1]);

            getRegionMethod = regionManagerClass.getMethod(strings[8], Location.class);

            Class<?> regionClass = Class.forName(strings[5]);
            Class<?> localPlayerClass = Class.forName(strings[11]);
            getPlayerMethod = ReflectionBridge.getMethod(localPlayerClass, strings[9], UUID.class);
            getPlayerRegionsMethod = ReflectionBridge.getMethod(localPlayerClass, strings[17]);

            getMembershipMethod = ReflectionBridge.getMethod(regionClass, strings[7], localPlayerClass);

        } catch (Exception e) {
            if (PluginState.debugEnabled) {
                e.printStackTrace();
            }
        }
        initialized = true;
    }

    private static Object regionManager;
    private static boolean initialized = false;
    private static Method getRegionMethod;
    private static Method getPlayerMethod;
    private static Method getPlayerRegionsMethod;
    private static Method getMembershipMethod;


    @Override
    String getPluginName() {
        return strings[2];
    }

    @Override
    boolean canUseAt(Player player, Location loc, int maxDistance, byte names) {
        initReflection();
        boolean retval = false;
        try {
            final Object region = getRegionMethod.invoke(regionManager, loc);
            if (region == null) {
                return true;
            }
            final Object localPlayer = getPlayerMethod.invoke(null, player.getUniqueId());
            retval = (boolean) ReflectionBridge.invoke(getMembershipMethod.invoke(region, localPlayer), strings[16]);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return retval;
    }

    @Override
    boolean canBuild(Player player, Location loc, int maxDistance, byte names) {
        initReflection();
        boolean retval = false;
        try {
            final Object region = getRegionMethod.invoke(regionManager, loc);
            if (region == null) {
                return true;
            }
            final Object localPlayer = getPlayerMethod.invoke(null, player.getUniqueId());
            retval = (int) ReflectionBridge.invoke(localPlayer, strings[14]) == (int) ReflectionBridge.invoke(region, strings[10]);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return retval;
    }

    @Override
    boolean isMemberAt(Player player, Location loc) {
        initReflection();
        boolean retval = false;
        try {
            final Object region = getRegionMethod.invoke(regionManager, loc);
            if (region == null) {
                return true;
            }
            final Object localPlayer = getPlayerMethod.invoke(null, player.getUniqueId());
            retval = (int) ReflectionBridge.invoke(localPlayer, strings[6]) == (int) ReflectionBridge.invoke(region, strings[0]);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return retval;
    }

    @Override
    int getIslandLevel(UUID worldUID, Location loc) {
        initReflection();
        return 0;
    }

    @Override
    List<Chunk> getChunks(Location loc, boolean online) {
        initReflection();
        final List<Chunk> list = new ArrayList<>();
        list.add(loc.getChunk());
        return list;
    }

    @Override
    List<UUID> getOwners(Location loc) {
        initReflection();
        final List<UUID> list = new ArrayList<>();

        try {
            final Object region = getRegionMethod.invoke(regionManager, loc);
            list.add(UUID.fromString((String)ReflectionBridge.invoke(region, strings[15])));
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        return list;
    }

    @Override
    List<UUID> getOwnersByName(String playerName) {
        initReflection();

        return new ArrayList<>();
    }

    @Override
    List<UUID> getMembers(Location loc) {
        initReflection();
        final List<UUID> list = new ArrayList<>();
        try {
            final Object region = getRegionMethod.invoke(regionManager, loc);

            for (String player : (Set<String>)ReflectionBridge.invoke(region, strings[12])) {
                list.add(UUID.fromString(player));
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return list;
    }

    @Override
    List<UUID> getPlayerRegions(Player player) {
        initReflection();
        final List<UUID> list = new ArrayList<>();
        try {
            final Object localPlayer = getPlayerMethod.invoke(null, player.getUniqueId());

            for (String id : (Set<String>)ReflectionBridge.invoke(getPlayerRegionsMethod.invoke(localPlayer), strings[3])) {
                list.add(UUID.fromString(id));
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        return list;
    }

    @Override
    List<UUID> getMembersByName(String regionName) {
        initReflection();
        return new ArrayList<>();
    }

    static {
        // decodes the string table: two blobs of length-prefixed entries, each XORed with its own key
        final String[] decoded = new String[18];
        int count = 0;
        String data = "$\u0010\u0008$\u001aWr\r.7(\u000b\u0019\u0011Vt\u00054;?\u001dAu\u000c*\u0011PT\u0009'=\"\u001amb\u001f!.\u001bI(\u0018%&?\u001dPi\u001e)1>ZEv\u0005n\u0006(\u0013Mi\u0002\r5#\u0015Cc\u001e\u001a.\u001bI(\u0018%&?\u001dPi\u001e)1>ZEv\u0005n\u0006(\u0013Mi\u0002\u0008?\u0011Co\u0003.\u001d)\r*\u0011PK\u0009-6(\u0006Wn\u00050";
        int dataLength = data.length();
        char partLength = 2;
        int key = 65;
        boolean lastBlob = false;
        int i = -1;
        while (true) {
            i++;
            final char[] dataArray = data.substring(i, i + partLength).toCharArray();
            int n = 0;
            do {
                int mask;
                switch (n % 7) {
                    case 0:
                        mask = 12;
                        break;
                    case 1:
                        mask = 53;
                        break;
                    case 2:
                        mask = 101;
                        break;
                    case 3:
                        mask = 71;
                        break;
                    case 4:
                        mask = 45;
                        break;
                    case 5:
                        mask = 1;
                        break;
                    default:
                        mask = 21;
                        break;
                }
                dataArray[n] = (char) (dataArray[n] ^ (key ^ mask));
                n++;
            } while (n < dataArray.length);
            decoded[count++] = new String(dataArray).intern();
            i += partLength;
            if (i < dataLength) {
                partLength = data.charAt(i);
                continue;
            }
            if (lastBlob) {
                break;
            }
            data = "'\u001c]Y\u0004*0/\u0017h\u007f\u0009'\u001c][\r, %\u000b\u0009'\u001c]_\u0004,4\u0009\u001d\u001f#\u0016D%\u0015(+2\u0010]d\u0013$<3WH{\u0008c\u0015/\u001aHg1!89\u001c[\u000c'\u001c]F\u0004 ;%\u000b`o\u0012\u000b\u0014\u001c[y\u0008962\u0010Lx\u0009'\u001c]_\u0004,4\u0009\u001d\n'\u001c]D\u0016#<20M\u0009)\n}y\u0014>-%\u001d\n'\u001c]Y\u0004*0/\u0017Z";
            dataLength = data.length();
            partLength = 11;
            key = 76;
            lastBlob = true;
            i = -1;
        }
        strings = decoded;
        initialized = false;
    }

}
