/*
 * Exercise screen: an HTML page whose file is the exercise SettingsManager remembers for the
 * current ExerciseElement, plus next, previous and answer buttons. Next and previous save the
 * scroll position of the page being left, store the neighbouring exercise, reload the page and
 * resync the buttons. syncButtons shows next and previous only when a neighbour exists. It shows
 * the answer button only when the expansion zip holds the answer file derived from the exercise
 * name.
 */
package cz.melleren.android.speakasap.seven.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.android.vending.expansion.zipfile.APKExpansionSupport;
import com.android.vending.expansion.zipfile.ZipResourceFile;

import cz.melleren.android.speakasap.seven.CustomApplication;
import cz.melleren.android.speakasap.seven.R;
import cz.melleren.android.speakasap.seven.models.ExerciseElement;
import cz.melleren.android.speakasap.seven.utils.SettingsManager;

import java.io.IOException;
import java.io.InputStream;

public class ExerciseFragment extends HtmlFragment implements View.OnClickListener {

    private ImageButton btnNext;
    private ImageButton btnPrev;
    private ImageButton btnAnswer;

    @Override
    protected String getFilename() {
        // The page file is the stored exercise, not the element's own filename as in the parent.
        return SettingsManager.getInstance().getExercise((ExerciseElement) element);
    }

    @Override
    protected int getLayout() {
        return R.layout.exercise_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        assert v != null;
        btnNext = (ImageButton) v.findViewById(R.id.ex_next);
        btnPrev = (ImageButton) v.findViewById(R.id.ex_prev);
        btnAnswer = (ImageButton) v.findViewById(R.id.ex_answers);

        btnNext.setOnClickListener(this);
        btnPrev.setOnClickListener(this);

        syncButtons();

        return v;
    }

    private void syncButtons() {
        ExerciseElement el = (ExerciseElement) element;
        String current = SettingsManager.getInstance().getExercise(el);
        btnAnswer.setTag(current.replace("ex", "ans"));

        if (el.hasNext(current)) {
            btnNext.setVisibility(View.VISIBLE);
        } else {
            btnNext.setVisibility(View.GONE);
        }

        if (el.hasPrevious(current)) {
            btnPrev.setVisibility(View.VISIBLE);
        } else {
            btnPrev.setVisibility(View.GONE);
        }

        try {
            CustomApplication application = (CustomApplication) getActivity().getApplication();
            ZipResourceFile expansionFile = APKExpansionSupport.getAPKExpansionZipFile(application, application.getMainVersion(), application.getPatchVersion());
            // The stream is opened only to test that the entry exists, and it is closed straight
            // away.
            InputStream fileStream = expansionFile.getInputStream((String) btnAnswer.getTag());
            if (fileStream == null) {
                btnAnswer.setVisibility(View.GONE);
            } else {
                btnAnswer.setVisibility(View.VISIBLE);
                fileStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            btnAnswer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        ExerciseElement el = (ExerciseElement) element;
        String current = SettingsManager.getInstance().getExercise(el);
        if (v.getId() == R.id.ex_prev) {
            // Scroll is saved under the old file name before setExercise changes what getFilename
            // returns.
            SettingsManager.getInstance().setScroll(getFilename(), webView.getScrollY());
            SettingsManager.getInstance().setExercise(el, el.getPrevious(current));
            loadData();
            syncButtons();
        } else if (v.getId() == R.id.ex_next) {
            SettingsManager.getInstance().setScroll(getFilename(), webView.getScrollY());
            SettingsManager.getInstance().setExercise(el, el.getNext(current));
            loadData();
            syncButtons();
        }
    }
}
