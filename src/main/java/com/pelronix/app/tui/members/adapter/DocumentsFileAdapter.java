/*
 * Feeds an ExpandableListView from a list of Folder entries: each entry is a group row, and its
 * getListFolders() list supplies that group's child rows. Group rows tell files from folders. A
 * file gets an icon chosen by its extension, plus a marker when a file of the same name exists
 * under Util.APP_FILE_PATH. A folder gets a folder or sub-folder icon depending on its parent id.
 * Both kinds of row reuse recycled views through holders stored as view tags, so every bind must
 * reset each widget's visibility. Group rows use the item_group_file layout.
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

public class DocumentsFileAdapter extends BaseExpandableListAdapter {

	private Context _context;
	/**
	 * The caller's list is stored by reference, not copied, so later edits to it show up the next
	 * time the list view re-queries the adapter.
	 */
	private ArrayList<Folder> _listData;

	private Typeface tf_droidsans_regular;
	private Typeface tf_droidsans_bold;
	private Typeface tf_amaranth_regular;
	private Typeface tf_amaranth_bold;

	public DocumentsFileAdapter(Context context, ArrayList<Folder> list) {
		this._context = context;
		this._listData = list;

		// The faces are loaded once per adapter rather than once per row, because each
		// createFromAsset call builds a new Typeface; the rows below apply only the regular
		// DroidSans face.
		tf_droidsans_regular = Typeface.createFromAsset(_context.getAssets(), "fonts/DroidSans.ttf");
		tf_droidsans_bold = Typeface.createFromAsset(_context.getAssets(), "fonts/DroidSans-Bold.ttf");
		tf_amaranth_regular = Typeface.createFromAsset(_context.getAssets(), "fonts/Amaranth-Regular.ttf");
		tf_amaranth_bold = Typeface.createFromAsset(_context.getAssets(), "fonts/Amaranth-Bold.ttf");
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// This assumes the group's child list is non-null; getChildrenCount reports 0 for a null
		// list, so the list view has no child position to ask for in such a group.
		return _listData.get(groupPosition).getListFolders().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, which is why hasStableIds returns false: after the data
		// changes, the same id can name a different folder.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

		final ViewHolderChild holderChild;
		LayoutInflater layoutInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A null convertView means no recycled row is available, so a row is inflated and its
		// widgets are cached in a holder set as the view's tag; the else branch gets that holder
		// back instead of repeating the findViewById lookups.
		if (convertView == null) {

			convertView = layoutInflater.inflate(R.layout.item_child, null);
			holderChild = new ViewHolderChild();

			holderChild.lbl_Title = convertView.findViewById(R.id.lbl_Title);

			holderChild.imgView_Icon = convertView.findViewById(R.id.imgView_Icon);

			holderChild.lbl_Count = convertView.findViewById(R.id.lbl_Count);

			// The font is set only when a row is inflated; recycled rows keep it, so rebinding
			// changes only the content.
			holderChild.lbl_Title.setTypeface(tf_droidsans_regular);
			holderChild.lbl_Count.setTypeface(tf_droidsans_regular);

			convertView.setTag(holderChild);
		} else {
			holderChild = (ViewHolderChild) convertView.getTag();
		}

		// Children are always drawn as sub-folders showing their folder name and files count,
		// whatever their file flag says.
		final Folder infoFilesFolders = (Folder) getChild(groupPosition, childPosition);
		holderChild.imgView_Icon.setImageResource(R.drawable.ic_sub_folder);
		holderChild.lbl_Title.setText(infoFilesFolders.getFoldername());
		holderChild.lbl_Count.setText(infoFilesFolders.getFilesCount());
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group whose child list is null shows no children instead of throwing.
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

			convertView = layoutInflater.inflate(R.layout.item_group_file, null);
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

		// A positive flag marks a file entry, and zero or a negative value marks a folder. Each
		// branch sets the visibility of lbl_Count and imgView_Downloaded itself, because a
		// recycled row may still hold the state of another entry.
		if (infoFilesFolders.getIsFile() > 0) {
			holderGroup.lbl_Title.setText(infoFilesFolders.getFilename());
			holderGroup.lbl_Count.setVisibility(View.GONE);
			
			// Matching ignores case and expects the leading dot: ".JPG" lowercases to ".jpg" and
			// gets the image icon, while "pdf" without a dot matches no branch and falls to the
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
			
			// Util.createAppFolders runs each time a file row is bound, before the local path is
			// built.
			Util.createAppFolders();
			// The downloaded marker depends only on the name: an entry named report.pdf is marked
			// when APP_FILE_PATH/report.pdf exists, whatever that file's content or size.
			File file = new File(Util.APP_FILE_PATH, infoFilesFolders.getFilename());
			
			if (file.exists()) {
				holderGroup.imgView_Downloaded.setVisibility(View.VISIBLE);
			} else {
				holderGroup.imgView_Downloaded.setVisibility(View.GONE);
			}
		} else {
			
			holderGroup.imgView_Downloaded.setVisibility(View.GONE);
			
			// A parent id of "0" selects the plain folder icon with the count hidden, though its
			// text is still written; any other parent id selects the sub-folder icon with the
			// count visible.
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
		// Every child row accepts selection, so the list can deliver child click events for all of
		// them.
		return true;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}
	
	/**
	 * Holds the child-row widgets so a recycled row is rebound without looking them up again.
	 */
	private class ViewHolderChild {
		TextView lbl_Title;
		ImageView imgView_Icon;
		TextView lbl_Count;
	}

	/**
	 * The group holder adds the downloaded marker, which only file rows can make visible.
	 */
	private class ViewHolderGroup {
		TextView lbl_Title;
		ImageView imgView_Icon;
		ImageView imgView_Downloaded;
		TextView lbl_Count;
	}

}
