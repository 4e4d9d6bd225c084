package unnamed;

/** Holds the preference value the last sync handed out. */
public final class PrefValueHolder {

    private static volatile String value;

    private PrefValueHolder() {
    }

    public static void update(String newValue) {
        value = newValue;
    }
}
