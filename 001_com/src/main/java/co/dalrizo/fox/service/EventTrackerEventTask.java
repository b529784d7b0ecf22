/*
 * Turns one FoxEvent into a payload and queues it through the tracker when run. A purchase flag or
 * a positive price makes it a transaction carrying order, item, price, quantity and currency.
 * Otherwise it is a plain event carrying only a value. Both kinds read the device id, user id and
 * session info from the tracker at run time, not at construction.
 */
package co.dalrizo.fox.service;

import co.dalrizo.fox.event.EventPayload;
import co.dalrizo.fox.event.EventType;

/**
 * イベントタスク
 * 
 */
public final class EventTrackerEventTask implements Runnable
{
  final EventTracker tracker;

  final FoxEvent     event;

  /**
   * イベントをキューに詰む
   * 
   * @param tracker EventTrackerオブジェクト
   * @param event Eventオブジェクト
   */
  public EventTrackerEventTask(final EventTracker tracker, final FoxEvent event)
  {
    this.tracker = tracker;
    this.event = event;
  }

  /**
   * 実行
   */
  public final void run()
  {
    EventPayload eventPayload;
    // A price of exactly 0.0 without the purchase flag, or a negative price, falls to the
    // plain-event branch, so the order and item fields are then dropped.
    if(event.isPurchase || 0.0 < event.price) {
      eventPayload = new EventPayload();
      eventPayload.eventType = EventType.AnalyticsEventTrackTransaction;
      eventPayload.eventName = event.eventName;
      eventPayload.orderId = event.orderId;
      eventPayload.sku = event.sku;
      eventPayload.itemName = event.itemName;
      eventPayload.price = event.price;
      eventPayload.quantity = event.quantity;
      eventPayload.currency = event.currency;
      eventPayload.deviceId = tracker.deviceId;
      eventPayload.userId = tracker.userId;
      eventPayload.eventInfo = event.eventInfo;
      eventPayload.extraInfo = tracker.sessionInfo;
      tracker.enqueue(eventPayload);
    } else {
      eventPayload = new EventPayload();
      eventPayload.eventType = EventType.AnalyticsEventTrackEvent;
      eventPayload.eventName = event.eventName;
      // value is not copied for transactions, so it stays 0 there; price and quantity likewise
      // stay at their defaults here.
      eventPayload.value = event.value;
      eventPayload.deviceId = tracker.deviceId;
      eventPayload.userId = tracker.userId;
      eventPayload.eventInfo = event.eventInfo;
      eventPayload.extraInfo = tracker.sessionInfo;
      tracker.enqueue(eventPayload);
    }
  }
}
