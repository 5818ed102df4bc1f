/*
 * Shows one form for creating or updating a school user, fills its lists and any edited user's
 * data from the server, and sends everything as multipart text and image parts. onCreate reads the
 * school and application ids from shared preferences and the optional "userid" extra. It wires the
 * role spinner, the three image pickers and the save button, then starts the class request, the
 * parent request and, when editing, the user-detail request. Those replies can arrive in any
 * order, so each one calls showChoices, which acts only once the user and the lists are present.
 * Picked images wait in files until saveUser sends them with either the create call or the edit
 * call.
 */
package com.example.myapplication;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.example.myapplication.mvvm.model.ApiResponse;
import com.example.myapplication.mvvm.model.ClassList;
import com.example.myapplication.mvvm.model.ClassListApiResponse;
import com.example.myapplication.mvvm.model.Parent;
import com.example.myapplication.mvvm.model.ParentApiResponse;
import com.example.myapplication.mvvm.model.getuserdetails;
import com.example.myapplication.retrofit.ApiClient;
import com.example.myapplication.retrofit.ApiInterface;
import com.example.myapplication.util.NeededClass;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import butterknife.ButterKnife;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * User form: registers a driver, attender, parent or student (PostUser). Opened with a "userid"
 * extra it shows that user and saves through EditUser. A student takes a class and a parent.
 */
public class EditUser extends AppCompatActivity {
    ImageView img_back, img_profile, img_passport, img_license;
    Spinner sp_choose_role, sp_choose_parent, sp_choose_class;
    LinearLayout ln_driver, ln_student;
    /**
     * Form fields; saveUser requires only et_name and et_phone, and part(EditText) sends every
     * field trimmed.
     */
    EditText et_name, et_address, et_phone, et_email, et_dob, et_blood_group, et_licence_number, et_lc_expiry_date,
            et_passport, et_pass_issue_date, et_pass_expiry_date, et_nationality, et_buss_passid;
    TextView txt_passport, txt_licence;
    RelativeLayout ln_passport, ln_licence;
    Button btn_registration;

    /** Role codes in the order of the role spinner (R.array.user_roles). */
    static final int[] ROLES = {NeededClass.DRIVER, NeededClass.ATTENDER, NeededClass.PARENT, NeededClass.STUDENT};
    /** Part names of the three uploads: profile photo, passport copy, licence copy. */
    static final String[] FILE_KEYS = {"UserImage", "PassportImage", "LicenseImage"};

    SharedPreferences sharedpreferences;
    /**
     * Read once in onCreate. s_user_id is null for a new user, and that null decides the title,
     * whether getUserDetails runs, and whether saveUser posts or edits.
     */
    String s_school_id, s_application, s_user_id;
    /**
     * Role code of the current spinner row; it starts as DRIVER, the code of row 0, so it is
     * already right before the spinner reports a selection.
     */
    int s_role = NeededClass.DRIVER;
    /**
     * Replaced wholesale by the server lists; entry i of each list is row i of sp_choose_class or
     * sp_choose_parent, and saveUser and showChoices rely on that.
     */
    List<ClassList> ar_classes = new ArrayList<>();
    List<Parent> ar_parents = new ArrayList<>();
    /**
     * The user being edited; it stays null until getUserDetails succeeds, and showChoices does
     * nothing while it is null.
     */
    getuserdetails.Data user;
    /**
     * Upload parts by slot: 0 profile, 1 passport, 2 licence. A slot stays null until
     * onActivityResult reads an image for it, and it is sent as it stands.
     */
    MultipartBody.Part[] files = new MultipartBody.Part[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_user);
        ButterKnife.bind(this);

        // A missing key gives null here; saveUser's part() turns a null into an empty text part.
        sharedpreferences = getSharedPreferences(NeededClass.SHARED_PREFERENCE, Context.MODE_PRIVATE);
        s_school_id = sharedpreferences.getString(NeededClass.Login_SchoolFirmId, null);
        s_application = sharedpreferences.getString(NeededClass.Login_Application, null);
        s_user_id = getIntent().getStringExtra("userid");

        TextView tv_title = (TextView) findViewById(R.id.main_title_txt);
        tv_title.setText(getResources().getString(s_user_id == null ? R.string.user_registration : R.string.edit_user));
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ArrayAdapter roles = ArrayAdapter.createFromResource(this, R.array.user_roles, R.layout.spinner_text_black);
        roles.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_choose_role.setAdapter(roles);
        sp_choose_role.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes ROLES directly, so the spinner must have no more rows than
                // ROLES, or the lookup throws.
                s_role = ROLES[position];
                // Drivers and attenders share the driver section, students get the student
                // section, and parents see neither.
                ln_driver.setVisibility(s_role == NeededClass.DRIVER || s_role == NeededClass.ATTENDER ? View.VISIBLE : View.GONE);
                ln_student.setVisibility(s_role == NeededClass.STUDENT ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The array position doubles as the request code (0 profile, 1 passport, 2 licence),
        // matching FILE_KEYS and the files slots that onActivityResult reads back.
        ImageView[] images = {img_profile, img_passport, img_license};
        for (int i = 0; i < images.length; i++) {
            // The anonymous listener needs an unchanging copy, because i keeps changing in the
            // loop.
            final int request = i;
            images[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    startActivityForResult(intent, request);
                }
            });
        }

        btn_registration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveUser();
            }
        });

        // Both lists load for every role, so they are ready if the role changes to student; the
        // user request runs only when editing.
        getClasses();
        getParents();
        if (s_user_id != null) getUserDetails();
    }

    /**
     * Each of these four methods passes its own text field to pickDate; the View argument is not
     * read.
     */
    void dob(View v) {
        pickDate(et_dob);
    }

    void expiry_date(View v) {
        pickDate(et_lc_expiry_date);
    }

    void pass_issue_date(View v) {
        pickDate(et_pass_issue_date);
    }

    void pass_expiry_date(View v) {
        pickDate(et_pass_expiry_date);
    }

    void pickDate(final EditText et) {
        // The dialog opens on today's date from the device calendar.
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // DatePicker months start at 0, so month + 1 is written: the first month and day 7
                // end the text as "-01-07", always zero-padded to yyyy-MM-dd.
                et.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes 0 to 2 come from the pickers; a cancel, an empty result or any other
        // code leaves the slot untouched.
        if (resultCode != RESULT_OK || data == null || data.getData() == null || requestCode > 2) return;
        try {
            // The whole picked content is copied into memory in 8 KB chunks, and the loop stops
            // when read returns -1 at the end of the stream.
            InputStream in = getContentResolver().openInputStream(data.getData());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            in.close();
            // Replaces any earlier pick for the same slot. The part is named from FILE_KEYS, so
            // request 1 yields part PassportImage with file name PassportImage.jpg, whatever the
            // picked file really is.
            files[requestCode] = MultipartBody.Part.createFormData(FILE_KEYS[requestCode], FILE_KEYS[requestCode] + ".jpg",
                    RequestBody.create(MediaType.parse("image/*"), out.toByteArray()));
            // The preview changes only after the bytes were read, so a failed read leaves both the
            // old part and the old preview.
            new ImageView[]{img_profile, img_passport, img_license}[requestCode].setImageURI(data.getData());
        } catch (Exception e) {
            // Any failure while opening or reading the content only shows an error toast.
            Toast.makeText(this, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
        }
    }

    /** Classes for a student's grade and division. */
    public void getClasses() {
        ApiInterface apiService = ApiClient.getClient(EditUser.this).create(ApiInterface.class);
        apiService.GetClassList(s_school_id, s_application)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ClassListApiResponse>() {
                    @Override
                    public void onSuccess(ClassListApiResponse apiResponse) {
                        // The status is compared as the string "true"; any other status leaves the
                        // class spinner as it was.
                        if (apiResponse.getStatus().equals("true")) {
                            ar_classes = apiResponse.getData();
                            List<String> names = new ArrayList<>();
                            for (ClassList c : ar_classes) names.add(c.getclass());
                            ArrayAdapter aa = new ArrayAdapter(EditUser.this, R.layout.spinner_text_black, names);
                            aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            sp_choose_class.setAdapter(aa);
                            // Reapplies the edited user's class in case the user details arrived
                            // before this list.
                            showChoices();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /** The school's parents, one of whom a student is registered under. */
    public void getParents() {
        ApiInterface apiService = ApiClient.getClient(EditUser.this).create(ApiInterface.class);
        apiService.GetParentUnderSchool(s_school_id, s_application)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ParentApiResponse>() {
                    @Override
                    public void onSuccess(ParentApiResponse apiResponse) {
                        if (apiResponse.getStatus().equals("true")) {
                            // Parent spinner row i is entry i of ar_parents, and showChoices and
                            // saveUser read parent ids through that index.
                            ar_parents = apiResponse.getData();
                            List<String> names = new ArrayList<>();
                            for (Parent p : ar_parents) names.add(p.getName());
                            ArrayAdapter aa = new ArrayAdapter(EditUser.this, R.layout.spinner_text_black, names);
                            aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            sp_choose_parent.setAdapter(aa);
                            // Reapplies the edited user's parent in case the user details arrived
                            // first.
                            showChoices();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /** Fills the form with the user being edited. */
    public void getUserDetails() {
        final ProgressDialog pd = new ProgressDialog(EditUser.this);
        pd.setMessage(getResources().getString(R.string.loading_user));
        pd.setCancelable(false);
        pd.show();
        ApiInterface apiService = ApiClient.getClient(EditUser.this).create(ApiInterface.class);
        apiService.getuserdetails(s_user_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<getuserdetails>() {
                    @Override
                    public void onSuccess(getuserdetails apiResponse) {
                        // The dialog cannot be cancelled by the user, so it is dismissed first on
                        // both paths.
                        pd.dismiss();
                        if (!apiResponse.getStatus().equals("true")) {
                            Toast.makeText(EditUser.this, "" + apiResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Only the first entry of the returned list is used.
                        user = apiResponse.getData().get(0);
                        // The role arrives as text, so each code is turned into a string before
                        // comparing; selecting the matching row lets the role listener set s_role
                        // and the visible sections.
                        for (int i = 0; i < ROLES.length; i++)
                            if (String.valueOf(ROLES[i]).equals(user.getRole())) sp_choose_role.setSelection(i);
                        et_name.setText(user.getName());
                        et_phone.setText(user.getPhoneNo());
                        et_email.setText(user.getEmail());
                        et_address.setText(user.getAddress());
                        et_dob.setText(user.getDOB());
                        et_blood_group.setText(user.getBloodGroup());
                        et_licence_number.setText(user.getLicenseNumber());
                        et_lc_expiry_date.setText(user.getLicenseExpiry());
                        et_passport.setText(user.getPassportNumber());
                        et_pass_issue_date.setText(user.getPassportIssueDate());
                        et_pass_expiry_date.setText(user.getPassportExpiry());
                        et_nationality.setText(user.getNationality());
                        et_buss_passid.setText(user.getBusPassId());
                        // Selects class and parent now if both lists have already arrived;
                        // otherwise their own callbacks do it later.
                        showChoices();
                    }

                    @Override
                    public void onError(Throwable e) {
                        pd.dismiss();
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /** Selects the edited user's class and parent once both the user and the lists are loaded. */
    void showChoices() {
        // Returns here for every new registration, and while editing until the user details
        // arrive.
        if (user == null) return;
        // A class matches only when both its grade id and its division id equal the user's. With
        // several matches the last one stays selected; with none, the spinner keeps its current
        // row.
        for (int i = 0; i < ar_classes.size(); i++)
            if (ar_classes.get(i).getGrade_ID().equals(user.getGradeId()) && ar_classes.get(i).getDivisionID().equals(user.getDivisionId()))
                sp_choose_class.setSelection(i);
        // Parents are matched by comparing their ParentId with the user's ParentId_User_ID value.
        for (int i = 0; i < ar_parents.size(); i++)
            if (ar_parents.get(i).getParentId().equals(user.getParentId_User_ID())) sp_choose_parent.setSelection(i);
    }

    RequestBody part(String s) {
        // Every field becomes a text/plain part, and a null becomes an empty string so the part is
        // still sent.
        return RequestBody.create(MediaType.parse("text/plain"), s == null ? "" : s);
    }

    RequestBody part(EditText et) {
        // Leading and trailing spaces are trimmed before sending.
        return part(et.getText().toString().trim());
    }

    public void saveUser() {
        boolean missing = false;
        // Only name and phone are required. Each empty one gets its own error mark, and both are
        // checked before returning so the user sees every missing field at once.
        for (EditText et : new EditText[]{et_name, et_phone}) {
            if (et.getText().toString().trim().isEmpty()) {
                et.setError(getResources().getString(R.string.field_missing));
                missing = true;
            }
        }
        boolean student = s_role == NeededClass.STUDENT;
        // A student also needs a class row; getSelectedItemPosition is negative when the spinner
        // has no rows, for example when the class list failed to load.
        if (missing || (student && sp_choose_class.getSelectedItemPosition() < 0)) {
            Toast.makeText(this, getResources().getString(R.string.field_missing), Toast.LENGTH_SHORT).show();
            return;
        }
        // The class row index maps straight into ar_classes because the spinner was built from
        // that list.
        ClassList c = student ? ar_classes.get(sp_choose_class.getSelectedItemPosition()) : null;
        int p = sp_choose_parent.getSelectedItemPosition();
        // A parent id is sent only for a student with a parent row selected; otherwise an empty
        // part goes out, as grade and division do for non-students.
        RequestBody parent = part(student && p >= 0 ? ar_parents.get(p).getParentId() : "");
        RequestBody grade = part(c == null ? "" : c.getGrade_ID());
        RequestBody division = part(c == null ? "" : c.getDivisionID());

        final ProgressDialog pd = new ProgressDialog(EditUser.this);
        pd.setMessage(getResources().getString(R.string.saving_user));
        pd.setCancelable(false);
        pd.show();
        ApiInterface apiService = ApiClient.getClient(EditUser.this).create(ApiInterface.class);
        // A null s_user_id selects PostUser; otherwise EditUser gets the same fields with the user
        // id in front. The arguments are positional, so reordering them changes which server field
        // gets each value.
        Single<ApiResponse> call = s_user_id == null
                ? apiService.PostUser(part(String.valueOf(s_role)), part(s_school_id), part(et_name), part(et_phone), part(et_email),
                part(et_address), part(et_blood_group), part(et_licence_number), part(et_lc_expiry_date), part(et_passport),
                part(et_pass_issue_date), part(et_pass_expiry_date), part(et_nationality), parent, grade, division, part(et_dob),
                part(et_buss_passid), part(s_application), files[0], files[1], files[2])
                : apiService.EditUser(part(s_user_id), part(String.valueOf(s_role)), part(s_school_id), part(et_name), part(et_phone),
                part(et_email), part(et_address), part(et_blood_group), part(et_licence_number), part(et_lc_expiry_date),
                part(et_passport), part(et_pass_issue_date), part(et_pass_expiry_date), part(et_nationality), parent, grade,
                division, part(et_dob), part(et_buss_passid), part(s_application), files[0], files[1], files[2]);
        call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableSingleObserver<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                pd.dismiss();
                // Only a "true" status closes the form; otherwise the server's message is shown
                // and the entered data stays for another try.
                if (response.getStatus().equals("true")) {
                    Toast.makeText(EditUser.this, "Saved Successfully", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(EditUser.this, "" + response.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A network failure also keeps the form open after the dialog closes.
                pd.dismiss();
                Log.e("User Error Response", e.getMessage() + " Failure");
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
