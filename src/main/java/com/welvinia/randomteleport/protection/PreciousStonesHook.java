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

class PreciousStonesHook extends ProtectionHook {

    private static boolean initialized = false;

    private static Method getInstanceMethod;
    private static Method getManagerMethod;

    private static Class<?> fieldManagerClass;

    private static Method getRegionsAtMethod;
    private static Method blockProtectedMethod;
    private static Method trustCheckMethod;
    private static Method playerFlagMethod;
    private static Method nameFlagMethod;

    private static Object primaryFlag;
    private static Object secondaryFlag;
    private static Object activeFlag;

    private static Object api;
    private static Method buildCheckMethod;
    private static Method breakCheckMethod;
    private static Method flagCheckMethod;

    private static Method getIdMethod;

    private static final String[] strings;

    static {
        // Decodes the string table from two packed blocks, each part prefixed by its length
        String[] decoded = new String[23];
        int count = 0;
        String data = "*7~\u0008\u0013gS67nJ\u0001dI6;dR\u0008(`,3oBNVB!1cI\u0015uc0=dC\u0013(Q4;$g\u0010o4*7~\u0008\u0013gS67nJ\u0001dI6;dR\u0008(`,3oBNVB!1cI\u0015uc0=dC\u0013(V-7fBN@Y!>n\u0014#7~`\u000ftS!\u0014cC\u000cb}%<kA\u0005t\u0007-!LO\u0005jT\u0005#7~o\u0004\r4 oP\u0005hDi\"fG\u0003c\u0003%\"c\u000e\u0014 oE\u0009iE7\u0001~I\u000ecC\u0009-!KJ\u000ciG!6";
        int dataLength = "*7~\u0008\u0013gS67nJ\u0001dI6;dR\u0008(`,3oBNVB!1cI\u0015uc0=dC\u0013(Q4;$g\u0010o4*7~\u0008\u0013gS67nJ\u0001dI6;dR\u0008(`,3oBNVB!1cI\u0015uc0=dC\u0013(V-7fBN@Y!>n\u0014#7~`\u000ftS!\u0014cC\u000cb}%<kA\u0005t\u0007-!LO\u0005jT\u0005#7~o\u0004\r4 oP\u0005hDi\"fG\u0003c\u0003%\"c\u000e\u0014 oE\u0009iE7\u0001~I\u000ecC\u0009-!KJ\u000ciG!6".length();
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
            data = "t`)\"X$\u0015p`\u001b\u0018R=\u0003`\u000fcw8\u0007R?\u0013>a8\u0002C#\u0008j\u0010cw8\u0007R?\u0013>q8\u001dR!\u0008aq7}`)_D0\u0004a`9\u001dV3\u001eal3\u0005_\u007f7{d8\u0015\u0019\u0001\u0015vf4\u001eB\"4gj3\u0014D\u007f7a`>\u0018X$\u0014@q2\u001fR\"\u000ft`)![0\u001evw\u001b\u0018R=\u0003`\u000bt`)8Y\"\u0013rk>\u0014\u000eCw8\u0012^>\u0012`V)\u001eY4\u0014\u0008gj\u000e\u0005E8\u0009t\u0008pd3![0\u0004vC}`)_D0\u0004a`9\u001dV3\u001eal3\u0005_\u007f7{d8\u0015\u0019\u0001\u0015vf4\u001eB\"4gj3\u0014D\u007f\nrk<\u0016R#\u0014=C2\u0003T4!z`1\u0015z0\u0009rb8\u0003\u0008pd33E4\u0006x8}`)_D0\u0004a`9\u001dV3\u001eal3\u0005_\u007f7{d8\u0015\u0019\u0001\u0015vf4\u001eB\"4gj3\u0014D\u007f\u0001z`1\u0015\u0019\u0017\u000evi97[0\u0000\u000ft`)>@?\u0002av\u001b\u0018R=\u0003`\u0010t`)7^4\u000bwv\u0012\u0006Y4\u0003Q|";
            dataLength = "t`)\"X$\u0015p`\u001b\u0018R=\u0003`\u000fcw8\u0007R?\u0013>a8\u0002C#\u0008j\u0010cw8\u0007R?\u0013>q8\u001dR!\u0008aq7}`)_D0\u0004a`9\u001dV3\u001eal3\u0005_\u007f7{d8\u0015\u0019\u0001\u0015vf4\u001eB\"4gj3\u0014D\u007f7a`>\u0018X$\u0014@q2\u001fR\"\u000ft`)![0\u001evw\u001b\u0018R=\u0003`\u000bt`)8Y\"\u0013rk>\u0014\u000eCw8\u0012^>\u0012`V)\u001eY4\u0014\u0008gj\u000e\u0005E8\u0009t\u0008pd3![0\u0004vC}`)_D0\u0004a`9\u001dV3\u001eal3\u0005_\u007f7{d8\u0015\u0019\u0001\u0015vf4\u001eB\"4gj3\u0014D\u007f\nrk<\u0016R#\u0014=C2\u0003T4!z`1\u0015z0\u0009rb8\u0003\u0008pd33E4\u0006x8}`)_D0\u0004a`9\u001dV3\u001eal3\u0005_\u007f7{d8\u0015\u0019\u0001\u0015vf4\u001eB\"4gj3\u0014D\u007f\u0001z`1\u0015\u0019\u0017\u000evi97[0\u0000\u000ft`)>@?\u0002av\u001b\u0018R=\u0003`\u0010t`)7^4\u000bwv\u0012\u0006Y4\u0003Q|".length();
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
            Class<?> pluginClass = Class.forName(strings[12]);
            getInstanceMethod = pluginClass.getMethod(strings[14]);
            getManagerMethod = pluginClass.getMethod(strings[2]);

            fieldManagerClass = Class.forName(strings[18]);

            Class<?> regionFlagClass = Class.forName(strings[20]);
            Method flagNameMethod = regionFlagClass.getMethod(strings[16]);

            getRegionsAtMethod = fieldManagerClass.getMethod(strings[9], Location.class, regionFlagClass);
            blockProtectedMethod = fieldManagerClass.getMethod(strings[3], Block.class);
            Class<?> fieldClass = Class.forName(strings[1]);
            trustCheckMethod = fieldManagerClass.getMethod(strings[8], fieldClass, String.class);
            playerFlagMethod = fieldManagerClass.getDeclaredMethod(strings[21], Player.class, regionFlagClass);
            nameFlagMethod = fieldManagerClass.getDeclaredMethod(strings[22], String.class, regionFlagClass);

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

            Class<?> apiClass = Class.forName(strings[0]);
            api = ReflectionBridge.getStatic(pluginClass, strings[6]);
            buildCheckMethod = apiClass.getDeclaredMethod(strings[17], Player.class, Location.class);
            breakCheckMethod = apiClass.getDeclaredMethod(strings[19], Player.class, Location.class);
            flagCheckMethod = apiClass.getDeclaredMethod(strings[13], Player.class, regionFlagClass);
            getIdMethod = fieldClass.getDeclaredMethod(strings[4]);
        } catch (Throwable ignored) {
        }
    }

    @Override
    String getPluginName() {
        return strings[15];
    }

    @Override
    boolean isAvailable(Set<ProtectionHook> hookSet) {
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
    boolean canUseAt(Player player, Location location, int n, byte distance) {
        int[] flags = ProtectionHook.controlFlags();
        initReflection();

        try {
            return (Boolean) breakCheckMethod.invoke(api, player, location);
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
            Object manager = getManagerMethod.invoke(getInstanceMethod.invoke(null));
            List<Object> regionList = (List<Object>) getRegionsAtMethod.invoke(manager, location, activeFlag);
            for (Object region : regionList) {
                if (flags == null) {
                    return canBuild;
                }
                if (canBuild) {
                    canBuild = (Boolean) trustCheckMethod.invoke(manager, region, playerName);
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
    boolean canBuild(Player player, Location location, int n, byte distance) {
        int[] flags = ProtectionHook.controlFlags();
        initReflection();

        try {
            return (Boolean) buildCheckMethod.invoke(api, player, location);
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
    List<UUID> getOwners(Location location) {
        return new ArrayList<UUID>();
    }

    @Override
    List<UUID> getOwnersByName(String worldName) {
        return new ArrayList<UUID>();
    }

    @Override
    List<UUID> getPlayerRegions(Player player) {
        return new ArrayList<UUID>();
    }

    @Override
    List<UUID> getMembers(Location location) {
        return new ArrayList<UUID>();
    }

    @Override
    List<UUID> getMembersByName(String area) {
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
