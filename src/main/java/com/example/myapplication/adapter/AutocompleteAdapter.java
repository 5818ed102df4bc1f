/*
 * Suggests students for an autocomplete field by matching the start of their names. tempCustomer
 * is a full copy taken at construction, so every pass searches all students even after the shown
 * items have been narrowed. publishResults then replaces the shown items with the matches.
 * Choosing a suggestion puts the student's name into the field through convertResultToString.
 */
package com.example.myapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.example.myapplication.R;
import com.example.myapplication.mvvm.model.Student;

import java.util.ArrayList;
import java.util.List;

public class AutocompleteAdapter extends ArrayAdapter<Student> {
    List<Student> customers;
    List<Student> tempCustomer;
    List<Student> suggestions;
    int layoutResourceId;

    public AutocompleteAdapter(Context context, int layoutResourceId, List<Student> customers) {
        // ArrayAdapter keeps the given list as its backing store. clear() and add() in
        // publishResults therefore change the caller's customers list as well, and only
        // tempCustomer stays whole.
        super(context, R.layout.student_drop_down, customers);
        this.customers = customers;
        // The snapshot is taken once, so students added to the source list later are never
        // searched.
        this.tempCustomer = new ArrayList<>(customers);
        this.suggestions = new ArrayList<>(customers);
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Student student = getItem(position);

        // Reuses a recycled row when the list offers one and inflates the layout id passed to the
        // constructor otherwise.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(layoutResourceId, parent, false);
        }


        TextView customer_name = (TextView) convertView.findViewById(R.id.txt_name);
        TextView customer_phone = (TextView) convertView.findViewById(R.id.txt_class);
        customer_name.setText(student.getName());
        // The second text view, txt_class, shows the student's phone number.
        customer_phone.setText(student.getPhoneNo());

        return convertView;
    }


    @NonNull
    @Override
    public Filter getFilter() {
        return myFilter;
    }

    Filter myFilter = new Filter() {

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            return ((Student) (resultValue)).getName();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Example: "an" matches "Anita" and "ANAND" but not "Joan". The suggestions list is
            // reused and cleared on each pass, so each pass publishes its own copy of it.
            if (constraint != null) {
                suggestions.clear();
                for (Student customer: tempCustomer) {
                    if (customer.getName().toLowerCase().startsWith(constraint.toString().toLowerCase())){
                        suggestions.add(customer);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = new ArrayList<>(suggestions);
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                // A null constraint gives empty results with count 0, which publishResults handles
                // like a search with no matches.
                return new FilterResults();
            }


        }

        @Override
        protected void publishResults(CharSequence contraint, FilterResults results) {
            ArrayList<Student> filterList = (ArrayList<Student>) results.values;
            // With zero matches the items from the previous pass stay in place; the list is
            // cleared only when there is something to add.
            if (results != null && results.count > 0) {
                clear();
                for (Student customers : filterList) {
                    add(customers);
                    notifyDataSetChanged();
                }
            }
        }
    };

}
