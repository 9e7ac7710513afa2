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

/** The search area is x -64..63, z -16..15: bob's land covers x up to 31, land alice owns or shares from x 32. */
abstract class HookTest extends ServerTest {

    /** Teleports alice again and again: guarded, she lands only from x 32; else somewhere on bob's land too. */
    void run(String standIn, String provider, boolean guarded, String bobs, String hers) throws Exception {
        start(new String[] {standIn}, "delay: 3", "delay: 0", "radius-x: 1000\n    radius-z: 1000", "radius-x: 64\n    radius-z: 16",
                "region-providers: {}", provider == null ? "region-providers: {}" : "region-providers: {" + provider + "}");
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
    static String withVersion(String standIn, String version) throws Exception {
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
