/*
 * Lists the theme states. INSTALLED is the only one, and the path-based ThemesListObject
 * constructor sets it.
 */
package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects;

/** Where a 3D theme stands on this device. */
public enum Status {
    INSTALLED
}
