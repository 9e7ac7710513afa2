// Stand-in for the 1.16.5 server internals: a block entity (sign, chest, spawner); saves id and position, a sign also its four lines.
package net.minecraft.server.v1_16_R3;

import java.util.Locale;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_16_R3.CraftWorld;

public final class TileEntity {
    private final CraftWorld world;
    private final BlockPosition pos;

    TileEntity(CraftWorld world, BlockPosition pos) { this.world = world; this.pos = pos; }

    static boolean has(Material m) { return m == Material.CHEST || m == Material.SPAWNER || m.name().endsWith("_SIGN"); }
    private boolean sign() { return world.getType(pos.x(), pos.y(), pos.z()).name().endsWith("_SIGN"); }

    public NBTTagCompound save(NBTTagCompound nbt) {
        Material m = world.getType(pos.x(), pos.y(), pos.z());
        nbt.setString("id", "minecraft:" + (sign() ? "sign" : m.name().toLowerCase(Locale.ROOT)));
        nbt.set("x", NBTTagInt.a(pos.x()));
        nbt.set("y", NBTTagInt.a(pos.y()));
        nbt.set("z", NBTTagInt.a(pos.z()));
        if (sign()) {
            String[] lines = world.getSignLines(pos.x(), pos.y(), pos.z());
            for (int i = 0; i < 4; i++) nbt.setString("Text" + (i + 1), lines[i]);
        }
        return nbt;
    }

    /** A sign takes the lines Text1..Text4 present in nbt. */
    public void load(IBlockData state, NBTTagCompound nbt) {
        if (!sign()) return;
        String[] lines = world.getSignLines(pos.x(), pos.y(), pos.z());
        for (int i = 0; i < 4; i++) if (nbt.get("Text" + (i + 1)) instanceof NBTTagString s) lines[i] = s.asString();
        world.setSignLines(pos.x(), pos.y(), pos.z(), lines);
    }

    /** Marks the block entity changed; the stand-in world keeps its data at once, so there is nothing to do. */
    public void update() { }
}
