package com.welvinia.randomteleport.protection;

import com.palmergames.bukkit.towny.TownyUniverse;
import com.palmergames.bukkit.towny.object.TownyPermission;
import com.palmergames.bukkit.towny.object.WorldCoord;
import com.palmergames.bukkit.towny.utils.PlayerCacheUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * The type Towny protection.
 */
class TownyProtection extends ProtectionHook {
    private static final String[] STRINGS;

    static {
        String[] decoded = new String[2];
        int count = 0;
        String packed = "\u0019\u0015\u000c6s\u0005\u0019\u0015\u000c6s";
        int packedLength = packed.length();
        char chunkLength = '\u0005';
        int offset = -1;
        while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            // each chunk is XOR-decoded with a rolling 7-value key
            do {
                chars[index] = (char) (chars[index] ^ (81 ^ keyAt(index % 7)));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(offset);
        }
        STRINGS = decoded;
    }

    private static int keyAt(int position) {
        switch (position) {
            case 0:
                return 28;
            case 1:
                return 43;
            case 2:
                return 42;
            case 3:
                return 9;
            case 4:
                return 91;
            case 5:
                return 28;
            default:
                return 50;
        }
    }

    @Override
    String getPluginName() {
        return STRINGS[0];
    }

    @Override
    boolean isAvailable(Set<ProtectionHook> providers) {
        int[] state = ProtectionHook.getState();
        boolean pluginEnabled = Bukkit.getServer().getPluginManager().isPluginEnabled(STRINGS[1]);
        if (state == null) {
            return pluginEnabled;
        }
        if (!pluginEnabled) {
            return false;
        }
        if (!providers.contains(this)) {
            providers.add(this);
        }
        return true;
    }

    @Override
    boolean canUseAt(Player p, Location cause, int radius, byte flags) {
        return PlayerCacheUtil.getCachePermission(p, cause, cause.getBlock().getType(), TownyPermission.ActionType.DESTROY);
    }

    @Override
    boolean canBuild(Player p, Location cause, int radius, byte flags) {
        return PlayerCacheUtil.getCachePermission(p, cause, cause.getBlock().getType(), TownyPermission.ActionType.BUILD);
    }

    @Override
    boolean isMemberAt(Player p, Location cause) {
        boolean result = true;  // stays true if the lookup fails
        WorldCoord coord = WorldCoord.parseWorldCoord(cause);
        try {
            // If there is no block in this chunk then it's Wilderness
            result = (TownyUniverse.getInstance().getTownBlock(coord) == null);
        } catch (Throwable e) {
            // lookup failed; treat as wilderness
        }
        return result;
    }

    @Override
    List<Chunk> getChunks(Location cause, boolean radius) {
        List<Chunk> result = new ArrayList<>();
        result.add(cause.getChunk());
        return result;
    }

    @Override
    List<UUID> getOwners(Location loc) {
        return new ArrayList<>();
    }

    @Override
    List<UUID> getOwnersByName(String wgname) {
        return null;
    }

    @Override
    List<UUID> getMembers(Location loc) {
        return new ArrayList<>();
    }

    @Override
    List<UUID> getPlayerRegions(Player p) {
        return new ArrayList<>();
    }

    @Override
    List<UUID> getMembersByName(String pname) {
        return null;
    }
}
