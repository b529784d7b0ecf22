/*
 * Puts a downloaded bitmap on the featured link's icon view. The url and success flag are not
 * read, and a null bitmap leaves the view unchanged.
 */
package com.igaworks.adpopcorn.pluslock.favorites;

import android.graphics.Bitmap;

import com.igaworks.adpopcorn.pluslock.drawable.AppIconView;
import com.igaworks.adpopcorn.pluslock.image.BitmapDownloader.BitmapCallback;

class IconViewCallback
  implements BitmapCallback
{
  private final AppIconView iconView;
  
  IconViewCallback(FavoritesPanel panel, AppIconView iconView)
  {
    this.iconView = iconView;
  }
  
  public void onBitmapLoaded(Bitmap bitmap, String url, boolean isSuccess)
  {
    if (bitmap != null) {
      this.iconView.setImageBitmap(bitmap);
    }
  }
}
