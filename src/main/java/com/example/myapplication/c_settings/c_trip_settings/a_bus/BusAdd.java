/*
 * Lets an admin add bus makes and bus models to the server for the school stored in shared
 * preferences. onCreate reads the school and application ids, wires the header buttons and starts
 * loading the make list. The add icon opens a chooser dialog, and each entry opens either the make
 * form or the model form. The model form's spinner shows the make names that getMake filled, and
 * the chosen make's id is sent with the new model. Each request runs on the io scheduler, delivers
 * its result on the main thread and reports the outcome in a toast.
 */
package com.example.myapplication.c_settings.c_trip_settings.a_bus;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.myapplication.R;
import com.example.myapplication.mvvm.model.ApiResponse;
import com.example.myapplication.mvvm.model.Make;
import com.example.myapplication.mvvm.model.MakeApiResponse;
import com.example.myapplication.mvvm.model.Model;
import com.example.myapplication.mvvm.model.ModelApiResponse;
import com.example.myapplication.retrofit.ApiClient;
import com.example.myapplication.retrofit.ApiInterface;
import com.example.myapplication.util.NeededClass;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

//Activity for bus add....
public class BusAdd extends AppCompatActivity {
    /**
     * s_school_id is read once in onCreate and passed to every request. s_application_id goes only
     * into the posted JSON bodies. s_make_id is set by the model form's spinner and read when a
     * model is saved.
     */
    String s_school_id,s_application_id,s_make_id,s_model_id;
    SharedPreferences sharedpreferences; //Shared preference
    ImageView img_back,img_add;
    TextView main_title_txt;
    Button btn_submit;
    /**
     * alertDialog holds the chooser, and alertDialog_inner holds whichever form was opened last,
     * since both forms assign it. Button listeners close their dialog through these fields.
     */
    AlertDialog alertDialog,alertDialog_inner;
    /**
     * ar_make and ar_make_names are kept in parallel, so index i of the names list is the vendor
     * of ar_make at index i. This is how a spinner position maps back to a make id. ar_model and
     * ar_model_names pair up the same way.
     */
    List<Make> ar_make = new ArrayList<>();
    List<String> ar_make_names = new ArrayList<>();
    List<Model> ar_model = new ArrayList<>();
    List<String> ar_model_names = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_bus_add);
        // Missing keys fall back to "", so the ids are empty strings rather than null.
        sharedpreferences = getSharedPreferences(NeededClass.SHARED_PREFERENCE, Context.MODE_PRIVATE);
        s_school_id = sharedpreferences.getString(NeededClass.Login_SchoolFirmId, "");
        s_application_id = sharedpreferences.getString(NeededClass.Login_Application, "");
        btn_submit = (Button) findViewById(R.id.btn_submit);
        main_title_txt = (TextView) findViewById(R.id.main_title_txt);
        main_title_txt.setText("Add Bus");
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                finish();
            }
        });
        img_add = (ImageView) findViewById(R.id.img_add);
        img_add.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                ShowDialog();
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {

            }
        });
        // This request is what fills ar_make_names for the model form's spinner. Its progress
        // dialog cannot be cancelled, so the screen is blocked until the response or an error
        // dismisses it.
        getMake(s_school_id);
    }
    /**
     * Builds the chooser dialog from a two-entry list, and each tap hands off to one of the form
     * dialogs.
     */
    public void ShowDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(BusAdd.this);
        View mView = getLayoutInflater().inflate(R.layout.alert_bus_add_list, null);
        builder.setView(mView);
        ArrayList<String> ar_status = new ArrayList<String>();
        ar_status.add("Add Make");
        ar_status.add("Add Model");

        ListView lv_status = (ListView)mView.findViewById(R.id.lv_make);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(BusAdd.this, android.R.layout.simple_list_item_1, android.R.id.text1, ar_status);
        lv_status.setAdapter(adapter);

        lv_status.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chooser is closed first, so only the chosen form stays on screen.
                alertDialog.dismiss();
                // Positions follow the order in which ar_status was filled: 0 is "Add Make" and 1
                // is "Add Model". Reordering that list means changing these branches too.
                if(position==0)
                {
                    ShowDialogMake();
                }
                else if(position==1)
                {
                    ShowDialogModel();
                }
            }
        });

        // Save on the chooser posts nothing and only closes it.
        Button btn_save = (Button)mView.findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                alertDialog.dismiss();
            }
        });

        // The field is assigned before show(), so the listeners above find it set by the time any
        // tap can reach them.
        alertDialog = builder.create();
        alertDialog.show();
    }


    /**
     * Shows a one-field form for a make name and hands a non-empty name to AddMake.
     */
    public void ShowDialogMake() {
        AlertDialog.Builder builder = new AlertDialog.Builder(BusAdd.this);
        View mView = getLayoutInflater().inflate(R.layout.alert_add_make, null);
        builder.setView(mView);
        final EditText et_make_name = (EditText) mView.findViewById(R.id.et_make_name);
        //Save button...//
        Button btn_save = (Button)mView.findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // An empty name is never posted. Only the field error is set, and the dialog stays
                // open to show it.
                if(et_make_name.getText().toString().isEmpty())
                {
                    et_make_name.setError("Enter Make");
                    et_make_name.requestFocus();
                }
                else
                {
                    // The form closes before the request is made. The result appears only as a
                    // toast, so a failed post leaves nothing to retry from.
                    alertDialog_inner.dismiss();
                    AddMake(s_school_id,et_make_name.getText().toString());
                }
            }
        });
        // This overwrites any earlier form dialog held in alertDialog_inner.
        alertDialog_inner = builder.create();
        alertDialog_inner.show();
    }



    /**
     * Shows a form for a model name plus a spinner of the loaded makes, then hands both to
     * AddModel.
     */
    public void ShowDialogModel() {
        AlertDialog.Builder builder = new AlertDialog.Builder(BusAdd.this);
        View mView = getLayoutInflater().inflate(R.layout.alert_add_model, null);
        builder.setView(mView);
        final EditText et_model_name = (EditText) mView.findViewById(R.id.et_model_name);
        Spinner sp_make = (Spinner) mView.findViewById(R.id.sp_make);
        // The spinner lists the make names that getMake loaded, in the same order as ar_make. If
        // that response has not filled the list, the spinner is empty.
        ArrayAdapter<String> adapter_make = new ArrayAdapter<String>(BusAdd.this, R.layout.spinner_text_black, ar_make_names);
        adapter_make.setDropDownViewResource(R.layout.spinner_text_black);
        sp_make.setAdapter(adapter_make);
        sp_make.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes ar_make directly because names were added in the same
                // order. For example, picking the third name stores ar_make.get(2).getMakeId().
                // Android also calls this for the initially shown first item, so s_make_id gets
                // the first make without any tap.
                s_make_id = ar_make.get(position).getMakeId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        //Save button...//
        Button btn_save = (Button)mView.findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // An empty model name is never posted; the dialog stays open with the field error.
                if(et_model_name.getText().toString().isEmpty())
                {
                    et_model_name.setError("Enter Model Name");
                    et_model_name.requestFocus();
                }
                else
                {
                    alertDialog_inner.dismiss();
                    // The make id is whatever the spinner last reported through s_make_id.
                    AddModel(s_school_id,et_model_name.getText().toString(),s_make_id);
                }
            }
        });
        alertDialog_inner = builder.create();
        alertDialog_inner.show();
    }


    //Posting Make Details to server
    public void AddMake(String school_id, String make_name) {
        final JsonObject postParams = new JsonObject();
        postParams.addProperty("Vendor", make_name);
        postParams.addProperty("School_FirmId",school_id);
        postParams.addProperty("Role", NeededClass.ADMIN);
        postParams.addProperty("Application", s_application_id);
        Log.e("Make Json", postParams.toString());
        ApiClient.getClient(BusAdd.this).
                create(ApiInterface.class).PostMake(postParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ApiResponse>() {
                    @Override
                    public void onSuccess(ApiResponse response) {
                        Log.e("Make Add Response", response.getMessage());
                        // Status is compared as the text "true", so any other value, including
                        // different casing, takes the message branch.
                        if (response.getStatus().equals("true")) {
                            Toast.makeText(BusAdd.this, "Saved Successfully", Toast.LENGTH_SHORT).show();
                        }  else {
                            Toast.makeText(BusAdd.this, "" + response.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure, whether network, parsing or HTTP, shows the same generic
                        // network-error toast.
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        Log.e("Make Error Response", e.getMessage() + " Failure");
                    }
                });
    }

    /**
     * Loads the school's makes into ar_make and ar_make_names while a blocking progress dialog is
     * shown.
     */
    public void getMake(String s_schoolid) {
        final ProgressDialog pd = new ProgressDialog(BusAdd.this);
        pd.setMessage(getResources().getString(R.string.loading_make));
        pd.setCancelable(false);
        pd.show();
        // Both lists are emptied before the request, so calling this again does not duplicate
        // names.
        ar_make.clear();
        ar_make_names.clear();
        try {
            ApiClient.getClient(BusAdd.this).
                    create(ApiInterface.class).  GetMakeList(s_schoolid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<MakeApiResponse>() {
                        @Override
                        public void onSuccess(MakeApiResponse response) {
                            if (response != null) {
                                if (response.getStatus().equals("true")) {
                                    Log.e("Make List", new Gson().toJson(response.getData()));
                                    // ar_make is replaced by the response's list, while
                                    // ar_make_names is filled in place. Any adapter already
                                    // holding the names list therefore sees the new entries.
                                    ar_make = response.getData();
                                    for(int i=0;i<ar_make.size();i++)
                                    {
                                        ar_make_names.add(ar_make.get(i).getVendor());
                                    }
                                } else {
                                    Toast.makeText(BusAdd.this, "" + response.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                            }
                            // The dialog is dismissed on each onSuccess path, including a null
                            // response or a false status.
                            pd.dismiss();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                            pd.dismiss();
                        }
                    });
        } catch (Exception e) {
            Log.e("Make List Exception", "" + e.toString());
            pd.dismiss();
        }
    }

    //Posting Model Details to server
    public void AddModel(String school_id, String model_name, String make_id) {
        final JsonObject postParams = new JsonObject();
        postParams.addProperty("Model", model_name);
        postParams.addProperty("School_FirmId", school_id);
        postParams.addProperty("Make_Id", make_id);
        postParams.addProperty("Role", NeededClass.ADMIN);
        postParams.addProperty("Application", s_application_id);
        Log.e("Model Json", postParams.toString());
        ApiClient.getClient(BusAdd.this).
                create(ApiInterface.class).PostModel(postParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ApiResponse>() {
                    @Override
                    public void onSuccess(ApiResponse response) {
                        Log.e("Model Add Response", response.getMessage());
                        // As with makes, only the exact text "true" counts as saved, and otherwise
                        // the server's message is shown.
                        if (response.getStatus().equals("true")) {
                            Toast.makeText(BusAdd.this, "Saved Successfully", Toast.LENGTH_SHORT).show();
                        }  else {
                            Toast.makeText(BusAdd.this, "" + response.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        Log.e("Model Error Response", e.getMessage() + " Failure");
                    }
                });
    }

    /**
     * Requests the models for one school and make under a blocking progress dialog. On a "true"
     * status it fills ar_model and ar_model_names from the response.
     */
    public void getModel(String s_schoolid,String s_make_id) {
        final ProgressDialog pd = new ProgressDialog(BusAdd.this);
        pd.setMessage(getResources().getString(R.string.loading_model));
        pd.setCancelable(false);
        pd.show();
        ar_make.clear();
        ar_make_names.clear();
        try {
            ApiClient.getClient(BusAdd.this).
                    create(ApiInterface.class).  GetModelList(s_schoolid,s_make_id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<ModelApiResponse>() {
                        @Override
                        public void onSuccess(ModelApiResponse response) {
                            if (response != null) {
                                if (response.getStatus().equals("true")) {
                                    Log.e("Model List", new Gson().toJson(response.getData()));
                                    // ar_model is replaced by the response's list, and each model
                                    // name is appended to ar_model_names in the same order.
                                    ar_model = response.getData();
                                    for(int i=0;i<ar_model.size();i++)
                                    {
                                        ar_model_names.add(ar_model.get(i).getModel());
                                    }
                                } else {
                                    Toast.makeText(BusAdd.this, "" + response.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                            }
                            // The progress dialog is closed on each onSuccess path, just as in
                            // getMake.
                            pd.dismiss();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                            pd.dismiss();
                        }
                    });
        } catch (Exception e) {
            Log.e("Model List Exception", "" + e.toString());
            pd.dismiss();
        }
    }
}
