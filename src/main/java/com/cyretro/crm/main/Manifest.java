/*
 * Exposes the app's C2D_MESSAGE permission name as a code constant.
 */
package com.cyretro.crm.main;

public final class Manifest
{
  public static final class permission
  {
    public static final String C2D_MESSAGE = "com.cyretro.crm.main.permission.C2D_MESSAGE";
  }
}
