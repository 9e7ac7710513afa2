package com.welvinia.randomteleport.protection;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;

import world.bentobox.bentobox.BentoBox;
import world.bentobox.bentobox.database.objects.Island;

class BentoBoxHook extends ProtectionHook {

    private static final String[] pluginNames;

    // the names are stored as length-prefixed encoded chunks and decoded at class load
    static {
        final String[] decoded = new String[2];
        int count = 0;
        final String encoded = "\u0018^w\u0013p#\u00029f\u0008\u0018hr\u001e]\r\u0002\"";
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
                        mask = 110;
                        break;
                    case 1:
                        mask = 57;
                        break;
                    case 2:
                        mask = 40;
                        break;
                    case 3:
                        mask = 94;
                        break;
                    case 4:
                        mask = 6;
                        break;
                    case 5:
                        mask = 123;
                        break;
                    default:
                        mask = 89;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (52 ^ mask));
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
        return Bukkit.getServer().getPluginManager().isPluginEnabled(pluginNames[0])
                && (hooks.contains(this) || hooks.add(this));
    }

    @Override
    String getPluginName() {
        return pluginNames[1];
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
        final Optional<Island> islandOptional = BentoBox.getInstance().getIslands().getIslandAt(location);
        if (islandOptional.isPresent()) {
            final Island island = islandOptional.get();
            return player.getUniqueId().equals(island.getOwner()) || getMembers(location).contains(player.getUniqueId());
        }
        return false;
    }

    @Override
    int getIslandLevel(final UUID playerid, final Location location) {
        return 0;
    }

    @Override
    List<Chunk> getChunks(final Location location, final boolean loadedChunksOnly) {
        final List<Chunk> list = new ArrayList<>();
        final Optional<Island> islandOptional = BentoBox.getInstance().getIslands().getIslandAt(location);
        if (islandOptional.isPresent()) {
            final Island island = islandOptional.get();
            Location center = island.getCenter();
            int range = island.getRange();
            int minx = center.getBlockX() - range;
            int maxx = center.getBlockX() + range;
            int minz = center.getBlockZ() - range;
            int maxz = center.getBlockZ() + range;

            int minChunkX = (int) Math.floor(((double) minx) / 16.0D);
            int maxChunkX = (int) Math.floor(((double) maxx) / 16.0D);
            int minChunkZ = (int) Math.floor(((double) minz) / 16.0D);
            int maxChunkZ = (int) Math.floor(((double) maxz) / 16.0D);

            final World w = location.getWorld();
            for (int xx = minChunkX; xx <= maxChunkX; ++xx) {
                for (int zz = minChunkZ; zz <= maxChunkZ; ++zz) {
                    if (!loadedChunksOnly || w.isChunkLoaded(xx, zz)) {
                        list.add(w.getChunkAt(xx, zz));
                    }
                }
            }
        }
        return list;
    }

    @Override
    List<UUID> getOwners(final Location location) {
        final List<UUID> list = new ArrayList<>();
        final Optional<Island> islandOptional = BentoBox.getInstance().getIslands().getIslandAt(location);
        if (islandOptional.isPresent()) {
            final Island island = islandOptional.get();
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
        final Optional<Island> islandOptional = BentoBox.getInstance().getIslands().getIslandAt(location);
        if (islandOptional.isPresent()) {
            final Island island = islandOptional.get();
            list.addAll(island.getMembers().keySet());
        }
        return list;
    }

    @Override
    List<UUID> getPlayerRegions(final Player player) {
        final List<UUID> list = new ArrayList<>();
        final UUID owner = BentoBox.getInstance().getIslands().getOwner(player.getWorld(), player.getUniqueId());
        if (owner != null) {
            list.addAll(BentoBox.getInstance().getIslands().getMembers(player.getWorld(), owner));
        }
        return list;
    }

    @Override
    List<UUID> getMembersByName(final String name) {
        return new ArrayList<>();
    }

}
