package com.welvinia.randomteleport.protection;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

import com.welvinia.randomteleport.core.PluginState;

class ProtectionStonesHook extends ProtectionHook {
    private static boolean regionHookReady = false;
    private static Method regionAtMethod;
    private static Method isMemberMethod;
    private static Method isOwnerMethod;
    private static Method memberListMethod;
    private static Method ownerListMethod;
    private static Method worldRegionsMethod;
    private static Method playerRegionsMethod;
    private static final String[] lookupNames;

    static {
        String[] names = new String[11];
        int count = 0;
        // Each source holds entries as a length char followed by that many encoded chars;
        // the length of the first entry of each source is given here instead
        String[] packed = {"t\u0000[\u000fC\u0000Vo\u0009z\u0016b%Y\u000cVo\u0000\u0007t\u0000Y\u001d@\u0007A\"y\u0016`DK\u0011Ct]f\u0018A\u0016V~\u0007\u007f\u0005@\u0011Gr\u001ds\u0019\u00002`O\u0016q\u0003A\u000c\u000cz\u0016b:}0Vz\u001ay\u0004]\u0008{\u0001y\u0007{7zY\u0010M\u0001y\u001eK\u0001Gt\u001cx9Z\r]x\u0000\"y\u0016`DK\u0011Ct]f\u0018A\u0016V~\u0007\u007f\u0005@\u0011Gr\u001ds\u0019\u00002`M\u001fw\u0013K\u0010\u000c{\u0001y\u0007b\rP|\u0007\u007f\u0005@", "k'_8m'aR:^\u001f|+{^&\n\\0D\u0001m)w^'C"};
        int[] firstLengths = {8, 16};
        int[] keys = {127, 89};
        for (int part = 0; part < packed.length; part++) {
            String data = packed[part];
            int length = firstLengths[part];
            int pos = -1;
            while (true) {
                pos++;
                char[] chars = data.substring(pos, pos + length).toCharArray();
                int index = 0;
                do {
                    chars[index] ^= keys[part] ^ mask(index);
                    index++;
                } while (index < chars.length);
                names[count++] = new String(chars).intern();
                pos += length;
                if (pos >= data.length()) {
                    break;
                }
                length = data.charAt(pos);
            }
        }
        lookupNames = names;
    }

    private static int mask(int index) {
        switch (index % 7) {
            case 0:
                return 98;
            case 1:
                return 12;
            case 2:
                return 105;
            case 3:
                return 21;
            case 4:
                return 81;
            case 5:
                return 29;
            default:
                return 76;
        }
    }

    // Resolves the reflective handles used by this hook
    private static void loadMethods() {
        boolean ready = regionHookReady;
        if (ready) {
            return;
        }

        try {
            Class<?> regionClass = Class.forName(lookupNames[3]);
            regionAtMethod = regionClass.getDeclaredMethod(lookupNames[8], Location.class);
            isMemberMethod = regionClass.getMethod(lookupNames[0], UUID.class);

            isOwnerMethod = regionClass.getMethod(lookupNames[2], UUID.class);
            memberListMethod = regionClass.getMethod(lookupNames[10]);
            ownerListMethod = regionClass.getMethod(lookupNames[1]);

            Class<?> playerLookupClass = Class.forName(lookupNames[7]);
            playerRegionsMethod = playerLookupClass.getDeclaredMethod(lookupNames[5], UUID.class);
            worldRegionsMethod =
                    playerLookupClass.getDeclaredMethod(lookupNames[4], World.class, boolean.class);

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    String getPluginName() {
        return lookupNames[6];
    }

    @Override
    boolean isAvailable(Set<ProtectionHook> l) {
        PluginManager pm = Bukkit.getServer().getPluginManager();
        if (!pm.isPluginEnabled(lookupNames[9])) {
            return false;
        }

        if (!l.contains(this)) {
            l.add(this);
        }
        return true;
    }

    @Override
    boolean canUseAt(Player player, Location loc, int minRadius, byte clusterSize) {
        return isMemberAt(player, loc);
    }

    @Override
    boolean canBuild(Player player, Location loc, int minRadius, byte clusterSize) {
        return isMemberAt(player, loc);
    }

    @Override
    boolean isMemberAt(Player player, Location location) {
        return isPlayerTrustedAt(player, location);
    }

    private boolean isPlayerTrustedAt(Player player, Location location) {
        UUID playerId = player.getUniqueId();
        try {
            List<UUID> owners = this.getOwners(location);
            // No region at this location
            if (owners == null) {
                return true;
            }
            boolean isOwned = owners.size() > 0;
            if (!isOwned) {
                return false;
            }
            if (owners.contains(playerId)) {
                return true;
            }
            List<UUID> members = this.getMembers(location);
            return members.contains(playerId);
        } catch (Throwable ex) {
            boolean debugEnabled = PluginState.debugEnabled;
            if (debugEnabled) {
                ex.printStackTrace();
            }
        }
        return false;
    }

    @Override
    List<Chunk> getChunks(Location loc, boolean byId) {
        List<Chunk> chunks = new ArrayList<>();
        chunks.add(loc.getChunk());
        return chunks;
    }

    @Override
    List<UUID> getOwners(Location loc) {
        loadMethods();
        List<UUID> uuidList = null;
        try {
            Object appRegion = regionAtMethod.invoke(null, loc);
            if (appRegion != null) {
                uuidList = (List<UUID>) ownerListMethod.invoke(appRegion);
            }
        } catch (Throwable err) {
            uuidList = new ArrayList<>();
            if (PluginState.debugEnabled) {
                err.printStackTrace();
            }
        }
        return uuidList;
    }

    @Override
    List<UUID> getOwnersByName(String playerName) {
        return new ArrayList<>();
    }

    @Override
    List<UUID> getMembers(Location loc) {
        loadMethods();
        List<UUID> uuidList = null;
        try {
            Object appRegion = regionAtMethod.invoke(null, loc);
            if (appRegion != null) {
                uuidList = (List<UUID>) memberListMethod.invoke(appRegion);
            }
        } catch (Throwable err) {
            uuidList = new ArrayList<>();
            if (PluginState.debugEnabled) {
                err.printStackTrace();
            }
        }
        return uuidList;
    }

    @Override
    List<UUID> getPlayerRegions(Player player) {
        loadMethods();
        List<UUID> r = new ArrayList<>();
        try {
            Object appRegions = playerRegionsMethod.invoke(null, player.getUniqueId());
            if (appRegions != null) {
                List<Object> regions = (List<Object>) worldRegionsMethod.invoke(appRegions, player.getWorld(), true);
                if (regions != null) {
                    for (Object region : regions) {
                        List<UUID> uuids = (List<UUID>) memberListMethod.invoke(region);
                        r.addAll(uuids);
                    }
                }
            }
        } catch (Throwable err) {
            if (PluginState.debugEnabled) {
                err.printStackTrace();
            }
        }
        return r;
    }

    @Override
    List<UUID> getMembersByName(String playerName) {
        return new ArrayList<>();
    }
}
