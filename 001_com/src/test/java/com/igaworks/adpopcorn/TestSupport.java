package com.igaworks.adpopcorn;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/** Helpers shared by the lock-screen tests. */
public final class TestSupport {
	/** Runs the main looper until the condition holds, for at most five seconds. */
	public static boolean await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 250; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return true;
			Thread.sleep(20);
		}
		return false;
	}

	/** The first TextView under root whose text is the given one, or null. */
	public static TextView findText(View root, String text) {
		return find(root, TextView.class, view -> text.equals(view.getText().toString()));
	}

	/** The first view under root of the given type, or null. */
	public static <T extends View> T find(View root, Class<T> type) {
		return find(root, type, view -> true);
	}

	private static <T extends View> T find(View root, Class<T> type, Predicate<T> test) {
		if (type.isInstance(root) && test.test(type.cast(root)))
			return type.cast(root);
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type, test);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** Sets a static field, e.g. to drop a singleton between tests. */
	public static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
