/*
 * Robolectric tests of event tracking. Tasks turn a session start and events into queued rows, and
 * a send or flush posts those rows to StandInServer, which records each row as one comma-separated
 * string that the tests split and check field by field. Before each test the server is started,
 * its recorded events are emptied and the init call runs again. The queue stored in shared
 * preferences shows what is still unsent. The tasks must run before sendEvents or flush, or there
 * is nothing to send.
 */
package co.dalrizo.fox.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import co.dalrizo.fox.Fox;
import co.dalrizo.fox.event.SendOptions;
import co.dalrizo.util.crypto.CryptoKey;
import co.dalrizo.util.crypto.CryptoUtil;

import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class EventTrackingTest {
  private final Application app = RuntimeEnvironment.getApplication();

  @Before
  public void start() throws Exception {
    StandInServer.start();
    StandInServer.events.clear();
    Fox.init(app, "app-1", "key-1");
  }

  @AfterClass
  public static void stopServer() {
    StandInServer.stop();
  }

  /**
   * The split limit of -1 keeps trailing empty fields, so a row always yields all its columns: 39
   * for the purchase row, with empty fields such as the session row's third kept as "".
   */
  private static String[] fields(int index) {
    return StandInServer.events.get(index).split(",", -1);
  }

  private static FoxEvent event(String name, int value, double price) {
    FoxEvent event = new FoxEvent();
    event.eventName = name;
    event.value = value;
    event.price = price;
    return event;
  }

  /**
   * The queue is kept as a JSON array string under "events". "[]" is both the default and what a
   * fully sent queue looks like.
   */
  private String storedQueue() {
    return app.getSharedPreferences("co.dalrizo.fox.queue", Context.MODE_PRIVATE).getString("events", "[]");
  }

  @Test
  public void sessionEventAndPurchaseReachTheEventServer() throws Exception {
    EventTracker tracker = new EventTracker();
    tracker.sessionInfo = new JSONObject().put("campaign", "spring");
    FoxEvent purchase = event("buy gem", 0, 1.5);
    purchase.isPurchase = true;
    purchase.quantity = 2;
    purchase.sku = "gem_10";

    new EventTrackerStartSessionTask(tracker).run();
    new EventTrackerEventTask(tracker, event("level up", 5, 0)).run();
    new EventTrackerEventTask(tracker, purchase).run();
    EventTracker.sendEvents("bre=1");

    assertEquals(3, StandInServer.events.size());
    // Field 0 counts up per row (0, 1, 2). Field 1 holds the kind: 1 for the session start, 2 for
    // a plain event, 3 for a purchase. Field 2 is the URL-encoded name, so a space becomes "+".
    assertEquals(Arrays.asList("0", "1", ""), Arrays.asList(fields(0)).subList(0, 3));
    assertEquals(Arrays.asList("1", "2", "level+up"), Arrays.asList(fields(1)).subList(0, 3));
    assertEquals("5", fields(1)[13]);
    assertEquals(Arrays.asList("2", "3", "buy+gem"), Arrays.asList(fields(2)).subList(0, 3));
    assertEquals(Arrays.asList("gem_10", "", "1.5", "2"), Arrays.asList(fields(2)).subList(15, 19));
    assertEquals("app-1", fields(2)[4]);
    assertEquals(39, fields(2).length);

    // Field 35 is URL-safe Base64 of a 16-byte IV followed by AES ciphertext. Decrypting it with
    // the library's transformation and key must give back the session JSON set on the tracker.
    byte[] sealed = Base64.getUrlDecoder().decode(fields(2)[35]);
    Cipher cipher = Cipher.getInstance(CryptoUtil.TRANSFORMATION);
    cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(CryptoKey.XUNIQ.key, "AES"), new IvParameterSpec(sealed, 0, 16));
    assertEquals("{\"campaign\":\"spring\"}", new String(cipher.doFinal(sealed, 16, sealed.length - 16), "UTF-8"));
    assertEquals("[]", storedQueue());
  }

  @Test
  public void positivePriceMakesTransactionWithoutPurchaseFlag() {
    EventTracker tracker = new EventTracker();
    new EventTrackerEventTask(tracker, event("tip", 7, 0.5)).run();
    new EventTrackerEventTask(tracker, event("free", 7, -1)).run();
    EventTracker.flush();

    // A positive price alone makes the row kind 3 without isPurchase, and field 13 then reads "0"
    // although value was 7. A negative price keeps kind 2 and value 7, and the price is written as
    // 0.0.
    assertEquals(Arrays.asList("3", "0"), Arrays.asList(fields(0)[1], fields(0)[13]));
    assertEquals(Arrays.asList("2", "7", "0.0"), Arrays.asList(fields(1)[1], fields(1)[13], fields(1)[17]));
  }

  @Test
  public void sendOptionsParseBreakdownAndDelay() {
    // Entries are comma-separated key=value pairs. "bre=1" sets breakdown and "delay=250" gives
    // 250 ms, while entries without "=" are skipped. "bre=true" does not set breakdown, and a
    // delay that is not a number leaves 0, as does a null string.
    SendOptions options = new SendOptions("bre=1,delay=250,bad,delay");
    assertTrue(options.breakdown);
    assertEquals(250, options.delayMillis);
    assertFalse(new SendOptions("bre=true,delay=soon").breakdown);
    assertEquals(0, new SendOptions("bre=true,delay=soon").delayMillis);
    SendOptions none = new SendOptions(null);
    assertFalse(none.breakdown);
    assertEquals(0, none.delayMillis);
  }

  @Test
  public void failedSendKeepsTheQueueForTheNextFlush() throws Exception {
    EventTracker tracker = new EventTracker();
    new EventTrackerStartSessionTask(tracker).run();
    // With the server stopped the flush fails, so the session row (kind ",1,") stays in the stored
    // queue. After a restart, the next flush sends it exactly once and empties the queue.
    StandInServer.stop();
    EventTracker.flush();
    assertTrue(storedQueue().contains(",1,"));

    StandInServer.start();
    EventTracker.flush();
    assertEquals(1, StandInServer.events.size());
    assertEquals("[]", storedQueue());
  }

  @Test
  public void newTrackerSendsPendingOnlyAfterConversion() throws Exception {
    // A new tracker leaves pending rows unsent until "conversion_completed" is true in the
    // "co.dalrizo.fox" preferences. After that the send does not finish when the constructor
    // returns, so the loop waits up to 100 × 50 ms = 5 s for it to arrive.
    new EventTrackerStartSessionTask(new EventTracker()).run();
    new EventTracker();
    assertEquals(0, StandInServer.events.size());

    app.getSharedPreferences("co.dalrizo.fox", Context.MODE_PRIVATE).edit().putBoolean("conversion_completed", true).commit();
    new EventTracker();
    for (int i = 0; i < 100 && StandInServer.events.isEmpty(); i++) {
      Thread.sleep(50);
    }
    assertEquals(1, StandInServer.events.size());
  }
}
