package com.welvinia.randomteleport.protection;

import com.wasteofplastic.askyblock.ASkyBlockAPI;
import com.wasteofplastic.askyblock.Island;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;

class ASkyBlockHook extends ProtectionHook {

    private static final String[] pluginNames;

    // the names are stored as length-prefixed encoded chunks and decoded at class load
    static {
        final String[] decoded = new String[2];
        int count = 0;
        final String encoded = "Rs*&o8XpK\u0009Rs*&o8XpK";
        final int encodedLength = encoded.length();
        int chunkLength = '\t';
        int offset = -1;
        while (true) {
            offset++;
            final char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                final int mask;
                switch (index % 7) {
                    case 0:
                        mask = 117;
                        break;
                    case 1:
                        mask = 70;
                        break;
                    case 2:
                        mask = 39;
                        break;
                    case 3:
                        mask = 57;
                        break;
                    case 4:
                        mask = 75;
                        break;
                    case 5:
                        mask = 50;
                        break;
                    default:
                        mask = 81;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (102 ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(offset);
            } else {
                break;
            }
        }
        pluginNames = decoded;
    }

    @Override
    boolean isAvailable(final Set<ProtectionHook> hooks) {
        return Bukkit.getServer().getPluginManager().isPluginEnabled(pluginNames[1])
                && (hooks.contains(this) || hooks.add(this));
    }

    @Override
    String getPluginName() {
        return pluginNames[0];
    }

    @Override
    boolean canUseAt(final Player player, final Location location, final int minRange, final byte searchTries) {
        return canBuild(player, location, minRange, searchTries);
    }

    @Override
    boolean canBuild(final Player player, final Location location, final int minRange, final byte searchTries) {
        return isMemberAt(player, location);
    }

    @Override
    boolean isMemberAt(final Player player, final Location location) {
        final Island island = ASkyBlockAPI.getInstance().getIslandAt(location);
        return island != null
                && (player.getUniqueId().equals(island.getOwner()) || getMembers(location).contains(player.getUniqueId()));
    }

    @Override
    int getIslandLevel(final UUID playerid, final Location location) {
        return (int) ASkyBlockAPI.getInstance().getLongIslandLevel(playerid);
    }

    @Override
    List<Chunk> getChunks(final Location location, final boolean loadedChunksOnly) {
        final List<Chunk> chunks = new ArrayList<>();
        if (location.getWorld() != ASkyBlockAPI.getInstance().getIslandWorld()) {
            return chunks;
        }

        final Island island = ASkyBlockAPI.getInstance().getIslandAt(location);
        if (island == null) {
            return chunks;
        }

        Location center = island.getCenter();
        int range = island.getIslandDistance();
        int minx = center.getBlockX() - range / 2;
        int maxx = center.getBlockX() + range / 2;
        int minz = center.getBlockZ() - range / 2;
        int maxz = center.getBlockZ() + range / 2;

        int minChunkX = (int) Math.floor(((double) minx) / 16.0D);
        int maxChunkX = (int) Math.floor(((double) maxx) / 16.0D);
        int minChunkZ = (int) Math.floor(((double) minz) / 16.0D);
        int maxChunkZ = (int) Math.floor(((double) maxz) / 16.0D);

        final World w = location.getWorld();
        for (int xx = minChunkX; xx <= maxChunkX; ++xx) {
            for (int zz = minChunkZ; zz <= maxChunkZ; ++zz) {
                if (!loadedChunksOnly || w.isChunkLoaded(xx, zz)) {
                    chunks.add(w.getChunkAt(xx, zz));
                }
            }
        }
        return chunks;
    }

    @Override
    List<UUID> getOwners(final Location location) {
        final List<UUID> list = new ArrayList<>();
        final Island island = ASkyBlockAPI.getInstance().getIslandAt(location);
        if (island != null) {
            list.add(island.getOwner());
        }
        return list;
    }

    @Override
    List<UUID> getOwnersByName(final String name) {
        return new ArrayList<>();
    }

    @Override
    List<UUID> getMembers(final Location location) {
        final List<UUID> list = new ArrayList<>();
        final Island island = ASkyBlockAPI.getInstance().getIslandAt(location);
        if (island != null) {
            list.addAll(island.getMembers());
        }
        return list;
    }

    @Override
    List<UUID> getPlayerRegions(final Player player) {
        final List<UUID> list = new ArrayList<>();
        list.addAll(ASkyBlockAPI.getInstance().getTeamMembers(player.getUniqueId()));
        return list;
    }

    @Override
    List<UUID> getMembersByName(final String name) {
        return new ArrayList<>();
    }

}
