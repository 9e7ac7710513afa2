package com.welvinia.randomteleport.protection;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import com.welvinia.randomteleport.core.PluginState;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.entity.Player;

class AcidIslandHook extends ProtectionHook {
    private static final String[] STRINGS;

    // Decodes the length-prefixed, XOR-encoded strings used by this hook
    static {
        String[] decoded = new String[12];
        int count = 0;
        String data = "H\u0001P\u001dU\u0017Nh\u000c]*j\rTWk\u0005Q}\u0007V\u001fl\u0008Cz\u0016P\u001a2\u0005A`\u0006P\np\u0005LmLx*w\u001d`e\rZ\u0012]4k\u0007n\u0007M>n\rF\u0012e\rZ\u0018h\rMg+J6r-Qe\u0003W\u001d\u0012e\rZ\u0018h\rMg+J6r-Qe\u0003W\u001d\u0009n\u0007M)p\u0011E`\u000c\nH\u0001P\u001dU\u0017Nh\u000c])j\rTWk\u0005Q}\u0007V\u001fl\u0008Cz\u0016P\u001a2\u0005A`\u0006P\np\u0005LmL~\u000bu\u0000oh\u000cX\u001ey\u0016\u000bn\u0007M0r\u0017Vh\u000cZ\u001c\u000bn\u0007M0r\u0017Vh\u000cZ\u001c";
        int dataLength = data.length();
        int chunkLength = '\n';
        int position = -1;
        int seed = 22;
        boolean lastPart = false;
        while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 31;
                        break;
                    case 1:
                        key = 116;
                        break;
                    case 2:
                        key = 47;
                        break;
                    case 3:
                        key = 111;
                        break;
                    case 4:
                        key = 10;
                        break;
                    case 5:
                        key = 114;
                        break;
                    default:
                        key = 52;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (seed ^ key));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            data = "h\u000fVUi\u0007S\u007f\u0005T\u001dn\nAx\u0014R\u00180\u0007Cb\u0004R\u0008r\u0007NoNz(u\u001fbg\u000fX\u0010_6i'h\u000fVUi\u0007S\u007f\u0005T\u001dn\nAx\u0014R\u00180\u0007Cb\u0004R\u0008r\u0007NoNz(u\u001fbg\u000fX\u0010";
            dataLength = data.length();
            chunkLength = '*';
            position = -1;
            seed = 20;
            lastPart = true;
        }
        STRINGS = decoded;
    }
    

    @Override
    String getPluginName()
    {
        return STRINGS[0];
    }
    
    @Override
    boolean isAvailable(Set<ProtectionHook> hooks)
    {
        boolean bool = false;
        
        if (Bukkit.getServer().getPluginManager().isPluginEnabled(STRINGS[6])) { if (!hooks.contains(this)) {
                hooks.add(this);
            }
            bool = true;
        }
        return bool;
    }
    

    @Override
    boolean canUseAt(Player player, Location location, int value, byte flags) { return canBuild(player, location, value, flags); }
    

    @Override
    boolean canBuild(Player player, Location location, int value, byte flags)
    {
        try
        {
            Class<?> providerClass = Class.forName(STRINGS[11]);
            Method staticGetter = providerClass.getMethod(STRINGS[5]);
            Method nestedGetter = providerClass.getMethod(STRINGS[2]);
            return (Boolean) Class.forName(STRINGS[7]).getMethod(STRINGS[3], Player.class, Location.class)
                    .invoke(nestedGetter.invoke(staticGetter.invoke(null)), player, location);
        }
        catch (Exception | Error e)
        {
          if (PluginState.debugEnabled) e.printStackTrace();
        }
        return true;
    }
    

    @Override
    boolean isMemberAt(Player player, Location location)
    {
        try
        {
            Class<?> providerClass = Class.forName(STRINGS[1]);
            Method staticGetter = providerClass.getMethod(STRINGS[9]);
            Method nestedGetter = providerClass.getMethod(STRINGS[8]);
            return (Boolean) Class.forName(STRINGS[10]).getMethod(STRINGS[4], Player.class, Location.class)
                    .invoke(nestedGetter.invoke(staticGetter.invoke(null)), player, location);
        }
        catch (Exception | Error e)
        {
          if (PluginState.debugEnabled) e.printStackTrace();
        }
        return true;
    }
    

    @Override
    List<UUID> getOwnersByName(String name) { return new ArrayList<>();
    }
    
    @Override
    List<UUID> getMembersByName(String name) {
        return new ArrayList<>();
    }
    
    @Override
    List<UUID> getOwners(Location location) { return new ArrayList<>();
    }
    
    @Override
    List<UUID> getMembers(Location location) {
        return new ArrayList<>();
    }
    
    @Override
    List<UUID> getPlayerRegions(Player player) {
        return new ArrayList<>();
    }
    
    @Override
    List<Chunk> getChunks(Location location, boolean flag) {
        ArrayList<Chunk> chunks;
        (chunks = new ArrayList<>()).add(location.getChunk());
        return chunks;
    }
}
