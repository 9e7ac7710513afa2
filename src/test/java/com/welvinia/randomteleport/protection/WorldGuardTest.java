package com.welvinia.randomteleport.protection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welvinia.randomteleport.ServerTest;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** The WorldGuard 6 and 7 hooks on the stand-ins: region "big" covers x -64..40 of the search area x, z -64..64. */
class WorldGuardTest extends ServerTest {

    /**
     * ProtectionHook as the plug-in's class loader loads it, so reflective calls reach the static
     * state the running plug-in uses.
     */
    private Class<?> hooks;

    private CraftPlayer start(int generation, String providers, String blocked) throws Exception {
        // Each pair replaces text in config.yml literally, so providers and blocked must be YAML
        // such as "{WorldGuard: [build]}" or "[spawn, big]"; delay 0 removes the wait before each
        // teleport.
        start(new String[] {"WorldEdit" + generation, "WorldGuard" + generation}, "delay: 3", "delay: 0",
                "world:\n    radius-x: 1000\n    radius-z: 1000", "world:\n    radius-x: 64\n    radius-z: 64",
                "region-providers: {}", "region-providers: " + providers, "blocked-regions: []", "blocked-regions: " + blocked);
        // The six numbers read as x1 y1 z1 x2 y2 z2: big spans x -64..40 over the search area's
        // whole z range.
        server.line("region world big -64 0 -64 40 255 64");
        hooks = server.plugin("RandomTeleport").getClass().getClassLoader().loadClass(ProtectionHook.class.getName());
        return server.join("alice");
    }

    /** The x where the player lands after each of n teleports. */
    private List<Integer> teleports(CraftPlayer player, int n) {
        List<Integer> xs = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            Location from = player.getLocation();
            server.command(player, "rtp");
            // Each teleport starts where the last ended; the inequality check keeps a wait that
            // ran out after 400 ticks from recording an unmoved x.
            Location to = awaitMove(player, from, 400);
            assertNotEquals(from, to);
            xs.add(to.getBlockX());
        }
        return xs;
    }

    /**
     * Takes the first public method of that name whatever its parameters and invokes it without a
     * target, so it suits only static methods without overloads.
     */
    private Object call(String method, Object... args) throws Exception {
        for (var m : hooks.getMethods()) if (m.getName().equals(method)) return m.invoke(null, args);
        throw new NoSuchMethodException(method);
    }

    @ParameterizedTest
    @ValueSource(ints = {6, 7})
    void nonMembersNeverLandInARegionDenyingBuildMembersDo(int generation) throws Exception {
        CraftPlayer alice = start(generation, "{WorldGuard: [build]}", "[]");
        List<Integer> xs = teleports(alice, 6);
        // With the build option, alice, not yet a member, always lands outside big; as a member
        // she must land inside it at least once in 12 tries.
        assertTrue(xs.stream().allMatch(x -> x > 40), xs.toString());
        server.line("rgmember world big alice");
        xs = teleports(alice, 12);
        assertTrue(xs.stream().anyMatch(x -> x <= 40), xs.toString());
    }

    @Test
    void blockedRegionsAreAvoidedEvenByMembers() throws Exception {
        // big is avoided though alice is its member and the provider names no check.
        CraftPlayer alice = start(7, "{WorldGuard: []}", "[spawn, big]");
        server.line("rgmember world big alice");
        List<Integer> xs = teleports(alice, 6);
        assertTrue(xs.stream().allMatch(x -> x > 40), xs.toString());
    }

    @Test
    void canTeleportRunsTheChecksTheOptionsNameOnRegisteredHooksOnly() throws Exception {
        Player alice = start(7, "{}", "[]");
        // flagged lies at x, z 50..60, outside big; it allows build and block-break but denies
        // block-place.
        server.line("region world flagged 50 0 50 60 255 60 build=allow block-break=allow block-place=deny");
        World w = server.world("world");
        Location big = new Location(w, 0, 70, 0), flagged = new Location(w, 55, 70, 55), open = new Location(w, 50, 70, 0);
        // no region provider: no hook refuses and no blocked region is found
        assertEquals(true, call("canTeleport", alice, big));
        assertNull(call("findRegion", "WorldGuard", big, List.of("big")));

        call("register", "WorldGuard", List.of()); // no option: the break check
        // Under the break check big refuses alice, while flagged passes with block-break allowed
        // despite block-place=deny.
        assertEquals(List.of(false, true, true), List.of(call("canTeleport", alice, big), call("canTeleport", alice, flagged), call("canTeleport", alice, open)));
        // The provider name matches in any case; of the listed names, the one whose region is at
        // the place is returned.
        assertEquals("big", call("findRegion", "worldguard", big, List.of("spawn", "big")));
        assertNull(call("findRegion", "WorldGuard", open, List.of("big")));
        assertNull(call("findRegion", "Towny", big, List.of("big")));
        call("register", "worldguard", List.of("build"));
        // With build, flagged now refuses despite build=allow, so its block-place=deny counts.
        assertEquals(List.of(false, true), List.of(call("canTeleport", alice, flagged), call("canTeleport", alice, open)));
        call("register", "WorldGuard", List.of("member")); // WorldGuard: no region there
        server.line("rgmember world big alice");
        // Membership of big does not let her in there; flagged refuses too, and open, in no
        // region, passes.
        assertEquals(List.of(false, false, true), List.of(call("canTeleport", alice, big), call("canTeleport", alice, flagged), call("canTeleport", alice, open)));
    }

    /**
     * The first hook in the static set hooks; with WorldGuard the only provider configured, that
     * is its hook.
     */
    private Object activeHook() throws Exception {
        Field active = hooks.getDeclaredField("hooks");
        active.setAccessible(true);
        return ((Set<?>) active.get(null)).iterator().next();
    }

    /** Regions have priority 0 unless set: "big" is the region there, unless one of a higher priority overlaps it. */
    @ParameterizedTest
    @ValueSource(ints = {6, 7})
    void theRegionAtAPlaceIsTheOneOfHighestPriorityZeroIncluded(int generation) throws Exception {
        start(generation, "{WorldGuard: []}", "[]");
        // top covers x, z -10..10 inside big with priority 5, while big keeps priority 0.
        server.line("region world top -10 0 -10 10 255 10 5");
        Method id = hooks.getDeclaredMethod("getRegionId", Location.class);
        id.setAccessible(true);
        Object hook = activeHook();
        World w = server.world("world");
        assertEquals("big", id.invoke(hook, new Location(w, 30, 70, 0)));
        assertEquals("top", id.invoke(hook, new Location(w, 0, 70, 0)));
    }

    @ParameterizedTest
    @ValueSource(ints = {6, 7})
    void regionApiFillsBoxesAndEllipsoidsWithAir(int generation) throws Exception {
        start(generation, "{WorldGuard: []}", "[]");
        Object hook = activeHook();
        Class<?> api = hooks.getClassLoader().loadClass(RegionApi.class.getName());
        World w = server.world("world");
        var fill = api.getMethod("clearRegion", World.class, Object.class);
        // The corners come in mixed order yet give the box x 10..12, y 40..42, z 10..12.
        fill.invoke(hook, w, api.getMethod("getRegionBetween", Location.class, Location.class).invoke(hook, new Location(w, 12, 40, 10), new Location(w, 10, 42, 12)));
        fill.invoke(hook, w, api.getMethod("getRegion", Location.class, int.class).invoke(hook, new Location(w, 30.5, 40, 30.5), 2));
        // i walks the 27 blocks as x 10+i%3, y 40+(i/3)%3, z 10+i/9; e.g. i 14 gives 12, 41, 11.
        for (int i = 0; i < 27; i++) assertEquals(Material.AIR, w.getBlockAt(10 + i % 3, 40 + i / 3 % 3, 10 + i / 9).getType());
        for (int[] p : new int[][] {{30, 40, 30}, {32, 40, 30}, {30, 38, 30}, {30, 40, 28}, {31, 41, 31}}) {
            assertEquals(Material.AIR, w.getBlockAt(p[0], p[1], p[2]).getType());
        }
        // One step past a face of the box, and points beyond the sphere, stay non-air.
        for (int[] p : new int[][] {{13, 40, 10}, {10, 39, 10}, {10, 42, 13}, {33, 40, 30}, {32, 41, 31}, {32, 42, 32}}) {
            assertFalse(w.getBlockAt(p[0], p[1], p[2]).getType().isAir(), p[0] + " " + p[1] + " " + p[2]);
        }
    }
}
