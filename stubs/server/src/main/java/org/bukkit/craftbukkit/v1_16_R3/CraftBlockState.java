// Stand-in for the CraftBukkit 1.16.5 block states: plain, sign and spawner.
package org.bukkit.craftbukkit.v1_16_R3;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.block.Sign;
import org.bukkit.entity.EntityType;

public class CraftBlockState implements BlockState {
    protected final CraftBlock block;
    protected final Material type;

    /** block is null for a state carried by an item. */
    public CraftBlockState(CraftBlock block, Material type) { this.block = block; this.type = type; }

    static BlockState of(CraftBlock b) {
        Material m = b.getType();
        return m.name().endsWith("_SIGN") ? new CraftSign(b, m) : m == Material.SPAWNER ? new CraftCreatureSpawner(b) : new CraftBlockState(b, m);
    }

    @Override public Block getBlock() { return block; }
    @Override public Material getType() { return type; }
    @Override public Location getLocation() { return block == null ? null : block.getLocation(); }
    /** False when the block is no longer of this state's type. */
    @Override public boolean update() { return block != null && block.getType() == type; }

    public static final class CraftSign extends CraftBlockState implements Sign {
        private final String[] lines;

        CraftSign(CraftBlock b, Material type) {
            super(b, type);
            lines = b.world.getSignLines(b.getX(), b.getY(), b.getZ());
        }

        @Override public String[] getLines() { return lines.clone(); }
        @Override public String getLine(int index) { return lines[index]; }
        @Override public void setLine(int index, String line) { lines[index] = line; }
        @Override public boolean update() {
            if (!super.update()) return false;
            block.world.setSignLines(block.getX(), block.getY(), block.getZ(), lines);
            return true;
        }
    }

    public static final class CraftCreatureSpawner extends CraftBlockState implements CreatureSpawner {
        /**
         * Every spawner state starts as PIG, and update() does not store the type, so a new
         * getState() gives PIG again; CraftBukkit reads the type from the block and writes it back
         * on update.
         */
        private EntityType spawned = EntityType.PIG;

        public CraftCreatureSpawner(CraftBlock b) { super(b, Material.SPAWNER); }

        @Override public EntityType getSpawnedType() { return spawned; }
        @Override public void setSpawnedType(EntityType type) { spawned = type; }
    }
}
