// Stand-in for the Firebase Realtime Database client and its server (neither can be had here):
// one database tree kept in memory, loaded on first use from the JSON file that the system
// property firebase.data names, and listeners told of its changes on the writing thread until
// they are removed.
package com.google.firebase.database;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseDatabase {

	/** The database's key order: keys that are 32-bit integers first, by value, then the rest. */
	private static final Comparator<String> KEY_ORDER = Comparator
			.comparing((String key) -> key.matches("0|-?[1-9][0-9]{0,8}") ? Long.parseLong(key) : Long.MAX_VALUE)
			.thenComparing(Comparator.naturalOrder());

	private static FirebaseDatabase instance;

	/** Nodes are never changed once stored: a write builds new maps along its path. */
	private Object root;
	private final List<Listener> listeners = new ArrayList<>();

	public static synchronized FirebaseDatabase getInstance() {
		if (instance == null) {
			instance = new FirebaseDatabase();
			String file = System.getProperty("firebase.data");
			if (file != null) {
				try {
					instance.root = tree(new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)));
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				} catch (JSONException e) {
					throw new IllegalArgumentException(file, e);
				}
			}
		}
		return instance;
	}

	public DatabaseReference getReference(String path) {
		return new DatabaseReference(this, path);
	}

	void listen(List<String> path, Object listener) {
		Listener registered = new Listener(path, listener, get(path));
		listeners.add(registered);
		registered.tell(null);
	}

	void unlisten(List<String> path, Object listener) {
		listeners.removeIf(registered -> registered.listener == listener && registered.path.equals(path));
	}

	void write(List<String> path, Object value) {
		root = with(root, path, 0, tree(value));
		// A listener added while the others are told has seen this write already; one removed
		// meanwhile is told nothing more.
		for (Listener listener : new ArrayList<>(listeners)) {
			Object now = get(listener.path);
			if (listeners.contains(listener) && !Objects.equals(now, listener.last)) {
				Object before = listener.last;
				listener.last = now;
				listener.tell(before);
			}
		}
	}

	private Object get(List<String> path) {
		Object node = root;
		for (String key : path) {
			node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
		}
		return node;
	}

	private static Object with(Object node, List<String> path, int depth, Object value) {
		if (depth == path.size()) return value;
		TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
		map.putAll(children(node));
		Object child = with(map.get(path.get(depth)), path, depth + 1, value);
		if (child == null) map.remove(path.get(depth));
		else map.put(path.get(depth), child);
		return map.isEmpty() ? null : map;
	}

	/** A value as stored: maps sorted in key order, whole numbers as Long, nothing for empties. */
	private static Object tree(Object value) {
		if (value instanceof JSONObject) {
			Map<String, Object> map = new HashMap<>();
			for (Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); ) {
				String key = keys.next();
				map.put(key, ((JSONObject) value).opt(key));
			}
			value = map;
		}
		if (value instanceof Map) {
			TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
			for (Map.Entry<?, ?> child : ((Map<?, ?>) value).entrySet()) {
				Object node = tree(child.getValue());
				if (node != null) map.put(String.valueOf(child.getKey()), node);
			}
			return map.isEmpty() ? null : map;
		}
		if (value instanceof Number) {
			double number = ((Number) value).doubleValue();
			return number == Math.rint(number) && !Double.isInfinite(number) ? (Object) ((Number) value).longValue() : (Object) number;
		}
		return value == JSONObject.NULL ? null : value;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> children(Object node) {
		return node instanceof Map ? (Map<String, Object>) node : Collections.emptyMap();
	}

	private static final class Listener {

		final List<String> path;
		final Object listener;
		Object last;

		Listener(List<String> path, Object listener, Object last) {
			this.path = path;
			this.listener = listener;
			this.last = last;
		}

		/** Tells the listener how the node went from before to its last value. */
		void tell(Object before) {
			String key = path.isEmpty() ? null : path.get(path.size() - 1);
			if (listener instanceof ValueEventListener) {
				((ValueEventListener) listener).onDataChange(new DataSnapshot(key, last));
				return;
			}
			ChildEventListener children = (ChildEventListener) listener;
			Map<String, Object> old = children(before);
			Map<String, Object> now = children(last);
			for (Map.Entry<String, Object> child : old.entrySet()) {
				if (!now.containsKey(child.getKey())) children.onChildRemoved(new DataSnapshot(child.getKey(), child.getValue()));
			}
			String previous = null;
			for (Map.Entry<String, Object> child : now.entrySet()) {
				DataSnapshot snapshot = new DataSnapshot(child.getKey(), child.getValue());
				if (!old.containsKey(child.getKey())) children.onChildAdded(snapshot, previous);
				else if (!Objects.equals(old.get(child.getKey()), child.getValue())) children.onChildChanged(snapshot, previous);
				previous = child.getKey();
			}
		}
	}
}
