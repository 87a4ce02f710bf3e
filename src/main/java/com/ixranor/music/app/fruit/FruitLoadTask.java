/*
 * Fetches a fruit-machine round through MusicApi and stores its data on the FruitActivity. The
 * request URL is built from the activity's bet table query string and multiplier as they stand
 * when doInBackground runs.
 */
package com.ixranor.music.app.fruit;

import android.os.AsyncTask;

import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.ApiResult;
import com.ixranor.music.api.url.ApiUrls;

final class FruitLoadTask extends AsyncTask
{
    
    final FruitActivity activity;
    
    public FruitLoadTask(FruitActivity fruitactivity)
    {
        super();
        activity = fruitactivity;
    }
    
    protected final Object doInBackground(Object aobj[])
    {
        return MusicApi.fetchParsed(ApiUrls.fruitMachineUrl(activity.betTable.toQueryString(),
            activity.multiplier));
    }
    
    protected final void onPostExecute(Object obj)
    {
        ApiResult apiresult = (ApiResult)obj;
        super.onPostExecute(apiresult);
        // Only a code-200 result with data is kept; a null result, any other code or missing data
        // all set the activity's result to null.
        if (apiresult != null && apiresult.getCode() == 200
            && apiresult.getData() != null)
        {
            activity.result = apiresult.getData();
        }
        else
        {
            activity.result = null;
        }
    }
    
    protected final void onPreExecute()
    {
        super.onPreExecute();
    }
}
