package com.welvinia.randomteleport.protection;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.entity.Player;

import com.welvinia.randomteleport.core.PluginState;

class MassiveFactionsHook extends ProtectionHook {

    @Override
    boolean isAvailable(Set<ProtectionHook> protectionHooks) {
        boolean isInstalled = Bukkit.getServer().getPluginManager().isPluginEnabled(strings[8]);

        boolean wildcard = (isInstalled && Bukkit.getServer().getPluginManager().getPlugin(strings[28]).getDescription().getVersion().startsWith(strings[15]));

        if (wildcard && !protectionHooks.contains(this)) {
            protectionHooks.add(this);
        }

        return wildcard;
    }

    private static boolean initialized = false;

    static private Class psClass;
    static private Method locationToChunk;
    static private Method getChunkMethod;

    static private Class chunkManagerClass;
    static private Method getManagerMethod;
    static private Method getFactionAtMethod;
    static private Method getChunksMethod;

    static private Class factionClass;

    static private Class enumClass;

    static private Class permClass;
    static private Method getPermBuildMethod;

    static private Class mPlayerClass;
    static private Method getRelationToMethod;

    static private Method getFactionMethod;
    static private Method isPermittedMethod;

    static private Class parameterClass;

    static private Class factionCollClass;

    static private Method getFactionCollMethod;
    static private Method getNoneMethod;
    static private Method getByNameMethod;

    static private Method getListMethod;
    static private Method getPlayerMethod;

    static private Method getHandleMethod;
    static private Method getUuidMethod;

    static private Method enumValueOfMethod;


    static void initReflection() {
        if (initialized) {
            return;
        }

        try {

            factionClass = Class.forName(strings[25]);

            psClass = Class.forName(strings[6]);
            locationToChunk = psClass.getMethod(strings[11], org.bukkit.Location.class);
            getChunkMethod = psClass.getMethod(strings[24]);

            chunkManagerClass = Class.forName(strings[20]);
            getManagerMethod = chunkManagerClass.getMethod(strings[5]);
            getFactionAtMethod = chunkManagerClass.getMethod(strings[9], psClass);
            getChunksMethod = chunkManagerClass.getMethod(strings[7], factionClass);

            enumClass = Class.forName(strings[17]);

            // Delcare classes
            parameterClass = Class.forName(strings[2]);

            permClass = Class.forName(strings[0]);
            getPermBuildMethod = permClass.getMethod(strings[22]);

            mPlayerClass = Class.forName(strings[1]);
            getRelationToMethod = mPlayerClass.getMethod(strings[18], parameterClass);
            getFactionMethod = mPlayerClass.getMethod(strings[21]);

            isPermittedMethod = factionClass.getMethod(strings[26], permClass, enumClass);

            // Declare the faction collection
            factionCollClass = Class.forName(strings[10]);
            getFactionCollMethod = factionCollClass.getMethod(strings[12]);
            getNoneMethod = factionCollClass.getMethod(strings[13]);

            getByNameMethod = factionCollClass.getMethod(strings[23], String.class);

            getListMethod = factionClass.getMethod(strings[27]);
            getPlayerMethod = mPlayerClass.getMethod(strings[19]);

            getHandleMethod = mPlayerClass.getMethod(strings[12], Object.class);
            getUuidMethod = mPlayerClass.getMethod(strings[14]);
            enumValueOfMethod = enumClass.getMethod(strings[4], Class.class, String.class);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        initialized = true;
    }

    @Override
    String getPluginName() {
        return strings[28];
    }

    @Override
    boolean canUseAt(Player player, Location location, int radius, byte groundType) {
        return this.canBuild(player, location, radius, groundType);
    }

    @Override
    boolean canBuild(Player player, Location location, int radius, byte groundType) {
        MassiveFactionsHook.initReflection();

        try {
            Object chunkManager = getManagerMethod.invoke(null);
            Object chunkHandle = locationToChunk.invoke(null, location);

            Object faction = getFactionAtMethod.invoke(chunkManager, chunkHandle);
            Object buildPerm = getPermBuildMethod.invoke(null);
            Object entity = getHandleMethod.invoke(null, player);
            Object relation = getRelationToMethod.invoke(entity, faction);

            return (boolean) isPermittedMethod.invoke(faction, buildPerm, relation);

        } catch (Exception e) {
            if (PluginState.debugEnabled) {
                e.printStackTrace();
            }
        }

        return true;
    }

    @Override
    boolean isMemberAt(Player player, Location location) {
        initReflection();

        try {
            Object chunkManager = getManagerMethod.invoke(null);
            Object chunkHandle = locationToChunk.invoke(null, location);

            Object faction = getFactionAtMethod.invoke(chunkManager, chunkHandle);

            // Get the wilderness.
            Object factionColl = getFactionCollMethod.invoke(null);
            Object wilderness = getNoneMethod.invoke(factionColl);

            return wilderness.equals(faction);
        } catch (Error | Exception e) {
            if (PluginState.debugEnabled) {
                e.printStackTrace();
            }
        }

        return true;
    }

    @Override
    List<Chunk> getChunks(Location location, boolean includeRenters) {
        initReflection();

        List<Chunk> chunks = new ArrayList<>();

        try {
            Object chunkManager = getManagerMethod.invoke(null);
            Object chunkHandle = locationToChunk.invoke(null, location);

            Object faction = getFactionAtMethod.invoke(chunkManager, chunkHandle);

            Set claims = faction != null ? (Set) getChunksMethod.invoke(getManagerMethod.invoke(null), faction)
                    : new HashSet();
            for (Object c : claims) {
                chunks.add((Chunk) getChunkMethod.invoke(c));
            }
        } catch (Error | Exception e) {
            e.printStackTrace();
        }
        return chunks;
    }

    @Override
    List<UUID> getOwners(Location location) {
        initReflection();

        List<UUID> uuids = new ArrayList<UUID>();

        try {
            Object chunkManager = getManagerMethod.invoke(null);
            Object chunkHandle = locationToChunk.invoke(null, location);

            Object faction = getFactionAtMethod.invoke(chunkManager, chunkHandle);

            if (faction == null) {
                return uuids;
            }
            List players = (List) getListMethod.invoke(faction);

            Enum requiredRank = (Enum) enumValueOfMethod.invoke(null, enumClass, strings[16]);

            for (int i = 0; i < players.size(); i++) {
                Object player = players.get(i);
                Enum rank = (Enum) getRelationToMethod.invoke(player, faction);

                if (rank.equals(requiredRank)) {
                    uuids.add((UUID) getUuidMethod.invoke(player));
                }
            }
        } catch (Exception e) {
            if (PluginState.debugEnabled) {
                e.printStackTrace();
            }
        }

        return uuids;
    }

    @Override
    List<UUID> getOwnersByName(String factionName) {
        initReflection();

        List<UUID> uuids = new ArrayList<>();

        try {
            Object factionColl = getFactionCollMethod.invoke(null);

            // Get faction.
            Object faction = getByNameMethod.invoke(factionColl, factionName);

            if (faction == null) {
                return uuids;
            }
            List players = (List) getListMethod.invoke(faction);

            Enum requiredRank = (Enum) enumValueOfMethod.invoke(null, enumClass, strings[3]);

            for (int i = 0; i < players.size(); i++) {
                Object player = players.get(i);
                Enum rank = (Enum) getRelationToMethod.invoke(player, faction);

                if (rank.equals(requiredRank)) {
                    uuids.add((UUID) getUuidMethod.invoke(player));
                }
            }
        } catch (Exception e) {
            if (PluginState.debugEnabled) {
                e.printStackTrace();
            }
        }

        return uuids;
    }

    @Override
    List<UUID> getMembers(Location location) {
        initReflection();

        List<UUID> uuids = new ArrayList<>();

        try {
            Object chunkManager = getManagerMethod.invoke(null);
            Object chunkHandle = locationToChunk.invoke(null, location);

            Object faction = getFactionAtMethod.invoke(chunkManager, chunkHandle);
            if (faction == null) {
                return uuids;
            }
            List players = (List) getListMethod.invoke(faction);

            for (int i = 0; i < players.size(); i++) {
                Object player = players.get(i);
                UUID uuid = (UUID) getUuidMethod.invoke(player);
                uuids.add(uuid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return uuids;
    }

    @Override
    List<UUID> getPlayerRegions(Player player) {
        initReflection();

        List<UUID> list = new ArrayList<>();

        try {
            Object playerHandle = getHandleMethod.invoke(null, player);
            Object faction = getFactionMethod.invoke(playerHandle);
            Object players = getListMethod.invoke(faction);

            for (Object p : (List) players) {
                org.bukkit.entity.Player player_ = (org.bukkit.entity.Player) getPlayerMethod.invoke(p);
                list.add(player_.getUniqueId());
            }
        } catch (Exception ex) {
        }
        return list;
    }

    @Override
    List<UUID> getMembersByName(String factionName) {
        MassiveFactionsHook.initReflection();
        List<UUID> uuids = new ArrayList<>();

        try {
            Object factionColl = getFactionCollMethod.invoke(null);

            Object faction = getByNameMethod.invoke(factionColl, factionName);
            if (faction == null) {
                return uuids;
            }
            List players = (List) getListMethod.invoke(faction);

            for (int i = 0; i < players.size(); i++) {
                Object player = players.get(i);
                UUID uuid = (UUID) getUuidMethod.invoke(player);
                uuids.add(uuid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return uuids;
    }


    // Lookup names, stored encoded and decoded once when the class loads
    private static final String[] strings = new String[29];

    static {
        int count = 0;
        String packed = "\\#AMgTwL%Z\u0006iGeY8\u0002\u0005kVpV#B\u0010$PjK%X\u001a$xTZ>A(\\#AMgTwL%Z\u0006iGeY8\u0002\u0005kVpV#B\u0010$PjK%X\u001a$xTS-U\u0006x.\\#AMgTwL%Z\u0006iGeY8\u0002\u0005kVpV#B\u0010$gaS-X\ne[T^>X\ni\\t^8C\u0011\u0006s\u0009m'Og\u0007I-@\u0016ozb\u0003X)X\"\\#AMgTwL%Z\u0006iGeY8\u0002\u000ekFwV:I\u0000eGa\u0011<_MZf\u0009X)X b@jT?\u0008y-O\u0017cZjL\u000cX)X%kVpV#B\"~,\\#AMgTwL%Z\u0006iGeY8\u0002\u0005kVpV#B\u0010$PjK%X\u001a$se\\8E\u000cdvkS \u0007I-@\u0016ozb\u0003X)X\u0007X)X-e[a\u0007X)X6\u007f\\`\u0002\rb\u0006s\u0009m'Og\u001d\\#AMgTwL%Z\u0006iGeY8\u0002\u0005kVpV#B\u0010$gaS\rX)X1oYeK%C\r^Z\u0009X)X3fT}Z>*\\#AMgTwL%Z\u0006iGeY8\u0002\u0005kVpV#B\u0010$PjK%X\u001a$wk^>H eYh\nX)X%kVpV#B\u000cX)X3oGi}9E\u000fn\u0009X)X!s{eR)\r^?n\u0016a^mK\u000fD\u0016d^(\\#AMgTwL%Z\u0006iGeY8\u0002\u0005kVpV#B\u0010$PjK%X\u001a$se\\8E\u000cd";
        int packedLength = packed.length();
        char partLength = '&';
        int offset = -1;
        int key = 6;
        boolean lastBlock = false;
        while (true) {
            offset++;
            String part = packed.substring(offset, offset + partLength);
            char[] chars = part.toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 57;
                        break;
                    case 1:
                        mask = 74;
                        break;
                    case 2:
                        mask = 42;
                        break;
                    case 3:
                        mask = 101;
                        break;
                    case 4:
                        mask = 12;
                        break;
                    case 5:
                        mask = 51;
                        break;
                    default:
                        mask = 2;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();

            // Each following part is prefixed with its length
            if ((offset += partLength) < packedLength) {
                partLength = packed.charAt(offset);
                continue;
            }
            if (lastBlock) {
                break;
            }
            packed = "%L\u000fu\u000b+\u001e8K:t\u000b+Z+])*\u00165Z-c\u0008\n^<d\u0010)\u0019?";
            packedLength = packed.length();
            partLength = '\u000b';
            offset = -1;
            key = 117;
            lastBlock = true;
        }
    }
}
