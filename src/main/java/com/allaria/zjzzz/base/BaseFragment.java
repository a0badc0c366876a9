/*
 * A Fragment base that keeps a reference to its hosting activity once it is attached.
 */
package com.allaria.zjzzz.base;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;

public class BaseFragment extends Fragment {
    /**
     * Set in onAttach; it stays null until the fragment is attached.
     */
    protected Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }
}
