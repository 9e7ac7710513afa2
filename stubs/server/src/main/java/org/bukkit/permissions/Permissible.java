// Stand-in for the Bukkit API: something that has permissions and may be op.
package org.bukkit.permissions;

public interface Permissible {
    boolean hasPermission(String node);
    boolean isOp();
    void setOp(boolean op);
}
