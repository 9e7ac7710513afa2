/*
 * Starts a test server with the RandomTeleport plugin and checks that it enables, that a joining
 * player ends up in world_nether, and that four command labels each answer help with the usage
 * line.
 */
package com.welvinia.randomteleport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class PluginStartTest extends ServerTest {

    @Test
    void enablesWithItsCommandAliasesAndListener() throws Exception {
        start("join:\n  enabled: false", "join:\n  enabled: true", "  world: current\nrespawn", "  world: world_nether\nrespawn");
        assertTrue(server.plugin("RandomTeleport").isEnabled());
        Player alice = server.join("alice");
        assertEquals("world_nether", awaitMove(alice, alice.getLocation(), 200).getWorld().getName());
        for (String label : List.of("randomteleport", "rtp", "wild", "randomteleport:rtp")) {
            // Clearing the messages before each label stops text from an earlier command from
            // satisfying this label's contains check.
            server.messages(alice).clear();
            assertTrue(server.command(alice, label + " help"), label);
            assertTrue(plain(alice).contains("/rtp [world] - teleport to a random safe spot"), label);
        }
    }
}
