/*
 * Wraps a call to the queue's delete as a Runnable, so the deletion can be handed to a thread or
 * executor.
 */
package co.dalrizo.fox.service;

/**
 * イベントキュー削除ランナブル
 * 
 */
final class EventQueueDeleteTask implements Runnable
{
  final EventQueue queue;

  /**
   * イベントキュー削除ランナブル
   * 
   * @param queue イベントキュー
   */
  EventQueueDeleteTask(final EventQueue queue)
  {
    this.queue = queue;
  }

  /**
   * 実行
   */
  public void run()
  {
    queue.delete();
  }
}
