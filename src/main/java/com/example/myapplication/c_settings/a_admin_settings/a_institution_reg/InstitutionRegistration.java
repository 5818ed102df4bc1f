/*
 * Collects an institution's details and an optional logo, then uploads them as one multipart
 * request. onCreate reads the signed-in user id and role from shared preferences and wires up the
 * fields. The date fields fill through pickDate, and tapping the logo goes through
 * showPictureDialog to onActivityResult, which shows the image and keeps a JPEG copy in logo.
 * Submit checks every text field and only then calls PostInstitution. PostInstitution turns each
 * value into a plain-text part, attaches logo when one was saved, and closes the screen when the
 * server reports status "true".
 */
package com.example.myapplication.c_settings.a_admin_settings.a_institution_reg;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.myapplication.R;
import com.example.myapplication.mvvm.model.ApiResponse;
import com.example.myapplication.retrofit.ApiClient;
import com.example.myapplication.retrofit.ApiInterface;
import com.example.myapplication.util.NeededClass;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Registers an institution with its licence (PostSchool) and an optional logo. BaseTable_ID carries
 * the signed-in user's id, the institution's owner.
 */
public class InstitutionRegistration extends AppCompatActivity {
    SharedPreferences sharedPreferences;
    String s_user_id, s_role;
    ImageButton img_back;
    TextView main_title_txt;
    ImageView img_logo;
    EditText et_name, et_address, et_email, et_phone, et_start_date, et_end_date, et_no_vehicles, et_no_licence;
    RadioButton rb_multiple;
    Button btn_submit;
    /**
     * The last saved logo file. It is null until a pick succeeds, and each later pick replaces it,
     * so only the most recent image is uploaded.
     */
    File logo;
    /**
     * Captured once when the activity is created and never changed, so both date pickers always
     * open on the day this screen was created.
     */
    Calendar myCalendar = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.institution_registration);
        sharedPreferences = getSharedPreferences(NeededClass.SHARED_PREFERENCE, MODE_PRIVATE);
        // Either value is null when its preference is absent; both are sent to the server
        // unchecked as request parts.
        s_user_id = sharedPreferences.getString(NeededClass.Login_UserId, null);
        s_role = sharedPreferences.getString(NeededClass.Login_Role, null);

        main_title_txt = (TextView) findViewById(R.id.main_title_txt);
        main_title_txt.setText(R.string.dashboard_add_institution);
        img_back = (ImageButton) findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        img_logo = (ImageView) findViewById(R.id.img_logo);
        et_name = (EditText) findViewById(R.id.et_name);
        et_address = (EditText) findViewById(R.id.et_address);
        et_email = (EditText) findViewById(R.id.et_email);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_start_date = (EditText) findViewById(R.id.et_start_date);
        et_end_date = (EditText) findViewById(R.id.et_end_date);
        et_no_vehicles = (EditText) findViewById(R.id.et_no_vehicles);
        et_no_licence = (EditText) findViewById(R.id.et_no_licence);
        rb_multiple = (RadioButton) findViewById(R.id.rb_multiple);
        btn_submit = (Button) findViewById(R.id.btn_submit);

        img_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPictureDialog();
            }
        });
        et_start_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(et_start_date);
            }
        });
        et_end_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(et_end_date);
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every empty field gets its own error instead of stopping at the first, so the
                // user sees all gaps at once. Text made only of whitespace counts as empty.
                boolean missing = false;
                for (EditText et : new EditText[]{et_name, et_address, et_email, et_phone, et_start_date, et_end_date, et_no_vehicles, et_no_licence}) {
                    if (et.getText().toString().trim().isEmpty()) {
                        et.setError(getResources().getString(R.string.field_missing));
                        missing = true;
                    }
                }
                if (!missing) PostInstitution();
            }
        });
    }

    /** Writes the picked day into the field as dd-MM-yyyy. */
    public void pickDate(final EditText et) {
        // The date fields are filled through this dialog when clicked rather than typed into.
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based, hence the +1: day 5 with month index 2 gives "05-03-"
                // followed by the year. Locale.US keeps the digits ASCII whatever the device
                // language.
                et.setText(String.format(Locale.US, "%02d-%02d-%d", dayOfMonth, monthOfYear + 1, year));
                // Clears any error that submit validation set on this field earlier.
                et.setError(null);
            }
        }, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    public void showPictureDialog() {
        String[] items = {getResources().getString(R.string.gallery), getResources().getString(R.string.camera)};
        new AlertDialog.Builder(this).setTitle(R.string.choose_logo).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Item 0 is the gallery and any other item the camera; the request code tells
                // onActivityResult which way to read the bitmap.
                if (which == 0)
                    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), NeededClass.GALLERY);
                else
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), NeededClass.CAMERA);
            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or missing data changes nothing, so an earlier logo stays in place.
        if (resultCode != RESULT_OK || data == null) return;
        try {
            // Gallery results are decoded from the returned content URI. Camera results use the
            // bitmap the capture activity puts in the "data" extra, which is a thumbnail because
            // no output file is requested. Any failure here, such as missing extras, goes to the
            // catch and leaves logo unchanged.
            Bitmap bitmap = requestCode == NeededClass.GALLERY
                    ? MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData())
                    : (Bitmap) data.getExtras().get("data");
            img_logo.setImageBitmap(bitmap);
            logo = saveImage(bitmap);
        } catch (Exception e) {
            Log.e("Logo Exception", "" + e.getMessage());
            Toast.makeText(this, "Failed!", Toast.LENGTH_SHORT).show();
        }
    }

    public File saveImage(Bitmap bitmap) throws IOException {
        // The file goes under the app's external files directory plus IMAGE_DIRECTORY and is named
        // by the current time in milliseconds, so repeated picks create new files rather than
        // overwrite.
        File dir = new File(getExternalFilesDir(null) + NeededClass.IMAGE_DIRECTORY);
        dir.mkdirs();
        File f = new File(dir, Calendar.getInstance().getTimeInMillis() + ".jpg");
        FileOutputStream fo = new FileOutputStream(f);
        // JPEG at quality 90; the stream must be closed before the file is uploaded.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fo);
        fo.close();
        return f;
    }

    /**
     * Wraps a form value as a text/plain part; PostInstitution sends every field this way.
     */
    RequestBody text(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    public void PostInstitution() {
        // The dialog cannot be cancelled, so it blocks the screen until one of the callbacks
        // dismisses it.
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage(getResources().getString(R.string.saving));
        pd.setCancelable(false);
        pd.show();
        // With no saved logo the file part is null and the request goes without an image.
        // Otherwise the logo is sent under the form name "file", using the saved file's name.
        MultipartBody.Part file = logo == null ? null
                : MultipartBody.Part.createFormData("file", logo.getName(), RequestBody.create(MediaType.parse("image/*"), logo));

        // Argument order must match ApiInterface.PostInstitution: the third part is the stored
        // role, and the plan is MULTIPLE or SINGLE from the radio button. The dates pass through
        // NeededClass.DateConversion, and the last text part is the user id. The request runs on
        // the io scheduler, and both callbacks run on the main thread, where they may touch views.
        ApiClient.getClient(this).create(ApiInterface.class)
                .PostInstitution(text(et_name.getText().toString().trim()), text(et_address.getText().toString().trim()),
                        text(s_role), text(et_email.getText().toString().trim()), text(et_phone.getText().toString().trim()),
                        text(rb_multiple.isChecked() ? NeededClass.MULTIPLE : NeededClass.SINGLE),
                        text(NeededClass.DateConversion(et_start_date.getText().toString())),
                        text(NeededClass.DateConversion(et_end_date.getText().toString())),
                        text(et_no_vehicles.getText().toString().trim()), text(et_no_licence.getText().toString().trim()),
                        text(s_user_id), file)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ApiResponse>() {
                    @Override
                    public void onSuccess(ApiResponse apiResponse) {
                        pd.dismiss();
                        Toast.makeText(InstitutionRegistration.this, "" + apiResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        // The server message is shown in every case, but the screen closes only on
                        // status "true"; otherwise the entered data stays for correction.
                        if (apiResponse.getStatus().equals("true")) finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        pd.dismiss();
                        // The screen stays open after a failure, so submit can be pressed again
                        // with the same input.
                        Toast.makeText(InstitutionRegistration.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
