/*
 * Checks the tracing that wraps PrePostReceiveMessageHandlerDecorator.accept: each test installs
 * the handler body through OriginMethod.body and records the thread's TraceContext while that body
 * runs. The tests cover the transaction's name and error, the capture of message headers into one
 * profile step, and the passing of multi-trace ids from a sending transaction, via
 * KafkaProfile.sendKafkaHeader, into the receiving context. Configure properties and ConfMTrace
 * fields are static and shared by all tests, so reset() clears them after each one.
 */
package valvadex.eventuate.tram.consumer;

import static org.junit.Assert.*;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

import io.eventuate.tram.consumer.common.PrePostReceiveMessageHandlerDecorator;
import io.eventuate.tram.messaging.common.MessageImpl;
import io.eventuate.tram.messaging.common.SubscriberIdAndMessage;
import valvadex.agent.Configure;
import valvadex.agent.api.trace.TxTrace;
import valvadex.agent.api.weaving.OriginMethod;
import valvadex.agent.conf.ConfMTrace;
import valvadex.agent.conf.ConfTrace;
import valvadex.agent.trace.TraceContext;
import valvadex.agent.trace.TraceContextManager;
import valvadex.lang.conf.ConfObserver;

public class KafkaTraceTest {
    /**
     * Keeps the context seen inside the handler, because once accept returns the thread-local
     * context is expected to be empty.
     */
    private TraceContext seen;
    /**
     * Shared by every receive call, so a test fills it before receiving; HashMap accepts the null
     * value that the "none" header needs.
     */
    private final Map<String, String> headers = new HashMap<String, String>();

    @After
    public void reset() {
        // Removes only properties set through setProperty, such as trace_kafka_header_enabled;
        // system properties stay, because Configure is built on them as defaults.
        Configure.getInstance().clear();
        ConfMTrace.mtrace_enabled = ConfMTrace._custom_trace_header_enabled = ConfMTrace.mtrace_alltx_enabled = false;
        ConfMTrace.mtrace_rate = 0;
    }

    /**
     * The chain passed to accept is null, since the installed body runs the handler's work itself
     * and never uses a chain.
     */
    private TraceContext receive(final RuntimeException error) {
        OriginMethod.body.set(new Runnable() {
            public void run() {
                seen = TraceContextManager.getLocalContext();
                if (error != null)
                    throw error;
            }
        });
        new PrePostReceiveMessageHandlerDecorator().accept(new SubscriberIdAndMessage("orders", new MessageImpl(null, headers)), null);
        return seen;
    }

    @Test
    public void acceptTracesHandlerAndRethrowsItsError() {
        RuntimeException error = new IllegalStateException();
        try {
            receive(error);
            fail();
        } catch (IllegalStateException e) {
            assertSame(error, e);
        }
        // The expected name is "[kafka] " followed by the subscriber id given in receive.
        assertEquals("[kafka] orders", seen.name);
        assertSame(error, seen.error);
        // The context must be cleared even when the handler threw.
        assertNull(TraceContextManager.getLocalContext());
    }

    @Test
    public void headersBecomeOneStep() {
        // The three headers cover an ignored key, a 2000-character value and a null value.
        headers.put("secret", "s");
        headers.put("long", new String(new char[2000]).replace('\0', 'x'));
        headers.put("none", null);
        // Header capture is off by default, so no step is recorded.
        assertTrue(receive(null).profile.isEmpty());

        Configure.getInstance().setProperty("trace_kafka_header_enabled", "true");
        ConfTrace.trace_http_header_ignore_keys.add("secret");
        // With capture on, all headers are expected in a single step.
        assertEquals(1, receive(null).profile.size());
        // Cleared at once, because this set is static and reset() does not empty it.
        ConfTrace.trace_http_header_ignore_keys.clear();
        String desc = seen.profile.get(0).desc;
        assertTrue(desc.contains("secret=#\n"));
        // The 2000-character value is expected to be cut to its first 1024 characters.
        assertTrue(desc.contains("long=" + headers.get("long").substring(0, 1024) + "\n"));
        assertTrue(desc.contains("none=null\n"));
    }

    @Test
    public void mtraceIdsPassFromSenderToReceiver() {
        ConfMTrace.mtrace_enabled = ConfMTrace._custom_trace_header_enabled = true;
        TraceContext producer = TxTrace.startTx("[send] orders");
        // A known mtid lets the receiver be checked for inheriting it.
        producer.mtid = 77;
        long stepId = KafkaProfile.sendKafkaHeader(headers);
        // A null header map is expected to give step id 0 and write nothing.
        assertEquals(0, KafkaProfile.sendKafkaHeader(null));
        // Ending the sender removes it from the thread, so receive starts without a context.
        TxTrace.endTx(producer, null);
        assertNotEquals(0, stepId);

        headers.put(ConfMTrace.custom_trace_header_key, "42");
        TraceContext ctx = receive(null);
        assertEquals(TraceContext.transferPOID(), ctx.callerPOID);
        assertEquals(77, ctx.mtid);
        // The ConfMTrace test setup sends "77,txid,stepId", and setTransferMTID_CALLERTX splits
        // off only the first field, which leaves "txid,stepId" as caller_tx.
        assertEquals(producer.txid + "," + stepId, ctx.caller_tx);
        assertEquals("[send] orders", ctx.spec);
        assertEquals("42", ctx.customTraceId);

        // With mtrace_rate 0 and mtrace_alltx_enabled false, no id is expected; rate 1 together
        // with all-transactions tracing must produce one.
        assertEquals(0, KafkaProfile.createId());
        ConfMTrace.mtrace_rate = 1;
        ConfMTrace.mtrace_alltx_enabled = true;
        assertNotEquals(0, KafkaProfile.createId());
    }

    @Test
    public void weaveConfRegistersItsObserver() {
        // Loading WeaveConf is expected to register an observer under its weaving_plugin_title.
        assertTrue(ConfObserver.observers.containsKey(WeaveConf.weaving_plugin_title));
    }
}
