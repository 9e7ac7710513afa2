package com.welvinia.randomteleport.protection;

import com.welvinia.randomteleport.core.PluginState;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.entity.Player;

class ZonesHook extends ProtectionHook {

    private static final String[] strings;

    @Override
    boolean isAvailable(Set<ProtectionHook> protectionHooks) {
        if (!Bukkit.getServer().getPluginManager().isPluginEnabled(strings[1])) {
            return false;
        }

        if (!protectionHooks.contains(this)) {
            protectionHooks.add(this);
        }
        return true;
    }

    private static void initReflection() {
        if (initialized) {
            return;
        }
        try {
            Class<?> apiClass = Class.forName(strings[2]);
            getRegionMethod = apiClass.getMethod(strings[4], Location.class);
            Class<?> regionClass = Class.forName(strings[3]);
            getOwnersMethod = regionClass.getMethod(strings[5]);
            getMembersMethod = regionClass.getMethod(strings[0]);
            getTrustedMethod = regionClass.getMethod(strings[7]);
        } catch (Exception e) {
            if (PluginState.debugEnabled) {
                e.printStackTrace();
            }
        }
        initialized = true;
    }

    private static boolean initialized = false;
    private static Method getRegionMethod;
    private static Method getOwnersMethod;
    private static Method getMembersMethod;
    private static Method getTrustedMethod;

    @Override
    String getPluginName() {
        return strings[6];
    }

    @Override
    boolean canUseAt(Player player, Location loc, int maxDistance, byte names) {
        return canBuild(player, loc, maxDistance, names);
    }

    @Override
    boolean canBuild(Player player, Location loc, int maxDistance, byte names) {
        return isMemberAt(player, loc);
    }

    @Override
    boolean isMemberAt(Player player, Location loc) {
        initReflection();
        final List<UUID> members = getMembers(loc);
        return members.isEmpty() || members.contains(player.getUniqueId());
    }

    @Override
    List<Chunk> getChunks(Location loc, boolean online) {
        final List<Chunk> list = new ArrayList<>();
        list.add(loc.getChunk());
        return list;
    }

    @Override
    List<UUID> getOwners(Location loc) {
        initReflection();
        List<UUID> retval = new ArrayList<>();
        try {
            final Object region = getRegionMethod.invoke(null, loc);
            if (region != null) {
                retval = Arrays.asList((UUID[]) getOwnersMethod.invoke(region));
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return retval;
    }

    @Override
    List<UUID> getOwnersByName(String playerName) {
        return new ArrayList<>();
    }

    @Override
    List<UUID> getMembers(Location loc) {
        initReflection();
        List<UUID> retval = new ArrayList<>();
        try {
            final Object region = getRegionMethod.invoke(null, loc);
            if (region != null) {
                retval = Arrays.asList((UUID[]) getMembersMethod.invoke(region));
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return retval;
    }

    @Override
    List<UUID> getPlayerRegions(Player player) {
        return new ArrayList<>();
    }

    @Override
    List<UUID> getMembersByName(String regionName) {
        return new ArrayList<>();
    }

    static {
        // decodes the string table: two blobs of length-prefixed entries, each XORed with its own key
        final String[] decoded = new String[8];
        int count = 0;
        String data = "_@*\u0015M\u00063]W\u000b\ra/\"\u0005bJ0=[\u000f[J3vR\u0004?]Vp\u0002G\u00054K\u000e[J3vR\u0004?]Vp\u0002G\u00054\u0009_@*\u0002G\u00054yQ\r_@*\u0017_\u00054Jp\u000b\u0011l\u0018";
        int dataLength = data.length();
        char partLength = 14;
        int key = 121;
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
                        mask = 65;
                        break;
                    case 1:
                        mask = 92;
                        break;
                    case 2:
                        mask = 39;
                        break;
                    case 3:
                        mask = 33;
                        break;
                    case 4:
                        mask = 81;
                        break;
                    case 5:
                        mask = 18;
                        break;
                    default:
                        mask = 40;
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
            data = ",\u0004~s\u0015\u000f\u0011\u000edB\u0014Pl\u0002\u000etC3l[\u0005";
            dataLength = data.length();
            partLength = 5;
            key = 55;
            lastBlob = true;
            i = -1;
        }
        strings = decoded;
        initialized = false;
    }

}
