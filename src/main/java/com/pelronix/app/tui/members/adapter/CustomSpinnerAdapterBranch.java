/*
 * Supplies the branch name as the label that NameSpinnerAdapter draws in the closed spinner and in
 * its drop-down rows.
 */
package com.pelronix.app.tui.members.adapter;

import android.content.Context;

import com.pelronix.app.tui.members.pojo.Branch;

import java.util.ArrayList;

/**
 * Spinner adapter that shows each branch by its name.
 */
public class CustomSpinnerAdapterBranch extends NameSpinnerAdapter<Branch> {

	public CustomSpinnerAdapterBranch(Context context, int resource, ArrayList<Branch> objects) {
		super(context, resource, objects);
	}

	@Override
	String getName(Branch item) {
		return item.getBranchName();
	}
}
