/*
 * Lets tests read back widget updates that are addressed to a provider's ComponentName rather than
 * to widget ids.
 */
package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.widget.RemoteViews
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAppWidgetManager

/** The launcher's side: Robolectric's AppWidgetManager drops updates by provider name, as the info widgets send them. */
@Implements(AppWidgetManager::class)
class LauncherAppWidgetManager : ShadowAppWidgetManager() {
    /**
     * Resolves the provider to its bound widget ids and reuses the shadow's per-id update, so each
     * id's views can be read back.
     */
    @Implementation
    fun updateAppWidget(provider: ComponentName, views: RemoteViews) = updateAppWidget(getAppWidgetIds(provider), views)
}
