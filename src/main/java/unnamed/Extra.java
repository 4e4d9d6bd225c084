package unnamed;

/** One extension entry of an ad response (its list is only passed on). */
public class Extra {
}
