/*
 * Inflates the main page and wires its photo entry: a tap logs an analytics event, then opens
 * SearchActivity with extra "type" set to 0. onCreateView stores the inflated root before
 * initViews runs, because initViews looks up the entry row from it.
 */
package com.allaria.zjzzz.module.mainpage;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.allaria.zjzzz.R;
import com.allaria.zjzzz.base.BaseFragment;
import com.allaria.zjzzz.module.search.SearchActivity;

public class MainpageFragment extends BaseFragment {

    private View view;
    private LinearLayout takePhotoLayout;

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_mainpage, null);
        initViews();
        return view;
    }

    private void initViews() {
        takePhotoLayout = (LinearLayout) view.findViewById(R.id.main_fragment_takepistrue);
        takePhotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is logged before the search screen starts, so it counts every tap.
                MobclickAgent.onEvent(activity, "zm_sy_pz");
                Intent intent = new Intent(activity, SearchActivity.class);
                intent.putExtra("type", 0);
                startActivity(intent);
            }
        });
    }

}
