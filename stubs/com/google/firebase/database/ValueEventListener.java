// Stand-in for the Firebase Realtime Database client and its server: told of a node's whole
// value, once on registration and again each time it changes.
package com.google.firebase.database;

public interface ValueEventListener {

	void onDataChange(DataSnapshot snapshot);

	void onCancelled(DatabaseError error);
}
