/*
 * Shows the signed-in user's membership card in landscape. onStart checks the network and calls
 * getMembershipCard, which asks the REST service for the card by the stored user id and the
 * device's Android id. When the body's status code is "200", the card layout is shown and
 * loadData2View fills the text views. A worker thread then builds a QR image from the card's JSON
 * and posts it, followed by the progress-dialog dismissal, back through the shared handler. Every
 * other outcome dismisses the dialog and shows an OK-only message. The callbacks depend on initUi
 * having bound the views during onCreateView.
 */
package com.pelronix.app.tui.members;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelronix.app.tui.members.pojo.MembershipCard;
import com.pelronix.app.tui.members.pojo.MembershipCardResponse;
import com.pelronix.app.tui.members.pojo.ServiceResponse;
import com.pelronix.app.tui.members.retrofit.RestInterface;
import com.pelronix.app.tui.members.retrofit.RetrofitUtil;
import com.pelronix.app.tui.members.util.Util;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MembershipCardFragment extends Fragment {

    /**
     * Static and reassigned at the start of most methods. The request callbacks log with whatever
     * value it holds when they run, so their tag can name a later method.
     */
    public static String TAG = "";
    public static final String MODULE = "MembershipCardFragment";
    public static String FRAGMENT_TITLE = "";
    Bundle Args;
    Context mContext = null;
    Activity mActivity = null;
    private Typeface tf_droidsans_regular, tf_droidsans_bold,
    tf_amaranth_regular, tf_amaranth_bold;
    private TextView mTitle;
    private FragmentManager mManager;
    private ProgressDialog mProgressDialog;
    private TextView lbl_MemberName, lbl_MembershipNumber,
            lbl_ValidUpto, txt_MemberName, txt_MembershipNumber, txt_Branch, txt_ValidUpto;
    private ImageView imgView_Logo, imgView_QR;
    /**
     * Side in pixels of the square matrix asked of the QR encoder. It is also passed as the row
     * stride when the pixels are copied into the bitmap.
     */
    public static final int QRcodeWidth = 500 ;
    /**
     * Bound to the looper of the thread that creates the fragment. Runnables posted from the QR
     * worker thread reach imgView_QR and the dialog through it.
     */
    final Handler handler = new Handler();
    private LinearLayout layout_Card;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "onCreate:\t";
        Log.d(MODULE, TAG);
        // Both fields hold the same host activity. mContext serves assets, resources and dialogs,
        // while mActivity serves orientation changes and finish().
        mContext = getActivity();
        mActivity = getActivity();
        mManager = getActivity().getSupportFragmentManager();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_membership_card, container, false);
        TAG = "onCreateView:\t";
        Log.d(MODULE, TAG);
        // Fonts and view binding share one try. If a font asset fails to load, initUi is skipped
        // and the inflated view is returned with its fields unbound.
        try {
            tf_droidsans_regular = Typeface.createFromAsset(mContext.getAssets(), "fonts/DroidSans.ttf");
            tf_droidsans_bold = Typeface.createFromAsset(mContext.getAssets(), "fonts/DroidSans-Bold.ttf");
            tf_amaranth_regular = Typeface.createFromAsset(mContext.getAssets(), "fonts/Amaranth-Regular.ttf");
            tf_amaranth_bold = Typeface.createFromAsset(mContext.getAssets(), "fonts/Amaranth-Bold.ttf");
            setHasOptionsMenu(false);

            if(v!=null){
                initUi(v);
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        TAG = "onStart:\t";
        Log.d(MODULE, TAG);
        if (mActivity != null) {
            // The card is locked to landscape while it is started. onStop and onDestroyView hand
            // orientation back to the system.
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // Runs on every onStart, so returning to this screen fetches the card again.
        if(Util.isNetworkAvail(mContext)){
            getMembershipCard();
        }else{
            Util.showDialogOKOnly(mContext, "Please check your Internet connection.");
        }
    }

    @Override
    public void onResume() {
        TAG = "onResume:\t";
        Log.d(MODULE, TAG);
        super.onResume();

    }

    @Override
    public void onPause() {
        TAG = "onPause:\t";
        Log.d(MODULE, TAG);
        super.onPause();
    }

    @Override
    public void onStop() {
        TAG = "onStop:\t";
        Log.d(MODULE, TAG);
        if (mActivity != null) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        super.onStop();

    }

    @Override
    public void onDestroyView() {
        TAG = "onDestroyView:\t";
        Log.d(MODULE, TAG);

        if (mActivity != null) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }

        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        TAG = "onDetach:\t";
        Log.d(MODULE, TAG);
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        TAG = "onDestroy:\t";
        Log.d(MODULE, TAG);
        super.onDestroy();

    }

    private void initUi(View v) {
        lbl_MemberName = v.findViewById(R.id.lbl_MemberName);
        lbl_MembershipNumber = v.findViewById(R.id.lbl_MembershipNumber);
        lbl_ValidUpto = v.findViewById(R.id.lbl_ValidUpto);
        txt_MemberName= v.findViewById(R.id.txt_MemberName);
        txt_MembershipNumber= v.findViewById(R.id.txt_MembershipNumber);
        txt_Branch= v.findViewById(R.id.txt_Branch);
        txt_ValidUpto= v.findViewById(R.id.txt_ValidUpto);

        imgView_Logo = v.findViewById(R.id.imgView_Logo);
        imgView_QR = v.findViewById(R.id.imgView_QR);
        layout_Card= v.findViewById(R.id.layout_Card);
        // The title view lives in the host activity's toolbar, not in this fragment's layout.
        mTitle = getActivity().findViewById(R.id.toolbar).findViewById(R.id.toolbar_title);
        mTitle.setText("Membership Card");
        lbl_MemberName.setTypeface(tf_droidsans_regular);
        lbl_MembershipNumber.setTypeface(tf_droidsans_regular);
        lbl_ValidUpto.setTypeface(tf_droidsans_regular);
        txt_MemberName.setTypeface(tf_droidsans_regular);
        txt_MembershipNumber.setTypeface(tf_droidsans_regular);
        txt_Branch.setTypeface(tf_droidsans_regular);
        txt_ValidUpto.setTypeface(tf_droidsans_regular);
    }

    /**
     * Shows the progress dialog, then enqueues the request. The dialog stays up until a failure
     * branch or loadData2View dismisses it. The arguments are the stored app user id (an empty
     * string when unset), the device's Android id and the fixed value "1".
     */
    private void getMembershipCard(){
        TAG = "getMembershipCard:\t";
        Log.d(MODULE, TAG);
        showProgress();
        RestInterface restInterface = RetrofitUtil.getRetrofit().create(RestInterface.class);
        Call<MembershipCardResponse> getMembershipCardDetails = restInterface.getMembershipCardDetails(Util.getAppPreference().getString("PREF_APPUSERID",""),Util.getAndroidId(mContext),"1");
        Log.d(MODULE, TAG +" URL - " + getMembershipCardDetails.request().url().toString());
        getMembershipCardDetails.enqueue(new Callback<MembershipCardResponse>() {
            @Override
            public void onResponse(Call<MembershipCardResponse> call, Response<MembershipCardResponse> response) {
                // The HTTP status is only logged. The branch below is chosen by the status code
                // string inside the body's ServiceResponse.
                int statusCode = response.code();
                int errorCode = statusCode;
                Log.d(MODULE, TAG +" URL Response status code - " + errorCode);
                // Retrofit leaves the body null for non-2xx replies, so those are reported with
                // the same connection message as a network failure.
                if (response.body() != null) {
                    final MembershipCardResponse membershipCardResponse = response.body();
                    Log.d("MembershipCardResponse",membershipCardResponse.toString());
                    final MembershipCard membershipCard = membershipCardResponse.getMembershipCard();
                    ServiceResponse serviceResponse = membershipCardResponse.getResponseStatus();
                    // A plain string comparison, so only exactly "200" shows the card. On this
                    // branch the dialog stays up, and loadData2View is left to dismiss it.
                    if(serviceResponse.getStatusCode().equals("200")){

                        layout_Card.setVisibility(View.VISIBLE);
                        loadData2View(membershipCard);
                    }else{
                        Util.showDialogOKOnly(mContext,serviceResponse.getStatusDescription());
                        dismissProgress();
                    }

                }else{
                    dismissProgress();
                    Util.showDialogOKOnly(mContext,"Please check your Internet connection.");
                }
            }

            @Override
            public void onFailure(Call<MembershipCardResponse> call, Throwable error) {
                Log.e(TAG,error.toString());
                dismissProgress();
                Util.showDialogOKOnly(mContext,"Please check your Internet connection.");

            }
        });
    }

    /**
     * Sets the text fields on the calling thread, then moves QR building to a new thread. A null
     * card only dismisses the dialog, leaving the already-visible layout with empty fields.
     */
    private void loadData2View(MembershipCard membershipCard){
        if(membershipCard!=null){
            txt_MemberName.setText(membershipCard.getMemberName());
            txt_MembershipNumber.setText(membershipCard.getMembershipNumber());
            // "NOT SELECTED" stands for no branch and is shown as a blank field. The same value is
            // also stripped from the QR payload in generateQRcode.
            if(!membershipCard.getBranchName().equals("NOT SELECTED")){
                txt_Branch.setText(membershipCard.getBranchName());
            }else{
                txt_Branch.setText("");
            }

            txt_ValidUpto.setText(Util.parseDateToddMMyyyy(membershipCard.getMembershipValidUpTo()));


            // The QR bitmap is built off the UI thread; results are posted back via handler
            // Both posts go to the same handler queue in order, so a successful QR image is set
            // before the dialog is dismissed.
            new Thread(new Runnable() {
                public void run() {
                    generateQRcode(membershipCard);
                    handler.post(new Runnable() {
                        public void run() {
                            dismissProgress();
                        }
                    });

                }
            }).start();
        }else{
            dismissProgress();
        }


    }

    /**
     * Serializes the card twice with Gson. The first, pretty-printed copy is only logged. The
     * second is a tree, so that BranchName and DesignationName can be dropped when they hold "NOT
     * SELECTED". Then every brace character is removed, including any inside values. Example:
     * {"MemberName":"A","BranchName":"NOT SELECTED"} becomes a payload whose only field line is
     * "MemberName": "A".
     */
    private void generateQRcode(MembershipCard membershipCard){
        String cardJSON = new GsonBuilder().setPrettyPrinting().create().toJson(membershipCard);
        Log.d(MODULE, TAG +" - " + cardJSON);
        final JsonElement jsonElement = new Gson().toJsonTree(membershipCard);
        JsonObject jsonObj = jsonElement.getAsJsonObject();
        // Gson's default toJsonTree omits null fields, so has() is false for them and getAsString
        // is only reached on a present value.
        if(jsonObj.has("BranchName") && jsonObj.get("BranchName").getAsString().equals("NOT SELECTED")){
            jsonObj.remove("BranchName");
        }

        if(jsonObj.has("DesignationName") &&  jsonObj.get("DesignationName").getAsString().equals("NOT SELECTED")){
            jsonObj.remove("DesignationName");
        }
        // Pretty-printed JSON without the enclosing braces becomes the QR payload
        String qrText = new GsonBuilder().setPrettyPrinting().create().toJson(jsonObj);
        qrText=qrText.replace("{","").replace("}","");
        Log.d(MODULE, TAG +" - " + qrText);
        Bitmap bitmap = null;
        try {
            // On WriterException nothing is posted and the image view keeps its old content. The
            // dismissal posted by loadData2View still runs. A null return from TextToImageEncode
            // is posted as-is and clears the image.
            bitmap = TextToImageEncode(qrText);
            final Bitmap finalBitmap = bitmap;
            handler.post(new Runnable() {
                public void run() {
                    imgView_QR.setImageBitmap(finalBitmap);
                }
            });
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    /**
     * Encodes the text as a QR_CODE matrix of QRcodeWidth by QRcodeWidth with no hints, then turns
     * each matrix cell into one pixel. Set cells become default_black and unset cells
     * default_white. Returns null when the encoder rejects the input with
     * IllegalArgumentException.
     */
    Bitmap TextToImageEncode(String value) throws WriterException {
        BitMatrix bitMatrix;
        try {
            bitMatrix = new MultiFormatWriter().encode(
                    value,
                    BarcodeFormat.QR_CODE,
                    QRcodeWidth, QRcodeWidth, null
            );

        } catch (IllegalArgumentException e) {

            return null;
        }
        int bitMatrixWidth = bitMatrix.getWidth();
        int bitMatrixHeight = bitMatrix.getHeight();
        // The array is row-major: pixel (x, y) sits at y * width + x. For example, on a 500-wide
        // matrix, (3, 2) lands at index 1003.
        int[] pixels = new int[bitMatrixWidth * bitMatrixHeight];

        for (int y = 0; y < bitMatrixHeight; y++) {
            int offset = y * bitMatrixWidth;
            for (int x = 0; x < bitMatrixWidth; x++) {
                // Colours are read on the worker thread for every pixel, from the activity's
                // resources, which stay readable after the user leaves this screen.
                pixels[offset + x] = bitMatrix.get(x, y) ?
                        mContext.getResources().getColor(R.color.default_black):mContext.getResources().getColor(R.color.default_white);
            }
        }
        // ARGB_4444 uses two bytes per pixel, so a 500 by 500 image takes 500,000 bytes.
        Bitmap bitmap = Bitmap.createBitmap(bitMatrixWidth, bitMatrixHeight, Bitmap.Config.ARGB_4444);
        bitmap.setPixels(pixels, 0, QRcodeWidth, 0, 0, bitMatrixWidth, bitMatrixHeight);
        return bitmap;
    }

    /**
     * Dismisses any earlier dialog first, so mProgressDialog tracks only one. The new dialog is
     * indeterminate and not cancelable, so Back cannot close it.
     */
    private void showProgress() {
        dismissProgress();
        mProgressDialog = ProgressDialog.show(mContext, "", "Loading...", true, false);
    }

    /**
     * May be called repeatedly or before any dialog exists. An exception thrown while dismissing,
     * such as after the window is gone, is printed and swallowed.
     */
    private void dismissProgress() {
        try{
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * Hides the soft keyboard for whichever view holds focus in the host activity. Does nothing
     * when no view is focused.
     */
    public void hideKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Opens RegisterActivity and finishes the host, so Back does not return to it.
     */
    private void gotoRegisterActivity() {
        Intent mIntent = new Intent(mContext, RegisterActivity.class);
        startActivity(mIntent);
        mActivity.finish();
    }

    private void setListeners() {
    }
}
