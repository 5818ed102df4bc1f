/*
 * Screen that lists the students of one trip and lets the user capture a fingerprint for each. On
 * start it fetches the trip's students from the server, adds any not yet stored to a local SQLite
 * table, and rebuilds the list from that table. A row's scan button starts a template capture on
 * the fingerprint module. The module reports progress as messages to mHandler, which shows status
 * text, tries the new template against every stored row, and saves the template and last image
 * into the chosen student's row before reloading the list. The currently_scanning flag and the
 * chosen student id link a button press to that later result message.
 */
package com.example.myapplication.fpdemo;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.myapplication.R;
import com.example.myapplication.mvvm.model.StudentAttendance;
import com.example.myapplication.mvvm.model.VerifyStudent;
import com.example.myapplication.mvvm.model.VerifyStudentApiResponse;
import com.example.myapplication.retrofit.ApiClient;
import com.example.myapplication.retrofit.ApiInterface;
import com.example.myapplication.util.NeededClass;
import com.dalvevio.device.FPModule;
import com.dalvevio.fpcore.FPMatch;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AttendanceActivityFingerPrint extends AppCompatActivity {

    ImageView img_back;
    TextView tv_main;
    ListView lv_attendnace;
    /**
     * School and application ids come from shared preferences and the trip id from the "trip"
     * intent extra; with currentDate they form the server query, and s_trip_id also filters the
     * local rows.
     */
    String s_school_id, s_application_id, s_trip_id;
    SharedPreferences sharedPreferences;
    /**
     * Today's date as month-day-year with the US locale, sent to the server in
     * GetStudentComingStatus.
     */
    String currentDate;

    /**
     * ar_students holds the latest server result; ar_dbstudents holds the local rows that the list
     * shows.
     */
    List<VerifyStudent> ar_students = new ArrayList<>();
    RegisterAdapter adapter;

    //Fingerprint
    private FPModule fpm = new FPModule();
    ImageView ivFpImage,img_fingerprint;
    TextView tvFpStatu;
    /**
     * Read only by the switch in message 5 and never changed in this class, so that message always
     * takes its matching branch.
     */
    private int worktype = 0;
    /**
     * Receives the template generated by the module; matsize is the length that GetTemplateByGen
     * returns.
     */
    private byte[] matdata = new byte[1024];
    private int matsize = 0;
    /**
     * Filled with image bytes when message 7 arrives; the whole buffer, not just bmpsize bytes, is
     * saved with the template in message 5.
     */
    private byte[] bmpdata = new byte[93238];
    private int bmpsize = 0;

    //DB for Database
    private SQLiteDatabase userDB;
    List<StudentAttendance> ar_dbstudents = new ArrayList<>();
    /**
     * 1 while a capture started from a row is pending and 0 otherwise; the click listener sets it
     * and message 5 clears it.
     */
    int currently_scanning = 0;
    /**
     * Id of the row whose button started the capture; message 5 updates the row with this id.
     */
    String s_chosen_studentid = "";
    String s_chosen_studentname = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attendance_fingerprint);

        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AttendanceActivityFingerPrint.this.finish();
            }
        });

        tv_main = (TextView) findViewById(R.id.main_title_txt);
        tv_main.setText(getString(R.string.attendance_settings));

        sharedPreferences = getSharedPreferences(NeededClass.SHARED_PREFERENCE, Context.MODE_PRIVATE);
        s_school_id = sharedPreferences.getString(NeededClass.Login_SchoolFirmId, null);
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
        Date date = new Date();
        currentDate = sdf.format(date);
        s_application_id = sharedPreferences.getString(NeededClass.Login_Application,null);
        s_trip_id = getIntent().getStringExtra("trip");

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // This policy replaces the permit-all one set just above; penaltyLog only logs disk and
        // network use on this thread, so such use is not stopped.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads()
                .detectDiskWrites()
                .detectNetwork()
                .penaltyLog()
                .build());

        // Any exception while opening the database or setting up the module ends the screen with a
        // toast; failures of the later network call arrive in onError instead.
        try {
            DBHelperStudent openHelper = new DBHelperStudent(this);
            userDB = openHelper.getWritableDatabase();

            // Replaces the instance made at the field. SetContextHandler hands the module
            // mHandler, through which every status and result reaches this screen.
            fpm = new FPModule();
            fpm.SetTimeOut(Integer.MAX_VALUE);
            fpm.SetLastCheckLift(true);
            fpm.InitMatch();
            fpm.SetContextHandler(this, mHandler);

            tvFpStatu = (TextView) findViewById(R.id.tv_status);
            ivFpImage = (ImageView) findViewById(R.id.img_thumb);
            lv_attendnace = (ListView) findViewById(R.id.lv_attendance);

            GetStudentComingStatus();
        }
        catch (Exception e)
        {
            AttendanceActivityFingerPrint.this.finish();
            Toast.makeText(getApplicationContext(), "Please use fingerprint supported device for this option", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fetches the trip's students on an io thread and handles the reply on the main thread. On
     * status "true", each returned student missing from the table is inserted with the current
     * trip id. Students already present are left as they are, so a stored template survives a
     * refetch. LoadData then runs for any non-null reply, even when status is not "true", so
     * locally stored rows still show. onError only shows a toast and loads nothing.
     */
    public void GetStudentComingStatus()
    {
        ApiInterface apiService = ApiClient.getClient(this).create(ApiInterface.class);

        apiService.GetStudentComingStatus(s_school_id,s_trip_id,currentDate,s_application_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<VerifyStudentApiResponse>() {
                    @Override
                    public void onSuccess(VerifyStudentApiResponse verifyStudentApiResponse) {

                        Log.e("Student Available Resp", new Gson().toJson(verifyStudentApiResponse));
                        if (verifyStudentApiResponse != null) {
                            // Cleared first because LoadData appends to this list instead of
                            // replacing it.
                            ar_dbstudents.clear();

                            if (verifyStudentApiResponse.getStatus().equals("true")) {
                                ar_students=verifyStudentApiResponse.getData();

                                for(int i=0;i<verifyStudentApiResponse.getData().size();i++)
                                {
                                    // Looks up the id in any trip; an existing row keeps its old
                                    // trip id and is not rewritten.
                                    Cursor cursor = userDB.rawQuery("SELECT  * FROM " + DBHelperStudent.TABLE_USER+ " WHERE " +DBHelperStudent.TABLE_USER_ID+ "=?", new String[] { String.valueOf(ar_students.get(i).getStudentId()) });
                                    if(!cursor.moveToFirst()) {
                                        ContentValues values1 = new ContentValues();
                                        values1.put(DBHelperStudent.TABLE_USER_ID, ar_students.get(i).getStudentId());
                                        values1.put(DBHelperStudent.TABLE_USER_NAME, ar_students.get(i).getStudentName());
                                        values1.put(DBHelperStudent.TABLE_USER_TRIPID, s_trip_id);
                                        long newRowId1 = userDB.insert(DBHelperStudent.TABLE_USER, null, values1);

                                        Log.e("Student Insert", newRowId1+"");
                                    }
                                    else
                                    {
                                        Log.e("User Exist", "User Exist");
                                    }
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                            }
                            LoadData();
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

    /**
     * Reads every row whose trip column equals s_trip_id, appends it to ar_dbstudents and sets a
     * new adapter. Callers must clear the list first: with three stored rows, two calls without
     * clearing would show six entries.
     */
    public void LoadData()
    {
        Cursor cursor = userDB.rawQuery("SELECT  * FROM " + DBHelperStudent.TABLE_USER+ " WHERE " +DBHelperStudent.TABLE_USER_TRIPID+ "=?", new String[] { String.valueOf(s_trip_id) });
        while (cursor.moveToNext()) {

            ar_dbstudents.add(new StudentAttendance(
                    cursor.getString(cursor.getColumnIndex(DBHelperStudent.TABLE_USER_ID)),
                    cursor.getString(cursor.getColumnIndex(DBHelperStudent.TABLE_USER_NAME)),
                    cursor.getString(cursor.getColumnIndex(DBHelperStudent.TABLE_USER_ENROL_SIZE)),
                    cursor.getBlob(cursor.getColumnIndex(DBHelperStudent.TABLE_USER_ENROL_BITMAP))
            ));
        }
        adapter = new RegisterAdapter(ar_dbstudents, AttendanceActivityFingerPrint.this);
        lv_attendnace.setAdapter(adapter);
    }

    /**
     * Built with the no-argument constructor while the activity is created on the main thread, so
     * every module message is handled there. msg.what selects the status shown; numbers not listed
     * are ignored.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case 1:
                    // arg1 picks the device state text; any other value leaves the status
                    // unchanged.
                    switch (msg.arg1) {
                        case 0:
                            tvFpStatu.setText("Open Device OK");
                            break;
                        case -2:
                            tvFpStatu.setText("Open Device Fail");
                            break;
                        case 3:
                            tvFpStatu.setText("Device Close");
                            break;
                        case 1:
                            tvFpStatu.setText("USB Device Attached");
                            break;
                        case 2:
                            tvFpStatu.setText("USB Device Detached");
                            break;
                    }
                    break;

                case 2:
                    tvFpStatu.setText("Please place finger");
                    break;

                case 3:
                    tvFpStatu.setText("Please lift finger");
                    break;

                case 5:

                    // arg1 of 1 is the success case, with template text shown; any other value
                    // reports a failed generation.
                    if (msg.arg1 == 1) {
                        switch (worktype) {
                            case 0:
                                tvFpStatu.setText("Generate Template OK");
                                matsize = fpm.GetTemplateByGen(matdata);
                                FPMatch.getInstance().getActualData(matdata);

                                // Scans every row of the table, not only this trip's, passing 80
                                // to MatchTemplate. With rows A, B, C where B matches, A shows
                                // "Match Fail", then "Match OK" with B's id, and C is never tried.
                                // An empty table leaves "Generate Template OK" showing.
                                Cursor cursor = userDB.query(DBHelperStudent.TABLE_USER, null, null, null, null, null, null, null);
                                while (cursor.moveToNext()) {
                                    int userID = cursor.getInt(cursor.getColumnIndex(DBHelperStudent.TABLE_USER_ID));
                                    String userName = cursor.getString(cursor.getColumnIndex(DBHelperStudent.TABLE_USER_NAME));
                                    byte[] userEnrol = cursor.getBlob(cursor.getColumnIndex(DBHelperStudent.TABLE_USER_ENROL));
                                    int userEnrolSize = cursor.getInt(cursor.getColumnIndex(DBHelperStudent.TABLE_USER_ENROL_SIZE));
                                    boolean result = fpm.MatchTemplate(userEnrol, userEnrolSize, matdata, matsize, 80);
                                    if (result) {
                                        tvFpStatu.setText(String.format("Match OK " + userID + " !!"));
                                        break;
                                    } else {
                                        tvFpStatu.setText(String.format("Match Fail"));
                                    }
                                }
                                break;
                            default:
                                tvFpStatu.setText("Enrol Template OK");
                                break;
                        }
                    } else {
                        tvFpStatu.setText("Generate Template Fail");
                    }
                    // From here on, a generated template is written to s_chosen_studentid's row,
                    // and the flag is cleared so another row can start a capture.
                    try {
                        // Sleeps on the main thread, so the screen does not respond for these 200
                        // ms.
                        Thread.sleep(200);
                        currently_scanning=0;
                        tvFpStatu.setText("Open Device OK");

                        // Store the captured template and image for the chosen student
                        ContentValues values = new ContentValues();
                        values.put(DBHelperStudent.TABLE_USER_ENROL, matdata);
                        // The size is taken from a second GetTemplateByGen call rather than from
                        // matsize.
                        values.put(DBHelperStudent.TABLE_USER_ENROL_SIZE, fpm.GetTemplateByGen(matdata));
                        values.put(DBHelperStudent.TABLE_USER_ENROL_BITMAP, bmpdata);


                        // A failed generation updates nothing and count stays 0, but the list is
                        // still reloaded below.
                        int count = msg.arg1 != 1 ? 0 : userDB.update(
                                DBHelperStudent.TABLE_USER,
                                values,
                                DBHelperStudent.TABLE_USER_ID + " = ?",
                                new String[] { String.valueOf(s_chosen_studentid) });

                        Log.e("Student Update " + count, s_chosen_studentid + " " + s_chosen_studentname);

                        // Already on the main thread, so runOnUiThread runs this at once; the
                        // reload shows the new capture in its row.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ar_dbstudents.clear();
                                LoadData();
                            }
                        });
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                    break;

                case 7:
                    // Copies the module's image into bmpdata and decodes the first bmpsize bytes
                    // for the preview; the same buffer is saved with the next template.
                    bmpsize = fpm.GetBmpImage(bmpdata);
                    Bitmap bmp = BitmapFactory.decodeByteArray(bmpdata,0,bmpsize);
                    ivFpImage.setImageBitmap(bmp);
                    break;

                case 8:
                    tvFpStatu.setText("Time Out");
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

        // Paired with onStop: the device is opened on every resume and closed on every stop.
        fpm.ResumeRegister();
        fpm.OpenDevice();
    }

    @Override
    protected void onStop() {
        super.onStop();

        fpm.PauseUnRegister();
        fpm.CloseDevice();
    }

    /**
     * Builds one row per StudentAttendance record. getItem returns null, so code that needs a
     * record must read data directly.
     */
    public class RegisterAdapter extends BaseAdapter {

        List<StudentAttendance> data;
        Context context;
        LayoutInflater layoutInflater;

        public RegisterAdapter(List<StudentAttendance> data, Context context) {

            this.data = data;
            this.context = context;
            layoutInflater = LayoutInflater.from(context);

        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new view is inflated on every call and convertView is ignored. The shared
            // img_fingerprint field is overwritten each time, so it ends up pointing at the last
            // row built.
            View view = layoutInflater.inflate(R.layout.attendance_listitem, null);

            TextView txt_name = (TextView) view.findViewById(R.id.txt_name);
            final Button btn_scan = (Button) view.findViewById(R.id.btn_scan);
            img_fingerprint = (ImageView) view.findViewById(R.id.img_fingerprint);

            // Records with a non-null image size show their stored image, an "Update" label and
            // the dark button style.
            if(data.get(position).getImage_size()!=null)
            {
                btn_scan.setText("Update");
                img_fingerprint.setVisibility(View.VISIBLE);
                Bitmap bmp = BitmapFactory.decodeByteArray(data.get(position).getImage(),0,data.get(position).getImage().length);
                img_fingerprint.setImageBitmap(bmp);
                btn_scan.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_button_black));
                btn_scan.setTextColor(getResources().getColor(R.color.white));
            }

            txt_name.setText(data.get(position).getName());

            btn_scan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Only one capture can be pending; a second press anywhere in the list is
                    // refused until message 5 clears the flag.
                    if(currently_scanning==1)
                    {
                        Toast.makeText(AttendanceActivityFingerPrint.this, "Already Scanning", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        // If the module refuses the request, "Busy" is shown and nothing is
                        // recorded. Otherwise the row's id and name are kept for message 5 to use.
                        boolean finger = fpm.GenerateTemplate(1);

                        if (finger) {
                            currently_scanning=1;

                            // Only this row's view changes; the reload after the result rebuilds
                            // every row.
                            btn_scan.setText("Scanning");

                            s_chosen_studentid = data.get(position).getId();
                            s_chosen_studentname = data.get(position).getName();

                        } else {
                            Toast.makeText(AttendanceActivityFingerPrint.this, "Busy", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            });


            return view;
        }
    }
}
