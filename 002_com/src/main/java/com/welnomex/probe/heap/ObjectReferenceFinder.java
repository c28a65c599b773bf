package com.welnomex.probe.heap;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Builds the reference rows of heap analysis from a walk of the heap: every object reachable from
 * the given roots is visited once, and every reference it holds to another object counts one into
 * the row of the referenced object's class, the holder's class and the kind of reference. An
 * object's fields are object-to-object references, the static fields of a Class static-to-object,
 * the elements of a Collection and the keys and values of a Map collection-to-object, and the
 * elements of an object array array-to-object. Fields the module system keeps closed (inside the
 * JDK's classes) are not looked into. No allocation is tracked here, so the allocation fields of
 * the rows are empty.
 */
public class ObjectReferenceFinder {

	/** The reference rows (HeapReference) of the objects reachable from the roots. */
	public static List findReferences(Object[] roots) {
		Map rows = new HashMap();
		IdentityHashMap seen = new IdentityHashMap();
		ArrayDeque walk = new ArrayDeque();
		for (int i = 0; i < roots.length; i++) {
			if (seen.put(roots[i], roots[i]) == null)
				walk.add(roots[i]);
		}
		while (!walk.isEmpty()) {
			Object holder = walk.poll();
			String holderClass = holder.getClass().getName();
			if (holder instanceof Object[]) {
				Object[] elements = (Object[]) holder;
				for (int i = 0; i < elements.length; i++)
					refer(holderClass, elements[i], HeapReference.REF_TYPE_ARRAY_TO_OBJECT, rows, seen, walk);
			} else if (holder instanceof Collection) {
				for (Iterator it = ((Collection) holder).iterator(); it.hasNext();)
					refer(holderClass, it.next(), HeapReference.REF_TYPE_COLLECTION_TO_OBJECT, rows, seen, walk);
			} else if (holder instanceof Map) {
				for (Iterator it = ((Map) holder).entrySet().iterator(); it.hasNext();) {
					Map.Entry entry = (Map.Entry) it.next();
					refer(holderClass, entry.getKey(), HeapReference.REF_TYPE_COLLECTION_TO_OBJECT, rows, seen, walk);
					refer(holderClass, entry.getValue(), HeapReference.REF_TYPE_COLLECTION_TO_OBJECT, rows, seen, walk);
				}
			} else if (holder instanceof Class) {
				Field[] fields = ((Class) holder).getDeclaredFields();
				for (int i = 0; i < fields.length; i++) {
					if (Modifier.isStatic(fields[i].getModifiers()))
						refer(((Class) holder).getName(), read(fields[i], null), HeapReference.REF_TYPE_STATIC_TO_OBJECT, rows, seen, walk);
				}
			} else {
				for (Class c = holder.getClass(); c != null; c = c.getSuperclass()) {
					Field[] fields = c.getDeclaredFields();
					for (int i = 0; i < fields.length; i++) {
						if (!Modifier.isStatic(fields[i].getModifiers()))
							refer(holderClass, read(fields[i], holder), HeapReference.REF_TYPE_OBJECT_TO_OBJECT, rows, seen, walk);
					}
				}
			}
		}
		return new ArrayList(rows.values());
	}

	/** The object in the field, or null for a primitive or closed field. */
	private static Object read(Field field, Object holder) {
		if (field.getType().isPrimitive() || !field.trySetAccessible())
			return null;
		try {
			return field.get(holder);
		} catch (IllegalAccessException e) {
			return null;
		}
	}

	private static void refer(String holderClass, Object target, short referenceType, Map rows,
			IdentityHashMap seen, ArrayDeque walk) {
		if (target == null)
			return;
		HeapReferenceImpl row = new HeapReferenceImpl(new TempHeapReferenceObject(
				target.getClass().getName(), holderClass, referenceType));
		HeapReferenceImpl counted = (HeapReferenceImpl) rows.get(row);
		if (counted != null)
			counted.incrementNumberOfObjects();
		else
			rows.put(row, row);
		if (seen.put(target, target) == null)
			walk.add(target);
	}

	/**
	 * One reference met in the walk, before it is counted into its row.
	 */
	static class TempHeapReferenceObject {
		private final String className;
		private final String referenceClassName;
		private final int referenceType;

		TempHeapReferenceObject(String className, String referenceClassName, int referenceType) {
			this.className = className;
			this.referenceClassName = referenceClassName;
			this.referenceType = referenceType;
		}

		String getClassName() { return className; }
		short getAllocatingRequestType() { return 0; }
		String getAllocatingRequestName() { return ""; }
		String getAllocatingApplicationName() { return ""; }
		String getAllocatingClassName() { return ""; }
		String getAllocatingMethodName() { return ""; }
		int getAllocatingLineNumber() { return 0; }
		int getCurrentNumOfObjects() { return 1; }
		String getReferenceObjectClassName() { return referenceClassName; }
		short getReferenceObjectAllocatingRequestType() { return 0; }
		String getReferenceObjectAllocatingRequestName() { return ""; }
		String getReferenceObjectAllocatingApplicationName() { return ""; }
		String getReferenceObjectAllocatingClassName() { return ""; }
		String getReferenceObjectAllocatingMethodName() { return ""; }
		int getReferenceObjectAllocatingLineNumber() { return 0; }
		int getReferenceType() { return referenceType; }
	}
}
