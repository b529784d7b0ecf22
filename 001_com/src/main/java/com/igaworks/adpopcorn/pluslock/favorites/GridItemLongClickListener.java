package com.igaworks.adpopcorn.pluslock.favorites;

import android.view.View;
import android.widget.AdapterView;

class GridItemLongClickListener
  implements AdapterView.OnItemLongClickListener
{
  final FavoritesPanel locker;

  GridItemLongClickListener(FavoritesPanel paramFavoritesPanel)
  {
    this.locker = paramFavoritesPanel;
  }
  
  /**
   * A long press on a saved favorite enters edit mode and redraws the grid. Returning true
   * consumes the long press, so no item click follows, even for other cells.
   */
  public boolean onItemLongClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    if (paramInt > 2)
    {
      paramInt -= 3;
      try
      {
        if (!locker.editMode)
        {
          int i = locker.favorites.size();
          if (i - paramInt > 0)
          {
            locker.editMode = true;
            locker.adapter.notifyDataSetInvalidated();
          }
        }
        return true;
      }
      catch (Exception localException) {}
    }
    return true;
  }
}
