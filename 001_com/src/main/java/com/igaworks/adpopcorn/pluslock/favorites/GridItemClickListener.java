package com.igaworks.adpopcorn.pluslock.favorites;

import android.app.Activity;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.igaworks.adpopcorn.pluslock.core.PlusLockManager;
import com.igaworks.adpopcorn.pluslock.dialog.ConfirmDialog;

import org.json.JSONObject;

/**
 * Positions 0 to 2 are the fixed Phone, Browser and Camera cells. Favorites start at position 3,
 * so favorite index = position - 3.
 */
class GridItemClickListener
  implements AdapterView.OnItemClickListener
{
  final FavoritesPanel locker;

  GridItemClickListener(FavoritesPanel paramFavoritesPanel)
  {
    this.locker = paramFavoritesPanel;
  }
  
  public void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // Outside edit mode a tap launches something. In edit mode it offers to remove a favorite or
    // leaves edit mode.
    if (!locker.editMode)
    {
      Activity localActivity = (Activity)locker.context;
      if (paramInt == 0)
      {
        // Phone
        try
        {
          locker.setBusy(false);
          TelephonyManager localTelephonyManager = (TelephonyManager)locker.context.getSystemService("phone");
          // Phone type 0 is PHONE_TYPE_NONE, a device without telephony, so a message is shown
          // instead of opening the dialer.
          if (localTelephonyManager.getPhoneType() == 0)
          {
            Toast.makeText(locker.context, locker.strings.noTelephonyMessage, 1).show();
          }
          else
          {
            try
            {
              Intent localIntent = new Intent("android.intent.action.DIAL");
              // 268435456 is FLAG_ACTIVITY_NEW_TASK. A failed dialer start is ignored and the
              // activity still finishes.
              localIntent.setFlags(268435456);
              locker.context.startActivity(localIntent);
            }
            catch (Exception localException) {}
            localActivity.finish();
          }
        }
        catch (Exception localException)
        {
          Toast.makeText(locker.context, locker.strings.phoneErrorMessage, 1).show();
        }
      }
      else if (paramInt == 1)
      {
        // Browser
        try
        {
          locker.setBusy(false);
          // When isDefaultBrowserSet is true, only the flag is saved and no browser is started
          // here. Otherwise the stock browser package is tried first.
          if (locker.isDefaultBrowserSet())
          {
            PlusLockManager.getInstance(locker.context).saveBooleanData(locker.context, "pluslock_default_browser", true);
            localActivity.finish();
          }
          else
          {
            localActivity.startActivity(locker.context.getPackageManager().getLaunchIntentForPackage("com.android.browser"));
            localActivity.finish();
          }
        }
        catch (Exception localException)
        {
          // A package that is not installed gives a null launch intent, and starting it throws.
          // Each failure moves on to the next package, and the message appears only after all
          // three fail.
          try
          {
            localActivity.startActivity(locker.context.getPackageManager().getLaunchIntentForPackage("com.sec.android.app.sbrowser"));
            localActivity.finish();
          }
          catch (Exception localException1)
          {
            try
            {
              localActivity.startActivity(locker.context.getPackageManager().getLaunchIntentForPackage("com.android.chrome"));
              localActivity.finish();
            }
            catch (Exception localException2)
            {
              localException1.printStackTrace();
              Toast.makeText(locker.context, locker.strings.browserErrorMessage, 1).show();
            }
          }
        }
        // Runs on every browser path, including total failure, so the activity always closes after
        // a browser tap.
        localActivity.finish();
      }
      else if (paramInt == 2)
      {
        // Camera
        try
        {
          locker.setBusy(false);
          Intent localIntent = new Intent("android.media.action.IMAGE_CAPTURE");
          localIntent.setFlags(268435456);
          locker.context.startActivity(localIntent);
        }
        catch (Exception localException)
        {
          localException.printStackTrace();
          Toast.makeText(locker.context, locker.strings.cameraErrorMessage, 1).show();
        }
        localActivity.finish();
      }
      else if (locker.favorites != null)
      {
        // Example with 2 favorites: position 3 is index 0, position 4 is index 1, and position 5
        // gives index 2, which is the add cell.
        int index = paramInt - 3;
        if (locker.favorites.size() - index == 0)
        {
          // The "add" cell right after the last favorite.
          if (locker.scanEnabled)
          {
            new AppScanner(locker).start();
          }
        }
        else if (locker.favorites.size() - index > 0)
        {
          try
          {
            locker.setBusy(false);
            localActivity.startActivity(locker.context.getPackageManager().getLaunchIntentForPackage((String)locker.favorites.get(index)));
            localActivity.finish();
          }
          catch (Exception localException) {}
        }
      }
    }
    else
    {
      // Fixed cells, the add cell and empty slots fail the check below and end edit mode instead
      // of opening the dialog.
      locker.selectedIndex = (paramInt - 3);
      if ((paramInt - 3 >= 0) && (locker.favorites.size() - locker.selectedIndex > 0))
      {
        locker.confirmDialog = new ConfirmDialog(locker.context, 0.3F, true, 16973840, true, locker.strings.dialogTitle, locker.strings.removeFavoriteMessage, locker.strings.okText, new View.OnClickListener()
        {
          public void onClick(View paramAnonymousView)
          {
            try
            {
              // The saved JSON object is keyed by package name. It is rewritten before the
              // in-memory list changes. If nothing is saved, nothing is removed, and the dialog
              // closes even on failure.
              String str = PlusLockManager.getInstance(locker.context).loadStringData(locker.context, "pluslock_favorite_app_info_list", "");
              if ((str != null) && (str.length() > 0))
              {
                JSONObject localJSONObject = new JSONObject(str);
                if (localJSONObject != null)
                {
                  localJSONObject.remove((String)locker.favorites.get(locker.selectedIndex));
                  PlusLockManager.getInstance(locker.context).saveStringData(locker.context, "pluslock_favorite_app_info_list", localJSONObject.toString());
                  locker.favorites.remove(locker.selectedIndex);
                  locker.adapter.notifyDataSetInvalidated();
                }
              }
            }
            catch (Exception localException) {}
            locker.confirmDialog.dismiss();
          }
        }, locker.strings.cancelText, new View.OnClickListener()
        {
          public void onClick(View paramAnonymousView)
          {
            locker.confirmDialog.dismiss();
          }
        }, false);
        VideoAdView.pauseWhileShown(locker.confirmDialog);
        locker.confirmDialog.show();
        return;
      }
      locker.editMode = false;
      locker.adapter.notifyDataSetInvalidated();
    }
  }
}
