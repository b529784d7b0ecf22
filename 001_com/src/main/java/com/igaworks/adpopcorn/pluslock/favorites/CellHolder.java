package com.igaworks.adpopcorn.pluslock.favorites;

import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 *	<pre>
 *	그리드 내의 셀을 정의하는 클래스입니다.
 *	</pre>
 */
public class CellHolder
{
	/**
	 *	<pre>
	 *	FavoritesPanel Adapter 객체입니다.
	 *	</pre>
	 */
	final AppGridAdapter adapter;
	
	/**
	 *	<pre>
	 *	Icon image view of the cell.
	 *	</pre>
	 */
	ImageView icon;

	/**
	 *	<pre>
	 *	편집 모드일 때 보여지는 배지 이미지뷰입니다.
	 *	</pre>
	 */
	ImageView badge;

	/**
	 *	<pre>
	 *	이미지 뷰가 속해있는 레이아웃입니다.
	 *	</pre>
	 */
	LinearLayout container;

	/**
	 *	<pre>
	 *	FavoritesPanel Adapter 객체를 받습니다.
	 *	</pre>
	 *	@param	adapter
	 *			FavoritesPanel Adapter 객체
	 */
	public CellHolder(AppGridAdapter adapter)
	{
		// The holder is stored as the cell's tag, so getView can reuse a recycled cell without
		// searching for its child views again.
		this.adapter = adapter;
	}
}
