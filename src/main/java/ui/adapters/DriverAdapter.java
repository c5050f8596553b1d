/*
 * Binds a list of drivers to rows of driver_profileadapter, recycling rows through a ViewHolder
 * kept in each view's tag. getPositionForSection maps a section to the first driver, in list
 * order, whose name starts with that section's letter. Section lookups and getView read the same
 * drivers list, so a list swapped in through setDrivers affects both.
 */
package ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.verizontelematics.networkfleet.manager.R;
import com.selriren.nwf.networklib.Responses.nwf.Driver;

import java.util.ArrayList;

/**
 * Driver list with ACTIVE or INACTIVE status and an A-Z fast-scroll index. The section lookup
 * matches the one in DriverContactsAdapter.
 */
public class DriverAdapter extends BaseAdapter implements SectionIndexer {
    LayoutInflater inflater;
    Context context;
    private ArrayList<Driver> drivers;
    /**
     * Index 0 is "#" and indexes 1 to 26 are the letters, so getSections returns 27 entries and
     * valid section indexes run from 0 to 26.
     */
    private String alphabet="#ABCDEFGHIJKLMNOPQRSTUVWXYZ";



    public void setDrivers(ArrayList<Driver> drivers) {
        this.drivers = drivers;
    }

    public DriverAdapter(Context context, ArrayList<Driver> drivers) {
        this.drivers = drivers;
        this.context=context;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return drivers.size();
    }

    @Override
    public Object getItem(int i) {
        return drivers.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }



    @Override
    public int getPositionForSection(int sectionIndex) {

        // Scans drivers in list order, so the list must already be sorted by name for the first
        // match to be the start of its letter; for section "B" and names Adam, Bea, Ben it returns
        // 1.
        for (int i=0;i<getCount();i++){

            if (sectionIndex==0){
                String realName = null;
                // If reading the driver throws, realName stays null and the lookup falls back to
                // position 0.
                try{
                    realName=drivers.get(i).getFirstName()+" "+drivers.get(i).getLastName();}
                catch (Exception e){

                }

                if(realName == null)
                {return 0;}

                String nameInitial=String.valueOf(realName.charAt(0)).toLowerCase();
                String sectionLetter=String.valueOf(sectionIndex).toLowerCase();
                // the first section always maps to the current entry, whatever the comparison gives
                nameInitial.equals(sectionLetter);
                return i;
            }else {
                String realName = null;
                try{
                    realName=drivers.get(i).getFirstName()+" "+drivers.get(i).getLastName();}
                catch (Exception e){

                }

                if(realName == null)
                {
                    return 0;
                }

                String nameInitial=String.valueOf(realName.charAt(0)).toLowerCase();
                // Initials are compared lower-cased, so "bea" and "Bea" both match section "B";
                // with no match at all the loop ends and position 0 is returned.
                String sectionLetter=String.valueOf(alphabet.charAt(sectionIndex)).toString().toLowerCase();
                if (nameInitial.equals(sectionLetter)){
                    return i;
                }
            }

        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Every position reports section 0, whichever driver it holds.
        return 0;
    }

    @Override
    public Object[] getSections() {
        String[] sections=new String[alphabet.length()];
        for (int i=0;i<alphabet.length();i++)
            sections[i]=String.valueOf(alphabet.charAt(i));
        return sections;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        DriverAdapter.ViewHolder holder;
        if (view==null) {
            view=inflater.inflate(R.layout.driver_profileadapter,viewGroup,false);
            holder=new DriverAdapter.ViewHolder(view);
            view.setTag(holder);
        }else
        {
            holder = (DriverAdapter.ViewHolder) view.getTag();
        }

        // The active flag is compared through its string form, so only a value whose toString is
        // "true" gives ACTIVE.
        if (drivers.get(i).getActive().toString().equals("true")){
            holder.activeView.setText("ACTIVE");
        }else {
            holder.activeView.setText("INACTIVE");
        }

        String strName = drivers.get(i).getFirstName()+" "+drivers.get(i).getLastName();
        // Splits the full name on single spaces and capitalises each part, so "jOHN smith" becomes
        // "John Smith".
        String[] CapName = strName.toString().split(" ");
        StringBuilder name=new StringBuilder();
        if (CapName[0].length() > 0) {
                name.append(Character.toUpperCase(CapName[0].charAt(0))+ CapName[0].subSequence(1, CapName[0].length()).toString().toLowerCase());
            for (int k=1;k<CapName.length;k++){
                name.append(" ");
                try {
                    // An empty part, as from two spaces in a row, throws on charAt(0) and is
                    // skipped, leaving only its separating space.
                    name.append(Character.toUpperCase(CapName[k].charAt(0)) + CapName[k].subSequence(1, CapName[k].length()).toString().toLowerCase());
                }catch (Exception e){

                }
            }

        }

        holder.nameView.setText(name.toString());
        return view;
    }
    /**
     * Holds the row's name and status views so that recycled rows skip findViewById.
     */
    public class ViewHolder{
        TextView nameView, activeView;
        public ViewHolder(View view){
            nameView = view.findViewById(R.id.row1Left);
            activeView = view.findViewById(R.id.active);
        }
    }
}
