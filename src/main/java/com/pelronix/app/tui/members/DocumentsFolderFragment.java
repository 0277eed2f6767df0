/*
 * Shows one server-side document folder as an expandable list, lets the user filter it by search
 * text, and opens files, downloading them into the app folder first when no local copy exists.
 * onCreate reads the folder id and names from the arguments, onStart shows the header, clears the
 * search, enqueues loadDocuments and then attaches the listeners. A successful response replaces
 * lstDocuments with the folders followed by the files, and loadItems binds a new adapter to it.
 * Tapping a file row either opens the stored copy or runs DownloadTask, which streams the file to
 * disk, opens it and reports the read through postFileReadHits.
 */
package com.pelronix.app.tui.members;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelronix.app.tui.members.adapter.DocumentsFileAdapter;
import com.pelronix.app.tui.members.pojo.DocumentListRequest;
import com.pelronix.app.tui.members.pojo.DocumentsListResponse;
import com.pelronix.app.tui.members.pojo.Folder;
import com.pelronix.app.tui.members.pojo.ServiceResponse;
import com.pelronix.app.tui.members.retrofit.RestInterface;
import com.pelronix.app.tui.members.retrofit.RetrofitUtil;
import com.pelronix.app.tui.members.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class DocumentsFolderFragment extends Fragment {

	/**
	 * Bundle keys read in onCreate; whoever creates this fragment must put the folder id and names
	 * under these exact keys.
	 */
	static final String ARG_FOLDER_ID = "ARG_FOLDER_ID";
	static final String ARG_FOLDER_NAME = "ARG_FOLDER_NAME";
	static final String ARG_PARENT_NAME = "ARG_PARENT_NAME";

	public static final String MODULE = "DocumentsFolderFragment";

	/**
	 * Static and reassigned at the start of most methods, so it is shared by every instance and
	 * names whichever method set it last; the async callbacks log with it later, when it may
	 * already name another method.
	 */
	public static String TAG = "";
	public static String FRAGMENT_TITLE = "";

	// UI variables
	Context mContext = null;
	Activity mActivity = null;

	private EditText txt_Search;
	private ImageView btn_Clear;
	private ExpandableListView listView_Documents;
	private TextView lbl_Empty, lbl_Header;
	ProgressDialog dProgressDialog;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private FragmentManager mManager;
	private DocumentsFileAdapter mAdapter = null;
	private ProgressDialog mProgressDialog;
	/**
	 * Folders come first, then files, in one list; a group position in the list view is an index
	 * into it, and a successful load replaces the whole list.
	 */
	private ArrayList<Folder> lstDocuments = new ArrayList<Folder>();
	private TextView mTitle;
	private Typeface tf_droidsans_regular, tf_droidsans_bold,
			tf_amaranth_regular, tf_amaranth_bold;
	Bundle Args;
	/**
	 * Empty defaults let onStart test isEmpty when the arguments lack a key; an empty folder id is
	 * sent to the server as it is.
	 */
	String Str_FolderId = "", Str_FolderName = "", Str_ParentName = "";

	// Variable to hold the previous selected group
	int previousGroup = -1;

	// Expand the selected group and collapse the previous group
	ExpandableListView.OnGroupExpandListener _OnGroupExpandListener = new ExpandableListView.OnGroupExpandListener() {
		// Keeps at most one group open: with group 2 expanded, expanding group 5 collapses 2 and
		// sets previousGroup to 5; -1 means nothing has been expanded yet.
		public void onGroupExpand(int groupPosition) {
			if (groupPosition != previousGroup && previousGroup != -1) {
				// Code to collapse the previously expanded group
				listView_Documents.collapseGroup(previousGroup);
			}
			previousGroup = groupPosition;
			listView_Documents.setSelectedGroup(groupPosition);
		}
	};

	ExpandableListView.OnGroupClickListener _OnGroupClickListener = new ExpandableListView.OnGroupClickListener() {
		@Override
		public boolean onGroupClick(ExpandableListView parent, View v,
				int groupPosition, long id) {
			// Relies on the adapter presenting rows in the same order as lstDocuments, since the
			// position indexes the list directly.
			Folder object = lstDocuments.get(groupPosition);

			// Folders
			if (object.getIsFile() == 0 && !object.getParentFolderId().equals("0")) {

			} else if (object.getIsFile() == 1) {// Files
				// The folder must exist before the exists check below can find a stored copy.
				Util.createAppFolders();
				File file = new File(Util.APP_FILE_PATH, object.getFilename());
				// A stored copy is opened only when the name resolves inside the app folder; any
				// other name goes to DownloadTask, whose doInBackground rejects it so
				// onPostExecute shows the failure dialog.
				if (file.exists() && isInsideAppFolder(object.getFilename())) {
					try {

						startActivity(Util.getAllFileIntent(
								Util.APP_FILE_PATH + File.separator
										+ object.getFilename(), mContext));
					} catch (ActivityNotFoundException e) {
						Util.showDialogOKOnly(mContext,
								"No supported app in your device to view this file.");
					} catch (Exception e) {
						Util.showDialogOKOnly(mContext,
								"No supported app in your device to view this file.");
					}

				} else {
					// The file id is carried so a successful download can be reported by
					// postFileReadHits; the server's file path is used as the download URL.
					DownloadTask downloadTask = new DownloadTask(mContext,
							object.getFilename(), object.getFileId());
					downloadTask.execute(object.getFilePath());
				}
			}
			return false;
		}
	};

	TextView.OnEditorActionListener _OnEditorActionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView textView, int actionId,
				KeyEvent event) {
			// Only the search key with non-empty text starts a query; otherwise false lets the
			// keyboard handle the action, and an unfiltered reload goes through btn_Clear instead.
			if (actionId == EditorInfo.IME_ACTION_SEARCH
					&& !txt_Search.getText().toString().isEmpty()) {
				hideKeyboard();
				if (Util.isNetworkAvail(mContext))
					loadDocuments(txt_Search.getText().toString(), false);
				else
					Util.showDialogOKOnly(mContext, "Please check your Internet connection.");
				return true;
			}
			return false;
		}
	};

	TextWatcher mTextWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
			// The clear button is visible exactly when the field holds text.
			if (s.length() != 0) {
				btn_Clear.setVisibility(View.VISIBLE);
			} else {
				btn_Clear.setVisibility(View.GONE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	};

	View.OnClickListener _OnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			TAG = "onClickListener";
			android.util.Log.d(MODULE, TAG);

			switch (v.getId()) {

			// Clearing reloads the folder with an empty search text, which requests the unfiltered
			// listing.
			case R.id.btn_Clear:
				txt_Search.setText("");
				btn_Clear.setVisibility(View.GONE);
				hideKeyboard();
				if (Util.isNetworkAvail(mContext))
					loadDocuments("", false);
				else
					Util.showDialogOKOnly(mContext, "Please check your Internet connection.");
				break;
			}
		}
	};

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Captured once here; the Retrofit callbacks and the download task use these same
		// references later.
		mContext = getActivity();
		mActivity = getActivity();
		mManager = getActivity().getSupportFragmentManager();

		// A missing key leaves the matching field at its empty default.
		Args = getArguments();
		if (Args != null) {
			if (Args.containsKey(ARG_FOLDER_ID))
				Str_FolderId = Args.getString(ARG_FOLDER_ID);

			if (Args.containsKey(ARG_FOLDER_NAME))
				Str_FolderName = Args.getString(ARG_FOLDER_NAME);

			if (Args.containsKey(ARG_PARENT_NAME))
				Str_ParentName = Args.getString(ARG_PARENT_NAME);

			Log.d(MODULE, TAG + " FolderId - " + Str_FolderId);
			Log.d(MODULE, TAG + " FolderName - " + Str_FolderName);
			Log.d(MODULE, TAG + " ParentName - " + Str_ParentName);
		}

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_documents_folder,
				container, false);

		TAG = "onCreateView:";
		// Any exception here, including a font asset that fails to load, is only logged and the
		// inflated view is still returned; initUi runs only after all four fonts load.
		try {
			tf_droidsans_regular = Typeface.createFromAsset(
					mContext.getAssets(), "fonts/DroidSans.ttf");
			tf_droidsans_bold = Typeface.createFromAsset(mContext.getAssets(),
					"fonts/DroidSans-Bold.ttf");
			tf_amaranth_regular = Typeface.createFromAsset(
					mContext.getAssets(), "fonts/Amaranth-Regular.ttf");
			tf_amaranth_bold = Typeface.createFromAsset(mContext.getAssets(),
					"fonts/Amaranth-Bold.ttf");

			setHasOptionsMenu(false);
			if (rootView != null) {
				initUi(rootView);
			}
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}

		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		if (mActivity != null)
			mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

		// Shows the names passed in arguments at once; a successful load overwrites them with the
		// names the server returns.
		if (!(Str_ParentName.isEmpty()) && !(Str_FolderName.isEmpty()))
			lbl_Header.setText(Str_ParentName + " > " + Str_FolderName);

		// Resetting the search on every start makes the load below fetch the unfiltered folder.
		txt_Search.setText("");
		if (Util.isNetworkAvail(mContext))
			loadDocuments("", false);
		else
			Util.showDialogOKOnly(mContext, "Please check your Internet connection.");

		// Listeners are attached after the load is enqueued; the response arrives asynchronously,
		// so it cannot complete before this line.
		setListeners();

	}

	private void initUi(View rootView) {
		txt_Search = rootView.findViewById(R.id.txt_Search);
		btn_Clear = rootView.findViewById(R.id.btn_Clear);
		listView_Documents = (ExpandableListView) rootView
				.findViewById(R.id.listView_Documents);
		lbl_Empty = rootView.findViewById(R.id.lbl_Empty);
		lbl_Header = rootView.findViewById(R.id.lbl_Header);
		mSwipeRefreshLayout = (SwipeRefreshLayout) rootView
				.findViewById(R.id.layout_SwipeRefresh);

		mSwipeRefreshLayout.setColorSchemeResources(R.color.swipe_color_1,
				R.color.swipe_color_2, R.color.swipe_color_3,
				R.color.swipe_color_4);

		// The title lives in the host activity's toolbar, so that activity's layout must contain
		// toolbar and toolbar_title.
		Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
		mTitle = toolbar.findViewById(R.id.toolbar_title);
		mTitle.setText("Documents");

		txt_Search.setTypeface(tf_droidsans_regular);
		lbl_Empty.setTypeface(tf_droidsans_regular);
		lbl_Header.setTypeface(tf_droidsans_regular);
	}

	private void setListeners() {
		listView_Documents.setOnGroupClickListener(_OnGroupClickListener);
		listView_Documents.setOnGroupExpandListener(_OnGroupExpandListener);
		txt_Search.setOnEditorActionListener(_OnEditorActionListener);
		txt_Search.addTextChangedListener(mTextWatcher);
		btn_Clear.setOnClickListener(_OnClickListener);

		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				TAG = "onReferesh:\t";
				Log.i(MODULE, TAG + "onRefresh called from SwipeRefreshLayout");

				hideKeyboard();
				if (Util.isNetworkAvail(mContext))
					loadDocuments(txt_Search.getText().toString(), true);
				else
					Util.showDialogOKOnly(mContext, "Please check your Internet connection.");
			}
		});
	}

	/**
	 * isSwipeRefresh selects the busy indicator: a swipe already shows the refresh spinner, so no
	 * modal dialog is opened, and both callbacks use the same flag to stop whichever indicator is
	 * showing.
	 */
	private void loadDocuments(final String searchText,
			final boolean isSwipeRefresh) {
		TAG = "loadDocuments:\t";
		Log.d(MODULE, TAG);

		if (!isSwipeRefresh)
			showProgress();

		// The request carries the folder id and search text, plus the stored user id (empty when
		// absent) and the device id.
		Retrofit r = RetrofitUtil.getRetrofit();

		RestInterface ri = r.create(RestInterface.class);
		DocumentListRequest req = new DocumentListRequest();
		req.setFolderId(Str_FolderId);
		req.setSearchText(searchText);
		Call<DocumentsListResponse> call = null;
		call = ri.listAllFileDirectoriesWithSearch(
				req,
				Util.getAppPreference().getString("PREF_APPUSERID", ""),
				Util.getAndroidId(mContext), "1");
		android.util.Log.d(MODULE, TAG + " URL - "
				+ call.request().url().toString());
		call.enqueue(new Callback<DocumentsListResponse>() {
			@Override
			public void onResponse(Call<DocumentsListResponse> call,
					Response<DocumentsListResponse> response) {

				android.util.Log.d(MODULE,
						TAG + " URL Response status code - " + response.code());
				// Retrofit leaves the body null on a non-success HTTP status or an unparsable
				// body, and that case is reported with the connection message.
				if (response.body() != null) {
					DocumentsListResponse responseBody = response.body();
					Log.d("DocumentsListResponse",
							responseBody.toString());

					ServiceResponse serviceResponse = responseBody
							.getResponseStatus();
					// This is the status code inside the response body, compared as a string, not
					// the HTTP status.
					if (serviceResponse.getStatusCode().equals("200")) {
						DocumentsFolderFragment.this.Str_ParentName = responseBody
								.getViewDirInfo().getParentFolderName();
						DocumentsFolderFragment.this.Str_FolderName = responseBody
								.getViewDirInfo().getFolderName();
						lbl_Header
								.setText(DocumentsFolderFragment.this.Str_ParentName
										+ " > "
										+ DocumentsFolderFragment.this.Str_FolderName);
						// For example 3 folders and 2 files give 5 rows: positions 0 to 2 are
						// folders, 3 and 4 files; a null folder list starts from an empty list so
						// the files are still added.
						if (responseBody.getListFolders() != null)
							DocumentsFolderFragment.this.lstDocuments = responseBody
									.getListFolders();
						else
							DocumentsFolderFragment.this.lstDocuments = new ArrayList<Folder>();
						DocumentsFolderFragment.this.lstDocuments
								.addAll(responseBody.getListFiles());
						loadItems();
					} else
						Util.showDialogOKOnly(
								DocumentsFolderFragment.this.mContext,
								serviceResponse.getStatusDescription());
				} else {
					Util.showDialogOKOnly(mContext,
							"Please check your Internet connection.");
				}
				// The indicator is stopped whether the body held success, an error status or
				// nothing.
				if (isSwipeRefresh)
					mSwipeRefreshLayout.setRefreshing(false);
				else
					dismissProgress();
			}

			@Override
			public void onFailure(Call<DocumentsListResponse> call,
					Throwable throwable) {
				Log.e(TAG, throwable.toString());
				if (isSwipeRefresh)
					mSwipeRefreshLayout.setRefreshing(false);
				else
					dismissProgress();

				Util.showDialogOKOnly(mContext, "Please check your Internet connection.");
			}
		});
	}

	private void loadItems() {
		// A fresh adapter is bound on each load instead of updating the old one, so all groups
		// appear collapsed after a reload.
		mAdapter = new DocumentsFileAdapter(mContext, lstDocuments);
		listView_Documents.setAdapter(mAdapter);
		if (lstDocuments.size() > 0) {
			listView_Documents.setVisibility(View.VISIBLE);
			lbl_Empty.setVisibility(View.GONE);
		} else {
			listView_Documents.setVisibility(View.GONE);
			lbl_Empty.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Closing any open dialog first keeps repeated loads from stacking dialogs; the new one is
	 * indeterminate and cannot be cancelled by the user.
	 */
	private void showProgress() {
		dismissProgress();

		mProgressDialog = ProgressDialog.show(mContext, "", "Loading...", true,
				false);
	}

	/**
	 * The try keeps a dismiss that fails, for example once the window is gone, from propagating.
	 */
	private void dismissProgress() {
		try {
			if (mProgressDialog != null && mProgressDialog.isShowing())
				mProgressDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Cancelling the dialog cancels the task and deletes the partly written file, but only for a
	 * name that resolves inside the app folder.
	 */
	private void showDownloadProgress(final DownloadTask downloadTask,
			final String fileName) {
		dismissDownloadProgress();

		dProgressDialog = new ProgressDialog(mContext);
		dProgressDialog.setMessage("Downloading File...");
		dProgressDialog.setIndeterminate(true);
		dProgressDialog
				.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dProgressDialog.setCancelable(true);
		dProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				downloadTask.cancel(true);
				if (isInsideAppFolder(fileName)) {
					File file = new File(Util.APP_FILE_PATH, fileName);
					file.delete();
				}
			}
		});
		dProgressDialog.show();
	}

	private void dismissDownloadProgress() {
		try {
			if (dProgressDialog != null && dProgressDialog.isShowing())
				dProgressDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Canonical paths resolve ".." and symbolic links before comparing. With base "/data/app" made
	 * "/data/app/", "a.pdf" becomes "/data/app/a.pdf" and passes, "../b" becomes "/data/b" and
	 * fails, and "." resolves to "/data/app" itself, which lacks the trailing separator and fails.
	 * Null, empty names and IOException give false.
	 */
	private static boolean isInsideAppFolder(String fileName) {
		if (fileName == null || fileName.isEmpty())
			return false;
		try {
			String base = new File(String.valueOf(Util.APP_FILE_PATH))
					.getCanonicalPath();
			if (!base.endsWith(File.separator))
				base = base + File.separator;
			String target = new File(Util.APP_FILE_PATH, fileName)
					.getCanonicalPath();
			return target.startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Does nothing when no view in the activity holds focus.
	 */
	public void hideKeyboard() {
		// Check if no view has focus
		View view = getActivity().getCurrentFocus();
		if (view != null) {
			InputMethodManager inputManager = (InputMethodManager) mContext
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * The String result is null on success and an error message otherwise; onPostExecute treats
	 * any non-null result as a failed download.
	 */
	private class DownloadTask extends AsyncTask<String, Integer, String> {

		private Context context;
		private String fileName, fileId;
		private PowerManager.WakeLock mWakeLock;

		public DownloadTask(Context context, String fileName, String fileId) {
			this.context = context;
			this.fileName = fileName;
			this.fileId = fileId;
			// Creating the folders in the constructor ensures they exist before doInBackground
			// opens the output file.
			Util.createAppFolders();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			PowerManager pm = (PowerManager) context
					.getSystemService(Context.POWER_SERVICE);
			// A partial wake lock keeps the CPU running so the download continues with the screen
			// off. It is released in onPostExecute, or in onCancelled for a cancelled download.
			mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
					getClass().getName());
			mWakeLock.acquire();

			// Passing the task lets the dialog's cancel listener stop it.
			showDownloadProgress(this, fileName);
		}

		@Override
		protected String doInBackground(String... sUrl) {
			InputStream input = null;
			OutputStream output = null;
			HttpURLConnection connection = null;
			try {
				// Checked again here because the click listener starts this task for names that
				// failed its own check.
				if (!isInsideAppFolder(fileName))
					return "Invalid file name " + fileName;
				URL url = new URL(sUrl[0]);
				connection = (HttpURLConnection) url.openConnection();
				connection.connect();
				android.util.Log.d(MODULE, TAG + " Http status code - "
						+ connection.getResponseCode());
				// expect HTTP 200 OK, so we don't mistakenly save error report
				// instead of the file
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
					return "Server returned HTTP " + connection.getResponseCode()
							+ " " + connection.getResponseMessage();

				// this will be useful to display download percentage
				// might be -1: server did not report the length
				int fileLength = connection.getContentLength();

				// download the file
				input = connection.getInputStream();
				output = new FileOutputStream(Util.APP_FILE_PATH
						+ File.separator + fileName);

				// With fileLength 20000, three 4096-byte reads give total 12288 and progress 12288
				// * 100 / 20000 = 61; total is a long, so total * 100 cannot overflow for large
				// files.
				byte data[] = new byte[4096];
				long total = 0;
				int count;
				while ((count = input.read(data)) != -1) {
					// allow canceling with back button
					if (isCancelled()) {
						input.close();
						return null;
					}
					total += count;
					// publishing the progress....
					if (fileLength > 0)
						// only if total length is known
						publishProgress((int) (total * 100 / fileLength));
					output.write(data, 0, count);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A partly written file is deleted, so the next tap downloads it again.
				if (output != null)
					new File(Util.APP_FILE_PATH, fileName).delete();
				// Any exception becomes the result text, so onPostExecute shows the failure
				// dialog.
				return e.toString();
			} finally {
				// Runs on every path, including the early returns, closing the streams and the
				// connection.
				try {
					if (output != null)
						output.close();
					if (input != null)
						input.close();
				} catch (IOException ignored) {
				}

				if (connection != null)
					connection.disconnect();
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);

			// The first update turns the spinner into a 0 to 100 bar; when the server sends no
			// length no update is published and the dialog stays indeterminate.
			dProgressDialog.setIndeterminate(false);
			dProgressDialog.setMax(100);
			dProgressDialog.setProgress(progress[0]);

		}

		@Override
		protected void onCancelled() {
			mWakeLock.release();
		}

		@Override
		protected void onPostExecute(String result) {
			mWakeLock.release();

			dismissDownloadProgress();
			if (result != null) {
				Util.showDialogOKOnly(mContext,
						"Download failed. Please check your Internet connection.");
				Log.e(MODULE, TAG + " Error - " + result);
			} else {
				// Redraws the rows after the file has been stored.
				mAdapter.notifyDataSetChanged();
				try {
					startActivity(Util.getAllFileIntent(Util.APP_FILE_PATH
							+ File.separator + fileName, mContext));
				} catch (ActivityNotFoundException e) {
					Util.showDialogOKOnly(mContext,
							"No supported app in your device to view this file.");
				} catch (Exception e) {
					Util.showDialogOKOnly(mContext,
							"No supported app in your device to view this file.");
				}
				// A read is reported only after a successful download; opening an already stored
				// copy from the click listener does not call this.
				postFileReadHits(fileId);
			}
		}
	}

	/**
	 * Fire-and-forget report for one file id; the response is only logged and a 200 status
	 * triggers nothing further.
	 */
	private void postFileReadHits(String iFilePrivateId) {
		TAG = "postFileReadHits:\t";
		android.util.Log.d(MODULE, TAG);

		Retrofit r = RetrofitUtil.getRetrofit();

		RestInterface ri = r.create(RestInterface.class);
		Call<ServiceResponse> call = null;
		call = ri.postFileReadHits(iFilePrivateId, Util.getAppPreference()
				.getString("PREF_APPUSERID", ""), Util.getAndroidId(mContext),
				"1");
		android.util.Log.d(MODULE, TAG + " URL - "
				+ call.request().url().toString());
		call.enqueue(new Callback<ServiceResponse>() {
			@Override
			public void onResponse(Call<ServiceResponse> call,
					Response<ServiceResponse> response) {

				android.util.Log.d(MODULE,
						TAG + " URL Response status code - " + response.code());
				if (response.body() != null) {
					ServiceResponse responseBody = response.body();
					android.util.Log.d("ServiceResponse",
							responseBody.toString());

					if (responseBody.getStatusCode().equals("200")) {
					}
				}
			}

			@Override
			public void onFailure(Call<ServiceResponse> call, Throwable throwable) {
				Log.e(TAG, throwable.toString());
			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onStop() {
		super.onStop();

	}

	/**
	 * Finishing the host activity after starting registration means Back does not return to it.
	 */
	private void gotoRegisterActivity() {
		Intent i = new Intent(mContext, RegisterActivity.class);
		startActivity(i);
		mActivity.finish();
	}
}
