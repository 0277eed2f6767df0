/*
 * Shows a searchable, expandable list of document folders and files fetched from a REST service,
 * and opens or downloads a file when it is tapped. onStart requests the root listing, the Retrofit
 * callback merges folders and files into lstDocuments, and loadItems rebuilds the adapter from
 * that list. Search, the clear button and swipe-to-refresh repeat the same request with the
 * current search text. Tapping a file opens a local copy in the app folder, or else DownloadTask
 * saves it there first, then opens it and reports the read to the server. Nested folders open in
 * DocumentsFolderFragment through a back-stack transaction, and isInAppFolder checks server file
 * names before they become paths that are opened, written or deleted.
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
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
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

import com.pelronix.app.tui.members.adapter.DocumentsListAdapter;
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

public class DocumentsFragment extends Fragment {

    /**
     * Fixed log tag used as the first argument of most Log calls in this class.
     */
    public static final String MODULE = "DocumentsFragment";
    /**
     * Shared by all instances and reassigned at the start of methods and callbacks, so a
     * callback's log line shows whichever method last set it, not necessarily the one that issued
     * the request.
     */
    public static String TAG = "";
    public static String FRAGMENT_TITLE = "";
    Context mContext = null;
    Activity mActivity = null;
    private FragmentManager mManager;

    private EditText txt_Search;
    private ImageView btn_Clear;

    private ExpandableListView listView_Documents;

    private DocumentsListAdapter mAdapter = null;

    /**
     * Current result list: folders first, then files, in server order. Click listeners index it by
     * group position, so it must always be the same list the adapter was built from.
     */
    private ArrayList<Folder> lstDocuments = new ArrayList<>();

    private TextView lbl_Empty;

    /**
     * Blocking dialog for list loads; dProgressDialog below is the separate, cancelable one for
     * file downloads.
     */
    private ProgressDialog mProgressDialog;
    ProgressDialog dProgressDialog;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    private TextView mTitle;

    Bundle Args;

    /**
     * Bundle keys under which gotoDocumentsFolder passes the selected folder to
     * DocumentsFolderFragment.
     */
    static final String ARG_FOLDER_ID = "ARG_FOLDER_ID";
    static final String ARG_FOLDER_NAME = "ARG_FOLDER_NAME";
    static final String ARG_PARENT_NAME = "ARG_PARENT_NAME";

    private Typeface tf_droidsans_regular, tf_droidsans_bold, tf_amaranth_regular, tf_amaranth_bold;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hosting activity serves as the Context for dialogs, assets and system services
        // throughout the fragment.
        mContext = getActivity();
        mActivity = getActivity();
        // Kept for gotoDocumentsFolder, which swaps fragments in the activity's container rather
        // than a child container.
        mManager = getActivity().getSupportFragmentManager();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_documents, container, false);
        TAG = "onCreateView:";
        try {
            //Fonts
            tf_droidsans_regular = Typeface.createFromAsset(mContext.getAssets(), "fonts/DroidSans.ttf");
            tf_droidsans_bold = Typeface.createFromAsset(mContext.getAssets(), "fonts/DroidSans-Bold.ttf");
            tf_amaranth_regular = Typeface.createFromAsset(mContext.getAssets(), "fonts/Amaranth-Regular.ttf");
            tf_amaranth_bold = Typeface.createFromAsset(mContext.getAssets(), "fonts/Amaranth-Bold.ttf");

            setHasOptionsMenu(false);
            //Initializing Controls
            if (view != null) {
                initUi(view);
            }

        } catch (Exception ex) {
            // Any failure here is only logged and the inflated view is still returned, so the
            // fragment shows even if fonts or controls fail to set up.
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mActivity != null)
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        //Load Documents
        txt_Search.setText("");
        // Without a network the user gets a dialog and the list keeps whatever it showed before.
        if (Util.isNetworkAvail(mContext))
            loadDocuments("", false);
        else
            Util.showDialogOKOnly(mContext, "Please check your Internet connection.");
        // Listeners are attached after the load request is queued; the request is asynchronous, so
        // the callback still finds them in place.
        setListeners();
    }

    private void initUi(View view) {
        txt_Search = view.findViewById(R.id.txt_Search);
        btn_Clear = view.findViewById(R.id.btn_Clear);
        listView_Documents = view.findViewById(R.id.listView_Documents);
        lbl_Empty = view.findViewById(R.id.lbl_Empty);
        mSwipeRefreshLayout = view.findViewById(R.id.layout_SwipeRefresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.swipe_color_1, R.color.swipe_color_2, R.color.swipe_color_3, R.color.swipe_color_4);

        // The title view lives in the activity's toolbar, not in this fragment's layout, so it is
        // looked up through getActivity().
        mTitle = getActivity().findViewById(R.id.toolbar).findViewById(R.id.toolbar_title);
        mTitle.setText("Documents");

        txt_Search.setTypeface(tf_droidsans_regular);
        lbl_Empty.setTypeface(tf_droidsans_regular);
    }

    private void setListeners() {
        listView_Documents.setOnGroupClickListener(_OnGroupClickListener);
        listView_Documents.setOnGroupExpandListener(_OnGroupExpandListener);
        listView_Documents.setOnChildClickListener(_OnChildClickListener);
        txt_Search.setOnEditorActionListener(_OnEditorActionListener);
        txt_Search.addTextChangedListener(mTextWatcher);
        btn_Clear.setOnClickListener(_OnClickListener);
        // A pull-to-refresh reloads with the current search text and passes true, so the layout's
        // own spinner is the loading indicator instead of the blocking dialog.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh items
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
     * Fetches the listing for folder id "0" filtered by searchName (empty means no filter).
     * isSwipeRefresh picks which loading indicator is shown and later cleared, so both paths of
     * the callback must check it.
     */
    private void loadDocuments(String searchName, final boolean isSwipeRefresh) {
        TAG = "loadDocuments:\t";
        Log.d(MODULE, TAG);
        if (!isSwipeRefresh) showProgress();

        RestInterface ri = RetrofitUtil.getRetrofit().create(RestInterface.class);
        DocumentListRequest request = new DocumentListRequest();
        request.setFolderId("0");
        request.setSearchText(searchName);
        // The user id comes from the app preferences (empty string if absent) and the device's
        // Android id is sent alongside it.
        Call<DocumentsListResponse> call = ri.listAllFileDirectoriesWithSearch(request, Util.getAppPreference().getString("PREF_APPUSERID", ""), Util.getAndroidId(mContext), "1");
        Log.d(MODULE, TAG + " URL - " + call.request().url().toString());

        call.enqueue(new Callback<DocumentsListResponse>() {
            @Override
            public void onResponse(Call<DocumentsListResponse> call, Response<DocumentsListResponse> response) {
                final int statusCode = response.code();
                Log.d(MODULE, TAG + " URL Response status code - " + statusCode);
                // A null body is reported as a connection problem even when an HTTP status was
                // received.
                if (response.body() != null) {
                    DocumentsListResponse resp = response.body();
                    Log.d("DocumentsListResponse", resp.toString());
                    ServiceResponse servResponse = resp.getResponseStatus();
                    // Success is judged by the status code string inside the body, not by the HTTP
                    // status; any other value shows the server's own description.
                    if (servResponse.getStatusCode().equals("200")) {
                        // Folders are taken as the base list and files appended, so with 2 folders
                        // and 3 files groups 0 to 1 are folders and 2 to 4 are files.
                        if (resp.getListFolders() != null)
                            lstDocuments = resp.getListFolders();
                        else
                            lstDocuments = new ArrayList<>();

                        lstDocuments.addAll(resp.getListFiles());
                        // Replaces the adapter only on success; on error the previous list and
                        // adapter stay on screen.
                        loadItems();
                    } else
                        Util.showDialogOKOnly(mContext, servResponse.getStatusDescription());
                } else
                    Util.showDialogOKOnly(mContext, "Please check your Internet connection.");

                // Runs after every response, successful or not, so the indicator chosen in
                // loadDocuments is always cleared.
                if (isSwipeRefresh)
                    mSwipeRefreshLayout.setRefreshing(false);
                else
                    dismissProgress();
            }

            @Override
            public void onFailure(Call<DocumentsListResponse> call, Throwable t) {
                Log.e(TAG, t.toString());
                if (isSwipeRefresh)
                    mSwipeRefreshLayout.setRefreshing(false);
                else
                    dismissProgress();
                Util.showDialogOKOnly(mContext, "Please check your Internet connection.");
            }
        });
    }

    /**
     * Builds a new adapter from lstDocuments each time rather than updating the old one, then
     * toggles the list and the empty label: an empty result hides the list and shows lbl_Empty.
     */
    private void loadItems() {
        mAdapter = new DocumentsListAdapter(mContext, lstDocuments);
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
     * Dismisses any existing dialog first so repeated loads never stack dialogs; the new one is
     * indeterminate and cannot be cancelled by the user.
     */
    private void showProgress() {
        dismissProgress();
        mProgressDialog = ProgressDialog.show(mContext, "", "Loading...", true, false);
    }

    /**
     * Exceptions are caught because dismissing can throw if the window the dialog belongs to is
     * already gone.
     */
    private void dismissProgress() {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Cancelling the dialog by back press or tap outside cancels the download task with
     * interruption and deletes the partial file. The dialog starts indeterminate and switches to a
     * 0–100 bar once onProgressUpdate reports a percentage.
     */
    private void showDownloadProgress(final DownloadTask downloadTask, final String fileName) {
        dismissDownloadProgress();

        // Capture Download Progress
        dProgressDialog = new ProgressDialog(mContext);
        dProgressDialog.setMessage("Downloading File...");
        dProgressDialog.setIndeterminate(true);
        dProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dProgressDialog.setCancelable(true);
        dProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                downloadTask.cancel(true); //cancel the task
                // The delete is limited to names that resolve inside the app folder, the same
                // check doInBackground makes before writing.
                if (isInAppFolder(fileName)) {
                    File outputFile = new File(Util.APP_FILE_PATH, fileName);
                    outputFile.delete();
                }
            }
        });

        // show the ProgressDialog on UI
        dProgressDialog.show();
    }

    /**
     * Returns true only when fileName, resolved against the app folder, stays inside it.
     * "../x.pdf" resolves to the folder's parent and yields false; "a.pdf" yields true. The
     * separator appended to base stops a sibling such as "/data/appx/f" from matching a base of
     * "/data/app".
     */
    private boolean isInAppFolder(String fileName) {
        if (fileName == null)
            return false;
        try {
            String base = new File(Util.APP_FILE_PATH, ".").getCanonicalPath();
            String target = new File(Util.APP_FILE_PATH, fileName).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            // A path that cannot be canonicalised is treated as outside the folder.
            return false;
        }
    }

    private void dismissDownloadProgress() {
        try {
            if (dProgressDialog != null && dProgressDialog.isShowing()) {
                dProgressDialog.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Does nothing when no view has focus, since there is no window token to close the keyboard
     * for.
     */
    public void hideKeyboard() {
        // Check if a view has focus:
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Tells the server that the file with this id was opened, sending the same user id and Android
     * id as the list request. The outcome is only logged and nothing on screen changes.
     */
    private void postFileReadHits(String fileId) {
        TAG = "postFileReadHits:\t";
        Log.d(MODULE, TAG);

        RestInterface ri = RetrofitUtil.getRetrofit().create(RestInterface.class);
        Call<ServiceResponse> call = ri.postFileReadHits(fileId, Util.getAppPreference().getString("PREF_APPUSERID", ""), Util.getAndroidId(mContext), "1");
        Log.d(MODULE, TAG + " URL - " + call.request().url().toString());

        call.enqueue(new Callback<ServiceResponse>() {
            @Override
            public void onResponse(Call<ServiceResponse> call, Response<ServiceResponse> response) {
                final int statusCode = response.code();
                Log.d(MODULE, TAG + " URL Response status code - " + statusCode);
                if (response.body() != null) {
                    ServiceResponse resp = response.body();
                    Log.d("ServiceResponse", resp.toString());
                    resp.getStatusCode().equals("200");
                }
            }

            @Override
            public void onFailure(Call<ServiceResponse> call, Throwable t) {
                Log.e(TAG, t.toString());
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
     * Downloads one file from the URL given to execute() into the app folder under fileName.
     * doInBackground returns null on success or cancellation and an error text otherwise, which
     * onPostExecute treats as failure.
     */
    private class DownloadTask extends AsyncTask<String, Integer, String> {

        private Context context;
        private PowerManager.WakeLock mWakeLock;
        private String fileName;
        private String fileId;

        public DownloadTask(Context context, String fileName, String fileId) {
            this.context = context;
            this.fileName = fileName;
            this.fileId = fileId;
            // Makes sure the app folder exists before any file is written into it.
            Util.createAppFolders();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // take CPU lock to prevent CPU from going off if the user
            // presses the power button during download
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // A partial wake lock keeps the CPU running if the screen turns off mid-download. It
            // is released in onPostExecute, or in onCancelled for a cancelled download.
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
            mWakeLock.acquire();
            // The download dialog is shown from the UI thread before the background work starts.
            showDownloadProgress(this, fileName);
        }

        @Override
        protected String doInBackground(String... sUrl) {
            int count;
            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;
            try {
                // Rejects names that would resolve outside the app folder before any connection is
                // made.
                if (!isInAppFolder(fileName))
                    return "Invalid file name: " + fileName;
                URL url = new URL(sUrl[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                // expect HTTP 200 OK, so we don't mistakenly save error report
                // instead of the file
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                    return "Server returned HTTP " + connection.getResponseCode() + " " + connection.getResponseMessage();

                // this will be useful to display download percentage
                // might be -1: server did not report the length
                int fileLength = connection.getContentLength();

                // download the file
                input = connection.getInputStream();
                // The output path is built from the same name that isInAppFolder checked above.
                output = new FileOutputStream(Util.APP_FILE_PATH + File.separator + fileName);

                byte data[] = new byte[4096];
                long total = 0;
                // Reads in 4096-byte chunks until end of stream, checking for cancellation before
                // each write so a cancelled task stops at the next chunk.
                while ((count = input.read(data)) != -1) {
                    // allow canceling with back button
                    if (isCancelled()) {
                        input.close();
                        // Returning here still runs the finally block, which closes the output and
                        // disconnects; AsyncTask then calls onCancelled instead of onPostExecute.
                        return null;
                    }
                    // total is a long so total * 100 cannot overflow on large files; with 2048 of
                    // 8192 bytes read the published value is 25.
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) // only if total length is known
                        publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }
            } catch (Exception e) {
                // A partly written file is deleted, so the next tap downloads it again.
                if (output != null)
                    new File(Util.APP_FILE_PATH, fileName).delete();
                return e.toString();
            } finally {
                // Output is closed before input; a failure while closing is ignored because the
                // result has already been decided.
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
            // Called on the UI thread, so the download dialog can be updated directly here.
            super.onProgressUpdate(progress);
            // if we get here, length is known, now set indeterminate to false
            dProgressDialog.setIndeterminate(false);
            dProgressDialog.setMax(100);
            dProgressDialog.setProgress(progress[0]);
        }

        @Override
        protected void onCancelled() {
            // A cancelled task skips onPostExecute, so the wake lock taken in onPreExecute must be
            // released here.
            mWakeLock.release();
        }

        @Override
        protected void onPostExecute(String result) {
            // Any non-null result, whether an HTTP error, an invalid name or an exception, shows
            // the same connection message.
            mWakeLock.release();
            dismissDownloadProgress();
            if (result != null) {
                Util.showDialogOKOnly(mContext, "Download failed. Please check your Internet connection.");
            } else {
                // Refreshes the list rows after the file has been saved, then tries to open it.
                mAdapter.notifyDataSetChanged();
                try {
                    startActivity(Util.getAllFileIntent(Util.APP_FILE_PATH + File.separator + fileName, mContext));
                } catch (ActivityNotFoundException anf) {
                    Util.showDialogOKOnly(mContext, "No supported app in your device to view this file.");
                } catch (Exception ex) {
                    Util.showDialogOKOnly(mContext, "No supported app in your device to view this file.");
                }
                // The read is reported after the open attempt whether or not a viewer app was
                // found.
                postFileReadHits(fileId);
            }
        }
    }

    /**
     * Keeps at most one group expanded: expanding group 3 while group 1 is open collapses group 1
     * and records 3 as previousGroup.
     */
    ExpandableListView.OnGroupExpandListener _OnGroupExpandListener = new ExpandableListView.OnGroupExpandListener() {

        @Override
        public void onGroupExpand(int groupPosition) {
            if (groupPosition != previousGroup)
                if (previousGroup != -1)
                    listView_Documents.collapseGroup(previousGroup);
            previousGroup = groupPosition;

            // Scroll to specific row
            listView_Documents.setSelectedGroup(groupPosition);
        }
    };

    /**
     * -1 means no group has been expanded yet, so there is nothing to collapse.
     */
    int previousGroup = -1;
    /**
     * Folders (isFile 0) open in a new fragment unless their parent id is "0"; files (isFile 1)
     * open from the app folder or are downloaded. Returning false lets the list also run its
     * default expand or collapse.
     */
    ExpandableListView.OnGroupClickListener _OnGroupClickListener = new ExpandableListView.OnGroupClickListener() {

        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            final Folder folder = lstDocuments.get(groupPosition);
            if (folder.getIsFile() == 0) {
                // Folders whose parent id is "0" do not navigate; they stay in this list and only
                // expand or collapse.
                if (!folder.getParentFolderId().equals("0")) {
                    gotoDocumentsFolder(folder.getFolderId(), folder.getFoldername(), folder.getParentFolderName());
                }
            } else if (folder.getIsFile() == 1) {
                // The folder is created before the existence check so File.exists works on a real
                // directory.
                Util.createAppFolders();
                File file = new File(Util.APP_FILE_PATH, folder.getFilename());
                // A local copy is opened only if its name passes isInAppFolder; otherwise the file
                // is downloaded again, and DownloadTask rejects unsafe names itself.
                if (isInAppFolder(folder.getFilename()) && file.exists()) {
                    try {
                        startActivity(Util.getAllFileIntent(Util.APP_FILE_PATH + File.separator + folder.getFilename(), mContext));
                    } catch (ActivityNotFoundException anf) {
                        Util.showDialogOKOnly(mContext, "No supported app in your device to view this file.");
                    } catch (Exception ex) {
                        Util.showDialogOKOnly(mContext, "No supported app in your device to view this file.");
                    }
                } else {
                    // download the file
                     new DownloadTask(mContext, folder.getFilename(), folder.getFileId()).execute(folder.getFilePath());
                }
            }

            return false;
        }
    };

    /**
     * Children are the folder's own getListFolders entries at childPosition; only child folders
     * with a parent id other than "0" navigate, and child files do nothing here.
     */
    ExpandableListView.OnChildClickListener _OnChildClickListener = new ExpandableListView.OnChildClickListener() {

        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            final Folder folder = lstDocuments.get(groupPosition);
            final Folder fileChild = folder.getListFolders().get(childPosition);
            if (fileChild.getIsFile() == 0)
                if (!fileChild.getParentFolderId().equals("0"))
                    gotoDocumentsFolder(fileChild.getFolderId(), fileChild.getFoldername(), fileChild.getParentFolderName());

            return false;
        }
    };

    /**
     * Searches only on the keyboard's search action with non-empty text and consumes that event;
     * any other action, or an empty box, falls through to default handling.
     */
    TextView.OnEditorActionListener _OnEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH && !txt_Search.getText().toString().isEmpty()) {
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

    /**
     * Shows the clear button only while the search box has text.
     */
    TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() != 0) {
                btn_Clear.setVisibility(View.VISIBLE);
            } else {
                btn_Clear.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Clearing empties the search, hides the button and keyboard, and reloads the unfiltered list
     * with the blocking dialog.
     */
    View.OnClickListener _OnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TAG = "onClickListener";
            Log.d(MODULE, TAG);
            if (v.getId() == R.id.btn_Clear) {
                txt_Search.setText("");
                btn_Clear.setVisibility(View.GONE);
                hideKeyboard();
                if (Util.isNetworkAvail(mContext))
                    loadDocuments("", false);
                else
                    Util.showDialogOKOnly(mContext, "Please check your Internet connection.");
            }
        }
    };


    /**
     * Replaces the activity's content_main container with DocumentsFolderFragment, passing the
     * folder id and names as arguments. Adding the transaction to the back stack lets Back return
     * to this list, which triggers onStart and a fresh load.
     */
    public void gotoDocumentsFolder(String folderId, String folderName, String parentFolderName) {
        TAG = "gotoDocumentsFolder";
        Log.d(MODULE, TAG);
        try {
            // The fragment tag and back-stack entry name are the fixed string
            // "gotoDocumentsFolder", so every folder opened from here uses the same name.
            FRAGMENT_TITLE = TAG;
            DocumentsFolderFragment frag = new DocumentsFolderFragment();
            Bundle bundle = new Bundle();
            bundle.putString(ARG_FOLDER_ID, folderId);
            bundle.putString(ARG_FOLDER_NAME, folderName);
            bundle.putString(ARG_PARENT_NAME, parentFolderName);
            frag.setArguments(bundle);
            FragmentTransaction fTrans = mManager.beginTransaction();
            fTrans.replace(R.id.content_main, frag, FRAGMENT_TITLE);
            fTrans.addToBackStack(FRAGMENT_TITLE);
            fTrans.commit();
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        } catch (OutOfMemoryError oe) {
        }
    }

    /**
     * Opens RegisterActivity and finishes the hosting activity so Back does not return to it.
     */
    private void gotoRegisterActivity() {
        Intent intent = new Intent(mContext, RegisterActivity.class);
        startActivity(intent);
        mActivity.finish();
    }
}
