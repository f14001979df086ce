// Stands in for the agent.
package valvadex.agent.conf;

import valvadex.agent.Configure;

public class ConfMTrace {
    private static final Configure conf = Configure.getInstance();

    public static boolean mtrace_enabled = conf.getBoolean("mtrace_enabled", false);
    public static boolean mtid_mtrace_enabled = conf.getBoolean("mtid_mtrace_enabled", true);
    public static boolean stat_mtrace_enabled = conf.getBoolean("stat_mtrace_enabled", true);
    public static boolean mtrace_alltx_enabled = conf.getBoolean("mtrace_alltx_enabled", false);
    public static boolean _custom_trace_header_enabled = conf.getBoolean("custom_trace_header_enabled", false);
    public static int mtrace_rate = Integer.parseInt(conf.getProperty("mtrace_rate", "0"));
    public static String _trace_mtrace_poid_key = "x-mtrace-poid";
    public static String _trace_mtrace_caller_key = "x-mtrace-caller";
    public static String _trace_mtrace_spec_key1 = "x-mtrace-spec";
    public static String custom_trace_header_key = "x-trace-id";
}
