// Stand-in for the Bukkit API: loads, enables and disables plug-ins, registers and calls events.
package org.bukkit.plugin;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import org.bukkit.Server;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.PluginClassLoader;

public class SimplePluginManager implements PluginManager {
    private final Server server;
    private final File pluginsFolder;
    private final SimpleCommandMap commandMap;
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final Map<String, Plugin> provided = new ConcurrentHashMap<>();
    private final List<PluginClassLoader> loaders = new CopyOnWriteArrayList<>();
    private final Map<String, String> permissionDefaults = new ConcurrentHashMap<>();
    private final List<Handler> handlers = new CopyOnWriteArrayList<>();

    private record Handler(Plugin plugin, Object listener, Method method, EventHandler info) {}

    public SimplePluginManager(Server server, SimpleCommandMap commandMap, File pluginsFolder) {
        this.server = server; this.commandMap = commandMap; this.pluginsFolder = pluginsFolder;
    }

    /** Reads plugin.yml from a jar or a classes folder, creates the main class through its own class loader, calls onLoad. */
    public Plugin loadPlugin(File file) throws Exception {
        URL yml = file.isDirectory() ? new File(file, "plugin.yml").toURI().toURL() : new URL("jar:" + file.toURI() + "!/plugin.yml");
        PluginDescriptionFile description;
        try (InputStream in = yml.openStream()) {
            description = new PluginDescriptionFile(in);
        } catch (FileNotFoundException e) {
            throw new FileNotFoundException("No plugin.yml in " + file);
        }
        PluginClassLoader loader = new PluginClassLoader(file, description, new File(pluginsFolder, description.getName()), getClass().getClassLoader(), loaders);
        loaders.add(loader);
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        // Depend entries are not checked here, unlike Bukkit, which throws
        // UnknownDependencyException when a listed plug-in is not loaded.
        plugins.put(description.getName(), plugin);
        for (String name : description.getProvides()) provided.putIfAbsent(name, plugin);
        server.getLogger().info("Loading " + description.getFullName());
        plugin.onLoad();
        return plugin;
    }

    /** Registers the plugin.yml commands and permissions, then calls onEnable (a failure is logged and disables it). */
    public void enablePlugin(Plugin plugin) {
        // No PluginEnableEvent is called here, unlike Bukkit, which calls one after enabling.
        if (plugin.isEnabled()) return;
        server.getLogger().info("Enabling " + plugin.getDescription().getFullName());
        commandMap.registerPluginCommands(plugin);
        plugin.getDescription().getPermissions().forEach((node, m) ->
                permissionDefaults.put(node.toLowerCase(), String.valueOf(m.getOrDefault("default", "op")).toLowerCase()));
        try {
            ((JavaPlugin) plugin).setEnabled(true);
        } catch (Throwable t) {
            server.getLogger().log(Level.SEVERE, "Error occurred while enabling " + plugin.getDescription().getFullName(), t);
            disablePlugin(plugin);
        }
    }

    public void disablePlugin(Plugin plugin) {
        // No PluginDisableEvent is called either, unlike Bukkit.
        if (!plugin.isEnabled()) return;
        server.getLogger().info("Disabling " + plugin.getDescription().getFullName());
        try {
            ((JavaPlugin) plugin).setEnabled(false);
        } catch (Throwable t) {
            server.getLogger().log(Level.SEVERE, "Error occurred while disabling " + plugin.getDescription().getFullName(), t);
        }
        handlers.removeIf(h -> h.plugin == plugin);
        server.getScheduler().cancelTasks(plugin);
        server.getServicesManager().unregisterAll(plugin);
    }

    @Override public Plugin getPlugin(String name) { Plugin p = plugins.get(name); return p != null ? p : provided.get(name); }
    @Override public Plugin[] getPlugins() { return plugins.values().toArray(new Plugin[0]); }
    @Override public boolean isPluginEnabled(String name) { Plugin p = getPlugin(name); return p != null && p.isEnabled(); }

    /** The declared default of a permission node ("true", "false", "op", "not op"), or null when no plug-in declares it. */
    public String getPermissionDefault(String node) { return permissionDefaults.get(node.toLowerCase()); }

    /**
     * A plug-in that is not enabled may register here, unlike Bukkit, which throws
     * IllegalPluginAccessException for it.
     */
    @Override public void registerEvents(Listener listener, Plugin plugin) {
        Set<Method> methods = new LinkedHashSet<>(Arrays.asList(listener.getClass().getMethods()));
        methods.addAll(Arrays.asList(listener.getClass().getDeclaredMethods()));
        for (Method m : methods) {
            EventHandler info = m.getAnnotation(EventHandler.class);
            // A method with a wrong signature is skipped silently here, where Bukkit logs the
            // invalid EventHandler signature before skipping it.
            if (info == null || m.isBridge() || m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) continue;
            m.setAccessible(true);
            handlers.add(new Handler(plugin, listener, m, info));
        }
    }

    /** Runs the handlers by priority (lowest first); ignoreCancelled handlers skip a cancelled event. */
    @Override public void callEvent(Event event) {
        for (EventPriority priority : EventPriority.values()) {
            for (Handler h : handlers) {
                if (h.info.priority() != priority || !h.method.getParameterTypes()[0].isInstance(event)) continue;
                if (h.info.ignoreCancelled() && event instanceof Cancellable c && c.isCancelled()) continue;
                try {
                    h.method.invoke(h.listener, event);
                } catch (InvocationTargetException | IllegalAccessException e) {
                    Throwable cause = e instanceof InvocationTargetException i ? i.getCause() : e;
                    server.getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to " + h.plugin.getDescription().getFullName(), cause);
                }
            }
        }
    }
}
