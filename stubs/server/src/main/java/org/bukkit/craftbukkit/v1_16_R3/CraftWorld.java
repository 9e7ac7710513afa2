// Stand-in for the CraftBukkit 1.16.5 world: terrain computed from x and z, changed blocks kept in memory, chunks loaded on demand.
package org.bukkit.craftbukkit.v1_16_R3;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.WorldBorder;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftEntity;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public final class CraftWorld implements World {
    public static final int SEA_LEVEL = 62;

    private final String name;
    private final Environment environment;
    /** Blocks changed over the generated terrain: chunk key to (chunk-relative key to type). */
    private final Map<Long, Map<Integer, Material>> changes = new ConcurrentHashMap<>();
    private final Map<Long, String[]> signs = new ConcurrentHashMap<>();
    private final Map<Long, CraftChunk> chunks = new ConcurrentHashMap<>();
    private final Border border = new Border();
    private final net.minecraft.server.v1_16_R3.WorldServer handle = new net.minecraft.server.v1_16_R3.WorldServer(this);

    public CraftWorld(String name, Environment environment) { this.name = name; this.environment = environment; }

    @Override public String getName() { return name; }
    @Override public Environment getEnvironment() { return environment; }
    @Override public WorldBorder getWorldBorder() { return border; }
    @Override public String toString() { return "CraftWorld{name=" + name + "}"; }
    public net.minecraft.server.v1_16_R3.WorldServer getHandle() { return handle; }

    /**
     * The generated terrain. Overworld: bedrock at 0, stone, three dirt, grass on top; below sea level (62) sand under water.
     * Nether: bedrock at 0 and 123..127, netherrack with two cave layers (lava where a cave is at or below 31), air above 127.
     * End: an end-stone island of radius about 75..105 around 0,0 (top near y 60) in the void.
     */
    Material generate(int x, int y, int z) {
        if (y < 0 || y > 255) return Material.AIR;
        switch (environment) {
            case NORMAL -> {
                int h = 66 + (int) Math.round(8 * Math.sin(x / 23.0) + 6 * Math.cos(z / 17.0) + 4 * Math.sin((x + z) / 11.0));
                if (y == 0) return Material.BEDROCK;
                if (y > h) return y <= SEA_LEVEL ? Material.WATER : Material.AIR;
                if (y > h - 4) return h < SEA_LEVEL ? Material.SAND : y == h ? Material.GRASS_BLOCK : Material.DIRT;
                return Material.STONE;
            }
            case NETHER -> {
                if (y == 0 || y >= 123 && y <= 127) return Material.BEDROCK;
                if (y > 127) return Material.AIR;
                int floor1 = 32 + (int) (8 * (Math.sin(x / 13.0) + Math.cos(z / 11.0))), gap1 = 5 + (int) (3 * Math.sin((x + z) / 7.0));
                int floor2 = 80 + (int) (10 * Math.sin(x / 17.0) * Math.cos(z / 19.0)), gap2 = 5 + (int) (3 * Math.cos(x / 8.0));
                boolean cave = y > floor1 && y <= floor1 + gap1 || y > floor2 && y <= floor2 + gap2;
                return !cave ? Material.NETHERRACK : y <= 31 ? Material.LAVA : Material.AIR;
            }
            default -> {
                double r = Math.sqrt((double) x * x + (double) z * z), edge = 90 + 15 * Math.sin(3 * Math.atan2(z, x));
                if (r >= edge) return Material.AIR;
                int top = 60 + (int) (3 * Math.sin(x / 7.0) * Math.cos(z / 9.0)), bottom = top - 2 - (int) ((edge - r) / 3);
                return y <= top && y >= bottom ? Material.END_STONE : Material.AIR;
            }
        }
    }

    static long chunkKey(int cx, int cz) { return (long) cx << 32 ^ cz & 0xffffffffL; }
    static int localKey(int x, int y, int z) { return (x & 15) << 12 | (z & 15) << 8 | y; }
    private static long blockKey(int x, int y, int z) { return ((long) x & 0x3ffffff) << 38 | ((long) z & 0x3ffffff) << 12 | y & 0xfff; }

    public Material getType(int x, int y, int z) {
        if (y < 0 || y > 255) return Material.AIR;
        Map<Integer, Material> c = changes.get(chunkKey(x >> 4, z >> 4));
        Material m = c == null ? null : c.get(localKey(x, y, z));
        return m != null ? m : generate(x, y, z);
    }

    public void setType(int x, int y, int z, Material type) {
        if (y < 0 || y > 255) return;
        changes.computeIfAbsent(chunkKey(x >> 4, z >> 4), k -> new ConcurrentHashMap<>()).put(localKey(x, y, z), type);
        if (!type.name().endsWith("_SIGN")) signs.remove(blockKey(x, y, z));
    }

    /** A copy of the changed blocks of one chunk (for a snapshot). */
    Map<Integer, Material> changesIn(int cx, int cz) { return new HashMap<>(changes.getOrDefault(chunkKey(cx, cz), Map.of())); }

    /** The four lines of the sign at this block (empty lines for a new sign). */
    public String[] getSignLines(int x, int y, int z) { return signs.getOrDefault(blockKey(x, y, z), new String[] {"", "", "", ""}).clone(); }
    public void setSignLines(int x, int y, int z, String[] lines) { signs.put(blockKey(x, y, z), lines.clone()); }

    /** The y of the highest block that is not air, or -1 for an empty column. */
    @Override public int getHighestBlockYAt(int x, int z) {
        for (int y = 255; y >= 0; y--) if (getType(x, y, z) != Material.AIR) return y;
        return -1;
    }

    @Override public Block getBlockAt(int x, int y, int z) { return new CraftBlock(this, x, y, z); }

    /** Overworld and end: on the top block at 0,0; nether: the lowest dry spot with two free blocks at 0,0. */
    @Override public Location getSpawnLocation() {
        int y = environment == Environment.NETHER ? 1 : getHighestBlockYAt(0, 0) + 1;
        if (environment == Environment.NETHER) while (y < 120 && !(getType(0, y - 1, 0).isSolid() && getType(0, y, 0) == Material.AIR && getType(0, y + 1, 0) == Material.AIR)) y++;
        return new Location(this, 0.5, y, 0.5);
    }

    @Override public boolean isChunkLoaded(int x, int z) { return chunks.containsKey(chunkKey(x, z)); }

    /** A loaded chunk works from any thread; loading one off the main thread throws, as on a real server. */
    @Override public Chunk getChunkAt(int x, int z) {
        CraftChunk c = chunks.get(chunkKey(x, z));
        if (c != null) return c;
        if (!Bukkit.isPrimaryThread()) throw new IllegalStateException("Asynchronous chunk load of " + x + "," + z + " in " + name);
        return chunks.computeIfAbsent(chunkKey(x, z), k -> new CraftChunk(this, x, z));
    }

    @Override public Chunk getChunkAt(Location l) { return getChunkAt(l.getBlockX() >> 4, l.getBlockZ() >> 4); }
    @Override public void loadChunk(int x, int z) { getChunkAt(x, z); }
    @Override public boolean loadChunk(int x, int z, boolean generate) { getChunkAt(x, z); return true; }
    @Override public Item dropItem(Location l, ItemStack item) { return new CraftEntity.CraftItem(l, item.clone()); }
    @Override public Item dropItemNaturally(Location l, ItemStack item) { return dropItem(l, item); }

    /** The vanilla border: 59999968 wide around 0,0 unless set. */
    private final class Border implements WorldBorder {
        private volatile double size = 59999968, x, z;

        @Override public double getSize() { return size; }
        @Override public void setSize(double size) { this.size = size; }
        @Override public Location getCenter() { return new Location(CraftWorld.this, x, 0, z); }
        @Override public void setCenter(double x, double z) { this.x = x; this.z = z; }
        @Override public void setCenter(Location l) { setCenter(l.getX(), l.getZ()); }
    }
}
