/*
 * Loads the attenders of the signed-in institution and lists them by name. When the activity is
 * ready, the institution id is read from the app's private shared preferences and sent in one API
 * request. The request runs on an I/O thread and reports back on the main thread. A reply whose
 * status is the string "true" fills the list through the inner adapter; any other status hides the
 * list and shows the empty-state text. Pending requests sit in one CompositeDisposable that is
 * cleared when the view is destroyed, so their callbacks no longer run against views that are
 * gone.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.example.myapplication.EditUser;
import com.example.myapplication.R;
import com.example.myapplication.mvvm.model.Attender;
import com.example.myapplication.mvvm.model.AttenderApiResponse;
import com.example.myapplication.retrofit.ApiClient;
import com.example.myapplication.retrofit.ApiInterface;
import com.example.myapplication.util.NeededClass;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class Attenders extends Fragment {

    SharedPreferences sharedpreferences;
    /**
     * Null when the preference key is missing; it is passed to the API unchanged.
     */
    String s_institution_id;
    ListView lv_tab_attender;
    /**
     * Shared by all rows: each getView call overwrites them with that row's icons, so after
     * binding they point at the last row built.
     */
    ImageView img_edit,img_delete;
    TextView empty_attender;
    /**
     * Collects each request's subscription so onDestroyView can drop them all at once. clear()
     * leaves the container usable if the view is created again.
     */
    CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.tab_attender, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        sharedpreferences= getActivity().getSharedPreferences(NeededClass.SHARED_PREFERENCE, Context.MODE_PRIVATE);
        s_institution_id = sharedpreferences.getString(NeededClass.Login_SchoolFirmId, null);
        // Looked up through the activity, which works because the fragment's layout is attached by
        // now. Both views must be found before the request starts, since its callbacks change
        // their visibility.
        lv_tab_attender=getActivity().findViewById(R.id.lv_tab_attender);
        empty_attender=getActivity().findViewById(R.id.empty_attender);
        GetAttenderUnderSchool(s_institution_id);

    }

    @Override
    public void onDestroyView() {
        disposables.clear();
        super.onDestroyView();
    }

    /**
     * Shows a blocking progress dialog for the request. Every exit closes it: success, error, and
     * an exception thrown while the call is being built. A request still running when the view is
     * destroyed is dropped with it.
     */
    public void GetAttenderUnderSchool(final String institutionId) {
        final ProgressDialog pd = new ProgressDialog(getActivity());
        pd.setMessage(getResources().getString(R.string.loading_attenders));
        pd.setCancelable(false);
        pd.show();
        try {
            final ApiInterface apiService = ApiClient.getClient(getActivity()).create(ApiInterface.class);
            disposables.add(apiService.GetAttendersUnderSchool(institutionId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<AttenderApiResponse>() {
                        @Override
                        public void onSuccess(AttenderApiResponse apiResponse) {

                            // Status is compared as text, so only the exact lowercase string
                            // "true" counts as success.
                            if (apiResponse.getStatus().equals("true")) {
                                Log.e("Attender List Resp", new Gson().toJson(apiResponse.getData()));
                                // A new adapter replaces any earlier one and holds the reply's
                                // list directly.
                                AttenderAdapter adapter = new AttenderAdapter(apiResponse.getData());
                                lv_tab_attender.setAdapter(adapter);
                                lv_tab_attender.setVisibility(View.VISIBLE);
                                empty_attender.setVisibility(View.GONE);
                            }
                            else{
                                lv_tab_attender.setVisibility(View.GONE);
                                empty_attender.setVisibility(View.VISIBLE);
                            }
                            // Dismissed only after the views are updated, on both branches.
                            pd.dismiss();

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Only a toast: the list and the empty view keep their current
                            // visibility.
                            Toast.makeText(getActivity(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                            pd.dismiss();
                        }
                    }));
        } catch (Exception e) {
            // Reached when building the client or subscribing throws synchronously. Failed network
            // calls go to onError instead, and nothing is shown to the user here.
            Log.e("Parents List Exception", e.getLocalizedMessage());
            pd.dismiss();
        }

    }

    /**
     * Wraps one fixed list; nothing changes it after construction, so each new reply needs a new
     * adapter.
     */
    public class AttenderAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        List<Attender> attenders;

        public AttenderAdapter(List<Attender> ar_student) {
            // Uses the fragment's activity, so the adapter must be built while the fragment is
            // attached.
            mInflater = LayoutInflater.from(getActivity());
            this.attenders = ar_student;
        }

        @Override
        public int getCount() {
            return attenders.size();
        }

        @Override
        public Object getItem(int position) {
            return attenders.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, not attender ids.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call and convertView is ignored, so no state
            // carries over between rows.
            View vi = mInflater.inflate(R.layout.student_list_item, null);
            TextView lblProjectName = (TextView) vi.findViewById(R.id.txt_student);
            lblProjectName.setText(attenders.get(position).getName());
            img_edit=vi.findViewById(R.id.img_edit);
            // The listener captures the position and reads the attender only when clicked.
            img_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(getActivity(), "Edited "+attenders.get(position).getName(), Toast.LENGTH_SHORT).show();
                    Intent intent=new Intent(getActivity(), EditUser.class);
                    // EditUser receives the attender id under the "userid" key.
                    intent.putExtra("userid",attenders.get(position).getAttenderId());
                    startActivity(intent);
                }
            });

            img_delete=vi.findViewById(R.id.img_delete);
            // Unlike the edit icon, this one passes no id to EditUser.
            img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(getActivity(), "Deleted "+attenders.get(position).getName(), Toast.LENGTH_SHORT).show();
                    Intent intent=new Intent(getActivity(), EditUser.class);
                    startActivity(intent);
                }
            });


            return vi;
        }
    }
}
