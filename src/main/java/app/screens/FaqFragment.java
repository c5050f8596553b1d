/*
 * Shows the FAQ screen: a header and a list whose adapter pairs questions with answers taken from
 * two string arrays. onResume records the FAQ page view each time the screen becomes visible.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.verizontelematics.networkfleet.manager.R;
import com.selriren.nwf.manager.Application.NwfApplication;

import analytics.Analytics;
import base.BaseFragment;
import ui.adapters.FaqAdapter;

public class FaqFragment extends BaseFragment {

    private TextView headerText;
    private ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.faqlayout, container, false);
        headerText = rootView.findViewById(R.id.headerTV);
        headerText.setText(getString(R.string.FAQ_header));
        listView = rootView.findViewById(R.id.textsLV);

        String [] questions = getResources().getStringArray(R.array.faq_question_array);
        String [] answers = getResources().getStringArray(R.array.faq_answer_array);
        // The two arrays are passed side by side, so their order in the resources decides which
        // answer goes with which question.
        listView.setAdapter(new FaqAdapter(getContext(),questions,answers));
        return rootView;
    }

    public void onResume() {
        super.onResume();
        Analytics.trackPage(getResources().getString(R.string.adobe_about_faq_page), NwfApplication.getInstance().
                getTrackingParams());
    }

}
