/*
 * Immutable description of one zero-based part of a file split into partCount parts, holding the
 * part's byte length, the whole file's length and the part's start and end offsets; the predicates
 * below read only the index and count.
 */
package unnamed;

public class FilePart {

    public final int partIndex;
    public final int partCount;
    public final long partByteLength;
    public final long fileByteLength;
    public final long start;
    public final long end;

    public FilePart(int partIndex, int partCount, long partByteLength, long fileByteLength, long start, long end) {
        this.partIndex = partIndex;
        this.partCount = partCount;
        this.partByteLength = partByteLength;
        this.fileByteLength = fileByteLength;
        this.start = start;
        this.end = end;
    }

    public boolean hasParts() {
        return partCount != 0;
    }

    public boolean isLastPart() {
        // partIndex counts from zero, so with a partCount of 3 the last part has index 2.
        return (partIndex + 1) == partCount;
    }

    public boolean isFirstPart() {
        return partIndex == 0;
    }

	public String getPartFileName(final String fileName) {
		return PartFileNames.partFileName(fileName, partIndex);
	}

	public boolean isSinglePart() {
		return partCount == 1;
	}

}
