package com.welnomex.ve.jtd;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * A thread group of a server's thread dump, made from the data collector's answer (cai
 * getThreadGroups): its name, parent and highest priority, and its threads, one Map each (Id, Name,
 * Priority, State, Daemon).
 */
public class ThreadGroupBean implements Serializable {

	private final Map _group;

	public ThreadGroupBean(Map group) {
		_group = group;
	}

	public String getName() {
		return (String) _group.get("Name");
	}

	public String getParent() {
		return (String) _group.get("Parent");
	}

	public int getMaxPriority() {
		return ((Integer) _group.get("MaxPriority")).intValue();
	}

	public ArrayList getThreadList() {
		return (ArrayList) _group.get("Threads");
	}

	public Map getThread(int i) {
		return (Map) getThreadList().get(i);
	}

	/** The first of its threads of that name; null when it holds none. */
	public Map findThread(String name) {
		for (int i = 0; i < getThreadList().size(); i++)
			if (getThread(i).get("Name").equals(name))
				return getThread(i);
		return null;
	}
}
