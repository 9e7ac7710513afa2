package com.welvinia.randomteleport.protection;

import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welvinia.randomteleport.ServerTest;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.stream.IntStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_16_R3.TestServer;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** The search area is x -64..63, z -16..15: bob's land covers x up to 31, land alice owns or shares from x 32. */
class ProtectionHooksTest extends ServerTest {

    @ParameterizedTest
    @CsvSource({
        "GriefPrevention, GriefPrevention, gpclaim world -80 -80 31 80 bob, gpclaim world 32 -80 80 80 bob alice",
        "Towny, Towny, town east world -80 -80 31 80 bob, town west world 32 -80 80 80 alice",
        "Residence, Residence, residence bobs world -80 -80 31 80 bob, residence shared world 32 -80 80 80 bob alice",
        "ASkyBlock, ASkyBlock, askyisland world -24 0 110 bob, askyisland world 50 0 36 bob alice",
        "BentoBox, BentoBox, bentoisland world -24 0 55 bob, bentoisland world 50 0 18 alice",
        "PlotSquared, PlotSquared, plot world -80 -80 31 80 bob, plot world 32 -80 80 80 bob alice",
        "PlotSquared3, PlotSquared, plot world -80 -80 31 80 bob, plot world 32 -80 80 80 alice"})
    void namedPluginKeepsAliceOnHerOwnLand(String standIn, String name, String bobs, String hers) throws Exception {
        run(standIn, name, true, bobs, hers);
        run(standIn, null, false, bobs, hers);
    }

    @Test
    void plotSquaredHooksRefuseOtherVersions() throws Exception {
        String bobs = "plot world -80 -80 31 80 bob", hers = "plot world 32 -80 80 80 alice";
        run(withVersion("PlotSquared", "4.4.0"), "PlotSquared", false, bobs, hers);
        run(withVersion("PlotSquared3", "4.9"), "PlotSquared", false, bobs, hers);
    }

    /** Teleports alice again and again: guarded, she lands only from x 32; else somewhere on bob's land too. */
    private void run(String standIn, String named, boolean guarded, String bobs, String hers) throws Exception {
        start(new String[] {standIn}, "delay: 3", "delay: 0", "radius-x: 1000\n    radius-z: 1000", "radius-x: 64\n    radius-z: 16",
                "region-providers: {}", named == null ? "region-providers: {}" : "region-providers:\n  " + named + ": []");
        server.line(bobs);
        server.line(hers);
        CraftPlayer alice = server.join("alice");
        if (guarded) for (int i = 0; i < 6; i++) assertTrue(rtp(alice) >= 32);
        else assertTrue(IntStream.range(0, 15).anyMatch(i -> rtp(alice) < 32));
        server.stop();
    }

    private int rtp(CraftPlayer alice) {
        Location from = new Location(alice.getWorld(), 500, 80, 500);
        alice.teleport(from);
        server.command(alice, "rtp");
        Location to = awaitMove(alice, from, 400);
        assertNotEquals(from, to);
        return to.getBlockX();
    }

    /** A copy of the stand-in's jar that says another version in its plugin.yml. */
    private static String withVersion(String standIn, String version) throws Exception {
        File out = File.createTempFile(standIn, ".jar");
        out.deleteOnExit();
        try (ZipFile in = new ZipFile(new File(TestServer.standInFolder(), standIn + ".jar"));
             ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(out))) {
            for (ZipEntry e : Collections.list(in.entries())) {
                byte[] bytes = in.getInputStream(e).readAllBytes();
                if (e.getName().equals("plugin.yml")) bytes = new String(bytes).replaceFirst("version: .*", "version: " + version).getBytes();
                zip.putNextEntry(new ZipEntry(e.getName()));
                zip.write(bytes);
            }
        }
        return out.getPath();
    }
}
