/*
 * Shows a scrolling list of rows read from the Realtime Database node control_data, each with a
 * date and six result slots, and for a row dated today hides each result until its scheduled time
 * has passed on the server-adjusted clock. onCreate binds the views and registers a child listener
 * on control_data, then registers a listener on .info/serverTimeOffset that keeps timeOffset
 * current. Each child added or changed builds a fresh adapter over historyRows, sets it on
 * listview1, and swaps in a single value listener that rebuilds historyRows from the whole node
 * and notifies that adapter. historyRows, timeOffset and _control_data_value_listener are shared
 * by these callbacks, and onDestroy removes the listeners.
 */
package com.renmetix.qatar.smk;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

/**
 * All state lives in the fields below and is written by database callbacks, which the Firebase
 * client delivers on the main thread, so the adapters read it without locking.
 */
public class ResultActivity extends AppCompatActivity {
	
	/**
	 * getInstance returns the default database, the same one initializeLogic reads the clock
	 * offset from, so onDestroy can remove the offset listener through this handle.
	 */
	private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();
	
	private LinearLayout linear1;
	private LinearLayout linear3;
	private LinearLayout linear2;
	/**
	 * Gets a new adapter on every child add or change under control_data.
	 */
	private ListView listview1;
	private ImageView imageview1;
	private TextView textview1;
	
	private HashMap<String, Object> map = new HashMap<>();
	private String selectedId = "";
	/**
	 * Milliseconds the server clock is ahead of the device clock. It stays 0 until the first value
	 * arrives, so rows drawn before then use plain device time. A new value does not redraw any
	 * row; it is read on the next getView.
	 */
	private double timeOffset = 0;
	private ArrayList<HashMap<String, Object>> listMap = new ArrayList<>();
	/**
	 * Backing list for the row adapters built in the child listener.
	 */
	private ArrayList<HashMap<String, Object>> historyRows = new ArrayList<>();
	/**
	 * The value listeners attach through a reference obtained separately for the same path, so
	 * removing them through this reference in onDestroy still matches them.
	 */
	private DatabaseReference control_data = _firebase.getReference("control_data");
	/**
	 * Set in initialize and passed to removeEventListener in onDestroy without a null check, so it
	 * relies on initialize having run in onCreate.
	 */
	private ChildEventListener _control_data_child_listener;
	/** The one value listener on control_data, refreshing the adapter set last. */
	private ValueEventListener _control_data_value_listener;
	/**
	 * Set in initializeLogic and removed in onDestroy.
	 */
	private ValueEventListener _offset_listener;
	
	/**
	 * setContentView must come before initialize, which looks up views in R.layout.result and then
	 * registers the child listener; initializeLogic then starts the offset listener.
	 */
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.result);
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the listeners, which would otherwise keep this screen and keep receiving updates.
		control_data.removeEventListener(_control_data_child_listener);
		// Stays null while control_data has no children, because only the child callbacks assign
		// it, hence the check.
		if (_control_data_value_listener != null) control_data.removeEventListener(_control_data_value_listener);
		_firebase.getReference(".info/serverTimeOffset").removeEventListener(_offset_listener);
	}
	
	/**
	 * Binds the views and makes the back image finish the activity. Registering the child listener
	 * at the end is what starts the data flow.
	 */
	private void initialize(Bundle _savedInstanceState) {
		
		linear1 = findViewById(R.id.linear1);
		linear3 = findViewById(R.id.linear3);
		linear2 = findViewById(R.id.linear2);
		listview1 = findViewById(R.id.listview1);
		imageview1 = findViewById(R.id.imageview1);
		textview1 = findViewById(R.id.textview1);
		
		imageview1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				finish();
			}
		});
		
		// On registration Firebase calls onChildAdded once for every existing child of
		// control_data, then once for each new one. Each call sets a new adapter on listview1 and
		// replaces the value listener on control_data with one that refreshes it.
		_control_data_child_listener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				// --- Adapter mới cho listview1 ---
				BaseAdapter adapterResult = new BaseAdapter() {
					@Override
					public int getCount() {
						return historyRows.size();
					}
					
					@Override
					public Object getItem(int position) {
						return historyRows.get(position);
					}
					
					@Override
					public long getItemId(int position) {
						// Ids are list positions. They change whenever historyRows is rebuilt or
						// reversed.
						return position;
					}
					
					@Override
					public View getView(int position, View convertView, ViewGroup parent) {
						// A recycled row is reused when the list passes one, so all the styling
						// below is reapplied on every bind. Inflating with the parent and false
						// gives the row layout params suited to the list.
						View view = convertView;
						if (view == null) {
							LayoutInflater inflater = getLayoutInflater();
							view = inflater.inflate(R.layout.page1, parent, false);
						}
						
						// Ánh xạ các View l theo đúng ID trong page1.xml
						TextView txtDate = view.findViewById(R.id.txtDate);
						
						TextView result1 = view.findViewById(R.id.result1);
						TextView result2 = view.findViewById(R.id.result2);
						TextView result3 = view.findViewById(R.id.result3);
						TextView result4 = view.findViewById(R.id.result4);
						TextView result5 = view.findViewById(R.id.result5);
						TextView result6 = view.findViewById(R.id.result6);
						TextView textview5 = view.findViewById(R.id.textview5);
						TextView textview6 = view.findViewById(R.id.textview6);
						TextView textview7 = view.findViewById(R.id.textview7);
						TextView textview8 = view.findViewById(R.id.textview8);
						TextView textview9 = view.findViewById(R.id.textview9);
						TextView textview10 = view.findViewById(R.id.textview10);
						
						LinearLayout resultLayout1 = view.findViewById(R.id.linear9);
						LinearLayout resultLayout2 = view.findViewById(R.id.linear10);
						LinearLayout resultLayout3 = view.findViewById(R.id.linear11);
						LinearLayout resultLayout4 = view.findViewById(R.id.linear12);
						LinearLayout resultLayout5 = view.findViewById(R.id.linear13);
						LinearLayout resultLayout6 = view.findViewById(R.id.linear14);
						
						// --- Làm đẹp UI ---
						
						final int radius = (int)getApplicationContext().getResources().getDisplayMetrics().density * 10;
						// Card background: white fill, rounded corners and a light grey border one
						// density unit wide. density is cast to int before multiplying, so on a
						// 2.75 density screen radius is 2 * 10 = 20 px.
						android.graphics.drawable.GradientDrawable bgWhite = new android.graphics.drawable.GradientDrawable();
						bgWhite.setColor(0xFFFFFFFF);
						bgWhite.setCornerRadius(radius);
						// Viền sáng nhạt hơn m
						bgWhite.setStroke((int)getApplicationContext().getResources().getDisplayMetrics().density, 0xFFE0E0E0);
						
						// Hiệu ứng đổ bóng cho khối chính
						view.setBackground(bgWhite);
						// Elevation is twice the truncated density, for example 2 * 2 = 4 px at
						// density 2.75.
						view.setElevation((int)getApplicationContext().getResources().getDisplayMetrics().density * 2);
						
						// Khoảng cách trong/ngoài để không dính sát nhau
						if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
							// Margins are set only when the row carries margin layout params. The
							// bottom margin reuses radius, so it equals the corner size.
							ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
							final int margin = (int)getApplicationContext().getResources().getDisplayMetrics().density * 8;
							mlp.setMargins(margin, (int)getApplicationContext().getResources().getDisplayMetrics().density * 6, margin, radius);
							view.setLayoutParams(mlp);
						}
						android.graphics.drawable.GradientDrawable bgPink = new android.graphics.drawable.GradientDrawable();
						bgPink.setColor(0xFF880E4F);
						// The time labels get a smaller corner radius, 4 times the truncated
						// density.
						final int radiusSmall = (int)getApplicationContext().getResources().getDisplayMetrics().density * 4;
						bgPink.setCornerRadius(radiusSmall);
						// Danh sách các TextView need đổi màu chang
						final TextView[] timeViews = {
								textview5, textview6, textview7, textview8, textview9, textview10
						};
						// All six time labels share one drawable instance. Each null lookup is
						// skipped, so a row layout that lacks a label still binds.
						for (int j = 0; j < 6; j++) {
							if (timeViews[j] != null) {
								timeViews[j].setBackground(bgPink);
								timeViews[j].setTextColor(0xFFFFFFFF); // Chữ trắng cho nổi trên nền màu
							}
						}
						// Làm trong suốt nền của 6 ô kết quả
						final LinearLayout[] resultBoxes = {
								resultLayout1, resultLayout2, resultLayout3, resultLayout4,
								resultLayout5, resultLayout6
						};
						for (int j = 0; j < 6; j++) {
							if (resultBoxes[j] != null) {
								resultBoxes[j].setBackgroundColor(0x00000000); // Trong suốt
							}
						}
						// Tải font t assets
						try {
							// The font is loaded from assets on every bind. result1 to result6
							// have no null checks here, so a missing one throws, the catch
							// swallows it and ends the block early, and the data binding below
							// still runs.
							Typeface myFont = Typeface.createFromAsset(getAssets(), "fonts/ttff.ttf");
							
							// --- MÀU CHỮ ĐEN CHO NGÀY ---
							txtDate.setTypeface(myFont, Typeface.BOLD);
							txtDate.setTextColor(0xFF000000); // Đen
							
							// --- MÀU CHỮ CHO TẤT CẢ KẾT QUẢ ---
							final int pinkColor = 0xFF880E4F;
							
							result1.setTypeface(myFont, Typeface.BOLD);
							result1.setTextColor(pinkColor);
							
							result2.setTypeface(myFont, Typeface.BOLD);
							result2.setTextColor(pinkColor);
							
							result3.setTypeface(myFont, Typeface.BOLD);
							result3.setTextColor(pinkColor);
							
							result4.setTypeface(myFont, Typeface.BOLD);
							result4.setTextColor(pinkColor);
							
							result5.setTypeface(myFont, Typeface.BOLD);
							result5.setTextColor(pinkColor);
							
							result6.setTypeface(myFont, Typeface.BOLD);
							result6.setTextColor(pinkColor);
							
							if (textview5 != null) textview5.setTypeface(myFont, Typeface.BOLD);
							if (textview6 != null) textview6.setTypeface(myFont, Typeface.BOLD);
							if (textview7 != null) textview7.setTypeface(myFont, Typeface.BOLD);
							if (textview8 != null) textview8.setTypeface(myFont, Typeface.BOLD);
							if (textview9 != null) textview9.setTypeface(myFont, Typeface.BOLD);
							if (textview10 != null) textview10.setTypeface(myFont, Typeface.BOLD);
						} catch (Exception e) {
							// Lỗi font
						}
						// Lấy dữ liệu t Firebase đã lưu trong historyRows[position]
						HashMap<String, Object> data = historyRows.get(position);
						
						// A missing or null Date gives an empty string, which later makes isToday
						// false.
						String dateStr = (data.containsKey("Date") && data.get("Date") != null) ? data.get("Date").toString().trim() : "";
						txtDate.setText(dateStr);
						
						// Danh sách các TextView chứa kết quả
						final TextView[] results = {result1, result2, result3, result4, result5, result6};
						
						// --- Lấy giờ theo độ lệch máy chủ ---
						long deviceTime = System.currentTimeMillis();
						// Cộng thêm độ lệch của Firebase (cực kỳ quan trọng)
						long estimatedTime = deviceTime + (long)timeOffset;
						// Chuyển sang đối tượng Date để dùng b phn khác
						Date dateObj = new Date(estimatedTime);
						
						// Formats the server-adjusted instant as dd-MM-yyyy in the device time
						// zone. A row counts as today only when its trimmed Date matches this text
						// exactly, so any other spelling of the same day is treated as a past day.
						String todayStr = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(dateObj).trim();
						boolean isToday = !dateStr.isEmpty() && dateStr.equals(todayStr);
						// Slot i reads the keys Live1 to Live6 and Time1 to Time6, each trimmed,
						// with a missing or null value read as empty.
						for (int i = 0; i < 6; i++) {
							String liveKey = "Live" + (i + 1);
							String timeKey = "Time" + (i + 1);
							
							String liveValue = (data.containsKey(liveKey) && data.get(liveKey) != null) ? data.get(liveKey).toString().trim() : "";
							String timeValue = (data.containsKey(timeKey) && data.get(timeKey) != null) ? data.get(timeKey).toString().trim() : "";
							// An empty live value gives a blank slot. A row not dated today shows
							// the live value at once. Today's row shows it only after its time has
							// passed.
							if (liveValue.isEmpty()) {
								results[i].setText("");
							} else if (!isToday) {
								results[i].setText(liveValue);
							} else {
								// For today's row, a live value that has no time is left blank
								// rather than shown.
								if (!timeValue.isEmpty()) {
									try {
										// Time is expected as six digits hhmmss followed by an AM
										// or PM suffix. For example, 013000PM gives hh 1, raised
										// to 13, so target is 13 * 3600 + 30 * 60 = 48600. At
										// 14:00:00 current is 50400, so the value shows; at
										// 13:29:59, which is 48599, a dash shows.
										String hhmmss = timeValue.substring(0, 6);
										String ampm = timeValue.substring(6).toUpperCase();
										
										int hh = Integer.parseInt(hhmmss.substring(0, 2));
										int mm = Integer.parseInt(hhmmss.substring(2, 4));
										int ss = Integer.parseInt(hhmmss.substring(4, 6));
										// A suffix other than AM or PM, including none when the
										// text is exactly six characters, leaves hh read as a
										// 24-hour value. 12AM becomes 0.
										if (ampm.equals("PM") && hh < 12) hh += 12;
										if (ampm.equals("AM") && hh == 12) hh = 0;
										// ÉP KIỂU SANG LONG TẠI ĐÂY
										long targetSeconds = (long)hh * 3600 + mm * 60 + ss;
										// Lấy tổng giây hiện tại
										Calendar cal = Calendar.getInstance();
										// The time of day comes from the same server-adjusted
										// instant used for isToday, in the default Calendar time
										// zone, so both checks agree on the day.
										cal.setTime(dateObj);
										long currentTotalSeconds = (long)cal.get(Calendar.HOUR_OF_DAY) * 3600 + cal.get(Calendar.MINUTE) * 60 + cal.get(Calendar.SECOND);
										
										if (currentTotalSeconds >= targetSeconds) {
											results[i].setText(liveValue);
										}
										else {
											results[i].setText("-");
										}
									} catch (Exception e) {
										// Text shorter than six characters, or with non-digit
										// parts, throws here, and the slot is left blank rather
										// than showing the value.
										results[i].setText("");
									}
								} else {
									results[i].setText(""); // Trưng hợp liveValue c có số
								}
							}
						}
						return view;
					}
				};
				
				// --- Khởi tạo Listener lấy dữ liệu t Firebase ---
				DatabaseReference controlRef = FirebaseDatabase.getInstance().getReference("control_data");
				
				// Gán adapter mới này cho listview1
				listview1.setAdapter(adapterResult);
				
				// The listener added here reads the whole control_data node into historyRows, which all
				// adapters share, and replaces the one added for the adapter set before.
				if (_control_data_value_listener != null) controlRef.removeEventListener(_control_data_value_listener);
				// A value listener receives the current contents of control_data as soon as it is
				// attached, and again after every change anywhere under the node.
				_control_data_value_listener = controlRef.addValueEventListener(new ValueEventListener() {
					@Override
					public void onDataChange(DataSnapshot _dataSnapshot) {
						if (_dataSnapshot.exists()) {
							// historyRows is rebuilt only while the node exists. If the node is
							// deleted, the last list stays on screen.
							historyRows.clear();
							// Each child becomes one row map of its direct children, with values
							// as the database returns them. A child that has no children of its
							// own gives an empty map and is left out.
							for (DataSnapshot _data : _dataSnapshot.getChildren()) {
								try {
									HashMap<String, Object> _map = new HashMap<>();
									for (DataSnapshot child : _data.getChildren()) {
										_map.put(child.getKey(), child.getValue());
									}
									if (!_map.isEmpty()) {
										historyRows.add(_map);
									}
								} catch (Exception e) {
									// Bỏ qua node lỗi
								}
							}
							// Lệnh ảo diệu để đảo ngược danh sách
							if (historyRows.size() > 1) {
								// Reversal puts the last child of the snapshot first; with the
								// default key ordering, the highest key appears at the top.
								Collections.reverse(historyRows);
							}
							// Notifies only the adapter this listener was created with, which is
							// the one set on listview1 just before it was attached.
							adapterResult.notifyDataSetChanged();
						}
					}
					@Override
					public void onCancelled(DatabaseError _databaseError) {}
				});
			}
			
			// Builds the same kind of adapter and value listener as onChildAdded, so any change to
			// a child under control_data resets listview1's adapter and reloads the whole node.
			@Override
			public void onChildChanged(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				// --- Adapter mới cho listview1 ---
				BaseAdapter adapterResult = new BaseAdapter() {
					@Override
					public int getCount() {
						return historyRows.size();
					}
					
					@Override
					public Object getItem(int position) {
						return historyRows.get(position);
					}
					
					@Override
					public long getItemId(int position) {
						return position;
					}
					
					@Override
					public View getView(int position, View convertView, ViewGroup parent) {
						View view = convertView;
						if (view == null) {
							LayoutInflater inflater = getLayoutInflater();
							view = inflater.inflate(R.layout.page1, parent, false);
						}
						
						// Ánh xạ các View l theo đúng ID trong page1.xml
						TextView txtDate = view.findViewById(R.id.txtDate);
						
						TextView result1 = view.findViewById(R.id.result1);
						TextView result2 = view.findViewById(R.id.result2);
						TextView result3 = view.findViewById(R.id.result3);
						TextView result4 = view.findViewById(R.id.result4);
						TextView result5 = view.findViewById(R.id.result5);
						TextView result6 = view.findViewById(R.id.result6);
						TextView textview5 = view.findViewById(R.id.textview5);
						TextView textview6 = view.findViewById(R.id.textview6);
						TextView textview7 = view.findViewById(R.id.textview7);
						TextView textview8 = view.findViewById(R.id.textview8);
						TextView textview9 = view.findViewById(R.id.textview9);
						TextView textview10 = view.findViewById(R.id.textview10);
						
						LinearLayout resultLayout1 = view.findViewById(R.id.linear9);
						LinearLayout resultLayout2 = view.findViewById(R.id.linear10);
						LinearLayout resultLayout3 = view.findViewById(R.id.linear11);
						LinearLayout resultLayout4 = view.findViewById(R.id.linear12);
						LinearLayout resultLayout5 = view.findViewById(R.id.linear13);
						LinearLayout resultLayout6 = view.findViewById(R.id.linear14);
						
						// --- Làm đẹp UI ---
						
						final int radius = (int)getApplicationContext().getResources().getDisplayMetrics().density * 10;
						android.graphics.drawable.GradientDrawable bgWhite = new android.graphics.drawable.GradientDrawable();
						bgWhite.setColor(0xFFFFFFFF);
						bgWhite.setCornerRadius(radius);
						// Viền sáng nhạt hơn m
						bgWhite.setStroke((int)getApplicationContext().getResources().getDisplayMetrics().density, 0xFFE0E0E0);
						
						// Hiệu ứng đổ bóng cho khối chính
						view.setBackground(bgWhite);
						view.setElevation((int)getApplicationContext().getResources().getDisplayMetrics().density * 2);
						
						// Khoảng cách trong/ngoài để không dính sát nhau
						if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
							ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
							final int margin = (int)getApplicationContext().getResources().getDisplayMetrics().density * 8;
							mlp.setMargins(margin, (int)getApplicationContext().getResources().getDisplayMetrics().density * 6, margin, radius);
							view.setLayoutParams(mlp);
						}
						android.graphics.drawable.GradientDrawable bgPink = new android.graphics.drawable.GradientDrawable();
						bgPink.setColor(0xFF880E4F);
						final int radiusSmall = (int)getApplicationContext().getResources().getDisplayMetrics().density * 4;
						bgPink.setCornerRadius(radiusSmall);
						// Danh sách các TextView need đổi màu chang
						final TextView[] timeViews = {
								textview5, textview6, textview7, textview8, textview9, textview10
						};
						for (int j = 0; j < 6; j++) {
							if (timeViews[j] != null) {
								timeViews[j].setBackground(bgPink);
								timeViews[j].setTextColor(0xFFFFFFFF); // Chữ trắng cho nổi trên nền màu
							}
						}
						// Làm trong suốt nền của 6 ô kết quả
						final LinearLayout[] resultBoxes = {
								resultLayout1, resultLayout2, resultLayout3, resultLayout4,
								resultLayout5, resultLayout6
						};
						for (int j = 0; j < 6; j++) {
							if (resultBoxes[j] != null) {
								resultBoxes[j].setBackgroundColor(0x00000000); // Trong suốt
							}
						}
						// Tải font t assets
						try {
							Typeface myFont = Typeface.createFromAsset(getAssets(), "fonts/ttff.ttf");
							
							// --- MÀU CHỮ ĐEN CHO NGÀY ---
							txtDate.setTypeface(myFont, Typeface.BOLD);
							txtDate.setTextColor(0xFF000000); // Đen
							
							// --- MÀU CHỮ CHO TẤT CẢ KẾT QUẢ ---
							final int pinkColor = 0xFF880E4F;
							
							result1.setTypeface(myFont, Typeface.BOLD);
							result1.setTextColor(pinkColor);
							
							result2.setTypeface(myFont, Typeface.BOLD);
							result2.setTextColor(pinkColor);
							
							result3.setTypeface(myFont, Typeface.BOLD);
							result3.setTextColor(pinkColor);
							
							result4.setTypeface(myFont, Typeface.BOLD);
							result4.setTextColor(pinkColor);
							
							result5.setTypeface(myFont, Typeface.BOLD);
							result5.setTextColor(pinkColor);
							
							result6.setTypeface(myFont, Typeface.BOLD);
							result6.setTextColor(pinkColor);
							
							if (textview5 != null) textview5.setTypeface(myFont, Typeface.BOLD);
							if (textview6 != null) textview6.setTypeface(myFont, Typeface.BOLD);
							if (textview7 != null) textview7.setTypeface(myFont, Typeface.BOLD);
							if (textview8 != null) textview8.setTypeface(myFont, Typeface.BOLD);
							if (textview9 != null) textview9.setTypeface(myFont, Typeface.BOLD);
							if (textview10 != null) textview10.setTypeface(myFont, Typeface.BOLD);
						} catch (Exception e) {
							// Lỗi font
						}
						// Lấy dữ liệu t Firebase đã lưu trong historyRows[position]
						HashMap<String, Object> data = historyRows.get(position);
						
						String dateStr = (data.containsKey("Date") && data.get("Date") != null) ? data.get("Date").toString().trim() : "";
						txtDate.setText(dateStr);
						
						// Danh sách các TextView chứa kết quả
						final TextView[] results = {result1, result2, result3, result4, result5, result6};
						
						// The same server-adjusted instant as in onChildAdded's getView, used
						// below for both the date match and the time-of-day comparison.
						Date dateObj = new Date(System.currentTimeMillis() + (long)timeOffset);
						String todayStr = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(dateObj).trim();
						boolean isToday = !dateStr.isEmpty() && dateStr.equals(todayStr);
						
						for (int i = 0; i < 6; i++) {
							String liveKey = "Live" + (i + 1);
							String timeKey = "Time" + (i + 1);
							
							String liveValue = (data.containsKey(liveKey) && data.get(liveKey) != null) ? data.get(liveKey).toString().trim() : "";
							String timeValue = (data.containsKey(timeKey) && data.get(timeKey) != null) ? data.get(timeKey).toString().trim() : "";
							if (liveValue.isEmpty()) {
								results[i].setText("");
							} else if (!isToday) {
								results[i].setText(liveValue);
							} else {
								if (!timeValue.isEmpty()) {
									try {
										// The same hhmmss and AM/PM parsing as in onChildAdded.
										// For example, 120500AM gives hh 0 and a target of 5 * 60
										// = 300 seconds.
										String hhmmss = timeValue.substring(0, 6);
										String ampm = timeValue.substring(6).toUpperCase();
										int hh = Integer.parseInt(hhmmss.substring(0, 2));
										int mm = Integer.parseInt(hhmmss.substring(2, 4));
										int ss = Integer.parseInt(hhmmss.substring(4, 6));
										if (ampm.equals("PM") && hh < 12) hh += 12;
										if (ampm.equals("AM") && hh == 12) hh = 0;
										// ÉP KIỂU SANG LONG TẠI ĐÂY
										long targetSeconds = (long)hh * 3600 + mm * 60 + ss;
										// Lấy tổng giây hiện tại
										Calendar cal = Calendar.getInstance();
										cal.setTime(dateObj);
										long currentTotalSeconds = (long)cal.get(Calendar.HOUR_OF_DAY) * 3600 + cal.get(Calendar.MINUTE) * 60 + cal.get(Calendar.SECOND);
										
										if (currentTotalSeconds >= targetSeconds) {
											results[i].setText(liveValue);
										}
										else {
											results[i].setText("-");
										}
									} catch (Exception e) {
										results[i].setText("");
									}
								} else {
									results[i].setText(""); // Trưng hợp liveValue c có số
								}
							}
						}
						return view;
					}
				};
				
				// --- Khởi tạo Listener lấy dữ liệu t Firebase ---
				DatabaseReference controlRef = FirebaseDatabase.getInstance().getReference("control_data");
				
				// Gán adapter mới này cho listview1
				listview1.setAdapter(adapterResult);
				
				// Replaces the value listener on control_data, whether onChildAdded or an earlier
				// change added it.
				if (_control_data_value_listener != null) controlRef.removeEventListener(_control_data_value_listener);
				_control_data_value_listener = controlRef.addValueEventListener(new ValueEventListener() {
					@Override
					public void onDataChange(DataSnapshot _dataSnapshot) {
						// As in onChildAdded, a missing node leaves historyRows and the list as
						// they were.
						if (_dataSnapshot.exists()) {
							historyRows.clear();
							for (DataSnapshot _data : _dataSnapshot.getChildren()) {
								try {
									HashMap<String, Object> _map = new HashMap<>();
									for (DataSnapshot child : _data.getChildren()) {
										_map.put(child.getKey(), child.getValue());
									}
									if (!_map.isEmpty()) {
										historyRows.add(_map);
									}
								} catch (Exception e) {
									// Bỏ qua node lỗi
								}
							}
							// Lệnh ảo diệu để đảo ngược danh sách
							if (historyRows.size() > 1) {
								Collections.reverse(historyRows);
							}
							// Refreshes only this adapter; the listener that belonged to the
							// previous adapter was removed just above.
							adapterResult.notifyDataSetChanged();
						}
					}
					@Override
					public void onCancelled(DatabaseError _databaseError) {}
				});
			}
			
			@Override
			public void onChildRemoved(DataSnapshot _param1) {
				// No redraw happens here; the current value listener's next delivery rebuilds
				// historyRows without the removed child.
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
			}
			
			// Left empty; the value listener still reloads the whole node after any change.
			@Override
			public void onChildMoved(DataSnapshot _param1, String _param2) {
				
			}
			
			@Override
			public void onCancelled(DatabaseError _param1) {
				// The error's code and message are read, and nothing else is done, so after a
				// cancelled read the list stays empty or as last loaded.
				final int _errorCode = _param1.getCode();
				final String _errorMessage = _param1.getMessage();
				
			}
		};
		// This registration triggers the onChildAdded calls for the children that already exist.
		control_data.addChildEventListener(_control_data_child_listener);
		
	}
	
	/**
	 * Lets the root layout apply system window insets, then subscribes to the server clock offset.
	 */
	private void initializeLogic() {
		linear1.setFitsSystemWindows(true);
		// Tự động lấy độ lệch thời gian máy chủ t Firebase
		_offset_listener = FirebaseDatabase.getInstance().getReference(".info/serverTimeOffset").addValueEventListener(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot _dataSnapshot) {
				try {
					// For example, an offset of 1500 means the server is 1.5 s ahead, so every row
					// check adds 1500 ms to device time.
					Long offset = _dataSnapshot.getValue(Long.class);
					timeOffset = offset != null ? offset : 0;
				} catch (Exception e) {
					// A value that cannot be read as a Long throws here and falls back to 0, which
					// means plain device time.
					timeOffset = 0;
				}
			}
			
			@Override
			public void onCancelled(DatabaseError databaseError) {}
		});}
	
	@Deprecated
	public void showMessage(String _s) {
		// Uses the application context, with the short toast duration.
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		// getLocationInWindow fills x then y in window pixels, and this returns the x entry.
		int[] _location = new int[2];
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		// The same lookup as getLocationX, returning the y entry.
		int[] _location = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		// The range is inclusive. For 1 and 6, nextInt(6) yields 0 to 5, and adding 1 gives 1 to
		// 6. If _max is below _min, the bound is not positive and nextInt throws
		// IllegalArgumentException. Each call creates a new Random.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		// Keeps only positions whose flag is true, because the array can hold entries set to false
		// after unchecking. Positions come back as doubles, so checked 0 and 3 give [0.0, 3.0].
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input) {
		// Converts dp to pixels with the current density, so 8 dp at density 2 gives 16.0.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels() {
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels() {
		return getResources().getDisplayMetrics().heightPixels;
	}
	
	/**
	 * Holds the caller's list by reference, not a copy, so changes to that list appear after
	 * notifyDataSetChanged.
	 */
	public class Listview1Adapter extends BaseAdapter {
		
		ArrayList<HashMap<String, Object>> _data;
		
		public Listview1Adapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public int getCount() {
			return _data.size();
		}
		
		@Override
		public HashMap<String, Object> getItem(int _index) {
			return _data.get(_index);
		}
		
		@Override
		public long getItemId(int _index) {
			return _index;
		}
		
		@Override
		public View getView(final int _position, View _v, ViewGroup _container) {
			LayoutInflater _inflater = getLayoutInflater();
			if (_v == null) {
				// When no row is recycled, page1 is inflated with a null parent, so its root gets
				// no layout params from the list. The lookups below bind no data, and the row is
				// returned as inflated or recycled.
				_v = _inflater.inflate(R.layout.page1, null);
			}
			
			final LinearLayout linear1 = _v.findViewById(R.id.linear1);
			final TextView txtDate = _v.findViewById(R.id.txtDate);
			final LinearLayout linear6 = _v.findViewById(R.id.linear6);
			final LinearLayout linear7 = _v.findViewById(R.id.linear7);
			final LinearLayout linear9 = _v.findViewById(R.id.linear9);
			final LinearLayout linear12 = _v.findViewById(R.id.linear12);
			final LinearLayout linear10 = _v.findViewById(R.id.linear10);
			final TextView textview5 = _v.findViewById(R.id.textview5);
			final TextView result1 = _v.findViewById(R.id.result1);
			final TextView textview6 = _v.findViewById(R.id.textview6);
			final TextView result2 = _v.findViewById(R.id.result2);
			final TextView textview7 = _v.findViewById(R.id.textview7);
			final TextView result3 = _v.findViewById(R.id.result3);
			final LinearLayout linear13 = _v.findViewById(R.id.linear13);
			final LinearLayout linear11 = _v.findViewById(R.id.linear11);
			final LinearLayout linear14 = _v.findViewById(R.id.linear14);
			final TextView textview8 = _v.findViewById(R.id.textview8);
			final TextView result4 = _v.findViewById(R.id.result4);
			final TextView textview9 = _v.findViewById(R.id.textview9);
			final TextView result5 = _v.findViewById(R.id.result5);
			final TextView textview10 = _v.findViewById(R.id.textview10);
			final TextView result6 = _v.findViewById(R.id.result6);
			
			return _v;
		}
	}
	

}
