// Stands in for the agent.
package valvadex.agent.trace;

import java.util.ArrayList;
import java.util.List;

import valvadex.lang.step.MessageStep;
import valvadex.util.KeyGen;

public class TraceContext {
    private static final String POID = Long.toHexString(KeyGen.next());

    public final String name;
    public final long txid = KeyGen.next();
    public final long start_time = System.currentTimeMillis();
    public final List<MessageStep> profile = new ArrayList<MessageStep>();
    public long mtid;
    public boolean mtid_build_checked;
    public String callerPOID, caller_tx, spec, customTraceId;
    public Throwable error;

    public TraceContext(String name) {
        this.name = name;
    }

    public int getElapsedTime() {
        return (int) (System.currentTimeMillis() - start_time);
    }

    public static String transferPOID() {
        return POID;
    }

    public static long getNextCallerStepId() {
        return KeyGen.next();
    }

    public String transferSPEC_URL1() {
        return name;
    }

    public String transferMTID_CALLERTX(long stepId) {
        return mtid + "," + txid + "," + stepId;
    }

    public void setTransferMTID_CALLERTX(String text) {
        String[] ids = text.split(",", 2);
        mtid = Long.parseLong(ids[0]);
        mtid_build_checked = true;
        caller_tx = ids[1];
    }

    public void setCallerPOID(String poid) {
        callerPOID = poid;
    }

    public void setTransferSPEC_URL1(String spec) {
        this.spec = spec;
    }

    public void customTrace(String id) {
        customTraceId = id;
    }
}
