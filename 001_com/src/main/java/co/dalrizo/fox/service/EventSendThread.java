/*
 * Runs EventSender's option-based send with a null option on its own thread, for the launch id
 * given at construction.
 */
package co.dalrizo.fox.service;

/**
 * 保留中イベントの送信スレッド
 * 
 */
final class EventSendThread extends Thread
{
  final EventSender sender;

  final String      launchId;

  EventSendThread(final EventSender sender, final String launchId)
  {
    this.sender = sender;
    this.launchId = launchId;
  }

  public void run()
  {
    sender.send(null, launchId);
  }
}
