package com.welvinia.randomteleport.protection;

import com.sk89q.worldedit.EditSession;
import com.sk89q.worldedit.MaxChangedBlocksException;
import com.sk89q.worldedit.WorldEdit;
import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.bukkit.BukkitWorld;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.math.Vector3;
import com.sk89q.worldedit.regions.CuboidRegion;
import com.sk89q.worldedit.regions.EllipsoidRegion;
import com.sk89q.worldedit.regions.Region;
import com.sk89q.worldedit.world.block.BlockTypes;
import com.sk89q.worldguard.LocalPlayer;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.flags.Flags;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;
import com.sk89q.worldguard.protection.regions.RegionContainer;
import com.sk89q.worldguard.protection.regions.RegionQuery;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;

class WorldGuard7Protection extends ProtectionHook implements RegionApi {

    private static final String[] strings;

    // Decodes the packed string table; each segment is prefixed by its length.
    static {
        final String[] decoded = new String[3];
        int count = 0;
        final String packed = "\u0010Qx\u0013^:*&Ln\n\u0010Qx\u0013^:*&Ln\u001f$QgQI\u0016g~O$\u0008U\u000f3#Y\u007f\u001eH\u0019q\u0010Qx\u0013^:*&Ln";
        final int packedLength = "\u0010Qx\u0013^:*&Ln\n\u0010Qx\u0013^:*&Ln\u001f$QgQI\u0016g~O$\u0008U\u000f3#Y\u007f\u001eH\u0019q\u0010Qx\u0013^:*&Ln".length();
        char segmentLength = '\n';
        int offset = -1;
        while (true) {
            offset++;
            final char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
            int pos = 0;
            do {
                final int key;
                switch (pos % 7) {
                    case 0:
                        key = 73;
                        break;
                    case 1:
                        key = 48;
                        break;
                    case 2:
                        key = 4;
                        break;
                    case 3:
                        key = 113;
                        break;
                    case 4:
                        key = 52;
                        break;
                    case 5:
                        key = 115;
                        break;
                    default:
                        key = 81;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (14 ^ key));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += segmentLength;
            if (offset < packedLength) {
                segmentLength = packed.charAt(offset);
                continue;
            }
            break;
        }
        strings = decoded;
    }
    
    private WorldGuardPlugin plugin;
    private WorldGuard worldGuard;
    private RegionQuery query;
    private RegionContainer container;
    
    @Override
    String getPluginName() {
        return WorldGuard7Protection.strings[0];
    }
    
    @Override
    boolean isAvailable(final Set<ProtectionHook> s) {
        final int[] j = ProtectionHook.getFlags();
        final boolean b = Bukkit.getServer().getPluginManager().isPluginEnabled(WorldGuard7Protection.strings[1]);
        if (j == null) {
            return b;
        }
        boolean b2;
        if (b) {
            b2 = false;
            try {
                Class.forName(WorldGuard7Protection.strings[2]);
                this.initialize();
                s.add(this);
                b2 = true;
            }
            catch (Throwable t) {}
        }
        else {
            b2 = false;
        }
        return b2;
    }
    
    private void initialize() {
        final int[] j = ProtectionHook.getFlags();
        try {
            if (j != null) {
                if (this.query != null) {
                    return;
                }
                this.plugin = (WorldGuardPlugin)Bukkit.getServer().getPluginManager().getPlugin(WorldGuard7Protection.strings[0]);
                this.worldGuard = WorldGuard.getInstance();
                if (this.worldGuard == null) {
                    return;
                }
                this.container = this.worldGuard.getPlatform().getRegionContainer();
            }
            this.query = this.container.createQuery();
        }
        catch (RuntimeException ex) {
            throw passThrough(ex);
        }
    }
    
    @Override
    boolean canUseAt(final Player player, final Location location, final int n, final byte b) {
        final int[] j = ProtectionHook.getFlags();
        this.initialize();
        boolean testBreakBlock = true;
        try {
            if (j != null) {
                if (this.query == null) {
                    return true;
                }
            }
            final LocalPlayer wrapPlayer = this.plugin.wrapPlayer(player);
            final com.sk89q.worldedit.util.Location adapt = BukkitAdapter.adapt(location);
            final StateFlag[] array = new StateFlag[2];
            array[0] = Flags.BUILD;
            array[1] = Flags.BLOCK_BREAK;
            testBreakBlock = this.query.testBuild(adapt, wrapPlayer, array);
            return testBreakBlock;
        }
        catch (RuntimeException ex) {
            throw passThrough(ex);
        }
    }
    
    @Override
    boolean canBuild(final Player player, final Location location, final int n, final byte b) {
        final int[] j = ProtectionHook.getFlags();
        this.initialize();
        boolean testBuild = true;
        try {
            if (j != null) {
                if (this.query == null) {
                    return true;
                }
            }
            final LocalPlayer wrapPlayer = this.plugin.wrapPlayer(player);
            final com.sk89q.worldedit.util.Location adapt = BukkitAdapter.adapt(location);
            final StateFlag[] array = new StateFlag[3];
            array[0] = Flags.BUILD;
            array[1] = Flags.BLOCK_BREAK;
            array[2] = Flags.BLOCK_PLACE;
            testBuild = this.query.testBuild(adapt, wrapPlayer, array);
            return testBuild;
        }
        catch (RuntimeException ex) {
            throw passThrough(ex);
        }
    }
    
    @Override
    boolean isMemberAt(final Player player, final Location location) {
        final int[] j = ProtectionHook.getFlags();
        this.initialize();
        int n = 1;
        if (this.container != null) {
            try {
                int size = this.container.get(BukkitAdapter.adapt(location.getWorld())).getApplicableRegionsIDs(BukkitAdapter.asBlockVector(location)).size();
                if (j != null) {
                    size = ((size == 0) ? 1 : 0);
                }
                n = size;
            }
            catch (RuntimeException ex) {
                throw passThrough(ex);
            }
        }
        return (n & 0x1) != 0x0;
    }
    
    @Override
    String findMatchingRegion(final Location location, final List<String> list) {
        final int[] j = ProtectionHook.getFlags();
        this.initialize();
        if (this.container != null) {
            final Iterator<String> iterator = this.container.get(BukkitAdapter.adapt(location.getWorld())).getApplicableRegionsIDs(BukkitAdapter.asBlockVector(location)).iterator();
            while (iterator.hasNext()) {
                final String s2 = iterator.next();
                final Iterator<String> iterator2 = list.iterator();
                while (iterator2.hasNext()) {
                    final String s = iterator2.next();
                    try {
                        if (j == null) {
                            return s;
                        }
                        if (s.equals(s2)) {
                            return s2;
                        }
                    }
                    catch (RuntimeException ex) {
                        throw passThrough(ex);
                    }
                }
                if (j == null) {
                    return null;
                }
            }
        }
        return null;
    }
    
    @Override
    String getRegionId(final Location location) {
        final int[] j = ProtectionHook.getFlags();
        String id = null;
        final ProtectedRegion protectedRegion = this.getRegion(location);
        if (j != null) {
            if (protectedRegion == null) {
                return null;
            }
            try {
                id = protectedRegion.getId();
                return id;
            }
            catch (RuntimeException ex) {
                throw passThrough(ex);
            }
        }
        id = protectedRegion.getId();
        return id;
    }
    
    @Override
    ProtectedRegion getRegion(final Location location) {
        this.initialize();
        final int[] j = ProtectionHook.getFlags();
        ProtectedRegion protectedRegion = null;
        if (this.container != null) {
            final RegionManager value = this.container.get(BukkitAdapter.adapt(location.getWorld()));
            final BlockVector3 vector = BukkitAdapter.asBlockVector(location);
            int n = 0;
            // Picks the applicable region with the highest priority.
            for (final ProtectedRegion protectedRegion2 : value.getApplicableRegions(vector)) {
                if (j == null) {
                    return protectedRegion2;
                }
                final int priority = protectedRegion2.getPriority();
                if (protectedRegion == null || priority > n) {
                    n = priority;
                    protectedRegion = protectedRegion2;
                }
            }
        }
        return protectedRegion;
    }
    
    @Override
    List<Chunk> getChunks(final Location location, final boolean loadedOnly) {
        final int[] j = ProtectionHook.getFlags();
        this.initialize();
        final ArrayList<Chunk> list = new ArrayList<Chunk>();
        final ProtectedRegion region = this.getRegion(location);
        if (j == null || region != null) {
            final BlockVector3 minimumPoint = region.getMinimumPoint();
            final BlockVector3 maximumPoint = region.getMaximumPoint();
            final int minChunkX = minimumPoint.getX() >> 4;
            final int maxChunkX = maximumPoint.getX() >> 4;
            final int minChunkZ = minimumPoint.getZ() >> 4;
            final int maxChunkZ = maximumPoint.getZ() >> 4;
            final World world = location.getWorld();
            for (int x = minChunkX; x <= maxChunkX; ++x) {
                if (j == null) {
                    return list;
                }
                for (int z = minChunkZ; z <= maxChunkZ; ++z) {
                    // With loadedOnly set, only chunks that are already loaded are collected.
                    if (!loadedOnly || world.isChunkLoaded(x, z)) {
                        list.add(world.getChunkAt(x, z));
                    }
                }
            }
            if (j != null) {
                return list;
            }
        }
        list.add(location.getChunk());
        return list;
    }
    
    @Override
    List<UUID> getOwners(final Location location) {
        return new ArrayList<UUID>();
    }
    
    @Override
    List<UUID> getOwnersByName(final String s) {
        return new ArrayList<UUID>();
    }
    
    @Override
    List<UUID> getMembers(final Location location) {
        return new ArrayList<UUID>();
    }
    
    @Override
    List<UUID> getPlayerRegions(final Player player) {
        return new ArrayList<UUID>();
    }
    
    @Override
    List<UUID> getMembersByName(final String s) {
        return new ArrayList<UUID>();
    }
    
    @Override
    boolean canInteract(final Player player, final Location location) {
        final int[] j = ProtectionHook.getFlags();
        this.initialize();
        boolean testState = true;
        try {
            if (j != null) {
                if (this.query == null) {
                    return true;
                }
            }
            final LocalPlayer wrapPlayer = this.plugin.wrapPlayer(player);
            final com.sk89q.worldedit.util.Location adapt = BukkitAdapter.adapt(location);
            final StateFlag[] array = new StateFlag[2];
            array[0] = Flags.USE;
            array[1] = Flags.INTERACT;
            testState = this.query.testState(adapt, wrapPlayer, array);
            return testState;
        }
        catch (RuntimeException ex) {
            throw passThrough(ex);
        }
    }
    
    @Override
    List<String> getRegionIds(final Location location) {
        this.initialize();
        List<String> applicableRegionsIDs = null;
        if (this.container != null) {
            applicableRegionsIDs = this.container.get(BukkitAdapter.adapt(location.getWorld())).getApplicableRegionsIDs(BukkitAdapter.asBlockVector(location));
        }
        return applicableRegionsIDs;
    }
    
    @Override
    boolean allowsExplosions(final Player player, final Location location) {
        final int[] j = ProtectionHook.getFlags();
        this.initialize();
        boolean testState = true;
        try {
            if (j != null) {
                if (this.query == null) {
                    return true;
                }
            }
            final LocalPlayer wrapPlayer = this.plugin.wrapPlayer(player);
            final com.sk89q.worldedit.util.Location adapt = BukkitAdapter.adapt(location);
            final StateFlag[] array = new StateFlag[1];
            array[0] = Flags.OTHER_EXPLOSION;
            testState = this.query.testState(adapt, wrapPlayer, array);
            return testState;
        }
        catch (RuntimeException ex) {
            throw passThrough(ex);
        }
    }
    
    @Override
    public void clearRegion(final World world, final Object o) {
        final int[] j = ProtectionHook.getFlags();
        if (j != null) {
            if (!(o instanceof Region)) {
                return;
            }
        }
        final Region region = (Region)o;
        try (final EditSession editSession = WorldEdit.getInstance().getEditSessionFactory().getEditSession(BukkitAdapter.adapt(world), -1)) {
            editSession.setBlocks(region, BlockTypes.AIR.getDefaultState());
        }
        catch (MaxChangedBlocksException ex) {
            ex.printStackTrace();
        }
    }
    
    @Override
    public Region getRegionBetween(final Location location, final Location location2) {
        return new CuboidRegion(BukkitAdapter.adapt(location.getWorld()), BukkitAdapter.asBlockVector(location), BukkitAdapter.asBlockVector(location2));
    }
    
    @Override
    public Region getRegion(final Location location, final int radius) {
        return this.getRegionInBox(location, radius, radius, radius);
    }
    
    @Override
    public Region getRegionInBox(final Location location, final int xRadius, final int yRadius, final int zRadius) {
        return new EllipsoidRegion(new BukkitWorld(location.getWorld()), BukkitAdapter.asBlockVector(location), Vector3.at(xRadius, yRadius, zRadius));
    }
    
    private static <T extends Throwable> T passThrough(final T t) {
        return t;
    }
}
