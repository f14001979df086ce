/*
 * Carries trace data across Kafka messages. On receive, receiveKafkaHeader copies the headers, may
 * record them as one profile step and, under mtrace, moves caller ids into the TraceContext and
 * assigns its mtid once. On send, sendKafkaHeader writes the thread's context ids into outgoing
 * headers.
 */
package valvadex.eventuate.tram.consumer;

import java.util.HashMap;
import java.util.Map;

import valvadex.agent.Configure;
import valvadex.agent.Logger;
import valvadex.agent.conf.ConfMTrace;
import valvadex.agent.conf.ConfTrace;
import valvadex.agent.data.DataTextAgent;
import valvadex.agent.trace.TraceContext;
import valvadex.agent.trace.TraceContextManager;
import valvadex.lang.step.MessageStep;
import valvadex.util.HashUtil;
import valvadex.util.KeyGen;
import valvadex.util.StringUtil;

public class KafkaProfile {


    /**
     * Returns without work when ctx is null or when both header tracing and mtrace are off.
     */
    public static void receiveKafkaHeader(TraceContext ctx, String topic, Map<String, String> headers) {
        if (ctx == null)
            return;
        Configure conf = Configure.getInstance();
        boolean trace_kafka_header_enabled = conf.getBoolean("trace_kafka_header_enabled", false);
        if (!trace_kafka_header_enabled && !ConfMTrace.mtrace_enabled)
            return;


        // Works on a trimmed copy, so the caller's map is never changed.
        Map<String, String> mapHeader = new HashMap<String, String>();
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                try {
                    if (entry != null) {
                        String key = entry.getKey();
                        String value = entry.getValue();

                        // A 2000-character value keeps its first 1024 characters.
                        if (value.length() >1024) {
                            value= value.substring(0,1024);
                        }
                        mapHeader.put(key,value);
                    }
                } catch (Exception e) {
                    // A null value makes length() throw, so that key is stored with the text
                    // "null".
                    mapHeader.put(entry.getKey(), "null");
                }
            }
        }
        if (trace_kafka_header_enabled) {

            // The step is placed at the context's current elapsed time, and its description lists
            // one key=value line per header.
            int start_time = ctx.getElapsedTime();
            int hash = HashUtil.hash("KAFKA-HEADERS");

            DataTextAgent.MESSAGE.add(hash, "KAFKA-HEADERS");
            final MessageStep step = new MessageStep();
            step.hash = hash;
            step.start_time = start_time;

            StringBuilder vb = new StringBuilder();
            for(String key : mapHeader.keySet()) {
                vb.append(key).append("=");
                // Keys in the ignore list show "#" instead of their value.
                if(!ConfTrace.trace_http_header_ignore_keys.hasKey(key)) {
                    vb.append(StringUtil.limiting(mapHeader.get(key), 1024)).append("\n");
                }else {
                    vb.append("#\n");
                }

            }
            step.desc = vb.toString();
            ctx.profile.add(step);


        }

        if (ConfMTrace.mtrace_enabled) {
            String poid = mapHeader.get(ConfMTrace._trace_mtrace_poid_key);
            // The caller transaction and spec URL are read only when a POID header is present.
            if (poid != null) {
                ctx.setCallerPOID(poid);
                if (ConfMTrace.mtid_mtrace_enabled) {
                    String callerTx = mapHeader.get(ConfMTrace._trace_mtrace_caller_key);
                    if (callerTx != null)
                        ctx.setTransferMTID_CALLERTX(callerTx);
                }
                if (ConfMTrace.stat_mtrace_enabled) {
                    String val = mapHeader.get(ConfMTrace._trace_mtrace_spec_key1);
                    if (val != null && val.length() > 0) {
                        ctx.setTransferSPEC_URL1(val);
                    }
                }
            }
            if (ConfMTrace._custom_trace_header_enabled) {
                String custid = mapHeader.get(ConfMTrace.custom_trace_header_key);
                if (custid != null) {
                    ctx.customTrace(custid);
                }
            }
            // The flag is set even when createId returns 0, so the id is drawn only once per
            // context.
            if (ctx.mtid_build_checked == false) {
                // random id
                ctx.mtid = createId();
                // always check
                ctx.mtid_build_checked = true;
            }
        }
    }

    static long createId() {
        if (ConfMTrace.mtrace_rate <= 0)
            return 0;

        if (ConfMTrace.mtrace_alltx_enabled) {
            return KeyGen.next();
        }

        long next = KeyGen.next();
        // Samples by the next id's hundreds and tens digits, which fall between 0 and 99, so
        // mtrace_rate acts as a percentage. For example, 123456 gives 1234 % 100 = 34 and is kept
        // only if the rate is above 34. The value -123456 gives -34, which abs turns into 34.
        if (Math.abs(next / 100 % 100) < ConfMTrace.mtrace_rate) {
            return next;
        } else {
            return 0;
        }
    }

    /**
     * Returns the caller step id placed in the headers, or 0 when none was written. A throwable is
     * logged, and headers written before it stay in the map.
     */
    public static long sendKafkaHeader(Map<String, String> headers) {
        long stepId = 0;
        try {
            if (ConfMTrace.mtrace_enabled) {
                TraceContext ctx = TraceContextManager.getLocalContext();
                if (ctx != null) {
                    headers.put(ConfMTrace._trace_mtrace_poid_key, TraceContext.transferPOID());

                    if (ConfMTrace.stat_mtrace_enabled) {
                        headers.put(ConfMTrace._trace_mtrace_spec_key1, ctx.transferSPEC_URL1());
                    }
                    // The caller header needs a nonzero mtid. Its fresh step id goes both into the
                    // header and back to the sender.
                    if (ConfMTrace.mtid_mtrace_enabled && ctx.mtid != 0) {
                        stepId = TraceContext.getNextCallerStepId();
                        headers.put(ConfMTrace._trace_mtrace_caller_key, ctx.transferMTID_CALLERTX(stepId));
                    }
                }
            }
        } catch (Throwable e) {
            Logger.println("A134", 10, e);
        }
        return stepId;
    }
}
