package com.igaworks.adpopcorn.pluslock.favorites;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.igaworks.adpopcorn.pluslock.core.PlusLockManager;

class FeaturedLinkListener
  implements View.OnClickListener
{
  final FavoritesPanel locker;

  FeaturedLinkListener(FavoritesPanel paramFavoritesPanel)
  {
    this.locker = paramFavoritesPanel;
  }
  
  /**
   * The view's tag holds the URL. When isDefaultBrowserSet is true, the URL is only saved under
   * "pluslock_featured_app_url". Otherwise it opens through a VIEW intent with
   * FLAG_ACTIVITY_NEW_TASK.
   */
  public void onClick(View paramView)
  {
    try
    {
      if (locker.isDefaultBrowserSet())
      {
        PlusLockManager.getInstance(locker.context).saveStringData(locker.context, "pluslock_featured_app_url", (String)paramView.getTag());
      }
      else
      {
        Intent localIntent = new Intent("android.intent.action.VIEW");
        localIntent.addFlags(268435456);
        localIntent.setData(Uri.parse((String)paramView.getTag()));
        locker.context.startActivity(localIntent);
      }
    }
    catch (Exception localException) {}
    finally
    {
      // The activity finishes in every case, including a failed start.
      try
      {
        ((Activity)locker.context).finish();
      }
      catch (Exception localException) {}
    }
  }
}
