/*
 * Exercises the random-teleport plug-in end to end. Each test starts the server through
 * ServerTest.start with config.yml edits given as (old, new) text pairs, joins a player, and then
 * drives commands, sign clicks, moves or respawns. The search for a landing spot runs over later
 * ticks, so the tests step ticks with awaitMove or tickUntil before checking where the player
 * landed. They then check which messages arrived, read through plain, and what balance is left.
 * When only later lines matter, server.messages(...).clear() empties the list first.
 */
package com.welvinia.randomteleport;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.junit.jupiter.api.Test;

class TeleportTest extends ServerTest {

    /**
     * Handed to start as its first argument, so the server comes up with a service under this
     * name; tests that charge or refund in vault money pass it.
     */
    private static final String[] VAULT = {"Vault"};
    /**
     * Exact text of the shipped config.yml that tests replace to set a price; start throws
     * IllegalArgumentException when the old text is not found, so this must match the file
     * exactly.
     */
    private static final String COST = "cost: 0\neconomy: vault";

    @Test
    void searchLandsOnSafeGroundInsideThePerWorldArea() throws Exception {
        // Rewrites the overworld entry to a 40-block radius around x 500; the check below accepts
        // |x - 500| ≤ 40 and |z| ≤ 40.
        start("world:\n    radius-x: 1000\n    radius-z: 1000\n    center-x: 0", "world:\n    radius-x: 40\n    radius-z: 40\n    center-x: 500");
        CraftPlayer alice = server.join("alice");
        // world_nether comes twice so that the second nether search starts from inside the nether
        // rather than from the overworld.
        for (String world : List.of("world", "world_nether", "world_nether")) {
            Location from = alice.getLocation();
            server.command(alice, "rtp " + world);
            Location to = awaitMove(alice, from, 300);
            Block feet = to.getBlock();
            assertEquals(world, to.getWorld().getName());
            // Safe ground means a solid block under the feet and air at both feet and head height.
            assertTrue(feet.getRelative(BlockFace.DOWN).getType().isSolid() && feet.getType() == Material.AIR
                    && feet.getRelative(BlockFace.UP).getType() == Material.AIR, to.toString());
            if (world.equals("world")) {
                assertTrue(Math.abs(to.getBlockX() - 500) <= 40 && Math.abs(to.getBlockZ()) <= 40, to.toString());
            } else {
                assertTrue(to.getBlockY() < 123 && feet.getRelative(BlockFace.DOWN).getType() == Material.NETHERRACK, to.toString());
            }
        }
        Location here = alice.getLocation();
        server.command(alice, "rtp world_the_end");
        // Only the last message is compared, because the three earlier teleports left their own
        // lines in the list.
        assertEquals(List.of("Random teleport is not allowed in THE_END worlds."), plain(alice).subList(plain(alice).size() - 1, plain(alice).size()));
        // A refused world type must leave the player where they were.
        assertEquals(here, alice.getLocation());
    }

    @Test
    void withoutWorldSettingsTheSearchStaysInsideTheWorldBorder() throws Exception {
        // Renaming the world entry to elsewhere leaves the world without settings of its own, so
        // only the border limits the search.
        start("world-settings:\n  world:", "world-settings:\n  elsewhere:");
        CraftPlayer alice = server.join("alice");
        // Border of size 100 centred at x 300, z -200, so each landing must lie within 50 blocks
        // of that centre on both axes.
        server.line("border world 100 300 -200");
        for (int i = 0; i < 3; i++) {
            Location from = alice.getLocation();
            server.command(alice, "rtp");
            Location to = awaitMove(alice, from, 300);
            assertTrue(Math.abs(to.getBlockX() - 300) <= 50 && Math.abs(to.getBlockZ() + 200) <= 50, to.toString());
        }
    }

    @Test
    void unsafeGroundIsNeverChosenAndTheTimeOutRefunds() throws Exception {
        // One-second search timeout, a price of 4 in vault, and grass and sand put at the front of
        // the unsafe list; the test expects the search to run out of time.
        start(VAULT, "search-timeout: 10", "search-timeout: 1", COST, "cost: 4\neconomy: vault",
                "unsafe-blocks: [", "unsafe-blocks: [GRASS_BLOCK, SAND, ");
        CraftPlayer alice = server.join("alice");
        // 10 covers the price of 4, and after the refund the balance must be back at 10.
        server.line("money alice 10");
        Location from = alice.getLocation();
        server.command(alice, "rtp");
        server.tickUntil(() -> plain(alice).contains("No safe location was found in time. Please try again."), 100);
        // The order is checked too: the charge is reported before the search starts, and the
        // refund comes before the timeout notice.
        assertEquals(List.of("4.0 vault charged for this teleport.", "Searching for a safe location...",
                "4.0 vault refunded.", "No safe location was found in time. Please try again."), plain(alice));
        // Extra ticks would expose a late teleport arriving after the timeout.
        server.tick(40);
        assertEquals(from, alice.getLocation());
        assertTrue(server.line("balance alice").contains("money 10.0"));
    }

    @Test
    void signsNeedTheirNodesAndHonourTheCooldown() throws Exception {
        // With per-world cooldowns, each target world keeps its own: the wild sign is blocked
        // after use while the nether sign still works.
        start("per-world-cooldown: false", "per-world-cooldown: true");
        CraftPlayer alice = server.join("alice");
        World world = server.world("world");
        Block wild = world.getBlockAt(3, 90, 3), nether = world.getBlockAt(4, 90, 3);
        // Without the create node the sign is refused, sign returns null, and a notice is sent
        // instead.
        assertNull(server.sign(alice, wild, "[RTP]", "wild"));
        assertEquals(List.of("You may not create teleport signs."), plain(alice));
        alice.grants.put("randomteleport.sign.create", true);
        // With the node, lines three and four are filled in with green (§a) text.
        assertArrayEquals(new String[] {"[RTP]", "wild", "§aRight click", "§ato teleport"}, server.sign(alice, wild, "[RTP]", "wild"));
        server.sign(alice, nether, "[RTP]", "nether");

        server.click(alice, wild);
        assertEquals("world", awaitMove(alice, alice.getLocation(), 300).getWorld().getName());
        server.messages(alice).clear();
        server.click(alice, wild);
        // 3 followed by two digits means 300 to 399 seconds remain, and the last use was under ten
        // seconds ago.
        assertTrue(plain(alice).get(0).matches("You have to wait 3\\d\\d more seconds \\(used \\d seconds ago\\)\\."), plain(alice).toString());
        server.click(alice, nether);
        assertEquals("world_nether", awaitMove(alice, alice.getLocation(), 300).getWorld().getName());
        // The bypass node lets the wild sign work again at once, with no wait message at all.
        alice.grants.put("randomteleport.bypass.cooldown", true);
        server.messages(alice).clear();
        server.click(alice, wild);
        assertEquals("world", awaitMove(alice, alice.getLocation(), 300).getWorld().getName());
        assertTrue(plain(alice).stream().noneMatch(m -> m.startsWith("You have to wait")));
    }

    @Test
    void oneCooldownForAllSignsWhenNotPerWorld() throws Exception {
        // The shipped config has per-world-cooldown false, so using the wild sign also puts the
        // nether sign on cooldown.
        start();
        CraftPlayer alice = server.join("alice");
        alice.grants.put("randomteleport.sign.create", true);
        Block wild = server.world("world").getBlockAt(3, 90, 3), nether = server.world("world").getBlockAt(4, 90, 3);
        server.sign(alice, wild, "[RTP]", "wild");
        server.sign(alice, nether, "[RTP]", "nether");
        server.click(alice, wild);
        awaitMove(alice, alice.getLocation(), 300);
        server.messages(alice).clear();
        server.click(alice, nether);
        assertTrue(plain(alice).get(0).startsWith("You have to wait"), plain(alice).toString());
    }

    @Test
    void movingDuringTheWarmUpCancelsAndRefundsAndAPendingTeleportBlocksAnother() throws Exception {
        // Price 5 against a balance of 12 makes both outcomes visible: a refund back to 12 and,
        // later, a charge down to 12 - 5 = 7.
        start(VAULT, COST, "cost: 5\neconomy: vault");
        CraftPlayer alice = server.join("alice");
        alice.grants.put("randomteleport.sign.create", true);
        server.line("money alice 12");
        Block wild = server.world("world").getBlockAt(3, 90, 3);
        server.sign(alice, wild, "[RTP]", "wild");
        server.click(alice, wild);
        // Once the warm-up notice is there, the teleport is pending.
        server.tickUntil(() -> plain(alice).contains("You will be teleported in 3 seconds. Don't move!"), 200);
        server.command(alice, "rtp");
        assertEquals("You already have a random teleport pending.", plain(alice).get(plain(alice).size() - 1));
        // Two blocks along x is enough movement to cancel the warm-up.
        Location moved = new Location(alice.getWorld(), alice.getLocation().getX() + 2, alice.getLocation().getY(), alice.getLocation().getZ());
        server.move(alice, moved);
        assertEquals(List.of("Teleport cancelled because you moved.", "5.0 vault refunded."), plain(alice).subList(plain(alice).size() - 2, plain(alice).size()));
        // Ticks well past the 3-second warm-up show that the cancelled teleport never fires.
        server.tick(100);
        assertEquals(moved, alice.getLocation());
        assertTrue(server.line("balance alice").contains("money 12.0"));

        // This time the player stands still through the warm-up, so the teleport happens and is
        // charged.
        server.click(alice, wild);
        assertTrue(!awaitMove(alice, moved, 300).equals(moved));
        assertTrue(server.line("balance alice").contains("money 7.0"));
    }

    @Test
    void eachCostTypeChargesOrRefusesAndTheBypassNodePaysNothing() throws Exception {
        // Both Vault and TokenEnchant are present, and the price is 3 tokens.
        start(new String[] {"Vault", "TokenEnchant"}, COST, "cost: 3\neconomy: tokenenchant");
        CraftPlayer alice = server.join("alice");
        // 2 tokens fall short of 3, so the first request is refused; with 5 tokens it goes ahead
        // and leaves 5 - 3 = 2.
        server.line("tokens alice 2");
        Location from = alice.getLocation();
        server.command(alice, "rtp");
        assertEquals(List.of("You need 3.0 to use random teleport."), plain(alice));
        server.line("tokens alice 5");
        server.command(alice, "rtp");
        assertTrue(!awaitMove(alice, from, 300).equals(from));
        assertTrue(server.line("balance alice").contains("tokens 2.0"), server.line("balance alice"));

        // config holds the current economy line. In replace, the first argument is read before the
        // assignment in the second, so each pass swaps the old line for the new one and leaves
        // config ready for the next pass.
        String config = "economy: tokenenchant";
        for (String type : List.of("xp", "vault")) {
            java.io.File file = new java.io.File(server.plugin("RandomTeleport").getDataFolder(), "config.yml");
            String text = java.nio.file.Files.readString(file.toPath()).replace(config, config = "economy: " + type);
            java.nio.file.Files.writeString(file.toPath(), text);
            server.command(server.console(), "rtp reload");
            server.messages(alice).clear();
            server.command(alice, "rtp");
            // alice has been given neither xp levels nor vault money yet, so both types refuse the
            // 3.0 price.
            assertEquals(List.of("You need 3.0 to use random teleport."), plain(alice), type);
        }
        // vault is the active type after the loop, so the level of 4 is ignored and the money of 3
        // is charged, leaving 0.0.
        alice.setLevel(4);
        server.line("money alice 3");
        Location before = alice.getLocation();
        server.command(alice, "rtp");
        assertTrue(plain(alice).contains("3.0 vault charged for this teleport."));
        assertTrue(server.line("balance alice").contains("money 0.0"));
        awaitMove(alice, before, 300);
        // As op the player is not charged, so the first message is the search notice rather than a
        // charge line.
        alice.setOp(true);
        server.messages(alice).clear();
        server.command(alice, "rtp");
        server.tickUntil(() -> !plain(alice).isEmpty(), 400);
        assertEquals("Searching for a safe location...", plain(alice).get(0));
    }

    @Test
    void joinAndRespawnTeleportWhenSwitchedOn() throws Exception {
        // Join teleport on, and respawn teleport on into world_nether instead of the current
        // world.
        start("join:\n  enabled: false", "join:\n  enabled: true", "respawn:\n  enabled: false\n  world: current", "respawn:\n  enabled: true\n  world: world_nether");
        CraftPlayer alice = server.join("alice");
        Location first = awaitMove(alice, server.world("world").getSpawnLocation(), 300);
        assertEquals("world", first.getWorld().getName());
        // Rejoining does not teleport again: after 40 ticks the location still equals the first
        // landing.
        server.quit("alice");
        server.join("alice");
        server.tick(40);
        assertEquals(first, alice.getLocation());
        server.respawn(alice);
        assertEquals("world_nether", awaitMove(alice, alice.getLocation(), 300).getWorld().getName());
    }
}
