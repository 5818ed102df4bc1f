/*
 * Binds a list of Admin entries to rows of admin_list_item. Each row shows the admin's name with a
 * 1-based number, and its edit and close icons only show a short toast.
 */
package com.example.myapplication;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.mvvm.model.Admin;

import java.util.ArrayList;
import java.util.List;

public class AdminAdapter extends RecyclerView.Adapter<AdminAdapter.ViewHolder> {

    /**
     * The constructor replaces this initial list with the caller's list, which is then read
     * directly by every bind and count.
     */
    List<Admin> ar_admin=new ArrayList<>();
    Activity context;

    public AdminAdapter(Activity context, List<Admin> ar_admin) {
        this.ar_admin = ar_admin;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.admin_list_item, parent,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Admin admin =ar_admin.get(position);
        // Position is zero-based, so the row at position 2 reads "3. " followed by the name.
        holder.txt_admin.setText((position+1)+ ". " +admin.getName());
        // Click listeners are set again on every bind, so a recycled row gets fresh ones each time
        // it shows a new entry.
        holder.img_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "Edited", Toast.LENGTH_SHORT).show();
            }
        });
        holder.img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "Closed", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public int getItemCount() {
        return ar_admin.size();
    }

    /**
     * Looks up the three child views once per inflated row, so that binding does not search the
     * layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_admin;
        ImageView img_edit, img_close;
        public ViewHolder(@NonNull View v) {
            super(v);
            txt_admin = v.findViewById(R.id.txt_admin);
            img_edit = v.findViewById(R.id.img_edit);
            img_close = v.findViewById(R.id.img_close);
        }
    }
}
