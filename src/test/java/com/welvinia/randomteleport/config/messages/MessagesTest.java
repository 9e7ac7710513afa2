/*
 * Checks how configured messages reach players and the console. A message may be a YAML section
 * with its own text, display channels and sound; otherwise the global channel switches apply.
 * Colour codes, hex and gradient markup are turned into § sequences, and sendNews sends its news
 * after a tick delay. Config text is changed through start's (old, new) pairs, or by rewriting the
 * data-folder copy and running rtp reload.
 */
package com.welvinia.randomteleport.config.messages;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welvinia.randomteleport.ServerTest;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.junit.jupiter.api.Test;

class MessagesTest extends ServerTest {

    /**
     * Exact lines of the shipped config.yml; each is replaced with a richer form, and start
     * rejects any text it cannot find.
     */
    private static final String UNKNOWN = "  unknownCommand: '&cUnknown subcommand or world. Try /randomteleport help'",
            SIGN = "  sign-no-permission: '&cYou may not create teleport signs.'",
            COOLDOWN = "    sound: BLOCK_NOTE_BLOCK_BASS", RELOADED = "  reloaded: '&aRandomTeleport configuration reloaded.'";

    @Test
    void eachMessageShowsOnItsChannelsWithItsSoundElseOnTheGlobalOnes() throws Exception {
        // unknownCommand goes to chat and action bar with a sound, and sign-no-permission goes to
        // the subtitle only. The cooldown message keeps its sound and gains a title display.
        start(UNKNOWN, "  unknownCommand:\n    text: 'Unknown. Try \"help\"'\n    display: chat, actionbar\n    sound: UI_BUTTON_CLICK",
                SIGN, "  sign-no-permission:\n    text: No signs\n    display: subtitle", COOLDOWN, COOLDOWN + "\n    display: title");
        CraftPlayer alice = server.join("alice");
        server.command(alice, "rtp nosuchworld");
        assertEquals(List.of("Unknown. Try \"help\"", "actionbar: Unknown. Try \"help\"", "sound: UI_BUTTON_CLICK"), plain(alice));
        server.command(server.console(), "rtp nosuchworld");
        // The console receives just the text, with no channels or sound applied.
        assertEquals(List.of("Unknown. Try \"help\""), server.plain(server.console()));

        Block block = server.world("world").getBlockAt(3, 90, 3);
        server.messages(alice).clear();
        server.sign(alice, block, "[RTP]", "wild");
        assertEquals(List.of("subtitle: No signs"), plain(alice));
        alice.grants.put("randomteleport.sign.create", true);
        server.sign(alice, block, "[RTP]", "wild");
        server.click(alice, block);
        awaitMove(alice, alice.getLocation(), 300);
        server.messages(alice).clear();
        server.click(alice, block);
        // Exactly two lines: the title with the wait and the sound, with no chat copy.
        assertEquals(2, plain(alice).size(), plain(alice).toString());
        assertTrue(plain(alice).get(0).startsWith("title: You have to wait 3"), plain(alice).toString());
        assertEquals("sound: BLOCK_NOTE_BLOCK_BASS", plain(alice).get(1));

        File file = new File(server.plugin("RandomTeleport").getDataFolder(), "config.yml");
        // Flips the global switches from chat to title. reloaded is still a plain string with no
        // display of its own, so after the reload it arrives as a title.
        Files.writeString(file.toPath(), Files.readString(file.toPath()).replace("  chat: true\n  title: false", "  chat: false\n  title: true"));
        alice.setOp(true);
        server.messages(alice).clear();
        server.command(alice, "rtp reload");
        assertEquals(List.of("title: RandomTeleport configuration reloaded."), plain(alice));
    }

    @Test
    void codesHexColoursAndGradientsArriveColoured() throws Exception {
        // Mixes &-codes, a {#rrggbb} colour, a bare #rrggbb and two <#from>text</#to> gradients.
        start(RELOADED, "  reloaded: '&aDone &l{#ff8800}hex #123456x <#ff0000>abc</#0000ff> <#00ff00>X</#000000>'");
        CraftPlayer alice = server.join("alice");
        alice.setOp(true);
        server.command(alice, "rtp reload");
        // &a and &l become §a and §l, and each hex colour becomes §x plus six §-digits. The
        // gradient ff0000 to 0000ff over abc gives ff0000, 7f007f and 0000ff; the one-letter X
        // takes only its start colour 00ff00.
        assertEquals(List.of("§aDone §l§x§f§f§8§8§0§0hex §x§1§2§3§4§5§6x §x§f§f§0§0§0§0a§x§7§f§0§0§7§fb§x§0§0§0§0§f§fc §x§0§0§f§f§0§0X"),
                server.messages(alice));
    }

    @Test
    void sendNewsPlaysTheSoundAndSendsTheListAfterItsDelay() throws Exception {
        start();
        CraftPlayer alice = server.join("alice");
        ClassLoader loader = server.plugin("RandomTeleport").getClass().getClassLoader();
        // Loaded through the plugin's own class loader, so the call reaches the class as the
        // running plugin loaded it.
        Object core = loader.loadClass("com.welvinia.randomteleport.RandomTeleportCore").getMethod("getInstance").invoke(null);
        core.getClass().getMethod("sendNews", CommandSender.class).invoke(core, alice);
        // Nothing has arrived after 95 ticks; after 105 both the sound and the news line are
        // there, so the delay falls in between.
        server.tick(95);
        assertEquals(List.of(), plain(alice));
        server.tick(10);
        assertEquals(List.of("sound: ENTITY_PLAYER_LEVELUP", "RandomTeleport: teleport signs can now point into any world."), plain(alice));
    }
}
