package com.galtato;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import tourguide.tourguide.Overlay;
import tourguide.tourguide.Pointer;
import tourguide.tourguide.ToolTip;
import tourguide.tourguide.TourGuide;

public class MainActivity extends AppCompatActivity implements MyGoogleDriveApi.ConnectCBs, NavigationView.OnNavigationItemSelectedListener {

	private Context context;
	private static final int REQ_ACCPICK = 1, REQ_CONNECT = 2;
	private static final String DRIVE_ID = "driveId";

	//New Dynamic Code
	private ArrayList<ContentModel> mContents;
	private MyCustomAdapter adapter;


	private FloatingActionButton fab;
	private SwipeRefreshLayout swipeRefreshLayout;
	private RecyclerView recyclerView;

	//ShowCase View
	private TourGuide mTutorialHandler;

	//Navigation drawer layout
	private DrawerLayout drawerLayout;
	private SharedPreferences sharedPreferences;
	private Toolbar toolbar;

	//Preferences Safe Wallet
	private PreferenceSafeWallet preferenceSafeWallet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		context = getApplicationContext();
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		preferenceSafeWallet = new PreferenceSafeWallet(this);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);//setting the toolbar as share action bar
		setupNavigationDrawerMenu();
		MyGoogleDriveApi.initialize(this);

		//for getting the update over play store
		if (PhoneResources.checkinternetservice(getApplicationContext())) {
			JsonAsynTask process = new JsonAsynTask();
			process.execute("https://update-host.example/safewalletupdate.txt");
		}
		// The database must be initialized before getAllContent reads from it.
		ModelLab.get(getApplicationContext()).initializeDatabase();
		mContents = ModelLab.get(getApplicationContext()).getAllContent();

		//gettint recyclerView
		recyclerView = (RecyclerView) findViewById(R.id.recycleView);
		//calling custom adapter
		adapter = new MyCustomAdapter(mContents, this, this);//3 parameter
		recyclerView.setAdapter(adapter);
		LinearLayoutManager mLayoutManager;
		mLayoutManager = new LinearLayoutManager(this);
		mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(mLayoutManager);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		swipeRefreshLayout.setEnabled(false);


		fab = (FloatingActionButton) findViewById(R.id.fab);
		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The first tap on the button ends the tutorial and records it as shown, so
				// setShowCase is not run on later launches.
				if (!preferenceSafeWallet.isShowCaseFloatingIconShown()) {
					if (mTutorialHandler != null) {
						mTutorialHandler.cleanUp();
					}
					preferenceSafeWallet.setShowcaseFloatingIconMainActivity(true);
				}
				Intent intent = new Intent(getApplicationContext(), EditFieldActivity.class);
				intent.putExtra(EditFieldActivity.EXTRA_CONTENT_ID, "00000000-0000-0000-0000-000000000000");//EMptyy
				startActivity(intent);

			}//on click
		});


		// This runs after fab is assigned, because setShowCase anchors the tooltip to fab.
		if (!preferenceSafeWallet.isShowCaseFloatingIconShown()) {
			setShowCase();
		}
	}


	private void setupNavigationDrawerMenu() {
		NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
		View headerView = navigationView.getHeaderView(0);
		TextView companyNameTxt = (TextView) headerView.findViewById(R.id.tvTitleContent);
		companyNameTxt.setText(preferenceSafeWallet.getEmail());
		// The toggle is tied to the toolbar, so the toolbar must be set as the action bar before
		// this method runs.
		ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
				toolbar, R.string.drawer_open, R.string.drawer_close);
		drawerLayout.addDrawerListener(actionBarDrawerToggle);

		// syncState aligns the hamburger icon with the drawer's current open or closed state.
		actionBarDrawerToggle.syncState();
		navigationView.setNavigationItemSelectedListener(this);

	}//setupnavigation drawer menu


	//close the drawer layout
	private void closeDrawer() {
		drawerLayout.closeDrawer(Gravity.START);
	}

	@Override
	public void onBackPressed() {
		// While the drawer is open, back only closes it and does not leave the activity.
		if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
			drawerLayout.closeDrawer(GravityCompat.START);
		} else {
			super.onBackPressed();
		}
	}

	//Pause Resume
	boolean isPaused = true;

	@Override //for refreshing
	public void onResume() {
		super.onResume();
		adapter.notifyDataSetChanged();
		MyMessage.Log("Resume");
		isPaused = false;
		// The Drive connection is attempted on every resume, but only when online and when the
		// backup setting says a backup is due now.
		if (PhoneResources.checkinternetservice(this) && willBackup()) {
			MyGoogleDriveApi.connect();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		isPaused = true;
		MyMessage.Log("pause");
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyMessage.Log("destroy");
		// The backup service is started as the activity goes away, under the same online and
		// schedule conditions as onResume.
		if (PhoneResources.checkinternetservice(this) && willBackup()) {

			Intent serviceIntent = new Intent(getApplicationContext(), MyService.class);
			startService(serviceIntent);
			MyMessage.Log("MyService intent started");
		}
	}

	@Override
	public void onConnFail(ConnectionResult connResult) {
		// Only failures that carry a resolution are acted on. The result comes back with request
		// code REQ_CONNECT, and an exception while starting the resolution is logged.
		if (connResult != null && connResult.hasResolution()) {
			try { // if fail to connect, try to resolve, it may need to
				// show "google account picker" or "consent" dialogs
				connResult.startResolutionForResult(this, REQ_CONNECT);
			} catch (Exception e) {
				Log.e("msg", "Exception while starting resolution activity", e);
			}
		}
	}

	//
	// MyGoogleDriveApi.ConnectCBs
	//
	@Override //connection success
	public void onConnOK() {

	}

	@Override
	public void onFileDownloaded() {

	}

	@Override
	public void onFileUploaded() {

	}

	@Override
	public void onFileDeleted() {

	}

    /*new navigation drawer
	Code
   */

	@Override
	public boolean onNavigationItemSelected(@NonNull MenuItem item) {
		// The drawer closes before the new screen starts, so it is already shut on return. Every
		// item counts as handled.
		closeDrawer();

		switch (item.getItemId()) {
			case R.id.change_password:
				Intent changePasswordIntent = new Intent(getApplicationContext(), ChangePasswordActivity.class);
				startActivity(changePasswordIntent);
				break;
			case R.id.backup:
				Intent backupIntent = new Intent(getApplicationContext(), BackupActivity.class);
				startActivity(backupIntent);
				break;
			case R.id.security:
				Intent securityIntent = new Intent(getApplicationContext(), SecurityActivity.class);
				startActivity(securityIntent);
				break;
			case R.id.sendFeedback:
				Intent feedbackActivity = new Intent(getApplicationContext(), FeedbackActivity.class);
				startActivity(feedbackActivity);
				break;

			case R.id.faqs:
				Intent faqIntent = new Intent(getApplicationContext(), FaqsActivity.class);
				startActivity(faqIntent);
				break;
			case R.id.contact_us:
				Intent contactIntent = new Intent(getApplicationContext(), ContactUsActivity.class);
				startActivity(contactIntent);
				break;
			case R.id.about:
				Intent aboutIntent = new Intent(getApplicationContext(), AboutActivity.class);
				startActivity(aboutIntent);
		}
		return true;
	}

	/**
	 * This maps the stored setting to a yes or no answer. "a" means always, "n" means never, "h"
	 * means at most once per hour and "d" means at most once per day. Any other value, including
	 * an empty one, means no backup.
	 */
	private boolean willBackup() {
		boolean shouldBackup = true;
		switch (preferenceSafeWallet.getAutomaticBackup()) { //with this switch case letter, we decide that wheather to backup or not
			case PreferenceSafeWallet.ALWAYS_BACKUP:
				shouldBackup = true;
				break;
			case PreferenceSafeWallet.NEVER_BACKUP:
				shouldBackup = false;
				break;
			case PreferenceSafeWallet.HOURLY_BACKUP:
				shouldBackup = willHourly();
				break;
			case PreferenceSafeWallet.DAILY_BACKUP:
				shouldBackup = willDaily();
				break;
			default:
				shouldBackup = false;
		}
		return shouldBackup;
	}

	/*
	*	this method returns a boolean value
	 * it basically decides that wheather the backup should be done or not
	 * on the basis of last backup
	 * it works on per hour basis
	*/
	private boolean willHourly() {

		boolean backup = false; //initially set to false
		String lastBackup = preferenceSafeWallet.getLastBackup();//getting the date of last backup from preference
		// The date string is written as "yyyy/MM/dd HH:mm:ss", so a value with no "/" cannot be a
		// stored backup time. An empty or malformed value means no hourly backup is due.
		if (lastBackup.length() > 0 && lastBackup.contains("/")) {
			Date d1 = new Date();
			// SimpleDateFormat is not thread-safe, so a new instance is built on each call.
			DateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			try {
				d1 = format.parse(lastBackup);//parsing the lastBackup Date
			} catch (ParseException e) {
				e.printStackTrace();
			}
			Date d2 = new Date(); //getting the current date and time
			// If the stored text does not parse, d1 keeps the current time, so the
			// difference is near zero and no backup is due. For example, a last backup at 2:00
			// checked at 3:30 gives 5,400,000 ms, which is 1 hour, so a backup is due.
			long difference = d2.getTime() - d1.getTime();//taking the differencr between current time and laat backup time
			long hours = TimeUnit.MILLISECONDS.toHours(difference);
			if (hours >= 1) {
				backup = true;
			}

		}
		return backup;
	}

	/*
	*this method returns a boolean value
	 * it basically decides that wheather the backup should be done or not
	 * on the basis of last backup
	 * it works on per day basis
	 */
	private boolean willDaily() {

		boolean backup = false; //initially set to false
		String lastBackup = preferenceSafeWallet.getLastBackup();//getting the date of last backup from preference
		// An empty value, or one with no "/", never triggers a daily backup.
		if (lastBackup.length() > 0 && lastBackup.contains("/")) {
			Date d1 = new Date();
			DateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			try {
				d1 = format.parse(lastBackup);//parsing the lastBackup Date
			} catch (ParseException e) {
				e.printStackTrace();
			}
			Date d2 = new Date(); //getting the current date and time
			// This has the same fallback as the hourly check: an unparsable value leaves d1 at
			// now, so days is 0. toDays truncates, so 23 hours 59 minutes gives 0 and 24 hours
			// gives 1.
			long difference = d2.getTime() - d1.getTime();//taking the differencr between current time and laat backup time
			long days = TimeUnit.MILLISECONDS.toDays(difference);
			if (days >= 1) {
				backup = true;
			}

		}
		return backup;
	}


	/*
	*this method returns the current Date and Time in desıred format
	 * */
	private String getDateTime() {
		// This uses the same pattern that willHourly and willDaily parse. If the two formats drift
		// apart, every stored backup time becomes unparsable.
		DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		Date date = new Date();
		return dateFormat.format(date);

	}


	private void displayDialogUpdate(UpdateModel updateModel) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_update);
		// When the server sets "compulsory" to "y", the dialog cannot be dismissed by a back press
		// or an outside touch. The install button is then the only way out.
		if (updateModel.getCompulsoryFetched() != null && updateModel.getCompulsoryFetched().equals("y")) {
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
		}

		Button btn = (Button) dialog.findViewById(R.id.btn_install_now);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
				try {
					// This tries the Play Store app first. If no activity handles the market:
					// scheme, it falls back to the web listing.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
				}
			}
		});
		dialog.show();
	}

	private class JsonAsynTask extends AsyncTask<String, String, UpdateModel> { //background process


		@Override
		protected UpdateModel doInBackground(String... params) {

			HttpURLConnection connection = null;
			BufferedReader reader = null;

			try {
				URL url = new URL(params[0]);
				connection = (HttpURLConnection) url.openConnection();
				connection.connect();

				InputStream stream = connection.getInputStream();
				reader = new BufferedReader(new InputStreamReader(stream));
				StringBuffer buffer = new StringBuffer();
				String line = "";
				while ((line = reader.readLine()) != null) {
					// readLine drops line breaks. The JSON still parses because the breaks are
					// only whitespace.
					buffer.append(line);
				}
				String finalJson = buffer.toString();
				//here is the code for json parsing
				JSONObject parentObject = new JSONObject(finalJson);
				// Each key is read on its own, so a missing key leaves "" rather than aborting the
				// whole parse. This lets onPostExecute tell a partial answer from a failed one.
				String versionCode = "", versionName = "", compulsory = "";
				try {
					versionCode = parentObject.getString("versionCode");
				} catch (Exception e) {
					Log.d("msg", "error in versionCode " + e);
				}

				try {
					versionName = parentObject.getString("versionName");
				} catch (Exception e) {
					Log.d("msg", "error in versionName " + e);
				}
				try {
					compulsory = parentObject.getString("compulsory");
				} catch (Exception e) {
					Log.d("msg", "error in versionName " + e);
				}


				UpdateModel nUpdateModel = new UpdateModel();
				nUpdateModel.setVersionCodeFetched(versionCode);
				nUpdateModel.setVersionNameFeched(versionName);
				nUpdateModel.setCompulsoryFetched(compulsory);
				return nUpdateModel;

			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
				try {
					if (reader != null) {
						reader.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// A null result means the fetch or the JSON parse failed, and onPostExecute then shows
			// nothing.
			return null;
		}

		@Override
		protected void onPostExecute(UpdateModel resultUpdateModel) {
			super.onPostExecute(resultUpdateModel);
			// A list that the user has left shows no dialog.
			if (resultUpdateModel != null && !isFinishing()) {
				// This skips the update check when the server JSON had none of the three keys.
				// Each missing key was left as "" in doInBackground.
				if (resultUpdateModel.getVersionCodeFetched().length() != 0 || resultUpdateModel.getVersionNameFeched().length() != 0
						|| resultUpdateModel.getCompulsoryFetched().length() != 0) {
//this is getting the version code  and version name from live app
					String vC = "";
					String vN = "";
					try {
						// This uses the application context stored in onCreate. It cannot be null
						// here because the task is only started after that assignment.
						PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
						vC = pInfo.versionCode + "";
						vN = pInfo.versionName;
					} catch (Exception ignored) {
					}
					// A mismatch in either direction prompts an update, so a build newer than the
					// server version also sees the dialog. If getPackageInfo fails, vC stays ""
					// and vN stays "", and any non-empty fetched value differs from them.
					if (!resultUpdateModel.getVersionCodeFetched().equals(vC) || !resultUpdateModel.getVersionNameFeched().equals(vN)) {
						//yeh nich welega to update dena hai
						displayDialogUpdate(resultUpdateModel);
					}
				}

			}
		}
	}

	private void setShowCaseDeleteItems() {
		/**
		 * A pointer is the arrow that point to the
		 * button you want your user to click on
		 */
		Pointer pointer = new Pointer();

		/**
		 * ToolTip is just a wrap of 2 textviews (title & description),
		 * it is useful to quickly create simple yet powerful tooltips.
		 */
		int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		ToolTip toolTipToolbar = new ToolTip()
				.setTitle("Delete")
				.setDescription("To Delete this Credential,\n Long Press this Credential.")
				.setBackgroundColor(Color.parseColor("#263238"))
				.setTextColor(Color.parseColor("#FFFFFF"))
				.setGravity(gravity)
				.setShadow(true);
		// The handler is kept so that a later tap can call cleanUp on the overlay.
		mTutorialHandler = TourGuide.init(this)
				.with(TourGuide.Technique.Click)
				.setPointer(pointer)
				.setToolTip(toolTipToolbar)
				.setOverlay(new Overlay()
						.setStyle(Overlay.Style.Rectangle)
				)
				.playOn(recyclerView);
	}

	private void setShowCase() {
		/**
		 * A pointer is the arrow that point to the
		 * button you want your user to click on
		 */
		Pointer pointer = new Pointer();

		/**
		 * ToolTip is just a wrap of 2 textviews (title & description),
		 * it is useful to quickly create simple yet powerful tooltips.
		 */
		int gravity = Gravity.TOP | Gravity.LEFT;
		ToolTip toolTipToolbar = new ToolTip()
				.setTitle("Welcome!")
				.setDescription("To Add New Credential, Tap Here ")
				.setBackgroundColor(Color.parseColor("#2980b9"))
				.setTextColor(Color.parseColor("#FFFFFF"))
				.setGravity(gravity)
				.setShadow(true);


		mTutorialHandler = TourGuide.init(this).with(TourGuide.Technique.Click)
				.setPointer(pointer)
				.setToolTip(toolTipToolbar)
				.setOverlay(new Overlay()
				)
				.playOn(fab);
	}//set show case

	private void closeApp() {
		// The Runnable runs 300000 ms (5 × 60 × 1000, five minutes) later. It closes every
		// activity in the task only if the activity is still paused at that moment.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				MyMessage.Log("App is Closed after 5 min");
				if (isPaused) {
					finishAffinity();
					Toast.makeText(context, "App Closed after 5 min", Toast.LENGTH_SHORT).show();
				}
			}
		}, 300000);
	}
}
