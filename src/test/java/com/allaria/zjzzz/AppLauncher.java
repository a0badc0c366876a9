/*
 * A Robolectric run that opens MainActivity, taps the album and mine tabs in turn and prints every
 * visible text on each screen, prefixed by a tab name. It declares no StubServer rule, so requests
 * go wherever Constants.BASE_URL already points. There are no asserts; the only failure is an
 * await timeout.
 */
package com.allaria.zjzzz;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allaria.zjzzz.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in Robolectric against the server at Constants.BASE_URL and prints what each tab
 * shows. Run with: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        print("首页", activity);
        activity.findViewById(R.id.main_tab_album).performClick();
        // The album tab counts as ready once its page-number text is non-empty or its empty layout
        // is visible, which covers both the photo and no-photo cases.
        StubServer.await(() -> activity.findViewById(R.id.album_pageNum) != null
                && (((TextView) activity.findViewById(R.id.album_pageNum)).length() > 0
                || activity.findViewById(R.id.album_empty_layout).getVisibility() == View.VISIBLE));
        print("相册", activity);
        activity.findViewById(R.id.main_tab_mine).performClick();
        StubServer.await(() -> activity.findViewById(R.id.mine_nickname) != null);
        print("我的", activity);
    }

    private static void print(String tab, MainActivity activity) {
        StringBuilder texts = new StringBuilder();
        collect(activity.findViewById(R.id.main_container), texts);
        System.out.println("[" + tab + "]" + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Texts are appended in tree order, so texts A and B print as "[tab] | A | B".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
