package unnamed;

/** An item a {@link BaseFilter} is asked about. */
public class FilterItem {
}
