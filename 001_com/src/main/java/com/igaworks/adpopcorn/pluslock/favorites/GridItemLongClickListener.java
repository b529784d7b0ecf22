/*
 * Long-pressing a cell from position 3 on whose index is below the favorites size turns on edit
 * mode and redraws the grid so that favorites show delete badges. Every path returns true, so the
 * long press is always consumed.
 */
package com.igaworks.adpopcorn.pluslock.favorites;

import android.view.View;
import android.widget.AdapterView;

class GridItemLongClickListener
  implements AdapterView.OnItemLongClickListener
{
  final FavoritesPanel panel;

  GridItemLongClickListener(FavoritesPanel panel)
  {
    this.panel = panel;
  }
  
  public boolean onItemLongClick(AdapterView parent, View view, int position, long id)
  {
    if (position > 2)
    {
      position -= 3;
      try
      {
        if (!panel.editMode)
        {
          if (panel.favorites.size() - position > 0)
          {
            panel.editMode = true;
            panel.adapter.notifyDataSetInvalidated();
          }
        }
        return true;
      }
      catch (Exception e) {}
    }
    return true;
  }
}
