// Stand-in for the Bukkit API: the class loader of one plug-in (its own classes first, then the server's, then other plug-ins').
package org.bukkit.plugin.java;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;
import org.bukkit.plugin.PluginDescriptionFile;

public final class PluginClassLoader extends URLClassLoader {
    static { ClassLoader.registerAsParallelCapable(); }

    final File file, dataFolder;
    final PluginDescriptionFile description;
    private final List<PluginClassLoader> loaders;

    /** loaders: the class loaders of all installed plug-ins, asked for classes neither this one nor the server has. */
    public PluginClassLoader(File file, PluginDescriptionFile description, File dataFolder, ClassLoader parent, List<PluginClassLoader> loaders)
            throws MalformedURLException {
        super(new URL[] {file.toURI().toURL()}, parent);
        this.file = file; this.description = description; this.dataFolder = dataFolder; this.loaders = loaders;
    }

    @Override protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        Class<?> c = own(name);
        if (c != null) return c;
        try {
            return getParent().loadClass(name);
        } catch (ClassNotFoundException e) {
            for (PluginClassLoader other : loaders) if (other != this && (c = other.own(name)) != null) return c;
            throw e;
        }
    }

    /** A class from this plug-in's own jar or folder, or null. */
    private Class<?> own(String name) {
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            try {
                return c != null ? c : findClass(name);
            } catch (ClassNotFoundException e) {
                return null;
            }
        }
    }

    @Override public URL getResource(String name) {
        URL url = findResource(name);
        return url != null ? url : super.getResource(name);
    }
}
