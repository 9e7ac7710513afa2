package com.welvinia.randomteleport.core.common;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarFile;
import java.util.stream.Stream;

/**
 * Reflection helpers: class discovery in the plug-in's own jar and calls by name.
 */
public class Base {

    /**
     * The concrete subclasses of type found in the jar or classes folder of anchor,
     * in anchor's package and below. Classes are loaded without being initialised.
     */
    @SuppressWarnings("unchecked")
    public static <T> List<Class<T>> findSubclasses(Class<?> anchor, Class<T> type) {
        String prefix = anchor.getPackage().getName().replace('.', '/') + '/';
        List<String> entries = new ArrayList<>();
        try {
            File source = new File(anchor.getProtectionDomain().getCodeSource().getLocation().toURI());
            if (source.isDirectory()) {
                Path root = source.toPath();
                try (Stream<Path> files = Files.walk(root)) {
                    files.forEach(p -> entries.add(root.relativize(p).toString().replace(File.separatorChar, '/')));
                }
            } else {
                try (JarFile jar = new JarFile(source)) {
                    for (Enumeration<?> e = jar.entries(); e.hasMoreElements(); ) {
                        entries.add(e.nextElement().toString());
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        List<Class<T>> found = new ArrayList<>();
        for (String entry : entries) {
            if (!entry.startsWith(prefix) || !entry.endsWith(".class") || entry.contains("-info")) continue;
            try {
                String name = entry.substring(0, entry.length() - 6).replace('/', '.');
                Class<?> c = Class.forName(name, false, anchor.getClassLoader());
                if (c != type && type.isAssignableFrom(c) && !c.isInterface() && !Modifier.isAbstract(c.getModifiers())) {
                    found.add((Class<T>) c);
                }
            } catch (Throwable ignored) { }
        }
        return found;
    }

    /** Calls the method of that name whose parameters accept args (boxed values match primitives). */
    public static Object invoke(Object target, String name, Object... args) {
        try {
            for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    if (m.getName().equals(name) && accepts(m.getParameterTypes(), args)) {
                        m.setAccessible(true);
                        return m.invoke(target, args);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalArgumentException(name);
    }

    /** A no-argument method by name, protected ones of superclasses included. */
    public static Object invokeMethod(Object target, String name) {
        return invoke(target, name);
    }

    /** The static methods of c (and, unless declaredOnly, its superclasses) that accept args. */
    public static Set<Method> findMethods(Class<?> c, Object[] args, boolean declaredOnly) {
        Set<Method> methods = new LinkedHashSet<>();
        for (Class<?> k = c; k != null; k = declaredOnly ? null : k.getSuperclass()) {
            for (Method m : k.getDeclaredMethods()) {
                if (Modifier.isStatic(m.getModifiers()) && accepts(m.getParameterTypes(), args)) methods.add(m);
            }
        }
        return methods;
    }

    /** The value of a static field, private ones included. */
    public static Object getStatic(Class<?> owner, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    /** A public method, else a declared one made accessible. */
    public static Method getMethod(Class<?> owner, String name, Class<?>... parameters) throws NoSuchMethodException {
        try {
            return owner.getMethod(name, parameters);
        } catch (NoSuchMethodException e) {
            Method method = owner.getDeclaredMethod(name, parameters);
            method.setAccessible(true);
            return method;
        }
    }

    /** A method of c or a superclass (as getMethod); null when there is none. */
    public static Method findMethod(Class<?> c, String name, Class<?>... parameters) {
        for (Class<?> k = c; k != null; k = k.getSuperclass()) {
            try {
                return getMethod(k, name, parameters);
            } catch (NoSuchMethodException ignored) { }
        }
        return null;
    }

    /** A field declared in c or a superclass, made accessible if asked; null when there is none. */
    public static java.lang.reflect.Field findField(Class<?> c, String name, boolean accessible) {
        for (Class<?> k = c; k != null; k = k.getSuperclass()) {
            try {
                java.lang.reflect.Field field = k.getDeclaredField(name);
                field.setAccessible(accessible);
                return field;
            } catch (NoSuchFieldException ignored) { }
        }
        return null;
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) return false;
        for (int i = 0; i < types.length; i++) {
            Class<?> t = types[i].isPrimitive() ? wrap(types[i]) : types[i];
            if (args[i] == null ? types[i].isPrimitive() : !t.isInstance(args[i])) return false;
        }
        return true;
    }

    private static Class<?> wrap(Class<?> primitive) {
        return java.lang.invoke.MethodType.methodType(primitive).wrap().returnType();
    }
}
