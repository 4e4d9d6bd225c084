package unnamed

/**
 * The bridge the widget tutorial page's script is given (WidgetCourseAct); the page's script is served with the
 * page, and the app answers none of its calls.
 */
class WidgetJsInterface
