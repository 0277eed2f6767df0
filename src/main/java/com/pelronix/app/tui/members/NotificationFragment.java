/*
 * Shows the signed-in user's unread notifications in a list, fetched from a REST service through
 * Retrofit each time the fragment starts or the user pulls to refresh. Tapping a row marks it
 * delivered on the server and then, by its notification type, opens a documents folder, the news
 * feed or a diary view through a back-stacked fragment replace, or reloads the list. The toolbar
 * clear icon asks for confirmation, marks everything read and reloads. Rows swipe left through the
 * adapter, with a red strip and mark drawn behind them, and an item decoration paints red over the
 * gap while the remaining rows animate. lstNotifications is the shared state: it is replaced only
 * by a successful load, and row click positions index it.
 */
package com.pelronix.app.tui.members;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelronix.app.tui.members.adapter.NotificationAdapter;
import com.pelronix.app.tui.members.listener.RecyclerItemClickListener;
import com.pelronix.app.tui.members.pojo.NotificationItem;
import com.pelronix.app.tui.members.pojo.NotificationListResponse;
import com.pelronix.app.tui.members.pojo.ServiceResponse;
import com.pelronix.app.tui.members.retrofit.RestInterface;
import com.pelronix.app.tui.members.retrofit.RetrofitUtil;
import com.pelronix.app.tui.members.util.Util;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Needs a host activity whose layout has a toolbar holding R.id.toolbar_title and
 * R.id.imgView_Clear, and a container R.id.content_main for the navigation transactions; the read
 * callbacks also cast the host to MainActivity.
 */
public class NotificationFragment extends Fragment
{
    // Context objects
    Context mContext = null;
    /**
     * Both fields hold the same host activity from onCreate; mContext serves dialogs, assets,
     * services and the device ID, while mActivity is only used to set the orientation.
     */
    Activity mActivity = null;

    // View elements
    private RecyclerView mRecyclerView;
    private LinearLayout mLayoutEmpty;
    private TextView mTextViewEmpty;

    // Other Vars
    ArrayList<NotificationItem> lstNotifications;
    /**
     * Click positions from the RecyclerView index this list directly, so it has to stay the same
     * list that loadItems hands to mAdapter.
     */
    NotificationAdapter mAdapter;

    final Handler handler = new Handler();

    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Loaded from assets in onCreateView before initUi runs, because initUi applies
     * tf_droidsans_regular to the empty-state label.
     */
    private Typeface tf_droidsans_regular, tf_droidsans_bold, tf_amaranth_regular, tf_amaranth_bold;

    public static final String MODULE = "NotificationFragment";
    /**
     * Static, so every instance shares them; each method sets TAG first, and the asynchronous
     * callbacks read TAG when they run, so their log prefix is whichever method set it last.
     */
    public static String TAG = "", FRAGMENT_TITLE = "";

    /**
     * At most one dialog is tracked; showProgress closes any earlier one before replacing this
     * reference.
     */
    private ProgressDialog mProgressDialog;

    /**
     * The activity's manager rather than the child manager, so the goto methods replace the
     * activity's content_main container, this fragment included.
     */
    private FragmentManager mManager;

    // Custom Toolbar
    private TextView mTitle;
    private ImageView imgView_Clear;

    Bundle Args;
    /**
     * Keys for the bundles handed to DiaryHBookViewFragment and DocumentsFolderFragment; those
     * fragments must read the same strings.
     */
    static final String ARG_DIARYHBOOK_ID = "ARG_DIARYHBOOK_ID";
    static final String ARG_DIARYHBOOK_POSITION = "ARG_DIARYHBOOK_POSITION";
    static final String ARG_DIARYHBOOK_ISNOTIFICATION = "ARG_DIARYHBOOK_ISNOTIFICATION";
    static final String ARG_LIST_DIARYHBOOK = "ARG_LIST_DIARYHBOOK";
    static final String ARG_FOLDER_ID= "ARG_FOLDER_ID";
    static final String ARG_FOLDER_NAME = "ARG_FOLDER_NAME";
    static final String ARG_PARENT_NAME = "ARG_PARENT_NAME";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Captured once while attached, so later asynchronous callbacks keep using this activity
        // as their context.
        mContext = getActivity();
        mActivity = getActivity();

        mManager = getActivity().getSupportFragmentManager();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View layout = inflater.inflate(R.layout.fragment_notification, container, false);

        // Sets the shared log prefix used by the catch below.
        TAG = "onCreateView:";

        try
        {
            // Getting Custom Fonts
            tf_droidsans_regular = Typeface.createFromAsset(mContext.getAssets(), "fonts/DroidSans.ttf");
            tf_droidsans_bold = Typeface.createFromAsset(mContext.getAssets(), "fonts/DroidSans-Bold.ttf");

            tf_amaranth_regular = Typeface.createFromAsset(mContext.getAssets(), "fonts/Amaranth-Regular.ttf");
            tf_amaranth_bold = Typeface.createFromAsset(mContext.getAssets(), "fonts/Amaranth-Bold.ttf");

            // The fragment adds no menu items; the toolbar clear icon takes their place.
            setHasOptionsMenu(false);


            if (layout != null)
            {
                initUi(layout);
            }
        }
        catch (Exception e)
        {
            Log.e(MODULE, TAG + ", " + "Exception Occurs " + e);
        }

        return layout;
    }

    @Override

    public void onStart()
    {
        super.onStart();

        if (mActivity != null)
        {
            // Lifts any orientation lock, letting the system choose again each time the fragment
            // starts.
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }

        // Loading the notifications
        if (Util.isNetworkAvail(mContext))
        {
            loadNotifications(false);
        }
        else
        {
            Util.showDialogOKOnly(mContext, "Please check your Internet connection.");
        }

        // Setting the listeners
        setListeners();
    }

    /**
     * Initialize elements
     *
     */
    private void initUi(View layout)
    {
        mLayoutEmpty = layout.findViewById(R.id.layout_Empty);
        mTextViewEmpty = layout.findViewById(R.id.lbl_Empty);
        mSwipeRefreshLayout = layout.findViewById(R.id.layout_SwipeRefresh);
        mRecyclerView = layout.findViewById(R.id.recyclerView_Notifications);
        // The helper and the decoration are attached once per created view, before any adapter
        // exists; they read the adapter only while swiping or drawing.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        setUpItemTouchHelper(mRecyclerView);
        setUpAnimationDecoratorHelper(mRecyclerView);

        // The toolbar lives in the activity, not in this layout; the clear icon is shown here and
        // hidden again in onDestroyView, so it appears only while this view exists.
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        mTitle = toolbar.findViewById(R.id.toolbar_title);
        imgView_Clear = toolbar.findViewById(R.id.imgView_Clear);

        imgView_Clear.setVisibility(View.VISIBLE);

        mTitle.setText("Notifications");

        mTextViewEmpty.setTypeface(tf_droidsans_regular);
    }

    /**
     * Set Listeners
     */
    private void setListeners()
    {
        // Setting the listener for the SwipeRefreshLayout
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // Passes true, so no progress dialog appears; the swipe spinner is the indicator
                // and the response callbacks stop it.
                TAG = "onReferesh:\t";
                Log.i(MODULE, TAG + "onRefresh called from SwipeRefreshLayout");
                hideKeyboard();

                // Reload the notifications
                if (Util.isNetworkAvail(mContext))
                {
                    loadNotifications(true);
                }
                else
                {
                    Util.showDialogOKOnly(mContext, "Please check your Internet connection.");
                }
            }
        });

        // Item click listener
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(mContext, new RecyclerItemClickListener.OnItemClickListener()
        {
            @Override
            public void onItemClick(View view, final int position)
            {
                // The position comes straight from the click listener, so it is valid only while
                // lstNotifications holds the rows the adapter shows.
                NotificationItem mItem = lstNotifications.get(position);

                // Every branch first calls readNotification, which is asynchronous, and then acts
                // without waiting for its answer.
                if (mItem.getNotificationType().equals("2"))
                {
                    readNotification(mItem.getPushNotificationId());

                    gotoDocumentsFolder(mItem.getFolderId(), "", "");
                }
                else if (mItem.getNotificationType().equals("3"))
                {
                    readNotification(mItem.getPushNotificationId());

                    gotoNewsFeed();
                }
                else if (mItem.getNotificationType().equals("5"))
                {
                    readNotification(mItem.getPushNotificationId());

                    gotoDiaryHBookView(mItem.getRecordId());
                }
                else
                {
                    // Types with no screen to open only reload the list; the reload is enqueued
                    // without waiting for the delivery call's response.
                    readNotification(mItem.getPushNotificationId());

                    if (Util.isNetworkAvail(mContext))
                    {
                        loadNotifications(false);
                    }
                    else
                    {
                        Util.showDialogOKOnly(mContext, "Please check your Internet connection.");
                    }
                }
            }
        }));

        imgView_Clear.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Yes runs readAllNotifications; No has an empty handler, so the dialog just
                // closes.
                Util.showDialogYesNo(mContext, "Are you sure you want to clear all notifications?", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i)
                    {
                        readAllNotifications();
                    }
                }, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i)
                    {

                    }
                });
            }
        });
    }

    /**
     * Builds a fresh adapter on each successful load rather than updating the old one; a null or
     * empty list, for example a response with zero items, hides the RecyclerView and shows the
     * empty layout.
     */
    private void loadItems()
    {
        if (lstNotifications != null && lstNotifications.size() > 0)
        {
            mRecyclerView.setVisibility(View.VISIBLE);
            mLayoutEmpty.setVisibility(View.GONE);

            mAdapter = new NotificationAdapter(mManager, lstNotifications);

            mRecyclerView.setAdapter(mAdapter);

            // Declares that adapter content changes do not resize the RecyclerView itself, which
            // lets it skip a full layout pass on item changes.
            mRecyclerView.setHasFixedSize(true);
        }
        else
        {
            mRecyclerView.setVisibility(View.GONE);
            mLayoutEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Make call to server to retrieve list of unread notifications
     */
    private void loadNotifications(boolean fromSwipeRefresh)
    {
        TAG = "loadNotifications:\t";
        Log.d(MODULE, TAG);

        // Show progress dialog
        if (!fromSwipeRefresh)
        {
            showProgress();
        }

        // Create Retrofit service
        RestInterface mService = RetrofitUtil.getRetrofit().create(RestInterface.class);
        // Make call to server, to get the unread notifications
        final boolean isSwipeRefresh = fromSwipeRefresh;
        // Sends the user ID from app preferences, or an empty string if none is stored, together
        // with the device's Android ID from Util and the literal "1".
        Call<NotificationListResponse> mCall = mService.listAllAppUserUnReadNotifications(Util.getAppPreference().getString("PREF_APPUSERID", ""), Util.getAndroidId(mContext), "1");

        // request() builds the request without sending it, so the URL can be logged before
        // enqueueing.
        Log.d(MODULE, TAG + " URL - " + mCall.request().url().toString());

        // Getting response
        mCall.enqueue(new Callback<NotificationListResponse>()
        {
            @Override
            public void onResponse(Call<NotificationListResponse> call, Response<NotificationListResponse> mResponse)
            {
                int statusCode = mResponse.code();
                Log.d(MODULE, TAG + " URL Response status code - " + statusCode);

                // Retrofit leaves the body null for non-2xx HTTP codes, so a 404 or 500 reaches
                // the connection message below rather than the status check.
                if (mResponse.body() != null)
                {
                    NotificationListResponse mResp = mResponse.body();
                    Log.d("NotifListResponse", mResp.toString());

                    // Get response status
                    ServiceResponse mStatus = mResp.getResponseStatus();

                    // Check if the response was successful
                    if (mStatus.getStatusCode().equals("200") || mStatus.getStatusCode().equals("201"))
                    {
                        // Get list of notifications; on another status the shown list stays, as
                        // the rows' clicks index it.
                        lstNotifications = mResp.getLstNotifications();

                        loadItems();
                    }
                    else
                    {
                        Util.showDialogOKOnly(mContext, mStatus.getStatusDescription());
                    }
                }
                else
                {
                    Util.showDialogOKOnly(mContext, "Please check your Internet connection.");
                }

                // Cleared after every branch, so the indicator stops whether or not the list
                // changed.
                if (isSwipeRefresh)
                {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                else
                {
                    dismissProgress();
                }
            }

            @Override
            public void onFailure(Call<NotificationListResponse> call, Throwable t)
            {
                // Reached on network errors or when the body cannot be converted.
                Log.e(TAG, t.toString());

                // Remove progress dialog
                if (isSwipeRefresh)
                {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                else
                {
                    dismissProgress();
                }

                Util.showDialogOKOnly(mContext, "Please check your Internet connection.");
            }
        });
    }

    /**
     * Closing the old dialog first means two calls in a row never leave an earlier dialog orphaned
     * on screen.
     */
    private void showProgress()
    {
        dismissProgress();

        // Indeterminate and not cancelable, so the user cannot dismiss it with Back; only
        // dismissProgress closes it.
        mProgressDialog = ProgressDialog.show(mContext, "", "Loading...", true, false);
    }

    private void dismissProgress()
    {
        try
        {
            // Dismissing can throw if the host window has already gone, for example when a
            // response arrives after the user has left, so the call is wrapped and any error
            // printed.
            if (mProgressDialog != null && mProgressDialog.isShowing())
            {
                mProgressDialog.dismiss();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }


    /**
     * Hide soft keyboard
     */
    public void hideKeyboard()
    {
        // Hiding needs the window token of the focused view; with no focused view there is no
        // keyboard to hide.
        View view = getActivity().getCurrentFocus();
        if (view != null)
        {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * On success this reloads the list behind a new progress dialog and asks the host to refresh
     * its notification count.
     */
    private void readAllNotifications()
    {
        TAG = "readAllNotifications:\t";
        Log.d(MODULE, TAG);

        // Show progress dialog
        showProgress();

        // Create Retrofit service
        RestInterface mService = RetrofitUtil.getRetrofit().create(RestInterface.class);
        // Make call to server, to mark all notifications as read
        Call<ServiceResponse> mCall = mService.updateReadAllNotificationsByAppUser(Util.getAppPreference().getString("PREF_APPUSERID", ""), Util.getAndroidId(mContext), "1");

        Log.d(MODULE, TAG + " URL - " + mCall.request().url().toString());

        // Getting response
        mCall.enqueue(new Callback<ServiceResponse>()
        {
            @Override
            public void onResponse(Call<ServiceResponse> call, Response<ServiceResponse> mResponse)
            {
                int statusCode = mResponse.code();
                Log.d(MODULE, TAG + " URL Response status code - " + statusCode);

                // Closed first, as a reload below shows a dialog of its own.
                dismissProgress();

                if (mResponse.body() != null)
                {
                    ServiceResponse mResp = mResponse.body();
                    Log.d("NotifListResponse", mResp.toString());

                    // Check if the response was successful
                    if (mResp.getStatusCode().equals("200") || mResp.getStatusCode().equals("201"))
                    {
                        if (Util.isNetworkAvail(mContext))
                        {
                            loadNotifications(false);
                        }
                        else
                        {
                            Util.showDialogOKOnly(mContext, "Please check your Internet connection.");
                        }

                        // Getting the notification count
                        ((MainActivity)getActivity()).getNotificationCount();
                    }
                    else
                    {
                        // Only the body's own status code decides success here, just as in
                        // loadNotifications.
                        Util.showDialogOKOnly(mContext, mResp.getStatusDescription());
                    }
                }
                else
                {
                    Util.showDialogOKOnly(mContext, "Please check your Internet connection.");
                }
            }

            @Override
            public void onFailure(Call<ServiceResponse> call, Throwable t)
            {
                Log.e(TAG, t.toString());

                // Remove progress dialog
                dismissProgress();

                Util.showDialogOKOnly(mContext, "Please check your Internet connection.");
            }
        });
    }

    /**
     * Fire-and-forget: it shows no dialog and logs failures only; any non-null body, whatever its
     * status, triggers a count refresh on the host.
     */
    private void readNotification(String pushNotificationId)
    {
        TAG = "readNotification:\t";
        Log.d(MODULE, TAG);

        // Create Retrofit service
        RestInterface mService = RetrofitUtil.getRetrofit().create(RestInterface.class);
        // Make call to server, to mark the notification as delivered
        Call<ServiceResponse> mCall = mService.postNotificationDelivery(pushNotificationId, Util.getAppPreference().getString("PREF_APPUSERID", ""), Util.getAndroidId(mContext), "1");
        Log.d(MODULE, TAG + " URL - " + mCall.request().url().toString());

        // Getting response
        mCall.enqueue(new Callback<ServiceResponse>()
        {
            @Override
            public void onResponse(Call<ServiceResponse> call, Response<ServiceResponse> mResponse)
            {
                int statusCode = mResponse.code();
                Log.d(MODULE, TAG + " URL Response status code - " + statusCode);

                if (mResponse.body() != null)
                {
                    ServiceResponse mResp = mResponse.body();
                    Log.d(MODULE, TAG + "Response - " + mResp.toString());

                    // Getting the notification count
                    ((MainActivity)getActivity()).getNotificationCount();
                }
            }

            @Override
            public void onFailure(Call<ServiceResponse> call, Throwable t)
            {
                Log.e(TAG, t.toString());
            }
        });
    }

    /**
     * Row clicks pass empty strings for folderName and parentName, so only the folder ID is known
     * when opening from a notification.
     */
    public void gotoDocumentsFolder(String folderId, String folderName, String parentName)
    {
        TAG = "gotoDocumentsFolder";
        Log.d(MODULE, TAG);

        try
        {
            FRAGMENT_TITLE = "DocumentsFolderFragment";

            DocumentsFolderFragment mDocumentsFolderFragment = new DocumentsFolderFragment();

            Bundle mBundle = new Bundle();
            mBundle.putString(ARG_FOLDER_ID, folderId);
            mBundle.putString(ARG_FOLDER_NAME, folderName);
            mBundle.putString(ARG_PARENT_NAME, parentName);
            mDocumentsFolderFragment.setArguments(mBundle);

            // replace plus addToBackStack means Back pops to this fragment, whose view is
            // recreated and whose onStart reloads the list.
            android.support.v4.app.FragmentTransaction mTransaction = mManager.beginTransaction();
            mTransaction.replace(R.id.content_main, mDocumentsFolderFragment, FRAGMENT_TITLE);
            mTransaction.addToBackStack(FRAGMENT_TITLE);
            mTransaction.commit();
        }
        catch (Exception ex)
        {
            Log.e(MODULE, TAG + ", " + "Exception Occurs " + ex);
        }
        catch (OutOfMemoryError ex)
        {

        }
    }

    public void gotoNewsFeed()
    {
        TAG = "gotoNewsFeed";
        Log.d(MODULE, TAG);

        try
        {
            FRAGMENT_TITLE = "NewsFeedFragment";

            NewsFeedFragment mNewsFeedFragment = new NewsFeedFragment();

            android.support.v4.app.FragmentTransaction mTransaction = mManager.beginTransaction();
            mTransaction.replace(R.id.content_main, mNewsFeedFragment, FRAGMENT_TITLE);
            mTransaction.addToBackStack(FRAGMENT_TITLE);
            mTransaction.commit();
        }
        catch (Exception ex)
        {
            Log.e(MODULE, TAG + ", " + "Exception Occurs " + ex);
        }
        catch (OutOfMemoryError ex)
        {

        }
    }

    public void gotoDiaryHBookView(String diaryhbookId)
    {
        TAG = "gotoDiaryHBookView";
        Log.d(MODULE, TAG);

        try
        {
            // FRAGMENT_TITLE serves as both the fragment tag and the back-stack entry name.
            FRAGMENT_TITLE = "gotoDiaryHBookView";

            DiaryHBookViewFragment mDiaryHBookViewFragment = new DiaryHBookViewFragment();

            Bundle mBundle = new Bundle();
            mBundle.putString(ARG_DIARYHBOOK_ID, diaryhbookId);
            // Every diary opened from here carries this flag set to true, alongside the record ID
            // from the notification.
            mBundle.putBoolean(ARG_DIARYHBOOK_ISNOTIFICATION, true);
            mDiaryHBookViewFragment.setArguments(mBundle);

            android.support.v4.app.FragmentTransaction mTransaction = mManager.beginTransaction();
            mTransaction.replace(R.id.content_main, mDiaryHBookViewFragment, FRAGMENT_TITLE);
            mTransaction.addToBackStack(FRAGMENT_TITLE);
            mTransaction.commit();
        }
        catch (Exception ex)
        {
            Log.e(MODULE, TAG + ", " + "Exception Occurs " + ex);
        }
        catch (OutOfMemoryError ex)
        {

        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onDestroyView()
    {
        // The toolbar belongs to the activity, so the icon is hidden before the view goes;
        // otherwise it would stay visible over the next fragment.
        imgView_Clear.setVisibility(View.GONE);

        super.onDestroyView();
    }

    private void setUpItemTouchHelper(RecyclerView recyclerView)
    {
        // No drag directions and leftward swipe only.
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

            // Created lazily on the first draw and reused on every later frame, so onChildDraw
            // allocates nothing per frame.
            Drawable xMark;
            int xMarkMargin;
            Drawable background;
            boolean initiated;

            private void init()
            {
                background = new ColorDrawable(Color.RED);
                xMark = ContextCompat.getDrawable(mContext, R.drawable.clear_notification);
                xMark.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                // getDimension returns pixels as a float, and the cast truncates it.
                xMarkMargin = (int) mContext.getResources().getDimension(R.dimen.ic_clear_margin);
                initiated = true;
            }

            // not important, we don't want drag & drop
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target)
            {
                return false;
            }

            @Override
            public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder)
            {
                // Returning 0 stops a row already pending removal from being swiped again while
                // the adapter reports undo as on.
                int position = viewHolder.getAdapterPosition();

                NotificationAdapter mNotificationAdapter = (NotificationAdapter) recyclerView.getAdapter();
                if (mNotificationAdapter.isUndoOn() && mNotificationAdapter.isPendingRemoval(position))
                {
                    return 0;
                }
                return super.getSwipeDirs(recyclerView, viewHolder);
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir)
            {
                // recyclerView here is the captured parameter of setUpItemTouchHelper, since
                // onSwiped receives no RecyclerView of its own.
                int swipedPosition = viewHolder.getAdapterPosition();
                NotificationAdapter mNotificationAdapter = (NotificationAdapter)recyclerView.getAdapter();
                boolean undoOn = mNotificationAdapter.isUndoOn();
                // With undo on the row is only flagged as pending; otherwise the adapter removes
                // it at once. No server call is made either way.
                if (undoOn)
                {
                    mNotificationAdapter.pendingRemoval(swipedPosition);
                }
                else
                {
                    mNotificationAdapter.remove(swipedPosition);
                }
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive)
            {
                View itemView = viewHolder.itemView;

                // this method also gets called for view holders that are already swiped away
                if (viewHolder.getAdapterPosition() == -1)
                {
                    // not interested in those
                    return;
                }

                if (!initiated)
                {
                    init();
                }

                // draw red background
                background.setBounds(itemView.getRight() + (int) dX, itemView.getTop(),
                        itemView.getRight(), itemView.getBottom());
                background.draw(c);

                // draw x mark
                int itemHeight = itemView.getBottom() - itemView.getTop();
                int intrinsicWidth = xMark.getIntrinsicWidth();
                int intrinsicHeight = xMark.getIntrinsicWidth();

                // The mark sits xMarkMargin in from the right edge and is centred vertically; a
                // row 120 high with an intrinsicHeight of 48 gives a top offset of (120 - 48) / 2
                // = 36.
                int xMarkLeft = itemView.getRight() - xMarkMargin - intrinsicWidth;
                int xMarkRight = itemView.getRight() - xMarkMargin;
                int xMarkTop = itemView.getTop() + (itemHeight - intrinsicHeight) / 2;
                int xMarkBottom = xMarkTop + intrinsicHeight;
                xMark.setBounds(xMarkLeft, xMarkTop, xMarkRight, xMarkBottom);

                xMark.draw(c);

                // The default implementation applies dX as the row's translation; since the helper
                // calls this from its decoration draw, before the children draw, the shifted row
                // covers all but the exposed strip.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        };

        ItemTouchHelper itemTouchhelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchhelper.attachToRecyclerView(recyclerView);
    }

    /**
     * While the item animator runs, for example after a row is removed, this paints red over the
     * space that no child covers yet.
     */
    private void setUpAnimationDecoratorHelper(RecyclerView recyclerView)
    {
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration()
        {
            // we want to cache this and not allocate anything repeatedly in the onDraw method
            Drawable background;
            boolean initiated;

            private void init()
            {
                background = new ColorDrawable(Color.RED);
                initiated = true;
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state)
            {
                if (!initiated)
                {
                    init();
                }

                // only if animation is in progress
                if (parent.getItemAnimator().isRunning())
                {

                    // some items might be animating down and some items might be animating up to close the gap left by the removed item
                    // this is not exclusive, both movement can be happening at the same time

                    // find first child with translationY > 0
                    // and last one with translationY < 0
                    // we're after a rect that is not covered in recycler-view views at this point in time
                    View lastViewComingDown = null;
                    View firstViewComingUp = null;

                    // this is fixed
                    int left = 0;
                    int right = parent.getWidth();

                    // this we need to find out
                    int top = 0;
                    int bottom = 0;

                    // find relevant translating views
                    int childCount = parent.getLayoutManager().getChildCount();
                    // Children are visited in layout order, so lastViewComingDown ends as the
                    // lowest row with a negative translation and firstViewComingUp as the highest
                    // row with a positive one.
                    for (int i = 0; i < childCount; i++)
                    {
                        View child = parent.getLayoutManager().getChildAt(i);
                        if (child.getTranslationY() < 0)
                        {
                            // view is coming down
                            lastViewComingDown = child;
                        }
                        else if (child.getTranslationY() > 0)
                        {
                            // view is coming up
                            if (firstViewComingUp == null)
                            {
                                firstViewComingUp = child;
                            }
                        }
                    }

                    // Example: a row coming down with bottom 400 and translationY -100 gives top
                    // 300; a row coming up with top 420 and translationY 120 gives bottom 540, so
                    // red fills y 300 to 540 across the full width.
                    if (lastViewComingDown != null && firstViewComingUp != null)
                    {
                        // views are coming down AND going up to fill the void
                        top = lastViewComingDown.getBottom() + (int) lastViewComingDown.getTranslationY();
                        bottom = firstViewComingUp.getTop() + (int) firstViewComingUp.getTranslationY();
                    }
                    else if (lastViewComingDown != null)
                    {
                        // views are going down to fill the void
                        top = lastViewComingDown.getBottom() + (int) lastViewComingDown.getTranslationY();
                        bottom = lastViewComingDown.getBottom();
                    }
                    else if (firstViewComingUp != null)
                    {
                        // views are coming up to fill the void
                        top = firstViewComingUp.getTop();
                        bottom = firstViewComingUp.getTop() + (int) firstViewComingUp.getTranslationY();
                    }

                    // When no row is translating, top and bottom both stay 0, so the rectangle is
                    // empty and nothing visible is drawn.
                    background.setBounds(left, top, right, bottom);
                    background.draw(c);

                }
                super.onDraw(c, parent, state);
            }

        });
    }
}
