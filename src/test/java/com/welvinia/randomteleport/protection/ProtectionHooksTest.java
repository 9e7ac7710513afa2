package com.welvinia.randomteleport.protection;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** The hooks on plug-in APIs (the search area and the land: see HookTest). */
class ProtectionHooksTest extends HookTest {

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
        run(standIn, name + ": []", true, bobs, hers);
        // Without the provider she must reach bob's land, so the first run shows the hook's
        // effect.
        run(standIn, null, false, bobs, hers);
    }

    @Test
    void plotSquaredHooksRefuseOtherVersions() throws Exception {
        String bobs = "plot world -80 -80 31 80 bob", hers = "plot world 32 -80 80 80 alice";
        // With the provider configured, alice still lands below x 32 when the version reads 4.4.0
        // or 4.9.
        run(withVersion("PlotSquared", "4.4.0"), "PlotSquared: []", false, bobs, hers);
        run(withVersion("PlotSquared3", "4.9"), "PlotSquared: []", false, bobs, hers);
    }
}
