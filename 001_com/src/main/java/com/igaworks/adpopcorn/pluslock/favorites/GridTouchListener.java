/*
 * Forwards grid touches to VideoPlayerCallbacks.callbacks when it is set, and sets
 * VideoPlayerCallbacks.touched on down and move events. It always returns false, so the grid still
 * scrolls and handles clicks.
 */
package com.igaworks.adpopcorn.pluslock.favorites;

import android.view.MotionEvent;
import android.view.View;

class GridTouchListener
  implements View.OnTouchListener
{
  GridTouchListener(FavoritesPanel panel) {}
  
  public boolean onTouch(View view, MotionEvent event)
  {
    switch (event.getAction())
    {
    // Other actions, such as cancel, are neither forwarded nor marked as touched.
    default:
      return false;
    case MotionEvent.ACTION_DOWN: 
      VideoPlayerCallbacks.touched = true;
      if (VideoPlayerCallbacks.callbacks != null) {
        VideoPlayerCallbacks.callbacks.onTouchEvent(event);
      }
      return false;
    case MotionEvent.ACTION_MOVE: 
      VideoPlayerCallbacks.touched = true;
      if (VideoPlayerCallbacks.callbacks != null) {
        VideoPlayerCallbacks.callbacks.onTouchEvent(event);
      }
      return false;
    // An up event is forwarded below without setting touched.
    case MotionEvent.ACTION_UP:
      break;
    }
    if (VideoPlayerCallbacks.callbacks != null) {
      VideoPlayerCallbacks.callbacks.onTouchEvent(event);
    }
    return false;
  }
}
