// Stand-in for the TokenEnchant plug-in: token balances in memory by player id, and the console line "tokens".
package com.welvinia.tokenenchant;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.craftbukkit.v1_16_R3.TestServer;
import org.bukkit.plugin.java.JavaPlugin;

public class TokenEnchant extends JavaPlugin {
    private static TokenEnchant instance;
    private final Map<UUID, Double> tokens = new ConcurrentHashMap<>();

    public static TokenEnchant getInstance() { return instance; }

    public double getTokens(OfflinePlayer player) { return tokens.getOrDefault(player.getUniqueId(), 0.0); }
    public void addTokens(OfflinePlayer player, double amount) { tokens.merge(player.getUniqueId(), amount, Double::sum); }
    public void removeTokens(OfflinePlayer player, double amount) { tokens.merge(player.getUniqueId(), -amount, Double::sum); }

    @Override public void onEnable() {
        instance = this;
        TestServer harness = TestServer.current();
        if (harness == null) return;
        harness.addLine("tokens <player> <amount>", (w, l) -> {
            OfflinePlayer p = Bukkit.getOfflinePlayer(w[1]);
            addTokens(p, Double.parseDouble(w[2]) - getTokens(p));
            return w[1] + " has tokens " + getTokens(p);
        });
        harness.balances.put("tokens", this::getTokens);
    }

    @Override public void onDisable() { instance = null; }
}
