package com.welnomex.ve.jtd;

import java.io.Serializable;
import java.util.Date;

/**
 * A server's thread dump at one moment: when it was taken and how many thread groups, threads and
 * daemon threads it holds.
 */
public class SnapshotBean implements Serializable {

	private Date _snapshotTime = new Date();
	private int _threadGroupCount;
	private int _threadCount;
	private int _daemonCount;

	public Date getSnapshotTime() {
		return _snapshotTime;
	}

	public int getThreadGroupCount() {
		return _threadGroupCount;
	}

	public int getThreadCount() {
		return _threadCount;
	}

	public int getDaemonCount() {
		return _daemonCount;
	}

	/** Counts a thread group and its threads (ThreadGroupBean). */
	public void add(ThreadGroupBean group) {
		_threadGroupCount++;
		for (int i = 0; i < group.getThreadList().size(); i++) {
			_threadCount++;
			if (Boolean.TRUE.equals(group.getThread(i).get("Daemon")))
				_daemonCount++;
		}
	}
}
