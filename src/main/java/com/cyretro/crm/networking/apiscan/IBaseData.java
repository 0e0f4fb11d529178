/*
 * Contract for data items that report an integer item type.
 */
package com.cyretro.crm.networking.apiscan;

public interface IBaseData {
    int getItemType();
}
