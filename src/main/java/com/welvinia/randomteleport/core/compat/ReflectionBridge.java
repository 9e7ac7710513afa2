package com.welvinia.randomteleport.core.compat;

import com.welvinia.randomteleport.libs.nbt.util.Keys;
import com.welvinia.randomteleport.adapter.tag.MappingNames;
import com.welvinia.randomteleport.core.common.Base;
import com.welvinia.randomteleport.core.PluginState;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.security.CodeSource;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarInputStream;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class ReflectionBridge extends Base {

    private static final String[] strings;
    private static Map<String, Class<?>> classCache;
    private static boolean packagesLoaded;
    private static List<String> packageNames;
    private static MethodHandle playerHandle;
    private static MethodHandle stringHandle;
    private static String basePackage;

    private static String[] noArgs;

    private static String[] lookupNames;

    static {
        // Decode the two packed string tables
        String[] values = new String[11];
        int count = 0;
        count = unpack("\u0003]\u0000bB{\u0012d}\u0004bEJ!^[/l\\x/C[\u0002w\rC[\u0018-\\a.H]\u001ebW|\u0009J[\u0018KPf$A[\u0009J[\u0018KPf$A[\u0009J[\u0018KPf$A[\u000bJ[\u0018SPk+LY\u0009p\u0012HP\u0018jEqnnL\reEX,LG\u0009q\u0010]R\rzTz\u0003BP\u0002fR|)BP", 6, 37, values, count);
        unpack("\u000b\u0012k\r*%N14@\u00033\u0017@,4m\u0018z$G#%P\u0009,\u000eN.8y\u0009,\u0017-#dB<\u0012D)8wB=\u0015N$%a\u00195\u000cF6\u007f", 33, 74, values, count);
        strings = values;

        basePackage = Keys.getVersion();

        MethodHandle handle = null;
        try {
            Class<?> handleClass = forNameInBase(strings[7]);
            Class<?>[] parameterTypes = new Class[0];
            Method method = handleClass.getMethod(MappingNames.mapMethodName(strings[5], handleClass, parameterTypes), parameterTypes);
            handle = MethodHandles.lookup().unreflect(method);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        playerHandle = handle;

        noArgs = new String[0];
        lookupNames = new String[]{strings[3], strings[8]};

        MethodHandle stringMethodHandle = null;
        try {
            findClass(strings[1]);
            Class<?> targetClass = findClass(strings[9]);
            Class<?>[] parameterTypes = {String.class};
            Method declaredMethod = targetClass.getDeclaredMethod(MappingNames.mapMethodName("a", targetClass, parameterTypes), parameterTypes);
            stringMethodHandle = MethodHandles.lookup().unreflect(declaredMethod);
        } catch (Throwable ignored) {
        }
        stringHandle = stringMethodHandle;
    }

    // Splits a packed string into length-prefixed segments and decodes each one
    private static int unpack(String packed, int firstLength, int key, String[] into, int count) {
        int length = packed.length();
        int segmentLength = firstLength;
        int start = -1;
        while (true) {
            start++;
            into[count++] = decode(packed.substring(start, start + segmentLength), key);
            start += segmentLength;
            if (start >= length) {
                return count;
            }
            segmentLength = packed.charAt(start);
        }
    }

    // XORs each character with the key and a position-dependent mask
    private static String decode(String value, int key) {
        char[] chars = value.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 8;
                    break;
                case 1:
                    mask = 27;
                    break;
                case 2:
                    mask = 73;
                    break;
                case 3:
                    mask = 38;
                    break;
                case 4:
                    mask = 20;
                    break;
                case 5:
                    mask = 45;
                    break;
                default:
                    mask = 101;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    /**
     * Invokes the resolved player method on the given player, or returns null on failure.
     */
    public static Object getHandle(Player player) {
        try {
            return playerHandle.invoke(player);
        } catch (Throwable e) {
            if (PluginState.debugEnabled) e.printStackTrace();
            return null;
        }
    }

    /**
     * Collects the class loader's package names that start with the configured prefix.
     */
    private static void loadPackageNames() {
        if (packagesLoaded) return;
        packageNames = new ArrayList<>();
        Package[] pkgs = null;
        try {
            pkgs = Bukkit.class.getClassLoader().getDefinedPackages();
        } catch (Throwable e) {
            try {
                pkgs = (Package[]) invokeMethod(Bukkit.class.getClassLoader(), strings[6]);
            } catch (Throwable ignored) {}
        }
        if (pkgs != null) {
            for (Package p : pkgs) {
                String name = p.getName();
                if (name.startsWith(strings[2])) {
                    packageNames.add(name);
                }
            }
        }
        classCache = new HashMap<>();
        packagesLoaded = true;
    }


    /**
     * Attempts to find a class by name in the collected packages.
     */
    public static Class<?> findClass(String name) {
        loadPackageNames();
        Class<?> clazz = classCache.get(name);
        if (clazz == null) {
            for (String pack : packageNames) {
                try {
                    clazz = Class.forName(MappingNames.mapClassName(pack + "." + name));
                    if (clazz != null) {
                        classCache.put(name, clazz);
                        break;
                    }
                } catch (Exception e) {
                    if (PluginState.debugEnabled) e.printStackTrace();
                }
            }
        }
        return clazz;
    }

    /**
     * Finds a class by its first name; the second name is ignored.
     */
    public static Class<?> findClassAlt(String obf, String nonObf) {
        return findClass(obf);
    }

    /**
     * Finds a class by full name in the base package using Class.forName.
     */
    public static Class<?> forNameInBase(String className) {
        try {
            return Class.forName(MappingNames.mapClassName(strings[10] + basePackage + "." + className));
        } catch (Exception e) {
            if (PluginState.debugEnabled) e.printStackTrace();
            return null;
        }
    }

    /**
     * Invokes a no-arg method using reflection, resolving its name through MappingNames.

     * @param instance the object to invoke the method on
     * @return the result of the method invocation, or null if not found
     */
    public static Object invokeNoArg(Object instance) {
        try {
            Class<?> clazz = instance.getClass();
            Class<?>[] parameterTypes = new Class[0];
            Method m = clazz.getDeclaredMethod(MappingNames.mapMethodName(strings[4], clazz, parameterTypes), parameterTypes);
            m.setAccessible(true);
            return m.invoke(instance);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /**
     * Opens a BufferedReader on the class's own entry in its JAR file, or returns null if it cannot be found.
     */
    public static BufferedReader openClassResource(Class<?> cls, URL location) {
        String path = cls.getName().replace('.', '/') + strings[0];
        try {
            CodeSource codeSource = cls.getProtectionDomain().getCodeSource();
            if (codeSource == null) return null;
            URL jarUrl = codeSource.getLocation();
            File jarFile = new File(jarUrl.toURI());
            JarFile file = new JarFile(new File(jarUrl.toURI()));
            JarInputStream jis = new JarInputStream(new FileInputStream(jarFile));
            JarEntry entry;
            while ((entry = jis.getNextJarEntry()) != null) {
                if (entry.getName().equals(path)) {
                    return new BufferedReader(new InputStreamReader(file.getInputStream(entry)));
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    // Invokes the stringHandle MethodHandle; returns null if it is missing or fails.
    public static Object invokeStringHandle(String text) {
        if (stringHandle == null) {
            return null;
        }
        try {
            return stringHandle.invoke("{\"text\":\"" + text + "\"}");
        } catch (Throwable e) {
            if (e instanceof InvocationTargetException) {
                ((InvocationTargetException) e).getTargetException().printStackTrace();
                return null;
            }
            e.printStackTrace();
            return null;
        }
    }
}
