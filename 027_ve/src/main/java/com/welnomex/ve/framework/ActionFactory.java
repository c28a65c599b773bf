package com.welnomex.ve.framework;

import java.util.Hashtable;

/** The console's routes: one shared action object per path of ActionMappingTable. */
public class ActionFactory {

    private static ActionFactory instance;

    private final Hashtable mappings;

    private ActionFactory() {
        mappings = ActionMappingTable.getMappings();
    }

    public static synchronized ActionFactory getInstance() {
        if (instance == null) {
            instance = new ActionFactory();
        }
        return instance;
    }

    /** The action of the path, or null for a path with no route. */
    public Action getAction(String path) {
        return (Action) mappings.get(path);
    }
}
