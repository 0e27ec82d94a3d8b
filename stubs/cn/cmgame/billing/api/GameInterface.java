/*
 * Stand-in for the operator's billing SDK (cn.cmgame.billing), which cannot be had here. It is
 * written from this app's calls alone and offers only the members the app uses. It bills nothing:
 * every purchase answers "not paid", unless a test has called setPaidForTests(true).
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

/**
 * Billing service, more-games link, sound setting and exit dialog, as static calls.
 */
public class GameInterface {

	/** Result codes given to BillingCallback. */
	public static final int BILLING_PAID = 1, BILLING_NOT_PAID = 2;

	/** The app's exit dialog answer. */
	public static interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	/** Receives the answer to doBilling: BILLING_PAID or BILLING_NOT_PAID. */
	public static interface BillingCallback {
		void onBillingResult(int result);
	}

	private static String appName, company, phone;

	private static boolean paid;

	/** Keeps the app's name, maker and service phone number. */
	public static void initializeApp(Activity activity, String name, String maker, String servicePhone) {
		appName = name;
		company = maker;
		phone = servicePhone;
	}

	/** The service's sound setting: always on. */
	public static boolean isMusicEnabled() {
		return true;
	}

	/** There is no games service here, so this only says so. */
	public static void viewMoreGames(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, "更多游戏服务不可用", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** Asks whether to leave; 确定 calls onConfirmExit and 取消 calls onCancelExit. */
	public static void exit(final Activity activity, final GameExitCallback callback) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder b = new AlertDialog.Builder(activity);
				b.setTitle(appName);
				b.setMessage("确认退出游戏？");
				b.setCancelable(false);
				b.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onConfirmExit();
					}
				});
				b.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onCancelExit();
					}
				});
				b.create().show();
			}
		});
	}

	/**
	 * Asks for billing point index and answers at once, on the calling thread: BILLING_NOT_PAID,
	 * unless a test has set paid. No payment screen is shown, so context is not used.
	 */
	public static void doBilling(Context context, int index, BillingCallback callback) {
		callback.onBillingResult(paid ? BILLING_PAID : BILLING_NOT_PAID);
	}

	/** For tests only: makes every later doBilling answer paid (true) or not paid (false). */
	public static void setPaidForTests(boolean p) {
		paid = p;
	}
}
