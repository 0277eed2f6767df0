/*
 * Shows a searchable, pull-to-refresh list of diary handbook entries fetched from a REST service,
 * and opens a detail fragment when an entry is tapped. onCreate captures the host activity and its
 * fragment manager, onCreateView loads typefaces and binds views through initUi, and onStart
 * clears the search box, starts the first load and attaches listeners. The initial load, swipe
 * refresh, search key and clear button all call loadDocuments, which posts the stored user id and
 * search text asynchronously and, on a "200" service status, replaces lstDiaryHBook and rebuilds
 * the adapter in loadItems. The tap handler indexes that same shared list and passes it to the
 * detail fragment, so tapped positions line up with the list the adapter was built from.
 */
package com.pelronix.app.tui.members;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import android.widget.ImageView;
import android.widget.TextView;

import com.pelronix.app.tui.members.adapter.DiaryHBookAdapter;
import com.pelronix.app.tui.members.listener.RecyclerItemClickListener;
import com.pelronix.app.tui.members.pojo.DiaryHBookItem;
import com.pelronix.app.tui.members.pojo.DiaryHBookListRequest;
import com.pelronix.app.tui.members.pojo.DiaryHBookResponse;
import com.pelronix.app.tui.members.pojo.ServiceResponse;
import com.pelronix.app.tui.members.retrofit.RestInterface;
import com.pelronix.app.tui.members.retrofit.RetrofitUtil;
import com.pelronix.app.tui.members.util.Util;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DiaryHBookListFragment extends Fragment
{
    public static final String MODULE               = "DiaryHBookListFragment";
    /**
     * Static and overwritten by each method before it logs, so it holds whichever method set it
     * last; the async callbacks in loadDocuments log whatever value it has when the response
     * arrives.
     */
    public static String       TAG                  = "";

    Context                    mContext;
    Activity                   mActivity;
    private FragmentManager    mManager             = null;
    private ProgressDialog     mProgressDialog;
    ProgressDialog             dProgressDialog;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView       listView_Documents;
    private DiaryHBookAdapter  mAdapter         = null;
    private TextView           mTitle;

    private EditText           txt_Search;
    private ImageView          btn_Clear;
    private TextView           lbl_Empty;

    private Typeface           tf_droidsans_regular;
    private Typeface           tf_droidsans_bold;
    private Typeface           tf_amaranth_regular;
    private Typeface           tf_amaranth_bold;

    /**
     * Starts empty and is replaced by the response's list, not cleared or merged; a successful
     * response with a null item list leaves the previous contents in place.
     */
    private ArrayList<DiaryHBookItem> lstDiaryHBook = new ArrayList<>();

    /**
     * Bundle keys used in gotoDiaryHBookView to pass the selected id, the whole list, the tapped
     * position and a notification flag to DiaryHBookViewFragment.
     */
    static final String        ARG_DIARYHBOOK_ID         = "ARG_DIARYHBOOK_ID";
    static final String        ARG_LIST_DIARYHBOOK       = "ARG_LIST_DIARYHBOOK";
    static final String        ARG_DIARYHBOOK_POSITION   = "ARG_DIARYHBOOK_POSITION";
    static final String        ARG_DIARYHBOOK_ISNOTIFICATION = "ARG_DIARYHBOOK_ISNOTIFICATION";

    /**
     * Static; set in gotoDiaryHBookView and used as both the fragment tag and the back-stack entry
     * name.
     */
    public static String       FRAGMENT_TITLE         = "";
    Bundle                     Args;

    public DiaryHBookListFragment() {
    }

    @Override
    public void onCreate( @Nullable Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        // The fragment is attached by onCreate, so getActivity() is available here; mContext and
        // mActivity refer to the same activity and are used by the later callbacks.
        mContext = getActivity();
        mActivity = getActivity();
        // The activity's manager, not a child manager, so transactions made with it replace
        // content in the activity's own container, this fragment included.
        mManager = getActivity().getSupportFragmentManager();
    }

    @Override
    @Nullable
    public View onCreateView( LayoutInflater inflater, @Nullable ViewGroup container,  @Nullable Bundle savedInstanceState )
    {
        View rootView;
        rootView = inflater.inflate( R.layout.fragment_diaryhbook, container, false );

        TAG = "onCreateView:";
        // Font loading and initUi share one try block: an exception from any font asset skips
        // initUi, leaving the view fields unset, and is only logged.
        try {
            tf_droidsans_regular = Typeface.createFromAsset( mContext.getAssets(), "fonts/DroidSans.ttf" );
            tf_droidsans_bold = Typeface.createFromAsset( mContext.getAssets(), "fonts/DroidSans-Bold.ttf" );
            tf_amaranth_regular = Typeface.createFromAsset( mContext.getAssets(), "fonts/Amaranth-Regular.ttf" );
            tf_amaranth_bold = Typeface.createFromAsset( mContext.getAssets(), "fonts/Amaranth-Bold.ttf" );

            setHasOptionsMenu( false ); // Set true if you need menu

            if ( rootView != null ) {
                initUi( rootView );
            }
        } catch ( Exception e ) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
        return rootView;
    }


    @Override
    public void onStart() {
        super.onStart();

        // Lets the system choose the orientation again each time the fragment starts.
        if (null != mActivity) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }

        // Each start drops any earlier search text and reloads the unfiltered list with an empty
        // search string.
        txt_Search.setText("");
        if (Util.isNetworkAvail(mContext)) {
            loadDocuments("", false);
        } else {
            Util.showDialogOKOnly(mContext, "Please check your Internet connection.");
        }
        // Listeners are attached after the first load has been requested, and on every start.
        setListeners();
    }

    private void initUi(View view) {
        txt_Search = view.findViewById(R.id.txt_Search);
        btn_Clear = view.findViewById(R.id.btn_Clear);
        /**
         * Setting up the Recycler View
         */
        listView_Documents = view.findViewById(R.id.listView_Documents);
        // A RecyclerView lays out nothing without a layout manager; this gives a vertical list.
        listView_Documents.setLayoutManager(new LinearLayoutManager(mContext));

        lbl_Empty = view.findViewById(R.id.lbl_Empty);
        mSwipeRefreshLayout = view.findViewById(R.id.layout_SwipeRefresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.swipe_color_1, R.color.swipe_color_2,
                R.color.swipe_color_3, R.color.swipe_color_4);

        /* ToolBar Title */
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        // The toolbar belongs to the activity layout, not this fragment's view, so this sets the
        // host's shared title.
        mTitle = toolbar.findViewById(R.id.toolbar_title);
        mTitle.setText(mContext.getString(R.string.title_diary_handbook));

        txt_Search.setTypeface(tf_droidsans_regular);
        lbl_Empty.setTypeface(tf_droidsans_regular);
    }

    private void setListeners() {
        txt_Search.setOnEditorActionListener(_OnEditorActionListener);
        txt_Search.addTextChangedListener(mTextWatcher);
        btn_Clear.setOnClickListener(_OnClickListener);

        mSwipeRefreshLayout.setOnRefreshListener( new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                TAG = "onReferesh:\t";
                Log.i(MODULE, TAG + "onRefresh called from SwipeRefreshLayout");
                hideKeyboard();

                if (Util.isNetworkAvail(mContext)) {
                    // Keeps the current search text and passes true, so no progress dialog is
                    // shown; the callback stops the swipe spinner instead.
                    loadDocuments( txt_Search.getText().toString(), true);
                } else {
                    Util.showDialogOKOnly(mContext, "Please check your Internet connection.");
                }
            }
        });
        listView_Documents.addOnItemTouchListener(new RecyclerItemClickListener(mContext, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes lstDiaryHBook, the same list handed to the adapter in
                // loadItems, and the id, list and position are passed to the detail view.
                DiaryHBookItem selectedItem = lstDiaryHBook.get(position);
                gotoDiaryHBookView(selectedItem.getDiaryHandbookID(), lstDiaryHBook, position);
            }
        }));
    }

    TextView.OnEditorActionListener _OnEditorActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction( TextView textView, int actionId, KeyEvent keyEvent ) {
            // Only the search action with non-empty text is handled and consumed by returning
            // true; for example, pressing search on an empty box returns false and does not
            // reload.
            if ( actionId == EditorInfo.IME_ACTION_SEARCH ) {
                if ( !txt_Search.getText().toString().isEmpty() ) {
                    hideKeyboard();

                    if (Util.isNetworkAvail(mContext)) {
                        loadDocuments(txt_Search.getText().toString(),false);
                    } else {
                        Util.showDialogOKOnly(mContext, "Please check your Internet connection.");
                    }
                    return true;
                }
            }
            return false;
        }
    };

    TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged( CharSequence s, int start, int before, int count ) {
        }

        @Override
        public void beforeTextChanged( CharSequence s, int start, int count, int after ) {
        }

        @Override
        public void afterTextChanged( Editable s ) {
            // The clear button is visible only while the box holds text.
            if ( s.length() != 0 ) {
                btn_Clear.setVisibility(View.VISIBLE);
            } else {
                btn_Clear.setVisibility(View.GONE);
            }
        }
    };

    View.OnClickListener _OnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TAG = "onClickListener";
            Log.d(MODULE, TAG);

            // Only the clear button triggers the reset; it empties the box and reloads the full
            // list.
            if (v.getId() == R.id.btn_Clear) {
                txt_Search.setText("");
                btn_Clear.setVisibility( View.GONE );
                hideKeyboard();

                if (Util.isNetworkAvail(mContext)) {
                    loadDocuments("",false);
                } else {
                    Util.showDialogOKOnly(mContext, "Please check your Internet connection.");
                }
            }
        }
    };

    private void loadDocuments( String mSearchText, final boolean isSwipeRefresh ) {
        TAG = "loadDocuments:\t";
        Log.d(MODULE, TAG);

        // The dialog is skipped for swipe refreshes because the swipe layout shows its own
        // indicator; the same flag later picks which indicator to stop.
        if( !isSwipeRefresh ) {
            showProgress();
        }
        RestInterface apiService = RetrofitUtil.getRetrofit().create(RestInterface.class);

        // Falls back to an empty string when no user id is stored, and the request is still sent.
        String mAppUserID = Util.getAppPreference().getString("PREF_APPUSERID","");

        DiaryHBookListRequest diaryHbookListRequest = new DiaryHBookListRequest();
        diaryHbookListRequest.setAppUserID( mAppUserID );
        diaryHbookListRequest.setSearchText( mSearchText );

        Call<DiaryHBookResponse> call = apiService.listAllDiaryHBookWithSearch(diaryHbookListRequest, Util.getAndroidId(mContext),"1");
        // request() builds the HTTP request for logging without executing it.
        Log.d(MODULE, TAG + " URL - " + call.request().url().toString() );

        // enqueue runs the call asynchronously; on Android, Retrofit delivers these callbacks on
        // the main thread, so the views can be touched directly.
        call.enqueue(new Callback<DiaryHBookResponse>() {
            @Override
            public void onResponse(Call<DiaryHBookResponse> call, Response<DiaryHBookResponse> response) {
                int statusCode = response.code();
                Log.d(MODULE, TAG + " URL Response status code - " + statusCode);
                // Retrofit gives a null body for unsuccessful HTTP responses, so any non-2xx code
                // lands in the else branch with the connection message.
                if ( response.body() != null ) {
                    DiaryHBookResponse apiResponse = response.body();
                    Log.d( "DiaryHBookResponse", apiResponse.toString() );
                    ServiceResponse serviceResponse = apiResponse.getResponseStatus();
                    // The service puts its own status inside the payload, compared as the string
                    // "200", separately from the HTTP status code logged above.
                    if(serviceResponse.getStatusCode().equals("200")) {
                        if( apiResponse.getDiaryHBookItem() != null ) {
                            lstDiaryHBook = apiResponse.getDiaryHBookItem();
                        }
                        // Runs even when the item list was null, so the previous list is shown
                        // again.
                        loadItems();
                    } else {
                        Util.showDialogOKOnly(mContext, serviceResponse.getStatusDescription() );
                    }
                } else {
                    Util.showDialogOKOnly(mContext, "Please check your Internet connection." );
                }

                // Whichever branch ran above, the indicator chosen by the flag is stopped here.
                if( isSwipeRefresh ) {
                    mSwipeRefreshLayout.setRefreshing(false);
                } else {
                    dismissProgress();
                }
            }

            @Override
            public void onFailure( Call<DiaryHBookResponse> call, Throwable t ) {
                Log.e( TAG, t.toString());
                // Covers transport errors and response-parsing errors; the indicator is stopped
                // before the dialog is shown.
                if( isSwipeRefresh ) {
                    mSwipeRefreshLayout.setRefreshing(false);
                } else {
                    dismissProgress();
                }
                Util.showDialogOKOnly(mContext, "Please check your Internet connection." );
            }
        });
    }

    private void loadItems( ) {
        // A null or empty list hides the RecyclerView and shows the empty label instead.
        if ( lstDiaryHBook != null && lstDiaryHBook.size() > 0 ){
            listView_Documents.setVisibility(View.VISIBLE);
            lbl_Empty.setVisibility(View.GONE);

            // A fresh adapter is built on every load instead of notifying the old one; it receives
            // the activity's fragment manager.
            mAdapter = new DiaryHBookAdapter( mManager, lstDiaryHBook );
            listView_Documents.setAdapter(mAdapter);
            // Tells RecyclerView that item changes do not change its own size, so it can skip
            // re-measuring itself.
            listView_Documents.setHasFixedSize(true);
        } else {
            listView_Documents.setVisibility(View.GONE);
            lbl_Empty.setVisibility(View.VISIBLE);
        }
    }

    private void showProgress() {
        // Dismissing first keeps repeated loads from stacking dialogs, since the field is
        // overwritten next; the new dialog is indeterminate and cannot be cancelled by the user.
        dismissProgress();
        mProgressDialog = ProgressDialog.show(mContext, "", "Loading...", true, false);
    }

    private void dismissProgress() {
        try {
            // Dismiss errors, such as the window already being gone, are caught and printed, not
            // propagated.
            if(mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch( Exception e ) { e.printStackTrace(); }
    }

    private void dismissDownloadProgress() {
        try {
            if( dProgressDialog != null && dProgressDialog.isShowing() ) {
                dProgressDialog.dismiss();
            }
        } catch( Exception e ) { e.printStackTrace(); }
    }

    public void hideKeyboard() {
        // Uses the activity's currently focused view; with no focused view there is nothing to
        // hide.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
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
     * selectedItem is the entry's id string, not the item itself; position is its index in
     * lstDiaryHBookItem.
     */
    public void gotoDiaryHBookView( String selectedItem, ArrayList<DiaryHBookItem> lstDiaryHBookItem, int position ) {
        TAG = "gotoDiaryHBookView";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "gotoDiaryHBookView";
            DiaryHBookViewFragment newFragment = new DiaryHBookViewFragment();
            Bundle bundle = new Bundle();
            bundle.putString( ARG_DIARYHBOOK_ID, selectedItem );
            // Passing the list as a parcelable array list requires DiaryHBookItem to be
            // Parcelable.
            bundle.putParcelableArrayList(ARG_LIST_DIARYHBOOK, lstDiaryHBookItem);
            bundle.putInt(ARG_DIARYHBOOK_POSITION, position);
            // False marks that the detail view was opened from this list, not from a notification.
            bundle.putBoolean(ARG_DIARYHBOOK_ISNOTIFICATION, false);
            newFragment.setArguments(bundle);

            FragmentTransaction transaction = mManager.beginTransaction();
            // Replace whatever is in the content_main view with this fragment,
            // and add the transaction to the back stack so the user can navigate back
            transaction.replace(R.id.content_main, newFragment, FRAGMENT_TITLE );
            // Because the transaction is on the back stack, Back pops it and restores this
            // fragment, whose onStart then reloads with an empty search.
            transaction.addToBackStack(FRAGMENT_TITLE);
            // Commit the transaction
            transaction.commit();
        } catch ( Exception e ) {
            // Exceptions while building or committing the transaction are logged, and an
            // OutOfMemoryError is caught with no action, so navigation simply does not happen.
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }  catch ( OutOfMemoryError e ) {
        }
    }
}
