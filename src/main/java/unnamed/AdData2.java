package unnamed;

/** What a loaded ad shows: its text, checked before the ad is shown. */
public class AdData2 {

    protected String content;

    protected String description;

    public String getContent() {
        return content;
    }

    public String getDescription() {
        return description;
    }
}
