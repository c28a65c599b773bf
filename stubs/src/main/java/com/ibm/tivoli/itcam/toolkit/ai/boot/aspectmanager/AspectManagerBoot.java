/*
 * Stand-in for the instrumentation toolkit's aspect manager on a monitored server's boot class
 * path, which no registry serves: it keeps the aspects registered by family (switching each on as
 * it registers) and the per-thread context stacks of the hooks.
 */
package com.ibm.tivoli.itcam.toolkit.ai.boot.aspectmanager;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AspectManagerBoot implements IAspectManagerBoot {
    private static final AspectManagerBoot instance = new AspectManagerBoot();

    /** Class name of a registered aspect -> its family. */
    private final Map<String, String> families = new ConcurrentHashMap<>();

    private final IThreadContextStore store = new IThreadContextStore() {
        private final ThreadLocal<ArrayList<Context>> stacks = ThreadLocal.withInitial(ArrayList::new);

        public IPerThreadContext pushReturningCurrentThread() {
            Context context = new Context();
            stacks.get().add(context);
            return context;
        }

        public void pop(boolean clear) {
            ArrayList<Context> stack = stacks.get();
            Context context = stack.remove(stack.size() - 1);
            if (clear) {
                context.slots.clear();
            }
        }

        public IPerThreadContext peek() {
            ArrayList<Context> stack = stacks.get();
            return stack.isEmpty() ? null : stack.get(stack.size() - 1);
        }
    };

    private static class Context implements IPerThreadContext {
        final ArrayList<Object> slots = new ArrayList<>();

        public void setContextInfo(int slot, Object info) {
            while (slots.size() <= slot) {
                slots.add(null);
            }
            slots.set(slot, info);
        }

        public Object getContextInfo(int slot) {
            return slot < slots.size() ? slots.get(slot) : null;
        }
    }

    public static IAspectManagerBoot getInstance() {
        return instance;
    }

    public IThreadContextStore getThreadContextStore() {
        return store;
    }

    public IAspectFamilyInfo getAspectDefinitionForClass(String className) {
        final String family = families.get(className);
        return family == null ? null : () -> family;
    }

    public void registerNewAspect(String familyName, AspectBase aspect) {
        families.put(aspect.getClass().getName(), familyName);
        aspect.enable(true);
    }
}
