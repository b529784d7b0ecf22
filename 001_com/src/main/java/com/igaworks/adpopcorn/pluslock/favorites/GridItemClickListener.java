/*
 * Handles taps on the favorites grid. Outside edit mode, cells 0, 1 and 2 open the dialer, a
 * browser and the camera, and each cell from 3 on maps to favorites index position - 3. The cell
 * whose index equals the favorites size is the add cell and starts a new AppScanner; a smaller
 * index launches that favorite's package. In edit mode, a tap on a favorite opens a confirm dialog
 * that removes it from the saved JSON and from panel.favorites, and a tap on any other cell leaves
 * edit mode. Most successful launches finish the hosting activity.
 */
package com.igaworks.adpopcorn.pluslock.favorites;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.igaworks.adpopcorn.pluslock.core.PlusLockManager;
import com.igaworks.adpopcorn.pluslock.dialog.ConfirmDialog;

import org.json.JSONObject;

class GridItemClickListener
  implements AdapterView.OnItemClickListener
{
  final FavoritesPanel panel;

  GridItemClickListener(FavoritesPanel panel)
  {
    this.panel = panel;
  }
  
  public void onItemClick(AdapterView parent, View view, int position, long id)
  {
    if (!panel.editMode)
    {
      // panel.context must be an Activity; this cast sits outside every try, so a failed cast is
      // not caught here.
      Activity activity = (Activity)panel.context;
      if (position == 0)
      {
        // Phone
        try
        {
          panel.setBusy(false);
          // Any exception in this block, including one from a null service, ends in the phone
          // error toast below.
          TelephonyManager telephonyManager = (TelephonyManager)panel.context.getSystemService(Context.TELEPHONY_SERVICE);
          // A device without telephony gets a message instead of the dialer.
          if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE)
          {
            Toast.makeText(panel.context, panel.strings.noTelephonyMessage, Toast.LENGTH_LONG).show();
          }
          else
          {
            try
            {
              Intent intent = new Intent(Intent.ACTION_DIAL);
              // A failed dialer start is ignored and the activity still finishes.
              intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              panel.context.startActivity(intent);
            }
            catch (Exception e) {}
            // Only the dial path finishes the activity; on the no-telephony path the lock screen
            // stays open.
            activity.finish();
          }
        }
        catch (Exception e)
        {
          Toast.makeText(panel.context, panel.strings.phoneErrorMessage, Toast.LENGTH_LONG).show();
        }
      }
      else if (position == 1)
      {
        // Browser
        try
        {
          panel.setBusy(false);
          // When no default browser is set, only the flag is saved and no browser is started
          // here. Otherwise the stock browser package is tried first.
          if (panel.hasNoDefaultBrowser())
          {
            PlusLockManager.getInstance(panel.context).saveBooleanData(panel.context, "pluslock_default_browser", true);
            activity.finish();
          }
          else
          {
            // Any exception here, such as one from a package that is not installed, moves on to
            // the two fallback browser packages below, tried in order.
            activity.startActivity(panel.context.getPackageManager().getLaunchIntentForPackage("com.android.browser"));
            activity.finish();
          }
        }
        catch (Exception e)
        {
          try
          {
            activity.startActivity(panel.context.getPackageManager().getLaunchIntentForPackage("com.sec.android.app.sbrowser"));
            activity.finish();
          }
          catch (Exception sbrowserException)
          {
            try
            {
              activity.startActivity(panel.context.getPackageManager().getLaunchIntentForPackage("com.android.chrome"));
              activity.finish();
            }
            catch (Exception chromeException)
            {
              sbrowserException.printStackTrace();
              // The stack trace printed is the one from the second attempt, not the third.
              Toast.makeText(panel.context, panel.strings.browserErrorMessage, Toast.LENGTH_LONG).show();
            }
          }
        }
        // Runs for every browser outcome, so the activity closes even after the error toast.
        activity.finish();
      }
      else if (position == 2)
      {
        // Camera
        try
        {
          panel.setBusy(false);
          Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          panel.context.startActivity(intent);
        }
        catch (Exception e)
        {
          e.printStackTrace();
          Toast.makeText(panel.context, panel.strings.cameraErrorMessage, Toast.LENGTH_LONG).show();
        }
        // Also runs after a failed camera start, once the error toast is shown.
        activity.finish();
      }
      else if (panel.favorites != null)
      {
        // Example with two favorites: position 3 gives index 0 and position 4 gives index 1, both
        // launched; position 5 gives index 2, equal to the size, so it is the add cell; positions
        // 6 and up are empty slots and do nothing.
        int index = position - 3;
        if (panel.favorites.size() - index == 0)
        {
          // The "add" cell right after the last favorite.
          if (panel.scanEnabled)
          {
            // The grid already has an adapter at this point, so this scanner ends by posting the
            // app picker. With scanning disabled the add cell does nothing.
            new AppScanner(panel).start();
          }
        }
        else if (panel.favorites.size() - index > 0)
        {
          try
          {
            panel.setBusy(false);
            activity.startActivity(panel.context.getPackageManager().getLaunchIntentForPackage(panel.favorites.get(index)));
            activity.finish();
          }
          catch (Exception e) {}
        }
      }
    }
    else
    {
      // Kept on the panel because the dialog's OK handler reads it later, after this method has
      // returned.
      panel.selectedIndex = (position - 3);
      // Default cells give a negative index, and add or empty cells give an index at or past the
      // size; both skip the dialog and leave edit mode.
      if ((position - 3 >= 0) && (panel.favorites.size() - panel.selectedIndex > 0))
      {
        panel.confirmDialog = new ConfirmDialog(panel.context, 0.3F, true, android.R.style.Theme_Translucent_NoTitleBar, true, panel.strings.dialogTitle, panel.strings.removeFavoriteMessage, panel.strings.okText, new View.OnClickListener()
        {
          public void onClick(View v)
          {
            try
            {
              String saved = PlusLockManager.getInstance(panel.context).loadStringData(panel.context, "pluslock_favorite_app_info_list", "");
              // With no saved data nothing is removed, but the dialog is still dismissed.
              if ((saved != null) && (saved.length() > 0))
              {
                JSONObject savedFavorites = new JSONObject(saved);
                if (savedFavorites != null)
                {
                  // Saved entries are keyed by package name, so the package is looked up by index
                  // before the list entry is removed; reversing these steps would remove the wrong
                  // key.
                  savedFavorites.remove(panel.favorites.get(panel.selectedIndex));
                  PlusLockManager.getInstance(panel.context).saveStringData(panel.context, "pluslock_favorite_app_info_list", savedFavorites.toString());
                  panel.favorites.remove(panel.selectedIndex);
                  panel.adapter.notifyDataSetInvalidated();
                }
              }
            }
            catch (Exception e) {}
            panel.confirmDialog.dismiss();
          }
        }, panel.strings.cancelText, new View.OnClickListener()
        {
          public void onClick(View v)
          {
            panel.confirmDialog.dismiss();
          }
        }, false);
        VideoAdView.pauseWhileShown(panel.confirmDialog);
        panel.confirmDialog.show();
        // Returning here keeps edit mode on, so the badges stay visible after a removal or a
        // cancel.
        return;
      }
      // With editMode off, the adapter hides every badge on the redraw.
      panel.editMode = false;
      panel.adapter.notifyDataSetInvalidated();
    }
  }
}
