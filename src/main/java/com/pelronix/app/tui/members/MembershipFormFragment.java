/*
 * Profile form screen that loads this device's membership details from a server, lets the user
 * edit them and posts them back. On each start it builds the date picker and career-break choices,
 * then requests the details keyed by the Android id; the reply fills the branch, designation and
 * contract spinners and the text fields through loadData2View. Saving runs isValid, waits for a
 * Firebase push token by retrying once a second, and posts the form together with device data.
 * Both server calls share one progress dialog and, on a 200 status, store the returned user id and
 * approval flag in app preferences.
 */
package com.pelronix.app.tui.members;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelronix.app.tui.members.adapter.CustomSpinAdapterContractFullHours;
import com.pelronix.app.tui.members.adapter.CustomSpinnerAdapterBranch;
import com.pelronix.app.tui.members.adapter.CustomSpinnerAdapterDesignation;
import com.pelronix.app.tui.members.adapter.MySpinnerAdapter;
import com.pelronix.app.tui.members.pojo.AppUserDetails;
import com.pelronix.app.tui.members.pojo.AppUserDetailsResponse;
import com.pelronix.app.tui.members.pojo.AppUserRegisterResponse;
import com.pelronix.app.tui.members.pojo.Branch;
import com.pelronix.app.tui.members.pojo.ContractFullHours;
import com.pelronix.app.tui.members.pojo.Designation;
import com.pelronix.app.tui.members.pojo.ServiceResponse;
import com.pelronix.app.tui.members.retrofit.RestInterface;
import com.pelronix.app.tui.members.retrofit.RetrofitUtil;
import com.pelronix.app.tui.members.util.Util;
import com.google.firebase.iid.FirebaseInstanceId;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fields are filled in three stages: views in initUi during onCreateView, the date picker,
 * formatter and career-break adapter in onStart, and the lists and profile when the fetch reply
 * arrives.
 */
public class MembershipFormFragment extends Fragment {

    public static final String MODULE = "MembershipFormFragment";
    public static String FRAGMENT_TITLE = "";
    /**
     * Rewritten by each step as a log prefix; being static, it is shared by every instance of this
     * fragment.
     */
    public static String TAG = "";
    Context mContext = null;
    Activity mActivity = null;
    Bundle Args;
    /**
     * Created while the fragment is constructed, so it posts to that thread's looper; the delayed
     * token retries of postAppUserDetails run there and read the views from it.
     */
    final Handler handler = new Handler();
    /**
     * These lists come from the fetch reply and are also the backing lists of the spinner
     * adapters, so a spinner position indexes straight into them.
     */
    ArrayList<Branch> lstBranch;
    ArrayList<Designation> lstDesignation;
    ArrayList<ContractFullHours> lstContractFullHours;
    CustomSpinnerAdapterBranch mAdapterBranch;
    CustomSpinnerAdapterDesignation mAdapterDesignation;
    CustomSpinAdapterContractFullHours mAdapterContractFullHours;
    /**
     * Profile from the last fetch; postAppUserDetails builds its own local object of the same name
     * and leaves this one unchanged.
     */
    AppUserDetails appUserDetails;
    private FragmentManager mManager;
    private Typeface tf_droidsans_regular, tf_droidsans_bold, tf_amaranth_regular, tf_amaranth_bold;
    private TextView lbl_MembershipNumber, lbl_Branch, lbl_Designation,
            lbl_ContactNo, lbl_Email, lbl_FirstName, lbl_LastName, lbl_DOB, lbl_School, lbl_College, lbl_Centre;
    private TextView txt_DOB;
    private EditText txt_MembershipNumber, txt_ContactNo, txt_Email, txt_FirstName, txt_LastName, txt_School, txt_College, txt_Centre;
    private Spinner spinner_Branch, spinner_Designation;
    private Button btn_Save;
    private TextView mTitle;
    private ProgressDialog mProgressDialog;
    private SimpleDateFormat dateFormatter;
    private DatePickerDialog datePickerDialog;
    private TextView lbl_ContractFullHours, lbl_ContractedHours, lbl_CareerBreak;
    private Spinner spinner_ContractFullHours, spinner_CareerBreak;
    private EditText txt_ContractedHours;
    /**
     * Shared by the date field and the save button, which are told apart by view id.
     */
    View.OnClickListener _OnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TAG = "onClickListener";
            Log.d(MODULE, TAG);
            switch (v.getId()) {
                case R.id.txt_DOB:
                    datePickerDialog.show();
                    break;
                case R.id.btn_Save:
                    // The progress dialog appears before the post begins and stays up through any
                    // token retries, until a server callback dismisses it.
                    if (isValid()) {
                        // Post user details to server
                        if (Util.isNetworkAvail(mContext)) {
                            showProgress();
                            postAppUserDetails();
                        } else
                            Util.showDialogOKOnly(mContext, "Please check your Internet connection.");
                    }
                    break;
            }
        }
    };
    AdapterView.OnItemSelectedListener _OnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
            // pos indexes lstContractFullHours because the spinner's adapter is built on that list
            // in loadData2View. Type 2 shows the hours field and any other type hides it, so the
            // field follows both user picks and the selection set from the fetched profile.
            if (lstContractFullHours.get(pos).getTypeID() == 2) {
                lbl_ContractedHours.setVisibility(View.VISIBLE);
                txt_ContractedHours.setVisibility(View.VISIBLE);
            } else {
                lbl_ContractedHours.setVisibility(View.GONE);
                txt_ContractedHours.setVisibility(View.GONE);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {

        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both fields hold the same host activity, so the fragment must already be attached when
        // this runs.
        mContext = getActivity();
        mActivity = getActivity();
        mManager = getActivity().getSupportFragmentManager();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_membership_form, container, false);
        TAG = "onCreateView:";
        // Setup default settings
        try {
            // The fonts are loaded before initUi because initUi applies them. If any step throws,
            // the error is logged and the inflated view is still returned.
            tf_droidsans_regular = Typeface.createFromAsset(mContext.getAssets(), "fonts/DroidSans.ttf");
            tf_droidsans_bold = Typeface.createFromAsset(mContext.getAssets(), "fonts/DroidSans-Bold.ttf");
            tf_amaranth_regular = Typeface.createFromAsset(mContext.getAssets(), "fonts/Amaranth-Regular.ttf");
            tf_amaranth_bold = Typeface.createFromAsset(mContext.getAssets(), "fonts/Amaranth-Bold.ttf");

            setHasOptionsMenu(false);

            if (view != null) {
                initUi(view);
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mActivity != null) {
            // Clears any fixed orientation requested earlier and lets the system choose.
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }


        // Order matters: loadData2View calls datePickerDialog.updateDate and casts the
        // career-break adapter to MySpinnerAdapter, so the picker and that adapter must exist
        // before the fetch reply can arrive. This runs on every start, so returning to the screen
        // fetches and reloads the profile.
        initDateTimePickers();
        setDefaults();
        if (Util.isNetworkAvail(mContext))
            getAppUserDetails();
        else
            Util.showDialogOKOnly(mContext, "Please check your Internet connection.");
        // The listeners are attached after the fetch is queued. enqueue returns at once, so they
        // are in place before the reply sets the contract adapter and fires its first selection.
        setListeners();
    }


    private void initUi(View view) {
        lbl_MembershipNumber = view.findViewById(R.id.lbl_MembershipNumber);
        lbl_Branch = view.findViewById(R.id.lbl_Branch);
        lbl_Designation = view.findViewById(R.id.lbl_Designation);
        lbl_Email = view.findViewById(R.id.lbl_Email);
        lbl_ContactNo = view.findViewById(R.id.lbl_ContactNo);
        txt_MembershipNumber = view.findViewById(R.id.txt_MembershipNumber);
        txt_Email = view.findViewById(R.id.txt_Email);
        txt_ContactNo = view.findViewById(R.id.txt_ContactNo);

        spinner_Branch = view.findViewById(R.id.spinner_Branch);
        spinner_Designation = view.findViewById(R.id.spinner_Designation);
        btn_Save = view.findViewById(R.id.btn_Save);

        lbl_FirstName = view.findViewById(R.id.lbl_FirstName);
        lbl_LastName = view.findViewById(R.id.lbl_LastName);
        lbl_DOB = view.findViewById(R.id.lbl_DOB);
        lbl_School = view.findViewById(R.id.lbl_School);
        lbl_College = view.findViewById(R.id.lbl_College);
        lbl_Centre = view.findViewById(R.id.lbl_Centre);
        txt_FirstName = view.findViewById(R.id.txt_FirstName);
        txt_LastName = view.findViewById(R.id.txt_LastName);
        txt_School = view.findViewById(R.id.txt_School);
        txt_College = view.findViewById(R.id.txt_College);
        txt_Centre = view.findViewById(R.id.txt_Centre);
        txt_DOB = view.findViewById(R.id.txt_DOB);
        lbl_ContractFullHours = view.findViewById(R.id.lbl_ContractFullHours);
        lbl_ContractedHours = view.findViewById(R.id.lbl_ContractedHours);
        lbl_CareerBreak = view.findViewById(R.id.lbl_CareerBreak);
        spinner_ContractFullHours = view.findViewById(R.id.spinner_ContractFullHours);
        spinner_CareerBreak = view.findViewById(R.id.spinner_CareerBreak);
        txt_ContractedHours = view.findViewById(R.id.txt_ContractedHours);

        // The title view is looked up in the host activity's toolbar, so the activity layout must
        // contain both ids.
        mTitle = getActivity().findViewById(R.id.toolbar).findViewById(R.id.toolbar_title);
        mTitle.setText("My Profile");

        lbl_MembershipNumber.setTypeface(tf_droidsans_regular);
        lbl_Branch.setTypeface(tf_droidsans_regular);
        lbl_Designation.setTypeface(tf_droidsans_regular);
        lbl_Email.setTypeface(tf_droidsans_regular);
        lbl_ContactNo.setTypeface(tf_droidsans_regular);

        txt_MembershipNumber.setTypeface(tf_droidsans_regular);
        txt_Email.setTypeface(tf_droidsans_regular);
        txt_ContactNo.setTypeface(tf_droidsans_regular);
        btn_Save.setTypeface(tf_amaranth_regular);

        lbl_FirstName.setTypeface(tf_droidsans_regular);
        lbl_LastName.setTypeface(tf_droidsans_regular);
        lbl_DOB.setTypeface(tf_droidsans_regular);
        lbl_School.setTypeface(tf_droidsans_regular);
        lbl_College.setTypeface(tf_droidsans_regular);
        lbl_Centre.setTypeface(tf_droidsans_regular);


        txt_FirstName.setTypeface(tf_droidsans_regular);
        txt_LastName.setTypeface(tf_droidsans_regular);
        txt_School.setTypeface(tf_droidsans_regular);
        txt_College.setTypeface(tf_droidsans_regular);
        txt_Centre.setTypeface(tf_droidsans_regular);

        txt_DOB.setTypeface(tf_droidsans_regular);

        lbl_ContractFullHours.setTypeface(tf_droidsans_regular);
        lbl_ContractedHours.setTypeface(tf_droidsans_regular);
        lbl_CareerBreak.setTypeface(tf_droidsans_regular);

        txt_ContractedHours.setTypeface(tf_droidsans_regular);

        // Each mandatory label gets a red asterisk after its font is set. lbl_ContractedHours is
        // marked as well, though isValid requires its field only for contract type 2.
        setAsMandatory(lbl_FirstName);
        setAsMandatory(lbl_LastName);
        setAsMandatory(lbl_DOB);
        setAsMandatory(lbl_Email);
        setAsMandatory(lbl_Branch);
        setAsMandatory(lbl_ContactNo);

        setAsMandatory(lbl_ContractFullHours);
        setAsMandatory(lbl_ContractedHours);
        setAsMandatory(lbl_CareerBreak);
    }

    /**
     * Appends a one-character red span to the label's current text. The text passes through
     * toString first, so any earlier spans on it are dropped. Each call adds one more asterisk, so
     * a label must be marked once per inflated view.
     */
    private void setAsMandatory(TextView txt) {
        SpannableString asterisk = new SpannableString("*");
        asterisk.setSpan(new ForegroundColorSpan(Color.RED), 0, asterisk.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt.setText(TextUtils.concat(txt.getText().toString(), asterisk));
    }

    private void initDateTimePickers() {

        // The formatter uses the default locale; only digits and slashes are produced, as in
        // dd/MM/yyyy.
        dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

        // Today minus 18 years is both the date the picker opens on and, below, its latest
        // selectable date. Any pick is therefore at least 18 years before the device's current
        // date.
        Calendar newCalendar = Calendar.getInstance();
        newCalendar.add(Calendar.YEAR, -18);
        datePickerDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // DatePicker and Calendar both count months from 0, so monthOfYear passes through
                // unchanged. The time of day stays the current one, but only the date is
                // formatted.
                newDate.set(year, monthOfYear, dayOfMonth);
                txt_DOB.setText(dateFormatter.format(newDate.getTime()));
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        // Now restrict max date up to 18 years
        datePickerDialog.getDatePicker().setMaxDate(newCalendar.getTimeInMillis());
    }

    private void setDefaults() {
        // The formatter is rebuilt with the same pattern, and the date listener reads this field
        // when it fires. The career-break choices come from a resource array, and position 0 of
        // that array is what isValid treats as not chosen.
        dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

        MySpinnerAdapter careerBreakAdapter = new MySpinnerAdapter(mContext,
                android.R.layout.simple_spinner_dropdown_item, Arrays.asList(getResources().getStringArray(R.array.arr_career_break)));
        spinner_CareerBreak.setAdapter(careerBreakAdapter);
    }

    private void setListeners() {
        txt_DOB.setOnClickListener(_OnClickListener);
        spinner_ContractFullHours.setOnItemSelectedListener(_OnItemSelectedListener);
        btn_Save.setOnClickListener(_OnClickListener);
    }

    /**
     * Fields are checked top to bottom and the check stops at the first failure, which shows one
     * dialog and moves focus to that field. Designation, membership number, school, college and
     * centre are never checked.
     */
    public boolean isValid() {
        if (txt_FirstName.getText().toString().isEmpty()) {
            Util.showDialogOKOnly(mContext, "Please enter your first name.");
            txt_FirstName.requestFocus();
            return false;
        }

        if (txt_LastName.getText().toString().isEmpty()) {
            Util.showDialogOKOnly(mContext, "Please enter your last name.");
            txt_LastName.requestFocus();
            return false;
        }

        if (txt_DOB.getText().toString().isEmpty()) {
            Util.showDialogOKOnly(mContext, "Please select your date of birth.");
            txt_DOB.requestFocus();
            return false;
        }

        if (txt_Email.getText().toString().isEmpty()) {
            Util.showDialogOKOnly(mContext, "Please enter your email.");
            txt_Email.requestFocus();
            return false;
        }
        if (!(Util.isEmailValid(txt_Email.getText().toString()))) {
            Util.showDialogOKOnly(mContext, "Please enter your valid email.");
            txt_Email.requestFocus();
            return false;
        }
        if (txt_ContactNo.getText().toString().isEmpty()) {
            Util.showDialogOKOnly(mContext, "Please enter your contact number.");
            txt_ContactNo.requestFocus();
            return false;
        }
        // Position 0 of each validated spinner counts as "nothing chosen", so item 0 of the
        // branch, contract and career-break lists is treated as a placeholder, never as a real
        // choice. So does -1, a branch or contract spinner whose list never arrived.
        if (spinner_Branch.getSelectedItemPosition() <= 0) {
            Util.showDialogOKOnly(mContext, "Please select your branch.");
            spinner_Branch.requestFocus();
            return false;
        }

        if (spinner_ContractFullHours.getSelectedItemPosition() <= 0) {
            Util.showDialogOKOnly(mContext, "Please select 'contract with full hours'.");
            spinner_ContractFullHours.requestFocus();
            return false;
        }

        // Contract type 2 is the only one that needs an hour count. An empty field, text that is
        // no number and a value of zero are rejected, so "0", "0.0" and "." fail.
        if (lstContractFullHours.get(spinner_ContractFullHours.getSelectedItemPosition()).getTypeID() == 2) {
            if (txt_ContractedHours.getText().toString().isEmpty() || (Util.parseFloatOrZero(txt_ContractedHours.getText().toString()) == 0)) {
                Util.showDialogOKOnly(mContext, "Please enter number of contracted hours per week.");
                txt_ContractedHours.requestFocus();
                return false;
            }
        }

        // This adapter is set in setDefaults, not from the fetch, so this check does not wait on
        // the server reply.
        if (spinner_CareerBreak.getSelectedItemPosition() == 0) {
            Util.showDialogOKOnly(mContext, "Please select 'career break or unpaid leave'.");
            spinner_CareerBreak.requestFocus();
            return false;
        }

        return true;

    }

    /**
     * A list gets a new adapter only when it is non-null, so a spinner whose list is missing keeps
     * its previous adapter. After that, a fetched profile fills the text fields and moves each
     * spinner to its saved id.
     */
    private void loadData2View() {
        if (lstBranch != null) {
            mAdapterBranch = new CustomSpinnerAdapterBranch(mContext, android.R.layout.simple_spinner_item, lstBranch);
            mAdapterBranch.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_Branch.setAdapter(mAdapterBranch);
        }

        if (lstDesignation != null) {
            mAdapterDesignation = new CustomSpinnerAdapterDesignation(mContext, android.R.layout.simple_spinner_item, lstDesignation);
            mAdapterDesignation.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_Designation.setAdapter(mAdapterDesignation);
        }

        if (lstContractFullHours != null) {
            mAdapterContractFullHours = new CustomSpinAdapterContractFullHours(mContext, android.R.layout.simple_spinner_item, lstContractFullHours);
            mAdapterContractFullHours.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_ContractFullHours.setAdapter(mAdapterContractFullHours);
        }


        if (appUserDetails != null) {
            txt_MembershipNumber.setText(appUserDetails.getMembershipNumber());
            txt_Email.setText(appUserDetails.getEmailId());
            txt_ContactNo.setText(appUserDetails.getContactNo());

            txt_FirstName.setText(appUserDetails.getFirstName());
            txt_LastName.setText(appUserDetails.getLastName());
            try {
                // The server sends the birth date as yyyy-MM-dd. The text is parsed once, then
                // moves the picker to that day (Calendar.MONTH is zero-based, matching updateDate)
                // and is shown as dd/MM/yyyy. If parsing fails, the exception is swallowed and the
                // field and picker keep their earlier values.
                Date sDate = new SimpleDateFormat("yyyy-MM-dd").parse(appUserDetails.getDateOfBirth());
                Calendar calDOB = Util.dateToCalendar(sDate);
                datePickerDialog.updateDate(calDOB.get(Calendar.YEAR), calDOB.get(Calendar.MONTH), calDOB.get(Calendar.DAY_OF_MONTH));
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                txt_DOB.setText(dateFormat.format(sDate));
            } catch (Exception e) {
            }
            txt_School.setText(appUserDetails.getNameOfSchool());
            txt_College.setText(appUserDetails.getCollege());
            txt_Centre.setText(appUserDetails.getCentre());

            if (appUserDetails.getBranchId() != null) {
                // A probe object carrying only the saved id is searched for in the list, so the
                // position found depends on how Branch compares entries. Designation and
                // ContractFullHours are located the same way below.
                spinner_Branch.setSelection(lstBranch.indexOf(new Branch(appUserDetails.getBranchId(), "")));
            }

            if (appUserDetails.getDesignationId() != null) {
                spinner_Designation.setSelection(lstDesignation.indexOf(new Designation(appUserDetails.getDesignationId(), "")));
            }


            // The hours text is filled whatever the contract type; whether it is visible is left
            // to the contract spinner's selection listener.
            txt_ContractedHours.setText(appUserDetails.getNoOfContractedHours());

            if (appUserDetails.getContractFullHoursType() != null && !appUserDetails.getContractFullHoursType().isEmpty()) {
                // The saved contract type arrives as text and is parsed to the int the probe
                // object takes. A null or empty value leaves the spinner where it was.
                spinner_ContractFullHours.setSelection(lstContractFullHours.indexOf(new ContractFullHours(Integer.parseInt(appUserDetails.getContractFullHoursType()), "")));
            }

            if (appUserDetails.getIsCareerBreak() != null) {
                // "1" selects the adapter position of "Yes" and "0" selects "No"; any other value
                // leaves the career-break spinner unchanged.
                if (appUserDetails.getIsCareerBreak().equals("1")) {
                    spinner_CareerBreak.setSelection(((MySpinnerAdapter) spinner_CareerBreak.getAdapter())
                            .getPosition("Yes"));
                } else if (appUserDetails.getIsCareerBreak().equals("0")) {
                    spinner_CareerBreak.setSelection(((MySpinnerAdapter) spinner_CareerBreak.getAdapter())
                            .getPosition("No"));
                }
            }
        }
    }

    private void getAppUserDetails() {
        TAG = "getMembershipCard:\t";
        Log.d(MODULE, TAG);

        // The dialog shown here is closed by whichever callback runs, on every path through both
        // callbacks.
        showProgress();
        RestInterface ri = RetrofitUtil.getRetrofit().create(RestInterface.class);
        // The device is identified by its Android id, sent with a fixed second argument of "1".
        Call<AppUserDetailsResponse> call = ri.getAppUserDetailsByDeviceID(Util.getAndroidId(mContext), "1");
        Log.d(MODULE, TAG + " URL - " + call.request().url().toString());
        call.enqueue(new Callback<AppUserDetailsResponse>() {
            @Override
            public void onResponse(Call<AppUserDetailsResponse> call, Response<AppUserDetailsResponse> response) {
                int statusCode = response.code();
                Log.d(MODULE, TAG + " URL Response status code - " + statusCode);

                // Retrofit leaves the body null for a non-success HTTP status or an empty reply,
                // and that path shows the connection dialog.
                if (response.body() != null) {
                    AppUserDetailsResponse appUserDetailsResponse = response.body();

                    Log.d("AppUserDetailsResponse", appUserDetailsResponse.toString());

                    // All four fields are replaced from the reply before its status is checked, so
                    // even a 202 or an error reply feeds loadData2View below.
                    appUserDetails = appUserDetailsResponse.getAppUserDetails();
                    lstBranch = appUserDetailsResponse.getLstBranchMasters();
                    lstDesignation = appUserDetailsResponse.getLstDesignationMasters();
                    lstContractFullHours = appUserDetailsResponse.getLstContractFullHours();

                    ServiceResponse responseStatus = appUserDetailsResponse.getResponseStatus();
                    // Status 200 stores the user id and an approval flag that is true only when
                    // the server sends exactly "1". Status 202 shows nothing, and any other status
                    // shows the server's own description.
                    if (responseStatus.getStatusCode().equals("200")) {
                        SharedPreferences.Editor editor = Util.getAppPreference().edit();
                        editor.putString("PREF_APPUSERID", appUserDetails.getAppUserId());
                        editor.putBoolean("PREF_ISAPPROVED", appUserDetails.getIsApproved().equals("1"));
                        editor.apply();
                    } else if (!responseStatus.getStatusCode().equals("202")) { // for other errors
                        Util.showDialogOKOnly(mContext, responseStatus.getStatusDescription());
                    }

                    // Load data to views
                    loadData2View();

                } else {
                    Util.showDialogOKOnly(mContext, "Please check your Internet connection.");
                }

                dismissProgress();
            }

            @Override
            public void onFailure(Call<AppUserDetailsResponse> call, Throwable t) {
                // onFailure covers a call that never got a usable reply, such as a network or
                // conversion error.
                Log.e(TAG, t.toString());
                dismissProgress();
                Util.showDialogOKOnly(mContext, "Please check your Internet connection.");
            }
        });
    }

    /**
     * Closing any open dialog first keeps only one on screen. The new one is indeterminate and
     * cannot be cancelled by the user, so only dismissProgress closes it.
     */
    private void showProgress() {
        dismissProgress();
        mProgressDialog = ProgressDialog.show(mContext, "", "Loading...", true, false);
    }

    /**
     * Safe to call when nothing is showing. An exception from dismiss is caught and printed, so a
     * callback that arrives after the screen has gone does not crash here.
     */
    private void dismissProgress() {
        try {
            if (mProgressDialog != null) {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void postAppUserDetails() {
        TAG = "postAppUserDetails:\t";
        Log.d(MODULE, TAG);

        // This is a new object built from the form. The profile fetched into the field of the same
        // name is not reused, so values the form does not hold are not sent back.
        final AppUserDetails appUserDetails = new AppUserDetails();
        RestInterface ri = RetrofitUtil.getRetrofit().create(RestInterface.class);

        final String token = FirebaseInstanceId.getInstance().getToken();
        Log.d("FirebasePush-Token", "Token [" + (token == null || token.isEmpty() ? "missing" : "present") + "]");

        // Retry until the push token is available
        if (token == null || token.isEmpty()) {
            // Each retry runs the whole method again and rereads every field, so edits made while
            // waiting for the token are what get sent. The handler cleanup in onDestroy is what
            // stops this loop.
            handler.postDelayed(new Runnable() {
                public void run() {
                    postAppUserDetails();
                }
            }, 1000L);
            return;
        }

        appUserDetails.setDeviceId(Util.getAndroidId(mContext));
        appUserDetails.setEmailId(txt_Email.getText().toString());
        appUserDetails.setMembershipNumber(txt_MembershipNumber.getText().toString());
        appUserDetails.setContactNo(txt_ContactNo.getText().toString());

        appUserDetails.setFirstName(txt_FirstName.getText().toString());
        appUserDetails.setLastName(txt_LastName.getText().toString());

        // The dd/MM/yyyy text is set first, so it is what gets sent if the conversion below fails.
        appUserDetails.setDateOfBirth(txt_DOB.getText().toString());

        try {
            DateFormat format = new SimpleDateFormat("dd/MM/yyyy");
            // The leading dd/MM/yyyy date is parsed and rewritten as yyyy-MM-dd, the same form
            // loadData2View reads back from the server.
            Date date = format.parse(txt_DOB.getText().toString() + " " + txt_DOB.getText().toString());
            DateFormat destFormat = new SimpleDateFormat("yyyy-MM-dd");
            appUserDetails.setDateOfBirth(destFormat.format(date));
        } catch (ParseException e) {

        }
        appUserDetails.setNameOfSchool(txt_School.getText().toString());
        appUserDetails.setCollege(txt_College.getText().toString());
        appUserDetails.setCentre(txt_Centre.getText().toString());

        // A spinner has no selected item when its adapter was never set because the list did not
        // arrive. In that case the fixed id below is sent instead.
        if (spinner_Branch.getSelectedItem() != null) {
            appUserDetails.setBranchId(((Branch) spinner_Branch.getSelectedItem()).getBranchId());
        } else {
            appUserDetails.setBranchId("00000000-0000-0000-0000-000000000000");
        }
        if (spinner_Designation.getSelectedItem() != null) {
            appUserDetails.setDesignationId(((Designation) spinner_Designation.getSelectedItem()).getDesignationId());
        } else {
            appUserDetails.setDesignationId("00000000-0000-0000-0000-000000000000");
        }

        appUserDetails.setPushTokenId(token);
        appUserDetails.setDeviceModel(Util.getDeviceModel());
        appUserDetails.setOsVersion(Util.getAndroidVersion());
        // The app version comes from a string resource. The OS type "1" and the status
        // "Foreground" are sent on every post.
        appUserDetails.setAppVersion(getResources().getString(R.string.app_version));
        appUserDetails.setOsType("1");
        appUserDetails.setAppCurrentStatus("Foreground");

        // The hours are added only for contract type 2, so text left in the hidden field for other
        // types is not sent. With no selection, the type is sent as "0".
        if (spinner_ContractFullHours.getSelectedItem() != null) {
            int iContractFullHoursType = ((ContractFullHours) spinner_ContractFullHours.getSelectedItem()).getTypeID();
            appUserDetails.setContractFullHoursType(String.valueOf(iContractFullHoursType));

            if (iContractFullHoursType == 2) {
                appUserDetails.setNoOfContractedHours(txt_ContractedHours.getText().toString());
            }
        } else {
            appUserDetails.setContractFullHoursType("0");
        }

        if (spinner_CareerBreak.getSelectedItem() != null) {
            // Only the exact text "Yes" maps to "1". The placeholder at position 0 and "No" both
            // map to "0", though isValid has already rejected the placeholder.
            String sCareerBreak = (String) spinner_CareerBreak.getSelectedItem();

            if (sCareerBreak.equals("Yes")) {
                appUserDetails.setIsCareerBreak("1");
            } else {
                appUserDetails.setIsCareerBreak("0");
            }
        } else {
            appUserDetails.setIsCareerBreak("0");
        }

        Call<AppUserRegisterResponse> call = ri.postAppUserDetails(appUserDetails);
        Log.d(MODULE, TAG + " URL - " + call.request().url().toString());
        call.enqueue(new Callback<AppUserRegisterResponse>() {
            @Override
            public void onResponse(Call<AppUserRegisterResponse> call, Response<AppUserRegisterResponse> response) {
                int statusCode = response.code();
                Log.d(MODULE, TAG + " URL Response status code - " + statusCode);

                if (response.body() != null) {
                    AppUserRegisterResponse appUserRegisterResponse = response.body();

                    Log.d("AppUserRegisterResponse", appUserRegisterResponse.toString());


                    // As with the fetch, a 200 status updates the stored user id and approval
                    // flag, and this time a confirmation is shown. Any other status shows the
                    // server's description, and the preferences stay unchanged.
                    if (appUserRegisterResponse.getStatusCode().equals("200")) {
                        SharedPreferences.Editor editor = Util.getAppPreference().edit();
                        editor.putString("PREF_APPUSERID", appUserRegisterResponse.getAppUserId());
                        editor.putBoolean("PREF_ISAPPROVED", appUserRegisterResponse.getIsApproved().equals("1"));
                        editor.apply();

                        Util.showDialogOKOnly(mContext, "Profile details updated successfully.");
                    } else { // for other errors
                        Util.showDialogOKOnly(mContext, appUserRegisterResponse.getStatusDesc());
                    }

                } else {
                    Util.showDialogOKOnly(mContext, "Please check your Internet connection.");
                }

                dismissProgress();
            }

            @Override
            public void onFailure(Call<AppUserRegisterResponse> call, Throwable t) {
                Log.e(TAG, t.toString());
                dismissProgress();
                Util.showDialogOKOnly(mContext, "Please check your Internet connection.");
            }
        });
    }

    /**
     * Hides the soft keyboard only when a view in the host activity has focus, since the window
     * token is taken from that view.
     */
    public void hideKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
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

    @Override
    public void onDestroy() {
        // Ends the push token retry of postAppUserDetails with the screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void gotoRegisterActivity() {
        startActivity(new Intent(mContext, RegisterActivity.class));
        mActivity.finish();
    }
}
