package com.welnomex.model.heap;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The classes on a server's heap at one moment (ClassHeapInfo), with the bytes and objects of
 * them all.
 */
public class HeapSnapShot implements Serializable {

	private final ArrayList classHeapList;
	private long heapSize;
	private long objectCount;

	public HeapSnapShot(ArrayList classHeapList) {
		this.classHeapList = classHeapList;
		for (int i = 0; i < classHeapList.size(); i++) {
			ClassHeapInfo info = (ClassHeapInfo) classHeapList.get(i);
			heapSize += info.getTotalSize();
			objectCount += info.getInstanceCount();
		}
	}

	public ArrayList getClassHeapList() {
		return classHeapList;
	}

	/** Bytes of all the objects listed. */
	public long getHeapSize() {
		return heapSize;
	}

	public long getObjectCount() {
		return objectCount;
	}
}
