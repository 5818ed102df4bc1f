// Stand-in for the HorizontalCalendar library, written for this app: build() fills the view with
// the given id (a RecyclerView, or a ViewGroup that gets one) with one tappable day cell per date
// of the range; a tap selects the day and calls the listener.
package devs.mulham.horizontalcalendar;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import devs.mulham.horizontalcalendar.utils.HorizontalCalendarListener;

public class HorizontalCalendar {

    private final Builder config;
    private final List<Calendar> days = new ArrayList<>();
    private int selected;
    private HorizontalCalendarListener listener;

    private HorizontalCalendar(Builder config) {
        this.config = config;
        Calendar today = Calendar.getInstance();
        Calendar day = (Calendar) config.start.clone();
        while (!day.after(config.end)) {
            if (day.get(Calendar.YEAR) == today.get(Calendar.YEAR) && day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR))
                selected = days.size();
            days.add((Calendar) day.clone());
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        View host = config.activity.findViewById(config.viewId);
        // Any other ViewGroup gets a new RecyclerView added to it, whereas the library expects the
        // id to name its own HorizontalCalendarView in the layout.
        RecyclerView list = host instanceof RecyclerView ? (RecyclerView) host : new RecyclerView(config.activity);
        list.setLayoutManager(new LinearLayoutManager(config.activity, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(new DayAdapter());
        list.scrollToPosition(Math.max(0, selected - config.datesOnScreen / 2));
        if (list != host)
            ((ViewGroup) host).addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setCalendarListener(HorizontalCalendarListener listener) {
        this.listener = listener;
    }

    private class DayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView cell = new TextView(parent.getContext());
            cell.setGravity(Gravity.CENTER);
            int width = parent.getWidth() / config.datesOnScreen;
            cell.setLayoutParams(new RecyclerView.LayoutParams(width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(cell) {};
            // A tap only recolours the cells and calls the listener, whereas the library also
            // scrolls the chosen day to the middle of the row.
            cell.setOnClickListener(v -> {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION)
                    return;
                int old = selected;
                selected = position;
                notifyItemChanged(old);
                notifyItemChanged(position);
                if (listener != null)
                    listener.onDateSelected(days.get(position), position);
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Calendar day = days.get(position);
            StringBuilder text = new StringBuilder();
            if (config.showTopText)
                text.append(new SimpleDateFormat("EEE", Locale.getDefault()).format(day.getTime())).append('\n');
            text.append(day.get(Calendar.DAY_OF_MONTH));
            if (config.showBottomText)
                text.append('\n').append(new SimpleDateFormat("MMM", Locale.getDefault()).format(day.getTime()));
            TextView cell = (TextView) holder.itemView;
            cell.setText(text);
            cell.setTextColor(position == selected ? config.selectedColor : config.normalColor);
        }

        @Override
        public int getItemCount() {
            return days.size();
        }
    }

    public static class Builder {
        final Activity activity;
        final int viewId;
        Calendar start, end;
        boolean showTopText = true, showBottomText = true;
        int normalColor = 0xFF9E9E9E, selectedColor = 0xFF000000;
        int datesOnScreen = 5;

        public Builder(Activity activity, int viewId) {
            this.activity = activity;
            this.viewId = viewId;
        }

        public Builder range(Calendar startDate, Calendar endDate) {
            start = startDate;
            end = endDate;
            return this;
        }

        /**
         * configure() and end() both just return this same Builder, whereas the library switches
         * to a separate configuration builder and back.
         */
        public Builder configure() {
            return this;
        }

        public Builder showTopText(boolean show) {
            showTopText = show;
            return this;
        }

        public Builder showBottomText(boolean show) {
            showBottomText = show;
            return this;
        }

        public Builder textColor(int normal, int selected) {
            normalColor = normal;
            selectedColor = selected;
            return this;
        }

        public Builder end() {
            return this;
        }

        public Builder datesNumberOnScreen(int count) {
            datesOnScreen = count;
            return this;
        }

        public HorizontalCalendar build() {
            return new HorizontalCalendar(this);
        }
    }
}
