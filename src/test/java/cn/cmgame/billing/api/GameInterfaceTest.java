package cn.cmgame.billing.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The stand-in's exit dialog calls back through its two buttons. */
@RunWith(RobolectricTestRunner.class)
public class GameInterfaceTest {
	@Test
	public void theExitDialogsButtonsConfirmAndCancel() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final List<String> calls = new ArrayList<String>();
		GameInterface.GameExitCallback callback = new GameInterface.GameExitCallback() {
			public void onConfirmExit() {
				calls.add("confirm");
			}

			public void onCancelExit() {
				calls.add("cancel");
			}
		};
		for (int button : new int[] { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE }) {
			GameInterface.exit(activity, callback);
			shadowOf(Looper.getMainLooper()).idle();
			((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(List.of("confirm", "cancel"), calls);
	}
}
