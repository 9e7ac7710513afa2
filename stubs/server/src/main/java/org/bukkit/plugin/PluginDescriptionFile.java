// Stand-in for the Bukkit API: what a plug-in's plugin.yml says.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.yaml.snakeyaml.Yaml;

public final class PluginDescriptionFile {
    private final Map<String, Object> map;

    @SuppressWarnings("unchecked")
    public PluginDescriptionFile(InputStream in) {
        map = (Map<String, Object>) new Yaml().load(in);
    }

    public String getName() { return String.valueOf(map.get("name")); }
    public String getVersion() { return String.valueOf(map.get("version")); }
    public String getMain() { return String.valueOf(map.get("main")); }
    public String getFullName() { return getName() + " v" + getVersion(); }
    public List<String> getDepend() { return list("depend"); }
    public List<String> getSoftDepend() { return list("softdepend"); }
    /** Other plug-in names this one answers to (a former name, say). */
    public List<String> getProvides() { return list("provides"); }
    /** Command name to its settings (aliases, description, usage, permission...). */
    public Map<String, Map<String, Object>> getCommands() { return sections("commands"); }
    /** Permission node to its settings (default...); the server reads these. */
    public Map<String, Map<String, Object>> getPermissions() { return sections("permissions"); }

    @SuppressWarnings("unchecked")
    private List<String> list(String key) {
        Object o = map.get(key);
        return o instanceof List<?> l ? (List<String>) l : o == null ? List.of() : List.of(String.valueOf(o));
    }

    @SuppressWarnings("unchecked")
    private Map<String, Map<String, Object>> sections(String key) {
        Map<String, Map<String, Object>> r = new LinkedHashMap<>();
        if (map.get(key) instanceof Map<?, ?> m) m.forEach((k, v) -> r.put(String.valueOf(k), v instanceof Map ? (Map<String, Object>) v : new LinkedHashMap<>()));
        return r;
    }
}
