/*
 * Binds the same Folder tree as DocumentsFileAdapter to an ExpandableListView, with identical
 * rules, but inflates group rows from the item_group layout instead. Entries of the given list
 * become group rows, and each entry's getListFolders() becomes its children. File groups show an
 * extension-based icon and a downloaded marker taken from a local file check. Folder groups show a
 * folder or sub-folder icon. Views are recycled through tag-held holders, so each bind restores
 * every widget's state.
 */
package com.pelronix.app.tui.members.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelronix.app.tui.members.R;
import com.pelronix.app.tui.members.pojo.Folder;
import com.pelronix.app.tui.members.util.Util;

import java.io.File;
import java.util.ArrayList;

public class DocumentsListAdapter extends BaseExpandableListAdapter {

	private Context _context;
	/**
	 * The constructor assigns this field without copying, so the adapter always reads the caller's
	 * current list contents.
	 */
	private ArrayList<Folder> _listData;

	private Typeface tf_droidsans_regular;
	private Typeface tf_droidsans_bold;
	private Typeface tf_amaranth_regular;
	private Typeface tf_amaranth_bold;

	public DocumentsListAdapter(Context context, ArrayList<Folder> list) {
		this._context = context;
		this._listData = list;

		// Creating the faces here, once, keeps row binding free of asset reads; only the regular
		// DroidSans face is applied below.
		tf_droidsans_regular = Typeface.createFromAsset(_context.getAssets(), "fonts/DroidSans.ttf");
		tf_droidsans_bold = Typeface.createFromAsset(_context.getAssets(), "fonts/DroidSans-Bold.ttf");
		tf_amaranth_regular = Typeface.createFromAsset(_context.getAssets(), "fonts/Amaranth-Regular.ttf");
		tf_amaranth_bold = Typeface.createFromAsset(_context.getAssets(), "fonts/Amaranth-Bold.ttf");
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// The list view asks for child positions only below getChildrenCount, which is 0 for a
		// group with a null child list, so this lookup is not reached for such groups.
		return _listData.get(groupPosition).getListFolders().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The position doubles as the id; since positions shift when the data changes,
		// hasStableIds stays false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

		final ViewHolderChild holderChild;
		LayoutInflater layoutInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The row is inflated with a null parent, so the layout's root layout_* attributes are not
		// applied; the widgets found are cached in a tagged holder for reuse.
		if (convertView == null) {

			convertView = layoutInflater.inflate(R.layout.item_child, null);
			holderChild = new ViewHolderChild();

			holderChild.lbl_Title = convertView.findViewById(R.id.lbl_Title);

			holderChild.imgView_Icon = convertView.findViewById(R.id.imgView_Icon);

			holderChild.lbl_Count = convertView.findViewById(R.id.lbl_Count);

			// Fonts are applied only on inflation, since a recycled row keeps its typeface.
			holderChild.lbl_Title.setTypeface(tf_droidsans_regular);
			holderChild.lbl_Count.setTypeface(tf_droidsans_regular);

			convertView.setTag(holderChild);
		} else {
			holderChild = (ViewHolderChild) convertView.getTag();
		}

		final Folder infoFilesFolders = (Folder) getChild(groupPosition, childPosition);
		// The child icon is fixed to the sub-folder drawable; only the title and count vary per
		// child.
		holderChild.imgView_Icon.setImageResource(R.drawable.ic_sub_folder);
		holderChild.lbl_Title.setText(infoFilesFolders.getFoldername());
		holderChild.lbl_Count.setText(infoFilesFolders.getFilesCount());
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null child list counts as zero children, so such a group expands to nothing.
		return _listData.get(groupPosition).getListFolders() != null ? _listData.get(groupPosition).getListFolders().size() : 0;

	}

	@Override
	public Object getGroup(int groupPosition) {
		return _listData.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this._listData.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		final ViewHolderGroup holderGroup;
		LayoutInflater layoutInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (convertView == null) {

			// This layout is the only difference from DocumentsFileAdapter's group rows.
			convertView = layoutInflater.inflate(R.layout.item_group, null);
			holderGroup = new ViewHolderGroup();

			holderGroup.imgView_Icon = convertView.findViewById(R.id.imgView_Icon);
			holderGroup.imgView_Downloaded = convertView.findViewById(R.id.imgView_Downloaded);
			holderGroup.lbl_Title = convertView.findViewById(R.id.lbl_Title);
			holderGroup.lbl_Count = convertView.findViewById(R.id.lbl_Count);

			holderGroup.lbl_Title.setTypeface(tf_droidsans_regular);
			holderGroup.lbl_Count.setTypeface(tf_droidsans_regular);

			convertView.setTag(holderGroup);
		} else {
			holderGroup = (ViewHolderGroup) convertView.getTag();
		}

		final Folder infoFilesFolders = (Folder) getGroup(groupPosition);

		// getIsFile above zero means a file. In both branches the count label and downloaded
		// marker are shown or hidden explicitly, so no state leaks from a reused row.
		if (infoFilesFolders.getIsFile() > 0) {
			holderGroup.lbl_Title.setText(infoFilesFolders.getFilename());
			holderGroup.lbl_Count.setVisibility(View.GONE);
			
			// The extension is lowercased before each comparison, so ".Docx" matches ".docx" and
			// gets the Word icon; anything not listed, including an empty extension, gets the
			// unknown icon.
			String extension = infoFilesFolders.getExtension();
			if (extension.toLowerCase().equals(".pdf")) {
				holderGroup.imgView_Icon.setImageResource(R.drawable.ic_file_pdf);
			} else if (extension.toLowerCase().equals(".doc") || extension.toLowerCase().equals(".docx") || extension.toLowerCase().equals(".dot") || extension.toLowerCase().equals(".dotx")) {
				holderGroup.imgView_Icon.setImageResource(R.drawable.ic_file_word);
			} else if (extension.toLowerCase().equals(".xls") || extension.toLowerCase().equals(".xlsx") || extension.toLowerCase().equals(".csv")) {
				holderGroup.imgView_Icon.setImageResource(R.drawable.ic_file_excel);
			} else if (extension.toLowerCase().equals(".ppt") || extension.toLowerCase().equals(".pptx") || extension.toLowerCase().equals(".pps")) {
				holderGroup.imgView_Icon.setImageResource(R.drawable.ic_file_ppt);
			} else if (extension.toLowerCase().equals(".txt")) {
				holderGroup.imgView_Icon.setImageResource(R.drawable.ic_file_txt);
			} else if (extension.toLowerCase().equals(".rtf")) {
				holderGroup.imgView_Icon.setImageResource(R.drawable.ic_file_rtf);
			} else if (extension.toLowerCase().equals(".png") || extension.toLowerCase().equals(".jpg") || extension.toLowerCase().equals(".jpeg") || extension.toLowerCase().equals(".gif") || extension.toLowerCase().equals(".tif") || extension.toLowerCase().equals(".tiff")) {
				holderGroup.imgView_Icon.setImageResource(R.drawable.ic_file_image);
			} else if (extension.toLowerCase().equals(".mp3")) {
				holderGroup.imgView_Icon.setImageResource(R.drawable.ic_file_audio);
			} else if (extension.toLowerCase().equals(".mp4") || extension.toLowerCase().equals(".mov")) {
				holderGroup.imgView_Icon.setImageResource(R.drawable.ic_file_video);
			} else if (extension.toLowerCase().equals(".msg")) {
				holderGroup.imgView_Icon.setImageResource(R.drawable.ic_file_mail);
			} else {
				holderGroup.imgView_Icon.setImageResource(R.drawable.ic_file_unknown);
			}
			
			// This call precedes the local lookup on every file-row bind.
			Util.createAppFolders();
			// The local copy is looked up by file name directly inside APP_FILE_PATH, so two
			// entries with the same name share one marker state.
			File file = new File(Util.APP_FILE_PATH, infoFilesFolders.getFilename());
			
			if (file.exists()) {
				holderGroup.imgView_Downloaded.setVisibility(View.VISIBLE);
			} else {
				holderGroup.imgView_Downloaded.setVisibility(View.GONE);
			}
		} else {
			
			holderGroup.imgView_Downloaded.setVisibility(View.GONE);
			
			// "0" as parent id gives the plain folder icon and hides the count, although its text
			// is still set; other parent ids give the sub-folder icon with the count visible.
			if (infoFilesFolders.getParentFolderId().equals("0")) {
				holderGroup.imgView_Icon.setImageResource(R.drawable.ic_folder);
				holderGroup.lbl_Title.setText(infoFilesFolders.getFoldername());
				holderGroup.lbl_Count.setVisibility(View.GONE);
				holderGroup.lbl_Count.setText(infoFilesFolders.getFilesCount());
			} else {
				holderGroup.imgView_Icon.setImageResource(R.drawable.ic_sub_folder);
				holderGroup.lbl_Title.setText(infoFilesFolders.getFoldername());
				holderGroup.lbl_Count.setVisibility(View.VISIBLE);
				holderGroup.lbl_Count.setText(infoFilesFolders.getFilesCount());
			}
		}
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are selectable unconditionally, so child click listeners fire for every row.
		return true;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}
	
	/**
	 * Widgets of a child row are kept here so rebinding skips findViewById.
	 */
	private class ViewHolderChild {
		TextView lbl_Title;
		ImageView imgView_Icon;
		TextView lbl_Count;
	}

	/**
	 * The same as the child holder plus the downloaded marker, which only file rows ever show.
	 */
	private class ViewHolderGroup {
		TextView lbl_Title;
		ImageView imgView_Icon;
		ImageView imgView_Downloaded;
		TextView lbl_Count;
	}

}
