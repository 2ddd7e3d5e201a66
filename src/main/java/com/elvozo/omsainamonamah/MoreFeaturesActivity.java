package com.elvozo.omsainamonamah;

import android.app.Activity;

/**
 * Opened from the alarm notification.
 */
public class MoreFeaturesActivity extends Activity {
}
