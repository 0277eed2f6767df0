/*
 * Feeds the drawer's list from a list of AppMenuItem. getCount and getItem read that list in
 * place. getView inflates a row only when no recycled one is handed in, then fills its title, icon
 * and highlight from the item at that position. The list is held, not copied, so selection changes
 * made on its items show once the list is redrawn.
 */
package com.pelronix.app.tui.members.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelronix.app.tui.members.R;
import com.pelronix.app.tui.members.pojo.AppMenuItem;

import java.util.ArrayList;

/**
 * Rows of the side drawer menu: the item's icon and title, the selected item highlighted.
 */
public class AppMenuAdapter extends BaseAdapter {

	/**
	 * Used only to get a layout inflater for new rows.
	 */
	private Activity _activity;
	private Context _context;
	private ArrayList<AppMenuItem> _listData;
	private Typeface tf_amaranth_regular;

	public AppMenuAdapter(Activity activity, Context context, ArrayList<AppMenuItem> list) {
		this._activity = activity;
		this._context = context;
		this._listData = list;
		// Loaded once per adapter and applied only when a row is first inflated; a recycled row
		// keeps the face it already has.
		tf_amaranth_regular = Typeface.createFromAsset(_context.getAssets(), "fonts/Amaranth-Regular.ttf");
	}

	@Override
	public int getCount() {
		return _listData.size();
	}

	@Override
	public Object getItem(int position) {
		return _listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is also the id, so an item's id changes if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = _activity.getLayoutInflater().inflate(R.layout.item_app_menu, parent, false);
			((TextView) convertView.findViewById(R.id.lbl_Title)).setTypeface(tf_amaranth_regular);
		}
		AppMenuItem item = _listData.get(position);
		TextView lbl_Title = convertView.findViewById(R.id.lbl_Title);
		lbl_Title.setText(item.getTitle());
		((ImageView) convertView.findViewById(R.id.imgView_Icon)).setImageResource(item.getIcon());
		// Recycled rows are reset both ways, so only the selected item stays highlighted.
		if (item.isSelected()) {
			convertView.setBackgroundColor(ContextCompat.getColor(_context, R.color.colorPrimary));
			lbl_Title.setTextColor(Color.WHITE);
		} else {
			convertView.setBackgroundColor(Color.TRANSPARENT);
			lbl_Title.setTextColor(Color.BLACK);
		}
		return convertView;
	}
}
