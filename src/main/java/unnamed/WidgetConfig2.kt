/*
 * Declares four aliases of WidgetParams; they add no new type, so values pass freely between code
 * that uses any of the names.
 */
package unnamed

/**
 * Other names the code gives the widget style record [WidgetParams] (Room entity of AppWidgetDatabase, read and
 * written by RecordDaoImpl): [WidgetParams.code] is a WidgetType code, [WidgetParams.category] the size bucket
 * that picks the provider, [WidgetParams.config] the style's settings as JSON.
 */
typealias WidgetConfig2 = WidgetParams
typealias WidgetConfig = WidgetParams
typealias WidgetConfigParams = WidgetParams
typealias WidgetEditParams = WidgetParams
