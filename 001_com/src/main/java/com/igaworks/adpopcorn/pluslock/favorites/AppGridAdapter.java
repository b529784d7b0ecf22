package com.igaworks.adpopcorn.pluslock.favorites;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.igaworks.adpopcorn.pluslock.core.ImageDefaultType;
import com.igaworks.adpopcorn.pluslock.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 *	<pre>
 *	FavoritesGrid 의 Adapter입니다.
 *	</pre>
 */
public class AppGridAdapter
		extends ArrayAdapter
{
	/**
	 *	<pre>
	 *	List of favorite app package names.
	 *	</pre>
	 */
	private List apps;

	/**
	 *	<pre>
	 *	The context.
	 *	</pre>
	 */
	private Context context;

	/**
	 *	<pre>
	 *	The cell height.
	 *	</pre>
	 */
	private int cellHeight;

	/**
	 *	<pre>
	 *	The cell width.
	 *	</pre>
	 */
	private int cellWidth;

	/**
	 *	<pre>
	 *	FavoritesPanel 객체입니다.
	 *	</pre>
	 */
	final FavoritesPanel panel;
	
	/**
	 *	<pre>
	 *	AppGridAdapter constructor.
	 *	</pre>
	 *	@param	panel
	 *			FavoritesPanel 객체
	 *	@param	context
	 *			The context.
	 *	@param	textViewResourceId
	 *			Resource id of text view.
	 *	@param	objects
	 *			List of favorite app package names.
	 *	@param	cellWidth
	 *			The cell width.
	 *	@param	cellHeight
	 *			The cell height.
	 */
	public AppGridAdapter(FavoritesPanel panel , Context context , int textViewResourceId , List objects , int cellWidth , int cellHeight)
	{
		super(context , textViewResourceId , objects);
		this.panel = panel;
		this.apps = objects;
		this.context = context;
		this.cellWidth = cellWidth;
		this.cellHeight = cellHeight;
	}

	/**
	 *	<pre>
	 *	그리드 셀을 만듭니다.
	 *	</pre>
	 *	@param	position
	 *			Cell position.
	 *	@return	Cell view.
	 */
	public View createCellView(int position)
	{
		FrameLayout cell = new FrameLayout(context);
		AbsListView.LayoutParams cellParams = new AbsListView.LayoutParams(cellWidth , cellHeight);
		cell.setLayoutParams(cellParams);
		LinearLayout container = new LinearLayout(context);
		FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(cellWidth , cellHeight);
		container.setLayoutParams(containerParams);
		// Ids 10, 11 and 12 must match the findViewById calls in getView.
		container.setGravity(Gravity.CENTER);
		container.setId(10);
		container.setOrientation(LinearLayout.VERTICAL);
		ImageView icon = new ImageView(context);
		// Sizes are in dp scaled by display density. At density 2.0 the icon is 176 px square, the
		// badge 96 px and its margins 36 px.
		int iconWidth = (int)(88.0 * panel.density);
		int iconHeight = (int)(88.0 * panel.density);
		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconWidth , iconHeight);
		iconParams.gravity = Gravity.CENTER;
		icon.setId(11);
		icon.setLayoutParams(iconParams);
		container.addView(icon);
		ImageView badge = new ImageView(context);
		int badgeWidth = (int)(48.0 * panel.density);
		int badgeHeight = (int)(48.0 * panel.density);
		FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(badgeWidth , badgeHeight);
		badgeParams.rightMargin = (int)(18.0 * panel.density);
		// This margin uses verticalDensity, the scaled density, so it also grows with the user's
		// font scale.
		badgeParams.topMargin = (int)(18.0 * panel.verticalDensity);
		// Pins the badge to the top-right corner of the cell.
		badgeParams.gravity = Gravity.TOP | Gravity.RIGHT;
		badge.setId(12);
		badge.setLayoutParams(badgeParams);
		cell.addView(container);
		cell.addView(badge);
		return cell;
	}

	/**
	 *	<pre>
	 *	Returns the fixed number of cells: the 3 default actions (Phone, Browser and Camera) and 9 favorite slots.
	 *	</pre>
	 */
	public int getCount()
	{
		return 12;
	}

	/**
	 *	<pre>
	 *	Get cell view.
	 *	</pre>
	 *	@param	position
	 *			Cell position.
	 *	@param	convertView
	 *			The previous cell view.
	 *	@param	parent
	 *			Parent view
	 */
	public View getView(int position , View convertView , ViewGroup parent)
	{
		CellHolder holder;
		View cellView;
		// Every cell is built the same way whatever its position, so any recycled view that
		// carries a holder can serve any position.
		if ((convertView == null) || (convertView.getTag() == null))
		{
			cellView = createCellView(position);
			holder = new CellHolder(this);
			holder.container = (LinearLayout)cellView.findViewById(10);
			holder.icon = (ImageView)cellView.findViewById(11);
			holder.badge = (ImageView)cellView.findViewById(12);
			cellView.setTag(holder);
		}
		else
		{
			holder = (CellHolder)convertView.getTag();
			cellView = convertView;
		}

		holder.badge.setVisibility(View.GONE);
		if (position == 0)
		{
			Bitmap bitmap = ImageLoader.loadBitmap(context , ImageDefaultType.PHONE , (int)(panel.density * 88.0) , (int)(panel.density * 88.0) , false);
			if (bitmap != null)
			{
				holder.icon.setImageBitmap(bitmap);
			}
		}

		if (position == 1)
		{
			Bitmap bitmap = ImageLoader.loadBitmap(context , ImageDefaultType.BROWSER , (int)(panel.density * 88.0) , (int)(panel.density * 88.0) , false);
			if (bitmap != null)
			{
				holder.icon.setImageBitmap(bitmap);
			}
		}

		if (position == 2)
		{
			Bitmap bitmap = ImageLoader.loadBitmap(context , ImageDefaultType.CAMERA , (int)(panel.density * 88.0) , (int)(panel.density * 88.0) , false);
			if (bitmap != null)
			{
				holder.icon.setImageBitmap(bitmap);
			}
		}

		// Index = position - 3. size - index > 0 is a favorite, 0 is the add cell, and < 0 is an
		// empty slot. With 2 favorites, positions 3 and 4 are favorites, 5 is add, and 6 to 11 are
		// empty.
		if (position > 2)
		{
			position -= 3;
			if (apps.size() - position == 0)
			{
				Bitmap bitmap = ImageLoader.loadBitmap(context , ImageDefaultType.ADD , (int)(panel.density * 88.0) , (int)(panel.density * 88.0) , false);
				if (bitmap != null)
				{
					holder.icon.setImageBitmap(bitmap);
				}
			}
			else if (apps.size() - position > 0)
			{
				// A new thread starts on every bind. Repeat loads are served from panel.iconCache.
				Thread iconLoader = new IconLoader(panel , (String)apps.get(position) , holder.icon);
				iconLoader.start();
				Bitmap badgeBitmap = ImageLoader.loadBitmap(context , ImageDefaultType.DELETE_BADGE , (int)(panel.density * 48.0) , (int)(panel.density * 48.0) , false);
				holder.badge.setImageBitmap(badgeBitmap);
				// The delete badge shows only on favorite cells and only while the panel is in
				// edit mode.
				if (panel.editMode)
				{
					holder.badge.setVisibility(View.VISIBLE);
				}
				else
				{
					holder.badge.setVisibility(View.GONE);
				}
			}
			else
			{
				Bitmap bitmap = ImageLoader.loadBitmap(context , ImageDefaultType.EMPTY_SLOT , (int)(panel.density * 88.0) , (int)(panel.density * 88.0) , false);
				if (bitmap != null)
				{
					holder.icon.setImageBitmap(bitmap);
				}
			}
		}

		// Weak references let the panel track cells without keeping them alive. One entry is added
		// per call, including repeats for reused views.
		panel.cellViews.add(new WeakReference(cellView));
		return cellView;

	}
}
