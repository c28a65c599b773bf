package com.welnomex.model.heap;

import java.io.Serializable;

/**
 * One class on a server's heap: its instances and the bytes they take.
 */
public class ClassHeapInfo implements Serializable {

	private final String className;
	private final long totalSize;
	private final long instanceCount;

	public ClassHeapInfo(String className, long totalSize, long instanceCount) {
		this.className = className;
		this.totalSize = totalSize;
		this.instanceCount = instanceCount;
	}

	public String getClassName() {
		return className;
	}

	/** In bytes. */
	public long getTotalSize() {
		return totalSize;
	}

	public long getInstanceCount() {
		return instanceCount;
	}
}
