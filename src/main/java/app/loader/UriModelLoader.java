/*
 * Builds load requests for Uri models by handing each one to a UriDataFetcher, along with both
 * delegate loaders, the requested size, the options and the data class. handles() accepts a model
 * only on API level 29 or higher and only when UriUtils.isSupported agrees. Results are keyed by a
 * UriKey built from the same Uri. Both methods cast the model to Uri, so any other model type
 * throws ClassCastException.
 */
package app.loader;

import app.options.LoadOptions;

import app.model.LoadResult;
import app.model.ModelLoader;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import app.util.UriUtils;

public final class UriModelLoader implements ModelLoader {

    public final Context appContext;
    public final ModelLoader primaryLoader;
    public final ModelLoader secondaryLoader;
    public final Class dataClass;

    public UriModelLoader(Context context, ModelLoader primaryLoader, ModelLoader secondaryLoader, Class dataClass) {
        // Storing the application context keeps a shorter-lived context, such as an Activity, from
        // being held by this loader.
        this.appContext = context.getApplicationContext();
        this.primaryLoader = primaryLoader;
        this.secondaryLoader = secondaryLoader;
        this.dataClass = dataClass;
    }

    @Override
    public final boolean handles(Object model) {
        Uri uri = (Uri) model;
        return Build.VERSION.SDK_INT >= 29 && UriUtils.isSupported(uri);
    }

    @Override
    public final LoadResult buildLoadData(Object model, int width, int height, LoadOptions options) {
        Uri uri = (Uri) model;
        return new LoadResult(new app.keys.UriKey(uri), new UriDataFetcher(appContext, primaryLoader, secondaryLoader, uri, width, height, options, dataClass));
    }
}
