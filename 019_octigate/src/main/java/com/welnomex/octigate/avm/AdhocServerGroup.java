package com.welnomex.octigate.avm;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A list of AdhocServer with a cursor: first() rewinds it, next() hands out the next server and
 * remove() drops the one next() handed out last.
 */
public class AdhocServerGroup implements Serializable {

	private final ArrayList servers = new ArrayList();
	private int cursor;

	public void add(AdhocServer server) { servers.add(server); }
	public void first() { cursor = 0; }
	public boolean hasNext() { return cursor < servers.size(); }
	public AdhocServer next() { return (AdhocServer) servers.get(cursor++); }
	public void remove() { servers.remove(--cursor); }
	public int size() { return servers.size(); }
}
