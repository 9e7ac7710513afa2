package com.welvinia.randomteleport.protection;

import com.intellectualcrafters.plot.api.PlotAPI;
import com.intellectualcrafters.plot.object.Plot;
import com.welvinia.randomteleport.internal.hook.util.PluginUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/**
 * Protection hook backed by the legacy PlotSquared API (com.intellectualcrafters.plot).
 */
class LegacyPlotSquaredHook extends ProtectionHook {
    private PlotAPI plotApi;
    private static final String[] strings;

    static {
        // Encoded strings are stored in two blobs; after the first chunk each chunk is prefixed by its length.
        String[] decoded = new String[5];
        int count = 0;
        String[] blobs = {"P\u0013S\u001cA\u0003*a\rY\u000c\u00023Q\u000bP\u0013S\u001cA\u0003*a\rY\u000c", "1G\u0012Y \u000bP\u0013S\u001cA\u0003*a\rY\u000c"};
        int[] firstLengths = {11, 5};
        for (int part = 0; part < blobs.length; part++) {
            String blob = blobs[part];
            int length = blob.length();
            int chunkLength = firstLengths[part];
            int pos = -1;
            while (true) {
                pos++;
                decoded[count++] = decode(blob.substring(pos, pos + chunkLength));
                pos += chunkLength;
                if (pos >= length) {
                    break;
                }
                chunkLength = blob.charAt(pos);
            }
        }
        strings = decoded;
    }

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 7) {
                case 0:
                    key = 32;
                    break;
                case 1:
                    key = 95;
                    break;
                case 2:
                    key = 28;
                    break;
                case 3:
                    key = 72;
                    break;
                case 4:
                    key = 50;
                    break;
                case 5:
                    key = 82;
                    break;
                default:
                    key = 127;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (32 ^ key));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    @Override
    String getPluginName() {
        return strings[4];
    }

    @Override
    boolean isAvailable(Set<ProtectionHook> availableProtections) {
        if (Bukkit.getServer().getPluginManager().isPluginEnabled(strings[2])) {
            Plugin plotSquared = Bukkit.getServer().getPluginManager().getPlugin(strings[0]);
            if (PluginUtil.isCompatible(plotSquared, strings[1], true)
             || PluginUtil.isCompatible(plotSquared, strings[3], false)
            ) {
                if (availableProtections.contains(this)) {
                    return true;
                }
                initApi();
                availableProtections.add(this);
                return true;
            }
        }
        return false;
    }

    private void initApi() {
        if (plotApi != null) return;
        this.plotApi = new PlotAPI();
    }

    private boolean isInPlotWorld(Location l) {
        return plotApi != null && plotApi.isPlotWorld(l.getWorld());
    }

    private boolean isPlayerInPlot(Player player) {
        return plotApi != null && plotApi.isInPlot(player);
    }

    private boolean hasPlot(Location l) {
        return plotApi != null && plotApi.getPlot(l) != null;
    }

    @Override
    boolean canUseAt(Player player, Location l, int w, byte married) {
        return canBuild(player, l, w, married);
    }

    @Override
    boolean canBuild(Player player, Location l, int w, byte married) {
        isInPlotWorld(l);
        isPlayerInPlot(player);
        isMemberAt(player, l);
        if (!isInPlotWorld(l)) return true;
        if (!hasPlot(l)) return false;
        return isMemberAt(player, l);
    }

    @Override
    boolean isMemberAt(Player player, Location l) {
        if (plotApi == null) return false;
        Plot plot = plotApi.getPlot(l);
        return plot != null && plot.isAdded(player.getUniqueId());
    }

    @Override
    List<Chunk> getChunks(Location l, boolean loadedOnly) {
        List<Chunk> chunks = new ArrayList<>();
        if (plotApi == null) return chunks;
        Plot plot = plotApi.getPlot(l);
        if (plot == null) return chunks;
        plot.getRegions();
        l.getWorld().getName();
        com.intellectualcrafters.plot.object.Location bot = plot.getBottomAbs();
        com.intellectualcrafters.plot.object.Location top = plot.getTopAbs();
        int x1 = bot.getX();
        int x2 = top.getX();
        int z1 = bot.getZ();
        int z2 = top.getZ();
        int minChunkX = x1 >> 4;
        int maxChunkX = x2 >> 4;
        int minChunkZ = z1 >> 4;
        int maxChunkZ = z2 >> 4;
        World w = l.getWorld();
        for (int i = minChunkX; i <= maxChunkX; i++) {
            for (int j = minChunkZ; j <= maxChunkZ; j++) {
                if (loadedOnly) {
                    if (w.isChunkLoaded(i, j)) {
                        chunks.add(w.getChunkAt(i, j));
                    }
                }
                else {
                    chunks.add(w.getChunkAt(i, j));
                }
            }
        }
        return chunks;
    }

    @Override
    List<UUID> getOwners(Location l) {
        List<UUID> uuids = new ArrayList<>();
        if (plotApi == null) return uuids;
        Plot plot = plotApi.getPlot(l);
        if (plot == null) return uuids;
        Set<UUID> owners = plot.getOwners();
        for (UUID uuid : owners) {
            uuids.add(uuid);
        }
        return uuids;
    }

    @Override
    List<UUID> getOwnersByName(String name) {
        return new ArrayList<>();
    }

    @Override
    List<UUID> getMembers(Location l) {
        List<UUID> uuids = new ArrayList<>();
        if (plotApi == null) return uuids;
        Plot plot = plotApi.getPlot(l);
        if (plot == null) return uuids;
        HashSet<UUID> members = plot.getMembers();
        for (UUID uuid : members) {
            uuids.add(uuid);
        }
        return uuids;
    }

    @Override
    List<UUID> getPlayerRegions(Player player) {
        return new ArrayList<>();
    }

    @Override
    List<UUID> getMembersByName(String s) {
        return null;
    }
}
