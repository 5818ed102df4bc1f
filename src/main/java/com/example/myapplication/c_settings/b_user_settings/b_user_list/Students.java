/*
 * Lists the students of one class chosen from a spinner and opens an editor for a tapped student.
 * getClasses loads the institution's classes and binds their names to the spinner. Each selection
 * stores that class's grade and division ids in fields and calls getStudents. getStudents keeps
 * the reply in the student field and binds a StudentAdapter over the same list. Tapping a row
 * opens UserRegistration_Edit for that student, while the row's icons open EditUser. Requests run
 * on an I/O thread, report on the main thread, and are cleared when the view is destroyed.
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
import com.example.myapplication.EditUserregistration.UserRegistration_Edit;
import com.example.myapplication.R;
import com.example.myapplication.mvvm.model.ClassList;
import com.example.myapplication.mvvm.model.ClassListApiResponse;
import com.example.myapplication.mvvm.model.Student;
import com.example.myapplication.mvvm.model.StudentApiResponse;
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

public class Students extends Fragment {

    List<ClassList> ar_classes = new ArrayList<>();
    /**
     * Set from the latest successful student reply and read by the row-click listener. The adapter
     * is built from the same list at the same moment, so row positions match its indices.
     */
    List<Student> student;
    List<String> ar_classes_names=new ArrayList<>();
    /**
     * Grade and division ids are null until the spinner first reports a selection. The institution
     * and application ids are null if not stored in preferences.
     */
    String s_choosen_gradeid, s_choosen_divisionid, s_institution_id, s_application;
    SharedPreferences sharedpreferences;
    Spinner sp_choose_class;
    ListView lv_tab_student;
    ImageView img_edit,img_delete;
    TextView empty_student;
    CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.tab_student, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up through the activity and must be found before the listener and
        // getClasses touch them.
        sp_choose_class = getActivity().findViewById(R.id.sp_choose_class_student);
        empty_student=getActivity().findViewById(R.id.empty_student);
        sharedpreferences = getActivity().getSharedPreferences(NeededClass.SHARED_PREFERENCE, Context.MODE_PRIVATE);
        s_institution_id = sharedpreferences.getString(NeededClass.Login_SchoolFirmId, null);
        s_application = sharedpreferences.getString(NeededClass.Login_Application, null);
        // Attached before getClasses, so the first class the spinner selects after its adapter is
        // set runs getStudents without a tap.
        sp_choose_class.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                {
                    // Indexes ar_classes by the spinner position, which is valid because
                    // ar_classes_names is built from it in the same order.
                    s_choosen_divisionid = ar_classes.get(position).getDivisionID();
                    s_choosen_gradeid = ar_classes.get(position).getGrade_ID();
                    // Takes no arguments: it reads the two ids just stored, plus the institution
                    // and application fields.
                    getStudents();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        lv_tab_student = getActivity().findViewById(R.id.lv_tab_student);
        getClasses(s_institution_id, s_application);

        // Rows exist only once an adapter is set, and student is assigned just before that, so
        // student is filled when a row is tapped.
        lv_tab_student.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Toast.makeText(getContext(),"hai",Toast.LENGTH_SHORT).show();
                Intent intent=new Intent(getActivity(),UserRegistration_Edit.class);
                Log.e("name","name"+student.get(position).getStudentId());
                intent.putExtra("pos",1);
                intent.putExtra("studentid",student.get(position).getStudentId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroyView() {
        disposables.clear();
        super.onDestroyView();
    }

    /**
     * The s_application parameter shadows the field of the same name; onActivityCreated passes the
     * field, so the two agree.
     */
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
                            // A null reply only shows an error toast; the spinner and the list
                            // stay unchanged.
                            if (apiResponse != null) {
                                if (apiResponse.getStatus().equals("true")) {
                                    // ar_classes is replaced, and ar_classes_names refilled to
                                    // match. The spinner shows the names list.
                                    ar_classes = apiResponse.getData();
                                    ar_classes_names.clear();
                                    for (int i = 0; i < ar_classes.size(); i++) {
                                        ar_classes_names.add(ar_classes.get(i).getclass());
                                    }

                                    ArrayAdapter aa = new ArrayAdapter(getActivity(), R.layout.spinner_text_black, ar_classes_names);
                                    aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    // Setting a non-empty adapter makes the spinner select the
                                    // first class, which runs getStudents for it.
                                    sp_choose_class.setAdapter(aa);
                                    Log.e("Class List", new Gson().toJson(apiResponse.getData()));
                                    lv_tab_student.setVisibility(View.VISIBLE);
                                    empty_student.setVisibility(View.GONE);
                                }else{
                                    // No new adapter is set here, so no selection follows and
                                    // getStudents is not called.
                                    lv_tab_student.setVisibility(View.GONE);
                                    empty_student.setVisibility(View.VISIBLE);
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
            // Only synchronous failures while building the client or subscribing reach this;
            // failed requests arrive in onError.
            Log.e("Class Excp", "" + e.toString());
            pd.dismiss();
        }

    }

    /**
     * Each call shows its own blocking dialog and starts a new request. An earlier request still
     * running is not cancelled, so the last reply to arrive sets the list.
     */
    public void getStudents() {
        final ProgressDialog pd = new ProgressDialog(getActivity());
        pd.setMessage(getResources().getString(R.string.loading_students));
        pd.setCancelable(false);
        pd.show();
        try {
            ApiInterface apiService = ApiClient.getClient(getActivity()).create(ApiInterface.class);
            disposables.add(apiService.GetStudentsUnderDivision(s_institution_id, s_choosen_gradeid, s_choosen_divisionid, s_application)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<StudentApiResponse>() {
                        @Override
                        public void onSuccess(StudentApiResponse apiResponse) {
                            if (apiResponse != null) {
                                if (apiResponse.getStatus().equals("true")) {
                                    // Assigned together with the adapter below, so the row-click
                                    // listener and the adapter index the same list.
                                    student = (apiResponse.getData());
                                    Log.e("Student List", new Gson().toJson(apiResponse.getData()));
                                    StudentAdapter adapter = new StudentAdapter(apiResponse.getData());
                                    lv_tab_student.setAdapter(adapter);
                                    lv_tab_student.setVisibility(View.VISIBLE);
                                    empty_student.setVisibility(View.GONE);
                                }else{
                                    // The previous adapter and student list stay in place, only
                                    // hidden.
                                    lv_tab_student.setVisibility(View.GONE);
                                    empty_student.setVisibility(View.VISIBLE);
                                }
                            } else {
                                Toast.makeText(getActivity(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                            }
                            pd.dismiss();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                            // The earlier class's rows are not left under the newly chosen class.
                            lv_tab_student.setVisibility(View.GONE);
                            empty_student.setVisibility(View.VISIBLE);
                            pd.dismiss();
                        }
                    }));
        } catch (Exception e) {
            Log.e("Student List Excp", "" + e.toString());
            pd.dismiss();
        }

    }

    /**
     * Holds the same list object as the fragment's student field; getView and both icon listeners
     * read it at the time of use.
     */
    public class StudentAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        List<Student> students;

        public StudentAdapter(List<Student> ar_student) {
            mInflater = LayoutInflater.from(getActivity());
            this.students = ar_student;
        }

        @Override
        public int getCount() {
            return students.size();
        }

        @Override
        public Object getItem(int position) {
            return students.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, not student ids.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call; convertView is ignored.
            View vi = mInflater.inflate(R.layout.student_list_item, null);
            TextView lblProjectName = (TextView) vi.findViewById(R.id.txt_student);
            lblProjectName.setText(students.get(position).getName());
            img_edit=vi.findViewById(R.id.img_edit);
            img_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(getActivity(), "Edited "+students.get(position).getName(), Toast.LENGTH_SHORT).show();
                    Intent intent=new Intent(getActivity(), EditUser.class);
                    // EditUser gets the student id under "userid", while a row tap sends the same
                    // id to UserRegistration_Edit under "studentid".
                    intent.putExtra("userid",students.get(position).getStudentId());
                    startActivity(intent);
                }
            });

            img_delete=vi.findViewById(R.id.img_delete);
            // This icon passes no id to EditUser.
            img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(getActivity(), "Deleted "+students.get(position).getName(), Toast.LENGTH_SHORT).show();
                    Intent intent=new Intent(getActivity(), EditUser.class);
                    startActivity(intent);
                }
            });


            return vi;
        }
    }

}
