/*
 * Gives NameSpinnerAdapter the type description as each entry's label, so the contract-hours
 * spinner lists those descriptions in the form's font.
 */
package com.pelronix.app.tui.members.adapter;

import android.content.Context;

import com.pelronix.app.tui.members.pojo.ContractFullHours;

import java.util.ArrayList;

/**
 * Spinner adapter that shows each contract-hours type by its name.
 */
public class CustomSpinAdapterContractFullHours extends NameSpinnerAdapter<ContractFullHours> {

	public CustomSpinAdapterContractFullHours(Context context, int resource, ArrayList<ContractFullHours> objects) {
		super(context, resource, objects);
	}

	@Override
	String getName(ContractFullHours item) {
		return item.getTypeDescription();
	}
}
