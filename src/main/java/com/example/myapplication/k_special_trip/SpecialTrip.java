/*
 * Shows two special-trip rows that each toggle between an unmarked and a boxed state, and lets the
 * user leave with the back image. A tap on an unmarked row draws the box drawable over it and sets
 * that row's flag. A tap on a boxed row clears the box and the flag, then opens
 * SpeicalTripAddStudent. The row's current foreground, not its flag, decides which branch runs.
 */
package com.example.myapplication.k_special_trip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.myapplication.R;

public class SpecialTrip extends AppCompatActivity {

    TextView main_title_txt;
    ImageView img_back;
    LinearLayout ln_first_special_trip,ln_second_special_trip;
    boolean b_first=false;
    boolean b_second=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.special_trip);
        main_title_txt=findViewById(R.id.main_title_txt);
        main_title_txt.setText(getResources().getString(R.string.special_trip));
        img_back=findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ln_first_special_trip=findViewById(R.id.ln_first_special_trip);
        ln_second_special_trip=findViewById(R.id.ln_second_special_trip);
        // Both rows start with a null foreground here, whatever the layout defines, because the
        // click handlers treat null as "unmarked".
        ln_first_special_trip.setForeground(null);
        ln_second_special_trip.setForeground(null);

        // First tap marks the trip with a box, second tap clears it and opens the student picker
        ln_first_special_trip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The test reads the view's foreground, so b_first only mirrors the state and
                // never chooses the branch.
                if(ln_first_special_trip.getForeground()==null)
                {
                    b_first=true;
                    // Setting any non-null drawable makes the next tap take the else branch.
                    ln_first_special_trip.setForeground(getApplicationContext().getResources().getDrawable(R.drawable.box));
                }
                else
                {
                    b_first=false;
                    ln_first_special_trip.setForeground(null);
                    Intent intent=new Intent(SpecialTrip.this, SpeicalTripAddStudent.class);
                    startActivity(intent);
                }
            }
        });

        // The second row behaves the same way as the first, with its own flag b_second.
        ln_second_special_trip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ln_second_special_trip.getForeground()==null)
                {
                    b_second=true;
                    ln_second_special_trip.setForeground(getApplicationContext().getResources().getDrawable(R.drawable.box));
                }
                else
                {
                    b_second=false;
                    ln_second_special_trip.setForeground(null);
                    Intent intent=new Intent(SpecialTrip.this, SpeicalTripAddStudent.class);
                    startActivity(intent);
                }
            }
        });
    }
}
