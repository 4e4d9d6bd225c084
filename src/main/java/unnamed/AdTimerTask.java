package unnamed;

/** The load-timeout task a position manager keeps (nothing of it is called yet). */
public class AdTimerTask {
}
