package com.igaworks.adpopcorn.pluslock.favorites;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.igaworks.adpopcorn.pluslock.core.PlusLockManager;

class FeaturedLinkListener
  implements View.OnClickListener
{
  final FavoritesPanel panel;

  FeaturedLinkListener(FavoritesPanel panel)
  {
    this.panel = panel;
  }
  
  /**
   * The view's tag holds the URL. When no default browser is set, the URL is only saved under
   * "pluslock_featured_app_url". Otherwise it opens through a VIEW intent with
   * FLAG_ACTIVITY_NEW_TASK.
   */
  public void onClick(View view)
  {
    try
    {
      if (panel.hasNoDefaultBrowser())
      {
        PlusLockManager.getInstance(panel.context).saveStringData(panel.context, "pluslock_featured_app_url", (String)view.getTag());
      }
      else
      {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse((String)view.getTag()));
        panel.context.startActivity(intent);
      }
    }
    catch (Exception e) {}
    finally
    {
      // The activity finishes in every case, including a failed start.
      try
      {
        ((Activity)panel.context).finish();
      }
      catch (Exception e) {}
    }
  }
}
