package com.welvinia.randomteleport;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_16_R3.TestServer;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;

/** Starts the stand-in server with the plug-in from target/classes, its config.yml edited by (old, new) pairs. */
public abstract class ServerTest {

    protected TestServer server;

    protected TestServer start(String[] standIns, String... edits) throws Exception {
        String config = Files.readString(new File("target/classes/config.yml").toPath());
        for (int i = 0; i < edits.length; i += 2) {
            if (!config.contains(edits[i])) throw new IllegalArgumentException(edits[i]);
            config = config.replace(edits[i], edits[i + 1]);
        }
        return server = TestServer.start(new File("target/classes"), config, standIns);
    }

    protected TestServer start(String... edits) throws Exception {
        return start(new String[0], edits);
    }

    @AfterEach
    void stopServer() {
        if (server != null) server.stop();
    }

    /** Steps ticks until the player has left the given location (or the ticks run out); where the player is then. */
    protected Location awaitMove(Player player, Location from, int maxTicks) {
        server.tickUntil(() -> !player.getLocation().equals(from), maxTicks);
        return player.getLocation();
    }

    protected List<String> plain(Player player) {
        return server.plain(player);
    }
}
