/*
 * Stand-in for the outside SDK's Application base class, which no registry serves. It is a plain
 * Application so that GameApplication can extend it and run.
 */
package com.quicksdk;

import android.app.Application;

public class QuickSdkApplication extends Application {
}
