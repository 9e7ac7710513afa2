/*
 * Checks the randomteleport command and its rtp alias. The tests cover teleports in the player's
 * own world or a named one, the shared reply for unknown worlds and for console teleports, help
 * filtered by sender, and reload with its permission and reply channel. Tab completion and the
 * debug tracer are checked too. traceOf captures standard output around one teleport to count the
 * trace lines that a debug setting produces.
 */
package com.welvinia.randomteleport.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welvinia.randomteleport.ServerTest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class CommandTest extends ServerTest {

    /**
     * One reply covers both an unknown world name and a console sender asking for a teleport.
     */
    private static final String UNKNOWN = "Unknown subcommand or world. Try /randomteleport help";

    @Test
    void teleportsInOwnOrNamedWorldAndRefusesTheRest() throws Exception {
        start();
        Player alice = server.join("alice");
        Location spawn = alice.getLocation();
        assertTrue(server.command(alice, "randomteleport"));
        assertEquals("world", awaitMove(alice, spawn, 200).getWorld().getName());
        Location first = alice.getLocation();
        assertTrue(server.command(alice, "rtp world_nether"));
        assertEquals("world_nether", awaitMove(alice, first, 200).getWorld().getName());

        server.messages(alice).clear();
        Location here = alice.getLocation();
        server.command(alice, "rtp nosuchworld");
        // Ticks pass before the check so that a late teleport would show as a moved location.
        server.tick(20);
        assertEquals(List.of(UNKNOWN), plain(alice));
        assertEquals(here, alice.getLocation());

        server.command(server.console(), "rtp world");
        assertEquals(List.of(UNKNOWN), server.plain(server.console()));
    }

    @Test
    void helpShowsTheEntriesTheSenderMaySee() throws Exception {
        start();
        Player alice = server.join("alice");
        server.command(alice, "rtp help");
        assertEquals(List.of("RandomTeleport 1.0", "/rtp [world] - teleport to a random safe spot"), plain(alice));
        server.command(server.console(), "rtp help");
        // The console gets four lines against alice's two, so the help entries depend on the
        // sender.
        assertEquals(4, server.plain(server.console()).size());
    }

    @Test
    void reloadNeedsItsNodeReadsTheConfigAgainAndRepliesOnItsChannel() throws Exception {
        start();
        Player bob = server.join("bob");
        server.command(bob, "rtp reload");
        // Without the node, the permission notice and the unknown reply are both sent, in that
        // order.
        assertEquals(List.of("You do not have permission to do that.", UNKNOWN), plain(bob));

        File config = new File(server.plugin("RandomTeleport").getDataFolder(), "config.yml");
        // Turns the reloaded message from plain text into a section with text, display and sound,
        // in the copy under the plugin's data folder, before reload reads it.
        Files.writeString(config.toPath(), Files.readString(config.toPath())
                .replace("reloaded: '&aRandomTeleport configuration reloaded.'", "reloaded:\n    text: '&aAll read again.'\n    display: actionbar\n    sound: UI_BUTTON_CLICK"));
        assertTrue(server.command(server.console(), "rtp reload"));
        // The console gets only the text; action bar and sound reach the player alone.
        assertEquals(List.of("All read again."), server.plain(server.console()));
        bob.setOp(true);
        server.messages(bob).clear();
        server.command(bob, "rtp reload");
        assertEquals(List.of("actionbar: All read again.", "sound: UI_BUTTON_CLICK"), plain(bob));
    }

    @Test
    void debugTracesTheTaggedMethodsBetweenStartAndStop() throws Exception {
        start();
        Player alice = server.join("alice");
        // The console is offered debug and reload, which alice is not.
        assertEquals(List.of("debug", "help", "reload", "teleport"), server.tab(server.console(), "rtp "));
        assertEquals(List.of("help", "teleport"), server.tab(alice, "rtp "));
        assertEquals(List.of("list", "start", "stop"), server.tab(server.console(), "rtp debug ").stream().sorted().toList());
        // Completion after debug start offers method names, here including teleport, getCenter and
        // method2.
        assertTrue(server.tab(server.console(), "rtp debug start ").containsAll(List.of("teleport", "getCenter", "method2")));

        server.command(server.console(), "rtp debug list");
        assertTrue(server.plain(server.console()).get(0).contains("teleport"));
        // With teleport traced at least one line must appear, and after stop none may.
        assertNotEquals(0L, traceOf(alice, "rtp debug start teleport"));
        assertEquals(0L, traceOf(alice, "rtp debug stop"));
    }

    /** How many trace lines alice's teleport prints (beside the server's own) after the console ran the debug line. */
    private long traceOf(Player alice, String debugLine) {
        // The debug line runs before standard output is redirected, so its reply is never counted.
        server.command(server.console(), debugLine);
        PrintStream out = System.out;
        ByteArrayOutputStream trace = new ByteArrayOutputStream();
        // Autoflush is on, so each println reaches the buffer at once.
        System.setOut(new PrintStream(trace, true));
        try {
            Location from = alice.getLocation();
            assertTrue(server.command(alice, "rtp"));
            awaitMove(alice, from, 200);
        } finally {
            // Restored in finally, so a failed assertion does not leave System.out pointing at the
            // buffer for later tests.
            System.setOut(out);
        }
        // Lines starting with [ or * are dropped as the server's own; whatever remains counts as
        // trace.
        return trace.toString().lines().filter(l -> !l.startsWith("[") && !l.startsWith("*")).count();
    }
}
