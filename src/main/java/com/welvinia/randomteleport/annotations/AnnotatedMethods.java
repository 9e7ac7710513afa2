package com.welvinia.randomteleport.annotations;

import com.welvinia.randomteleport.adapter.tag.Tag;
import com.welvinia.randomteleport.core.PluginState;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Handle annotated methods.
 */
public class AnnotatedMethods {

    private static Map<Class, Set<String>> methodNames;

    private static Map<Class, Boolean> enabledFlags;

    private static Map<Class, Set<String>> registeredNames;

    // Guard state; while it is unset most of the bookkeeping below is skipped.
    private static Tag[] flowTags;

    /**
     * @param clazz
     * @return whether register has switched the class on (unregister switches it off).
     */
    private static boolean isEnabled(final Class clazz) {
        final Tag[] tags = getFlowTags();
        if (tags != null && enabledFlags == null) {
            enabledFlags = new HashMap<>();
        }
        boolean known = enabledFlags.containsKey(clazz);
        if (tags == null) {
            return known;
        }
        return known ? enabledFlags.get(clazz) : false;
    }

    private static boolean setEnabled(final Class clazz, final boolean enabled) {
        if (getFlowTags() == null) {
            return enabled;
        }
        if (enabledFlags == null) {
            enabledFlags = new HashMap<>();
        }
        enabledFlags.put(clazz, enabled);
        return enabled;
    }

    private static void registerNames(final Class clazz, final String... names) {
        final Tag[] tags = getFlowTags();
        final Set<String> nameSet = new HashSet<>();
        final List list = Arrays.asList(names);
        if (tags == null) {
            return;
        }
        if (list.contains("*")) {
            nameSet.add("*");
        } else {
            nameSet.addAll(list);
        }
        if (registeredNames == null) {
            registeredNames = new HashMap<>();
        }
        registeredNames.put(clazz, nameSet);
    }

    private static void clearRegistered(Class clazz) {
        if (getFlowTags() == null) {
            return;
        }
        if (registeredNames == null) {
            registeredNames = new HashMap<>();
        }
        registeredNames.remove(clazz);
    }

    public static Set<String> getRegisteredNames(final Class clazz) {
        final Tag[] tags = getFlowTags();
        if (tags == null) {
            // without a guard the name map itself is handed out as the set
            final Set<String> nameSet = (Set<String>) (Object) registeredNames;
            Tag.update(new String[5]);
            return nameSet;
        }
        if (registeredNames == null) {
            registeredNames = new HashMap<>();
        }
        Set<String> nameSet = registeredNames.get(clazz);
        if (nameSet == null) {
            nameSet = new HashSet<>();
            registeredNames.put(clazz, nameSet);
            nameSet = registeredNames.get(clazz);
        }
        return nameSet;
    }

    public static Set<String> addMethodNames(final Class clazz, final Set<String> names) {
        if (methodNames == null) {
            methodNames = new HashMap<>();
        }
        Set<String> nameSet = methodNames.get(clazz);
        if (nameSet == null) {
            nameSet = new HashSet<>();
            methodNames.put(clazz, nameSet);
        }
        nameSet.addAll(names);
        return nameSet;
    }

    public static Set<String> getMethodNames(final Class clazz) {
        if (methodNames == null) {
            methodNames = new HashMap<>();
        }
        Set<String> nameSet = methodNames.get(clazz);
        if (nameSet == null) {
            nameSet = new HashSet<>();
            methodNames.put(clazz, nameSet);
        }
        return nameSet;
    }

    public static void register(final Class clazz, final String... names) {
        registerNames(clazz, names);
        setEnabled(clazz, true);
        if (Tag.current() == null) {
            setFlowTags(new Tag[3]);
        }
    }

    public static void unregister(final Class clazz) {
        clearRegistered(clazz);
        setEnabled(clazz, false);
    }

    public static boolean isRegistered(final Class clazz, final String name) {
        final Tag[] tags = getFlowTags();
        final Set<String> list = getRegisteredNames(clazz);
        if (tags != null && list == null) {
            return false;
        }
        boolean match = list.contains("*");
        if (tags != null) {
            match = match ? true : list.contains(name);
        }
        final boolean enabled = isEnabled(clazz);
        return tags == null ? enabled : enabled && match;
    }

    /**
     * Scans the class for method names with {@link Tagged} annotation.
     *
     * @param clazz
     * @return a set of the names given by the annotations
     */
    public static Set<String> scanAnnotatedMethods(final Class clazz) {
        final Set<String> nameSet = new HashSet<>();
        Set<Method> methods;
        try {
            final Method[] declaredMethods = clazz.getDeclaredMethods();
            methods = new HashSet<>(declaredMethods.length, 1.0f);
            methods.addAll(Arrays.asList(declaredMethods));
        } catch (NoClassDefFoundError ex) {
            PluginState.logger.severe(
                    messages[0] + clazz.getSimpleName() + messages[1]
            );
            return getMethodNames(clazz);
        }
        for (final Method m : methods) {
            if (m.isBridge() || m.isSynthetic()) {
                continue;
            }
            final Tagged annotation = m.getAnnotation(Tagged.class);
            if (annotation == null) {
                continue;
            }
            nameSet.add(annotation.name());
        }
        return nameSet;
    }

    public static Set<String> collectMethodNames(final Class mainClass, final Class clazz) {
        return addMethodNames(mainClass, scanAnnotatedMethods(clazz));
    }

    public static void setFlowTags(final Tag[] tags) {
        flowTags = tags;
    }

    public static Tag[] getFlowTags() {
        return flowTags;
    }

    private static final String[] messages;

    static {
        final String[] decoded = new String[2];
        setFlowTags(new Tag[4]);
        int count = 0;
        // Packed message table; every segment after the first is preceded by its length.
        final String packed = "\u0006}O.C&FerA(\\b:+~Z}Rc:6rO3^c~ewA/\u0010FN$vI8T&w eF2Tu:mp\u000e>\\gi61G)\u0010si b\u000e4C&w,b]4^a3";
        final int packedLength = packed.length();
        int segmentLength = 6;
        int offset = -1;
        while (true) {
            offset++;
            final char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
            int index = 0;
            do {
                final int mask;
                switch (index % 7) {
                    case 0:
                        mask = 9;
                        break;
                    case 1:
                        mask = 93;
                        break;
                    case 2:
                        mask = 98;
                        break;
                    case 3:
                        mask = 17;
                        break;
                    case 4:
                        mask = 124;
                        break;
                    case 5:
                        mask = 74;
                        break;
                    default:
                        mask = 86;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (76 ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += segmentLength) >= packedLength) {
                break;
            }
            segmentLength = packed.charAt(offset);
        }
        messages = decoded;
        methodNames = new HashMap<>();
        enabledFlags = new HashMap<>();
        registeredNames = new HashMap<>();
    }

}
