package unnamed;

/** Posted on the EventBus when {@link SdkInitializer}'s background start is done. */
public class InitEvent {
}
