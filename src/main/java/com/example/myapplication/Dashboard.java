/*
 * Builds the main menu screen for a logged-in user. It reads the stored login fields and the saved
 * login response, shows a grid of ten feature tiles that open other screens, and fills the
 * navigation drawer header with the user's photo, name and one radio button per distinct role in
 * that response. Choosing a different role asks for confirmation. A non-parent role rewrites the
 * stored login fields and relaunches the app. The parent role first asks for a school, then
 * fetches that parent's students, and opens the parent dashboard once a student is fixed, either
 * directly or by a second picker.
 */
package com.example.myapplication;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.example.myapplication.a_login.LoginActivity;
import com.example.myapplication.c_settings.SettingsAdmin;
import com.example.myapplication.d_delayed_bus.DelayedBus;
import com.example.myapplication.e_absent_details.AbsentDetails;
import com.example.myapplication.g_message.Registered_student_message_Admin;
import com.example.myapplication.i_alerts.Alert;
import com.example.myapplication.j_reports.Tab_view;
import com.example.myapplication.l_drivers_list.BusDriverList;
import com.example.myapplication.mvvm.model.LoginUser;
import com.example.myapplication.mvvm.model.Student;
import com.example.myapplication.mvvm.model.StudentApiResponse;
import com.example.myapplication.retrofit.ApiClient;
import com.example.myapplication.retrofit.ApiInterface;
import com.example.myapplication.util.NeededClass;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own drawer-item listener and role radio-group listener, so the callbacks below share
 * the fields and lists filled in onCreate.
 */
public class Dashboard extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, RadioGroup.OnCheckedChangeListener {

    GridView grid_dashboard;
    GridAdapter adapter;
    SharedPreferences sharedpreferences;
    NavigationView navigationView;
    ImageView img_user, back;
    TextView tv_user, tv_school_name;
    RadioGroup rg_group;
    /**
     * Id of the role button last confirmed, or the one matching the stored role at startup. The
     * "No" branch of the role dialog restores the check to this id.
     */
    int buttonChecked;


    /**
     * Drawable for each grid tile. Position must stay aligned with grid_name in onCreate and with
     * the case numbers in the grid click switch, because all three are matched only by index.
     */
    int[] grid_image = {R.drawable.menu_bus,R.drawable.menu_absent,R.drawable.menu_trip,
            R.drawable.menu_message,R.drawable.menu_test,R.drawable.menu_alerts,R.drawable.menu_reports,
            R.drawable.distance,R.drawable.driver,R.drawable.ic_settings_black_24dp};




    /**
     * Maps each role string from the login response to every login entry with that role. For
     * example, roles "2", "2", "5" give {"2": [first, second], "5": [third]}.
     */
    HashMap<String, ArrayList<LoginUser>> hm_roles = new HashMap<>();

    /**
     * Maps each trimmed role string to the role name of its first entry. Its entries drive the
     * radio buttons, one per key.
     */
    HashMap<String, String> hm_Roles_types = new HashMap<>();
    /**
     * Login entries whose role equals NeededClass.ADMIN, in response order. ar_schools holds their
     * school names at the same indexes.
     */
    ArrayList<LoginUser> ar_schooluserdetails = new ArrayList<LoginUser>();
    /**
     * Login entries whose role equals NeededClass.PARENT, in response order. SchoolAlertParent
     * uses a dialog row index directly as an index into this list.
     */
    ArrayList<LoginUser> ar_schooluserdetails_parent = new ArrayList<LoginUser>();


    String s_school_name;
    String s_username;
    String s_user_image;
    String s_userid;
    DrawerLayout drawer;

    ArrayList<String> ar_schools = new ArrayList<>();
    ArrayList<String> ar_schools_parent = new ArrayList<>();
    String s_school_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        // Tile captions in the same order as grid_image, so entry i of each array forms tile i.
        String[] grid_name = {getResources().getString(R.string.dashboard_delayed_bus),
                getResources().getString(R.string.dashboard_absent_details),
                getResources().getString(R.string.dashboard_trip_changes),
                getResources().getString(R.string.dashboard_message),
                getResources().getString(R.string.dashboard_feedback),
                getResources().getString(R.string.dashboard_alert),
                getResources().getString(R.string.dashboard_reports),
                getResources().getString(R.string.dashboard_special_trip),
                getResources().getString(R.string.dashboard_drivers),
                getResources().getString(R.string.dashboard_settings)};

        // These values come from the login currently stored. Each may be null if its key was never
        // written, and is then shown or used as is below.
        sharedpreferences = getSharedPreferences(NeededClass.SHARED_PREFERENCE, Context.MODE_PRIVATE);
        s_userid = sharedpreferences.getString(NeededClass.Login_UserId, null);
        s_school_name = sharedpreferences.getString(NeededClass.Login_School, null);
        s_username = sharedpreferences.getString(NeededClass.Login_Name, null);
        s_user_image = sharedpreferences.getString(NeededClass.Login_UserImage, null);
        s_school_id = sharedpreferences.getString(NeededClass.Login_SchoolFirmId, null);


       Toolbar toolbar = findViewById(R.id.toolbar);

        tv_school_name=findViewById(R.id.tv_school_name);
        tv_school_name.setText(s_school_name);

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        View headerView = navigationView.getHeaderView(0);
        img_user = (ImageView) headerView.findViewById(R.id.circle_image);
        tv_user = (TextView) headerView.findViewById(R.id.txt_user);
        rg_group = (RadioGroup) headerView.findViewById(R.id.rb_group);
        // The full login response saved as JSON text. Its "Data" array lists one entry per role or
        // school the account holds.
        String response = sharedpreferences.getString("response", null);
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray data_jsonArray = jsonObject.getJSONArray("Data");
            // Clears any buttons inflated with the header, so only buttons built from the response
            // remain. This runs only after "Data" was read successfully.
            rg_group.removeAllViews();
            // Role switching is only offered when the login returned more than one entry
            if (data_jsonArray.length() > 1) {
                // Each entry is copied into a LoginUser and filed by role, and separately by
                // school if it is an admin or parent entry. With a single entry nothing is built
                // and the group stays empty.
                for (int k = 0; k < data_jsonArray.length(); k++) {
                    JSONObject userObject = data_jsonArray.getJSONObject(k);
                    LoginUser loginUser = new LoginUser();
                    loginUser.setUserId(userObject.getString(NeededClass.Login_UserId));
                    loginUser.setSchoolFirmId(userObject.getString(NeededClass.Login_SchoolFirmId));
                    loginUser.setSchool(userObject.getString(NeededClass.Login_School));
                    loginUser.setRole(userObject.getString(NeededClass.Login_Role));
                    loginUser.setName(userObject.getString(NeededClass.Login_Name));
                    loginUser.setEmail(userObject.getString(NeededClass.Login_Email));
                    loginUser.setAddress(userObject.getString(NeededClass.Login_Address));
                    loginUser.setRoleName(userObject.getString(NeededClass.Login_RoleName));
                    loginUser.setIsActive(userObject.getString(NeededClass.Login_IsActive));
                    loginUser.setUserImage(userObject.getString(NeededClass.Login_UserImage));
                    loginUser.setApplication(userObject.getString(NeededClass.Login_Application));
                    Log.e("Role", userObject.getString(NeededClass.Login_RoleName) + " " + userObject.getString(NeededClass.Login_School));
                    ArrayList<LoginUser> ar_userDetails = new ArrayList<>();
                    // An existing role list is copied and extended, then put back under the same
                    // key. A role seen for the first time instead records its display name.
                    if (hm_roles.containsKey(userObject.getString(NeededClass.Login_Role))) {
                        ar_userDetails.addAll(hm_roles.get(userObject.getString(NeededClass.Login_Role)));
                    } else {
                        // Only the first entry of each role sets the display name. The key is
                        // trimmed here, while hm_roles keeps the untrimmed role string.
                        hm_Roles_types.put(userObject.getString(NeededClass.Login_Role).trim(), userObject.getString(NeededClass.Login_RoleName));
                    }
                    ar_userDetails.add(loginUser);
                    hm_roles.put(userObject.getString(NeededClass.Login_Role), ar_userDetails);
                    // Roles are compared as strings, so the int constants are turned into text
                    // with + "".
                    if (userObject.getString(NeededClass.Login_Role).equals(NeededClass.ADMIN + "")) {
                        ar_schooluserdetails.add(loginUser);
                        ar_schools.add(userObject.getString(NeededClass.Login_School));

                    }
                   if (userObject.getString(NeededClass.Login_Role).equals(NeededClass.PARENT + "")) {
                        ar_schooluserdetails_parent.add(loginUser);
                        ar_schools_parent.add(userObject.getString(NeededClass.Login_School));

                    }
                }

                int pix25 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics());

                // Button order follows HashMap iteration, so it need not match the order of roles
                // in the response.
                for (Map.Entry<String, String> entry : hm_Roles_types.entrySet()) {
                    Log.e("Role hashmap", entry.getKey().toString() + " " + entry.getValue().toString());
                    AppCompatRadioButton rb = new AppCompatRadioButton(this);
                    // The role string becomes the view id, so it must parse as an int. A
                    // non-numeric role throws, and the catch below stops adding any further
                    // buttons. onCheckedChanged later reads this id back as the chosen role.
                    rb.setId(Integer.parseInt(entry.getKey().toString()));
                    rb.setText(entry.getValue().toString());
                    rb.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    rb.setTextColor(getResources().getColor(R.color.white));
                    rb.setSupportButtonTintList(getResources().getColorStateList(R.color.white));
                    // Pre-checks the button for the stored role and records it as the confirmed
                    // choice. This happens before the listener is attached, so it opens no dialog.
                    if (sharedpreferences.getString(NeededClass.Login_Role, "").equals(entry.getKey().toString())) {
                        rb.setChecked(true);
                        buttonChecked = Integer.parseInt(entry.getKey().toString());
                    }
                    rg_group.addView(rb);

                }
            }
        } catch (Exception e) {
            // Any parse failure, a missing field included, leaves the header without role buttons,
            // and the rest of onCreate still runs.
            e.printStackTrace();
        }
        // Attached only after the initial check state is set, so that setup does not ask the user
        // to confirm a role change.
        rg_group.setOnCheckedChangeListener(this);
        // The stored image name is appended to the image base URL. The user drawable is shown if
        // the load fails.
        Picasso.get().load(ApiClient.BASE_URL_IMG +s_user_image).error(R.drawable.user).into(img_user);
        tv_user.setText(s_username);

      drawer = findViewById(R.id.drawer_layout);

        grid_dashboard = findViewById(R.id.grid_dashboard);
        back = findViewById(R.id.img_back);
        // This header button toggles the drawer: it closes when open and opens when closed.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               if(drawer.isDrawerOpen(Gravity.START)){
                    drawer.closeDrawer(Gravity.START);
                }else{
                    drawer.openDrawer(Gravity.START);
                }
            }
        });

        // The application context is passed, so tile views are inflated and styled with that
        // context rather than the activity.
        adapter=new GridAdapter(getApplicationContext(),grid_name,grid_image);
        grid_dashboard.setAdapter(adapter);
        grid_dashboard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i is the tile position, which equals the index into grid_name and grid_image.
                // For example, tapping the fourth tile gives i = 3 and opens the message screen.
                switch (i){
                    case 0:
                       startActivity(new Intent(Dashboard.this,DelayedBus.class));
                        break;
                    case 1:
                        startActivity(new Intent(Dashboard.this,AbsentDetails.class));
                        break;
                    case 2:
                       startActivity(new Intent(Dashboard.this,EmergencyTripChange.class));
                        break;
                    case 3:
                       startActivity(new Intent(Dashboard.this, Registered_student_message_Admin.class));
                        break;
                    case 4:
                        // Positions 4 and 7 open nothing and only show the "coming soon" text.
                        Toast.makeText(Dashboard.this,getResources().getString(R.string.coming_soon), Toast.LENGTH_SHORT).show();
                        break;
                    case 5:
                        startActivity(new Intent(Dashboard.this, Alert.class));
                        break;
                    case 6:
                        startActivity(new Intent(Dashboard.this,Tab_view.class));
                        break;
                    case 7:
                        Toast.makeText(Dashboard.this,getResources().getString(R.string.coming_soon), Toast.LENGTH_SHORT).show();
                        break;
                    case 8:
                        startActivity(new Intent(Dashboard.this,BusDriverList.class));
                        break;
                    case 9:
                        startActivity(new Intent(Dashboard.this,SettingsAdmin.class));
                        break;
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press first. Only a closed drawer lets back leave the
        // screen.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.dashboard, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings action is consumed here without doing anything, so it never reaches the
            // superclass.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        // Logging out wipes every stored key, including the saved response and student fields, and
        // then replaces this screen with the login screen.
        if (menuItem.getItemId() == R.id.logout) {
            SharedPreferences preferences = getSharedPreferences(NeededClass.SHARED_PREFERENCE, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.clear();
            // commit writes synchronously, so the login screen starts with the stored values
            // already cleared.
            editor.commit();
            startActivity(new Intent(Dashboard.this, LoginActivity.class));
            finish();

        }

        // Every drawer item, logout included, closes the drawer and reports the item as handled.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // The checked button's id is the role number, so its text form matches the role strings in
        // the response.
        final String s_chose = "" + ((RadioButton) findViewById(i)).getId();

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Dashboard.this);
        alertDialogBuilder.setMessage(getString(R.string.Do_you_want_to_change_role));
        // The dialog can only be left through Yes or No, so the radio state is always either
        // applied or reverted.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton(getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Marks the new role as confirmed before applying it. A later No then
                        // reverts to this role rather than the startup one.
                        buttonChecked = rg_group.getCheckedRadioButtonId();
                        String response = sharedpreferences.getString("response", null);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray data_jsonArray = jsonObject.getJSONArray("Data");
                            for (int k = 0; k < data_jsonArray.length(); k++) {
                                JSONObject userObject = data_jsonArray.getJSONObject(k);
                                Log.e("Choose Id", s_chose + " " + userObject.getString(NeededClass.Login_Role));
                                // The search stops at the first response entry whose untrimmed
                                // role equals the chosen id.
                                if (s_chose.equals(userObject.getString(NeededClass.Login_Role))) {
                                    // A parent role may span several schools, so the school is
                                    // picked first and the stored login is updated there.
                                    if (userObject.getString(NeededClass.Login_Role).equals(NeededClass.PARENT+"")) {
                                    SchoolAlertParent();
                                } else {
                                    // Copies nine login fields of the matching entry over the
                                    // stored login, so the relaunched app starts under the new
                                    // role.
                                    SharedPreferences.Editor editor = sharedpreferences.edit();
                                    editor.putString(NeededClass.Login_UserId, userObject.getString(NeededClass.Login_UserId));
                                    editor.putString(NeededClass.Login_SchoolFirmId, userObject.getString(NeededClass.Login_SchoolFirmId));
                                    editor.putString(NeededClass.Login_School, userObject.getString(NeededClass.Login_School));
                                    editor.putString(NeededClass.Login_Role, userObject.getString(NeededClass.Login_Role));
                                    editor.putString(NeededClass.Login_Name, userObject.getString(NeededClass.Login_Name));
                                    editor.putString(NeededClass.Login_Email, userObject.getString(NeededClass.Login_Email));
                                    editor.putString(NeededClass.Login_Address, userObject.getString(NeededClass.Login_Address));
                                    editor.putString(NeededClass.Login_RoleName, userObject.getString(NeededClass.Login_RoleName));
                                    editor.putString(NeededClass.Login_UserImage, userObject.getString(NeededClass.Login_UserImage));
                                    editor.commit();
                                    // Restart the app so it picks up the newly selected role
                                    PackageManager pm = getBaseContext().getPackageManager();
                                    Intent intent = pm.getLaunchIntentForPackage(getBaseContext().getPackageName());
                                    // CLEAR_TOP lets the relaunched entry screen replace the
                                    // activities above it, and finish removes this dashboard.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    finish();
                                }
                                // Leaves the loop after the first match, so a role with several
                                // entries always uses its first one here.
                                break;
                            }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Reached for both branches and also when no entry matches. In the last
                        // case the new button stays checked with nothing stored.
                        dialog.cancel();
                    }
                });

        alertDialogBuilder.setNegativeButton(getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // The listener is removed while the previous button is rechecked, because
                        // check would otherwise call onCheckedChanged again and reopen this
                        // dialog.
                        rg_group.setOnCheckedChangeListener(null);
                        rg_group.check(buttonChecked);
                        rg_group.setOnCheckedChangeListener(Dashboard.this);
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setCancelable(false);
        alertDialog.show();

    }


    /**
     * Lists the school of every parent entry, one row per entry in the order of
     * ar_schooluserdetails_parent, in a dialog that must be answered by picking a row.
     */
    public void SchoolAlertParent(){
        List<Map<String, ?>> listSchool = new ArrayList<Map<String, ?>>();
        // Row d shows entry d's school, so the click index below selects the same entry. A parent
        // with two students at one school still gives two rows.
        for (int d = 0; d < ar_schooluserdetails_parent.size(); d++) {
            Map<String, String> item = new HashMap<String, String>();
            item.put("text", ar_schooluserdetails_parent.get(d).getSchool());
            listSchool.add(item);
        }
        View title = getLayoutInflater().inflate(R.layout.custom_school_title, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(Dashboard.this)
                .setCustomTitle(title);
        // Binds each map's "text" value to the row's text view using the row layout given here.
        builder.setAdapter(new SchoolAdapter(this, listSchool,R.layout.alert_choose_school,
                new String[] { "text"},
                new int[] { R.id.alertDialogItemTextView }), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Log.e("Chosen school name", ar_schooluserdetails_parent.get(which).getSchool());
                try {
                    // Stores the chosen parent entry as the current login, using the same nine
                    // fields as the role switch, before its students are fetched.
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString(NeededClass.Login_UserId, ar_schooluserdetails_parent.get(which).getUserId());
                    editor.putString(NeededClass.Login_SchoolFirmId, ar_schooluserdetails_parent.get(which).getSchoolFirmId());
                    editor.putString(NeededClass.Login_School, ar_schooluserdetails_parent.get(which).getSchool());
                    editor.putString(NeededClass.Login_Role, ar_schooluserdetails_parent.get(which).getRole());
                    editor.putString(NeededClass.Login_Name, ar_schooluserdetails_parent.get(which).getName());
                    editor.putString(NeededClass.Login_Email, ar_schooluserdetails_parent.get(which).getEmail());
                    editor.putString(NeededClass.Login_Address, ar_schooluserdetails_parent.get(which).getAddress());
                    editor.putString(NeededClass.Login_RoleName, ar_schooluserdetails_parent.get(which).getRoleName());
                    editor.putString(NeededClass.Login_UserImage, ar_schooluserdetails_parent.get(which).getUserImage());
                    editor.commit();

                    // The user id, application and school id of the chosen entry identify whose
                    // students to load. Any exception in this block is caught and nothing else
                    // happens.
                    GetStudentDetails(ar_schooluserdetails_parent.get(which).getUserId(), ar_schooluserdetails_parent.get(which).getApplication(), ar_schooluserdetails_parent.get(which).getSchoolFirmId());

                } catch (Exception e) {

                }
            }
        });

        builder.setCancelable(false);
        builder.create();
        builder.show();
    }


    /**
     * Row adapter for the school picker. The text binding is done by SimpleAdapter, and this
     * override only adds a lookup of the row's image views and "image" value.
     */
    public class SchoolAdapter extends SimpleAdapter {

        public SchoolAdapter(Context context, List<? extends Map<String, ?>> data,
                             int resource, String[] from, int[] to) {

            super(context, data, resource, from, to);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The superclass inflates or reuses the row and fills the mapped views from the row's
            // map.
            View view = super.getView(position, convertView, parent);
            // access view elements
            @SuppressLint("CutPasteId") ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress);
            final ImageView imageView = (ImageView) view.findViewById(R.id.alertDialogItemImageView);
            @SuppressWarnings("unchecked")
            String image = (String) ((Map<String, ?>) getItem(position)).get("image");

            Log.e("Url", ApiClient.BASE_URL_IMG + image);

            return view;
        }
    }

    /**
     * Loads the students of the given parent entry and routes the result: no students gives a
     * message, one student is stored and opened, and several open a picker.
     */
    public void GetStudentDetails(String userId, String application, String schoolFirmId) {
        Log.e("Student Details", userId + " " + application + " " + schoolFirmId);
        ApiInterface service = ApiClient.getClient(Dashboard.this).create(ApiInterface.class);
        // The request runs on an I/O thread, and its result is delivered on the main thread, where
        // the toasts, dialogs and activity starts below need to run.
        service.GetStudentUnderParent(userId, application, schoolFirmId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<StudentApiResponse>() {
                    @Override
                    public void onSuccess(StudentApiResponse mStudentApiResponse) {
                        Log.e("Student Details Resp", new Gson().toJson(mStudentApiResponse));
                        if (mStudentApiResponse != null) {
                            // Status is compared as text, so only a status whose text is "true"
                            // counts as success.
                            if (mStudentApiResponse.getStatus().equals(true + "")) {
                                List<Student> student = mStudentApiResponse.getData();
                                // The list size selects the path. For example, a size of 1 stores
                                // that student at index 0 and skips the picker.
                                if (mStudentApiResponse.getData().size() == 0) {
                                    Toast.makeText(Dashboard.this, getResources().getString(R.string.student_not_available), Toast.LENGTH_SHORT).show();
                                } else if (mStudentApiResponse.getData().size() == 1) {
                                    // Writes nine student fields. ParentDashboard is opened only
                                    // after this commit.
                                    SharedPreferences.Editor editor = sharedpreferences.edit();
                                    editor.putString(NeededClass.Login_StudentId, student.get(0).getStudentId());
                                    editor.putString(NeededClass.Login_StudentName, student.get(0).getName());
                                    editor.putString(NeededClass.Login_StudentPhoneNo, student.get(0).getPhoneNo());
                                    editor.putString(NeededClass.Login_StudentEmail, student.get(0).getEmail());
                                    editor.putString(NeededClass.Login_StudentAddress, student.get(0).getAddress());
                                    editor.putString(NeededClass.Login_StudentPhoto, student.get(0).getPhoto());
                                    editor.putString(NeededClass.Login_StudentClass, student.get(0).getSClass());
                                    editor.putString(NeededClass.Login_StudentParentName, student.get(0).getParentName());
                                    editor.putString(NeededClass.Login_StudentSchool, student.get(0).getSchool());
                                    editor.commit();
                                    Intent i = new Intent(Dashboard.this, ParentDashboard.class);
                                    // NEW_TASK with CLEAR_TASK starts a fresh task, so this
                                    // dashboard and anything under it are gone, and back cannot
                                    // return to the admin screens.
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(i);
                                } else {
                                    // Two or more students are offered in a dialog, and the chosen
                                    // one is stored the same way as a single student.
                                    AlertStudents(student);
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.student_not_available), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure of the request, including a transport or parse error, ends
                        // with this message and changes nothing stored.
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    }
                });


    }

    /**
     * Shows one row per student with photo, name and school, in a dialog that must be answered by
     * choosing a student.
     */
    public void AlertStudents(final List<Student> student) {
        View title = getLayoutInflater().inflate(R.layout.custom_child_title, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(Dashboard.this)
                .setCustomTitle(title);
        List<Map<String, ?>> listStudent = new ArrayList<Map<String, ?>>();
        for (int c = 0; c < student.size(); c++) {
            Map<String, String> item = new HashMap<String, String>();
            item.put("image", student.get(c).getPhoto());
            item.put("text", student.get(c).getName());
            item.put("school", student.get(c).getSchool());
            listStudent.add(item);
        }

        // The from keys and to ids pair by position: image to the image view, name to the first
        // text view, school to the second.
        builder.setAdapter(new ParentAdapter(this, listStudent, R.layout.alert_choose_role,
                new String[]{"image", "text", "school"},
                new int[]{R.id.alertDialogItemImageView, R.id.alertDialogItemTextView, R.id.alertDialogItemTextView2}), new DialogInterface.OnClickListener() {

            // which indexes both the row list and student, because both were filled in the same
            // order.
            public void onClick(DialogInterface dialog, int which) {

                SharedPreferences.Editor editor = sharedpreferences.edit();
                Log.e("Student Id", student.get(which).getStudentId() + " " + student.get(which).getName());
                editor.putString(NeededClass.Login_StudentId, student.get(which).getStudentId());
                editor.putString(NeededClass.Login_StudentName, student.get(which).getName());
                editor.putString(NeededClass.Login_StudentPhoneNo, student.get(which).getPhoneNo());
                editor.putString(NeededClass.Login_StudentEmail, student.get(which).getEmail());
                editor.putString(NeededClass.Login_StudentAddress, student.get(which).getAddress());
                editor.putString(NeededClass.Login_StudentPhoto, student.get(which).getPhoto());
                editor.putString(NeededClass.Login_StudentClass, student.get(which).getSClass());
                editor.putString(NeededClass.Login_StudentParentName, student.get(which).getParentName());
                editor.putString(NeededClass.Login_StudentSchool, student.get(which).getSchool());
                editor.commit();

                Intent i = new Intent(Dashboard.this, ParentDashboard.class);
                // The chosen student becomes the current child, and the parent dashboard replaces
                // the whole task.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);

            }
        });

        builder.setCancelable(false);
        builder.create();
        builder.show();

    }

    /**
     * Row adapter for the student picker. It loads each row's photo from the server and shows a
     * progress view until the load settles.
     */
    public class ParentAdapter extends SimpleAdapter {

        public ParentAdapter(Context context, List<? extends Map<String, ?>> data,
                             int resource, String[] from, int[] to) {

            super(context, data, resource, from, to);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            // access view elements
            @SuppressLint("CutPasteId") final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress);
            final ImageView imageView = (ImageView) view.findViewById(R.id.alertDialogItemImageView);
            @SuppressWarnings("unchecked")
            String image = (String) ((Map<String, ?>) getItem(position)).get("image");

            // The photo name is appended to the image base URL. The user drawable is the fallback
            // when the load fails.
            Picasso.get().load(ApiClient.BASE_URL_IMG + image)
                    .error(R.drawable.user)
                    .into(imageView, new Callback() {
                        // Both outcomes hide the progress view and show the image view, so the
                        // spinner always goes away, with either the photo or the fallback
                        // drawable.
                        @Override
                        public void onSuccess() {
                            progressBar.setVisibility(View.GONE);
                            imageView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError(Exception e) {
                            progressBar.setVisibility(View.GONE);
                            imageView.setVisibility(View.VISIBLE);
                        }
                    });

            return view;
        }
    }




    /**
     * Supplies the dashboard tiles from two parallel arrays, a caption and an icon per index.
     */
    public class GridAdapter extends BaseAdapter {


        private LayoutInflater mInflater;
        private Context context;
        String[] grid_title;
        int[] grid_image;
        TextView img_count;

        public GridAdapter(Context context, String[] grid_title, int[]  grid_image)
        {
            mInflater = LayoutInflater.from(context);
            this.context=context;
            this.grid_title=grid_title;
            this.grid_image=grid_image;

        }

        @Override
        public int getCount() {
            // The tile count comes from the captions alone, so grid_image must have at least as
            // many entries, or getView reads past its end.
            return grid_title.length;
        }

        @Override
        public Object getItem(int i) {
            return grid_title[i];
        }

        @Override
        public long getItemId(int i) {
            // The id is the position itself, matching the position-based switch in the grid click
            // listener.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new item view is inflated on every call, and the recycled view passed in is
            // ignored.
            view=mInflater.inflate(R.layout.dashboard_grid_item,null);
            ImageView img_grid=view.findViewById(R.id.img_grid);
            TextView txt_grid=view.findViewById(R.id.txt_grid);
            img_count = view.findViewById(R.id.img_count);
            txt_grid.setText(grid_title[i]);

            // The icon is looked up through the context given to the constructor, by the resource
            // id at the same index as the caption.
            img_grid.setImageDrawable(context.getResources().getDrawable(grid_image[i]));

            return view;
        }
    }
}
