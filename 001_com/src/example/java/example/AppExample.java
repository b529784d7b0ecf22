/*
 * Drives several SDK entry points inside Robolectric and prints each call with its result. It
 * covers the TapJoyInterface calls and their log lines, Fox event tracking and what StandInServer
 * recorded, PlusLock activation, reward history and the lock screen raised by a screen-off
 * broadcast, and the help dialog's texts and images. Asynchronous answers are collected into lists
 * and waited for with TestSupport.await.
 */
package example;

import static com.igaworks.adpopcorn.TestSupport.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import co.dalrizo.fox.Fox;
import co.dalrizo.fox.service.EventTracker;
import co.dalrizo.fox.service.EventTrackerEventTask;
import co.dalrizo.fox.service.EventTrackerStartSessionTask;
import co.dalrizo.fox.service.FoxEvent;

import com.garlelio.avamtapjoy.TapJoyInterface;
import com.igaworks.adpopcorn.TestSupport;
import com.igaworks.adpopcorn.activity.help.HelpDialog;
import com.igaworks.adpopcorn.pluslock.IgawPlusLockService;
import com.igaworks.adpopcorn.pluslock.activity.PlusLockActivity;
import com.igaworks.adpopcorn.pluslock.core.PlusLockManager;
import com.igaworks.adpopcorn.pluslock.favorites.VideoAdView;
import com.igaworks.adpopcorn.pluslock.model.ResultModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

/**
 * The app's part, played under Robolectric against the stand-in server: each call and what came
 * back is printed. An example, not a test: nothing here asserts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppExample {
	/**
	 * Prints one line in the form call -> answer, e.g. "isActivated -> true".
	 */
	private static void print(String call, Object answer) {
		System.out.println(call + " -> " + answer);
	}

	@Test
	public void run() throws Exception {
		// Stopped in the finally block, so the server stops even when a step throws.
		StandInServer.start();
		try {
			Application app = RuntimeEnvironment.getApplication();
			Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

			print("TapJoyInterface.ConnectTapjoy(sample-sdk-key)", TapJoyInterface.ConnectTapjoy(app, "sample-sdk-key", "sender-1", true));
			TapJoyInterface.TrackEvent("shop", "open", 1);
			TapJoyInterface.TrackPurchase("gem_10", "USD", 1.99, "spring");
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tapjoy"))
				print("  Tapjoy stand-in got", item.msg);

			// EventQueue and IdentifierInfo read the context this stores in FoxCore, and the event
			// server URL comes from the manifest meta-data it reads, so this has to precede the
			// tracking calls.
			Fox.init(app, "sample-app", "sample-key");
			EventTracker tracker = new EventTracker();
			new EventTrackerStartSessionTask(tracker).run();
			FoxEvent event = new FoxEvent();
			event.eventName = "level up";
			event.value = 2;
			new EventTrackerEventTask(tracker, event).run();
			FoxEvent purchase = new FoxEvent();
			purchase.eventName = "buy gem";
			purchase.isPurchase = true;
			purchase.price = 1.99;
			purchase.quantity = 1;
			new EventTrackerEventTask(tracker, purchase).run();
			EventTracker.sendEvents("delay=0");
			for (String received : StandInServer.events)
				print("  event server got", received);

			PlusLockManager manager = PlusLockManager.getInstance(app);
			final List<ResultModel> results = new ArrayList<ResultModel>();
			// The callback only fills a list; the print after the await shows null if the list is
			// still empty, so a reply that never arrives prints null rather than throwing.
			manager.requestActivation(app, true, results::add);
			await(() -> !results.isEmpty());
			print("requestActivation(true)", results.isEmpty() ? null : "result " + results.get(0).isResult());
			print("isActivated", manager.isActivated(app));
			final List<JSONArray> history = new ArrayList<JSONArray>();
			manager.requestRewardHistory(app, history::add);
			await(() -> !history.isEmpty());
			print("requestRewardHistory", history.isEmpty() ? null : history.get(0));

			// Saves campaign JSON under the key PlusLockActivity.onCreate loads; if
			// VideoAdModel.parse accepts it, the lock screen adds a VideoAdView above the grid,
			// which the print below reports.
			manager.saveCampaignData(app, "pluslock_all_info_model", "{\"id\":\"ad-1\",\"key\":\"camp-1\",\"play_mode\":1,\"action_text\":\"Install\"}");
			manager.startLockScreenService(app);
			// Robolectric records started services without running them, so the service is built
			// by hand from this recorded intent on the next line.
			Intent service = shadowOf(app).getNextStartedService();
			print("startLockScreenService", service.getComponent().getClassName());
			// create() runs onCreate, which registers the screen-off receiver; without it the
			// broadcast below reaches no receiver and no lock screen starts.
			Robolectric.buildService(IgawPlusLockService.class, service).create().startCommand(0, 1);
			// The receiver starts PlusLockActivity only if isActivated is true at this moment, so
			// this step depends on the activation above.
			app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
			await(() -> shadowOf(app).peekNextStartedActivity() != null);
			Intent lockScreen = shadowOf(app).getNextStartedActivity();
			print("screen off: activity started", lockScreen.getComponent().getClassName());
			PlusLockActivity shown = Robolectric.buildActivity(PlusLockActivity.class, lockScreen).setup().get();
			GridView grid = TestSupport.find(shown.getWindow().getDecorView(), GridView.class);
			VideoAdView video = TestSupport.find(shown.getWindow().getDecorView(), VideoAdView.class);
			print("  lock screen shows", "a grid of " + grid.getAdapter().getCount() + " cells"
					+ (video != null ? " and the video ad" : ""));

			HelpDialog help = new HelpDialog(activity, android.R.style.Theme_Translucent_NoTitleBar, false, null);
			help.show();
			List<String> texts = new ArrayList<String>();
			collectTexts(help.getWindow().getDecorView(), texts);
			print("HelpDialog texts", texts);
			// Relies on the dialog's layout order: the content frame's first child is its root,
			// whose children 1 and 2 must be ImageViews or these casts throw ClassCastException.
			ViewGroup helpRoot = (ViewGroup) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
			ImageView localeImage = (ImageView) helpRoot.getChildAt(1);
			ImageView helpImage = (ImageView) helpRoot.getChildAt(2);
			await(() -> localeImage.getDrawable() != null && helpImage.getDrawable() != null);
			print("HelpDialog images", size(localeImage) + ", " + size(helpImage));
		} finally {
			StandInServer.stop();
		}
	}

	/**
	 * Formats the drawable's intrinsic size, e.g. "96x48" for one 96 pixels wide and 48 high, or
	 * "none" when there is no drawable.
	 */
	private static String size(ImageView image) {
		return image.getDrawable() == null ? "none"
				: image.getDrawable().getIntrinsicWidth() + "x" + image.getDrawable().getIntrinsicHeight();
	}

	/**
	 * Walks the tree depth first, adding a TextView's text before visiting children; Buttons are
	 * included, since they extend TextView.
	 */
	private static void collectTexts(View view, List<String> texts) {
		if (view instanceof TextView)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
	}
}
