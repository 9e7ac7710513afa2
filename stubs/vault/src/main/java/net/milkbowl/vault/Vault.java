// Stand-in for the Vault plug-in: registers an in-memory Economy service and the console line "money".
package net.milkbowl.vault;

import net.milkbowl.vault.economy.Economy;
import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.craftbukkit.v1_16_R3.TestServer;
import org.bukkit.plugin.java.JavaPlugin;

public class Vault extends JavaPlugin {
    @Override public void onEnable() {
        Economy economy = new Economy();
        getServer().getServicesManager().register(Economy.class, economy, this);
        TestServer harness = TestServer.current();
        if (harness == null) return;
        harness.addLine("money <player> <amount>", (w, l) -> {
            OfflinePlayer p = Bukkit.getOfflinePlayer(w[1]);
            economy.depositPlayer(p, Double.parseDouble(w[2]) - economy.getBalance(p));
            return w[1] + " has money " + economy.getBalance(p);
        });
        harness.balances.put("money", economy::getBalance);
    }
}
