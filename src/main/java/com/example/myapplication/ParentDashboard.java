/*
 * Runs the parent's home screen. In onCreate it reads the logged-in user and the selected student
 * from shared preferences, builds a three-tab pager with tinted icons, starts loading the
 * student's trip details, and parses the stored login response into a list of roles. Trip details
 * feed the absence dialog, which posts an absence for today against the morning or evening trip.
 * Choosing another role rewrites the session keys in preferences and routes by role. For a parent
 * role it fetches that parent's students and either stores the only one or asks the user to pick,
 * then restarts this activity so onCreate reads the new values. Network calls run on the RxJava io
 * scheduler and deliver results on the main thread, where they change fields and views.
 */
package com.example.myapplication;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.myapplication.a_login.LoginActivity;
import com.example.myapplication.c_settings.SettingsSuperAdmin;
import com.example.myapplication.fragment.OneFragment;
import com.example.myapplication.fragment.ThirdFragment;
import com.example.myapplication.fragment.TwoFragment;
import com.example.myapplication.mvvm.model.ApiResponse;
import com.example.myapplication.mvvm.model.BoardingStatusApiResponse;
import com.example.myapplication.mvvm.model.LoginUser;
import com.example.myapplication.mvvm.model.ParentDashboardStudentTrip;
import com.example.myapplication.mvvm.model.Student;
import com.example.myapplication.mvvm.model.StudentApiResponse;
import com.example.myapplication.mvvm.model.StudentTripAttendance;
import com.example.myapplication.mvvm.model.StudentTripAttendanceApiResponse;
import com.example.myapplication.retrofit.ApiClient;
import com.example.myapplication.retrofit.ApiInterface;
import com.example.myapplication.util.NeededClass;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParentDashboard extends AppCompatActivity {
    /**
     * The session preference file. onCreate reads it, and SharedPref_Roles, AlertStudents and
     * GetStudentDetails write it before starting a new activity that reads it again.
     */
    SharedPreferences sharedpreferences;
    TextView txt_emergency, txt_view_trip;
    Button btn_start_navigation, btn_view_report;
    /**
     * Session values are copied once in onCreate and are null when a key was never stored.
     * s_selected_trip is set only by the spinner in ShowDialog and is sent by GetBoardingStatus.
     */
    String s_userid, s_user_name, s_school_id, s_student_id, s_selected_trip, s_application_id;
    ImageView img_settings, img_exit, img_profile;
    TextView txt_user, txt_checked_in_status;
    /**
     * Holds the most recent dialog built by ShowDialog or ShowTripDialog. ShowDialog's save button
     * dismisses it through this field.
     */
    AlertDialog dialog;

    /**
     * A spinner position in ShowDialog shows an entry of ar_trip_names but is looked up in
     * ar_trip, so the two lists must stay parallel and in the same order.
     */
    List<ParentDashboardStudentTrip> ar_trip = new ArrayList<>();
    List<String> ar_trip_names = new ArrayList<>();
    /**
     * Replaced as a whole by a successful trip-details response. ShowTripDialog treats index 0 as
     * the morning (home to school) trip and index 1 as the evening (school to home) trip.
     */
    List<StudentTripAttendance> trip_details = new ArrayList<>();
    /**
     * Holds one entry per object in the stored login response's "Data" array. More than one entry
     * shows the profile image and enables the role chooser.
     */
    ArrayList<LoginUser> ar_Roles = new ArrayList<>();

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Index i is the icon for tab i, in the order setupViewPager adds the fragments.
     */
    private int[] tabIcons = {
            R.drawable.ic_access_time_black_24dp,
            R.drawable.ic_call_grey_24dp,
            R.drawable.ic_date_range_black_24dp
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parent_dashboard);

        img_exit = findViewById(R.id.img_exit);
        img_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logging out clears the whole preference file, including the stored login
                // response and the selected student. The activity then finishes so Back cannot
                // return to the signed-out dashboard.
                SharedPreferences.Editor editor = getSharedPreferences(NeededClass.SHARED_PREFERENCE, MODE_PRIVATE).edit();
                editor.clear();
                editor.commit();
                Intent intent = new Intent(ParentDashboard.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });

        sharedpreferences = getSharedPreferences(NeededClass.SHARED_PREFERENCE, Context.MODE_PRIVATE);
        s_userid = sharedpreferences.getString(NeededClass.Login_UserId, null);
        s_user_name = sharedpreferences.getString(NeededClass.Login_Name, null);
        s_school_id = sharedpreferences.getString(NeededClass.Login_SchoolFirmId, null);
        s_student_id = sharedpreferences.getString(NeededClass.Login_StudentId, null);
        s_application_id = sharedpreferences.getString(NeededClass.Login_Application, null);

        txt_user = findViewById(R.id.txt_user);
        txt_user.setText(s_user_name);
        txt_checked_in_status = findViewById(R.id.txt_checked_in_status);

        txt_view_trip = findViewById(R.id.txt_view_trip);
        txt_view_trip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowTripDialog();
            }
        });
        txt_emergency = findViewById(R.id.txt_emergency);
        txt_emergency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ParentDashboard.this, notification.class);
                startActivity(intent);
            }
        });
        btn_start_navigation = findViewById(R.id.btn_start_navigation);
        btn_start_navigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ParentDashboard.this, MapsActivity.class);
                startActivity(intent);

            }
        });

        btn_view_report = findViewById(R.id.btn_view_report);
        btn_view_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ParentDashboard.this, StudentAttendanceHistory.class);
                startActivity(intent);
            }
        });

        img_profile = findViewById(R.id.img_profile);
        img_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ar_Roles.size() > 1) {
                    AlertRole();
                }
            }
        });
        viewPager = findViewById(R.id.viewpager);
        // The adapter must be set before setupWithViewPager, because the tabs are created from its
        // pages. setupTabIcons must run after both, since it expects tabs 0 to 2 to exist.
        setupViewPager(viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selected tabs are tinted with the accent colour and unselected ones with
                // tab_image. getIcon() is non-null here only because setupTabIcons gave every tab
                // an icon.
                tab.getIcon().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.getIcon().setColorFilter(getResources().getColor(R.color.tab_image), PorterDuff.Mode.SRC_IN);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Sets the starting tints directly, with tab 0 in the accent colour because the pager
        // opens on its first page.
        setupTabIcons();

        // Starts an asynchronous fetch. If the trip dialog is opened before the response arrives,
        // trip_details is still empty: its labels keep their layout text and both absence buttons
        // do nothing.
        GetStudentTripDetailsForPostingAbsence(s_school_id, s_student_id);

        // All roles of the user come from the stored login response JSON
        try {

            // Any parse failure is caught below, whether the "response" key is absent, the JSON is
            // malformed, or an entry lacks one of the keys read next. A failure in the middle
            // keeps the roles already added but skips the visibility check.
            JSONObject jsonObject = new JSONObject(sharedpreferences.getString("response", null));
            JSONArray array = jsonObject.getJSONArray("Data");
            Log.e("Roles", "" + array.length());

            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                LoginUser user;
                // The arguments are positional, so their order must match the LoginUser
                // constructor's parameter order.
                user = new LoginUser(
                        object.getString(NeededClass.Login_UserId),
                        object.getString(NeededClass.Login_SchoolFirmId),
                        object.getString(NeededClass.Login_Name),
                        object.getString(NeededClass.Login_School),
                        object.getString(NeededClass.Login_Address),
                        object.getString(NeededClass.Login_Email),
                        object.getString(NeededClass.Login_PhoneNo),
                        object.getString(NeededClass.Login_RoleName),
                        object.getString(NeededClass.Login_Role),
                        object.getString(NeededClass.Login_IsActive),
                        object.getString(NeededClass.Login_UserImage),
                        object.getString(NeededClass.Login_LicenseTypeId),
                        object.getString(NeededClass.Login_Application)
                );
                ar_Roles.add(user);

            }
            if (ar_Roles.size() > 1) {
                img_profile.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("Role Exception", "Role Exception " + ex.getMessage());
        }


    }

    private void setupTabIcons() {
        // Assumes exactly three tabs. getTabAt returns null for a missing index, and the calls
        // that follow would then fail.
        tabLayout.getTabAt(0).setIcon(tabIcons[0]);
        tabLayout.getTabAt(1).setIcon(tabIcons[1]);
        tabLayout.getTabAt(2).setIcon(tabIcons[2]);

        tabLayout.getTabAt(0).getIcon().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN);
        tabLayout.getTabAt(1).getIcon().setColorFilter(getResources().getColor(R.color.tab_image), PorterDuff.Mode.SRC_IN);
        tabLayout.getTabAt(2).getIcon().setColorFilter(getResources().getColor(R.color.tab_image), PorterDuff.Mode.SRC_IN);

    }

    private void setupViewPager(ViewPager viewPager) {
        // Fragments are added in the order ONE, TWO, THREE, and that order defines the tab indices
        // used by tabIcons. The titles are stored, but getPageTitle returns null, so the tabs show
        // icons only.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new OneFragment(), "ONE");
        adapter.addFragment(new TwoFragment(), "TWO");
        adapter.addFragment(new ThirdFragment(), "THREE");
        viewPager.setAdapter(adapter);
    }


    /**
     * Builds a trip picker. Save queries the boarding status of the chosen trip with an empty date
     * range and an empty status, then closes the dialog.
     */
    public void ShowDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.alert_choose_student_trip, null);
        dialogBuilder.setView(dialogView);

        Spinner sp_trip = dialogView.findViewById(R.id.sp_trip);
        Button btn_save = dialogView.findViewById(R.id.btn_save);
        Button btn_dismiss = dialogView.findViewById(R.id.btn_dismiss);

        btn_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        ArrayAdapter<String> adapter = new ArrayAdapter<>(ParentDashboard.this, R.layout.spinner_text_center_black, ar_trip_names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_trip.setAdapter(adapter);

        sp_trip.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // The position comes from ar_trip_names, so ar_trip needs at least as many entries
                // or get() throws.
                s_selected_trip = ar_trip.get(position).getTripId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetBoardingStatus("", "", "");
                dialog.dismiss();
            }
        });

        dialog = dialogBuilder.create();
        dialog.show();
    }

    /**
     * Shows a progress dialog that cannot be cancelled and queries the boarding status for
     * s_selected_trip. The success, error and exception paths each dismiss that dialog.
     */
    public void GetBoardingStatus(final String s_start_date, final String s_end_date, String s_trip_status) {
        final ProgressDialog pd = new ProgressDialog(ParentDashboard.this);
        pd.setMessage(getResources().getString(R.string.loading_details));
        pd.setCancelable(false);
        pd.show();

        try {
            ApiClient.getClient(ParentDashboard.this)
                    .create(ApiInterface.class)
                    .GetBoardingStatus(s_start_date, s_end_date, s_trip_status, s_selected_trip)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<BoardingStatusApiResponse>() {
                        @Override
                        public void onSuccess(BoardingStatusApiResponse response) {
                            Log.e("Boarding Status Resp", new Gson().toJson(response.getData()));
                            if (response != null) {
                                // Status is compared as the string "true". On success the first
                                // data entry's boarding status fills the checked-in label. Any
                                // other status shows the server's message in a toast.
                                if ((response.getStatus()).equals("true")) {
                                    txt_checked_in_status.setText(response.getData().get(0).getBoardingStatus());
                                } else {
                                    Toast.makeText(ParentDashboard.this, "" + response.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(ParentDashboard.this, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                            }

                            pd.dismiss();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(ParentDashboard.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                            pd.dismiss();
                        }
                    });
        } catch (Exception e) {
            // Catches exceptions thrown while building or subscribing to the call, as opposed to
            // network errors, which reach onError.
            Log.e("Boarding Status Excp", "" + e.toString());
            pd.dismiss();
        }
    }

    /**
     * Fills at most two trip slots from trip_details and ignores any further entries. Each button
     * posts an absence for today on its own trip, with status "true".
     */
    public void ShowTripDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.absent_layout, null);
        dialogBuilder.setView(dialogView);

        TextView txt_morning = dialogView.findViewById(R.id.txt_morning);
        TextView txt_evening = dialogView.findViewById(R.id.txt_evening);
        TextView txt_morning_pickup = dialogView.findViewById(R.id.txt_morning_pickup);
        TextView txt_morning_drop_off = dialogView.findViewById(R.id.txt_morning_drop_off);
        TextView txt_evening_pick_up = dialogView.findViewById(R.id.txt_evening_pickup);
        TextView txt_evening_drop = dialogView.findViewById(R.id.txt_evening_dropoff);

        for (int i = 0; i < trip_details.size(); i++) {
            if (i == 0) {
                txt_morning.setText(trip_details.get(i).getType());
                // Each label is the localized word for pick-up or drop, a newline, then the time
                // or place returned by the server.
                txt_morning_pickup.setText(getResources().getString(R.string.pick_up) + " \n" + trip_details.get(i).getPickUp());

                txt_morning_drop_off.setText(getResources().getString(R.string.drop) + " \n" + trip_details.get(i).getDrop());
            }
            if (i == 1) {
                txt_evening.setText(trip_details.get(i).getType());
                txt_evening_pick_up.setText(getResources().getString(R.string.pick_up) + " \n" + trip_details.get(i).getPickUp());
                txt_evening_drop.setText(getResources().getString(R.string.drop) + " \n" + trip_details.get(i).getDrop());
            }
        }

        final Button btn_home_to_school = dialogView.findViewById(R.id.btn_home_school);
        Button btn_school_to_home = dialogView.findViewById(R.id.btn_school_home);

        btn_home_to_school.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Locale.US keeps the digits ASCII whatever the device locale is, giving a
                // four-digit year, then a two-digit month and day, separated by hyphens.
                String pickerDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
                // Guards index 0. With no trip details loaded, the tap is silently ignored.
                if (trip_details.size() > 0) {
                    PostStudentAbsentInformation(s_student_id, pickerDate, s_school_id, trip_details.get(0).getRoute_Id(), trip_details.get(0).getTrip_Id(), trip_details.get(0).getVehicle_Id(), trip_details.get(0).getStop_Id(), "true");
                }
            }
        });
        btn_school_to_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pickerDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
                // Needs a second entry. With only one trip loaded, the school-to-home button does
                // nothing.
                if (trip_details.size() > 1) {
                    PostStudentAbsentInformation(s_student_id, pickerDate, s_school_id, trip_details.get(1).getRoute_Id(), trip_details.get(1).getTrip_Id(), trip_details.get(1).getVehicle_Id(), trip_details.get(1).getStop_Id(), "true");
                }
            }
        });

        dialog = dialogBuilder.create();
        dialog.show();
    }

    /**
     * Loads the student's trips into trip_details for ShowTripDialog. A status other than "true",
     * or a network error, leaves the previous list, which is empty at startup, and only closes the
     * progress dialog.
     */
    public void GetStudentTripDetailsForPostingAbsence(String school_id, String student_id) {
        final ProgressDialog pd = new ProgressDialog(ParentDashboard.this);
        pd.setMessage(getResources().getString(R.string.loading_parents));
        pd.setCancelable(false);
        pd.show();
        try {
            ApiClient.getClient(ParentDashboard.this)
                    .create(ApiInterface.class)
                    .GetStudentTripDetailsForPostingAbsence(school_id, student_id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<StudentTripAttendanceApiResponse>() {
                        @Override
                        public void onSuccess(StudentTripAttendanceApiResponse value) {
                            Log.e("Student Trip Details", new Gson().toJson(value.getData()));
                            if (value.getStatus().equals("true")) {
                                // Replaces the field rather than copying into it, so a dialog
                                // built earlier keeps the values it showed when it was built.
                                trip_details = value.getData();
                            }
                            pd.dismiss();
                        }

                        @Override
                        public void onError(Throwable e) {
                            pd.dismiss();
                        }
                    });
        } catch (Exception ex) {
            Log.e("Student Trip Details", ex.getLocalizedMessage());
            pd.dismiss();
        }

    }

    /**
     * Sends one absence record as a JSON body. The property names are the keys the server reads,
     * Role is always the parent constant, and Application comes from the session. There is no
     * progress dialog, and the result is shown only as a toast.
     */
    public void PostStudentAbsentInformation(String s_student_id, String date, String s_school_id, String route_id, String s_tripId, String s_vehicle_id, String s_stopId, String s_status) {
        final JsonObject j_obj = new JsonObject();
        j_obj.addProperty("Student_ID", s_student_id);
        j_obj.addProperty("Absent_Date", date);
        j_obj.addProperty("School_FirmId", s_school_id);
        j_obj.addProperty("Route_Id", route_id);
        j_obj.addProperty("TripId", s_tripId);
        j_obj.addProperty("Vehicle_Id", s_vehicle_id);
        j_obj.addProperty("Stop_Id", s_stopId);
        j_obj.addProperty("Status", s_status);
        j_obj.addProperty("Role", NeededClass.PARENT);
        j_obj.addProperty("Application", s_application_id);

        Log.e("Post Absence", j_obj.toString());
        ApiClient.getClient(ParentDashboard.this)
                .create(ApiInterface.class)
                .PostStudentAbsentInformation(j_obj)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ApiResponse>() {
                    @Override
                    public void onSuccess(ApiResponse response) {
                        Log.e("Post Absence", response.getMessage());
                        // A status of "true" confirms the save. Otherwise the server's message is
                        // shown as is.
                        if (response.getStatus().equals("true")) {
                            Toast.makeText(ParentDashboard.this, "Saved Successfully", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ParentDashboard.this, "" + response.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The application context is used so the toast can still show if the
                        // activity is finishing.
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        Log.e("Post Absence Error", e.getMessage() + " Failure");
                    }
                });
    }

    /**
     * Keeps fragments and titles in two parallel lists indexed by page position. addFragment must
     * be called before the adapter is attached, because the pager reads getCount and getItem from
     * these lists.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Returning null gives tabs without text, which leaves only the icons set in
            // setupTabIcons.
            return null;
        }
    }


    /**
     * Lists every role with its image path, role name and school. The tapped row index equals the
     * index in ar_Roles and is passed to SharedPref_Roles. The dialog cannot be cancelled, so the
     * user must pick a role.
     */
    public void AlertRole() {
        View v = this.getLayoutInflater().inflate(R.layout.custom_role_title, null);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this).setCustomTitle(v);

        List<Map<String, Object>> items = new ArrayList<>();
        for (int i = 0; i < ar_Roles.size(); i++) {
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("image", ar_Roles.get(i).getUserImage());
            item.put("text", ar_Roles.get(i).getRoleName());
            item.put("school", ar_Roles.get(i).getSchool());
            items.add(item);
        }
        // The from and to arrays are matched by position: "image" goes to the image view, "text"
        // to the first text view and "school" to the second.
        ParentAdapter simpleAdapter = new ParentAdapter(this, items, R.layout.alert_choose_role,
                new String[]{"image", "text", "school"}, new int[]{R.id.alertDialogItemImageView, R.id.alertDialogItemTextView, R.id.alertDialogItemTextView2});

        alertDialog.setAdapter(simpleAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                SharedPref_Roles(which);

            }
        });
        alertDialog.setCancelable(false);
        alertDialog.create();
        alertDialog.show();
    }

    /**
     * Lets a parent with several students pick one. The choice is written under the student keys,
     * then a fresh ParentDashboard replaces the task so onCreate reads the new student id and
     * fetches that student's trips.
     */
    public void AlertStudents(final List<Student> students) {
        View v = this.getLayoutInflater().inflate(R.layout.custom_child_title, null);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this).setCustomTitle(v);

        List<Map<String, Object>> items = new ArrayList<>();
        for (int i = 0; i < students.size(); i++) {
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("image", students.get(i).getPhoto());
            item.put("text", students.get(i).getName());
            item.put("school", students.get(i).getSchool());
            items.add(item);
        }
        ParentAdapter simpleAdapter = new ParentAdapter(this, items, R.layout.alert_choose_role,
                new String[]{"image", "text", "school"}, new int[]{R.id.alertDialogItemImageView, R.id.alertDialogItemTextView, R.id.alertDialogItemTextView2});

        alertDialog.setAdapter(simpleAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final SharedPreferences.Editor editor = sharedpreferences.edit();
                Log.e("Student Id", students.get(which).getStudentId() + " " + students.get(which).getName());
                editor.putString(NeededClass.Login_StudentId, students.get(which).getStudentId());
                editor.putString(NeededClass.Login_StudentName, students.get(which).getName());
                editor.putString(NeededClass.Login_StudentPhoneNo, students.get(which).getPhoneNo());
                editor.putString(NeededClass.Login_StudentEmail, students.get(which).getEmail());
                editor.putString(NeededClass.Login_StudentAddress, students.get(which).getAddress());
                editor.putString(NeededClass.Login_StudentPhoto, students.get(which).getPhoto());
                editor.putString(NeededClass.Login_StudentClass, students.get(which).getSClass());
                editor.putString(NeededClass.Login_StudentParentName, students.get(which).getParentName());
                editor.putString(NeededClass.Login_StudentSchool, students.get(which).getSchool());
                // commit writes synchronously, so the restarted activity reads the new student
                // rather than the old one.
                editor.commit();

                Intent intent = new Intent(ParentDashboard.this, ParentDashboard.class);
                // NEW_TASK together with CLEAR_TASK removes the current dashboard from the back
                // stack, so Back does not return to the previous student.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        alertDialog.setCancelable(false);
        alertDialog.create();
        alertDialog.show();
    }

    /**
     * Overwrites every session key with the chosen role's values and sets Login_First_Usage to
     * false, then routes. A parent goes through GetStudentDetails, super admin goes to settings,
     * admin goes to Dashboard, driver and attender share the timeline screen, and any other role
     * restarts this dashboard. Each new activity clears the task.
     */
    public void SharedPref_Roles(int which) {
        final SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(NeededClass.Login_UserId, ar_Roles.get(which).getUserId());
        editor.putString(NeededClass.Login_SchoolFirmId, ar_Roles.get(which).getSchoolFirmId());
        editor.putString(NeededClass.Login_Name, ar_Roles.get(which).getName());
        editor.putString(NeededClass.Login_School, ar_Roles.get(which).getSchool());
        editor.putString(NeededClass.Login_Address, ar_Roles.get(which).getAddress());
        editor.putString(NeededClass.Login_Email, ar_Roles.get(which).getEmail());
        editor.putString(NeededClass.Login_PhoneNo, ar_Roles.get(which).getPhoneNo());
        editor.putString(NeededClass.Login_RoleName, ar_Roles.get(which).getRoleName());
        editor.putString(NeededClass.Login_Role, ar_Roles.get(which).getRole());
        editor.putString(NeededClass.Login_IsActive, ar_Roles.get(which).getIsActive());
        editor.putString(NeededClass.Login_UserImage, ar_Roles.get(which).getUserImage());
        editor.putString(NeededClass.Login_LicenseTypeId, ar_Roles.get(which).getLicenseTypeId());
        editor.putString(NeededClass.Login_Application, ar_Roles.get(which).getApplication());
        editor.putBoolean(NeededClass.Login_First_Usage, false);
        editor.commit();

        // Roles are stored as strings, so each constant is turned into a string before the equals
        // check.
        if (ar_Roles.get(which).getRole().equals("" + NeededClass.PARENT)) {
            // No activity starts here. Navigation waits for the student response, and nothing
            // happens if that call fails beyond a toast.
            GetStudentDetails(ar_Roles.get(which).getUserId(), ar_Roles.get(which).getApplication(),ar_Roles.get(which).getSchoolFirmId() );
        } else if (ar_Roles.get(which).getRole().equals("" + NeededClass.SUPER_ADMIN)) {

            Intent intent = new Intent(ParentDashboard.this, SettingsSuperAdmin.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else if (ar_Roles.get(which).getRole().equals("" + NeededClass.ADMIN)) {

            Intent intent = new Intent(ParentDashboard.this, Dashboard.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else if (ar_Roles.get(which).getRole().equals("" + NeededClass.DRIVER)) {

            Intent intent = new Intent(ParentDashboard.this, DriverTimelineFirestore.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else if (ar_Roles.get(which).getRole().equals("" + NeededClass.ATTENDER)) {

            Intent intent = new Intent(ParentDashboard.this, DriverTimelineFirestore.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {
            Intent intent = new Intent(ParentDashboard.this, ParentDashboard.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    public class ParentAdapter extends SimpleAdapter {
        public ParentAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The base adapter binds the text fields and makes its own attempt at the image. The
            // Picasso load below then sets the image from the server.
            View view = super.getView(position, convertView, parent);

            final ProgressBar progress = view.findViewById(R.id.progress);
            final ImageView img = view.findViewById(R.id.alertDialogItemImageView);

            // The cast holds because AlertRole and AlertStudents build each row as a Map<String,
            // Object>.
            final String image = (String) (((Map<String, Object>) getItem(position)).get("image"));

            // The stored value is a path relative to BASE_URL_IMG. If the load fails, the user
            // drawable is shown instead.
            Picasso
                    .get()
                    .load(ApiClient.BASE_URL_IMG + image)
                    .error(R.drawable.user)
                    .into(img, new Callback() {
                        @Override
                        public void onSuccess() {
                            // Hides the spinner and shows the image on success and on failure
                            // alike, so a row never stays in the loading state.
                            progress.setVisibility(View.GONE);
                            img.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError(Exception e) {
                            progress.setVisibility(View.GONE);
                            img.setVisibility(View.VISIBLE);

                        }
                    });
            return view;
        }
    }

    /**
     * Fetches the students linked to the chosen parent role and branches on their count. No
     * students shows a toast. One student is stored directly and the dashboard restarts. Several
     * students open AlertStudents.
     */
    public void GetStudentDetails(String user_id, String application, String school_id) {
        ApiClient.getClient(this).create(ApiInterface.class).GetStudentUnderParent(user_id, application, school_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<StudentApiResponse>() {
                    @Override
                    public void onSuccess(StudentApiResponse response) {
                        Log.e("Student Details Resp", new Gson().toJson(response));
                        if (response != null) {
                            if (response.getStatus().equals("true")) {
                                List<Student> student_list = response.getData();
                                // With an empty list the user stays on the current screen,
                                // although the session keys already belong to the new role.
                                if (response.getData().size() == 0) {
                                    Toast.makeText(ParentDashboard.this, getResources().getString(R.string.student_not_available), Toast.LENGTH_SHORT).show();
                                } else if (response.getData().size() == 1) {
                                    final SharedPreferences.Editor editor = sharedpreferences.edit();
                                    editor.putString(NeededClass.Login_StudentId, student_list.get(0).getStudentId());
                                    editor.putString(NeededClass.Login_StudentName, student_list.get(0).getName());
                                    editor.putString(NeededClass.Login_StudentPhoneNo, student_list.get(0).getPhoneNo());
                                    editor.putString(NeededClass.Login_StudentEmail, student_list.get(0).getEmail());
                                    editor.putString(NeededClass.Login_StudentAddress, student_list.get(0).getAddress());
                                    editor.putString(NeededClass.Login_StudentPhoto, student_list.get(0).getPhoto());
                                    editor.putString(NeededClass.Login_StudentClass, student_list.get(0).getSClass());
                                    editor.putString(NeededClass.Login_StudentParentName, student_list.get(0).getParentName());
                                    editor.putString(NeededClass.Login_StudentSchool, student_list.get(0).getSchool());
                                    editor.commit();

                                    Intent intent = new Intent(ParentDashboard.this, ParentDashboard.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                } else {
                                    // With more than one student, AlertStudents stores the choice
                                    // and restarts the activity itself.
                                    AlertStudents(student_list);
                                }
                            } else {
                                // A status other than "true" is shown as "student not available",
                                // without the server's message.
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.student_not_available), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();

                    }
                });

    }
}
