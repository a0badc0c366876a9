/*
 * Common base class for the app's activities; it adds nothing to Activity.
 */
package com.allaria.zjzzz.base;

import android.app.Activity;

public class BaseActivity extends Activity {
}
