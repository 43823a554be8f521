// Stand-in for the Firebase Realtime Database client and its server: names the type that
// DataSnapshot.getValue(GenericTypeIndicator) hands back.
package com.google.firebase.database;

public abstract class GenericTypeIndicator<T> {
}
