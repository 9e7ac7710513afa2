// Stand-in for the Bukkit API: a section of a configuration, addressed by dotted paths.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
    protected final Map<String, Object> map = new LinkedHashMap<>();
    private final ConfigurationSection root;
    private final String path;
    /** On the root only: where values missing here are looked up (1-argument getters and contains). */
    protected ConfigurationSection defaults;

    protected ConfigurationSection() { root = this; path = ""; }
    private ConfigurationSection(ConfigurationSection root, String path) { this.root = root; this.path = path; }

    public String getName() { return path.substring(path.lastIndexOf('.') + 1); }
    public String getCurrentPath() { return path; }

    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        map.forEach((k, v) -> {
            keys.add(k);
            if (deep && v instanceof ConfigurationSection s) for (String sub : s.getKeys(true)) keys.add(k + "." + sub);
        });
        return keys;
    }

    /** The value at the path here, or else in the defaults, or null. */
    public Object get(String path) {
        Object v = get(path, null);
        return v != null || root.defaults == null ? v : root.defaults.get(full(path), null);
    }

    /** The value at the path here, or def. */
    public Object get(String path, Object def) {
        ConfigurationSection s = this;
        // An empty path looks up the key "" here; Bukkit's MemorySection returns the section
        // itself.
        String[] parts = path.split("\\.");
        for (int i = 0; i < parts.length - 1; i++) {
            if (!(s.map.get(parts[i]) instanceof ConfigurationSection sub)) return def;
            s = sub;
        }
        Object v = s.map.get(parts[parts.length - 1]);
        return v != null ? v : def;
    }

    public void set(String path, Object value) {
        int dot = path.lastIndexOf('.');
        // An empty path is accepted here, and setting null on a dotted path creates any missing
        // parent sections; Bukkit rejects an empty path and returns without creating sections for
        // a null value.
        ConfigurationSection s = dot < 0 ? this : createSection(path.substring(0, dot), false);
        String key = path.substring(dot + 1);
        if (value == null) s.map.remove(key);
        else if (value instanceof Map<?, ?> m) {
            ConfigurationSection sub = s.createSection(key);
            m.forEach((k, v) -> sub.set(String.valueOf(k), v));
        } else s.map.put(key, value);
    }

    public ConfigurationSection createSection(String path) { return createSection(path, true); }

    private ConfigurationSection createSection(String path, boolean fresh) {
        ConfigurationSection s = this;
        String[] parts = path.split("\\.");
        for (int i = 0; i < parts.length; i++) {
            Object v = s.map.get(parts[i]);
            if (!(v instanceof ConfigurationSection) || fresh && i == parts.length - 1) s.map.put(parts[i], v = new ConfigurationSection(root, s.full(parts[i])));
            s = (ConfigurationSection) v;
        }
        return s;
    }

    public void addDefault(String path, Object value) {
        if (root.defaults == null) root.defaults = new ConfigurationSection();
        root.defaults.set(full(path), value);
    }

    private String full(String p) { return path.isEmpty() ? p : path + "." + p; }

    public boolean isSet(String path) { return get(path, null) != null; }
    public boolean contains(String path) { return get(path) != null; }
    public boolean isString(String path) { return get(path) instanceof String; }
    public boolean isList(String path) { return get(path) instanceof List; }
    public boolean isConfigurationSection(String path) { return get(path) instanceof ConfigurationSection; }

    public String getString(String path) { Object v = get(path); return v == null ? null : v.toString(); }
    public String getString(String path, String def) { Object v = get(path, def); return v == null ? null : v.toString(); }
    public int getInt(String path) { return getInt(path, get(path) instanceof Number n ? n.intValue() : 0); }
    public int getInt(String path, int def) { return get(path, null) instanceof Number n ? n.intValue() : def; }
    public double getDouble(String path) { return getDouble(path, get(path) instanceof Number n ? n.doubleValue() : 0); }
    public double getDouble(String path, double def) { return get(path, null) instanceof Number n ? n.doubleValue() : def; }
    public boolean getBoolean(String path) { return getBoolean(path, get(path) instanceof Boolean b && b); }
    public boolean getBoolean(String path, boolean def) { return get(path, null) instanceof Boolean b ? b : def; }
    public List<?> getList(String path) { return get(path) instanceof List<?> l ? l : null; }

    public List<String> getStringList(String path) {
        List<String> r = new ArrayList<>();
        if (get(path) instanceof List<?> l) for (Object o : l) if (o instanceof String || o instanceof Number || o instanceof Boolean || o instanceof Character) r.add(o.toString());
        return r;
    }

    public List<Map<?, ?>> getMapList(String path) {
        List<Map<?, ?>> r = new ArrayList<>();
        if (get(path) instanceof List<?> l) for (Object o : l) if (o instanceof Map<?, ?> m) r.add(m);
        return r;
    }

    /** The section at the path; an empty new one when only the defaults have it; else null. */
    public ConfigurationSection getConfigurationSection(String path) {
        Object v = get(path, null);
        if (v != null) return v instanceof ConfigurationSection s ? s : null;
        return get(path) instanceof ConfigurationSection ? createSection(path) : null;
    }

    /** Nested maps and values, for saving. */
    protected Map<String, Object> toMap() {
        Map<String, Object> r = new LinkedHashMap<>();
        map.forEach((k, v) -> r.put(k, v instanceof ConfigurationSection s ? s.toMap() : v));
        return r;
    }

    @Override public String toString() { return getClass().getSimpleName() + "[path='" + path + "']"; }
}
