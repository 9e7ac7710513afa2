package com.welvinia.randomteleport.protection;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

class ChunkClaimHook extends ProtectionHook {

    @Override
    String getPluginName() {
        return strings[12];
    }

    @Override
    boolean isAvailable(Set<ProtectionHook> hooks) {
        boolean rt = Bukkit.getServer().getPluginManager()
                .isPluginEnabled(strings[7]);
        if (rt) {
            boolean c = hooks.contains(this);
            if (c) {
                rt = true;
            } else {
                hooks.add(this);
            }
        }
        return rt;
    }

    private static boolean initialized = false;
    private static Class pluginClass;
    private static Method getInstanceMethod;
    private static Method getClaimManagerMethod;
    private static Class playerClass;
    private static Method getUuidListMethod;
    private static Method getLocationMethod;
    private static Class handleClass;
    private static Method getHandleMethod;
    private static Method getMetaMethod;
    private static Class containerClass;
    private static Method getContainerMethod;
    private static Class claimManagerClass;
    private static Method getClaimMapMethod;
    private static Method getPlayerManagerMethod;
    private static Method getProfilesMethod;
    private static Method getPlayerByNameMethod;
    private static Class dataClass;
    private static Method getDataMethod;
    private static Method getPlayerDataMethod;
    private static Class registryClass;
    private static Class typeClass;
    private static Class chunkClass;
    private static Method getChunkMethod;
    private static Field registryField;
    private static Object registry;
    private static Method lookupMethod;
    private static Constructor chunkConstructor;
    private static Class entryClass;
    private static Method getKeyMethod;
    private static Method getValueMethod;

    private static void initReflection() {
        if (initialized) {
            return;
        }
        try {
            pluginClass = Class.forName(strings[11]);
            getInstanceMethod = pluginClass.getMethod(strings[27]);
            getClaimManagerMethod = pluginClass.getMethod(strings[22]);

            playerClass = Class.forName(strings[26]);
            getUuidListMethod = playerClass.getMethod(strings[15]);
            getLocationMethod = playerClass.getMethod(strings[8]);

            handleClass = Class.forName(strings[1]);
            getHandleMethod = handleClass.getMethod(strings[21]);
            getMetaMethod = handleClass.getMethod(strings[29]);

            containerClass = Class.forName(strings[18]);
            getContainerMethod = containerClass.getMethod(strings[16]);

            claimManagerClass = Class.forName(strings[17]);
            getClaimMapMethod = claimManagerClass.getMethod(strings[28]);
            getPlayerManagerMethod = claimManagerClass.getMethod(strings[13]);
            getProfilesMethod = claimManagerClass.getMethod(strings[19]);

            Class cClass = Class.forName(strings[3]);
            getPlayerByNameMethod = cClass.getMethod(strings[5],
                    String.class);

            dataClass = Class.forName(strings[30]);
            getDataMethod = dataClass.getMethod(strings[10],
                    OfflinePlayer.class);
            getPlayerDataMethod = dataClass.getMethod(strings[23],
                    Player.class);

            registryClass = Class.forName(strings[25]);
            typeClass = Class.forName(strings[14]);
            chunkClass = Class.forName(strings[4]);
            getChunkMethod = chunkClass.getMethod(strings[20]);
            registryField = registryClass.getField(strings[6]);
            registry = registryField.get(null);
            lookupMethod = registryClass.getMethod(strings[0],
                    chunkClass);
            chunkConstructor = chunkClass.getConstructor(Chunk.class);

            entryClass = Class.forName(strings[9]);
            getKeyMethod = entryClass.getMethod(strings[24]);
            getValueMethod = entryClass.getMethod(strings[2]);

        } catch (Exception e) {
            e.printStackTrace();
        }

        initialized = true;
    }

    @Override
    boolean canUseAt(Player player, Location location, final int chunkRadius,
            final byte mode) {
        return canBuild(player, location, chunkRadius, mode);
    }

    @Override
    boolean canBuild(Player player, Location location,  final int chunkRadius,
            final byte mode) {
        initReflection();

        try {
            Object plugin = getInstanceMethod.invoke(null);
            Object claimManager = getClaimManagerMethod.invoke(plugin);
            Object claimMap = getClaimMapMethod.invoke(claimManager);

            Object chunk = chunkConstructor.newInstance(location.getChunk());
            Object entry = lookupMethod.invoke(claimMap, chunk);
            String owner = (String) getKeyMethod.invoke(entry);

            // an unowned chunk counts as a match
            boolean rt = true;
            if (owner != null) {
                rt = player.getName().equals(owner);
            }
            return rt;
        } catch (Exception | Error e) {
            if (com.welvinia.randomteleport.core.PluginState.debugEnabled) {
                e.printStackTrace();
            }
        }

        return true;
    }

    @Override
    boolean isMemberAt(Player player, Location location) {
        initReflection();
        try {
            List<UUID> uuids = getMembers(location);
            return uuids.contains(player.getUniqueId());
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    List<Chunk> getChunks(Location location, boolean radiusScan) {
        List<Chunk> set = new ArrayList<>();

        initReflection();
        try {
            if (registry != null) {
                Object plugin = getInstanceMethod.invoke(null);
                Object claimManager = getClaimManagerMethod.invoke(plugin);
                Object claimMap = getClaimMapMethod.invoke(claimManager);

                Object chunk = chunkConstructor.newInstance(location.getChunk());
                Object entry = lookupMethod.invoke(claimMap, chunk);
                String owner = (String) getKeyMethod.invoke(entry);
                if (owner != null) {
                    for (Object e : ((Map<?, ?>) registry).values()) {
                        String enName = (String) getKeyMethod.invoke(e);

                        if (owner.equals(enName)) {
                            Object en = getValueMethod.invoke(e);
                            set.add((Chunk) getChunkMethod.invoke(en));
                        }
                    }
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        return set;
    }

    @Override
    List<UUID> getOwners(Location location) {
        List<UUID> rt = new ArrayList<>();
        initReflection();
        try {
            Object plugin = getInstanceMethod.invoke(null);
            Object claimManager = getClaimManagerMethod.invoke(plugin);
            Object claimMap = getClaimMapMethod.invoke(claimManager);

            Object chunk = chunkConstructor.newInstance(location.getChunk());
            Object entry = lookupMethod.invoke(claimMap, chunk);
            String owner = (String) getKeyMethod.invoke(entry);

            if (owner != null) {
                OfflinePlayer op = Bukkit.getOfflinePlayer(owner);
                rt.add(op.getUniqueId());
            }

        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return rt;
    }

    @Override
    List<UUID> getOwnersByName(String string) {
        List<UUID> rt = new ArrayList<>();
        initReflection();
        try {
            Object plugin = getInstanceMethod.invoke(null);
            Object claimManager = getClaimManagerMethod.invoke(plugin);
            Object claimMap = getClaimMapMethod.invoke(claimManager);
            Object profiles = getProfilesMethod.invoke(null);
            Object profile = getPlayerByNameMethod.invoke(profiles, string);

            Location l = (Location) getLocationMethod.invoke(profile);

            rt = getOwners(l);

        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        return rt;
    }

    @Override
    List<UUID> getMembers(Location location) {
        List<UUID> set = new ArrayList<>();
        initReflection();
        try {
            Object plugin = getInstanceMethod.invoke(null);
            Object claimManager = getClaimManagerMethod.invoke(plugin);
            Object claimMap = getClaimMapMethod.invoke(claimManager);

            Object chunk = chunkConstructor.newInstance(location.getChunk());
            if (chunk != null) {
                Object entry = lookupMethod.invoke(claimMap, chunk);
                if (entry != null) {
                    String owner = (String) getKeyMethod.invoke(entry);
                    if (owner != null) {
                        OfflinePlayer op = Bukkit.getOfflinePlayer(owner);

                        Object playerManager = getPlayerManagerMethod.invoke(claimManager);

                        Object playerData = getDataMethod.invoke(playerManager,
                                op);

                        Object container = getContainerMethod.invoke(playerData);
                        Object meta = getMetaMethod.invoke(container);

                        if (meta != null) {
                            return (List<UUID>) getUuidListMethod
                                    .invoke(meta);
                        }
                    }
                }
            }

        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return set;
    }

    @Override
    List<UUID> getPlayerRegions(Player player2) {
        List<UUID> entries = new ArrayList<>();
        initReflection();
        try {
            Object plugin = getInstanceMethod.invoke(null);
            Object claimManager = getClaimManagerMethod.invoke(plugin);
            Object playerManager = getPlayerManagerMethod.invoke(claimManager);

            Object handle = getPlayerDataMethod.invoke(playerManager,
                    player2);

            Object meta = getMetaMethod.invoke(handle);

            if (meta != null) {
                entries = (List<UUID>) getUuidListMethod.invoke(meta);
            }

        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return entries;
    }

    @Override
    List<UUID> getMembersByName(String string) {
        List<UUID> entries = new ArrayList<>();
        initReflection();
        try {
            Object plugin = getInstanceMethod.invoke(null);
            Object claimManager = getClaimManagerMethod.invoke(plugin);
            Object claimMap = getClaimMapMethod.invoke(claimManager);
            Object profiles = getProfilesMethod.invoke(null);
            Object playerData = getPlayerByNameMethod.invoke(profiles, string);

            if (playerData != null) {
                entries = (List<UUID>) getUuidListMethod.invoke(playerData);
            }

        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        return entries;
    }

    private final static String[] strings;

    // Decodes the length-prefixed, XOR-masked string tables.
    static {
        String[] decoded = new String[31];
        int count = 0;
        String data = ">\u0010he>zn2:kH3}\u001b:\u001aq\u00085gu7\u001e\u007fJ7fmw6pG?bP+\u001azO:j\u0008>\u0010hp7cu<\u001b:\u001aq\u00085gu7\u001e\u007fJ7fmw6pG?bM8\u001b}A3}\u0017:\u001aq\u00085gu7\u001e\u007fJ7fmw6tS8dK<\u000c\n>\u0010hv$`f0\u0019y\u0006\u001a9]o\u001b\\";
        int dataLength = data.length();
        int partLength = 13;
        int position = -1;
        int key = 36;
        boolean secondTable = false;
        while (true) {
            position++;
            String part = data.substring(position, position + partLength);
            char[] chars = part.toCharArray();
            for (int u = 0; u < chars.length; u++) {
                int mask;
                switch (u % 7) {
                    case 0:
                        mask = 125;
                        break;
                    case 1:
                        mask = 81;
                        break;
                    case 2:
                        mask = 56;
                        break;
                    case 3:
                        mask = 2;
                        break;
                    case 4:
                        mask = 114;
                        break;
                    case 5:
                        mask = 43;
                        break;
                    default:
                        mask = 36;
                        break;
                }
                chars[u] ^= key ^ mask;
            }
            decoded[count++] = new String(chars).intern();
            if ((position += partLength) < dataLength) {
                partLength = data.charAt(position);
                continue;
            }
            if (secondTable) {
                break;
            }
            secondTable = true;
            data = "&!Ut\u0001pP\u0004 M\u0007\u0002,TR\u0005^Y\u0013\u000f(V{DFH\u000c%\u000eW\u000bC\u0018 'Th\u0013\u0007\u0002,T^\u000bG]\u0019\u0006&M4\u0009[I\u000b\"Cv\u000bZQK\nHo\u0004X\u007f\u0009(Iw\n&!Ut\u0001pP\u0004 M\u0010\u0002,TJ\u0006RE\u0000;m{\u0004R[\u0000;\u0017\u0006&M4\u0009[I\u000b\"Cv\u000bZQK\nHo\u0004Xw\u00000\n\u0002,TN\u0018FO\u0011,D\u0009\u0002,TR\u000b]X\u0009,\u001b\u0006&M4\u0009[I\u000b\"Cv\u000bZQK\nL{\u0003^q\u0004'A}\u000fA\u001b\u0006&M4\u0009[I\u000b\"Cv\u000bZQK\nL{\u0003^l\u0017&Fs\u0006V\u000b\u0002,TJ\u0018\\Z\u000c%Ei\u0008\u0002,TY\u0002FR\u000e\u0007\u0002,TT\u000b^Y\u000f\u0002,TY\u0006RU\u0008\u0004At\u000bTY\u0017\u0009\u0002,TR\u000b]X\u0009,\u0006\u0002,TQ\u000fJ\u001b\u0006&M4\u0009[I\u000b\"Cv\u000bZQK\nL{\u0003^q\u0004'A}\u000fA\u001b\u0006&M4\u0009[I\u000b\"Cv\u000bZQK\nL{\u0003^l\u0017&Fs\u0006V\u000b\u0002,TS\u0004@H\u0004'C\u007f\u000b\u0002,TY\u0006RU\u0008\u0004Aj\n\u0002,TJ\u0018\\Z\u000c%E\u001b\u0006&M4\u0009[I\u000b\"Cv\u000bZQK\nL{\u0003^q\u0004'A}\u000fA";
            dataLength = data.length();
            partLength = 10;
            position = -1;
            key = 24;
        }
        strings = decoded;
    }
}
