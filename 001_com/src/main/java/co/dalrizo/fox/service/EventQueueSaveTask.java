/*
 * Wraps a call to the queue's save as a Runnable, so saving can be handed to a thread or executor.
 */
package co.dalrizo.fox.service;

/**
 * イベントキュー保存ランナブル
 * 
 */
final class EventQueueSaveTask implements Runnable
{
  final EventQueue queue;

  /**
   * イベントキュー保存ランナブル
   * 
   * @param queue イベントキュー
   */
  EventQueueSaveTask(final EventQueue queue)
  {
    this.queue = queue;
  }

  /**
   * 実行
   */
  public void run()
  {
    queue.save();
  }
}
