/*
 * Sends stored events to the event server: it takes the whole stored queue, POSTs it as one
 * form-encoded request, and on HTTP 200 drops the batch, otherwise appends it back to storage for
 * a later attempt. The instance send first sleeps for the delay parsed by SendOptions on the
 * calling thread, then sends with the breakdown flag; sendPending sends with the flag off.
 */
package co.dalrizo.fox.service;

import co.dalrizo.common.setting.SdkSetting;
import co.dalrizo.fox.event.SendOptions;
import co.dalrizo.util.string.StringUtil;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * イベント送信（保存済みキューをイベントサーバーへPOST）
 * 
 */
final class EventSender
{
  /**
   * オプションに従って送信（遅延を待ち、内訳解析を渡す）
   * 
   * @param option 送信オプション
   * @param launchId ランチID
   */
  void send(final String option, final String launchId)
  {
    final SendOptions options = new SendOptions(option);
    // An interrupt during the wait is swallowed and the send still goes ahead.
    if(options.delayMillis > 0) {
      try {
        Thread.sleep(options.delayMillis);
      } catch (final InterruptedException e) {
      }
    }
    send(launchId, options.breakdown);
  }

  /**
   * 保留中イベントの送信
   * 
   * @param launchId ランチID
   */
  static void sendPending(final String launchId)
  {
    send(launchId, false);
  }

  private static void send(final String launchId, final boolean breakdown)
  {
    final EventQueue queue = EventQueue.take();
    // Nothing stored means no request at all.
    if(queue.events.isEmpty()) {
      return;
    }
    // 成功したら削除、失敗したらキューに戻す
    final Runnable task = post(launchId, breakdown, queue) ? new EventQueueDeleteTask(queue) : new EventQueueSaveTask(queue);
    task.run();
  }

  private static boolean post(final String launchId, final boolean breakdown, final EventQueue queue)
  {
    try {
      final StringBuilder body = new StringBuilder();
      // E.g. launch id "L1", breakdown on and events "a=1" and "b 2" give
      // launch_id=L1&bre=1&event=a%3D1&event=b+2.
      body.append("launch_id=").append(StringUtil.urlEncode(launchId));
      body.append("&bre=").append(breakdown ? "1" : "0");
      for(final String event : queue.events) {
        body.append("&event=").append(StringUtil.urlEncode(event));
      }
      // A null URL, when init found no meta-data, makes this throw; the catch returns false and
      // the batch is saved back.
      final HttpURLConnection connection = (HttpURLConnection) new URL(SdkSetting.getInstance().eventServerUrl).openConnection();
      connection.setRequestMethod("POST");
      connection.setDoOutput(true);
      connection.setConnectTimeout(10000);
      connection.setReadTimeout(10000);
      connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
      final OutputStream out = connection.getOutputStream();
      out.write(body.toString().getBytes("UTF-8"));
      out.close();
      final int code = connection.getResponseCode();
      connection.disconnect();
      // Any other status, including 201 or 204, counts as failure.
      return code == HttpURLConnection.HTTP_OK;
    } catch (final Exception e) {
      // Timeouts after 10 seconds and any I/O error also count as failure.
      return false;
    }
  }
}
