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

/** The hooks that find their plug-in by reflection. Search area x -64..63, z -16..15: bob's land up to x 31, alice's own from x 32. */
class ReflectiveHooksTest extends ServerTest {

    @ParameterizedTest
    @CsvSource({
        "MassiveFactions, Factions: [], faction, true",
        "FactionsUUID, Factions: [], faction, true",
        "LegacyFactions, LegacyFactions: [], legacyfaction, true",
        "ProtectionStones, ProtectionStones: [], psregion, true",
        "PreciousStones, PreciousStones: [build], psfield, true",
        "RedProtect, RedProtect: [], rpregion, true",
        "AcidIsland, AcidIsland: [], acidisland, true",
        "Feudal, Feudal: [], kingdom, false",
        "ChunkClaim, ChunkClaim: [], chunkclaim, true",
        "Zones, Zones: [], zone, true",
        "Territories, Territories: [], territory, true"})
    void aliceLandsOnlyWhereSheMayBuild(String standIn, String provider, String line, boolean herOwnLand) throws Exception {
        run(standIn, provider, true, line + " world -80 -80 31 80 bob", herOwnLand ? line + " world 32 -80 80 80 alice" : "");
    }

    /** A Factions of the other generation's version: the hook whose classes are there does not register, so nothing guards bob's land. */
    @Test
    void eachFactionsHookTakesOnlyItsOwnVersion() throws Exception {
        run(withVersion("MassiveFactions", "1.6.9.5-U0.5.25"), "Factions: []", false, "faction world -80 -80 31 80 bob", "");
        run(withVersion("FactionsUUID", "2.14.0"), "Factions: []", false, "faction world -80 -80 31 80 bob", "");
    }

    /** Teleports alice again and again: guarded, she lands only from x 32; else somewhere on bob's land too. */
    private void run(String standIn, String provider, boolean guarded, String bobs, String hers) throws Exception {
        start(new String[] {standIn}, "delay: 3", "delay: 0", "radius-x: 1000\n    radius-z: 1000", "radius-x: 64\n    radius-z: 16",
                "region-providers: {}", "region-providers: {" + provider + "}");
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

    /** A copy of the stand-in's jar that gives another version in its plugin.yml. */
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
