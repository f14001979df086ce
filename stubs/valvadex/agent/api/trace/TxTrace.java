// Stands in for the agent's transactions; an ended one is printed.
package valvadex.agent.api.trace;

import valvadex.agent.data.DataTextAgent;
import valvadex.agent.trace.TraceContext;
import valvadex.agent.trace.TraceContextManager;
import valvadex.lang.step.MessageStep;

public class TxTrace {
    public static TraceContext startTx(String name) {
        TraceContext ctx = new TraceContext(name);
        TraceContextManager.local.set(ctx);
        return ctx;
    }

    public static void endTx(TraceContext ctx, Throwable error) {
        TraceContextManager.local.remove();
        if (ctx == null)
            return;
        ctx.error = error;
        String out = ctx.name + " " + ctx.getElapsedTime() + " ms txid=" + ctx.txid + " mtid=" + ctx.mtid
                + " caller=" + ctx.callerPOID + "/" + ctx.caller_tx
                + " spec=" + ctx.spec + " custom=" + ctx.customTraceId + " error=" + error;
        for (MessageStep step : ctx.profile)
            out += "\n  " + DataTextAgent.MESSAGE.get(step.hash) + " @" + step.start_time + " ms\n" + step.desc;
        System.out.println(out);
    }
}
