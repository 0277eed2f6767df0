/*
 * Hosts the members app's main screen: a toolbar with a title, a bell and an unread-count badge; a
 * left drawer whose list chooses the fragment that fills the content area; and a privacy-policy
 * link. onCreate builds the toolbar, drawer, menu and click listeners, shows the news feed, and
 * then, if the activity was started from a push notification, opens the matching screen and
 * reports the notification as read. onStart starts a Timer that refreshes the badge count every
 * minute and asks for storage permission, and onStop cancels that Timer, so polling runs only
 * while the activity is started. The static TAG and FRAGMENT_TITLE are overwritten by each method,
 * and the drawer positions in selectDrawerItem must follow the order in which initUi adds menu
 * items.
 */
package com.pelronix.app.tui.members;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelronix.app.tui.members.adapter.AppMenuAdapter;
import com.pelronix.app.tui.members.pojo.AppMenuItem;
import com.pelronix.app.tui.members.pojo.NotificationItem;
import com.pelronix.app.tui.members.pojo.NotifyCount;
import com.pelronix.app.tui.members.pojo.NotifyCountResponse;
import com.pelronix.app.tui.members.pojo.ServiceResponse;
import com.pelronix.app.tui.members.retrofit.RestInterface;
import com.pelronix.app.tui.members.retrofit.RetrofitUtil;
import com.pelronix.app.tui.members.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    public static final String MODULE = "MainActivity";
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    /**
     * Shared log label that each method and the timer task overwrite, so a Retrofit callback logs
     * whatever label was set most recently, not necessarily the one of the call that started it.
     */
    public static String TAG = "";
    /**
     * Tag given to each fragment replace and back-stack entry made by the goto methods; it holds
     * the last value written.
     */
    public static String FRAGMENT_TITLE = "";


    Context mContext = null;

    private Typeface tf_droidsans_regular;
    private Typeface tf_droidsans_bold;
    private Typeface tf_amaranth_regular;
    private Typeface tf_amaranth_bold;

    private TextView mTitle;

    private DrawerLayout mDrawer;
    private ListView lstMenu;
    private AppMenuAdapter mAdapter;
    /**
     * Backs the drawer list; index i here is the position passed to onItemClick and
     * selectDrawerItem.
     */
    private ArrayList<AppMenuItem> lstMenuItems = new ArrayList<>();

    private TextView txt_Privacy_Policy;

    private Toolbar toolbar;

    private ImageView imgView_Bell;

    private TextView txt_Count;
    /**
     * Polling timer for the badge count; it is replaced on each start and cancelled in onStop.
     */
    Timer timer = null;
    static final int DRAWER_DELAY = 200;

    /**
     * Bundle keys for the folder screen's arguments set in gotoDocumentsFolder.
     */
    static final String ARG_FOLDER_ID = "ARG_FOLDER_ID";
    static final String  ARG_FOLDER_NAME = "ARG_FOLDER_NAME";
    static final String  ARG_PARENT_NAME = "ARG_PARENT_NAME";

    /**
     * Bundle keys for the diary handbook view's arguments set in gotoDiaryHBookView.
     */
    static final String ARG_DIARYHBOOK_ID = "ARG_DIARYHBOOK_ID";
    static final String ARG_DIARYHBOOK_ISNOTIFICATION = "ARG_DIARYHBOOK_ISNOTIFICATION";

    /**
     * Notification payload and flag read from the launch intent; onCreate acts on them only when
     * the flag is true and the payload is present.
     */
    NotificationItem nClass;
    boolean nFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mContext = getApplicationContext();

        nFlag = getIntent().getBooleanExtra("nFlag", false);
        nClass= getIntent().getParcelableExtra("nClass");

        tf_droidsans_regular = Typeface.createFromAsset(mContext.getAssets(), "fonts/DroidSans.ttf");
        tf_droidsans_bold = Typeface.createFromAsset(mContext.getAssets(), "fonts/DroidSans-Bold.ttf");
        tf_amaranth_regular = Typeface.createFromAsset(mContext.getAssets(), "fonts/Amaranth-Regular.ttf");
        tf_amaranth_bold = Typeface.createFromAsset(mContext.getAssets(), "fonts/Amaranth-Bold.ttf");


        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if(getSupportActionBar() !=null){
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayUseLogoEnabled(false);
            getSupportActionBar().setTitle(null);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        mTitle = toolbar.findViewById(R.id.toolbar_title);
        imgView_Bell = toolbar.findViewById(R.id.imgView_Bell);
        txt_Count = toolbar.findViewById(R.id.txt_Count);
        txt_Privacy_Policy =   findViewById(R.id.txt_privacy_policy);

        mTitle.setTypeface(tf_amaranth_regular);
        txt_Count.setTypeface(tf_amaranth_regular);
        txt_Privacy_Policy.setTypeface(tf_amaranth_regular);


        mDrawer = findViewById(R.id.drawer_layout);


        // The built-in drawer indicator is switched off below, so the toolbar shows the custom
        // icon and the click listener opens or closes the drawer itself.
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, mDrawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        mDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDrawer.isDrawerVisible(GravityCompat.START)) {
                    mDrawer.closeDrawer(GravityCompat.START);
                } else {
                    mDrawer.openDrawer(GravityCompat.START);
                }
            }
        });
        mDrawerToggle.setHomeAsUpIndicator(R.drawable.ic_action_tui_32dp);
        // Registering the toggle keeps its state in step with the drawer being dragged open or
        // shut; syncState then applies the current state to the toolbar.
        mDrawer.setDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();


        initUi();
        setListener();
        // A re-created activity keeps the screens the system restored, and its notification has
        // already been opened.
        if (savedInstanceState != null)
            return;
        loadDefaultFragment();

        // Notification types route as follows: "2" opens the folder named by the payload and marks
        // it read, "4" opens the notification list without marking anything read, "5" opens the
        // diary handbook entry and marks it read, and any other type is only marked read. The
        // chosen screen is pushed on top of the news feed loaded above, so Back returns to the
        // feed.
        if(nFlag==true && nClass !=null){

            if(nClass.getNotificationType().equals("2")){
                // Only the folder id is known from the notification, so the folder name and parent
                // are passed empty.
                gotoDocumentsFolder(nClass.getFolderId(),"","");
                readNotification(nClass.getPushNotificationId());
            }else if(nClass.getNotificationType().equals("4")){
                gotoNotificationList();
            }else if(nClass.getNotificationType().equals("5")){
                gotoDiaryHBookView(nClass.getRecordId());

                readNotification(nClass.getPushNotificationId());
            }else{
                readNotification(nClass.getPushNotificationId());
            }
        }
    }

    /**
     * Item 0 starts selected because loadDefaultFragment shows the news feed first; the order of
     * these five adds fixes the positions used in selectDrawerItem.
     */
    private void initUi(){
        lstMenu = findViewById(R.id.lst_menu_items);

        lstMenuItems.add(new AppMenuItem("News Feed", R.drawable.ic_app_menu_news_feed, true));
        lstMenuItems.add(new AppMenuItem("Documents", R.drawable.ic_app_menu_documents,false));
        lstMenuItems.add(new AppMenuItem(mContext.getString(R.string.title_diary_handbook), R.drawable.ic_diary_hbook,false));
        lstMenuItems.add(new AppMenuItem("Membership Card", R.drawable.ic_app_menu_membership_card,false));
        lstMenuItems.add(new AppMenuItem("My Profile", R.drawable.ic_app_menu_membership_form,false));

        mAdapter = new AppMenuAdapter(this, mContext, lstMenuItems);
        lstMenu.setAdapter(mAdapter);
    }

    private void setListener(){
        //menu
        lstMenu.setOnItemClickListener(this);
        // The bell and the count badge both open the same notification list.
        imgView_Bell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoNotificationList();
            }
        });
        txt_Count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gotoNotificationList();
            }
        });
        txt_Privacy_Policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoPrivacyPolicy();
            }
        });
    }

    private Runnable openDrawerRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                mDrawer.openDrawer(GravityCompat.START);
            }
        };
    }

    @Override
    protected void onStop() {
        // Stopping the timer here and restarting it in onStart keeps the once-a-minute count
        // request from running while the activity is not started.
        if(timer !=null){
            timer.cancel();
        }
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; only a closed drawer lets the default handling pop the
        // back stack or finish.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Replaces the content without adding to the back stack, so it is the base screen that Back
     * reaches last, and sets the matching title.
     */
    public void loadDefaultFragment() {
        Fragment fragment = null;
        Class fragmentClass;
        fragmentClass = NewsFeedFragment.class;
        try {
            fragment = (Fragment) fragmentClass.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.content_main, fragment).commit();
            mTitle.setText("News Feed");
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectDrawerItem(position, lstMenuItems.get(position));
    }

    /**
     * Drawer selections replace the content without a back-stack entry, so moving between
     * top-level screens never builds history. Positions 0 to 4 map to news feed, documents, diary
     * handbook list, membership card and profile form, and any other position falls back to the
     * news feed.
     */
    public void selectDrawerItem( int position, AppMenuItem menuItem) {
        // Create the fragment for the selected menu position
        Fragment fragment = null;
        Class fragmentClass;
        switch(position) {
            case 0:
                fragmentClass = NewsFeedFragment.class;
                break;
            case 1:
                fragmentClass = DocumentsFragment.class;
                break;

            case 2:
                fragmentClass = DiaryHBookListFragment.class;
                break;

            case 3:
                fragmentClass = MembershipCardFragment.class;
                break;

            case 4:
                fragmentClass = MembershipFormFragment.class;
                break;

            default:
                fragmentClass = NewsFeedFragment.class;
        }
        try {
            fragment = (Fragment) fragmentClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }

        getSupportFragmentManager().beginTransaction().replace(R.id.content_main, fragment).commit();

        // Highlight the selected item, update the title, and close the drawer
        setMenuItemSelected(position);
        // The title comes from the tapped menu item, so it matches the label shown in the drawer.
        mTitle.setText(menuItem.getTitle());


        mDrawer.closeDrawers();
    }

    /**
     * Unlike drawer selections, this screen is pushed on the back stack, so Back returns to the
     * screen that was showing. The drawer is closed because the link lives inside it.
     */
    public void gotoPrivacyPolicy() {
        Fragment fragment = null;
        Class fragmentClass;
        FRAGMENT_TITLE = "gotoPrivacyPolicy";
        fragmentClass = PrivacyPolicyFragment.class;
        try {
            fragment = (Fragment) fragmentClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.content_main, fragment, FRAGMENT_TITLE);
        ft.addToBackStack(FRAGMENT_TITLE);
        ft.commit();
        mTitle.setText(mContext.getString(R.string.title_privacy_policy));
        mDrawer.closeDrawers();

    }

    /**
     * Marks exactly the item at position as selected and clears the rest, then redraws the list.
     * For example position 2 selects item 2 and clears items 0, 1, 3 and 4; a position outside 0
     * to size-1 clears all of them.
     */
    public void setMenuItemSelected(int position){
        TAG = "setMenuItemSelected";
        Log.d(MODULE, TAG);
        for(int i=0; i<lstMenuItems.size();i++) {
            if(i == position) {
                lstMenuItems.get(position).setSelected(true);
            } else if(i != position) {
                lstMenuItems.get(i).setSelected(false);
            }
        }

        mAdapter.notifyDataSetChanged();




    }


    /**
     * Reports the delivery id as read, together with the stored app user id (empty if none), the
     * device's Android id and the constant "1". The request is queued and returns at once; the
     * result arrives in the callback.
     */
    private void readNotification(final String _strNotificationDeliveryId) {
        TAG = "readNotification:\t";
        Log.d(MODULE, TAG);

        RestInterface apiService = RetrofitUtil.getRetrofit().create(RestInterface.class);
        Call<ServiceResponse> call = apiService.postNotificationDelivery(_strNotificationDeliveryId, Util.getAppPreference().getString("PREF_APPUSERID", ""), Util.getAndroidId(mContext), "1");
        Log.d(MODULE, TAG + " URL - " + call.request().url().toString());
        call.enqueue(new Callback<ServiceResponse>() {
            @Override
            public void onResponse(Call<ServiceResponse> call, Response<ServiceResponse> response) {
                int statusCode = response.code();
                Log.d(MODULE, TAG + " URL Response status code - " + statusCode);
                // Retrofit gives no body for an unsuccessful HTTP status, so only a successful
                // post triggers a fresh badge count, which then reflects the notification just
                // read.
                if (response != null && response.body() != null) {
                    ServiceResponse serviceResponse = response.body();
                    Log.d(MODULE, TAG + "Response - " + serviceResponse.toString());

                    getNotificationCount();
                }

            }

            @Override
            public void onFailure(Call<ServiceResponse> call, Throwable t) {
                Log.e(TAG, t.toString());
            }
        });
    }

    /**
     * Pushes the folder screen on the back stack under the tag "DocumentsFolderFragment", passing
     * the three values as string arguments; an exception is only logged and an OutOfMemoryError is
     * dropped, leaving the current screen in place.
     */
    public void gotoDocumentsFolder(String strFolderId,String strFolderName,String strParentFolderId) {
        TAG = "gotoDocumentsFolder";
        Log.d(MODULE, TAG);
        Fragment fragment = null;
        try{
            FRAGMENT_TITLE = "DocumentsFolderFragment";
            fragment = new DocumentsFolderFragment();
            Bundle bundle = new Bundle();
            bundle.putString(ARG_FOLDER_ID, strFolderId);
            bundle.putString(ARG_FOLDER_NAME,strFolderName);
            bundle.putString(ARG_PARENT_NAME, strParentFolderId);
            fragment.setArguments(bundle);

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.content_main, fragment, FRAGMENT_TITLE);
            ft.addToBackStack(FRAGMENT_TITLE);
            ft.commit();
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        }catch (OutOfMemoryError ex) {
        }
    }

    /**
     * Pushes an argument-less notification list on the back stack, so Back returns to the screen
     * it was opened from. The title text is left unchanged.
     */
    public void gotoNotificationList() {
        TAG = "gotoNotificationList";
        Log.d(MODULE, TAG);
        NotificationFragment fragment = null;
        try{
            FRAGMENT_TITLE = "NotificationFragment";
            fragment = new NotificationFragment();
            Bundle bundle = new Bundle();
            fragment.setArguments(bundle);

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.content_main, fragment, FRAGMENT_TITLE);
            ft.addToBackStack(FRAGMENT_TITLE);
            ft.commit();
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        }catch (OutOfMemoryError ex) {
        }
    }

    /**
     * Pushes the diary handbook entry screen on the back stack with the record id and a true
     * is-notification flag, which tell that screen it was opened from a notification.
     */
    public void gotoDiaryHBookView(String strDiaryHBookId) {
        TAG = "gotoDiaryHBookView";
        Log.d(MODULE, TAG);
        Fragment fragment = null;
        try{
            FRAGMENT_TITLE = "gotoDiaryHBookView";
            fragment = new DiaryHBookViewFragment();
            Bundle bundle = new Bundle();
            bundle.putString(ARG_DIARYHBOOK_ID, strDiaryHBookId);
            bundle.putBoolean(ARG_DIARYHBOOK_ISNOTIFICATION,true);

            fragment.setArguments(bundle);

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.content_main, fragment, FRAGMENT_TITLE);
            ft.addToBackStack(FRAGMENT_TITLE);
            ft.commit();
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        }catch (OutOfMemoryError ex) {
        }
    }

    /**
     * A cancelled Timer cannot take new tasks, so any earlier timer is cancelled and a new one is
     * built; this keeps a single polling task even when onStart runs repeatedly. The first count
     * request fires after 1000 ms, then every 60000 ms.
     */
    private void start_notify_timer(){
        TAG = "start_notify_timer:";
        Log.d(MODULE, TAG);

        try{
            if(timer != null){
                timer.cancel();
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
        timer = new Timer();
        timer.schedule(new BadgeCountTask(),
                1000, 60000);
        Log.d(MODULE, TAG + " - " + 60000);
    }


    /**
     * Fetches the unread count for the stored user and device. A status code of "200" or "201" is
     * accepted; the badge is shown for a count above zero and hidden otherwise, and its text is
     * set in both cases. For example "3" shows the badge reading 3, while "0" hides it.
     */
    public void getNotificationCount() {
        TAG = "getNotificationCount:\t";
        Log.d(MODULE, TAG);

        RestInterface apiService = RetrofitUtil.getRetrofit().create(RestInterface.class);
        Call<NotifyCountResponse> call = apiService.getAppUserNotificationCount(Util.getAppPreference().getString("PREF_APPUSERID", ""), Util.getAndroidId(mContext),"1");
        Log.d(MODULE, TAG + " URL - " + call.request().url().toString());
        call.enqueue(new Callback<NotifyCountResponse>() {
            @Override
            public void onResponse(Call<NotifyCountResponse> call, Response<NotifyCountResponse> response) {
                int statusCode = response.code();
                Log.d(MODULE, TAG + " URL Response status code - " + statusCode);
                if (response != null && response.body() != null) {
                    NotifyCountResponse notifyCountResponse = response.body();
                    Log.d("NotifListResponse", notifyCountResponse.toString());
                    ServiceResponse serviceResponse = notifyCountResponse.getResponseStatus();
                    NotifyCount notifyCount = notifyCountResponse.getNotifyCount();
                    if (serviceResponse.getStatusCode().equals("201") || serviceResponse.getStatusCode().equals("200")) {
                        if(Integer.parseInt(notifyCount.getNotificationCount()) > 0) {
                            txt_Count.setVisibility(View.VISIBLE);
                        } else {
                            txt_Count.setVisibility(View.GONE);
                        }
                        txt_Count.setText(notifyCount.getNotificationCount());
                    }
                }
            }
            @Override
            public void onFailure(Call<NotifyCountResponse> call, Throwable t) {
                Log.e(TAG, t.toString());
            }
        });
    }


    @Override
    protected void onStart() {
        TAG = "onStart";
        Log.d(MODULE, TAG);


        // Called on every start, so returning to the activity restarts polling with a fresh 1000
        // ms delay.
        start_notify_timer();
        isPermissionAllowed();
        super.onStart();
    }

    /**
     * Collects the storage permission if it is not yet granted and, from Android 6.0 on, asks for
     * it with REQUEST_ID_MULTIPLE_PERMISSIONS so the answer reaches onRequestPermissionsResult.
     * Earlier versions grant permissions at install and make no request.
     */
    private void isPermissionAllowed() {
        List<String> permissionsNeeded = new ArrayList<String>();
        final List<String> permissionsList = new ArrayList<String>();
        if (!addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            permissionsNeeded.add("Write storage");
        if (!permissionsList.isEmpty()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                        REQUEST_ID_MULTIPLE_PERMISSIONS);
            }
        }
    }

    /**
     * Adds the permission to the list whenever it is not granted. It returns false only when it is
     * not granted and the system advises against showing a rationale; a granted permission returns
     * true and leaves the list unchanged.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission))
                return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS: {
                // Storage starts as granted and is overwritten by each returned result, so a
                // request that comes back with empty arrays, as when it is interrupted, shows no
                // alert. For example permissions {WRITE_EXTERNAL_STORAGE} with results
                // {PERMISSION_DENIED} triggers the alert.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);

                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                    showPermissionAlert(getString(R.string.app_name) + " requires access to your storage. Otherwise, the app may not function properly. Tap Settings > Permission and turn on all permissions.");
                }
            }
        }
    }

    /**
     * The dialog cannot be dismissed by Back or an outside tap and offers only a Settings button,
     * which opens this app's system details page where the permission can be turned on.
     */
    private void showPermissionAlert(String msg){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg)
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                }).setCancelable(false);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }
    /**
     * Runs on the Timer's own thread every period; it only starts the count request, and the badge
     * is changed later in that request's callback.
     */
    class BadgeCountTask extends TimerTask {

        @Override
        public void run() {
            TAG = "BadgeCountTask: run()";
            Log.d(MODULE, TAG);

            getNotificationCount();

        }

    }
}
