/*
 * Shows the message templates saved for one alert type and lets the user add another. onCreate
 * reads the school, role and application from shared preferences and the alert type from the
 * intent, then loads the list. Saving sends a JSON body built from those same values and the typed
 * text. A successful save clears the box and reloads the list from the server, so the new entry
 * appears only as the server returns it.
 */
package com.example.myapplication;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.myapplication.mvvm.model.ApiResponse;
import com.example.myapplication.mvvm.model.MessageTemplateApiResponse;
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

/**
 * Lists the message templates of the alert type given in extra alert_id and adds new ones.
 */
public class MessageTemplate extends AppCompatActivity {

    ImageView img_back;
    TextView main_title_txt;
    ListView lv_templates;
    EditText et_message;
    Button btn_save;
    SharedPreferences sharedPreferences;
    /**
     * Read once in onCreate; a missing preference or extra leaves null, and Gson's addProperty
     * then stores a JSON null under that key.
     */
    String s_schoolid, s_role, s_application, s_alert_id;
    /**
     * Message texts in the order the server returns them; this list backs the list adapter and is
     * cleared before each reload.
     */
    List<String> ar_messages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_template);
        sharedPreferences = getSharedPreferences(NeededClass.SHARED_PREFERENCE, MODE_PRIVATE);
        s_schoolid = sharedPreferences.getString(NeededClass.Login_SchoolFirmId, null);
        s_role = sharedPreferences.getString(NeededClass.Login_Role, null);
        s_application = sharedPreferences.getString(NeededClass.Login_Application, null);
        s_alert_id = getIntent().getStringExtra("alert_id");

        main_title_txt = (TextView) findViewById(R.id.main_title_txt);
        main_title_txt.setText(getResources().getString(R.string.message_template));
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        lv_templates = (ListView) findViewById(R.id.lv_templates);
        et_message = (EditText) findViewById(R.id.et_message);
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a completely empty box is refused; the text is sent as typed, without
                // trimming.
                if (et_message.getText().toString().isEmpty()) {
                    et_message.setError("Enter Message");
                } else {
                    // The role sent is the logged-in user's role from preferences, not anything
                    // chosen on this screen.
                    PostMessageForAlertType(s_alert_id, et_message.getText().toString(), s_schoolid, s_role, s_application);
                }
            }
        });

        //api call
        GetTemplateByAlertType();
    }

    //POST TEMPLATE
    public void PostMessageForAlertType(String AlertTypeID, String Message, String School_FirmId, String Role, String Application) {
        // The property names become the keys of the JSON body, so renaming one changes what the
        // server receives.
        JsonObject object = new JsonObject();
        object.addProperty("AlertTypeID", AlertTypeID);
        object.addProperty("Message", Message);
        object.addProperty("School_FirmId", School_FirmId);
        object.addProperty("Role", Role);
        object.addProperty("Application", Application);

        Log.e("Post Template", object.toString());
        ApiInterface apiInterface = ApiClient.getClient(this).create(ApiInterface.class);
        apiInterface.PostMessageForAlertType(object)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ApiResponse>() {
                    @Override
                    public void onSuccess(ApiResponse apiResponse) {
                        // The status is compared as the string "true"; any other value shows the
                        // server message and keeps the typed text.
                        if (apiResponse.getStatus().equals("true")) {
                            Toast.makeText(MessageTemplate.this, "Saved Successfully", Toast.LENGTH_SHORT).show();
                            et_message.setText("");
                            // The list reloads from the server instead of growing locally, so it
                            // shows exactly what was stored.
                            GetTemplateByAlertType();
                        } else {
                            Toast.makeText(MessageTemplate.this, "" + apiResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        Log.e("Post Template", e.getMessage() + " Failure");
                    }
                });
    }

    //GET TEMPLATES
    public void GetTemplateByAlertType() {
        ApiInterface apiInterface = ApiClient.getClient(this).create(ApiInterface.class);
        apiInterface.GetTemplateByAlertType(s_schoolid, s_alert_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<MessageTemplateApiResponse>() {
                    @Override
                    public void onSuccess(MessageTemplateApiResponse response) {
                        Log.e("Template Resp", new Gson().toJson(response));
                        // A null reply shows a generic error; a status other than "true" is
                        // reported as no data and leaves the previous list on screen.
                        if (response != null) {
                            if (response.getStatus().equals("true")) {
                                // Cleared first so repeated loads after each save do not duplicate
                                // entries.
                                ar_messages.clear();
                                for (int i = 0; i < response.getData().size(); i++) {
                                    ar_messages.add(response.getData().get(i).getMessage());
                                }
                                // Each row is inflated from alert_emergency_list_item with its
                                // text put into textView62; a new adapter is set on every load.
                                lv_templates.setAdapter(new ArrayAdapter<String>(MessageTemplate.this, R.layout.alert_emergency_list_item, R.id.textView62, ar_messages));
                            } else {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the list keeps whatever it showed before.
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
