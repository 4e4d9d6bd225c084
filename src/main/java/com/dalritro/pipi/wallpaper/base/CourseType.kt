/*
 * Each constant's url joins the base URL, read on every access, directly to its relative path with
 * no separator added; decorate_oppo gives base + "course/decorate_oppo.mp4".
 */
package com.dalritro.pipi.wallpaper.base

import unnamed.ApiEndpoints

/** The course videos that show how to grant the decorate permission on each phone brand; [url] is served by the app API's server. */
enum class CourseType(private val path: String) {
    PERMISSION_FOR_DECORATE_OPPO("course/decorate_oppo.mp4"),
    PERMISSION_FOR_DECORATE_VIVO("course/decorate_vivo.mp4"),
    PERMISSION_FOR_DECORATE_HW("course/decorate_hw.mp4"),
    PERMISSION_FOR_DECORATE_HONOR("course/decorate_honor.mp4"),
    PERMISSION_FOR_DECORATE_XM("course/decorate_xm.mp4");

    val url: String
        get() = ApiEndpoints.getBaseUrl() + path
}
