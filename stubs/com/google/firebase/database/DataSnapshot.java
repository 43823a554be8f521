// Stand-in for the Firebase Realtime Database client and its server: a copy of one node of the
// in-memory tree, taken when a listener is told.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

	private final String key;
	/** A sorted map of children, a String, Long, Double or Boolean, or null where nothing is. */
	private final Object node;

	DataSnapshot(String key, Object node) {
		this.key = key;
		this.node = node;
	}

	public String getKey() {
		return key;
	}

	public boolean exists() {
		return node != null;
	}

	/** Maps come back as HashMap<String, Object>, whole numbers as Long. */
	public Object getValue() {
		return plain(node);
	}

	public <T> T getValue(Class<T> type) {
		if (node instanceof Number && Long.class.equals(type)) {
			return type.cast(((Number) node).longValue());
		}
		return type.cast(plain(node));
	}

	@SuppressWarnings("unchecked")
	public <T> T getValue(GenericTypeIndicator<T> type) {
		return (T) plain(node);
	}

	/** The children in the database's key order. */
	public Iterable<DataSnapshot> getChildren() {
		List<DataSnapshot> children = new ArrayList<>();
		if (node instanceof Map) {
			for (Map.Entry<?, ?> child : ((Map<?, ?>) node).entrySet()) {
				children.add(new DataSnapshot((String) child.getKey(), child.getValue()));
			}
		}
		return children;
	}

	private static Object plain(Object node) {
		if (!(node instanceof Map)) {
			return node;
		}
		HashMap<String, Object> map = new HashMap<>();
		for (Map.Entry<?, ?> child : ((Map<?, ?>) node).entrySet()) {
			map.put((String) child.getKey(), plain(child.getValue()));
		}
		return map;
	}
}
