/*
 * Lists the parents of one class of the signed-in institution, chosen from a spinner. When the
 * activity is created, the institution and application ids are read from shared preferences, the
 * spinner listener is attached, and getClasses requests the class list. A successful reply fills a
 * names list that backs the spinner. Each selection copies that class's grade and division ids
 * into fields and calls GetParentUnderSchool. That method reads those fields and either fills the
 * list through ParentAdapter or shows the empty-state text. Both requests run on an I/O thread,
 * report on the main thread, and are dropped together when the view is destroyed.
 */
package com.example.myapplication.c_settings.b_user_settings.b_user_list;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.example.myapplication.EditUser;
import com.example.myapplication.R;
import com.example.myapplication.mvvm.model.ClassList;
import com.example.myapplication.mvvm.model.ClassListApiResponse;
import com.example.myapplication.mvvm.model.ParentDivision;
import com.example.myapplication.mvvm.model.ParentDivisionApiResponse;
import com.example.myapplication.retrofit.ApiClient;
import com.example.myapplication.retrofit.ApiInterface;
import com.example.myapplication.util.NeededClass;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class Parents extends Fragment {

    /**
     * Kept parallel to ar_classes_names: spinner position i is the class at index i here, so the
     * selection listener can look up ids by position.
     */
    List<ClassList> ar_classes = new ArrayList<>();
    List<String> ar_classes_names=new ArrayList<>();
    SharedPreferences sharedpreferences;
    /**
     * The grade and division ids are written only by the spinner listener and read by
     * GetParentUnderSchool. They are null until the first selection.
     */
    String s_choosen_gradeid, s_choosen_divisionid, s_institution_id, s_application_id;
    Spinner sp_choose_class;
    ListView lv_tab_parent;
    ImageView img_edit,img_delete;
    TextView empty_parent;
    CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.tab_parent, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        sharedpreferences = getActivity().getSharedPreferences(NeededClass.SHARED_PREFERENCE, Context.MODE_PRIVATE);
        s_institution_id = sharedpreferences.getString(NeededClass.Login_SchoolFirmId, null);
        // Null if not stored, like the institution id; both are passed unchanged to both requests.
        s_application_id = sharedpreferences.getString(NeededClass.Login_Application, null);
        empty_parent=getActivity().findViewById(R.id.empty_parent);
        sp_choose_class = getActivity().findViewById(R.id.sp_choose_class);
        // Attached before the class list loads. When the adapter is later set, the spinner reports
        // its first selection, and that starts the first parent request without a tap.
        sp_choose_class.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                {
                    // Indexes ar_classes by the spinner position. This holds only because the
                    // names list was built from the same ar_classes in the same order.
                    s_choosen_divisionid = ar_classes.get(position).getDivisionID();
                    s_choosen_gradeid = ar_classes.get(position).getGrade_ID();
                    Log.e("Institution", s_institution_id + " " + s_choosen_divisionid + " " + s_choosen_gradeid);
                    // The ids must be stored before this call, because the request takes grade and
                    // division from the fields, not as arguments.
                    GetParentUnderSchool(s_institution_id);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Found before getClasses so that both branches of the class reply can change its
        // visibility.
        lv_tab_parent = getActivity().findViewById(R.id.lv_tab_parent);
        getClasses(s_institution_id, s_application_id);
    }

    @Override
    public void onDestroyView() {
        disposables.clear();
        super.onDestroyView();
    }

    public void getClasses(String institutionId, String s_application) {
        final ProgressDialog pd = new ProgressDialog(getActivity());
        pd.setMessage(getResources().getString(R.string.loading_classes));
        pd.setCancelable(false);
        pd.show();
        try {
            ApiInterface apiService = ApiClient.getClient(getActivity()).create(ApiInterface.class);
            disposables.add(apiService.GetClassList(institutionId, s_application)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<ClassListApiResponse>() {
                        @Override
                        public void onSuccess(ClassListApiResponse apiResponse) {
                            // A null reply shows a generic error toast and leaves the spinner and
                            // the list as they were.
                            if (apiResponse != null) {
                                if (apiResponse.getStatus().equals("true")) {
                                    // ar_classes is replaced by the server's list, and
                                    // ar_classes_names refilled to match. The spinner is bound to
                                    // the names list.
                                    ar_classes = apiResponse.getData();
                                    ar_classes_names.clear();
                                    for (int i = 0; i < ar_classes.size(); i++) {
                                        ar_classes_names.add(ar_classes.get(i).getclass());
                                    }

                                    // Raw ArrayAdapter over the names list itself. The first
                                    // layout styles the closed spinner's text; the drop-down
                                    // resource styles the open list's rows.
                                    ArrayAdapter aa = new ArrayAdapter(getActivity(), R.layout.spinner_text_black, ar_classes_names);
                                    aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    // Setting a non-empty adapter makes the spinner select the
                                    // first class, which starts the parent request for it.
                                    sp_choose_class.setAdapter(aa);
                                    Log.e("Class List", new Gson().toJson(apiResponse.getData()));
                                    // The list is shown now but has no adapter until the parent
                                    // request succeeds.
                                    lv_tab_parent.setVisibility(View.VISIBLE);
                                    empty_parent.setVisibility(View.GONE);
                                }else{
                                    // With no classes, the spinner keeps its earlier adapter (none
                                    // on first load), so no selection and no parent request
                                    // follows.
                                    lv_tab_parent.setVisibility(View.GONE);
                                    empty_parent.setVisibility(View.VISIBLE);
                                }
                            } else {
                                Toast.makeText(getActivity(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                            }
                            pd.dismiss();
                        }
                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                            pd.dismiss();
                        }
                    }));
        } catch (Exception e) {
            // Only exceptions thrown while building the client or subscribing land here; network
            // failures arrive in onError.
            Log.e("Class Excp", "" + e.toString());
            pd.dismiss();
        }

    }

    /**
     * Each selection shows its own blocking dialog and starts a new request. An earlier request
     * still running is not cancelled, so whichever reply arrives last sets the list.
     */
    public void GetParentUnderSchool(final String s_institution_id) {
        final ProgressDialog pd = new ProgressDialog(getActivity());
        pd.setMessage(getResources().getString(R.string.loading_parents));
        pd.setCancelable(false);
        pd.show();
        try {
            final ApiInterface apiService = ApiClient.getClient(getActivity()).create(ApiInterface.class);
            // The parameter shadows the field of the same name. The selection listener passes the
            // field, so both hold the same value there.
            disposables.add(apiService.GetParentUnderDivision(s_institution_id, s_choosen_gradeid, s_choosen_divisionid, s_application_id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<ParentDivisionApiResponse>() {
                        @Override
                        public void onSuccess(ParentDivisionApiResponse apiResponse) {

                            // Any status other than the exact string "true" hides the list,
                            // leaving the old adapter attached but out of sight.
                            if (apiResponse.getStatus().equals("true")) {
                                Log.e("Parents List Resp", new Gson().toJson(apiResponse.getData()));
                                ParentAdapter adapter = new ParentAdapter(apiResponse.getData());
                                lv_tab_parent.setAdapter(adapter);
                                lv_tab_parent.setVisibility(View.VISIBLE);
                                empty_parent.setVisibility(View.GONE);
                            }else{
                                lv_tab_parent.setVisibility(View.GONE);
                                empty_parent.setVisibility(View.VISIBLE);
                            }
                            pd.dismiss();

                        }

                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                            // The earlier class's rows are not left under the newly chosen class.
                            lv_tab_parent.setVisibility(View.GONE);
                            empty_parent.setVisibility(View.VISIBLE);
                            pd.dismiss();
                        }
                    }));
        } catch (Exception e) {
            Log.e("Parents List Exception", e.getLocalizedMessage());
            pd.dismiss();
        }

    }

    public class ParentAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        List<ParentDivision> parents;
        /**
         * A field rather than a local, so its value survives from one getView call to the next.
         */
        String student_name;

        public ParentAdapter(List<ParentDivision> ar_student) {
            mInflater = LayoutInflater.from(getActivity());
            this.parents = ar_student;
        }

        @Override
        public int getCount() {
            return parents.size();
        }

        @Override
        public Object getItem(int i) {
            return parents.get(i);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflated fresh for every row; convertView is never reused.
            View vi = mInflater.inflate(R.layout.parent_list_item, null);
            TextView lblProjectName = (TextView) vi.findViewById(R.id.txt_parent);
            lblProjectName.setText(parents.get(position).getName());
            // Ends up holding the name of the parent's last listed student
            for (int x=0; x < parents.get(position).getStudents().size(); x++ ) {
                student_name = parents.get(position).getStudents().get(x).getStudentName();
            }
            TextView sutdentName = (TextView) vi.findViewById(R.id.txt_student);
            // With an empty students list the loop does not run. The field then keeps the value
            // from the row bound before, or null for the first row bound.
            sutdentName.setText(student_name);
            img_edit=vi.findViewById(R.id.img_edit);
            img_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(getActivity(), "Edited "+parents.get(position).getName(), Toast.LENGTH_SHORT).show();
                    Intent intent=new Intent(getActivity(), EditUser.class);
                    // EditUser gets the parent id under the "userid" key.
                    intent.putExtra("userid",parents.get(position).getParentId());
                    startActivity(intent);
                }
            });

            img_delete=vi.findViewById(R.id.img_delete);
            // This icon passes no id to EditUser.
            img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(getActivity(), "Deleted "+parents.get(position).getName(), Toast.LENGTH_SHORT).show();
                    Intent intent=new Intent(getActivity(), EditUser.class);
                    startActivity(intent);
                }
            });


            return vi;
        }
    }

}
