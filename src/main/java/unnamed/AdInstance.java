package unnamed;

/** An ad object that an ad platform creates for a request; a loader binds it with its request (AdBinder). */
public interface AdInstance {
}
