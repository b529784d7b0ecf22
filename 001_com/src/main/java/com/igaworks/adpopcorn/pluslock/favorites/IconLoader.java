package com.igaworks.adpopcorn.pluslock.favorites;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.igaworks.adpopcorn.pluslock.image.DrawableConverter;

import java.util.WeakHashMap;

/**
 *	<pre>
 *	앱의 아이콘을 불러오는 Thread입니다.
 *	IconLoader를 처리할 때는 WeakHashMap cache를 사용해서 아이콘을 반복적으로 로딩하지 않습니다.
 *	</pre>
 */
public class IconLoader
		extends Thread
{
	/**
	 *	<pre>
	 *	Bitmap 객체입니다.
	 *	</pre>
	 */
	Bitmap bitmap;

	/**
	 *	<pre>
	 *	FavoritesPanel 객체입니다.
	 *	</pre>
	 */
	final FavoritesPanel panel;

	/**
	 *	<pre>
	 *	앱 패키지 이름입니다.
	 *	</pre>
	 */
	private String packageName;

	/**
	 *	<pre>
	 *	이미지뷰 객체입니다.
	 *	</pre>
	 */
	ImageView iconView;

	/**
	 *	<pre>
	 *	IconLoader constructor.
	 *	</pre>
	 *	@param	panel
	 *			FavoritesPanel 객체
	 *	@param	packageName
	 *			Application package name.
	 *	@param	iconView
	 *			Application icon image view to set loaded Bitmap.
	 */
	public IconLoader(FavoritesPanel panel , String packageName , ImageView iconView)
	{
		super();
		this.panel = panel;
		this.packageName = packageName;
		this.iconView = iconView;
	}

	/**
	 *	<pre>
	 *	앱의 아이콘을 불러와 이미지뷰에 표시합니다.
	 *	</pre>
	 */
	public void run()
	{
		super.run();
		// The shared cache is created on first use by whichever loader runs first. Loaders run at
		// once, so the cache is only touched while holding the panel.
		synchronized (panel)
		{
			if(panel.iconCache == null)
				panel.iconCache = new WeakHashMap();
		}
		try
		{
			synchronized (panel)
			{
				bitmap = (Bitmap)panel.iconCache.get(packageName);
			}
			if (bitmap == null)
			{
				PackageManager packageManager = panel.context.getPackageManager();
				// An uninstalled package throws NameNotFoundException here. It is logged, nothing
				// is posted, and the view keeps its current image.
				Drawable icon = packageManager.getApplicationIcon(packageName);
				// Converts Drawable to Bitmap object.
				bitmap = DrawableConverter.toBitmap(icon);
				// Null results are not cached, so conversion is tried again on the next load.
				if (bitmap != null)
				{
					synchronized (panel)
					{
						panel.iconCache.put(packageName, bitmap);
					}
				}
			}
			// Views may only be changed on the main thread, so the result is posted to the main
			// looper.
			new Handler(Looper.getMainLooper()).post(new Runnable()
			{
				/**
				 *	<pre>
				 *	Display the bitmap.
				 *	</pre>
				 */
				public void run()
				{
					if (bitmap != null)
					{
						iconView.setImageBitmap(bitmap);
					}
				}
			});
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
