/*
 * Stamps outgoing events with a sequence number, ids, session and time, then queues them for
 * sending. Session and launch ids are static, so all trackers in the process share them. Each new
 * tracker replaces the launch id that flush and sendEvents pass to EventSender. The constructor
 * also starts a send thread when Fox reports conversion completed.
 */
package co.dalrizo.fox.service;

import co.dalrizo.fox.Fox;
import co.dalrizo.fox.event.EventPayload;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import org.json.JSONObject;

/**
 * イベントトラッカー
 * 
 */
public final class EventTracker
{
  /**
   * 最終セッション発生時刻
   */
  public static long lastSessionTime = 0;

  /**
   * セッションID
   */
  private static String sessionId;

  /**
   * ランチID
   */
  private static String launchId         = "";

  /**
   * 送信キュー
   */
  private EventQueue    eventQueue;

  /**
   * ユーザーID
   */
  String                userId           = "";

  /**
   * イベントカウンター
   */
  private int           eventCounter     = 0;

  /**
   * デバイスID
   */
  String                deviceId;

  /**
   * カストムデータ
   */
  public JSONObject     sessionInfo      = null;

  /**
   * イベントトラッカー
   */
  public EventTracker()
  {
    if(eventQueue == null) {
      eventQueue = new EventQueue();
    }

    // The session id survives across trackers unless more than 30 seconds have passed since
    // lastSessionTime. For example, with lastSessionTime at 100000 ms and now at 131000 ms, the
    // difference of 31000 exceeds 30000 and a fresh id is made.
    if(sessionId == null) {
      sessionId = UUID.randomUUID().toString();
    } else if(System.currentTimeMillis() - lastSessionTime > 30000L) {
      // 前回から30秒を超えたら新しいセッション
      sessionId = UUID.randomUUID().toString();
    }

    // deviceId is a new random value for each tracker, not a stored device identifier.
    deviceId = UUID.randomUUID().toString();
    launchId = UUID.randomUUID().toString();

    if(Fox.isConversionCompleted()) {
      final EventSender sender = new EventSender();
      new EventSendThread(sender, launchId).start();
    }
  }

  /**
   * イベントの送信
   */
  public static void flush()
  {
    EventSender.sendPending(launchId);
  }

  /**
   * イベントをキューに積む
   * 
   * @param eventPayload イベントデータ
   */
  synchronized void enqueue(final EventPayload eventPayload)
  {
    // The counter starts at 0 for each tracker, so the first event gets sequence 0. synchronized
    // keeps sequence numbers unique and in queue order across concurrent callers.
    eventPayload.sequence = eventCounter++;
    eventPayload.eventId = UUID.randomUUID().toString();
    eventPayload.launchId = launchId;
    eventPayload.sessionId = sessionId;
    // Local wall-clock time with no zone; the offset is added separately when the payload is
    // built.
    eventPayload.timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    eventQueue.add(eventPayload);

    eventQueue.commit();
  }

  /**
   * イベントの送信
   * 
   * @param sendOption 送信オプション
   */
  public static void sendEvents(final String sendOption)
  {
    (new EventSender()).send(sendOption, launchId);
  }
}
