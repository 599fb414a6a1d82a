/*
 * Shows a bottom-anchored popup holding a grid of icon-and-title menu items. Setters only store
 * titles, icons, column count, backgrounds, selector and click listener. showAt calls init, which
 * builds the popup and grid on the first call only, then attaches the key and item-click listeners
 * and shows the popup. Column count, grid background and selector therefore apply only if set
 * before the first showAt, while titles and icons are re-read each time because init refreshes the
 * adapter. dismiss detaches both listeners before closing, and the next showAt attaches them
 * again.
 */
package com.nortevo.friend.view.menu;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nortevo.friend.R;
import com.nortevo.friend.util.ToolUtil;

import java.util.ArrayList;
import java.util.List;

public class TabMenu {
	/**
	 * Titles decide the item count; icons are matched to titles by position, and the two lists may
	 * differ in length.
	 */
	private List<String> mTitle = new ArrayList<String>();
	private List<Integer> mIcon = new ArrayList<Integer>();

	private MenuAdapter mMenuAdapter;
	PopupWindow mMenuWindow;
	private GridView mGridView;
	private Context mContext;

	private OnItemClickListener mOnItemClickListener;
	private int mGridBackground;
	private int mItemBackground;
	private OnKeyListener mOnKeyListener;
	/**
	 * Defaults to 3 columns; setMenuColumn ignores values of zero or below.
	 */
	private int mColNumber = 3;
	private int mMenuClickSelector;

	public TabMenu(Context context) {
		mContext = context;
	}

	/**
	 * The given lists' elements are copied into this menu's own lists, so later changes to the
	 * caller's lists are not seen.
	 */
	public TabMenu(Context context, List<String> titles, List<Integer> icons,
			OnItemClickListener onItemClickListener) {
		mContext = context;
		mTitle.clear();
		mTitle.addAll(titles);
		mIcon.clear();
		mIcon.addAll(icons);
		mOnItemClickListener = onItemClickListener;
	}

	public void setMenuTitle(List<String> titles) {
		mTitle.clear();
		mTitle.addAll(titles);
	}

	public void setMenuIcon(List<Integer> icons) {
		mIcon.clear();
		mIcon.addAll(icons);
	}

	public void setMenuColumn(int col) {
		if (col > 0) {
			mColNumber = col;
		}
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
	}

	public void setMenuSelector(int selectorRes) {
		mMenuClickSelector = selectorRes;
	}

	/**
	 * The popup and grid are built only while mMenuWindow is null, but the adapter is notified on
	 * every call, so new titles or icons appear on the next showAt.
	 */
	private void init() {
		if (null == mMenuWindow) {
			mMenuWindow = new PopupWindow(mContext);
			mGridView = new GridView(mContext);
			mGridView.setNumColumns(mColNumber);
			mGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			mGridView.setVerticalSpacing(ToolUtil.dp2px(mContext, 10.0F));
			mGridView.setHorizontalSpacing(1);
			mGridView.setGravity(Gravity.CENTER);
			// A resource id of 0 means no grid background or selector was set, so only positive
			// ids are applied.
			if (mGridBackground > 0) {
				mGridView.setBackgroundResource(mGridBackground);
			}
			if (mMenuClickSelector > 0) {
				mGridView.setSelector(mMenuClickSelector);
			}
			int padding = ToolUtil.dp2px(mContext, 10.0F);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			mGridView.setLayoutParams(params);
			mGridView.setPadding(padding, padding, padding, padding);
			mOnKeyListener = new MenuKeyListener(TabMenu.this);
			mMenuAdapter = new MenuAdapter();
			mGridView.setAdapter(mMenuAdapter);
			mMenuWindow.setContentView(mGridView);
			mMenuWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			mMenuWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			mMenuWindow.setBackgroundDrawable(new BitmapDrawable());
			mMenuWindow
					.setAnimationStyle(R.style.PopupWindowFromButtomAnimation);
			mMenuWindow.setOutsideTouchable(true);
			// Focus lets the grid receive the key events that MenuKeyListener handles.
			mMenuWindow.setFocusable(true);
		}
		mMenuAdapter.notifyDataSetChanged();
	}

	private class ItemHolder {
		ImageView icon;
		TextView title;
	}

	private class MenuAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mTitle.size();
		}

		@Override
		public Object getItem(int position) {
			// No item object is returned, so click handlers must rely on position or id.
			return null;
		}

		@Override
		public long getItemId(int position) {
			// The id equals the position, so the click listener's id argument matches the clicked
			// index.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemHolder holder;
			if (null == convertView) {
				convertView = View.inflate(mContext, R.layout.tab_menu_item,
						null);
				// The item background is applied only to newly inflated views; recycled views keep
				// the one set when they were created.
				convertView.setBackgroundResource(mItemBackground);
				holder = new ItemHolder();
				holder.icon = (ImageView) convertView
						.findViewById(R.id.tab_menu_icon);
				holder.title = (TextView) convertView
						.findViewById(R.id.tab_menu_title);
				convertView.setTag(holder);
			} else {
				holder = (ItemHolder) convertView.getTag();
			}
			// With 3 titles and 2 icons, position 2 sets no icon and keeps whatever image the view
			// already had; the title check always passes because getCount is the title count.
			if (mIcon.size() > position) {
				holder.icon.setImageResource(mIcon.get(position));
			}
			if (mTitle.size() > position) {
				holder.title.setText(mTitle.get(position));
			}
			return convertView;
		}
	}

	public void setBackground(int background) {
		mGridBackground = background;
	}

	public void setItemBackgroud(int background) {
		mItemBackground = background;
	}

	public boolean isShowing() {
		// Reports false until the first showAt has built the popup.
		return null == mMenuWindow ? false : mMenuWindow.isShowing();
	}

	public void dismiss() {
		if (null != mMenuWindow) {
			mGridView.setOnItemClickListener(null);
			mGridView.setOnKeyListener(null);
			mMenuWindow.dismiss();
		}
	}

	public void showAt(View anchor) {
		init();
		mGridView.setOnKeyListener(mOnKeyListener);
		mGridView.setOnItemClickListener(mOnItemClickListener);
		// Placed with Gravity.BOTTOM and zero offsets in the window that holds the anchor.
		mMenuWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}
}
