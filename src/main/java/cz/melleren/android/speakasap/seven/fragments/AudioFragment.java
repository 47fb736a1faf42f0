/*
 * Audio screen: a list of audio elements from the hosting AudioActivity's adapter, a play button,
 * and three radio buttons that pick the playback mode. Tapping a row makes the activity select it,
 * takes the activity's current element as this fragment's element, sends a screen view to the
 * tracker, and asks AudioService to play it. The play button replays the current element. The
 * radio buttons map onto the two SettingsManager flags, repeat and autoNext; the flags are read
 * when the view is built and written when a button becomes checked.
 */
package cz.melleren.android.speakasap.seven.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import cz.melleren.android.speakasap.seven.AudioActivity;
import cz.melleren.android.speakasap.seven.CustomApplication;
import cz.melleren.android.speakasap.seven.models.AudioElement;
import cz.melleren.android.speakasap.seven.services.AudioService;
import cz.melleren.android.speakasap.seven.utils.SettingsManager;

import ru.cyvobex.speakasap.R;

public class AudioFragment extends ContentFragment implements RadioButton.OnCheckedChangeListener, View.OnClickListener {

    private AudioActivity activity;
    private ListView listView;

    private Button playButton;
    private RadioButton playlistButton;
    private RadioButton repeatButton;
    private RadioButton repeatAllButton;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast ties this fragment to AudioActivity; any other host throws ClassCastException
        // here.
        this.activity = (AudioActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        listView = (ListView) v.findViewById(R.id.drawerList);
        listView.setAdapter(activity.getAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                activity.selectItem(position);
                // Updates the inherited element, so later play clicks and the saved state refer to
                // the tapped track.
                element = activity.getCurrentElement();
                Tracker t = ((CustomApplication) getActivity().getApplication()).getTracker();
                t.setScreenName(element.getTitle());
                t.send(new HitBuilders.AppViewBuilder().build());
                // The cast assumes each element the activity returns here is an AudioElement.
                AudioService.playAudio(activity, ((AudioElement) element).name, element.getTitle(), true);
            }
        });

        playButton = (Button) v.findViewById(cz.melleren.android.speakasap.seven.R.id.start_playing);
        playlistButton = (RadioButton) v.findViewById(cz.melleren.android.speakasap.seven.R.id.playlist_btn);
        repeatButton = (RadioButton) v.findViewById(cz.melleren.android.speakasap.seven.R.id.repeat_btn);
        repeatAllButton = (RadioButton) v.findViewById(cz.melleren.android.speakasap.seven.R.id.repeat_all_btn);

        // Mode mapping: playlist is autoNext without repeat, repeat is repeat without autoNext,
        // and repeat all is both. With neither flag set, no button starts checked.
        playlistButton.setChecked(SettingsManager.getInstance().doAutoNext() && !SettingsManager.getInstance().doRepeat());
        repeatButton.setChecked(SettingsManager.getInstance().doRepeat() && !SettingsManager.getInstance().doAutoNext());
        repeatAllButton.setChecked(SettingsManager.getInstance().doRepeat() && SettingsManager.getInstance().doAutoNext());

        // Listeners are attached after the initial setChecked calls, so restoring the state does
        // not write back to settings.
        playlistButton.setOnCheckedChangeListener(this);
        repeatButton.setOnCheckedChangeListener(this);
        repeatAllButton.setOnCheckedChangeListener(this);
        playButton.setOnClickListener(this);

        return v;
    }

    @Override
    protected int getLayout() {
        return cz.melleren.android.speakasap.seven.R.layout.audio_fragment;
    }

    @Override
    public void onClick(View v) {
        // Replays whatever element is current, which is the fragment's argument until a row is
        // tapped.
        AudioService.playAudio(activity, ((AudioElement) element).name, element.getTitle(), true);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only a button that becomes checked writes the flags; calls for a button being unchecked
        // change nothing.
        if (isChecked) {
            if (buttonView.getId() == cz.melleren.android.speakasap.seven.R.id.playlist_btn) {
                SettingsManager.getInstance().setRepeat(false);
                SettingsManager.getInstance().setAutoNext(true);
            } else if (buttonView.getId() == cz.melleren.android.speakasap.seven.R.id.repeat_btn) {
                SettingsManager.getInstance().setRepeat(true);
                SettingsManager.getInstance().setAutoNext(false);
            } else if (buttonView.getId() == cz.melleren.android.speakasap.seven.R.id.repeat_all_btn) {
                SettingsManager.getInstance().setRepeat(true);
                SettingsManager.getInstance().setAutoNext(true);
            }
        }
    }
}
