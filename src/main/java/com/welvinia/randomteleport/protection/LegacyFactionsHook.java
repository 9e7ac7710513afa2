package com.welvinia.randomteleport.protection;

import com.welvinia.randomteleport.core.PluginState;
import com.welvinia.randomteleport.adapter.tag.MappingNames;

import java.lang.reflect.Constructor;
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

class LegacyFactionsHook extends ProtectionHook {

    private static boolean initialized = false;
    
    private static Class<?> landActionClass;
    private static Class<?> listenerClass;
    private static Method canBuildDestroyMethod;

    private static Class<?> positionClass;
    private static Method getWorldMethod;
    private static Method getChunkXMethod;
    private static Method getChunkZMethod;
    private static Constructor<?> positionConstructor;

    private static Class<?> boardClass;
    private static Method getChunksMethod;
    private static Method getBoardMethod;
    private static Method getFactionAtMethod;

    private static Method getCurrentMethod;
    private static Method getNoneMethod;

    private static Class<?> factionClass;
    private static Method getEntryMethod;

    private static Class<?> fPlayerClass;
    private static Method getFactionMethod;

    private static Class<?> holderClass;
    private static Method getWithKeyMethod;
    private static Method getRegistryMethod;
    private static Method getHolderMethod;

    private static Class<?> factionCollClass;
    private static Method getDefaultMethod;
    private static Method getByNameMethod;
    private static Method getPlayersMethod;
    private static Method toPlayerMethod;

    private static Class<?> factoryClass;
    private static Method findFactoryMethod;
    private static Method getUuidsMethod;

    private static final String[] strings;
    
    // Decodes the packed string table: the first blob uses key 25, the second key 7
    static {
        String[] decoded = new String[35];
        int count = 0;
        String blob = "}\u001d}0=z5\u000eV\u001dn\u001f1m\u0016{\u001b}\u0017=z#-t\u001d}P q4i\u000cf\u00107{\"\u007fVe\u001b5u3c\u001eh\u001d&}?t\u000b'\u001b<`9n\u0001'8\u0002x1c\u001d{\u000ep\u0019\u007f\u001f|x1t\u001f';<a=";
        int blobLength = blob.length();
        char chunkLength = 7;
        int position = -1;
        int key = 25;
        boolean secondBlob = false;
        while (true) {
            position++;
            char[] chars = blob.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                chars[index] = (char) (chars[index] ^ (key ^ xorMask(index)));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += chunkLength) < blobLength) {
                chunkLength = blob.charAt(position);
                key = secondBlob ? 7 : 25;
            } else if (!secondBlob) {
                blob = "c\u0003c5\"y/b\u0003^\u000e?~/j\u0005r\u0003c\u0003c\u000eH\u0003p\u0001/s\u0008e\u0005c\u0009#d=\u000cc\u0003c/;d+v*~\u00138\u0009c\u0003c0 k7a\u0014\u000cc\u0003c&-i:m\u0009y!8\u0005f\u0013~\u000c(>j\u0003cN>o*w\u0012x\u000e)e<aH{\u0005+k-}\u0000v\u00038c!j\u00159\u000c%y:a\u0008r\u0012?$\u0008e\u0005c\u0009#d=F\nx\u0003'F'w\u0012r\u000e)x\u001at\nv\u0019)x\re\u0008U\u0015%f*@\u0003d\u0014>e7F\nx\u0003'1j\u0003cN>o*w\u0012x\u000e)e<aH{\u0005+k-}\u0000v\u00038c!j\u00159\u0005\"~'p\u001f9&-i:m\u0009y##f\"\u0003c\u0003c\u000bc\u0003c&\u001cf/}\u0003e\u0013\u001dG\u000eb\u000e'*6$\u0005x\u000f>n'j\u0007c\u0005lc=$\u000b~\u0013?c c-j\u0003cN>o*w\u0012x\u000e)e<aH{\u0005+k-}\u0000v\u00038c!j\u00159\u0005\"~'p\u001f9&-i:m\u0009y(j\u0003cN>o*w\u0012x\u000e)e<aH{\u0005+k-}\u0000v\u00038c!j\u00159&\u0000e-e\u0012~\u000f\"\u000cc\u0003c! f\rh\u0007~\r?\u0004j\u0007z\u00051j\u0003cN>o*w\u0012x\u000e)e<aH{\u0005+k-}\u0000v\u00038c!j\u00159\u0005\"~'p\u001f9&\u001cf/}\u0003e##f\"1j\u0003cN>o*w\u0012x\u000e)e<aH{\u0005+k-}\u0000v\u00038c!j\u00159\u0005\"~'p\u001f9&-i:m\u0009y##f\"\u0008c\u0003c7#x\"`\u001at\nv\u0019)x\re\u0008U\u0015%f*@\u0003d\u0014>e7F\nx\u0003'\u0004c\u0003c:)j\u0003cN>o*w\u0012x\u000e)e<aH{\u0005+k-}\u0000v\u00038c!j\u00159,-d*E\u0005c\u0009#d\u0004c\u0003c8\u0005F3^,\u0008\nc\u0003c&-i:m\u0009y+j\u0003cN>o*w\u0012x\u000e)e<aH{\u0005+k-}\u0000v\u00038c!j\u00159\u0005\"~'p\u001f9\"#k<`\u000fc\u0003c&\u001cf/}\u0003e!(g'j\u0007r\u0007{\u0015)E(\u001dG\u000eb\u000e'*4$\u0005x\u000f>n'j\u0007c\u0005lc=$\u000b~\u0013?c c\u000bc\u0003c\"5Z\"e\u001fr\u0012";
                blobLength = blob.length();
                chunkLength = 17;
                position = -1;
                key = 7;
                secondBlob = true;
            } else {
                break;
            }
        }
        strings = decoded;
        initialized = false;
    }

    private static int xorMask(int index) {
        switch (index % 7) {
            case 0:
                return 3;
            case 1:
                return 97;
            case 2:
                return 16;
            case 3:
                return 103;
            case 4:
                return 75;
            case 5:
                return 13;
            default:
                return 73;
        }
    }
    
    @Override
    boolean isAvailable(Set<ProtectionHook> anchors) {
        if (!Bukkit.getServer().getPluginManager().isPluginEnabled(strings[6])) {
            return false;
        }
        if (!anchors.contains(this)) {
            anchors.add(this);
        }
        return true;
    }

    static void initReflection() {
        if (initialized) {
            return;
        }

        try {
            // Optional enum type; stays null when the class is not present
            try {
                landActionClass = Class.forName(strings[26]);
            } catch (ClassNotFoundException e) {
                landActionClass = null;
            }

            // The build/destroy check's signature depends on whether the optional enum exists
            listenerClass = Class.forName(strings[11]);
            if (landActionClass == null) {
                canBuildDestroyMethod = listenerClass.getMethod(strings[12], Player.class, Location.class,
                        String.class, boolean.class);
            } else {
                canBuildDestroyMethod = listenerClass.getMethod(strings[24], Player.class, Location.class,
                        landActionClass, boolean.class);
            }

            factionClass = Class.forName(strings[17]);

            positionClass = Class.forName(strings[18]);
            getWorldMethod = positionClass.getMethod(strings[23]);
            getChunkXMethod = positionClass.getMethod(strings[27]);
            getChunkZMethod = positionClass.getMethod(strings[25]);
            positionConstructor = positionClass.getConstructor(Location.class);

            boardClass = Class.forName(strings[30]);

            getChunksMethod = boardClass.getMethod(strings[19], factionClass);
            getBoardMethod = boardClass.getMethod(strings[5]);
            getFactionAtMethod = boardClass.getMethod(strings[9], positionClass);

            Class<?> bukkitPlayerKeyClass = Class.forName(strings[22]);
            getCurrentMethod = bukkitPlayerKeyClass.getMethod(strings[14]);

            factionCollClass = Class.forName(strings[13]);
            getDefaultMethod = factionCollClass.getMethod(strings[14]);
            getByNameMethod = factionCollClass.getMethod(strings[14], Object.class);
            getNoneMethod = factionCollClass.getMethod(strings[0]);

            fPlayerClass = Class.forName(strings[2]);
            getFactionMethod = fPlayerClass.getMethod(strings[29]);

            holderClass = Class.forName(strings[21]);
            getWithKeyMethod = holderClass.getMethod(strings[14], Object.class);
            getRegistryMethod = holderClass.getMethod(strings[4]);
            getHolderMethod = holderClass.getMethod(strings[34], Player.class);
            getPlayersMethod = factionClass.getMethod(strings[15]);
            toPlayerMethod = fPlayerClass.getMethod(strings[8]);

            factoryClass = Class.forName(strings[3]);
            findFactoryMethod = factoryClass.getMethod(strings[32], Class.class, String.class);

            getEntryMethod = factionClass.getMethod(strings[31]);
            getUuidsMethod = factionClass.getMethod(strings[7], positionClass);
        } catch (Exception e) {
            e.printStackTrace();
        }

        initialized = true;
    }

    @Override
    String getPluginName() {
        return strings[1];
    }

    @Override
    boolean canUseAt(Player player, Location loc, int attempt, byte resynch) {
        return canBuild(player, loc, attempt, resynch);
    }

    @Override
    boolean canBuild(Player player, Location location, int attempts, byte resynchs) {
        initReflection();

        try {
            boolean result;

            Object buildAction = strings[10];
            if (landActionClass != null) {
                Object[] enumConstants = landActionClass.getEnumConstants();
                Class<?>[] noParameters = new Class<?>[0];
                Method nameMethod = landActionClass
                        .getMethod(MappingNames.resolveMethodName(strings[20], landActionClass, noParameters),
                                noParameters);

                for (Object constant : enumConstants) {
                    String state = (String) nameMethod.invoke(constant);
                    if (state.equalsIgnoreCase(strings[28])) {
                        buildAction = constant;
                        break;
                    }
                }
            }

            result = (boolean) canBuildDestroyMethod.invoke(null, player, location, buildAction, false);

            return result;
        } catch (Exception | Error e) {
            e.printStackTrace();
            return true;
        }
    }

    @Override
    boolean isMemberAt(Player player, Location loc) {
        initReflection();

        try {
            Object posKey = positionConstructor.newInstance(loc);
            Object faction = getFactionAtMethod.invoke(getBoardMethod.invoke(null), posKey);
            Object defaultEntry = getDefaultMethod.invoke(null);
            Object wilderness = getNoneMethod.invoke(defaultEntry);
            return faction.equals(wilderness);
        } catch (Exception | Error e) {
            if (PluginState.debugEnabled) {
                e.printStackTrace();
            }
        }
        return true;
    }

    private static Chunk toChunk(Object coordObj) {
        try {
            World world = (World) getWorldMethod.invoke(coordObj);
            Integer chunkX = ((Long) getChunkXMethod.invoke(coordObj)).intValue();
            if (chunkX == null) {
                throw new IllegalStateException(strings[16]);
            }

            Integer chunkZ = ((Long) getChunkZMethod.invoke(coordObj)).intValue();
            if (chunkZ == null) {
                throw new IllegalStateException(strings[33]);
            }

            return world.getChunkAt(chunkX, chunkZ);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    List<Chunk> getChunks(Location loc, boolean unloadedSynch) {
        initReflection();
        List<Chunk> chunks = new ArrayList<Chunk>();
        try {
            Object faction = getFactionAtMethod.invoke(getBoardMethod.invoke(null),
                    positionConstructor.newInstance(loc));
            for (Object teleto : (Set<?>) getChunksMethod.invoke(getBoardMethod.invoke(null), faction)) {
                Chunk chunk = toChunk(teleto);
                if (chunk != null) chunks.add(chunk);
            }
        } catch (Exception | Error e) {
            if (PluginState.debugEnabled) {
                e.printStackTrace();
            }
        }

        return chunks;
    }

    @Override
    List<UUID> getOwners(Location loc) {
        initReflection();
        List<UUID> uuids = new ArrayList<UUID>();
        try {
            Object posKey = positionConstructor.newInstance(loc);
            Object faction = getFactionAtMethod.invoke(getBoardMethod.invoke(null), posKey);
            for (String uuid : (Set<String>) getUuidsMethod.invoke(faction, posKey)) {
                uuids.add(UUID.fromString(uuid));
            }
        } catch (Exception | Error e) {
            if (PluginState.debugEnabled) {
                e.printStackTrace();
            }
        }

        return uuids;
    }

    @Override
    List<UUID> getOwnersByName(String nameAs) {
        initReflection();
        List<UUID> uids = new ArrayList<UUID>();
        try {
            Object playerEntryOpt = getByNameMethod.invoke(null, nameAs);
            Object playerEntry = getEntryMethod.invoke(playerEntryOpt);
            Player player = (Player) toPlayerMethod.invoke(playerEntry);
            uids.add(player.getUniqueId());
        } catch (Exception | Error e) {
            if (PluginState.debugEnabled) {
                e.printStackTrace();
            }
        }
        return uids;
    }

    @Override
    List<UUID> getMembers(Location loc) {
        initReflection();
        List<UUID> uids = new ArrayList<UUID>();
        try {
            Object posKey = positionConstructor.newInstance(loc);
            Object faction = getFactionAtMethod.invoke(getBoardMethod.invoke(null), posKey);
            for (Object playerEntry : (Set<?>) getPlayersMethod.invoke(faction)) {
                Player player = (Player) toPlayerMethod.invoke(playerEntry);
                uids.add(player.getUniqueId());
            }
        } catch (Exception | Error e) {
            if (PluginState.debugEnabled) {
                e.printStackTrace();
            }
        }
        return uids;
    }

    @Override
    List<UUID> getPlayerRegions(Player player) {
        initReflection();
        List<UUID> uids = new ArrayList<UUID>();
        try {
            Object regionManagerOpt = getRegistryMethod.invoke(null);
            Object playerEntryOpt = getHolderMethod.invoke(regionManagerOpt, player);
            Object faction = getFactionMethod.invoke(playerEntryOpt);
            for (Object playerEntry : (Set<?>) getPlayersMethod.invoke(faction)) {
                Player otherPlayer = (Player) toPlayerMethod.invoke(playerEntry);
                uids.add(otherPlayer.getUniqueId());
            }
        } catch (Exception e) {
            // lookup failures leave the list as collected so far
        }
        return uids;
    }

    @Override
    List<UUID> getMembersByName(String nameAs) {
        initReflection();
        List<UUID> uids = new ArrayList<UUID>();
        try {
            Object faction = getByNameMethod.invoke(null, nameAs);
            for (Object playerEntry : (Set<?>) getPlayersMethod.invoke(faction)) {
                Player player = (Player) toPlayerMethod.invoke(playerEntry);
                uids.add(player.getUniqueId());
            }
        } catch (Exception e) {
            // lookup failures leave the list as collected so far
        }
        return uids;
    }
}
