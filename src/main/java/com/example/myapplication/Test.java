/*
 * Shows the date picker layout, then builds a map from two keys to three-message lists and walks
 * its key set by index, turning each key into a string that stays local to the loop.
 */
package com.example.myapplication;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Test extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.date_picker_layout);



        Map<String, ArrayList<String>> map = new HashMap<String, ArrayList<String>>();

        ArrayList<String> list1 = new ArrayList<String>();
        list1.add("Mess 1");
        list1.add("Mess 2");
        list1.add("Mess 3");


        ArrayList<String>  list2 = new ArrayList<String> ();
        list2.add("Mess 11");
        list2.add("Mess 21");
        list2.add("Mess 31");

        map.put("data 1", list1);
        map.put("data 2", list2);


        // HashMap gives no defined key order, so index i does not follow insertion order; the key
        // array is rebuilt on each pass.
        for (int i=0;i<map.size();i++){
                Object obj = map.keySet().toArray()[i];
                String strKey = String.valueOf(obj);
        }
    }
}
