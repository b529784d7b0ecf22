/*
 * Runs on the main looper after AppScanner has filled panel.appInfos. Picking an app stores its
 * package name as both key and value in the saved JSON under "pluslock_favorite_app_info_list",
 * appends it to panel.favorites and refreshes the grid. A package that is already saved is
 * rejected with a toast. Any exception is swallowed.
 */
package com.igaworks.adpopcorn.pluslock.favorites;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.igaworks.adpopcorn.pluslock.core.PlusLockManager;
import com.igaworks.adpopcorn.pluslock.dialog.AppPickerDialog;

import org.json.JSONObject;

/**
 * Shows the picker over panel.appInfos. It is skipped when the hosting activity is finishing,
 * because a dialog cannot be shown there.
 */
class ShowAppPickerTask
  implements Runnable
{
  final FavoritesPanel panel;

  ShowAppPickerTask(FavoritesPanel panel)
  {
    this.panel = panel;
  }
  
  public void run()
  {
    try
    {
      // The cast requires an Activity context; a failed cast is swallowed by the outer catch.
      if (!((Activity)panel.context).isFinishing())
      {
        panel.appPicker = new AppPickerDialog(panel.context, android.R.style.Theme_Translucent_NoTitleBar, "Select", panel.appInfos, false, new AdapterView.OnItemClickListener()
        {
          public void onItemClick(AdapterView parent, View view, int position, long id)
          {
            try
            {
              String saved = PlusLockManager.getInstance(panel.context).loadStringData(panel.context, "pluslock_favorite_app_info_list", "");
              if ((saved != null) && (saved.length() > 0))
              {
                JSONObject savedFavorites = new JSONObject(saved);
                if (savedFavorites != null)
                {
                  // The position indexes panel.appInfos directly, the same list the picker was
                  // built from.
                  String packageName = panel.appInfos.get(position).getPackageName();
                  // Checking keys works because each package is keyed by itself, which is also how
                  // the edit-mode delete finds it.
                  if (savedFavorites.has(packageName))
                  {
                    Toast.makeText(panel.context, panel.strings.alreadyAddedMessage, Toast.LENGTH_LONG).show();
                  }
                  else
                  {
                    savedFavorites.put(packageName, packageName);
                    PlusLockManager.getInstance(panel.context).saveStringData(panel.context, "pluslock_favorite_app_info_list", savedFavorites.toString());
                    panel.favorites.add(packageName);
                    panel.adapter.notifyDataSetChanged();
                    Toast.makeText(panel.context, panel.strings.favoriteAddedMessage, Toast.LENGTH_LONG).show();
                  }
                }
              }
              else
              {
                // First favorite ever: a new JSON object is started, and no confirmation toast is
                // shown on this path.
                String packageName = panel.appInfos.get(position).getPackageName();
                JSONObject savedFavorites = new JSONObject();
                savedFavorites.put(packageName, packageName);
                PlusLockManager.getInstance(panel.context).saveStringData(panel.context, "pluslock_favorite_app_info_list", savedFavorites.toString());
                panel.favorites.add(packageName);
                panel.adapter.notifyDataSetChanged();
              }
            }
            catch (Exception e) {}
            // Dismissed after an add, a duplicate or a swallowed exception alike.
            panel.appPicker.dismiss();
          }
        }, true);
        VideoAdView.pauseWhileShown(panel.appPicker);
        panel.appPicker.show();
      }
    }
    catch (Exception e) {}
  }
}
