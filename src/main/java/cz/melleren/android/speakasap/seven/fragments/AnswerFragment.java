/*
 * Shows an answer sheet in a dialog: a WebView inside an AlertDialog whose single OK button
 * dismisses it. The FILENAME argument names the entry to show. Once the view is created, the
 * WebView gets the shared loading page. A background LoadingTask then reads that entry from the
 * app's expansion zip, wraps it in an HTML page linking the shared stylesheet, and loads it into
 * the same WebView. Text size follows the fontSize preference on each resume.
 */
package cz.melleren.android.speakasap.seven.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.android.vending.expansion.zipfile.APKExpansionSupport;
import com.android.vending.expansion.zipfile.ZipResourceFile;

import cz.melleren.android.speakasap.seven.CustomApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;

import org.jetbrains.annotations.Nullable;

public class AnswerFragment extends DialogFragment {

    /**
     * Argument key holding the entry path inside the expansion zip.
     */
    public static final String FILENAME = "filename";

    private WebView webView;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        webView = new WebView(getActivity());

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle("Ответы")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismiss();
                    }
                })
                .setView(webView);

        return builder.create();
    }

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // The base URL lets relative links such as style/main.css resolve against the app's
        // content assets.
        webView.loadDataWithBaseURL("file:///android_asset/content/", HtmlFragment.LOADING_HTML, null, "utf-8", null);
        // The task holds the WebView only weakly, so it does not keep a closed dialog's WebView
        // alive while the file is read.
        new LoadingTask((CustomApplication) getActivity().getApplication(), webView).execute(getArguments().getString(FILENAME));

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // fontSize is stored as a string percentage with a default of 100; a value that is not an
        // integer makes parseInt throw.
        webView.getSettings().setTextZoom(Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("fontSize", "100")));
    }

    private class LoadingTask extends AsyncTask<String, Void, String> {

        private WeakReference<WebView> webViewWeakReference;
        private CustomApplication application;

        private LoadingTask(CustomApplication application, WebView webView) {
            this.webViewWeakReference = new WeakReference<>(webView);
            this.application = application;
        }

        @Override
        protected String doInBackground(String... params) {
            return getHtml(params[0]);
        }

        private String getHtml(String filename) {
            // Runs on a worker thread; if the fragment has lost its activity or its arguments, it
            // returns the plain text Error without reading.
            if (getActivity() != null && getArguments() != null) {
                try {
                    ZipResourceFile expansionFile = APKExpansionSupport.getAPKExpansionZipFile(application, application.getMainVersion(), application.getPatchVersion());
                    InputStream fileStream = expansionFile.getInputStream(filename);
                    // A null stream means the entry is not in the zip, and execution falls through
                    // to the error text below.
                    if (fileStream != null) {
                        // Closing the reader closes the entry's stream too.
                        try (BufferedReader r = new BufferedReader(new InputStreamReader(fileStream))) {
                            StringBuilder total = new StringBuilder();
                            String line;
                            // readLine drops line terminators, so each line gets its own back.
                            while ((line = r.readLine()) != null) {
                                total.append(line).append('\n');
                            }
                            // The body is inserted through %s, so any % sign in the file content
                            // is copied as-is, because it is an argument and not part of the
                            // format.
                            return String.format("<html>" +
                                    "<head><link rel='stylesheet' type='text/css' href='style/main.css' /></head>" +
                                    "<body class='exercise-body answer-body'>%s</body></html>", total.toString());
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Reached when the entry is missing or reading threw an IOException.
                return "Error while loading file";
            }
            return "Error";
        }

        @Override
        protected void onPostExecute(String s) {
            // If the WebView has been collected, the result is dropped.
            WebView webView = webViewWeakReference.get();
            if (webView != null) {
                webView.loadDataWithBaseURL("file:///android_asset/content/", s, null, "utf-8", null);
            }
        }
    }
}
