/*
 * Single-method contract for handing an OutputBuffer to an implementing object.
 */
package unnamed;

public interface OutputBufferSink {
    void setOutputBuffer(OutputBuffer applicationNameArg);
}
