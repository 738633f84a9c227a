package com.solvavo.android;

import android.app.Application;

/**
 * The platform's Application base, which an app's own Application extends.
 */
public class KonyApplication extends Application {
}
