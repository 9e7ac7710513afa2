package com.welvinia.randomteleport.protection;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** The hooks that find their plug-in by reflection (the search area and the land: see HookTest). */
class ReflectiveHooksTest extends HookTest {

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
        "Zones, Zones: [], zone, false",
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
}
