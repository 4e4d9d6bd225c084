package unnamed;

/** Makes the media views the host app gives the SDK's native ads, handed in through the SDK config. */
public interface MediaFactory {
}
