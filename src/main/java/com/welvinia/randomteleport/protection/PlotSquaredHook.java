package com.welvinia.randomteleport.protection;

import com.plotsquared.bukkit.util.BukkitUtil;
import com.plotsquared.core.plot.Plot;
import com.plotsquared.core.plot.PlotArea;
import com.welvinia.randomteleport.adapter.tag.MappingNames;
import com.welvinia.randomteleport.internal.hook.util.PluginUtil;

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

/**
 * Hook for the PlotSquared protection plugin.
 */
class PlotSquaredHook extends ProtectionHook {

    private static final String[] strings;

    // Decodes the packed lookup strings
    static {
        String[] decoded = new String[7];
        int count = 0;
        String data = "m\u0015\u0017\u0013Ec z\u0009\u000bHT}*jT\u0018H^d&zT\u000fI\\caL\u000f\u0011V\\{\u001az\u0013\u0016\u0001;\u000bi\u001f\u000eqZl.z\u0013\u0015S\u0005o\u001e\u001bMA\u000b^\u0016\u0015If~:o\u0008\u001fY";
        int length = data.length();
        char segmentLength = '&';
        int offset = -1;
        int key = 40;
        boolean secondBlock = false;
        while (true) {
            offset++;
            String segment = data.substring(offset, offset + segmentLength);
            decoded[count++] = decode(segment, key);
            if ((offset += segmentLength) < length) {
                segmentLength = data.charAt(offset);
                continue;
            }
            if (secondBlock) {
                break;
            }
            data = "\u0005}\u007f{-\u000bH\u0012ac <\u0015B\u0002<p 6\u000cN\u0012<g!4\u000b\u0009$gy>4\u0013r\u0012{~\u000b6~}!\u000e\u0016R\u0007`w1";
            length = data.length();
            segmentLength = '&';
            offset = -1;
            key = 64;
            secondBlock = true;
        }
        strings = decoded;
    }

    private static String decode(String segment, int key) {
        char[] chars = segment.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 38;
                    break;
                case 1:
                    mask = 82;
                    break;
                case 2:
                    mask = 82;
                    break;
                case 3:
                    mask = 21;
                    break;
                case 4:
                    mask = 29;
                    break;
                case 5:
                    mask = 39;
                    break;
                default:
                    mask = 103;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    private Method locationConverter;
    private Method plotAtMethod;

    @Override
    String getPluginName() {
        return strings[4];
    }

    @Override
    boolean isAvailable(Set<ProtectionHook> hooks) {
        boolean isActive = Bukkit.getServer().getPluginManager().isPluginEnabled(strings[6]);

        if (!isActive || !PluginUtil.isCompatible(Bukkit.getServer().getPluginManager().getPlugin(strings[6]), strings[1], false)) {
            return false;
        }

        if (!hooks.contains(this)) {
            loadMethods();
            hooks.add(this);
        }

        return true;
    }

    private void loadMethods() {
        try {
            Class<?> bukkitUtilClass = Class.forName(strings[0]);
            Class<?>[] parameterTypes = {Location.class};
            locationConverter = bukkitUtilClass.getMethod(MappingNames.resolveMethodName(strings[3], bukkitUtilClass, parameterTypes), parameterTypes);
        } catch (Throwable t) {
            locationConverter = null;
        }

        // Try to find plotAtMethod
        try {
            final Class apiClass = Class.forName(strings[5]);
            plotAtMethod = apiClass.getMethod(strings[2], Location.class);
        } catch (Throwable t) {
            plotAtMethod = null;
        }
    }

    private com.plotsquared.core.location.Location toPlotLocation(final Location l) {
        // Prefer the reflectively resolved converter when it is available
        if (locationConverter != null) {
            try {
                return (com.plotsquared.core.location.Location) locationConverter.invoke(null, l);
            } catch (Throwable t) {
                return null;
            }
        }
        try {
            return BukkitUtil.getLocation(l);
        } catch (Throwable t) {
            return null;
        }
    }

    private boolean hasPlotArea(final Location l) {
        try {
            return toPlotLocation(l).getPlotArea() != null;
        } catch (Exception ignored) {
        }
        return false;
    }

    private boolean isPlayerInPlot(Player p) {
        return isLocationInPlot(p.getLocation());
    }

    private boolean isLocationInPlot(Location l) {
        final com.plotsquared.core.location.Location plotLocation = toPlotLocation(l);
        if (plotLocation == null) {
            return false;
        }
        final PlotArea area = plotLocation.getPlotArea();
        return area != null && area.getPlot(plotLocation) != null;
    }

    @Override
    boolean canUseAt(Player player, Location loc, int maxY, byte flags) {
        return canBuild(player, loc, maxY, flags);
    }

    @Override
    boolean canBuild(Player player, Location loc, int maxY, byte flags) {
        boolean ret = false;

        hasPlotArea(loc);
        isPlayerInPlot(player);
        isMemberAt(player, loc);

        /*
         * Outside of any plot area no plot checks are needed. Inside one, the
         * location has to be in a plot the player is added to.
         */
        if (hasPlotArea(loc)) {
            ret = isLocationInPlot(loc) && isMemberAt(player, loc);
        } else {
            ret = true;
        }

        return ret;
    }

    @Override
    boolean isMemberAt(Player player, Location loc) {
        final com.plotsquared.core.location.Location plotLocation = toPlotLocation(loc);
        if (plotLocation == null) {
            return false;
        }
        final PlotArea area = plotLocation.getPlotArea();
        if (area == null) {
            return false;
        }
        final Plot plot = area.getPlot(plotLocation);
        if (plot == null) {
            return false;
        }
        return plot.isAdded(player.getUniqueId());
    }

    @Override
    int getIslandLevel(UUID playerUUID, Location center) {
        return 0;
    }

    @Override
    List<Chunk> getChunks(Location center, boolean loadedOnly) {
        List<Chunk> chunkList = new ArrayList<>();
        final com.plotsquared.core.location.Location plotLocation = toPlotLocation(center);
        if (plotLocation == null) {
            return chunkList;
        }
        final PlotArea area = plotLocation.getPlotArea();
        if (area == null) {
            return chunkList;
        }
        final Plot plot = area.getPlot(plotLocation);
        if (plot == null) {
            return chunkList;
        }
        // Handle connected plots
        for (final Plot connected : plot.getConnectedPlots()) {
            final com.plotsquared.core.location.Location min = connected.getBottomAbs();
            final com.plotsquared.core.location.Location max = connected.getTopAbs();
            int bottomX = min.getX();
            int topX = max.getX();
            int bottomZ = min.getZ();
            int topZ = max.getZ();

            int botX = bottomX >> 4;
            int topX2 = topX >> 4;
            int botZ = bottomZ >> 4;
            int topZ2 = topZ >> 4;
            World bukkitWorld = center.getWorld();

            for (int x = botX; x <= topX2; ++x) {
                for (int z = botZ; z <= topZ2; ++z) {
                    if (loadedOnly && !bukkitWorld.isChunkLoaded(x, z)) {
                        continue;
                    }

                    chunkList.add(bukkitWorld.getChunkAt(x, z));
                }
            }
        }
        return chunkList;
    }

    @Override
    List<UUID> getOwners(Location loc) {
        List<UUID> ret = new ArrayList<>();
        final com.plotsquared.core.location.Location plotLocation = toPlotLocation(loc);
        if (plotLocation == null) {
            return ret;
        }
        final PlotArea area = plotLocation.getPlotArea();
        if (area == null) {
            return ret;
        }
        final Plot plot = area.getPlot(plotLocation);
        if (plot == null) {
            return ret;
        }
        for (UUID _o : plot.getOwners()) {
            ret.add(_o);
        }
        return ret;
    }

    @Override
    List<UUID> getOwnersByName(String playerName) {
        return new ArrayList<>();
    }

    @Override
    List<UUID> getMembers(Location loc) {
        List<UUID> ret = new ArrayList<>();
        final com.plotsquared.core.location.Location plotLocation = toPlotLocation(loc);
        if (plotLocation == null) {
            return ret;
        }
        final PlotArea area = plotLocation.getPlotArea();
        if (area == null) {
            return ret;
        }
        final Plot plot = area.getPlot(plotLocation);
        if (plot == null) {
            return ret;
        }
        for (UUID _o : plot.getMembers()) {
            ret.add(_o);
        }
        return ret;
    }

    @Override
    List<UUID> getPlayerRegions(final Player player) {
        return new ArrayList<>();
    }

    @Override
    List<UUID> getMembersByName(String name) {
        return null;
    }

}
