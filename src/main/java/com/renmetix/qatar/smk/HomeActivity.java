/*
 * Shows a live result screen fed by the Firebase Realtime Database. Listeners copy the newest
 * db_control child into dbMap and the whole Daily/Daily node into dailyMap, and another listener
 * tracks the gap between device time and server time. Two one-second tasks on one Timer hop to the
 * UI thread and read those fields. The first picks which of six timed slots is live and fills the
 * big number plus the Set and Value lines; the second fills six result boxes once each slot's time
 * has passed. A main-looper Handler blinks the live views in the afternoon hours, and onDestroy
 * stops the timer, the handler and every listener.
 */
package com.renmetix.qatar.smk;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.FirebaseApp;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.ValueEventListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class HomeActivity extends AppCompatActivity {
	
	/**
	 * Runs both one-second tasks scheduled in initializeLogic on a single background thread, one
	 * after the other; cancelling it in onDestroy stops both.
	 */
	private Timer _timer = new Timer();
	
	private LinearLayout linear1;
	private TextView result7;
	private LinearLayout linear17;
	private LinearLayout linear2;
	private TextView textview3;
	private LinearLayout linear4;
	private LinearLayout linear5;
	private LinearLayout linear6;
	private LinearLayout linear7;
	private LinearLayout linear8;
	private CircleImageView circleimageview1;
	private TextView textview1;
	private LinearLayout linear3;
	private CircleImageView circleimageview2;
	private LinearLayout linear15;
	private TextView textview_live;
	private LinearLayout linear16;
	private TextView textview18;
	private LinearLayout linear18;
	private TextView Set;
	private TextView textview19;
	private LinearLayout linear19;
	private TextView Value;
	private TextView textview_tg;
	private TextView textview4;
	private LinearLayout linear9;
	private LinearLayout linear12;
	private LinearLayout linear10;
	private TextView textview5;
	private TextView result1;
	private TextView textview6;
	private TextView result2;
	private TextView textview7;
	private TextView result3;
	private LinearLayout linear13;
	private LinearLayout linear11;
	private LinearLayout linear14;
	private TextView textview8;
	private TextView result4;
	private TextView textview9;
	private TextView result5;
	private TextView textview10;
	private TextView result6;
	private TextView textview17;
	
	private TimerTask t;
	private TimerTask time;
	private TimerTask refresh;
	/**
	 * The default database instance; the Daily, db_control and control_data references below are
	 * built from it when the activity object is constructed, before onCreate runs.
	 */
	private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();
	private String Url = "";
	private String Api_key = "";
	private TimerTask timer_refresh;
	
	private HashMap<String, Object> map = new HashMap<>();
	private HashMap<String, Object> dbMap = new HashMap<>(); // Data from firebase
	private HashMap<String, Object> dailyMap = new HashMap<>(); // Data from firebase for Daily Results
	
	private double timeOffset = 0; // Stores the offset to align with Firebase server time
	private double current_interval = 0;
	private double Firebase_interval = 0;
	private Calendar cal = Calendar.getInstance();
	private Intent i = new Intent();
	private ObjectAnimator obj = new ObjectAnimator();
	private ObjectAnimator objj = new ObjectAnimator();
	private ObjectAnimator objjj = new ObjectAnimator();

	/**
	 * Parent of the Daily/Daily node; a child event here only prompts a fresh value listener on
	 * Daily/Daily, and the child data itself is not kept.
	 */
	private DatabaseReference Daily = _firebase.getReference("Daily");
	private ChildEventListener _Daily_child_listener;
	private ValueEventListener _Daily_value_listener; // The one value listener on Daily/Daily
	/**
	 * Each child added or changed under this node replaces dbMap, so with several children the
	 * last event wins.
	 */
	private DatabaseReference db_control = _firebase.getReference("db_control");
	private ChildEventListener _db_control_child_listener;
	private DatabaseReference control_data = _firebase.getReference("control_data");
	private ChildEventListener _control_data_child_listener;
	/**
	 * Kept so onDestroy can detach the .info/serverTimeOffset listener registered in
	 * initializeLogic.
	 */
	private ValueEventListener _offset_listener;
	/**
	 * Created in initializeLogic and used both to post the self-repeating blink check and, in
	 * onDestroy, to drop it.
	 */
	private android.os.Handler liveHandler;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.home);
		// Must run before initializeLogic, which styles and writes to the views that initialize
		// looks up.
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timers, the blink and the listeners, which would otherwise keep this screen.
		_timer.cancel();
		// Removes the pending blink Runnable; without this, its postDelayed chain would keep
		// running after the screen is gone.
		liveHandler.removeCallbacksAndMessages(null);
		Daily.removeEventListener(_Daily_child_listener);
		db_control.removeEventListener(_db_control_child_listener);
		control_data.removeEventListener(_control_data_child_listener);
		// The Daily/Daily value listener is only created on the first Daily child event, so it can
		// still be null here.
		if (_Daily_value_listener != null) _firebase.getReference("Daily/Daily").removeEventListener(_Daily_value_listener);
		_firebase.getReference(".info/serverTimeOffset").removeEventListener(_offset_listener);
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear1 = findViewById(R.id.linear1);
		result7 = findViewById(R.id.result7);
		linear17 = findViewById(R.id.linear17);
		linear2 = findViewById(R.id.linear2);
		textview3 = findViewById(R.id.textview3);
		linear4 = findViewById(R.id.linear4);
		linear5 = findViewById(R.id.linear5);
		linear6 = findViewById(R.id.linear6);
		linear7 = findViewById(R.id.linear7);
		linear8 = findViewById(R.id.linear8);
		circleimageview1 = findViewById(R.id.circleimageview1);
		textview1 = findViewById(R.id.textview1);
		linear3 = findViewById(R.id.linear3);
		circleimageview2 = findViewById(R.id.circleimageview2);
		linear15 = findViewById(R.id.linear15);
		textview_live = findViewById(R.id.textview_live);
		linear16 = findViewById(R.id.linear16);
		textview18 = findViewById(R.id.textview18);
		linear18 = findViewById(R.id.linear18);
		Set = findViewById(R.id.Set);
		textview19 = findViewById(R.id.textview19);
		linear19 = findViewById(R.id.linear19);
		Value = findViewById(R.id.Value);
		textview_tg = findViewById(R.id.textview_tg);
		textview4 = findViewById(R.id.textview4);
		linear9 = findViewById(R.id.linear9);
		linear12 = findViewById(R.id.linear12);
		linear10 = findViewById(R.id.linear10);
		textview5 = findViewById(R.id.textview5);
		result1 = findViewById(R.id.result1);
		textview6 = findViewById(R.id.textview6);
		result2 = findViewById(R.id.result2);
		textview7 = findViewById(R.id.textview7);
		result3 = findViewById(R.id.result3);
		linear13 = findViewById(R.id.linear13);
		linear11 = findViewById(R.id.linear11);
		linear14 = findViewById(R.id.linear14);
		textview8 = findViewById(R.id.textview8);
		result4 = findViewById(R.id.result4);
		textview9 = findViewById(R.id.textview9);
		result5 = findViewById(R.id.result5);
		textview10 = findViewById(R.id.textview10);
		result6 = findViewById(R.id.result6);
		textview17 = findViewById(R.id.textview17);
		
		// Reuses the shared Intent field i, resetting its target class on each tap before starting
		// ResultActivity.
		circleimageview2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				
				i.setClass(getApplicationContext(), ResultActivity.class);
				startActivity(i);
			}
		});
		
		// Reacts to add and change events under Daily by refreshing dailyMap; remove, move and
		// cancel events change no state.
		_Daily_child_listener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
				// Read all children of Daily/Daily into dailyMap, through a listener that replaces
				// the one added before
				if (_Daily_value_listener != null) FirebaseDatabase.getInstance().getReference("Daily/Daily").removeEventListener(_Daily_value_listener);
				_Daily_value_listener = FirebaseDatabase.getInstance().getReference("Daily/Daily").addValueEventListener(new ValueEventListener() {
					@Override
					public void onDataChange(DataSnapshot dataSnapshot) {
						// dailyMap is reset to empty before the cast, so a null node or a value
						// that is not a HashMap leaves the result boxes blank rather than stale.
						dailyMap = new HashMap<>(); 
						if (dataSnapshot.getValue() != null) {
							try {
								// A ClassCastException here is caught below and the empty map from
								// the line above stays in place.
								dailyMap = (HashMap<String, Object>) dataSnapshot.getValue();
							} catch (Exception e) {
								// Keep the empty map on a casting error
							}
						}
					}

					@Override
					public void onCancelled(DatabaseError databaseError) {
					}
				});
			}

			@Override
			public void onChildChanged(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
				// Read all children of Daily/Daily into dailyMap, through a listener that replaces
				// the one added before
				if (_Daily_value_listener != null) FirebaseDatabase.getInstance().getReference("Daily/Daily").removeEventListener(_Daily_value_listener);
				// Same replacement as in onChildAdded, so a changed child also re-reads the whole
				// Daily/Daily node.
				_Daily_value_listener = FirebaseDatabase.getInstance().getReference("Daily/Daily").addValueEventListener(new ValueEventListener() {
					@Override
					public void onDataChange(DataSnapshot dataSnapshot) {
						dailyMap = new HashMap<>(); 
						if (dataSnapshot.getValue() != null) {
							try {
								dailyMap = (HashMap<String, Object>) dataSnapshot.getValue();
							} catch (Exception e) {
								// Keep the empty map on a casting error
							}
						}
					}

					@Override
					public void onCancelled(DatabaseError databaseError) {
					}
				});
			}

			@Override
			public void onChildRemoved(DataSnapshot _param1) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
			}

			@Override
			public void onChildMoved(DataSnapshot _param1, String _param2) {}

			@Override
			public void onCancelled(DatabaseError _param1) {
				final int _errorCode = _param1.getCode();
				final String _errorMessage = _param1.getMessage();
			}
		};
		Daily.addChildEventListener(_Daily_child_listener);
		
		// Keeps dbMap pointed at the map value of the most recently added or changed db_control
		// child, which the live task reads on its next tick.
		_db_control_child_listener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				// The map is assigned directly, not copied, and the tick task only checks it for
				// null or empty before looking up the Time and Live keys.
				dbMap = _childValue;
			}

			@Override
			public void onChildChanged(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				dbMap = _childValue;
			}

			@Override
			public void onChildRemoved(DataSnapshot _param1) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
			}

			@Override
			public void onChildMoved(DataSnapshot _param1, String _param2) {}

			@Override
			public void onCancelled(DatabaseError _param1) {
				final int _errorCode = _param1.getCode();
				final String _errorMessage = _param1.getMessage();
			}
		};
		// Firebase delivers these callbacks on the main thread, the same thread the tick tasks hop
		// onto, so dbMap and dailyMap are only touched there.
		db_control.addChildEventListener(_db_control_child_listener);
		
		_control_data_child_listener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}

			@Override
			public void onChildChanged(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
			}

			@Override
			public void onChildRemoved(DataSnapshot _param1) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
			}

			@Override
			public void onChildMoved(DataSnapshot _param1, String _param2) {}

			@Override
			public void onCancelled(DatabaseError _param1) {
				final int _errorCode = _param1.getCode();
				final String _errorMessage = _param1.getMessage();
			}
		};
		control_data.addChildEventListener(_control_data_child_listener);
	}
	
	private void initializeLogic() {
		// The blocks below each build one rounded GradientDrawable per view; DS truncates density
		// to an int, so at density 2.75 it is 2 and an 11 dp radius becomes 22 px.
		linear1.setFitsSystemWindows(true);
		{
			android.graphics.drawable.GradientDrawable SETTOUT = new android.graphics.drawable.GradientDrawable();
			final int DS = (int) getApplicationContext().getResources().getDisplayMetrics().density;
			SETTOUT.setColor(0xFFF44336); // Red
			// 360 times density is far larger than half the view height, so the background ends
			// are fully round.
			SETTOUT.setCornerRadius(360 * DS); // Full rounded for text
			
			textview3.setElevation(3 * DS);
			textview3.setBackground(SETTOUT);
		}
		{
			// The six white cards linear9 to linear14 share an 11 dp radius and 3 dp elevation;
			// only the target view differs between these blocks.
			android.graphics.drawable.GradientDrawable SETRESULT = new android.graphics.drawable.GradientDrawable();
			final int DS = (int) getApplicationContext().getResources().getDisplayMetrics().density;
			SETRESULT.setColor(0xFFFFFFFF); // White
			SETRESULT.setCornerRadius(11 * DS);
			
			linear9.setElevation(3 * DS);
			linear9.setBackground(SETRESULT);
		}
		{
			android.graphics.drawable.GradientDrawable SETRESULT1 = new android.graphics.drawable.GradientDrawable();
			final int DS = (int) getApplicationContext().getResources().getDisplayMetrics().density;
			SETRESULT1.setColor(0xFFFFFFFF); // White
			SETRESULT1.setCornerRadius(11 * DS);
			
			linear10.setElevation(3 * DS);
			linear10.setBackground(SETRESULT1);
		}
		{
			android.graphics.drawable.GradientDrawable SETRESULT2 = new android.graphics.drawable.GradientDrawable();
			final int DS = (int) getApplicationContext().getResources().getDisplayMetrics().density;
			SETRESULT2.setColor(0xFFFFFFFF); // White
			SETRESULT2.setCornerRadius(11 * DS);
			
			linear11.setElevation(3 * DS);
			linear11.setBackground(SETRESULT2);
		}
		{
			android.graphics.drawable.GradientDrawable SETRESULT3 = new android.graphics.drawable.GradientDrawable();
			final int DS = (int) getApplicationContext().getResources().getDisplayMetrics().density;
			SETRESULT3.setColor(0xFFFFFFFF); // White
			SETRESULT3.setCornerRadius(11 * DS);
			
			linear12.setElevation(3 * DS);
			linear12.setBackground(SETRESULT3);
		}
		{
			android.graphics.drawable.GradientDrawable SETRESULT4 = new android.graphics.drawable.GradientDrawable();
			final int DS = (int) getApplicationContext().getResources().getDisplayMetrics().density;
			SETRESULT4.setColor(0xFFFFFFFF); // White
			SETRESULT4.setCornerRadius(11 * DS);
			
			linear13.setElevation(3 * DS);
			linear13.setBackground(SETRESULT4);
		}
		{
			android.graphics.drawable.GradientDrawable SETRESULT5 = new android.graphics.drawable.GradientDrawable();
			final int DS = (int) getApplicationContext().getResources().getDisplayMetrics().density;
			SETRESULT5.setColor(0xFFFFFFFF); // White
			SETRESULT5.setCornerRadius(11 * DS);
			
			linear14.setElevation(3 * DS);
			linear14.setBackground(SETRESULT5);
		}
		{
			// Dark pink label backgrounds; the blocks from SETRESULT12 on use a 10 dp radius
			// instead of 11.
			android.graphics.drawable.GradientDrawable SETRESULT6 = new android.graphics.drawable.GradientDrawable();
			final int DS = (int) getApplicationContext().getResources().getDisplayMetrics().density;
			SETRESULT6.setColor(0xFF880E4F); // Dark pink
			SETRESULT6.setCornerRadius(11 * DS);
			
			textview5.setElevation(3 * DS);
			textview5.setBackground(SETRESULT6);
		}
		{
			android.graphics.drawable.GradientDrawable SETRESULT7 = new android.graphics.drawable.GradientDrawable();
			final int DS = (int) getApplicationContext().getResources().getDisplayMetrics().density;
			SETRESULT7.setColor(0xFF880E4F); // Dark pink
			SETRESULT7.setCornerRadius(11 * DS);
			
			textview6.setElevation(3 * DS);
			textview6.setBackground(SETRESULT7);
		}
		{
			android.graphics.drawable.GradientDrawable SETRESULT8 = new android.graphics.drawable.GradientDrawable();
			final int DS = (int) getApplicationContext().getResources().getDisplayMetrics().density;
			SETRESULT8.setColor(0xFF880E4F); // Dark pink
			SETRESULT8.setCornerRadius(11 * DS);
			
			textview7.setElevation(3 * DS);
			textview7.setBackground(SETRESULT8);
		}
		{
			android.graphics.drawable.GradientDrawable SETRESULT9 = new android.graphics.drawable.GradientDrawable();
			final int DS = (int) getApplicationContext().getResources().getDisplayMetrics().density;
			SETRESULT9.setColor(0xFF880E4F); // Dark pink
			SETRESULT9.setCornerRadius(11 * DS);
			
			textview8.setElevation(3 * DS);
			textview8.setBackground(SETRESULT9);
		}
		{
			android.graphics.drawable.GradientDrawable SETRESULT10 = new android.graphics.drawable.GradientDrawable();
			final int DS = (int) getApplicationContext().getResources().getDisplayMetrics().density;
			SETRESULT10.setColor(0xFF880E4F); // Dark pink
			SETRESULT10.setCornerRadius(11 * DS);
			
			textview9.setElevation(3 * DS);
			textview9.setBackground(SETRESULT10);
		}
		{
			android.graphics.drawable.GradientDrawable SETRESULT11 = new android.graphics.drawable.GradientDrawable();
			final int DS = (int) getApplicationContext().getResources().getDisplayMetrics().density;
			SETRESULT11.setColor(0xFF880E4F); // Dark pink
			SETRESULT11.setCornerRadius(11 * DS);
			
			textview10.setElevation(3 * DS);
			textview10.setBackground(SETRESULT11);
		}
		{
			android.graphics.drawable.GradientDrawable SETRESULT12 = new android.graphics.drawable.GradientDrawable();
			final int DS = (int) getApplicationContext().getResources().getDisplayMetrics().density;
			SETRESULT12.setColor(0xFF880E4F); // Dark pink
			SETRESULT12.setCornerRadius(10 * DS);
			
			textview17.setElevation(3 * DS);
			textview17.setBackground(SETRESULT12);
		}
		{
			android.graphics.drawable.GradientDrawable SETRESULT13 = new android.graphics.drawable.GradientDrawable();
			final int DS = (int) getApplicationContext().getResources().getDisplayMetrics().density;
			SETRESULT13.setColor(0xFF880E4F); // Dark pink
			SETRESULT13.setCornerRadius(10 * DS);
			
			linear15.setElevation(3 * DS);
			linear15.setBackground(SETRESULT13);
		}
		{
			android.graphics.drawable.GradientDrawable SETRESULT14 = new android.graphics.drawable.GradientDrawable();
			final int DS = (int) getApplicationContext().getResources().getDisplayMetrics().density;
			SETRESULT14.setColor(0xFF880E4F); // Dark pink
			SETRESULT14.setCornerRadius(10 * DS);
			
			linear16.setElevation(3 * DS);
			linear16.setBackground(SETRESULT14);
		}
		{
			android.graphics.drawable.GradientDrawable SETRESULT15 = new android.graphics.drawable.GradientDrawable();
			final int DS = (int) getApplicationContext().getResources().getDisplayMetrics().density;
			SETRESULT15.setColor(0xFF880E4F); // Dark pink
			SETRESULT15.setCornerRadius(10 * DS);
			
			textview4.setElevation(3 * DS);
			textview4.setBackground(SETRESULT15);
		}
		{
			android.graphics.drawable.GradientDrawable SET_LIVE_R = new android.graphics.drawable.GradientDrawable();
			final int DS = (int) getApplicationContext().getResources().getDisplayMetrics().density;
			SET_LIVE_R.setColor(0xFFFFFFFF); // White
			SET_LIVE_R.setCornerRadius(360 * DS); // Full rounded
			// A 3 dp light blue ring marks the tick view that shows a check mark while a slot's
			// result is out.
			SET_LIVE_R.setStroke(3 * DS, 0xFF82B1FF); // Blue Stroke
			
			textview_tg.setElevation(5 * DS);
			textview_tg.setBackground(SET_LIVE_R);
		}
		{
			// The live number and the six result boxes share this white circle with a 7 dp dark
			// pink ring.
			android.graphics.drawable.GradientDrawable SET_LIVE = new android.graphics.drawable.GradientDrawable();
			final int DS = (int) getApplicationContext().getResources().getDisplayMetrics().density;
			SET_LIVE.setColor(0xFFFFFFFF); // White
			SET_LIVE.setCornerRadius(360 * DS); // Full rounded (Circular)
			SET_LIVE.setStroke(7 * DS, 0xFF880E4F); // Dark pink Stroke
			
			textview_live.setElevation(3 * DS);
			textview_live.setBackground(SET_LIVE);
		}
		{
			android.graphics.drawable.GradientDrawable SET_LIVE1 = new android.graphics.drawable.GradientDrawable();
			final int DS = (int) getApplicationContext().getResources().getDisplayMetrics().density;
			SET_LIVE1.setColor(0xFFFFFFFF); // White
			SET_LIVE1.setCornerRadius(360 * DS); // Full rounded
			SET_LIVE1.setStroke(7 * DS, 0xFF880E4F); // Dark pink Stroke
			
			result1.setElevation(3 * DS);
			result1.setBackground(SET_LIVE1);
		}
		{
			android.graphics.drawable.GradientDrawable SET_LIVE2 = new android.graphics.drawable.GradientDrawable();
			final int DS = (int) getApplicationContext().getResources().getDisplayMetrics().density;
			SET_LIVE2.setColor(0xFFFFFFFF); // White
			SET_LIVE2.setCornerRadius(360 * DS); // Full rounded
			SET_LIVE2.setStroke(7 * DS, 0xFF880E4F); // Dark pink Stroke
			
			result2.setElevation(3 * DS);
			result2.setBackground(SET_LIVE2);
		}
		{
			android.graphics.drawable.GradientDrawable SET_LIVE3 = new android.graphics.drawable.GradientDrawable();
			final int DS = (int) getApplicationContext().getResources().getDisplayMetrics().density;
			SET_LIVE3.setColor(0xFFFFFFFF); // White
			SET_LIVE3.setCornerRadius(360 * DS); // Full rounded
			SET_LIVE3.setStroke(7 * DS, 0xFF880E4F); // Dark pink Stroke
			
			result3.setElevation(3 * DS);
			result3.setBackground(SET_LIVE3);
		}
		{
			android.graphics.drawable.GradientDrawable SET_LIVE4 = new android.graphics.drawable.GradientDrawable();
			final int DS = (int) getApplicationContext().getResources().getDisplayMetrics().density;
			SET_LIVE4.setColor(0xFFFFFFFF); // White
			SET_LIVE4.setCornerRadius(360 * DS); // Full rounded
			SET_LIVE4.setStroke(7 * DS, 0xFF880E4F); // Dark pink Stroke
			
			result4.setElevation(3 * DS);
			result4.setBackground(SET_LIVE4);
		}
		{
			android.graphics.drawable.GradientDrawable SET_LIVE5 = new android.graphics.drawable.GradientDrawable();
			final int DS = (int) getApplicationContext().getResources().getDisplayMetrics().density;
			SET_LIVE5.setColor(0xFFFFFFFF); // White
			SET_LIVE5.setCornerRadius(360 * DS); // Full rounded
			SET_LIVE5.setStroke(7 * DS, 0xFF880E4F); // Dark pink Stroke
			
			result5.setElevation(3 * DS);
			result5.setBackground(SET_LIVE5);
		}
		{
			android.graphics.drawable.GradientDrawable SET_LIVE6 = new android.graphics.drawable.GradientDrawable();
			final int DS = (int) getApplicationContext().getResources().getDisplayMetrics().density;
			SET_LIVE6.setColor(0xFFFFFFFF); // White
			SET_LIVE6.setCornerRadius(360 * DS); // Full rounded
			SET_LIVE6.setStroke(7 * DS, 0xFF880E4F); // Dark pink Stroke
			
			result6.setElevation(3 * DS);
			result6.setBackground(SET_LIVE6);
		}

        // Read the offset between device time and Firebase server time
        _offset_listener = FirebaseDatabase.getInstance().getReference(".info/serverTimeOffset").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                try {
                    // .info/serverTimeOffset gives the server minus device difference in
                    // milliseconds; if the value is missing, unboxing the null Long throws and the
                    // catch falls back to 0.
                    long offset = snapshot.getValue(Long.class);
                    timeOffset = offset;
                } catch (Exception e) {
                    timeOffset = 0;
                }
            }
            @Override
            public void onCancelled(DatabaseError error) {}
        });
		
		// LIVE LOGIC (Runs every 1 second)
		_timer.scheduleAtFixedRate(new TimerTask() {
			// Scheduled with a zero delay and a 1000 ms period, so the first update runs
			// immediately.
			@Override
			public void run() {
				// Timer tasks run on a background thread, and views may only be changed on the UI
				// thread, so the whole update is posted there.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
                        // Apply the Time Offset for accuracy
                        long now = System.currentTimeMillis() + (long)timeOffset;
						// The date carries the offset-adjusted time, so the slot checks and the
						// Updated text follow server time rather than the device clock.
						java.util.Date date = new java.util.Date(now);
                        
                        // A fresh local Calendar each tick, shadowing the cal field, avoids
                        // carrying state between ticks.
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(date);
						
						// Defaults for the case where no slot matches: not live, no result, no
						// seed, which sends the UI into the between-slots branch.
						boolean hasData = false;
						boolean isLive = false;
						boolean showScore = false;
						String displayResult = "";
						String displayTime = "";
                        long numberSeed = 0;

						// Until db_control delivers a child, hasData stays false and the screen
						// shows the checking message.
						if (dbMap == null || dbMap.isEmpty()) {
							hasData = false; 
						} else {
							hasData = true;
							// Time Calculation
							int h = cal.get(Calendar.HOUR_OF_DAY);
							int m = cal.get(Calendar.MINUTE);
							int s = cal.get(Calendar.SECOND);
							// Seconds since local midnight; 17:05:30 gives 17*3600 + 5*60 + 30 =
							// 61530.
							long currentSec = (h * 3600L) + (m * 60) + s; 

                            // Outside 4 PM to 10:10 PM: show the last slot's result
							if (currentSec > 79800 || currentSec < 57600) {
                                // After hours the Live6 value is shown as a finished result, and
                                // no Time6 lookup is needed.
                                if (dbMap.containsKey("Live6") && dbMap.get("Live6") != null) {
                                    displayResult = dbMap.get("Live6").toString();
                                    // A fixed string in the same digits-then-AM/PM shape as the
                                    // slot times, so the Updated text later parses it as 10:00:00
                                    // PM.
                                    displayTime = "100000PM";
                                    // 79200 is 22*3600, so the Set and Value lines stay the same
                                    // on every tick after hours.
                                    numberSeed = 79200; 
                                    isLive = true; 
                                    showScore = true;
                                }
                            } else {
                                // 4 PM to 10:10 PM: find a slot within its live window
                                for (int i = 1; i <= 6; i++) {
                                    // Slots are Time1/Live1 through Time6/Live6; both keys must be
                                    // present and non-null for a slot to count.
                                    String tKey = "Time" + i;
                                    String vKey = "Live" + i;

                                    if (dbMap.containsKey(tKey) && dbMap.containsKey(vKey)) {
                                        Object tObj = dbMap.get(tKey);
                                        Object vObj = dbMap.get(vKey);
                                        
                                        if (tObj != null && vObj != null) {
					// Upper-casing lets am or pm match the AM/PM checks below.
					String timeStr = tObj.toString().trim().toUpperCase();
                                            // For 05:00:00 PM, digits becomes 050000 and ampm
                                            // becomes PM, since digits, colons, spaces and dots
                                            // are stripped.
                                            String digits = timeStr.replaceAll("[^0-9]", ""); 
                                            String ampm = timeStr.replaceAll("[0-9: .]", ""); 

                                            long slotSeconds = 0;
                                            boolean timeValid = false;

                                            try {
                                                // At least six digits are needed for hh, mm and ss;
                                                // a value like 5:00 PM yields only 500 and the slot
                                                // is skipped.
                                                if (digits.length() >= 6) {
                                                    int hh = Integer.parseInt(digits.substring(0, 2));
                                                    int mm = Integer.parseInt(digits.substring(2, 4));
                                                    int ss = Integer.parseInt(digits.substring(4, 6));

                                                    // Converts 12-hour time to 24-hour time: 05 PM
                                                    // becomes 17, 12 AM becomes 0, and 12 PM stays 12.
                                                    if (ampm.equals("PM") && hh < 12) hh += 12;
                                                    if (ampm.equals("AM") && hh == 12) hh = 0;

                                                    // 17:00:00 gives slotSeconds 61200, so that slot is
                                                    // live from 61180 to 61800.
                                                    slotSeconds = (hh * 3600L) + (mm * 60L) + ss;
                                                    timeValid = true;
                                                }
                                            } catch (Exception e) { timeValid = false; }

                                            // Live from 20 seconds before the slot until 10 minutes after it
                                            if (timeValid && currentSec >= (slotSeconds - 20) && currentSec <= (slotSeconds + 600)) {
                                                isLive = true; 
                                                // In the 20 seconds before the slot time the result
                                                // is put on screen, but the check mark and fixed
                                                // Updated time wait until the slot time arrives.
                                                showScore = currentSec >= slotSeconds; 
                                                displayResult = vObj.toString();
                                                displayTime = timeStr;
                                                numberSeed = slotSeconds; 
                                                // Stopping at the first match means that when two
                                                // windows overlap, the lower-numbered slot wins.
                                                break; 
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // APPLY TO UI
                        if (hasData) {
                            // The live branch shows the stored result; the other branch shows a
                            // generated two-digit number.
                            if (isLive) {
                                // A slot is live: show its result
                                textview_live.setText(displayResult); 
                                
                                // Seeding with the slot time makes java.util.Random yield the same
                                // A, B, D and E every tick of a slot, so Set and Value stay
                                // steady.
                                Random r = new Random(numberSeed); 
                                // A is in 10 to 99, and B, D and E are in 100 to 999.
                                int A = 10 + r.nextInt(90); int B = 100 + r.nextInt(900);
                                int D = 100 + r.nextInt(900); int E = 100 + r.nextInt(900);
				int x1 = 0; int y1 = 0;
                                // The first and second characters of the result become the last
                                // part of Set and Value; a result shorter than two characters
                                // leaves both at 0, and Character.getNumericValue gives -1 for a
                                // character with no numeric value.
                                if (displayResult != null && displayResult.length() >= 2) {
                                    try { x1 = Character.getNumericValue(displayResult.charAt(0)); } catch (Exception e) {}
                                    try { y1 = Character.getNumericValue(displayResult.charAt(1)); } catch (Exception e) {}
                                }
		// With A 45, B 123, D 678, E 901 and result 73, the lines read -45.123.7 and -678.901.3.
		String s1_txt = "-" + A + "." + B + "." + x1; String s2_txt = "-" + D + "." + E + "." + y1;
                                Set.setText(s1_txt); Value.setText(s2_txt); 

                                if (showScore) {
                                    // U+2714 is a heavy check mark.
                                    textview_tg.setText("\u2714"); 
                                    try {
                                        // The Updated stamp uses today's date and the slot's hour
                                        // and minute, with seconds set to 00; for 05:00:00 PM it
                                        // reads 05:00:00 PM after today's date.
                                        String datePart = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
                                        String onlyDigits = displayTime.replaceAll("[^0-9]", "");
                                        String suffixAmPm = displayTime.replaceAll("[0-9: .]", "");
                                        int hFixed = Integer.parseInt(onlyDigits.substring(0, 2));
                                        int mFixed = Integer.parseInt(onlyDigits.substring(2, 4));
                                        String timePart = String.format(Locale.getDefault(), "%02d:%02d:00 %s", hFixed, mFixed, suffixAmPm);
		textview4.setText("Updated : " + datePart + " " + timePart);
                                    } catch (Exception e) { textview4.setText("Updated : " + date); }
                                } else {
                                    // During the 20 seconds before a slot, the tick is cleared and
                                    // the stamp shows the current clock time.
                                    textview_tg.setText(""); 
                                    java.text.SimpleDateFormat fullFormat = new java.text.SimpleDateFormat("yyyy-MM-dd hh:mm:ss a", java.util.Locale.getDefault());
                                    textview4.setText("Updated : " + fullFormat.format(date)); 
                                }
                                
                            } else {
                                // Between slots: show a waiting number
                                textview_tg.setText(""); 
                                java.text.SimpleDateFormat fullFormat = new java.text.SimpleDateFormat("yyyy-MM-dd hh:mm:ss a", java.util.Locale.getDefault());
                                textview4.setText("Updated : " + fullFormat.format(date)); 

                                // Dividing by 5000 ms makes the seed, and so the number, change
                                // every five seconds; the same adjusted time gives the same
                                // number.
                                long slotSeed = now / 5000; 
                                Random r = new Random(slotSeed); 
                                // nextInt(100) gives 0 to 99, and %02d pads it to two digits, so 7
                                // is shown as 07.
                                int valInt = r.nextInt(100); 
                                String formattedVal = String.format(Locale.getDefault(), "%02d", valInt); 
                                textview_live.setText(formattedVal);

                                // Drawn from the same seeded Random right after valInt, so Set and
                                // Value also change only every five seconds.
                                int A = 10 + r.nextInt(90); int B = 100 + r.nextInt(900);
                                int D = 100 + r.nextInt(900); int E = 100 + r.nextInt(900);
                                // The padded value always has two characters, so charAt(1) is in
                                // range here.
                                int x1 = Character.getNumericValue(formattedVal.charAt(0)); 
                                int y1 = Character.getNumericValue(formattedVal.charAt(1));

                                String s1_txt = "-" + A + "." + B + "." + x1; 
                                String s2_txt = "-" + D + "." + E + "." + y1;

                                Set.setText(s1_txt); Value.setText(s2_txt);
                            }
						} else {
                            // No data yet
                            textview_live.setText("");
                            // Clears the live number, both lines and the tick, so nothing from
                            // before is shown while no control data has arrived.
                            Set.setText("");
                            Value.setText("");
                            textview_tg.setText(""); 
                            textview4.setText("Checking Database..."); 
                        }
					}
				});
			}
		}, 0, 1000); 
	
	// TIMER MATCH LOGIC (daily results, runs every second)
	_timer.scheduleAtFixedRate(new TimerTask() {
		@Override
		public void run() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
				// Uses the same server-time offset as the live task so both tasks agree on which
				// slots have started.
				long nowTime = System.currentTimeMillis() + (long)timeOffset;
					java.util.Date dateNow = new java.util.Date(nowTime);
				
				// An empty or missing Daily/Daily node blanks all six boxes and ends this tick.
				if (dailyMap == null || dailyMap.isEmpty()) {
					if(result1 != null) result1.setText("");
					if(result2 != null) result2.setText("");
					if(result3 != null) result3.setText("");
					if(result4 != null) result4.setText("");
					if(result5 != null) result5.setText("");
					if(result6 != null) result6.setText("");
					return;
				}
				
				// timeKeys, liveKeys and targets are parallel arrays: index i pairs TimeN and
				// LiveN with the box resultN.
				String[] timeKeys = {
					"Time1","Time2", "Time3", "Time4", "Time5", "Time6"
				};
	
					String[] liveKeys = {
						"Live1", "Live2", "Live3", "Live4", "Live5", "Live6"
					};

					TextView[] targets = {
						result1, result2, result3, result4, result5, result6
					};
				
				Calendar cal = Calendar.getInstance();
				cal.setTime(dateNow);
				// Seconds since local midnight, worked out the same way as in the live task.
				long currentSec = (cal.get(Calendar.HOUR_OF_DAY) * 3600L) + (cal.get(Calendar.MINUTE) * 60L) + cal.get(Calendar.SECOND);

				// Outside 4 PM to 10:10 PM every result is shown
				boolean isOutsideLiveHours = (currentSec >= 79800 || currentSec < 57600);
	
					// Each box is decided independently, so one bad slot only blanks its own box.
					for (int i = 0; i < 6; i++) {
						Object timeObj = dailyMap.get(timeKeys[i]);
						Object resultObj = dailyMap.get(liveKeys[i]);

						// A slot missing either its time or its result shows an empty box.
						if (timeObj == null || resultObj == null) {
						targets[i].setText("");
						continue;
					}
					
					String res = resultObj.toString().trim();
					
					// A result that is only whitespace is treated as not yet posted.
					if (res.isEmpty()) {
							targets[i].setText("");
						continue;
					}

						// Outside live hours: show the result
						if (isOutsideLiveHours) {
							// Outside the live window, every posted result is shown whatever its
							// slot time.
							targets[i].setText(res);
							continue;
					}
					
					// 4 PM to 10:10 PM: show the result from its slot time on
					try {
						// Within the live window a box stays blank until the clock reaches its
						// slot time, so results appear one by one.
						boolean isSlotTime = false;
						
						try {
							// Accepts times such as 05:00:00 PM directly.
							String rawTime = timeObj.toString().trim();
							java.text.SimpleDateFormat sdf12 = new java.text.SimpleDateFormat("hh:mm:ss a", java.util.Locale.US);
							if (!rawTime.contains(":") && rawTime.length() >= 6) {
								// A compact value like 050000PM is rewritten to 05:00:00 PM before
								// parsing; the US locale is what lets AM and PM match.
								rawTime = rawTime.substring(0, 2) + ":" + rawTime.substring(2, 4) + ":" + rawTime.substring(4, 6) + " " + rawTime.substring(6);
							}
							// Only the time of day from the parsed Date is used below, taken from
							// HOUR_OF_DAY, MINUTE and SECOND.
							java.util.Date parsedTime = sdf12.parse(rawTime);
							java.util.Calendar calSlot = java.util.Calendar.getInstance();
							calSlot.setTime(parsedTime);
				
							// 05:00:00 PM parses to HOUR_OF_DAY 17, so slotSeconds is 61200.
							long slotSeconds = (calSlot.get(java.util.Calendar.HOUR_OF_DAY) * 3600L) + (calSlot.get(java.util.Calendar.MINUTE) * 60L) + calSlot.get(java.util.Calendar.SECOND);
							if (currentSec >= slotSeconds) isSlotTime = true;
						} catch (Exception firstEx) {
							// The fallback strips everything but the digits and the AM/PM letters,
							// like the live task, for strings the formatter rejects.
							String timeStr = timeObj.toString().trim().toUpperCase();
							String onlyDigits = timeStr.replaceAll("[^0-9]", "");
							String suffixAmPm = timeStr.replaceAll("[0-9: .]", "");
				
							// Fewer than six digits makes substring throw; the outer catch then
							// blanks this box.
							int h = Integer.parseInt(onlyDigits.substring(0, 2));
							int m = Integer.parseInt(onlyDigits.substring(2, 4));
							int s = Integer.parseInt(onlyDigits.substring(4, 6));
				
							// contains rather than equals lets stray letters next to AM or PM
							// still count.
							if (suffixAmPm.contains("PM") && h < 12) h += 12;
							if (suffixAmPm.contains("AM") && h == 12) h = 0;
							long slotSeconds = (h * 3600L) + (m * 60L) + s;
							if (currentSec >= slotSeconds) isSlotTime = true;
						}
				
						if (isSlotTime) {
								targets[i].setText(res);
							} else {
								targets[i].setText("");
							}
						} catch (Exception e) {
							// Any parse failure leaves the box empty rather than showing a result
							// whose time is unknown.
							targets[i].setText("");
						}
					}
				}
			});
		}
	}, 0, 1000);

    // LIVE STATUS BLINK LOGIC
    liveHandler = new android.os.Handler(android.os.Looper.getMainLooper());
    // Fades from full to zero opacity over one second and back, repeating forever, so one blink
    // cycle takes two seconds.
    final android.view.animation.Animation blinkAnimation = new android.view.animation.AlphaAnimation(1.0f, 0.0f);
    blinkAnimation.setDuration(1000); blinkAnimation.setRepeatMode(android.view.animation.Animation.REVERSE);
    blinkAnimation.setRepeatCount(android.view.animation.Animation.INFINITE);

    // The first run is posted straight away; each run then queues the next one second later.
    liveHandler.post(new Runnable() {
        @Override
        public void run() {
            Calendar now = Calendar.getInstance();
            // Uses the device clock with no server offset, unlike the two timer tasks.
            long currentSec = (now.get(Calendar.HOUR_OF_DAY) * 3600L) + (now.get(Calendar.MINUTE) * 60L) + now.get(Calendar.SECOND);
            boolean isWaitingTime = false;
            // The first ten minutes after each of 17:00 through 22:00 count as waiting time, so
            // there is no blink then.
            int[] targetHours = {17, 18, 19, 20, 21, 22}; 
            for (int h : targetHours) {
                long slotStart = h * 3600L;
                if (currentSec >= slotStart && currentSec < slotStart + 600) { isWaitingTime = true; break; }
            }
            // Blinks only from 16:00 up to 22:00 outside those windows: 17:05 gives no blink,
            // 17:15 blinks.
            if (currentSec >= 57600 && currentSec < 79200 && !isWaitingTime) {
                // The getAnimation check avoids restarting the animation every second, which would
                // reset the fade; all three views share one Animation, so they fade in step.
                if (textview_live.getAnimation() == null) textview_live.startAnimation(blinkAnimation);
                if (Set.getAnimation() == null) Set.startAnimation(blinkAnimation);
                if (Value.getAnimation() == null) Value.startAnimation(blinkAnimation);
            } else {
                // Outside blink hours the views go back to full opacity.
                textview_live.clearAnimation(); Set.clearAnimation(); Value.clearAnimation();
            }
            // Reschedules itself every second on the main looper until onDestroy removes it.
            liveHandler.postDelayed(this, 1000); 
        }
    });

    // THURSDAY -> MARKET CLOSED, HIDE LIVE SECTION
    java.util.Calendar calDay = java.util.Calendar.getInstance();
    // Read once when the screen is created, so a screen left open across midnight keeps the
    // previous day's label and visibility.
    int dayOfWeek = calDay.get(java.util.Calendar.DAY_OF_WEEK);
    
    if (dayOfWeek == java.util.Calendar.THURSDAY) {
        // On Thursdays the header shows this fixed Unicode label instead of Live.
        textview3.setText("\u101a\u1014\u1031\u1037\u1008\u1031\u1038\u1000\u103d\u1000\u103a\u1015\u102d\u1010\u103a\u101e\u100a\u103a");
        linear4.setVisibility(View.GONE); // Hide Live Set Value
    } else {
        // On every other day the live block is shown again, even if an earlier layout state had
        // hidden it.
        textview3.setText("Live");
        linear4.setVisibility(View.VISIBLE); // Show Live
    }
}
	/**
	 * Drives the given animator, so fades started with different animators run side by side.
	 * Alpha fades from 0 to 1.
	 */
	public void _Animator1(ObjectAnimator _objAnim, final TextView _view)
{
// Retargets the given animator on every call, so the same animator can drive different views one
// after another.
_objAnim.setTarget(_view);
		_objAnim.setPropertyName("alpha");
		// No duration is set here, so the animator uses whatever duration it already has, or its
		// default if none was set.
		_objAnim.setFloatValues(0f, 1f);
		_objAnim.start();
}
	
	
	/**
	 * Does the same as _Animator1: it binds the given animator to the view's alpha and fades it
	 * from transparent to opaque.
	 */
	public void _Animation2(final ObjectAnimator _objAnim, final TextView _view)
{
_objAnim.setTarget(_view);
		_objAnim.setPropertyName("alpha");
		_objAnim.setFloatValues(0f, 1f);
		_objAnim.start();
}
	
	
	/**
	 * Another copy of the same 0 to 1 alpha fade; the result depends only on the animator and view
	 * passed in.
	 */
	public void _Animation3(final ObjectAnimator _objAnim, final TextView _view)
{
_objAnim.setTarget(_view);
		_objAnim.setPropertyName("alpha");
		_objAnim.setFloatValues(0f, 1f);
		_objAnim.start();
}
	
	
	@Deprecated
	public void showMessage(String _s) {
		// Uses the application context, so the toast does not hold on to this activity.
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		// Gives the position within the window, not the screen; before layout both values are 0.
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];
		// Same window-relative lookup as getLocationX, returning the vertical coordinate.
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		// Both ends are inclusive: min 1 and max 6 give nextInt(6) + 1, which is 1 to 6; max below
		// min makes nextInt throw an IllegalArgumentException.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		// The sparse array can keep entries whose value is false, so only true entries are added,
		// each key as a double position.
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// Converts dp to pixels at the real density with no truncation; 16 dp at density 2.75
		// gives 44.0.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels(){
		// The current display width in pixels, taken from the resources' display metrics.
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		// The current display height in pixels, taken from the same display metrics.
		return getResources().getDisplayMetrics().heightPixels;
	}
}
