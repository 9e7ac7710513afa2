// Stand-in for the Bukkit API: version-specific helpers of the server.
package org.bukkit;

import org.bukkit.material.MaterialData;

public interface UnsafeValues {
    Material fromLegacy(MaterialData data, boolean itemPriority);
}
