/*
 * Two field-less constants; COMPANY is ordinal 0, PERSONAL 1.
 */
package com.dalritro.pipi.wallpaper.base

/** Who the app is published by: a company or a person (decides the login and pay rules). */
enum class MainBodyType {
    COMPANY, PERSONAL
}
