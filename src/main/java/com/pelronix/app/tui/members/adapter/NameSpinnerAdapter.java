package com.pelronix.app.tui.members.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Spinner adapter that shows each entry by its name, in the form's font, in the closed spinner and
 * in every drop-down row alike. Subclasses say which name an entry has.
 */
public abstract class NameSpinnerAdapter<T> extends ArrayAdapter<T> {

	Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/DroidSans.ttf");

	public NameSpinnerAdapter(Context context, int resource, List<T> objects) {
		super(context, resource, objects);
	}

	abstract String getName(T item);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return show(position, (TextView) super.getView(position, convertView, parent));
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return show(position, (TextView) super.getDropDownView(position, convertView, parent));
	}

	private TextView show(int position, TextView v) {
		v.setTypeface(font);
		v.setText(getName(getItem(position)));
		return v;
	}
}
