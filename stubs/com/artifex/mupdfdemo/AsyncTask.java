// Plain stand-in for the MuPDF library (a renderer), written for this project.
// The app calls only what android.os.AsyncTask already has (executeOnExecutor, cancel,
// doInBackground, onPostExecute), so this adds nothing to it.
package com.artifex.mupdfdemo;

public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
