/*
 * Holds an error code and a message, each readable under two getter names over one field, and
 * formats them for logs and reports.
 */
package unnamed;

/** Why an ad failed to load or show: a code and a message. */
public class AdError2 {

    private int code;

    private String message;

    /**
     * Leaves the code at 0 and the message null until the setters run.
     */
    public AdError2() {
    }

    public AdError2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getErrorCode() {
        return code;
    }

    public void setErrorCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }

    /** The code, the part of the error a report puts first. */
    public String getTitle() {
        return String.valueOf(code);
    }

    /**
     * Gives the code, then the message: code 3 and message "timeout" give "3:timeout", and an
     * unset message gives "3:null".
     */
    public String getDetail() {
        return code + ":" + message;
    }

    @Override
    public String toString() {
        return getDetail();
    }
}
