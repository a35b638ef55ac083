/*
 * Base Activity that gives subclasses four kinds of helpers: typed get and save helpers over one
 * private SharedPreferences file, UI-thread helpers for dialogs, toasts and view visibility, and a
 * routine that exits the app. onCreate opens the preferences file and stores it in
 * mSharedPreferences, which every SP helper then uses. hideNavigationBar is called from onStart,
 * onResume and on regaining window focus, so a subclass override runs at each of those points.
 */
package cn.mibetia.supersdk.channel.internal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

public abstract class BaseActivity extends Activity {
	private static final boolean HIDE_NAVIGATION = false;
	/**
	 * Holds the "SuperDemo" preferences file. It is assigned in onCreate and is null before that,
	 * so the SP helpers must only be called after onCreate has run.
	 */
	private SharedPreferences mSharedPreferences;

	/**
	 * Closes this activity, brings the home screen forward in a new task, then kills the whole
	 * process with System.exit. Nothing after the exit call runs, and other activities of the app
	 * end with the process.
	 */
	public void exitGame() {
		finish();

		Intent i = new Intent(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_HOME);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);

		System.exit(0);
	}

	/**
	 * Returns defaultValue when the key is absent.
	 */
	public boolean getBooleanFromSP(String key, boolean defaultValue) {
		return mSharedPreferences.getBoolean(key, defaultValue);
	}

	public float getFloatFromSP(String key, float defaultValue) {
		return mSharedPreferences.getFloat(key, defaultValue);
	}

	public int getIntFromSP(String key, int defaultValue) {
		return mSharedPreferences.getInt(key, defaultValue);
	}

	public String getStringFromSP(String key, String defaultValue) {
		return mSharedPreferences.getString(key, defaultValue);
	}

	public void hideNavigationBar() {
	}

	/**
	 * Posted to the UI thread, so it may be called from any thread. isGone true gives GONE, which
	 * frees the layout space. false gives INVISIBLE, which keeps the space. A null view is
	 * ignored.
	 */
	public void hideView(final View view, final boolean isGone) {
		if (view == null)
			return;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				view.setVisibility(isGone ? View.GONE : View.INVISIBLE);
			}
		});
	}

	public boolean isPortrait() {
		return this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}

	/**
	 * super.onCreate runs before the preferences are opened. Any subclass that reads preferences
	 * in its own onCreate must call super first.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSharedPreferences = this.getSharedPreferences("SuperDemo", MODE_PRIVATE);
	}

	@Override
	public void onResume() {
		super.onResume();
		hideNavigationBar();
	}

	@Override
	public void onStart() {
		super.onStart();
		hideNavigationBar();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			hideNavigationBar();
		}
	}

	/**
	 * commit writes to disk synchronously before returning, so a save followed by a read sees the
	 * new value. The boolean success result is discarded.
	 */
	public void saveBooleanToSP(String key, boolean value) {
		mSharedPreferences.edit().putBoolean(key, value).commit();
	}

	public void saveFloatToSP(String key, float value) {
		mSharedPreferences.edit().putFloat(key, value).commit();
	}

	public void saveIntegerToSP(String key, int value) {
		mSharedPreferences.edit().putInt(key, value).commit();
	}

	public void saveStringToSP(String key, String value) {
		mSharedPreferences.edit().putString(key, value).commit();
	}

	/**
	 * Builds the dialog on the UI thread. An empty or null title or button text falls back to the
	 * fixed defaults. A null listener is replaced by one that only dismisses the dialog.
	 */
	public void showOneBtnDialog(final String title, final String msg, final String btnText, final DialogInterface.OnClickListener listener) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
				builder.setTitle(TextUtils.isEmpty(title) ? "提示" : title);
				builder.setMessage(msg);
				builder.setPositiveButton(TextUtils.isEmpty(btnText) ? "确定" : btnText, listener == null ? new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				} : listener);

				// Non-cancelable, so the back key and outside touches cannot close the dialog.
				// Only a button can close it.
				builder.setCancelable(false);
				AlertDialog alert = builder.create();
				alert.show();
			}
		});
	}

	/**
	 * Every message is shown long and prefixed with "Demo: ". For example, "paid" appears as
	 * "Demo: paid".
	 */
	public void showToast(final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(BaseActivity.this, "Demo: " + msg, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Same fallbacks as the one-button dialog. The left text and listener go to the negative
	 * button and the right ones to the positive button. Each null listener gets its own
	 * dismiss-only handler.
	 */
	public void showTwoBtnDialog(final String title, final String msg, final String leftBtnText, final DialogInterface.OnClickListener leftListener, final String rightBtnText, final DialogInterface.OnClickListener rightListener) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
				builder.setTitle(TextUtils.isEmpty(title) ? "提示" : title);
				builder.setMessage(msg);
				builder.setNegativeButton(TextUtils.isEmpty(leftBtnText) ? "取消" : leftBtnText, leftListener == null ? new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				} : leftListener);
				builder.setPositiveButton(TextUtils.isEmpty(rightBtnText) ? "确定" : rightBtnText, rightListener == null ? new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				} : rightListener);

				builder.setCancelable(false);
				AlertDialog alert = builder.create();
				alert.show();
			}
		});
	}

	/**
	 * A null view is ignored. Otherwise VISIBLE is posted to the UI thread.
	 */
	public void showView(final View view) {
		if (view == null)
			return;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				view.setVisibility(View.VISIBLE);
			}
		});
	}

}
