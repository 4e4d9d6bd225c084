/*
 * A contract only: checkQuota's int is the sole signal, with 0 meaning allowed, and releaseRequest
 * also receives a result code and a package.
 */
package unnamed;

/** A gate that limits how many requests run: asked before one starts, told when it starts and ends. */
public interface QuotaGate {

    /** 0 lets the request through; anything else refuses it. */
    int checkQuota(String srcPkg, String operationType, String callId, boolean bypassLimits, boolean needWindowCheck);

    void recordRequest(String srcPkg, String callId, String operationType);

    void releaseRequest(String srcPkg, String callId, String operationType, int code, String pkg);
}
