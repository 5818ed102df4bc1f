/*
 * Shows the institution's buses as a list of make, model and vehicle number, and lets each of
 * those three values be edited in place. onCreate reads the login values from shared preferences,
 * then getalldata fetches the bus details and hands them to the inner Adapter. Tapping a cell in a
 * row opens one of three dialogs prefilled with the current value. Its OK button passes the typed
 * text and the row's ids to Editmake, Editmodel or Editno, which post them to the server. A
 * successful post finishes and restarts the activity with the same intent, so the list is fetched
 * again from scratch.
 */
package com.example.myapplication;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.myapplication.mvvm.model.ApiResponse;
import com.example.myapplication.mvvm.model.Busdetails_edit;
import com.example.myapplication.mvvm.model.Make;
import com.example.myapplication.retrofit.ApiClient;
import com.example.myapplication.retrofit.ApiInterface;
import com.example.myapplication.util.NeededClass;
import com.google.gson.JsonObject;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class choosen_item_change extends AppCompatActivity {
    Adapter adapter;
    ListView show_listview;
    ImageView  img_back;
    SharedPreferences sharedpreferences;
    /**
     * Filled in onCreate from shared preferences with null as the default, so a missing login
     * value goes into the requests as null; s_institution_id, s_application and role are the ones
     * the requests read.
     */
    String s_schoolid, s_application,s_institution_id,role;;
    /**
     * Rows from the last successful fetch; stays null until getalldata's onSuccess runs.
     */
    List<Busdetails_edit.Data> data;
    /**
     * Emptied, together with ar_make_names, at the start of every getalldata call.
     */
    List<Make> ar_make = new ArrayList<>();
    List<String> ar_make_names = new ArrayList<>();
    Integer selecteditem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_choosen_item);

        show_listview=(ListView)findViewById(R.id.show_listview);

        img_back=(ImageView)findViewById( R.id.img_back );
        img_back.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        } );
        // The three values must be read before getalldata and before any edit, because every
        // request copies them into its parameters.
        sharedpreferences = getApplication().getSharedPreferences(NeededClass.SHARED_PREFERENCE, MODE_PRIVATE);
        s_institution_id = sharedpreferences.getString(NeededClass.Login_SchoolFirmId, null);
        s_application = sharedpreferences.getString(NeededClass.Login_Application, null);
        role = sharedpreferences.getString(NeededClass.Login_Role, null);
        // The only fetch started in onCreate; after an edit the restarted activity runs onCreate
        // again, so this call repeats and picks up the change.
        getalldata(s_institution_id);
        show_listview=(ListView)findViewById(R.id.show_listview);
    }

    /**
     * Fetches the bus list for institutionId on the io scheduler and delivers the result on the
     * main thread, where the ListView may be touched. The non-cancelable progress dialog blocks
     * input until one of the two callbacks dismisses it.
     */
    public void getalldata(String institutionId) {
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage(getResources().getString(R.string.loading_make));
        pd.setCancelable(false);
        pd.show();
        ar_make.clear();
        ar_make_names.clear();
        Single<Busdetails_edit> call = ApiClient.getClient(this).create(ApiInterface.class).GetBusDetails(institutionId);
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<Busdetails_edit>() {
                    @Override
                    public void onSuccess(Busdetails_edit busdetails_edit) {
                        // Each fetch builds a new Adapter over the returned list instead of
                        // updating the old one.
                        data= busdetails_edit.getData();
                        adapter = new Adapter(data);
                        show_listview.setAdapter(adapter);
                        pd.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only a log line is written; the list keeps whatever adapter
                        // it had, which on first load is none, so the screen stays empty.
                        pd.dismiss();
                        Log.e("error", "error" + e.getMessage());
                    }
                });

    }
    /**
     * Binds each Busdetails_edit.Data to a row with three tappable cells: make, model and vehicle
     * number.
     */
    public class Adapter extends BaseAdapter {
        /**
         * Every getView call overwrites these fields, so they point at the last row built; the
         * click listeners therefore read values from data through the captured position rather
         * than through these views.
         */
        TextView txt_make, txt_model, txt_no;
        List<Busdetails_edit.Data> data;

        /**
         * Built from the application context, so rows are inflated with the application's theme
         * rather than this activity's.
         */
        private LayoutInflater mInflater = LayoutInflater.from(getApplicationContext());

        public Adapter(List<Busdetails_edit.Data>  data) {
            this.data = data;
        }

        public int getCount() {
            // The row count equals the size of the fetched list.
            return data.size();
        }

        public Object getItem(int position) {
            return data.get(position);
        }

        public long getItemId(int position) {
            // The position doubles as the id, so ids shift whenever the list is refetched.
            return position;
        }

        public View getView(final int position, View view, ViewGroup parent) {
            // Every call inflates a fresh row and ignores the recycled view, so each row gets its
            // own listeners bound to its own position.
            view = mInflater.inflate(R.layout.busdetails, null);
            txt_make = (TextView) view.findViewById(R.id.txt_make);
            txt_model = (TextView) view.findViewById(R.id.txt_model);
            txt_no = (TextView) view.findViewById(R.id.txt_no);

            txt_make.setText(data.get(position).getMake());
            txt_model.setText(data.get(position).getModel());
            txt_no.setText(data.get(position).getVehcileNumber());

            txt_make.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A make edit needs only the current make name and its id.
                    showAlertDialogButtonClicked(
                            data.get(position).getMake(),
                            String.valueOf(data.get(position).getMakeId()));
                }
            });
            txt_model.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A model edit carries the make id alongside the model id.
                    showAlertDialogButtonClickedmodel(
                            data.get(position).getModel(),
                            String.valueOf(data.get(position).getMakeId()),
                            String.valueOf(data.get(position).getModelId()));
                }
            });
            txt_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        // The argument order matters: vehicle id, number, model id, then make id,
                        // which Editno maps to BusId, VehicleNumber, Vehicle_Model and
                        // Vehicle_Make.
                        showAlertDialogButtonClickedno(
                                String.valueOf(data.get(position).getVehicleId()),
                                String.valueOf(data.get(position).getVehcileNumber()),
                                String.valueOf(data.get(position).getModelId()),
                                String.valueOf(data.get(position).getMakeId()));
                }
            });
            return view;
        }
    }
      /**
       * Shows an edit dialog for the make name in the shared edit_grade layout. Only OK sends
       * anything: it passes the typed text unchanged, with no trimming or empty check, together
       * with getMakeId to Editmake.
       */
      public void showAlertDialogButtonClicked(String busmake, final String getMakeId) {
        // Create an alert builder
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Edit Make");

        // set the custom layout
        final View customLayout
                = getLayoutInflater()
                .inflate(
                        R.layout.edit_grade, null);
        builder.setView(customLayout);
        final EditText editText
                = customLayout
                .findViewById(
                        R.id.grad_edit);

          // Prefilled so the user edits the current name; pressing OK without a change still sends
          // a request.
          editText.setText(busmake);
        // add a button
        builder
                .setPositiveButton(
                        "OK",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                                // send data from the
                                // AlertDialog to the Activity
                               Editmake(editText.getText().toString(),getMakeId);
                            }
                        });
          builder
                .setNegativeButton(
                        "Cancel",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                              dialog.dismiss();
                            }
                        });
        // create and show
        // the alert dialog
        AlertDialog dialog
                = builder.create();
        dialog.show();
    }
    /**
     * Posts a make rename as a JSON body with School_FirmId, Vendor (the new name), Make_Id and
     * Application; unlike the model and bus edits, it sends no Role.
     */
    public void Editmake(String get_make, String makeid) {
        JsonObject params = new JsonObject();
        params.addProperty("School_FirmId", s_institution_id);
        params.addProperty("Vendor", get_make);
        params.addProperty("Make_Id", makeid);
        params.addProperty("Application", s_application);
        Log.e("Post Trip Change", "" + params.toString());
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage(getResources().getString(R.string.loading_classes));
        pd.setCancelable(false);
        pd.show();
        try {
            // The try covers building the call and subscribing. Failures during the request itself
            // arrive in onError instead, and every path dismisses the progress dialog.
            Single<ApiResponse> call = ApiClient.getClient(this).create(ApiInterface.class).EditMake(params);
            call.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<ApiResponse>() {
                        @Override
                        public void onSuccess(ApiResponse apiResponse) {
                            Log.e("message", "message" + apiResponse.getMessage());
                            Log.e("res", "res" + apiResponse.getStatus());
                            // Only an exact, case-sensitive "success" message shows the toast; any
                            // other message still reaches the restart below, so the list reloads
                            // without any notice.
                            if(apiResponse.getMessage().equals("success")){
                                Toast.makeText(choosen_item_change.this,"successfully Edited", Toast.LENGTH_LONG).show();
                            }
                            pd.dismiss();
                            // restart the screen so the list is reloaded
                            finish();
                            // getIntent still returns this activity's intent after finish(), so
                            // the new instance starts with the same extras.
                            startActivity(getIntent());
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure nothing restarts and the user sees no message; the list
                            // keeps its old values.
                            Log.e("failure", "failure" + e.getMessage());
                            pd.dismiss();
                        }
                    });
        } catch (Exception nt) {
            Log.e("Class Excp", "" + nt.toString());
            pd.dismiss();
        }
    }
    /**
     * Same dialog pattern as the make editor, but only the vehicle number is editable; the three
     * ids pass through unchanged so Editno can send the full bus record.
     */
    public  void showAlertDialogButtonClickedno(String vehicleId, String vehicleNumber, String getModelId, String getMakeId){
        // Create an alert builder
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose");
        //set the Custom layout
        final View customLayout = getLayoutInflater().inflate(R.layout.edit_grade, null);
        builder.setView(customLayout);
        final EditText editText = customLayout.findViewById(R.id.grad_edit);
        editText.setText(vehicleNumber);
        // add a button
        builder.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // send data from the AlertDialog to the Activity
                       Editno(vehicleId,editText.getText().toString(),getModelId,getMakeId);
                    }
                });
        builder.setNegativeButton(
                "Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
         AlertDialog dialog
                = builder.create();
        dialog.show();
    }
    /**
     * Model editor: prefilled with the model name, and OK sends the typed name with the make and
     * model ids to Editmodel.
     */
    public void showAlertDialogButtonClickedmodel(String modelName, String getMakeId, String getModelId){
        // Create an alert builder
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose");
        //set the Custom layout
        final View customLayout = getLayoutInflater().inflate(R.layout.edit_grade, null);
        builder.setView(customLayout);
        final EditText editText = customLayout.findViewById(R.id.grad_edit);

          editText.setText(modelName);
        // add a button
        builder.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // send data from the AlertDialog to the Activity
                       Editmodel(editText.getText().toString(),getMakeId,getModelId);
                    }
                });
        builder.setNegativeButton(
                "Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
         AlertDialog dialog
                = builder.create();
        dialog.show();
    }
    /**
     * Posts a model rename with School_FirmId, Model, Make_Id, Model_Id, Role and Application; the
     * response handling matches Editmake, so any successful response restarts the screen.
     */
    public void Editmodel(String editModelName, String getMakeId, String getModelId) {
        JsonObject params = new JsonObject();
        params.addProperty("School_FirmId", s_institution_id);
        params.addProperty("Model", editModelName);
        params.addProperty("Make_Id", getMakeId);
        params.addProperty("Model_Id", getModelId);
        params.addProperty("Role", role);
        params.addProperty("Application", s_application);
        Log.e("Post Trip Change", "" + params.toString());
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage(getResources().getString(R.string.loading_classes));
        pd.setCancelable(false);
        pd.show();
        try {
            Single<ApiResponse> call = ApiClient.getClient(this).create(ApiInterface.class).EditModel(params);
            call.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<ApiResponse>() {
                        @Override
                        public void onSuccess(ApiResponse apiResponse) {
                            Log.e("message", "message" + apiResponse.getMessage());
                            Log.e("res", "res" + apiResponse.getStatus());
                            // The same exact "success" match as in Editmake decides only whether
                            // the toast appears.
                            if(apiResponse.getMessage().equals("success")){
                                Toast.makeText(choosen_item_change.this,"successfully Edited", Toast.LENGTH_LONG).show();
                            }
                            pd.dismiss();
                            finish();
                            startActivity(getIntent());
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e("failure", "failure" + e.getMessage());
                            pd.dismiss();
                        }
                    });
        } catch (Exception nt) {
            Log.e("Class Excp", "" + nt.toString());
            pd.dismiss();
        }
    }
    /**
     * Posts the bus record with the edited VehicleNumber. The adapter passes getModelId and
     * getMakeId as busModel and busMake, so Vehicle_Model and Vehicle_Make carry ids, not names.
     */
    public void Editno(String busId, String vehicleNumber, String busModel, String busMake) {
        JsonObject params = new JsonObject();
        params.addProperty("School_FirmId", s_institution_id);
        params.addProperty("BusId", busId);
        params.addProperty("VehicleNumber", vehicleNumber);
        params.addProperty("Vehicle_Model", busModel);
        params.addProperty("Vehicle_Make", busMake);
        params.addProperty("Role", role);
        params.addProperty("Application", s_application);
        Log.e("Post Trip Change", "" + params.toString());
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage(getResources().getString(R.string.loading_classes));
        pd.setCancelable(false);
        pd.show();
        try {
            // Goes to the EditBus endpoint; building the call and subscribing sit inside the try,
            // as in the other edits.
            Single<ApiResponse> call = ApiClient.getClient(this).create(ApiInterface.class).EditBus(params);

            call.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<ApiResponse>() {
                        @Override
                        public void onSuccess(ApiResponse apiResponse) {
                            Log.e("message", "message" + apiResponse.getMessage());
                            Log.e("res", "res" + apiResponse.getStatus());

                            if(apiResponse.getMessage().equals("success")){
                               Toast.makeText(choosen_item_change.this,"successfully Edited", Toast.LENGTH_LONG).show();
                            }
                            pd.dismiss();
                            // As in the other edits, the restart happens whether or not the
                            // message matched.
                            finish();
                            startActivity(getIntent());
                        }
                        @Override
                        public void onError(Throwable e) {
                            Log.e("failure", "failure" + e.getMessage());
                            // A failure closes the progress dialog and leaves the list unchanged,
                            // with only a log entry.
                            pd.dismiss();
                        }
                    });
        } catch (Exception nt) {
            Log.e("Class Excp", "" + nt.toString());
            pd.dismiss();
        }
    }
}
