package com.welvinia.randomteleport.protection;

import com.sk89q.worldedit.BlockVector;
import com.sk89q.worldedit.EditSession;
import com.sk89q.worldedit.MaxChangedBlocksException;
import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.WorldEdit;
import com.sk89q.worldedit.blocks.BaseBlock;
import com.sk89q.worldedit.bukkit.BukkitUtil;
import com.sk89q.worldedit.bukkit.BukkitWorld;
import com.sk89q.worldedit.regions.CuboidRegion;
import com.sk89q.worldedit.regions.EllipsoidRegion;
import com.sk89q.worldguard.bukkit.RegionContainer;
import com.sk89q.worldguard.bukkit.RegionQuery;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.flags.DefaultFlag;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;

class WorldGuard6Protection extends ProtectionHook implements RegionApi {

  // decodes the packed string table: each segment is XOR-ed with a rotating key,
  // the first segment is 10 chars long and every later one is prefixed by its length
  static {
    String[] decoded = new String[3];
    int count = 0;
    String packed = "g'yNGh=Q:o\u001fS'f\u000cPDp\u00099%UL]$T/~CQKfg'yNGh=Q:o\ng'yNGh=Q:o";
    int packedLength = packed.length();
    int segmentLength = 10;
    int offset = -1;
    while (true) {
      offset++;
      char[] arr = packed.substring( offset, offset + segmentLength).toCharArray();
      int m = 0;
      do {
        int key;
        switch ( m % 7) {
          case 0:
            key = 126;
            break;
          case 1:
            key = 6;
            break;
          case 2:
            key = 69;
            break;
          case 3:
            key = 108;
            break;
          case 4:
            key = 109;
            break;
          case 5:
            key = 97;
            break;
          default:
            key = 6;
            break;
          }
        arr[m] = (char) (arr[m] ^ (78 ^ key));
        m++;
        } while ( m < arr.length);
      decoded[count++] = new String( arr).intern();
      if ( (offset += segmentLength) >= packedLength)
        break;
      segmentLength = packed.charAt( offset);
      }
    strings = decoded;
    // block id 0 is air
    emptyBlock = new BaseBlock( 0);
  }

  private WorldGuardPlugin plugin;

  private RegionQuery query;

  private RegionContainer container;

  private static BaseBlock emptyBlock;

  @Override
  String getPluginName() {
    return strings[2];
  }

  @Override
  boolean isAvailable( Set<ProtectionHook> set) {
    // the hook is only registered when the class named by strings[1] cannot be loaded
    boolean retval = false;
    if ( Bukkit.getServer().getPluginManager().isPluginEnabled( getPluginName())) try {
      Class.forName( strings[1]);
      }
    catch ( Throwable t) {
      initRegions();

      set.add( this);
      retval = true;
      }
    return retval;
    }

  private void initRegions() {
    plugin = (WorldGuardPlugin) Bukkit.getServer().getPluginManager().getPlugin( strings[0]);
    if ( plugin == null) return;

    container = plugin.getRegionContainer();
    query = container.createQuery();
    }

  @Override
  boolean canUseAt( Player player, Location location, int blockId, byte blockData) {
    initRegions();
    return query == null || query.testState( location, player, DefaultFlag.BUILD, DefaultFlag.BLOCK_BREAK);
    }

  @Override
  boolean canBuild( Player player, Location location, int blockId, byte blockData) {
    initRegions();
    return query == null
        || query.testState( location, player, DefaultFlag.BUILD, DefaultFlag.BLOCK_BREAK, DefaultFlag.BLOCK_PLACE);
    }

  @Override
  boolean isMemberAt( Player player, Location location) {
    initRegions();
    return container == null ? true : plugin
        .getRegionManager( location.getWorld())
        .getApplicableRegionsIDs( BukkitUtil.toVector( location))
        .size() == 0;
    }

  @Override
  String findMatchingRegion( Location location, List<String> regionIds) {
    initRegions();
    if ( container != null) {
      Vector v = BukkitUtil.toVector( location);
      for ( String region : plugin
          .getRegionManager( location.getWorld())
          .getApplicableRegionsIDs( v)) for ( String r : regionIds) if ( r.equals( region)) return region;
      }
    return null;
    }

  @Override
  String getRegionId( Location location) {
    ProtectedRegion region = getRegion( location);
    return region == null ? null : region.getId();
    }

  @Override
  ProtectedRegion getRegion( Location location) {
    ProtectedRegion retval = null;
    initRegions();
    if ( container != null) {
      Vector v = BukkitUtil.toVector( location);
      RegionManager regionManager = plugin.getRegionManager( location.getWorld());
      int r = 0;
      // pick the region with the highest priority
      for ( ProtectedRegion rg : regionManager.getApplicableRegions( v)) if ( retval == null || rg.getPriority() > r) {
        r = rg.getPriority();
        retval = rg;
        }
      }

    return retval;
    }

  @Override
  List<Chunk> getChunks( Location location, boolean loadedOnly) {
    initRegions();
    List<Chunk> chunks = new ArrayList<Chunk>();
    ProtectedRegion r = getRegion( location);
    if ( r != null) {
      BlockVector minV = r.getMinimumPoint();
      BlockVector maxV = r.getMaximumPoint();

      int minx = minV.getBlockX();
      int minz = minV.getBlockZ();
      int maxx = maxV.getBlockX();
      int maxz = maxV.getBlockZ();

      int chunkminx = minx >> 4;
      int chunkmaxx = maxx >> 4;
      int chunkminz = minz >> 4;
      int chunkmaxz = maxz >> 4;

      World world = location.getWorld();

      for ( int x = chunkminx; x <= chunkmaxx; x++)
        for ( int z = chunkminz; z <= chunkmaxz; z++) {
          // when the flag is set, chunks that are not loaded are skipped
          if ( loadedOnly && !world.isChunkLoaded( x, z)) continue;
          chunks.add( world.getChunkAt( x, z));
          }
      }
    else chunks.add( location.getChunk());
    return chunks;
    }

  // these always return empty lists for this hook
  @Override
  List<UUID> getOwners( Location location) {
    return new ArrayList<UUID>();
    }

  @Override
  List<UUID> getOwnersByName( String regionId) {
    return new ArrayList<UUID>();
    }

  @Override
  List<UUID> getMembers( Location location) {
    return new ArrayList<UUID>();
    }

  @Override
  List<UUID> getPlayerRegions( Player player) {
    return new ArrayList<UUID>();
    }

  @Override
  List<UUID> getMembersByName( String regionId) {
    return new ArrayList<UUID>();
    }

  @Override
  boolean canInteract( Player player, Location loc) {
    initRegions();
    return query == null || query.testState( loc, player, DefaultFlag.INTERACT, DefaultFlag.USE);
    }

  @Override
  List<String> getRegionIds( Location loc) {
    initRegions();
    List<String> retval = null;
    if ( container != null) {
      Vector v = BukkitUtil.toVector( loc);
      retval = plugin.getRegionManager( loc.getWorld()).getApplicableRegionsIDs( v);
      }
    return retval;
    }

  @Override
  boolean allowsExplosions( Player player, Location loc) {
    initRegions();
    return query == null || query.testState( loc, player, DefaultFlag.OTHER_EXPLOSION);
    }

  // RegionApi methods

  @Override
  public void clearRegion( World world, Object regionsToClear) {
    if ( regionsToClear instanceof com.sk89q.worldedit.regions.Region) {
      com.sk89q.worldedit.regions.Region region = (com.sk89q.worldedit.regions.Region) regionsToClear;
      EditSession session = WorldEdit.getInstance().getEditSessionFactory().getEditSession(
          BukkitUtil.getLocalWorld( world), -1);
      try {
        session.setBlocks( region, emptyBlock);
        }
      catch ( MaxChangedBlocksException e) {
        e.printStackTrace();
        }
      }
    }

  @Override
  public com.sk89q.worldedit.regions.Region getRegionBetween( Location min, Location max) {
    Vector min_ = BukkitUtil.toVector( min);
    Vector max_ = BukkitUtil.toVector( max);
    return new CuboidRegion( new BukkitWorld( min.getWorld()), min_, max_);
    }

  @Override
  public com.sk89q.worldedit.regions.Region getRegion( Location centre, int radius) {
    return getRegionInBox( centre, radius, radius, radius);
    }

  @Override
  public com.sk89q.worldedit.regions.Region getRegionInBox( Location centre, int width, int depth, int height) {
    Vector centreVector = BukkitUtil.toVector( centre);
    Vector radius = new Vector( width, depth, height);
    return new EllipsoidRegion( new BukkitWorld( centre.getWorld()), centreVector, radius);
    }

  private static final String[] strings;

  }
