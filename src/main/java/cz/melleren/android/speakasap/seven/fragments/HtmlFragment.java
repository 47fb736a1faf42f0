/*
 * Shows an HTML element's file in a WebView with JavaScript on, a ScriptInterface bound as the
 * Android object, and zoom turned off. loadData first shows the loading page. A LoadingTask then
 * reads the file named by getFilename from the expansion zip on a worker thread, fills the
 * element's wrapper with it, and loads the result. Subclasses can change the file by overriding
 * getFilename, as the exercise screen does. Scroll position is stored per file name on pause, and
 * text zoom follows the fontSize preference on resume.
 */
package cz.melleren.android.speakasap.seven.fragments;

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
import cz.melleren.android.speakasap.seven.R;
import cz.melleren.android.speakasap.seven.models.HtmlElement;
import cz.melleren.android.speakasap.seven.utils.ScriptInterface;
import cz.melleren.android.speakasap.seven.utils.SettingsManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;

public class HtmlFragment extends ContentFragment {

    /**
     * Placeholder page shown before the file is read, with its text centred in a full-size table;
     * AnswerFragment uses it too.
     */
    public static final String LOADING_HTML = "<html><head></head><body><table style='width: 100%; height: 100%;'><tr><td style='vertical-align: center; text-align: center;'>Загрузка...</td></tr></table></body></html>";
    protected WebView webView;

    @Override
    protected int getLayout() {
        return R.layout.html_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        webView = (WebView) v.findViewById(R.id.webview);
        ScriptInterface scriptInterface = new ScriptInterface(getActivity());
        // Page scripts reach the ScriptInterface methods through the global name Android.
        webView.addJavascriptInterface(scriptInterface, "Android");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);

        loadData();

        return v;
    }

    protected void loadData() {
        webView.loadDataWithBaseURL("file:///android_asset/content/", LOADING_HTML, null, "utf-8", null);
        // getFilename is evaluated now on the main thread, so the task reads the file that is
        // current at call time.
        new LoadingTask((CustomApplication) getActivity().getApplication(), webView).execute(getFilename());
    }

    protected String getFilename() {
        return ((HtmlElement) element).filename;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saved under the current file name, so each file keeps its own scroll position.
        SettingsManager.getInstance().setScroll(getFilename(), webView.getScrollY());
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fontSize value that is not an integer makes parseInt throw.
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
            // Returns Error if the fragment is detached or has no arguments.
            if (getActivity() != null && getArguments() != null) {
                try {
                    ZipResourceFile expansionFile = APKExpansionSupport.getAPKExpansionZipFile(application, application.getMainVersion(), application.getPatchVersion());
                    InputStream fileStream = expansionFile.getInputStream(filename);
                    // Closing the reader closes the entry's stream too.
                    try (BufferedReader r = new BufferedReader(new InputStreamReader(fileStream))) {
                        StringBuilder total = new StringBuilder();
                        String line;
                        while ((line = r.readLine()) != null) {
                            // readLine drops line terminators, so each line gets its own back.
                            total.append(line).append('\n');
                        }
                        // getWrapper must contain one %s, where the file's text goes. % signs
                        // inside the file are left as they are because they are passed as an
                        // argument.
                        return String.format(((HtmlElement) element).getWrapper(), total.toString());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return "Error while loading file";
                }
            }
            return "Error";
        }

        @Override
        protected void onPostExecute(String s) {
            // Drops the result if the WebView was collected in the meantime.
            WebView webView = webViewWeakReference.get();
            if (webView != null) {
                webView.loadDataWithBaseURL("file:///android_asset/content/", s, null, "utf-8", null);
            }
        }
    }
}
