package com.welvinia.randomteleport.protection;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import me.ryanhamshire.GriefPrevention.GriefPrevention;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;

class GriefPreventionSpotFilter extends ProtectionHook {

    private static final String[] STRINGS;

    // Decodes the XOR-encoded string table, one length-prefixed segment at a time
    static {
        String[] decoded = new String[2];
        int index = 0;
        String encoded = "\u0009G}!n\nM+Cq*|3P \u000f\u0009G}!n\nM+Cq*|3P ";
        int encodedLength = "\u0009G}!n\nM+Cq*|3P \u000f\u0009G}!n\nM+Cq*|3P ".length();
        char segmentLength = '\u000f';
        int offset = -1;
        outer:
        while (true) {
            offset++;
            char[] chars = encoded.substring(offset, offset + segmentLength).toCharArray();
            int position = 0;
            int key = 91;
            boolean decodedChar = chars.length > 1;
            while (true) {
                if (!decodedChar) {
                    int mask;
                    switch (position % 7) {
                        case 0:
                            mask = 21;
                            break;
                        case 1:
                            mask = 110;
                            break;
                        case 2:
                            mask = 79;
                            break;
                        case 3:
                            mask = 31;
                            break;
                        case 4:
                            mask = 83;
                            break;
                        case 5:
                            mask = 1;
                            break;
                        default:
                            mask = 100;
                            break;
                    }
                    chars[position] = (char) (chars[position] ^ (key ^ mask));
                    position++;
                    decodedChar = true;
                    continue;
                }
                if (chars.length <= position) {
                    decoded[index++] = new String(chars).intern();
                    if ((offset += segmentLength) < encodedLength) {
                        segmentLength = encoded.charAt(offset);
                        break;
                    }
                    STRINGS = decoded;
                    break outer;
                }
                decodedChar = false;
            }
        }
    }

    @Override
    String getPluginName() {
        return STRINGS[0];
    }

    @Override
    boolean isAvailable(Set<ProtectionHook> obs) {
        int[] flags = ProtectionHook.getFlags();
        boolean enabled = Bukkit.getServer().getPluginManager().isPluginEnabled(STRINGS[1]);
        if (flags == null) {
            return enabled;
        }
        if (!enabled) {
            return false;
        }
        if (!obs.contains(this)) {
            obs.add(this);
        }
        return true;
    }

    @Override
    boolean canUseAt(Player pl, Location loc, int MinDist, byte headroom) {
        return this.canBuild(pl, loc, MinDist, headroom);
    }

    @Override
    boolean canBuild(Player player, Location loc, int claimDistance, byte minValue) {
        return GriefPrevention.instance.allowBuild(player, loc, Material.DIRT) == null;
    }

    @Override
    boolean isMemberAt(Player pl, Location loc) {
        return GriefPrevention.instance.allowBuild(pl, loc, Material.DIRT) == null;
    }

    @Override
    List<Chunk> getChunks(Location loc, boolean gridAlignedChunks) {
        List cl = new ArrayList();
        cl.add(loc.getChunk());
        return cl;
    }

    @Override
    List<UUID> getOwners(Location loc) {
        return new ArrayList();
    }

    @Override
    List<UUID> getOwnersByName(String claimID) {
        return new ArrayList();
    }

    @Override
    List<UUID> getMembers(Location loc) {
        return new ArrayList();
    }

    @Override
    List<UUID> getPlayerRegions(Player pl) {
        return new ArrayList();
    }

    @Override
    List<UUID> getMembersByName(String ownerGroup) {
        return new ArrayList();
    }
}
