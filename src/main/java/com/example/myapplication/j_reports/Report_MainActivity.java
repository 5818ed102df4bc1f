/*
 * Shows the route report for the logged-in institution in an expandable list. When the activity is
 * created it reads the institution id from shared preferences, finds the list and calls
 * RouteReport once. onDestroyView drops any request still pending.
 */
package com.example.myapplication.j_reports;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.R;
import com.example.myapplication.adapter.ExpandableRecyclerViewRouteAdapter;
import com.example.myapplication.mvvm.model.RouteList;
import com.example.myapplication.retrofit.ApiClient;
import com.example.myapplication.retrofit.ApiInterface;
import com.example.myapplication.util.NeededClass;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

public class Report_MainActivity extends Fragment {

    //Variables
    RecyclerView expanderRecyclerView;
    /**
     * Null when no institution id was stored; it is passed on to the request unchanged.
     */
    String s_institution_id;
    SharedPreferences sharedpreferences;
    CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public View onCreateView
            (LayoutInflater inflater, ViewGroup container,
             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.report_list, container, false);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //Intializing sahred preference
        sharedpreferences = getActivity().getSharedPreferences(NeededClass.SHARED_PREFERENCE, Context.MODE_PRIVATE);
        s_institution_id = sharedpreferences.getString(NeededClass.Login_SchoolFirmId, null);

        //init view
        expanderRecyclerView = (RecyclerView) getActivity().findViewById(R.id.recyclerView);

        //API call
        RouteReport();
    }

    @Override
    public void onDestroyView() {
        // clear() keeps the container usable if the view is created again; dispose() would not.
        disposables.clear();
        super.onDestroyView();
    }


    /**
     * Shows a non-cancelable loading dialog, requests the route report, and binds it to the list.
     * The dialog is dismissed on every outcome; a request still running when the view is destroyed
     * is dropped.
     */
    public void RouteReport() {

        final ProgressDialog pd = new ProgressDialog(getActivity());
        pd.setMessage(getResources().getString(R.string.loading_details));
        pd.setCancelable(false);
        pd.show();
        try
        {

            // The request runs on an IO thread and the result is observed on the main thread
            // because the callbacks update views.
            disposables.add(ApiClient.getClient(getActivity()).create(ApiInterface.class).RouteReport(s_institution_id).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableSingleObserver<RouteList>() {
                @Override
                public void onSuccess(RouteList routeList) {

                    Log.e("Route Report",new Gson().toJson(routeList.getData()));

                    if (routeList!=null)
                    {
                        // When the status is not "true", no toast is shown and the list keeps its
                        // previous adapter.
                        if (routeList.getStatus().equals("true"))
                        {
                            //Bindign data in to layout and views
                            ExpandableRecyclerViewRouteAdapter adapter = new ExpandableRecyclerViewRouteAdapter(getActivity(), routeList.getData());
                            // Each successful reply installs a fresh layout manager and adapter
                            // built from the returned data.
                            expanderRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                            expanderRecyclerView.setAdapter(adapter);
                        }
                    }
                    else
                    {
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
        }
        catch (Exception e)
        {
            // Catches exceptions raised while building or subscribing to the request and closes
            // the dialog.
            Log.e("Route Report Error",""+e.toString());
            pd.dismiss();
        }


    }

}
