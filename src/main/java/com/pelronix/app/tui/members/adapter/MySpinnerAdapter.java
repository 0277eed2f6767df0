/*
 * Adapts a list of strings for a spinner, applying the DroidSans asset font to both the closed
 * view and each drop-down row, while the base ArrayAdapter builds the views and sets their text.
 */
package com.pelronix.app.tui.members.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class MySpinnerAdapter extends ArrayAdapter<String> {

	/**
	 * Field initializers run after super(...) returns, so getContext() already holds the
	 * constructor's context here.
	 */
	Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/DroidSans.ttf");

	public MySpinnerAdapter(Context context, int resource, List<String> objects) {
		super(context, resource, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView v = (TextView) super.getView(position, convertView, parent);
		v.setTypeface(font);
		return v;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		TextView v = (TextView) super.getDropDownView(position, convertView, parent);
		v.setTypeface(font);
		return v;
	}
}
