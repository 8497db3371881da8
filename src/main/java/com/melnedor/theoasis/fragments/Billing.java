/*
 * Shows a member's monthly bill and lets the member attach a cheque photo to it. On view creation
 * the fragment binds its views, asks for camera and storage permissions, fills the member header
 * from the stored user, and posts a GET_MONTHS request. Every server reply arrives in
 * callbackResponseReceived, which branches on the request type. The months reply fills the
 * spinner, selects the last entry and fetches that bill, and later spinner picks fetch other
 * bills. A loaded bill puts its id in Common.id, which enables the upload button. A picked or
 * captured image is JPEG-encoded to base64 and posted as UPLOAD_CHEQUE.
 */
package com.melnedor.theoasis.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.squareup.picasso.Picasso;
import com.melnedor.theoasis.R;
import com.melnedor.theoasis.adapters.CustomMonthAdapter;
import com.melnedor.theoasis.classes.APICodes;
import com.melnedor.theoasis.classes.AppSharedPreferences;
import com.melnedor.theoasis.classes.Common;
import com.melnedor.theoasis.interfaces.CallbackResponseListener;
import com.melnedor.theoasis.models.User;
import com.melnedor.theoasis.utils.HttpVolleyRequests;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both the network listener and the spinner listener, so this same instance is handed to
 * HttpVolleyRequests and to the months spinner.
 */
public class Billing extends Fragment implements CallbackResponseListener, AdapterView.OnItemSelectedListener {
    /**
     * Bill figure views. Each is reset to "---" before a bill reply is applied, so a field the
     * reply skips never keeps the previous month's value.
     */
    private TextView bill_no,member_no,month,issue_date,due_date,subscription,household,other_charges,sales_tax,catering,
    service_charges,tax_catering,this_bill,arrears,adjustment,late_payment_surcharge,credit,net_payable,after_due_date,credit_balance,userName,membership,address,phone;
    private ProgressBar progressBar;
    private HttpVolleyRequests httpVolleyRequests;
    private Spinner months;
    int year;
    /**
     * Base64 text of the JPEG bytes from the latest picked or captured image. It is cleared at
     * each activity result, and an upload is sent only when it is non-null afterwards.
     */
    private String base64;
    /**
     * Set in onCreateView from shared preferences; the months reply, the spinner handler and the
     * month buttons read its membership id from here.
     */
    private User user;
    private ImageView chequeImage,uploadImage;
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
     * gallery results from camera results.
     */
    private int GALLERY = 1, CAMERA = 2;
    /**
     * Appended to the external storage root, both for the camera target file and in saveImage.
     */
    private static final String IMAGE_DIRECTORY = "/Oasis";

    public Billing(){

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run before the header lines below, because it binds userName, membership,
        // address and phone. It also sends the months request before the user field is assigned.
        View view = inflater.inflate(R.layout.billing, container, false);
        initView(view);
        requestMultiplePermissions();
        user = AppSharedPreferences.getUser(getActivity());
        userName.setText(user.getTitle() + " " +user.getName());
        membership.setText(user.getmShipId());
        address.setText(user.getEmail());
        phone.setText(user.getPhone());

        // The picture dialog opens only after a bill reply has set Common.id; until then a tap
        // does nothing. Common.id must be non-null here for equals to run.
        uploadImage.setOnClickListener(v -> {
            if(!Common.id.equals("")) {
                showPictureDialog();
            }
        });


        return view;
    }

    private void showPictureDialog(){
        AlertDialog.Builder pictureDialog = new AlertDialog.Builder(getActivity());
        pictureDialog.setTitle("Select Action");
        String[] pictureDialogItems = {
                "Select photo from gallery",
                "Capture photo from camera" };
        // The index passed as which follows the order of pictureDialogItems: 0 is gallery, 1 is
        // camera.
        pictureDialog.setItems(pictureDialogItems,
                (dialog, which) -> {
                    switch (which) {
                        case 0:
                            choosePhotoFromGallary();
                            break;
                        case 1:
                            takePhotoFromCamera();
                            break;
                    }
                });
        pictureDialog.show();
    }

    private void choosePhotoFromGallary() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        // The picked image comes back to onActivityResult under the GALLERY code, with its content
        // URI in the result intent.
        startActivityForResult(galleryIntent, GALLERY);
    }
    /**
     * Camera target file. It is set before the camera starts and read back in onActivityResult and
     * saveImage, so it must still hold the same file when the result returns.
     */
    File imageFile;
    private void takePhotoFromCamera() {
        File root = new File(Environment.getExternalStorageDirectory() + IMAGE_DIRECTORY);
        if(!root.exists()){
            // noinspection ResultOfMethodCallIgnored
            root.mkdirs();
        }
        // The file is named after the current time in milliseconds, so successive captures get
        // distinct names in the same folder.
        imageFile = new File(root, Calendar.getInstance().getTimeInMillis() + ".jpg");
        // FileProvider.getUriForFile throws IllegalArgumentException if this authority has no
        // provider whose paths cover imageFile.
        Uri photoURI = FileProvider.getUriForFile(getContext(),"com.melnedor.theoasis.provider",imageFile);
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes the full image into imageFile rather than into the
        // result intent. That is why the CAMERA branch reads imageFile and ignores data.
        camera.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        camera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(camera, CAMERA);

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or capture returns before base64 is touched, so nothing is uploaded.
        if (resultCode == getActivity().RESULT_CANCELED) {
            return;
        }
        // Only an image read from this result is sent, never an earlier one.
        base64 = null;
        // Gallery path: decode the chosen URI, encode it to base64, then show it as the preview.
        // An IOException leaves base64 null, which skips the upload.
        if (requestCode == GALLERY) {
            if (data != null) {
                Uri contentURI = data.getData();
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), contentURI);
                    bitmapToBase64(bitmap);
                    chequeImage.setImageBitmap(bitmap);

                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Failed!", Toast.LENGTH_SHORT).show();
                }
            }

        }
        else if (requestCode == CAMERA) {
            // Inserting image to gallery
            Uri contentUri = null;
            Bitmap bitmap = null;
            // Reads back the file the camera wrote into imageFile.
            contentUri = Uri.fromFile(imageFile);
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), contentUri);

                // saveImage rewrites imageFile with the recompressed JPEG and sets base64 from
                // those same bytes.
                saveImage(bitmap);
                chequeImage.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached for both request codes. An upload goes only when one of the branches above
        // produced base64 during this call.
        if (base64 != null) {
            uploadCheque(Common.id,base64);
        }
    }

    /**
     * Compresses the bitmap at JPEG quality 60 into memory and overwrites imageFile with those
     * bytes. It sets base64 from the identical bytes and asks the media scanner to index the file.
     * It returns the absolute path, or "" when writing fails; the caller ignores the result.
     */
    private String saveImage(Bitmap myBitmap) {

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        myBitmap.compress(Bitmap.CompressFormat.JPEG, 60, bytes);

        File imageDirectory = new File(
                Environment.getExternalStorageDirectory() + IMAGE_DIRECTORY);
        // have the object build the directory structure, if needed.
        if (!imageDirectory.exists()) {
            imageDirectory.mkdirs();
        }

        try {
            // createNewFile returns false when the camera already created the file.
            // FileOutputStream then truncates the file and replaces its contents anyway.
            imageFile.createNewFile();
            FileOutputStream fo = new FileOutputStream(imageFile);
            byte[] ba = bytes.toByteArray();
            fo.write(ba);
            // base64 is assigned only after the write succeeded. An IOException before this point
            // leaves it null, so onActivityResult skips the upload.
            base64 = Base64.encodeToString(ba, Base64.DEFAULT);
            MediaScannerConnection.scanFile(getActivity(),
                    new String[]{imageFile.getPath()},
                    new String[]{"image/jpeg"}, null);
            fo.close();
            Log.d("TAG", "File Saved:: " + imageFile.getAbsolutePath());

            return imageFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Uses the same quality 60 as saveImage, so gallery and camera uploads are encoded alike. The
     * result goes into the base64 field rather than being returned.
     */
    private void bitmapToBase64(Bitmap bitmap){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
        byte[] b = baos.toByteArray();
        base64 = Base64.encodeToString(b, Base64.DEFAULT);
    }

    /**
     * Requests camera, write and read storage together. The outcome only produces a toast when
     * some permission is permanently denied; the picture actions do not check these results.
     */
    private void requestMultiplePermissions(){
        Dexter.withActivity(getActivity())
                .withPermissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // check if all permissions are granted
                        if (report.areAllPermissionsGranted()) {
                        }
                        // check for permanent denial of any permission
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            Toast.makeText(getActivity(), "Permissions denied by user", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Lets the system permission dialog proceed without showing a custom
                        // rationale first.
                        token.continuePermissionRequest();
                    }
                })
                .withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {
                        Toast.makeText(getActivity(), "Some Error! ", Toast.LENGTH_SHORT).show();
                    }
                })
                .onSameThread()
                .check();
    }

    /**
     * Shows the progress bar. The UPLOAD_CHEQUE reply or the error branch of
     * callbackResponseReceived hides it again.
     */
    public void uploadCheque(String id, String image){
        progressBar.setVisibility(View.VISIBLE);
        httpVolleyRequests.postHttp(Request.Method.POST, APICodes.UPLOAD_CHEQUE, postImage(id,image), new HashMap<>(), true, 10);
    }

    /**
     * The image is sent as a data URL: the "data:image/jpeg;base64," prefix followed by the
     * encoded JPEG text, together with the bill id.
     */
    private Map<String, String> postImage(String id, String image) {
        Map<String, String> map = new HashMap<>();
        map.put("id",id);
        map.put("image","data:image/jpeg;base64,"+image);
        return map;
    }

    /**
     * Binds the views, then creates HttpVolleyRequests with this fragment as listener. That must
     * happen before getMonths, which posts through it.
     */
    public void initView(View view){
        months = view.findViewById(R.id.monthsSpinner);
        chequeImage = view.findViewById(R.id.chequeImage);
        uploadImage = view.findViewById(R.id.uploadImage);
        progressBar = view.findViewById(R.id.progressBar);

        bill_no = view.findViewById(R.id.bill_no);
        member_no = view.findViewById(R.id.member_no);
        month = view.findViewById(R.id.month);
        issue_date = view.findViewById(R.id.issue_date);
        due_date = view.findViewById(R.id.due_date);
        subscription = view.findViewById(R.id.subscription);
        household = view.findViewById(R.id.household);
        other_charges = view.findViewById(R.id.other_charges);
        sales_tax = view.findViewById(R.id.sales_tax);
        catering = view.findViewById(R.id.catering);
        tax_catering = view.findViewById(R.id.tax_catering);
        service_charges = view.findViewById(R.id.service_charges);
        this_bill = view.findViewById(R.id.this_bill);
        arrears = view.findViewById(R.id.arrears);
        adjustment = view.findViewById(R.id.adjustment);
        late_payment_surcharge = view.findViewById(R.id.late_payment_surcharge);
        credit = view.findViewById(R.id.credit);
        net_payable = view.findViewById(R.id.net_payable);
        after_due_date = view.findViewById(R.id.after_due_date);
        credit_balance = view.findViewById(R.id.credit_balance);
        months = view.findViewById(R.id.monthsSpinner);
        userName = view.findViewById(R.id.userName);
        membership = view.findViewById(R.id.membership);
        address = view.findViewById(R.id.address);
        phone = view.findViewById(R.id.phone);

        httpVolleyRequests = new HttpVolleyRequests(getActivity(), this);
        getMonths();
    }

    /**
     * The reply is handled under GET_MEMBER_INFO. The date is "MM-yyyy", built by getMonth from a
     * "Mon yyyy" entry, e.g. "Mar yyyy" becomes "03-yyyy".
     */
    public void getMemberBill(String id,String date){
        httpVolleyRequests.postHttp(Request.Method.POST, APICodes.GET_MEMBER_INFO, postBill(id,date), new HashMap<>(), true, 10);
    }

    /**
     * Reads the user from preferences itself because it runs from initView, before onCreateView
     * assigns the user field.
     */
    private void getMonths(){
        User user = AppSharedPreferences.getUser(getActivity());
        Map<String,String> map = new HashMap<>();
        map.put("mship_id",user.getmShipId());
        Log.e("membershipId",user.getmShipId());
        httpVolleyRequests.postHttp(Request.Method.POST, APICodes.GET_MONTHS, map, new HashMap<>(), true, 10);
        Log.e("data1",map.toString());
    }

    /**
     * Body for the bill request: membership id under "mship_id" and the "MM-yyyy" month under
     * "monthYear".
     */
    public HashMap<String, String> postBill(String id, String date){
        HashMap<String, String> map = new HashMap<>();
        map.put("mship_id",id);
        map.put("monthYear",date);
        Log.e("data",map.toString());
        return map;
    }

    /**
     * Single entry point for all three requests; the type code picks the branch. A reply without
     * "status" throws at getInt and ends in the catch below, leaving the progress bar as it was.
     */
    @Override
    public void callbackResponseReceived(int requestType, JSONObject result, int errorCode) throws JSONException {
        // A reply that lands after the screen was left has no context to show in.
        if (getContext() == null) {
            return;
        }
        // A failed request carries only its "responseMessage".
        if (errorCode != 0) {
            progressBar.setVisibility(View.GONE);
            Common.showToast(getActivity(), result.getString("responseMessage"), Toast.LENGTH_LONG);
            return;
        }
        try {
            int status = result.getInt("status");
            progressBar.setVisibility(View.GONE);
            if(requestType == APICodes.GET_MEMBER_INFO) {
                Log.e("Bill Response", result.toString());
                // Clears every figure first, so any field the branches below skip shows "---"
                // instead of the previous month's value.
                arrears.setText("---");
                credit.setText("---");
                net_payable.setText("---");
                credit_balance.setText("---");
                bill_no.setText("---");
                member_no.setText("---");
                month.setText("---");
                issue_date.setText("---");
                due_date.setText("---");
                subscription.setText("---");
                household.setText("---");
                other_charges.setText("---");
                sales_tax.setText("---");
                catering.setText("---");
                tax_catering.setText("---");
                service_charges.setText("---");
                this_bill.setText("---");
                adjustment.setText("---");
                late_payment_surcharge.setText("---");
                after_due_date.setText("---");
                // Status 0 means no bill: only the server's status_message is shown, and the
                // fields stay "---".
                if (status == 0) {
                    Common.showToast(getActivity(), result.getString("status_message"), Toast.LENGTH_LONG);
                } else {
                    JSONObject bills = result.getJSONObject("bills");
                    // Kept in static Common fields, so the id outlives this view. It also enables
                    // the upload button and is sent with the cheque.
                    Common.id = bills.getString("id");
                    Common.net_amount = Double.parseDouble(bills.getString("payment_amount"));
                    // An empty arrear counts as 0, and zero leaves both fields at "---". "1500"
                    // shows "1,500" under arrears; "-200" shows "-200" under credit, keeping its
                    // sign.
                    int arrear = 0;
                    if(!bills.getString("arrear").equalsIgnoreCase("")) {
                        arrear = Integer.parseInt(bills.getString("arrear"));
                    }
                    if(arrear !=0) {
                        String format = String.format("%,d", arrear);
                        if (arrear > 0)
                            arrears.setText(format);
                        else
                            credit.setText(format);
                    }
                    // Same split as arrear: a positive total goes to net_payable, a negative one
                    // to credit_balance, and zero to neither.
                    int totalAmount = bills.getInt("net_amount");
                    String format = String.format("%,d", totalAmount);
                    if(totalAmount!=0){
                        if(totalAmount > 0)
                            net_payable.setText(format);
                        else
                            credit_balance.setText(format);
                    }

                    // A bill_no of "0" is not shown, and Common.billid is left unchanged.
                    if (!bills.getString("bill_no").equalsIgnoreCase("0")) {
                        bill_no.setText(bills.getString("bill_no"));
                        Common.billid = bills.getString("id");
                    }

                    member_no.setText(bills.getString("mship_id"));
                    month.setText(bills.getString("bill_month"));

                    // org.json returns JSON null as the text "null", so the dates are compared
                    // against that word.
                    if (bills.getString("issue_date")!=null && !bills.getString("issue_date").equalsIgnoreCase("null"))
                        issue_date.setText(bills.getString("issue_date"));
                    if (!bills.getString("due_date").equalsIgnoreCase("null"))
                        due_date.setText(bills.getString("due_date"));

                    // Each amount is shown only when its text is not exactly "0"; any other text
                    // is parsed as a double and formatted by Common.formatedAmount.
                    if (!bills.getString("fee").equalsIgnoreCase("0"))
                        subscription.setText(Common.formatedAmount(Double.parseDouble(bills.getString("fee"))));
                    if (bills.getString("card")!=null && !bills.getString("card").equalsIgnoreCase("0"))
                        household.setText(Common.formatedAmount(Double.parseDouble(bills.getString("card"))));
                    if (!bills.getString("other_charges").equalsIgnoreCase("0"))
                        other_charges.setText(Common.formatedAmount(Double.parseDouble(bills.getString("other_charges"))));
                    if (!bills.getString("tax_other").equalsIgnoreCase("0"))
                        sales_tax.setText(Common.formatedAmount(Double.parseDouble(bills.getString("tax_other"))));

                    if (!bills.getString("cater").equalsIgnoreCase("0"))
                        catering.setText(Common.formatedAmount(Double.parseDouble(bills.getString("cater"))));
                    if (!bills.getString("tax").equalsIgnoreCase("0"))
                        tax_catering.setText(Common.formatedAmount(Double.parseDouble(bills.getString("tax"))));
                    if (!bills.getString("service").equalsIgnoreCase("0"))
                        service_charges.setText(Common.formatedAmount(Double.parseDouble(bills.getString("service"))));
                    if (!bills.getString("total").equalsIgnoreCase("0"))
                        this_bill.setText(Common.formatedAmount(Double.parseDouble(bills.getString("total"))));

                    if (!bills.getString("adjustment").equalsIgnoreCase("0"))
                        adjustment.setText(Common.formatedAmount(Double.parseDouble(bills.getString("adjustment"))));
                    if (!bills.getString("surcharge").equalsIgnoreCase("0"))
                        late_payment_surcharge.setText(Common.formatedAmount(Double.parseDouble(bills.getString("surcharge"))));

                    if (!bills.getString("after_due_date").equalsIgnoreCase("0"))
                        after_due_date.setText(Common.formatedAmount(Double.parseDouble(bills.getString("after_due_date"))));

                    // A non-null URL is loaded into chequeImage by Picasso, and an empty one
                    // leaves the current image. JSON null shows the placeholder cheque drawable.
                    if (bills.getString("account_image") != null && !bills.getString("account_image").equalsIgnoreCase("null")) {
                        progressBar.setVisibility(View.VISIBLE);
                        if (!bills.getString("account_image").equalsIgnoreCase(""))
                            Picasso.get().load(bills.getString("account_image"))
                                    .into(chequeImage, new com.squareup.picasso.Callback() {
                                        @Override
                                        public void onSuccess() {

                                        }

                                        @Override
                                        public void onError(Exception e) {

                                        }
                                    });
                        // Picasso loads asynchronously, so the bar is hidden right after the
                        // request is queued, not when the image arrives.
                        progressBar.setVisibility(View.GONE);
                    } else {
                        chequeImage.setImageDrawable(getResources().getDrawable(R.drawable.cheque));
                    }
                }
            }
            if(requestType == APICodes.UPLOAD_CHEQUE){
                progressBar.setVisibility(View.GONE);
                Common.showToast(getActivity(), result.getString("status_message"), Toast.LENGTH_LONG);
            }
            // monthList is replaced even when status isn't 1. The server array is read backwards:
            // ["Mar","Feb","Jan"] becomes [Jan, Feb, Mar], so the last list entry is the server's
            // first.
            if(requestType == APICodes.GET_MONTHS){
                Common.monthList = new ArrayList<>();
                if(result.getInt("status") == 1){
                    Log.e("months",result.toString());
                    JSONArray array = result.getJSONArray("months");
                    for(int i = (array.length()-1) ; i >= 0 ; i--){
                        JSONObject jsonObject = array.getJSONObject(i);
                        Common.monthList.add(jsonObject.getString("bill_month"));
                    }
                    CustomMonthAdapter adapter = new CustomMonthAdapter(getContext(),Common.monthList);
                    months.setAdapter(adapter);
                    // Needs at least one month. With an empty array, size()-1 is -1 and get throws
                    // IndexOutOfBoundsException.
                    months.setSelection(Common.monthList.size()-1);
                    String monthYear = Common.monthList.get(Common.monthList.size()-1);
                    // Entries must look like "Mon yyyy". An entry without a space makes parts[1]
                    // throw ArrayIndexOutOfBoundsException.
                    String[] parts = monthYear.split(" ");
                    String year = parts[1];
                    getMemberBill(user.getmShipId(),getMonth(parts[0])+"-"+year);
                    // Attached after the first bill request is sent; from here on, spinner picks
                    // fetch their own bills.
                    months.setOnItemSelectedListener(this);
                }
                progressBar.setVisibility(View.GONE);
            }

        }catch (JSONException e){
            e.printStackTrace();
        }

    }

    /**
     * Maps a case-sensitive three-letter English month to its two-digit number, e.g. "Sep" gives
     * "09". Any other text gives "", so the request date would read "-yyyy".
     */
    public String getMonth(String month) {
        String number = "";
        switch (month){
            case "Jan":
                number = "01";
                break;
            case "Feb":
                number = "02";
                break;
            case "Mar":
                number = "03";
                break;
            case "Apr":
                number = "04";
                break;
            case "May":
                number = "05";
                break;
            case "Jun":
                number = "06";
                break;
            case "Jul":
                number = "07";
                break;
            case "Aug":
                number = "08";
                break;
            case "Sep":
                number = "09";
                break;
            case "Oct":
                number = "10";
                break;
            case "Nov":
                number = "11";
                break;
            case "Dec":
                number = "12";
                break;
        }

        return number;
    }

    /**
     * Inner, non-static class: its click handler calls the fragment's getMemberBill and uses its
     * progressBar and user. Each button shows a month name, and a tap fetches that month's bill
     * and moves the highlight.
     */
    public class MonthlyAdapter extends RecyclerView.Adapter<MonthlyAdapter.ViewHolder> {
        private ArrayList<String> monthlyList;
        private Context context;
        /**
         * Starts at 0, so the first row is highlighted until a button is tapped.
         */
        private int indexPosition = 0;

        class ViewHolder extends RecyclerView.ViewHolder {
            Button btn;

            ViewHolder(View itemView) {
                super(itemView);
                btn = itemView.findViewById(R.id.month);
            }
        }

        MonthlyAdapter(ArrayList<String> monthlyList, Context context){
            this.monthlyList = monthlyList;
            this.context = context;
        }

        @Override
        public MonthlyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.monthly_items, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            final String strMonth = monthlyList.get(position);
            // Entries must read "Mon yyyy"; an entry without a space makes month[1] throw.
            final String[] month = strMonth.split(" ");
            final String strYear = month[1];
            holder.btn.setText(month[0]);
            // Runs on every bind, so each rebind sets Common.currentMonth back to the first entry.
            Common.currentMonth = monthlyList.get(0);
            holder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Common.currentMonth = strMonth;
                    progressBar.setVisibility(View.VISIBLE);
                    indexPosition = position;
                    getMemberBill(user.getmShipId(),getMonth(month[0])+"-"+strYear);
                    // Rebinding every row moves the highlight: the old row gets the normal colors
                    // and the tapped row the selected ones.
                    notifyDataSetChanged();
                }
            });

            // White text on month_background marks the selected row; other rows get black text on
            // mybutton.
            if(indexPosition == position){
                holder.btn.setTextColor(context.getResources().getColor(android.R.color.white));
                holder.btn.setBackground(context.getDrawable(R.drawable.month_background));
            } else {
                holder.btn.setTextColor(context.getResources().getColor(android.R.color.black));
                holder.btn.setBackground(context.getDrawable(R.drawable.mybutton));
            }
        }

        @Override
        public int getItemCount() {
            return monthlyList.size();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // The spinner index matches Common.monthList, because the adapter was built from that same
        // list in the months reply.
        String monthYear = Common.monthList.get(i);
        String[] parts = monthYear.split(" ");
        String year = parts[1];
        getMemberBill(user.getmShipId(),getMonth(parts[0])+"-"+year);
    }

    /**
     * Nothing to do: the last bill shown stays on screen.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
