package com.welvinia.randomteleport.protection;

import com.welvinia.randomteleport.core.PluginState;
import com.welvinia.randomteleport.core.compat.ReflectionBridge;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

class RegionProtectionHook extends ProtectionHook {

    private static boolean initialized = false;

    private static Method getInstanceMethod;
    private static Method getManagerMethod;

    private static Class<?> regionClass;

    private static Method getRegionsAtMethod;
    private static Method blockProtectedMethod;
    private static Method trustCheckMethod;
    private static Method playerFlagMethod;
    private static Method nameFlagMethod;

    private static Object primaryFlag;
    private static Object secondaryFlag;
    private static Object activeFlag;

    private static Object hookInstance;
    private static Method isSafeMethod;
    private static Method canTeleportMethod;
    private static Method flagCheckMethod;

    private static Method getIdMethod;

    private static final String[] strings;

    static {
        // Decodes the string table from two packed blocks, each part prefixed by its length
        String[] decoded = new String[23];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char partLength = '0';
        int key = 2;
        int pos = -1;
        boolean secondBlock = false;
        while (true) {
            pos++;
            String part = data.substring(pos, pos + partLength);
            char[] chars = part.toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 70;
                        break;
                    case 1:
                        mask = 80;
                        break;
                    case 2:
                        mask = 8;
                        break;
                    case 3:
                        mask = 36;
                        break;
                    case 4:
                        mask = 98;
                        break;
                    case 5:
                        mask = 4;
                        break;
                    default:
                        mask = 50;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += partLength) < dataLength) {
                partLength = data.charAt(pos);
                continue;
            }
            if (secondBlock) {
                break;
            }
            data = "";
            dataLength = "".length();
            partLength = '\u000f';
            key = 85;
            pos = -1;
            secondBlock = true;
        }
        strings = decoded;
    }

    private static void initReflection() {
        if (initialized) {
            return;
        }

        try {
            Class<?> apiClass = Class.forName(strings[12]);
            getInstanceMethod = apiClass.getMethod(strings[14]);
            getManagerMethod = apiClass.getMethod(strings[2]);

            regionClass = Class.forName(strings[18]);

            Class<?> regionFlagClass = Class.forName(strings[20]);
            Method flagNameMethod = regionFlagClass.getMethod(strings[16]);

            getRegionsAtMethod = regionClass.getMethod(strings[9], Location.class, regionFlagClass);
            blockProtectedMethod = regionClass.getMethod(strings[3], Block.class);
            Class<?> playerClass = Class.forName(strings[1]);
            trustCheckMethod = regionClass.getMethod(strings[8], playerClass, String.class);
            playerFlagMethod = regionClass.getDeclaredMethod(strings[21], Player.class, regionFlagClass);
            nameFlagMethod = regionClass.getDeclaredMethod(strings[22], String.class, regionFlagClass);

            primaryFlag = null;
            secondaryFlag = null;
            activeFlag = null;

            for (Object regionFlag : regionFlagClass.getEnumConstants()) {
                String flagStr = (String) flagNameMethod.invoke(regionFlag);
                if (flagStr.equalsIgnoreCase(strings[10])) {
                    primaryFlag = regionFlag;
                } else if (flagStr.equalsIgnoreCase(strings[5])) {
                    secondaryFlag = regionFlag;
                } else if (flagStr.equalsIgnoreCase(strings[11])) {
                    activeFlag = regionFlag;
                }
            }

            Class<?> hookClass = Class.forName(strings[0]);
            hookInstance = ReflectionBridge.getStaticValue(apiClass, strings[6]);
            isSafeMethod = hookClass.getDeclaredMethod(strings[17], Player.class, Location.class);
            canTeleportMethod = hookClass.getDeclaredMethod(strings[19], Player.class, Location.class);
            flagCheckMethod = hookClass.getDeclaredMethod(strings[13], Player.class, regionFlagClass);
            getIdMethod = playerClass.getDeclaredMethod(strings[4]);
        } catch (Throwable ignored) {
        }
    }

    @Override
    String getPluginName() {
        return strings[15];
    }

    @Override
    boolean registerHook(Set<ProtectionHook> hookSet) {
        int[] flags = ProtectionHook.controlFlags();
        boolean enabled = Bukkit.getServer().getPluginManager().isPluginEnabled(strings[7]);
        if (flags == null) {
            return enabled;
        }

        if (!enabled) {
            return false;
        }

        if (!hookSet.contains(this)) {
            hookSet.add(this);
        }
        return true;
    }

    @Override
    boolean isProtected(Player player, Location location, int n, byte distance) {
        int[] flags = ProtectionHook.controlFlags();
        initReflection();

        try {
            return (Boolean) canTeleportMethod.invoke(hookInstance, player, location);
        } catch (Throwable e) {
            if (flags == null) {
                return PluginState.debugEnabled;
            }
            if (PluginState.debugEnabled) {
                e.printStackTrace();
            }
            return true;
        }
    }

    @Override
    boolean isMemberAt(Player player, Location location) {
        int[] flags = ProtectionHook.controlFlags();
        initReflection();

        boolean canBuild = true;
        if (activeFlag == null) {
            return canBuild;
        }

        try {
            String playerName = player.getName();
            Object regions = getManagerMethod.invoke(getInstanceMethod.invoke(null));
            List<Object> regionList = (List<Object>) getRegionsAtMethod.invoke(regions, location, activeFlag);
            for (Object region : regionList) {
                if (flags == null) {
                    return canBuild;
                }
                if (canBuild) {
                    canBuild = (Boolean) trustCheckMethod.invoke(regions, region, playerName);
                }
            }
        } catch (Exception | Error e) {
            if (flags == null) {
                return PluginState.debugEnabled;
            }
            if (PluginState.debugEnabled) {
                e.printStackTrace();
            }
        }

        return canBuild;
    }

    @Override
    boolean canTeleport(Player player, Location location, int n, byte distance) {
        int[] flags = ProtectionHook.controlFlags();

        try {
            return (Boolean) isSafeMethod.invoke(hookInstance, player, location);
        } catch (Throwable e) {
            if (flags == null) {
                return PluginState.debugEnabled;
            }
            if (PluginState.debugEnabled) {
                e.printStackTrace();
            }
            return true;
        }
    }

    @Override
    List<Chunk> getChunks(Location location, boolean b) {
        List<Chunk> chunkList = new ArrayList<>();
        chunkList.add(location.getChunk());
        return chunkList;
    }

    @Override
    List<UUID> getMembersAt(Location location) {
        return new ArrayList<UUID>();
    }

    @Override
    List<UUID> getOwnersInWorld(String worldName) {
        return new ArrayList<UUID>();
    }

    @Override
    List<UUID> getOwnedBy(Player player) {
        return new ArrayList<UUID>();
    }

    @Override
    List<UUID> getOwnersAt(Location location) {
        return new ArrayList<UUID>();
    }

    @Override
    List<UUID> getAreaOwners(String area) {
        return new ArrayList<UUID>();
    }

    public static boolean isBlockProtected(Block block) {
        initReflection();
        int[] flags = ProtectionHook.controlFlags();
        boolean isProtected = false;
        try {
            isProtected = (Boolean) blockProtectedMethod.invoke(getManagerMethod.invoke(getInstanceMethod.invoke(null)),
                    block);
        } catch (Throwable e) {
            if (flags == null) {
                return PluginState.debugEnabled;
            }
            if (PluginState.debugEnabled) {
                e.printStackTrace();
            }
        }

        return isProtected;
    }
}
