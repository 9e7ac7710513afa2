package com.welvinia.randomteleport.protection;

import com.bekvon.bukkit.residence.Residence;
import com.bekvon.bukkit.residence.api.ResidenceInterface;
import com.bekvon.bukkit.residence.api.ResidencePlayerInterface;
import com.bekvon.bukkit.residence.containers.Flags;
import com.bekvon.bukkit.residence.protection.ClaimedResidence;
import com.bekvon.bukkit.residence.protection.CuboidArea;
import com.bekvon.bukkit.residence.protection.ResidenceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;

class ResidenceHook extends ProtectionHook {
    
    private Residence rP;
    private ResidenceInterface rM;
    private ResidencePlayerInterface pM;
    
    ResidenceHook() {
        super();
    }

    @Override
    String getPluginName() {
        return strings[1];
    }

    @Override
    boolean isAvailable(Set<ProtectionHook> applied) {
        if (!Bukkit.getServer().getPluginManager().isPluginEnabled(strings[0])) {
            return false;
        }
        if (!applied.contains(this)) {
            initApis();
            applied.add(this);
        }
        return true;
    }
    
    private void initApis() {
        this.rP = (Residence) Bukkit.getPluginManager().getPlugin(strings[1]);
        this.rM = rP.getResidenceManagerAPI();
        this.pM = rP.getPlayerManagerAPI();
    }

    @Override
    boolean canUseAt(Player player, Location loc, int radius, byte minSize) {
        boolean can = true;
        if (rM != null) {
            ClaimedResidence c = rM.getByLoc(loc);
            if (c != null) {
                can = c.getPermissions().playerHas(player, Flags.destroy, true);
            }
        }
        return can;
    }

    @Override
    boolean canBuild(Player player, Location loc, int radius, byte minSize) {
        boolean can = true;
        if (rM != null) {
            ClaimedResidence c = rM.getByLoc(loc);
            if (c != null) {
                can = c.getPermissions().playerHas(player, Flags.build, true);
            }
        }
        return can;
    }

    @Override
    boolean isMemberAt(Player player, Location loc) {
        boolean is = true;
        if (rM != null) {
            ClaimedResidence c = rM.getByLoc(loc);
            if (c != null) {
                is = player.getUniqueId().equals(c.getOwnerUUID());
            }
        }
        return is;
    }

    @Override
    List<Chunk> getChunks(Location location, boolean ignoreNether) {
        List<Chunk> chunks = new ArrayList<Chunk>();
        if (rM == null)
            return chunks;
        
        ClaimedResidence residence = rM.getByLoc(location);
        if (residence != null) {
            CuboidArea[] areas = residence.getAreaArray();
            World world = location.getWorld();
            for (CuboidArea currentArea : areas) {
                for (ResidenceManager.ChunkRef c : currentArea.getChunks()) {
                    chunks.add(world.getChunkAt(c.getX(), c.getZ()));
                }
            }
        }
        return chunks;
    }

    @Override
    List<UUID> getOwners(Location loc) {
        List<UUID> list = new ArrayList<UUID>();
        if (rM != null) {
            ClaimedResidence c = rM.getByLoc(loc);
            if (c != null) {
                list.add(c.getOwnerUUID());
            }
        }
        return list;
    }
    
    @Override
    List<UUID> getOwnersByName(String residenceName) {
        List<UUID> list = new ArrayList<UUID>();
        if (rM != null) {
            ClaimedResidence c = rM.getByName(residenceName);
            if (c != null) {
                list.add(c.getOwnerUUID());
            }
        }
        return list;
    }
    
    @Override
    List<UUID> getMembers(Location loc) {
        return getOwners(loc);
    }
    
    @Override
    List<UUID> getPlayerRegions(Player player) {
        List<UUID> list = new ArrayList<UUID>();
        for (String name : pM.getResidenceList(player.getUniqueId())) {
            list.addAll(getOwnersByName(name));
        }
        return list;
    }

    @Override
    List<UUID> getMembersByName(String residenceName) {
        return getOwnersByName(residenceName);
    }

    private static final String[] strings;
    
    static
    {
        final String[] array = new String[2];
        String data = "*2<Zjb2\u001b2\u0009*2<Zjb2\u001b2";
        int count = 0;
        int chunkLength = 9;
        int pos = -1;
        while (true) {
            pos++;
            array[count++] = unmask(data.substring(pos, pos + chunkLength).toCharArray(), 108);
            pos += chunkLength;
            if (pos >= data.length()) {
                break;
            }
            // each further chunk is prefixed by its length
            chunkLength = data.charAt(pos);
        }
        strings = array;
    }

    // XORs every char with the seed combined with a position-dependent value
    private static String unmask(char[] chars, int seed) {
        int index = 0;
        do {
            int key;
            switch (index % 7) {
                case 0:
                    key = 20;
                    break;
                case 1:
                    key = 59;
                    break;
                case 2:
                    key = 35;
                    break;
                case 3:
                    key = 95;
                    break;
                case 4:
                    key = 98;
                    break;
                case 5:
                    key = 107;
                    break;
                default:
                    key = 48;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (seed ^ key));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
}
