/*
 * Lists classes as grade and division pairs; tapping either value opens a dialog prefilled with
 * it. Confirming the dialog posts a JSON edit request that carries the school and user ids read
 * from shared preferences at construction. A progress dialog blocks the screen until the request
 * ends. When the server answers, the hosting activity finishes and relaunches itself from its own
 * intent, so the screen is rebuilt.
 */
package com.example.myapplication.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.R;
import com.example.myapplication.mvvm.model.ApiResponse;
import com.example.myapplication.mvvm.model.ClassList;
import com.example.myapplication.retrofit.ApiClient;
import com.example.myapplication.retrofit.ApiInterface;
import com.example.myapplication.util.NeededClass;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ClassListAdapter extends RecyclerView.Adapter<ClassListAdapter.ViewHolder> {
    List<ClassList> ar_class;
    Activity context;
    /**
     * Read once when the adapter is built and sent with every edit request; each is null when its
     * key was not stored.
     */
    String s_institution_id,s_user_id;
    public ClassListAdapter(Activity context, List<ClassList> ar_class) {
        this.ar_class = ar_class;
        this.context = context;
        SharedPreferences sharedPreferences = context.getSharedPreferences(NeededClass.SHARED_PREFERENCE, Context.MODE_PRIVATE);
        this.s_institution_id=sharedPreferences.getString(NeededClass.Login_SchoolFirmId,null);
        this.s_user_id=sharedPreferences.getString(NeededClass.Login_UserId,null);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_class_list_item, parent, false);
        return  new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Declared final so the two click listeners can capture this row's item.
        final ClassList classList = ar_class.get(position);
        holder.txt_grade.setText(classList.getGrade());
        holder.txt_division.setText(classList.getDivision());
        holder.txt_grade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAlertDialogButtonClicked(classList.getGrade(),classList.getGrade_ID());
            }
        });
        // A division edit needs both the division id and its grade id, because the request body
        // carries both.
        holder.txt_division.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAlertDialogButtonClicked_division(classList.getDivision(),classList.getDivisionID(),classList.getGrade_ID());
                
            }
        });
    }

    @Override
    public int getItemCount() {
        return ar_class.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_grade;
        TextView txt_division;
        public ViewHolder(View view) {
            super(view);
            txt_grade = (TextView)view.findViewById(R.id.txt_grade);
            txt_division = (TextView)view.findViewById(R.id.txt_division);
        }
    }
    /**
     * Builds the grade edit dialog: OK sends whatever text the field holds, including an empty
     * string, and Cancel only dismisses it.
     */
    public void showAlertDialogButtonClicked(String hint,String gradeid) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Edit Grade");
        // The layout is inflated with no parent because the AlertDialog provides the container it
        // is placed in.
        View view = context.getLayoutInflater().inflate(R.layout.edit_grade, null);
        builder.setView(view);
        EditText grade_edit=(EditText)view.findViewById(R.id.grad_edit);
        grade_edit.setText(hint);

        builder.setPositiveButton("OK",  new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                // The text is read when OK is pressed, so it reflects the user's edits rather than
                // the prefilled hint.
                Editgrade(grade_edit.getText().toString(),gradeid);

            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();

    }
    /**
     * Works like the grade dialog and reuses the same layout and field id, but OK sends a division
     * edit for the given division and grade ids.
     */
    public void showAlertDialogButtonClicked_division(String hint,String dvid,String gradeid) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Edit Grade");
        View view = context.getLayoutInflater().inflate(R.layout.edit_grade, null);
        builder.setView(view);
        EditText grade_edit=(EditText)view.findViewById(R.id.grad_edit);
        grade_edit.setText(hint);

        builder.setPositiveButton("OK",  new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                Editdivision(grade_edit.getText().toString(),dvid,gradeid);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();

    }
    /**
     * Sends a grade rename: the body holds School_FirmId, UserId, the new Grade text and GradeId,
     * and the progress dialog shown here is dismissed on every exit path.
     */
    public void Editgrade(String grade,String gradid)
    {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("School_FirmId", s_institution_id);
        jsonObject.addProperty("UserId", s_user_id);
        jsonObject.addProperty("Grade", grade);
        jsonObject.addProperty("GradeId",gradid);
        Log.e("Post Trip Change",jsonObject.toString());

        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(context.getResources().getString(R.string.loading_classes));
        // The dialog cannot be cancelled, so the user waits until onSuccess, onError or the catch
        // block dismisses it.
        dialog.setCancelable(false);
        dialog.show();
        try {
            // subscribeOn(io) runs the network call in the background, and observeOn(mainThread)
            // brings the callbacks back to the UI thread, where the toast, dialog and activity
            // calls must run.
            ApiClient.getClient(context).create(ApiInterface.class)
                    .EditGradeChange(jsonObject)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<ApiResponse>() {
                        @Override
                        public void onSuccess(ApiResponse value) {
                            Log.e("message", "message" + value.getMessage());
                            Log.e("res", "res" + value.getStatus());

                            // The toast appears only when the message is exactly "success"; any
                            // other message skips the toast but still falls through to the restart
                            // below.
                            if (value.getMessage().equals("success")) {
                                Toast.makeText(context, "successfully Edited", Toast.LENGTH_LONG).show();

                            }

                            dialog.dismiss();
                            // finish() followed by startActivity with the activity's own intent
                            // relaunches the screen, so the list is built again for any response
                            // that reaches onSuccess.
                            context.finish();
                            context.startActivity(context.getIntent());
                        }

                        @Override
                        public void onError(Throwable e) {

                            Log.e("failure", "failure" + e.getMessage());

                            // On a failed request only the dialog is closed: the list stays as it
                            // was and nothing is shown to the user.
                            dialog.dismiss();
                        }
                    });
        } catch (Exception ex) {
            // This catches exceptions thrown while the call is being built and subscribed;
            // failures of the request itself arrive in onError instead.
            Log.e("Class Excp", "" + ex.toString());
            dialog.dismiss();
        }
    }
    /**
     * Follows the same flow as Editgrade, but the body carries GradeId, DivisionId and the new
     * Division text, and it calls the division endpoint.
     */
    public void Editdivision( String division, String divisionId,String gradeid)
    {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("School_FirmId", s_institution_id);
        jsonObject.addProperty("UserId",s_user_id);
        jsonObject.addProperty("GradeId", gradeid);
        jsonObject.addProperty("DivisionId",divisionId);
        jsonObject.addProperty("Division", division);

        Log.e("Post Trip Change",jsonObject.toString());

        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(context.getResources().getString(R.string.loading_classes));
        dialog.setCancelable(false);
        dialog.show();
        try {
            // The request is built and subscribed the same way as in Editgrade, with background
            // work and main-thread callbacks.
            ApiClient.getClient(context).create(ApiInterface.class)
                    .EditDivision(jsonObject)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<ApiResponse>() {
                        @Override
                        public void onSuccess(ApiResponse value) {
                            Log.e("message", "message" + value.getMessage());
                            Log.e("res", "res" + value.getStatus());

                            if (value.getMessage().equals("success")) {
                                Toast.makeText(context, "successfully Edited", Toast.LENGTH_LONG).show();

                            }

                            dialog.dismiss();
                            context.finish();
                            // As with grades, any response reaching onSuccess restarts the
                            // activity from its own intent.
                            context.startActivity(context.getIntent());
                        }

                        @Override
                        public void onError(Throwable e) {

                            Log.e("failure", "failure" + e.getMessage());

                            dialog.dismiss();
                        }
                    });
        } catch (Exception ex) {
            Log.e("Class Excp", "" + ex.toString());
            dialog.dismiss();
        }
    }

    }
