/*
 * Lists one row per entry in days, each showing a stops summary for the schedule whose formatted
 * start date equals that day's text. getView scans the schedules for the first match and records
 * its index in scheduleIndexByDay, and getItem returns the recorded schedule. The constructor and
 * setSchedules clear those indexes to -1.
 */
package ui.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.verizontelematics.networkfleet.manager.R;
import com.selriren.nwf.networklib.Responses.nwf.v3_Schedules.PriteLix;
import com.selriren.nwf.networklib.Responses.nwf.v3_Schedules.Stop;

import java.util.ArrayList;

import app.api.DateUtils;

public class ScheduleAdapter extends BaseAdapter {
    private ArrayList<PriteLix> schedules;
    String[] days;
    LayoutInflater inflater;
    Context context;

    public ScheduleAdapter(Context context, ArrayList<PriteLix> schedules, String[] days) {
        this.schedules = schedules;
        this.days=days;
        this.context=context;
        inflater=LayoutInflater.from(context);
        resetScheduleIndexes();
    }


    /**
     * Maps a row to its schedule index. It is filled only as getView runs, so getItem returns null
     * for a row not drawn since the schedules were set, or with no match. It has seven slots, so
     * days may hold at most seven entries.
     */
    int scheduleIndexByDay[]=new int[7];

    private void resetScheduleIndexes(){
        for (int i=0;i<scheduleIndexByDay.length;i++){
            scheduleIndexByDay[i]=-1;
        }
    }

    /**
     * Type 0 counts stops that have at least one stop event, so 5 stops with 2 such give "2 / 5
     * Completed"; any other type gives a plain count, "1 Stop" or "3 Stops". An empty list gives
     * "No Stops" either way.
     */
    public String buildStopsSummary(int type, ArrayList<Stop> stops){
        if(type == 0) {
            int count = 0;
            for (int i=0;i<stops.size();i++) {
                // A stop whose events are null counts as not completed.
                if (stops.get(i).getEvents() != null && stops.get(i).getEvents().getStopEvents().size() > 0) {
                    count++;
                }
            }
            if(stops.size()==0){
                return "No Stops";
            }else
            {
                return count +" / "+stops.size()+" Completed";
            }
        }
        else {
            if(stops.size()>1) {
                return stops.size() +" Stops";
            } else if(stops.size()==1) {
                return stops.size() +" Stop";
            } else {
                return "No Stops";
            }
        }
    }

    public void setSchedules(ArrayList<PriteLix> schedules) {
        this.schedules = schedules;
        // The rows are matched again against the new list as they are drawn.
        resetScheduleIndexes();
    }

    @Override
    public int getCount() {
        return days.length;
    }

    @Override
    public Object getItem(int i) {
        if(scheduleIndexByDay[i]==-1)
        {
            return null;
        }
        else
        {
            return schedules.get(scheduleIndexByDay[i]);
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Each call inflates a new row, so no state from another day carries over and the defaults
        // below start from the layout.
        view=inflater.inflate(R.layout.driver_week_adapter,viewGroup,false);
            TextView stops= view.findViewById(R.id.Stops);
            TextView dayTitle= view.findViewById(R.id.dayTitle);
           String dayOfWeekDate=days[i];
            // Shown when no schedule matches the day, or when the match has no stops.
            stops.setText("No Stops");

            for (int j=0;j<schedules.size();j++){
                PriteLix priteLix = schedules.get(j);
                // Days are matched by their text against DateUtils.formatLongDate, so days must
                // use the same format, and the first matching schedule wins.
                if(dayOfWeekDate.equals(DateUtils.formatLongDate(priteLix.getStartDate()))){
                    scheduleIndexByDay[i]=j;
                    if(priteLix.getStops()==null){
                        stops.setText("No Stops");
                    }else{
                        // The row index is passed as the type, so the first row shows a completed
                        // count and later rows show a plain stop count.
                        stops.setText(buildStopsSummary(i,(ArrayList<Stop>)priteLix.getStops().getStops()));
                        dayTitle.setTypeface(Typeface.DEFAULT_BOLD);
                        stops.setTypeface(Typeface.DEFAULT_BOLD);
                        dayTitle.setTextColor(context.getResources().getColor(R.color.cass_black));
                    }
                    break;
                }
            }
            dayTitle.setText(days[i]);
            return view;
    }
}
