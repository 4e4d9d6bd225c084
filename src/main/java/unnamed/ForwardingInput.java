/*
 * Wraps another ExoPlayer ExtractorInput and hands every call straight to it, returning its result
 * and letting its exceptions through unchanged. The read position and the peek position both live
 * in the wrapped input, so reads or peeks made through the wrapper and ones made on the wrapped
 * input directly move the same positions. Subclasses can override single methods to watch or
 * change one kind of access while the rest keeps passing through.
 */
package unnamed;

import com.google.android.exoplayer2.extractor.ExtractorInput;
import java.io.IOException;

public class ForwardingInput implements ExtractorInput {

    /**
     * Every call is routed to this input. It is fixed at construction and never replaced.
     */
    private final ExtractorInput delegate;

    /**
     * No null check here, so a null argument only fails with a NullPointerException when the first
     * method is called.
     */
    public ForwardingInput(ExtractorInput delegate) {
        this.delegate = delegate;
    }

    @Override
    public long getLength() {
        return delegate.getLength();
    }

    @Override
    public long getPosition() {
        return delegate.getPosition();
    }

    @Override
    public int read(byte[] target, int offset, int length) throws IOException {
        // Returns whatever count the wrapped input reports, including its end-of-input value,
        // without changing it.
        return delegate.read(target, offset, length);
    }

    @Override
    public void readFully(byte[] target, int offset, int length) throws IOException {
        delegate.readFully(target, offset, length);
    }

    @Override
    public void peekFully(byte[] target, int offset, int length) throws IOException {
        delegate.peekFully(target, offset, length);
    }

    @Override
    public boolean readFully(byte[] target, int offset, int length, boolean allowEndOfInput) throws IOException {
        return delegate.readFully(target, offset, length, allowEndOfInput);
    }

    @Override
    public long getPeekPosition() {
        return delegate.getPeekPosition();
    }

    @Override
    public int skip(int length) throws IOException {
        return delegate.skip(length);
    }

    @Override
    public boolean peekFully(byte[] target, int offset, int length, boolean allowEndOfInput) throws IOException {
        return delegate.peekFully(target, offset, length, allowEndOfInput);
    }

    @Override
    public int peek(byte[] target, int offset, int length) throws IOException {
        return delegate.peek(target, offset, length);
    }

    @Override
    public boolean advancePeekPosition(int length, boolean allowEndOfInput) throws IOException {
        return delegate.advancePeekPosition(length, allowEndOfInput);
    }

    @Override
    public void resetPeekPosition() {
        delegate.resetPeekPosition();
    }

    @Override
    public boolean skipFully(int length, boolean allowEndOfInput) throws IOException {
        return delegate.skipFully(length, allowEndOfInput);
    }

    @Override
    public <E extends Throwable> void setRetryPosition(long position, E e) throws E {
        delegate.setRetryPosition(position, e);
    }

    @Override
    public void skipFully(int length) throws IOException {
        delegate.skipFully(length);
    }

    @Override
    public void advancePeekPosition(int peekPosition) throws IOException {
        delegate.advancePeekPosition(peekPosition);
    }
}
