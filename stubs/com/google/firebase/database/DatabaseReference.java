// Stand-in for the Firebase Realtime Database client and its server: a slash-separated path into
// the in-memory tree of FirebaseDatabase.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference {

	private final FirebaseDatabase database;
	private final List<String> path = new ArrayList<>();

	DatabaseReference(FirebaseDatabase database, String path) {
		this.database = database;
		for (String segment : path.split("/")) {
			if (!segment.isEmpty()) this.path.add(segment);
		}
	}

	public ChildEventListener addChildEventListener(ChildEventListener listener) {
		database.listen(path, listener);
		return listener;
	}

	public ValueEventListener addValueEventListener(ValueEventListener listener) {
		database.listen(path, listener);
		return listener;
	}

	public void removeEventListener(ChildEventListener listener) {
		database.unlisten(path, listener);
	}

	public void removeEventListener(ValueEventListener listener) {
		database.unlisten(path, listener);
	}

	/** Replaces the node's value (null or an empty map removes it) and tells the listeners. */
	public void setValue(Object value) {
		database.write(path, value);
	}
}
