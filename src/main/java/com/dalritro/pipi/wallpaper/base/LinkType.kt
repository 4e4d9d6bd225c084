/*
 * Four field-less constants; ordinals follow declaration order, QQ_CUSTOMER_SERVICES being 0.
 */
package com.dalritro.pipi.wallpaper.base

/** The outside pages that the mine and help screens open. */
enum class LinkType {
    QQ_CUSTOMER_SERVICES, QQ_GROUP, DOU_YIN, KUAI_SHOU
}
