package unnamed;

/** Told when the user's accumulated eCPM changes (the new value, as text). */
public interface EcpmCallback {

    void onEcpmChanged(String ecpm);

    /** The same event under the name the revenue tracker gives it. */
    default void onEcpmUpdated(String ecpm) {
        onEcpmChanged(ecpm);
    }
}
