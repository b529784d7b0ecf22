/*
 * Event kinds, each with a fixed integer code sent to the server: 1, 2 or 3.
 */
package co.dalrizo.fox.event;

/**
 * イベント種別
 * 
 */
public enum EventType
{
  AnalyticsEventStartSession(1),
  AnalyticsEventTrackEvent(2),
  AnalyticsEventTrackTransaction(3);

  /**
   * 送信コード
   */
  public final int code;

  EventType(final int code)
  {
    this.code = code;
  }
}
