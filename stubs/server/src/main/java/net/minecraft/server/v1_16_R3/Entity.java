// Stand-in for the 1.16.5 server internals: an entity's NBT (position, rotation, scoreboard tags), saved from and loaded into its Bukkit entity.
package net.minecraft.server.v1_16_R3;

import java.util.LinkedHashSet;
import java.util.Set;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftEntity;

public class Entity {
    private final CraftEntity bukkitEntity;
    private final Set<String> tags = new LinkedHashSet<>();

    public Entity(CraftEntity bukkitEntity) { this.bukkitEntity = bukkitEntity; }

    public CraftEntity getBukkitEntity() { return bukkitEntity; }

    /**
     * Writes only Pos, Rotation and, when any are set, Tags; the server's Entity.save also writes
     * keys such as Motion, UUID, Air, Fire and OnGround.
     */
    public NBTTagCompound save(NBTTagCompound nbt) {
        Location l = bukkitEntity.getLocation();
        NBTTagList pos = new NBTTagList(), rotation = new NBTTagList(), list = new NBTTagList();
        for (double d : new double[] {l.getX(), l.getY(), l.getZ()}) pos.add(NBTTagDouble.a(d));
        rotation.add(NBTTagFloat.a(l.getYaw()));
        rotation.add(NBTTagFloat.a(l.getPitch()));
        for (String t : tags) list.add(NBTTagString.a(t));
        nbt.set("Pos", pos);
        nbt.set("Rotation", rotation);
        if (!tags.isEmpty()) nbt.set("Tags", list);
        return nbt;
    }

    /** Reads the keys present: Pos and Rotation move the entity, Tags replace its scoreboard tags. */
    public void load(NBTTagCompound nbt) {
        Location l = bukkitEntity.getLocation();
        if (nbt.get("Pos") instanceof NBTTagList p && p.size() == 3) {
            l = new Location(l.getWorld(), ((NBTTagDouble) p.get(0)).asDouble(), ((NBTTagDouble) p.get(1)).asDouble(), ((NBTTagDouble) p.get(2)).asDouble(), l.getYaw(), l.getPitch());
        }
        if (nbt.get("Rotation") instanceof NBTTagList r && r.size() == 2) {
            l = new Location(l.getWorld(), l.getX(), l.getY(), l.getZ(), ((NBTTagFloat) r.get(0)).asFloat(), ((NBTTagFloat) r.get(1)).asFloat());
        }
        if (!l.equals(bukkitEntity.getLocation())) bukkitEntity.teleport(l);
        if (nbt.get("Tags") instanceof NBTTagList t) {
            tags.clear();
            for (int i = 0; i < t.size(); i++) tags.add(((NBTTagString) t.get(i)).asString());
        }
    }
}
