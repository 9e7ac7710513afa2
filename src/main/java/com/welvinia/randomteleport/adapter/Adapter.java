package com.welvinia.randomteleport.adapter;

import com.welvinia.randomteleport.adapter.tag.CompoundTag;
import com.welvinia.randomteleport.adapter.tag.ListTag;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.inventory.ItemStack;

public interface Adapter {

    /**
     * Convert from this adapter's tag implementation to a native (String, int[], etc...)
     *
     * @param val tag to be converted
     *
     * @return result of the conversion
     */
    Object toNative(final CompoundTag val);

    /**
     * Convert from this adapter's list tag implementation to a native (String, int[], etc...)
     *
     * @param val tag to be converted
     *
     * @return result of the conversion
     */
    Object toNativeList(final ListTag val);

    /**
     * Convert from a native (String, int[], etc...) to this adapter's tag implementation
     * <p>
     * If key is null, no key should be set
     *
     * @param val value to use in the tag
     *
     * @return result of the conversion
     */
    default CompoundTag toTag(final Object val) {
        return toNamedTag( null, val );
    }

    /**
     * Convert from a native (String, int[], etc...) to this adapter's tag implementation
     * <p>
     * If key is null, no key should be set
     *
     * @param key key to store the tag at, null if not needed
     * @param val value to use in the tag
     *
     * @return result of the conversion
     */
    CompoundTag toNamedTag(final String key, final Object val);

    /**
     * Convert from a native (String, int[], etc...) to this adapter's tag implementation
     * <p>
     * No key in tag, useful for list tags
     *
     * @param val value to use in the tag
     *
     * @return result of the conversion
     */
    default ListTag toListTag(final Object val) {
        return toNamedListTag( null, val );
    }

    /**
     * Convert from a native (String, int[], etc...) to this adapter's tag implementation
     *
     * @param key key to store the tag at, null if not needed
     * @param val value to use in the tag
     *
     * @return result of the conversion
     */
    ListTag toNamedListTag(final String key, final Object val);

    /**
     * Set the Adapter tag of a block state
     *
     * @param b   block to set the tag of
     * @param tag tag to set for block
     */
    void setBlockTag(final Block b, final CompoundTag tag);

    /**
     * Get the Adapter tag of a block state
     *
     * @param b block to get the tag of
     *
     * @return current tag of block
     */
    CompoundTag getBlockTag(final Block b);

    /**
     * Get the Adapter tag of an item
     *
     * @param item item to get the tag of
     *
     * @return current tag of item
     */
    CompoundTag getItemTag(final ItemStack item);

    /**
     * Adds the custom Adapter tag to the item
     *
     * @param item item to give custom tag
     * @param tag  custom tag
     *
     * @return ItemStack with custom tag
     */
    ItemStack setItemTag(final ItemStack item, final CompoundTag tag);

    /**
     * Gets an ItemStack from a compound tag
     *
     * @param t CompoundTag to convert
     *
     * @return CompoundTag as an ItemStack
     */
    ItemStack toItemStack(final CompoundTag t);

    /**
     * Get the CompoundTag of an entity
     *
     * @param entity entity to get tag of
     *
     * @return entity tag in Adapter format
     */
    CompoundTag getEntityTag(final Entity entity);

    /**
     * Set/merge the CompoundTag of a given Entity
     *
     * @param entity entity to set/merge the tag of
     * @param tag    desired tag
     */
    default void setEntityTag(final Entity entity, final CompoundTag tag) {
        applyEntityTag( entity, tag );
    }

    /**
     * Set/merge the CompoundTag of an entity
     *
     * @param entity entity to set/merge the tag of
     * @param tag    desired tag
     */
    void applyEntityTag(final Entity entity, final CompoundTag tag);
}
