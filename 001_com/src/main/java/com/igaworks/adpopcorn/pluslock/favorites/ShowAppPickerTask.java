package com.igaworks.adpopcorn.pluslock.favorites;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.igaworks.adpopcorn.pluslock.core.PlusLockManager;
import com.igaworks.adpopcorn.pluslock.dialog.AppPickerDialog;
import com.igaworks.adpopcorn.pluslock.model.AppInfo;

import org.json.JSONObject;

/**
 * Shows the picker over locker.appInfos. It is skipped when the hosting activity is finishing,
 * because a dialog cannot be shown there.
 */
class ShowAppPickerTask
  implements Runnable
{
  final FavoritesPanel locker;

  ShowAppPickerTask(FavoritesPanel paramFavoritesPanel)
  {
    this.locker = paramFavoritesPanel;
  }
  
  public void run()
  {
    try
    {
      if (!((Activity)locker.context).isFinishing())
      {
        locker.appPicker = new AppPickerDialog(locker.context, 16973840, "Select", locker.appInfos, false, new AdapterView.OnItemClickListener()
        {
          public void onItemClick(AdapterView paramAnonymousAdapterView, View paramAnonymousView, int paramAnonymousInt, long paramAnonymousLong)
          {
            try
            {
              // Favorites are saved as a JSON object whose key and value are both the package
              // name, e.g. {"a.b":"a.b"}. has() on the key is what rejects duplicates.
              String str = PlusLockManager.getInstance(locker.context).loadStringData(locker.context, "pluslock_favorite_app_info_list", "");
              if ((str != null) && (str.length() > 0))
              {
                JSONObject localJSONObject = new JSONObject(str);
                if (localJSONObject != null)
                {
                  String packageName = ((AppInfo)locker.appInfos.get(paramAnonymousInt)).getPackageName();
                  if (localJSONObject.has(packageName))
                  {
                    Toast.makeText(locker.context, locker.strings.alreadyAddedMessage, 1).show();
                  }
                  else
                  {
                    localJSONObject.put(packageName, packageName);
                    PlusLockManager.getInstance(locker.context).saveStringData(locker.context, "pluslock_favorite_app_info_list", localJSONObject.toString());
                    locker.favorites.add(packageName);
                    locker.adapter.notifyDataSetChanged();
                    Toast.makeText(locker.context, locker.strings.favoriteAddedMessage, 1).show();
                  }
                }
              }
              else
              {
                // With nothing saved yet, a new object is started. This path shows no confirmation
                // message.
                String packageName = ((AppInfo)locker.appInfos.get(paramAnonymousInt)).getPackageName();
                JSONObject localJSONObject = new JSONObject();
                localJSONObject.put(packageName, packageName);
                PlusLockManager.getInstance(locker.context).saveStringData(locker.context, "pluslock_favorite_app_info_list", localJSONObject.toString());
                locker.favorites.add(packageName);
                locker.adapter.notifyDataSetChanged();
              }
            }
            catch (Exception localException) {}
            // Runs even when reading or writing the saved list failed, so the picker always closes
            // after a choice.
            locker.appPicker.dismiss();
          }
        }, true);
        VideoAdView.pauseWhileShown(locker.appPicker);
        locker.appPicker.show();
      }
    }
    catch (Exception localException) {}
  }
}
