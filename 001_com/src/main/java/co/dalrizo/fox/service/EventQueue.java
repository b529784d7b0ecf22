/*
 * Buffers event strings in memory and persists them as a JSON array in the co.dalrizo.fox.queue
 * preferences. save appends the buffer to the stored array and clears it; take moves the whole
 * stored array into a new queue for sending, after which the sender deletes or saves it back. Both
 * lock on the class, so their read-modify-write steps never interleave within one process.
 */
package co.dalrizo.fox.service;

import android.content.Context;
import android.content.SharedPreferences;

import co.dalrizo.fox.FoxCore;
import co.dalrizo.fox.event.EventPayload;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * イベントキュー（アプリのストレージに保存し、別のトラッカーやプロセスからも送信できる）
 * 
 */
final class EventQueue
{
  private static final String PREFERENCES = "co.dalrizo.fox.queue";

  private static final String KEY         = "events";

  /**
   * まだ保存していない、または送信中のクエリ文字列
   */
  final List<String> events = new ArrayList<String>();

  void add(final EventPayload eventPayload)
  {
    events.add(eventPayload.toString());
  }

  /**
   * すぐに保存
   */
  void commit()
  {
    save();
  }

  /**
   * 保存済みキューの末尾に追加
   */
  void save()
  {
    // Without the lock two saves could read the same array and one write would drop the other's
    // events.
    synchronized (EventQueue.class) {
      final List<String> stored = read();
      stored.addAll(events);
      write(stored);
      // Cleared only after the write, so a later save does not store these events a second time.
      events.clear();
    }
  }

  /**
   * 送信済みのイベントを破棄
   */
  void delete()
  {
    // Drops only the in-memory list; take already emptied storage, so the events are gone for
    // good.
    events.clear();
  }

  /**
   * 保存済みキューを取り出す（保存先は空になる）
   * 
   * @return 取り出したキュー
   */
  static EventQueue take()
  {
    synchronized (EventQueue.class) {
      final EventQueue queue = new EventQueue();
      queue.events.addAll(read());
      // Storage is emptied at take, so events being sent exist only in this queue and are lost
      // unless saved back after a failed send.
      write(new ArrayList<String>());
      return queue;
    }
  }

  private static SharedPreferences preferences()
  {
    return FoxCore.getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
  }

  private static List<String> read()
  {
    final List<String> result = new ArrayList<String>();
    // A missing key yields "[]"; an unparsable stored value yields an empty list, and the next
    // write replaces it.
    try {
      final JSONArray array = new JSONArray(preferences().getString(KEY, "[]"));
      for(int i = 0; i < array.length(); i++) {
        result.add(array.getString(i));
      }
    } catch (final Exception e) {
    }
    return result;
  }

  private static void write(final List<String> events)
  {
    preferences().edit().putString(KEY, new JSONArray(events).toString()).commit();
  }
}
