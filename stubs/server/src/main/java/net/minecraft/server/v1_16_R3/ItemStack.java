// Stand-in for the 1.16.5 server internals: an item stack (item, count, NBT tag) saved to and loaded from a compound {id, Count, tag}.
package net.minecraft.server.v1_16_R3;

import org.bukkit.Material;

public final class ItemStack {
    private Item item;
    private int count;
    private NBTTagCompound tag;

    /** A null item is air. */
    public ItemStack(Item item) { this(item, 1); }
    public ItemStack(Item item, int count) { this.item = item == null ? new Item(Material.AIR) : item; this.count = count; }

    public Item getItem() { return item; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
    public NBTTagCompound getTag() { return tag; }
    public void setTag(NBTTagCompound tag) { this.tag = tag; }
    /** Its name: a translated component of its item's key (with no text of its own). */
    public IChatBaseComponent getName() {
        return new IChatBaseComponent() {
            @Override public String getString() { return LocaleLanguage.a().a(item.getName()); }
            @Override public String getText() { return ""; }
        };
    }
    /** The damage, kept in the tag as "Damage". */
    public int getDamage() { return tag != null && tag.get("Damage") instanceof NBTTagInt d ? d.asInt() : 0; }
    public void setDamage(int damage) {
        if (tag == null) tag = new NBTTagCompound();
        tag.set("Damage", NBTTagInt.a(damage));
    }
    public int getMaxDamage() { return item.getType().getMaxDurability(); }
    public ItemStack cloneItemStack() {
        ItemStack c = new ItemStack(item, count);
        c.tag = tag == null ? null : tag.clone();
        return c;
    }

    public NBTTagCompound save(NBTTagCompound nbt) {
        nbt.setString("id", item.getId());
        nbt.set("Count", NBTTagByte.a((byte) count));
        if (tag != null) nbt.set("tag", tag.clone());
        return nbt;
    }

    private void load(NBTTagCompound nbt) {
        item = Item.byId(nbt.getString("id"));
        count = nbt.get("Count") instanceof NBTTagByte b ? b.asByte() : 0;
        tag = nbt.get("tag") instanceof NBTTagCompound t ? t.clone() : null;
    }
}
