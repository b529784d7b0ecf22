/*
 * Queues a session-start payload for the tracker when run, carrying only the tracker's device id,
 * user id and session info. The name stays empty, and enqueue fills in the sequence, ids and time.
 */
package co.dalrizo.fox.service;

import co.dalrizo.fox.event.EventPayload;
import co.dalrizo.fox.event.EventType;

/**
 * セッションイベントタスク
 * 
 */
public final class EventTrackerStartSessionTask implements Runnable
{
  final EventTracker tracker;

  /**
   * セッションイベントをキューに詰む
   * 
   * @param tracker EventTrackerオブジェクト
   */
  public EventTrackerStartSessionTask(final EventTracker tracker)
  {
    this.tracker = tracker;
  }

  /**
   * 実行
   */
  public final void run()
  {
    final EventPayload eventPayload = new EventPayload();
    eventPayload.deviceId = tracker.deviceId;
    eventPayload.userId = tracker.userId;
    eventPayload.eventType = EventType.AnalyticsEventStartSession;
    eventPayload.extraInfo = tracker.sessionInfo;

    tracker.enqueue(eventPayload);
  }
}
