package com.cyretro.crm.networking.api;

/**
 * Implemented by data items that expose an integer item type.
 */
public interface IBaseData {

    /**
     * Gets item type.
     *
     * @return the item type
     */
    int getItemType();
}
