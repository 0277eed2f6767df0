/*
 * Supplies the designation name as the label that NameSpinnerAdapter draws, in the form's font, in
 * the closed spinner and in each drop-down row.
 */
package com.pelronix.app.tui.members.adapter;

import android.content.Context;

import com.pelronix.app.tui.members.pojo.Designation;

import java.util.ArrayList;

/**
 * Spinner adapter that shows each designation by its name.
 */
public class CustomSpinnerAdapterDesignation extends NameSpinnerAdapter<Designation> {

	public CustomSpinnerAdapterDesignation(Context context, int resource, ArrayList<Designation> objects) {
		super(context, resource, objects);
	}

	@Override
	String getName(Designation item) {
		return item.getDesignationName();
	}
}
