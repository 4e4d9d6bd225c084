/*
 * An immutable pair of an event id and its string data, handed from a page script to subscribers.
 */
package unnamed;

/** The EventBus event a web page's script raises through {@link WebViewHelper#postEvent}: its id and data. */
public class WebEvent {
    public final int eventId;
    public final String data;

    public WebEvent(int eventId, String data) {
        this.eventId = eventId;
        this.data = data;
    }
}
