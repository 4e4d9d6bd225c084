package unnamed;

public interface AdLoaderSource extends AdResult {
}
