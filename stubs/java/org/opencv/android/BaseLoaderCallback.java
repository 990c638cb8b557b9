// Stand-in for OpenCV's Android BaseLoaderCallback (not in the served desktop OpenCV jar): the
// default answer to a failed load is a log line.
package org.opencv.android;

import android.content.Context;
import android.util.Log;

public abstract class BaseLoaderCallback implements LoaderCallbackInterface {
    protected final Context mAppContext;

    public BaseLoaderCallback(Context appContext) {
        mAppContext = appContext;
    }

    @Override
    public void onManagerConnected(int status) {
        if (status != SUCCESS) {
            Log.e("OpenCVLoader", "OpenCV library could not be loaded, status " + status);
        }
    }
}
