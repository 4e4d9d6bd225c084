package unnamed;

public interface ByteTransform {
    /**
     * Transforms the given byte array.
     *
     * @param data The byte array to be transformed.
     * @return The transformed byte array.
     */
    byte[] transform(byte[] data);
}
