/*
 * Runs the member registration form: on launch it looks up this device's existing record and the
 * branch, designation and contract-hours choice lists from the server, and on save it validates
 * the form and posts it. The lookup drives the path: a server status of 200 stores the user id and
 * approval flag and jumps straight to MainActivity, 202 leaves the form open for entry, and any
 * other status shows the server's message. Either way, loadData2View fills the spinners and fields
 * from the response, and isValid and the contract-hours listener later index into the list it
 * stored. Saving waits for a Firebase push token, retrying every second through the shared handler
 * until one exists, then posts and sends the user home once the success dialog is confirmed. A
 * single ProgressDialog field is shared by both requests and is closed on each response, on
 * failure and in onStop.
 */
package com.pelronix.app.tui.members;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
import com.pelronix.app.tui.members.pojo.NotificationItem;
import com.pelronix.app.tui.members.pojo.ServiceResponse;
import com.pelronix.app.tui.members.pojo.UpdatePushTokenRequest;
import com.pelronix.app.tui.members.retrofit.RestInterface;
import com.pelronix.app.tui.members.retrofit.RetrofitUtil;
import com.pelronix.app.tui.members.util.Util;
import com.google.firebase.iid.FirebaseInstanceId;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterActivity extends AppCompatActivity {

    /**
     * Fixed log tag, used together with TAG, which each method overwrites with its own name before
     * logging.
     */
    public static final String MODULE = "RegisterActivity";
    public static String TAG = "";
    /**
     * Set to this activity in onCreate and used as the context for dialogs, adapters, fonts and
     * Util calls.
     */
    Context mContext = null;

    private TextView lbl_Info, lbl_MembershipNumber, lbl_Branch, lbl_Designation, lbl_Email, lbl_ContactNo, lbl_Alert;
    private TextView lbl_FirstName, lbl_LastName, lbl_DOB, lbl_School, lbl_College, lbl_Centre;
    private TextView lbl_ContractFullHours, lbl_ContractedHours, lbl_CareerBreak;
    private TextView txt_DOB, txt_Privacy_Policy;
    private EditText txt_MembershipNumber, txt_Email, txt_ContactNo;
    private EditText txt_FirstName, txt_LastName, txt_School, txt_College, txt_Centre;
    private EditText txt_ContractedHours;
    private Spinner spinner_Branch, spinner_Designation, spinner_ContractFullHours, spinner_CareerBreak;
    private Button btn_Save;
    private ProgressDialog mProgressDialog;
    private Typeface tf_droidsans_regular, tf_droidsans_bold, tf_amaranth_regular, tf_amaranth_bold;

    /**
     * Created on the main thread, so the delayed push-token retries in postAppUserDetails run on
     * the UI thread and can read the form views directly.
     */
    final Handler handler = new Handler();
    /**
     * Day/month/year format used to write the picked date of birth into txt_DOB; isValid and
     * postAppUserDetails read that text back.
     */
    private SimpleDateFormat dateFormatter;
    private DatePickerDialog datePickerDialog;

    /**
     * Server copy of this device's user, set in getAppUserDetails and used only to prefill the
     * form.
     */
    AppUserDetails appUserDetails;
    /**
     * Choice lists from the same response; null until the lookup returns, so the spinners stay
     * empty if it fails.
     */
    ArrayList<Branch> lstBranch;
    ArrayList<Designation> lstDesignation;
    ArrayList<ContractFullHours> lstContractFullHours;
    CustomSpinnerAdapterBranch mAdapterBranch;
    CustomSpinnerAdapterDesignation mAdapterDesignation;
    CustomSpinAdapterContractFullHours mAdapterContractFullHours;

    /**
     * Notification extras received from the launching intent and passed on unchanged to
     * MainActivity by gotoHomeActivity.
     */
    boolean nFlag = false;
    NotificationItem nClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fonts must be loaded before initUi, which applies them to every view; otherwise
        // setTypeface would be given null fields.
        setContentView(R.layout.activity_register);

        mContext = this;

        // Missing extras fall back to false and null, which gotoHomeActivity then forwards as they
        // are.
        nFlag = getIntent().getBooleanExtra("nFlag", false);
        nClass = getIntent().getParcelableExtra("nClass");

        tf_droidsans_regular = Typeface.createFromAsset(mContext.getAssets(), "fonts/DroidSans.ttf");
        tf_droidsans_bold = Typeface.createFromAsset(mContext.getAssets(), "fonts/DroidSans-Bold.ttf");
        tf_amaranth_regular = Typeface.createFromAsset(mContext.getAssets(), "fonts/Amaranth-Regular.ttf");
        tf_amaranth_bold = Typeface.createFromAsset(mContext.getAssets(), "fonts/Amaranth-Bold.ttf");

        initUi();

        initDateTimePickers();

        setDefaults();
        // The lookup only starts when a network is available; otherwise the form stays empty, with
        // no lists and no prefill.
        if (Util.isNetworkAvail(mContext)) {
            getAppUserDetails();
        } else {
            Util.showDialogOKOnly(mContext, "Please check your Internet connection.");
        }

    }

    /**
     * Binds every label, field and spinner, then applies the fonts, then adds asterisks to the
     * labels of the fields that isValid insists on.
     */
    private void initUi() {
        lbl_Info = findViewById(R.id.lbl_Info);
        lbl_MembershipNumber = findViewById(R.id.lbl_MembershipNumber);
        lbl_Branch = findViewById(R.id.lbl_Branch);
        lbl_Designation = findViewById(R.id.lbl_Designation);
        lbl_Email = findViewById(R.id.lbl_Email);
        lbl_ContactNo = findViewById(R.id.lbl_ContactNo);
        lbl_Alert = findViewById(R.id.lbl_Alert);

        txt_MembershipNumber = findViewById(R.id.txt_MembershipNumber);
        txt_Email = findViewById(R.id.txt_Email);
        txt_ContactNo = findViewById(R.id.txt_ContactNo);
        spinner_Branch = findViewById(R.id.spinner_Branch);
        spinner_Designation = findViewById(R.id.spinner_Designation);
        btn_Save = findViewById(R.id.btn_Save);

        lbl_FirstName = findViewById(R.id.lbl_FirstName);
        lbl_LastName = findViewById(R.id.lbl_LastName);
        lbl_DOB = findViewById(R.id.lbl_DOB);
        lbl_School = findViewById(R.id.lbl_School);
        lbl_College = findViewById(R.id.lbl_College);
        lbl_Centre = findViewById(R.id.lbl_Centre);
        txt_FirstName = findViewById(R.id.txt_FirstName);
        txt_LastName = findViewById(R.id.txt_LastName);
        txt_School = findViewById(R.id.txt_School);
        txt_College = findViewById(R.id.txt_College);
        txt_Centre = findViewById(R.id.txt_Centre);
        txt_DOB = findViewById(R.id.txt_DOB);

        lbl_ContractFullHours = findViewById(R.id.lbl_ContractFullHours);
        lbl_ContractedHours = findViewById(R.id.lbl_ContractedHours);
        lbl_CareerBreak = findViewById(R.id.lbl_CareerBreak);
        spinner_ContractFullHours = findViewById(R.id.spinner_ContractFullHours);
        spinner_CareerBreak = findViewById(R.id.spinner_CareerBreak);
        txt_ContractedHours = findViewById(R.id.txt_ContractedHours);

        txt_Privacy_Policy = findViewById(R.id.lbl_privacypolicy);

        txt_Privacy_Policy.setTypeface(tf_amaranth_regular);

        lbl_Info.setTypeface(tf_droidsans_regular);
        lbl_MembershipNumber.setTypeface(tf_droidsans_regular);
        lbl_Branch.setTypeface(tf_droidsans_regular);
        lbl_Designation.setTypeface(tf_droidsans_regular);
        lbl_Email.setTypeface(tf_droidsans_regular);
        lbl_ContactNo.setTypeface(tf_droidsans_regular);
        lbl_Alert.setTypeface(tf_droidsans_regular);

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

        // Designation, school, college and centre get no asterisk, matching isValid, which never
        // checks them.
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

    // Appends a red asterisk to the label
    private void setAsMandatory(@NonNull TextView mTextView) {
        // The asterisk alone carries the red span, so only it turns red and the label text keeps
        // its normal color.
        SpannableString str = new SpannableString("*");
        str.setSpan(new ForegroundColorSpan(Color.RED), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // getText().toString() drops any spans already on the label; calling this twice on one
        // label would add a second asterisk.
        mTextView.setText(TextUtils.concat(mTextView.getText().toString(), str));
    }

    /**
     * Builds one reusable date picker whose starting date and latest allowed date are both today
     * minus 18 years, so a birth date under 18 years ago cannot be picked.
     */
    private void initDateTimePickers() {
        dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

        final Calendar newCalendar = Calendar.getInstance();
        // Example: on 10 March of year Y the picker opens on 10 March of Y minus 18, and no later
        // day can be chosen.
        newCalendar.add(Calendar.YEAR, -18); //set minimum age to 18
        this.datePickerDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // DatePicker months are zero-based, like Calendar.set, so monthOfYear goes in
                // unchanged.
                newDate.set(year, monthOfYear, dayOfMonth);
                txt_DOB.setText(dateFormatter.format(newDate.getTime()));
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        this.datePickerDialog.getDatePicker().setMaxDate(newCalendar.getTimeInMillis());
    }

    private void setDefaults() {
        dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

        // Career break options come from a string array, not from the server; isValid treats
        // position 0 as no choice, and loadData2View and postAppUserDetails match the entries by
        // the literal texts Yes and No.
        MySpinnerAdapter adapter = new MySpinnerAdapter(mContext, android.R.layout.simple_spinner_dropdown_item, Arrays.asList(getResources().getStringArray(R.array.arr_career_break)));
        spinner_CareerBreak.setAdapter(adapter);
    }

    @Override
    protected void onStart() {
        // Runs on every start; each call only replaces the same listeners, so repeated starts do
        // not stack handlers.
        setListeners();
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Closes any open loading dialog so it does not outlive the visible activity.
        dismissProgress();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Ends the push token retry of postAppUserDetails with the screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void setListeners() {
        txt_DOB.setOnClickListener(_OnClickListener);
        spinner_ContractFullHours.setOnItemSelectedListener(_OnItemSelectedListener);
        btn_Save.setOnClickListener(_OnClickListener);
        // Shows the privacy policy in a WebView placed inside an alert dialog with a single Close
        // button.
        txt_Privacy_Policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
                alert.setTitle(mContext.getString(R.string.title_privacy_policy));

                WebView wv = new WebView(mContext);
                wv.loadUrl(Uri.parse("https://documents.exampleunion.example/PrivacyPolicy.html").toString());

                wv.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return true;
                    }
                });

                alert.setView(wv);
                alert.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                alert.show();
            }
        });
    }

    /**
     * Shared by the save button and the date field; the switch on the view id chooses between
     * saving and opening the date picker.
     */
    View.OnClickListener _OnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            TAG = "onClickListener";
            Log.d(MODULE, TAG);

            switch (v.getId()) {
                case R.id.btn_Save: {
                    // The progress dialog is shown before postAppUserDetails and is only closed by
                    // that request's callbacks or onStop, so it stays up through every token
                    // retry.
                    if (isValid()) {
                        if (Util.isNetworkAvail(mContext)) {
                            showProgress();
                            postAppUserDetails();
                        } else {
                            Util.showDialogOKOnly(mContext, "Please check your Internet connection.");
                        }
                    }
                }
                break;
                case R.id.txt_DOB: {
                    datePickerDialog.show();
                }
                break;
                default:
                    break;
            }

        }
    };

    /**
     * Checks the required fields in a fixed order and stops at the first problem: it shows one
     * message, moves focus to that field and returns false. It returns true only when every check
     * passes.
     */
    public boolean isValid() {
        if (txt_FirstName.getText().toString().isEmpty()) {
            Util.showDialogOKOnly(mContext, "Please enter your first name.");
            txt_FirstName.requestFocus();
            return false;
        } else if (txt_LastName.getText().toString().isEmpty()) {
            Util.showDialogOKOnly(mContext, "Please enter your last name.");
            txt_LastName.requestFocus();
            return false;
        } else if (txt_DOB.getText().toString().isEmpty()) {
            Util.showDialogOKOnly(mContext, "Please select your date of birth.");
            txt_DOB.requestFocus();
            return false;
        } else if (txt_Email.getText().toString().isEmpty()) {
            Util.showDialogOKOnly(mContext, "Please enter your email.");
            txt_Email.requestFocus();
            return false;
        } else if (!Util.isEmailValid(txt_Email.getText().toString())) {
            Util.showDialogOKOnly(mContext, "Please enter your valid email.");
            txt_Email.requestFocus();
            return false;
        } else if (txt_ContactNo.getText().toString().isEmpty()) {
            Util.showDialogOKOnly(mContext, "Please enter your contact number.");
            txt_ContactNo.requestFocus();
            return false;
        } else if (spinner_Branch.getSelectedItemPosition() <= 0) {
            Util.showDialogOKOnly(mContext, "Please select your branch.");
            spinner_Branch.requestFocus();
            return false;
        } else if (spinner_ContractFullHours.getSelectedItemPosition() <= 0) {
            Util.showDialogOKOnly(mContext, "Please select 'contract with full hours'.");
            spinner_ContractFullHours.requestFocus();
            return false;
        } else if (lstContractFullHours.get(spinner_ContractFullHours.getSelectedItemPosition()).getTypeID() == 2
                && (txt_ContractedHours.getText().toString().isEmpty() || Util.parseFloatOrZero(txt_ContractedHours.getText().toString()) == 0)) {
            Util.showDialogOKOnly(mContext, "Please enter number of contracted hours per week.");
            txt_ContractedHours.requestFocus();
            return false;
        } else if (spinner_CareerBreak.getSelectedItemPosition() == 0) {
            Util.showDialogOKOnly(mContext, "Please select 'career break or unpaid leave'.");
            spinner_CareerBreak.requestFocus();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Fills the spinners from whichever lists the response carried, then copies the stored user
     * into the fields. statusCode decides only whether the career-break answer is restored.
     */
    private void loadData2View(String statusCode) {

        // Each adapter is rebuilt from scratch, so a second call replaces the earlier lists
        // instead of adding to them.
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
                // The server gives the birth date as year-month-day; it is reparsed here to seed
                // the picker and shown as day/month/year, the same form dateFormatter writes.
                java.util.Date udate = new SimpleDateFormat("yyyy-MM-dd").parse(appUserDetails.getDateOfBirth());
                Calendar cal = Util.dateToCalendar(udate);
                datePickerDialog.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));

                SimpleDateFormat sdf3 = new SimpleDateFormat("dd/MM/yyyy");
                txt_DOB.setText(sdf3.format(udate));
            } catch (Exception e) {
            }

            txt_School.setText(appUserDetails.getNameOfSchool());
            txt_College.setText(appUserDetails.getCollege());
            txt_Centre.setText(appUserDetails.getCentre());
            if (appUserDetails.getBranchId() != null) {
                // Selects the list entry equal to a new Branch that carries only the stored id;
                // the designation and contract-hours selections below use the same lookup.
                spinner_Branch.setSelection(lstBranch.indexOf(new Branch(appUserDetails.getBranchId(), "")));
            }
            if (appUserDetails.getDesignationId() != null) {
                spinner_Designation.setSelection(lstDesignation.indexOf(new Designation(appUserDetails.getDesignationId(), "")));
            }

            txt_ContractedHours.setText(appUserDetails.getNoOfContractedHours());

            // The contract type is kept as text, so it is only turned into an int when present and
            // non-empty; selecting it in code also fires _OnItemSelectedListener, which shows or
            // hides the hours field.
            if (appUserDetails.getContractFullHoursType() != null && !appUserDetails.getContractFullHoursType().isEmpty()) {
                spinner_ContractFullHours.setSelection(lstContractFullHours.indexOf(new ContractFullHours(Integer.parseInt(appUserDetails.getContractFullHoursType()), "")));
            }

            // Only a 200 lookup restores the saved answer; "1" selects Yes and "0" selects No, and
            // any other value leaves the spinner on its default.
            if (statusCode.equals("200") && appUserDetails.getIsCareerBreak() != null) {
                if (appUserDetails.getIsCareerBreak().equals("1")) {
                    spinner_CareerBreak.setSelection(((MySpinnerAdapter) spinner_CareerBreak.getAdapter()).getPosition("Yes"));
                } else if (appUserDetails.getIsCareerBreak().equals("0")) {
                    spinner_CareerBreak.setSelection(((MySpinnerAdapter) spinner_CareerBreak.getAdapter()).getPosition("No"));
                }
            }
        }

    }

    /**
     * Shows the contracted hours label and field only while the chosen contract type has id 2 and
     * hides them for every other type, keeping them in step with the check in isValid.
     */
    AdapterView.OnItemSelectedListener _OnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (lstContractFullHours.get(position).getTypeID() == 2) {
                lbl_ContractedHours.setVisibility(View.VISIBLE);
                txt_ContractedHours.setVisibility(View.VISIBLE);
            } else {
                lbl_ContractedHours.setVisibility(View.GONE);
                txt_ContractedHours.setVisibility(View.GONE);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * Asks the server for the record tied to this device's Android id, together with the choice
     * lists. The callback stores everything in fields and then branches on the status inside the
     * body, not on the HTTP code.
     */
    private void getAppUserDetails() {
        TAG = "getAppUserDetails:\t";
        Log.d(MODULE, TAG);
        showProgress();
        RestInterface mRestInterface = RetrofitUtil.getRetrofit().create(RestInterface.class);
        Call<AppUserDetailsResponse> call = mRestInterface.getAppUserDetailsByDeviceID(Util.getAndroidId(mContext), "1");

        Log.d(MODULE, TAG + " URL - " + call.request().url().toString());

        call.enqueue(new Callback<AppUserDetailsResponse>() {
            @Override
            public void onResponse(Call<AppUserDetailsResponse> call, Response<AppUserDetailsResponse> response) {
                int statusCode = response.code();
                Log.d(MODULE, TAG + " URL Response status code - " + statusCode);
                if (response.body() != null) {

                    AppUserDetailsResponse mAppUserDetailsResponse = response.body();
                    Log.d("AppUserDetailsResponse", mAppUserDetailsResponse.toString());
                    // The details and all three lists are saved before the status is checked, so
                    // loadData2View below has data even when the status is 200.
                    appUserDetails = mAppUserDetailsResponse.getAppUserDetails();

                    lstBranch = mAppUserDetailsResponse.getLstBranchMasters();
                    lstDesignation = mAppUserDetailsResponse.getLstDesignationMasters();
                    lstContractFullHours = mAppUserDetailsResponse.getLstContractFullHours();

                    ServiceResponse mServiceResponse = mAppUserDetailsResponse.getResponseStatus();
                    // A 200 means this device is already registered: the id and approval flag are
                    // saved first, because sendRegistrationToServer reads the saved id to decide
                    // whether to send the push token.
                    if (mServiceResponse.getStatusCode().equals("200")) {
                        final SharedPreferences.Editor preferenceEditor = Util.getAppPreference().edit();
                        preferenceEditor.putString("PREF_APPUSERID", appUserDetails.getAppUserId());
                        preferenceEditor.putBoolean("PREF_ISAPPROVED", appUserDetails.getIsApproved().equals("1"));
                        preferenceEditor.apply();
                        sendRegistrationToServer();
                        // finish() inside gotoHomeActivity does not end this callback, so
                        // loadData2View and dismissProgress below still run.
                        gotoHomeActivity();
                    } else if (mServiceResponse.getStatusCode().equals("202")) {
                        //Normal Flow Continue
                    } else {
                        Util.showDialogOKOnly(mContext, mServiceResponse.getStatusDescription());
                    }

                    // Runs for every status, so with a 202 or an error the user still gets the
                    // lists and any prefilled values.
                    loadData2View(mServiceResponse.getStatusCode());
                } else {
                    // A response with no body, such as an HTTP error, gets the same message as a
                    // network failure.
                    Util.showDialogOKOnly(mContext, "Please check your Internet connection.");
                }
                dismissProgress();
            }

            @Override
            public void onFailure(Call<AppUserDetailsResponse> call, Throwable t) {
                Log.e(TAG, t.toString());
                dismissProgress();
                Util.showDialogOKOnly(mContext, "Please check your Internet connection.");
            }
        });
    }

    private void showProgress() {
        // Indeterminate and not cancelable, so the user cannot dismiss it by tapping or pressing
        // back; each call replaces the stored reference with a new dialog.
        mProgressDialog = ProgressDialog.show(mContext, "", "Loading...", true, false);
    }

    private void dismissProgress() {
        // The null and isShowing checks make repeated calls harmless, and any exception from
        // dismiss is only printed.
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the registration request from the form and posts it, but only once Firebase has a
     * push token; until then it schedules itself again on the handler and returns without sending
     * anything.
     */
    private void postAppUserDetails() {
        TAG = "postAppUserDetails:\t";
        Log.d(MODULE, TAG);

        RestInterface mRestInterface = RetrofitUtil.getRetrofit().create(RestInterface.class);

        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d("FirebasePush-Token", "Token [" + (refreshedToken != null ? "***" : null) + "]");
        // Retries every 1000 ms with no limit; the progress dialog from the save click stays up
        // meanwhile, and onDestroy clears the pending retries.
        if (refreshedToken == null || refreshedToken.isEmpty()) {
            handler.postDelayed(new Runnable() {
                // Retry until the push token is available
                @Override
                public void run() {
                    postAppUserDetails();
                }
            }, 1000);
            return;
        }

        AppUserDetails mAppUserDetails = new AppUserDetails();
        mAppUserDetails.setDeviceId(Util.getAndroidId(mContext));
        mAppUserDetails.setEmailId(txt_Email.getText().toString());
        mAppUserDetails.setMembershipNumber(txt_MembershipNumber.getText().toString());
        mAppUserDetails.setContactNo(txt_ContactNo.getText().toString());
        mAppUserDetails.setFirstName(txt_FirstName.getText().toString());
        mAppUserDetails.setLastName(txt_LastName.getText().toString());
        try {
            java.util.Date udate = new SimpleDateFormat("dd/MM/yyyy").parse(txt_DOB.getText().toString() + " " + txt_DOB.getText().toString());
            SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd");

            mAppUserDetails.setDateOfBirth(sdf3.format(udate));
        } catch (ParseException e) {
        }
        mAppUserDetails.setNameOfSchool(txt_School.getText().toString());
        mAppUserDetails.setCollege(txt_College.getText().toString());
        mAppUserDetails.setCentre(txt_Centre.getText().toString());
        if(spinner_Branch.getSelectedItem() != null)
            mAppUserDetails.setBranchId(((Branch) spinner_Branch.getSelectedItem()).getBranchId());
        else
            mAppUserDetails.setBranchId("00000000-0000-0000-0000-000000000000");
        if(spinner_Designation.getSelectedItem() != null)
            mAppUserDetails.setDesignationId(((Designation) spinner_Designation.getSelectedItem()).getDesignationId());
        else
            mAppUserDetails.setDesignationId("00000000-0000-0000-0000-000000000000");
        mAppUserDetails.setPushTokenId(refreshedToken);

        mAppUserDetails.setDeviceModel(Util.getDeviceModel());
        mAppUserDetails.setOsVersion(Util.getAndroidVersion());
        mAppUserDetails.setAppVersion(getResources().getString(R.string.app_version));
        mAppUserDetails.setOsType("1");
        mAppUserDetails.setAppCurrentStatus("Foreground");

        // The hours text is sent only for type id 2; with no selection the type goes as "0" and
        // the hours are left unset.
        if (spinner_ContractFullHours.getSelectedItem() != null) {
            int typeID = ((ContractFullHours) spinner_ContractFullHours.getSelectedItem()).getTypeID();
            mAppUserDetails.setContractFullHoursType(String.valueOf(typeID));
            if (typeID == 2) {
                mAppUserDetails.setNoOfContractedHours(txt_ContractedHours.getText().toString());
            }
        } else {
            mAppUserDetails.setContractFullHoursType("0");
        }

        // The spinner text is mapped to a flag: exactly "Yes" gives "1", and any other choice, or
        // no selection, gives "0".
        if (spinner_CareerBreak.getSelectedItem() != null) {
            if (((String) spinner_CareerBreak.getSelectedItem()).equals("Yes")) {
                mAppUserDetails.setIsCareerBreak("1");
            } else {
                mAppUserDetails.setIsCareerBreak("0");
            }
        } else {
            mAppUserDetails.setIsCareerBreak("0");
        }

        Call<AppUserRegisterResponse> call = mRestInterface.postAppUserDetails(mAppUserDetails);

        Log.d(MODULE, TAG + " URL - " + call.request().url().toString());

        call.enqueue(new Callback<AppUserRegisterResponse>() {
            @Override
            public void onResponse(Call<AppUserRegisterResponse> call, Response<AppUserRegisterResponse> response) {
                int statusCode = response.code();
                Log.d(MODULE, TAG + " URL Response status code - " + statusCode);
                if (response.body() != null) {

                    AppUserRegisterResponse mAppUserRegisterResponse = response.body();
                    Log.d("AppUserRegisterResponse", mAppUserRegisterResponse.toString());

                    // Status 200 saves the returned user id and approval flag, then leaves the
                    // screen only after the user taps OK on the success dialog.
                    if (mAppUserRegisterResponse.getStatusCode().equals("200")) {
                        final SharedPreferences.Editor preferenceEditor = Util.getAppPreference().edit();
                        preferenceEditor.putString("PREF_APPUSERID", mAppUserRegisterResponse.getAppUserId());
                        preferenceEditor.putBoolean("PREF_ISAPPROVED", mAppUserRegisterResponse.getIsApproved().equals("1"));
                        preferenceEditor.apply();
                        Util.showDialogOKOnly(mContext,
                                "Membership details registered successfully. You will be notified when Example Union approves your registration.",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        gotoHomeActivity();
                                    }
                                });
                    } else {
                        // Any other status shows the server's description and keeps the form open
                        // for another try.
                        Util.showDialogOKOnly(mContext, mAppUserRegisterResponse.getStatusDesc());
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
     * Opens MainActivity with the notification extras passed through; the new-task and clear-task
     * flags start a fresh task, so back does not return to this form, and finish() closes this
     * screen as well.
     */
    private void gotoHomeActivity() {
        Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
        intent.putExtra("nFlag", nFlag);
        intent.putExtra("nClass", nClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Sends the current push token to the server, but only when a non-empty user id is stored in
     * preferences; the reply is only logged, and no outcome changes the screen.
     */
    private void sendRegistrationToServer() {
        TAG = "sendRegistrationToServer:\t";
        Log.d(MODULE, TAG);

        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        try {
            RestInterface mRestInterface = RetrofitUtil.getRetrofit().create(RestInterface.class);
            Log.d("FirebasePush-Token", "Token [" + (refreshedToken != null ? "***" : null) + "]");

            UpdatePushTokenRequest mUpdatePushTokenRequest = new UpdatePushTokenRequest();
            mUpdatePushTokenRequest.setPushTokenId(refreshedToken);

            String mAppUserId = Util.getAppPreference(getApplicationContext()).getString("PREF_APPUSERID", "");
            Log.d(TAG, "AppUserId [" + mAppUserId + "]");
            // An empty stored id, the default when none has been saved, skips the request
            // entirely.
            if (!mAppUserId.isEmpty()) {
                Call<ServiceResponse> call = mRestInterface.updateAppUserPushToken(mUpdatePushTokenRequest, mAppUserId, Util.getAndroidId(getApplicationContext()), "1");

                Log.d(MODULE, TAG + " URL - " + call.request().url().toString());

                call.enqueue(new Callback<ServiceResponse>() {
                    @Override
                    public void onResponse(Call<ServiceResponse> call, Response<ServiceResponse> response) {
                        int statusCode = response.code();
                        Log.d(MODULE, TAG + " URL Response status code - " + statusCode);
                        ServiceResponse mServiceResponse = response.body();
                        if (mServiceResponse != null) {
                            Log.d("ServiceResponse", mServiceResponse.toString());
                            Log.d("ServiceResponse", String.valueOf(mServiceResponse.getStatusCode()));
                            Log.d("ServiceResponse", String.valueOf(mServiceResponse.getStatusDescription()));
                        } else {
                            Log.e(TAG, "Server Error");
                        }
                    }

                    @Override
                    public void onFailure(Call<ServiceResponse> call, Throwable t) {
                        Log.e(TAG, t.toString());
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
