/*
 * Holds integer status code constants, inherited by any implementing type.
 */
package unnamed;

public interface AdStatusCodes {
    int STATUS_CODE_67 = 67;
    int STATUS_CODE_75 = 75;
    int STATUS_CODE_154 = 154;
    int STATUS_CODE_156 = 156;
    int STATUS_CODE_202 = 202;
}
