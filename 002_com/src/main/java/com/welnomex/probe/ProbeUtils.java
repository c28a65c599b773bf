package com.welnomex.probe;

import com.welnomex.command.RequestInfo;
import com.welnomex.command.http.IHttpHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Request bookkeeping of the data collector. Hooks open a request when a call they watch begins and
 * close it when the call ends; a request opened while another runs on the same thread is nested in
 * it. An outermost request, once ended, waits with its nested ones until takeRequests hands it over.
 */
public class ProbeUtils {

    /** Whether the data collector records requests; it switches this on when it starts. */
    public static volatile boolean probeEnabled;

    private static volatile IHttpHelper httpHelper;

    private static final ThreadLocal<ArrayList<RequestInfo>> running = ThreadLocal.withInitial(ArrayList::new);

    private static final List<RequestInfo> ended = new ArrayList<>();

    /** The web container's helper, or null when the server has none. */
    public static IHttpHelper getHttpHelper() {
        return httpHelper;
    }

    public static void setHttpHelper(IHttpHelper helper) {
        httpHelper = helper;
    }

    public static void beginJCARequest(String name, String label) {
        begin(new RequestInfo("JCA", label, name, null));
    }

    public static void endJCARequest(String name, String label) {
        end("JCA", label, name);
    }

    public static void beginNativeJDORequest(String kind, String target, String detail) {
        begin(new RequestInfo("JDO", kind, target, detail));
    }

    public static void endNativeJDORequest(String kind, String target, String detail) {
        end("JDO", kind, target);
    }

    /** The outermost requests ended since the last call, in the order they ended. */
    public static synchronized List<RequestInfo> takeRequests() {
        List<RequestInfo> taken = new ArrayList<>(ended);
        ended.clear();
        return taken;
    }

    private static void begin(RequestInfo request) {
        ArrayList<RequestInfo> stack = running.get();
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).getNested().add(request);
        }
        stack.add(request);
    }

    /**
     * Ends the innermost running request of that type, kind and target, and any left running
     * inside it; an end without its begin changes nothing.
     */
    private static void end(String type, String kind, String target) {
        ArrayList<RequestInfo> stack = running.get();
        for (int i = stack.size() - 1; i >= 0; i--) {
            RequestInfo request = stack.get(i);
            if (request.getType().equals(type) && request.getKind().equals(kind)
                    && Objects.equals(request.getTarget(), target)) {
                long now = System.currentTimeMillis();
                while (stack.size() > i) {
                    stack.remove(stack.size() - 1).setEndTime(now);
                }
                if (i == 0) {
                    synchronized (ProbeUtils.class) {
                        ended.add(request);
                    }
                }
                return;
            }
        }
    }
}
