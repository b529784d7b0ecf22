package com.igaworks.adpopcorn.pluslock.favorites;

import android.graphics.Bitmap;

import com.igaworks.adpopcorn.pluslock.drawable.AppIconView;
import com.igaworks.adpopcorn.pluslock.image.BitmapDownloader.BitmapCallback;

/**
 * Puts a loaded bitmap into the icon view. A null bitmap leaves the current image. The panel
 * argument is not kept.
 */
class IconViewCallback
  implements BitmapCallback
{
  private final AppIconView iconView;
  
  IconViewCallback(FavoritesPanel paramFavoritesPanel, AppIconView paramAppIconView)
  {
    this.iconView = paramAppIconView;
  }
  
  public void onBitmapLoaded(Bitmap paramBitmap, String paramString, boolean paramBoolean)
  {
    if (paramBitmap != null) {
      this.iconView.setImageBitmap(paramBitmap);
    }
  }
}
