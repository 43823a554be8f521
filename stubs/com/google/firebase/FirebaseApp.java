// Stand-in for the Firebase client's app object (not served by any registry here): the in-memory
// database of FirebaseDatabase needs no set-up, so initializing only hands back the one app.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

	private static final FirebaseApp INSTANCE = new FirebaseApp();

	public static FirebaseApp initializeApp(Context context) {
		return INSTANCE;
	}
}
