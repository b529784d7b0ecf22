/*
 * Robolectric tests of HelpDialog in portrait and landscape: the highlighted text, the confirm and
 * close paths, and which help image is loaded for each default locale. The show helper attaches a
 * listener that records whether the dialog was still showing when confirm fired, so the tests can
 * prove the dialog is dismissed before the listener runs. The default locale is captured once and
 * restored after every test, because the locale test changes it.
 */
package com.igaworks.adpopcorn.activity.help;

import static com.igaworks.adpopcorn.TestSupport.await;
import static com.igaworks.adpopcorn.TestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.igaworks.adpopcorn.cores.common.ConfigManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelpDialogTest {
	private static final Locale DEFAULT = Locale.getDefault();

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final List<Boolean> confirmedWhileShowing = new ArrayList<Boolean>();

	@After
	public void restoreLocale() {
		Locale.setDefault(DEFAULT);
	}

	@AfterClass
	public static void stopServer() {
		StandInServer.stop();
	}

	/**
	 * The one-element array lets the anonymous listener reach the dialog it is handed to, since
	 * the dialog does not exist yet when the listener is built.
	 */
	private HelpDialog show(boolean landscape) {
		final HelpDialog[] dialog = new HelpDialog[1];
		dialog[0] = new HelpDialog(activity, android.R.style.Theme_Translucent_NoTitleBar, landscape, new View.OnClickListener() {
			public void onClick(View v) {
				confirmedWhileShowing.add(dialog[0].isShowing());
			}
		});
		dialog[0].show();
		return dialog[0];
	}

	/**
	 * The dialog's own root layout is the first child of the window's content frame.
	 */
	private static View content(HelpDialog dialog) {
		return ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void portraitShowsTextsHighlightsOnAndConfirms() {
		HelpDialog dialog = show(false);
		LinearLayout root = (LinearLayout) content(dialog);
		assertEquals(LinearLayout.VERTICAL, root.getOrientation());

		TextView question = findText(root, "Turn the lock screen ON to earn rewards?");
		ForegroundColorSpan[] spans = ((Spanned) question.getText()).getSpans(0, question.length(), ForegroundColorSpan.class);
		assertEquals(1, spans.length);
		assertEquals(Color.parseColor("#ff6766"), spans[0].getForegroundColor());
		// The span covers characters 21 to 23 of the question, the word "ON", in the accent color
		// #ff6766.
		assertEquals(21, ((Spanned) question.getText()).getSpanStart(spans[0]));
		assertEquals(23, ((Spanned) question.getText()).getSpanEnd(spans[0]));
		assertNotNull(findText(root, "Each time you unlock your phone with the lock screen ON, you earn points."));

		findText(root, "Got it").performClick();
		assertFalse(dialog.isShowing());
		// The single false proves the dialog was already dismissed when the confirm listener ran.
		assertEquals(List.of(false), confirmedWhileShowing);
	}

	@Test
	public void landscapeHasTwoColumnsAndCloses() {
		HelpDialog dialog = show(true);
		LinearLayout root = (LinearLayout) content(dialog);
		assertEquals(LinearLayout.HORIZONTAL, root.getOrientation());
		assertEquals(2, root.getChildCount());
		assertNotNull(findText(root.getChildAt(0), "Got it"));

		// In landscape the close view is the first child of the first child of the right column.
		// Closing dismisses the dialog without calling the confirm listener.
		View close = ((ViewGroup) ((ViewGroup) root.getChildAt(1)).getChildAt(0)).getChildAt(0);
		close.performClick();
		assertFalse(dialog.isShowing());
		assertTrue(confirmedWhileShowing.isEmpty());

		// A missing description is shown unstyled, as in portrait.
		dialog = new HelpDialog(activity, android.R.style.Theme_Translucent_NoTitleBar, true, null);
		// With a null listener and a null description in the shared ConfigManager, show must still
		// succeed.
		ConfigManager.getInstance(activity).descriptionText = null;
		dialog.show();
		assertTrue(dialog.isShowing());
	}

	@Test
	public void helpImageFollowsTheLocale() throws Exception {
		// Each case gives a language, a country and the expected image file suffix. Chinese picks
		// its image by country, and an unlisted locale such as French falls back to the English
		// image.
		String[][] cases = { { "ko", "KR", "_ko_01.png" }, { "ja", "JP", "_ja_01.png" }, { "zh", "CN", "_ch_01_A.PNG" },
				{ "zh", "TW", "_ch_01_B.PNG" }, { "fr", "FR", "_en_01.png" } };
		// helpImageUrl is private, so it is read by reflection.
		Field url = HelpDialog.class.getDeclaredField("helpImageUrl");
		url.setAccessible(true);
		StandInServer.start();
		for (String[] c : cases) {
			Locale.setDefault(new Locale(c[0], c[1]));
			HelpDialog dialog = show(false);
			assertTrue(c[0] + "_" + c[1], ((String) url.get(dialog)).endsWith(c[2]));
			ImageView image = (ImageView) ((ViewGroup) content(dialog)).getChildAt(1);
			// The image arrives later from the server, so await runs the main looper until a
			// drawable is set. One pixel is then compared with the same file decoded from the test
			// resources.
			assertTrue(await(() -> image.getDrawable() != null));
			Bitmap served = BitmapFactory.decodeStream(StandInServer.class.getResourceAsStream("/cdn/pluslock/new_offerwall_help" + c[2]));
			assertEquals(served.getPixel(1, 1), ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(1, 1));
			dialog.dismiss();
		}
	}
}
