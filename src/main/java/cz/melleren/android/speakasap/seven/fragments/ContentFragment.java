/*
 * Base for content screens: holds the Element being shown and an AudioSeekbar that mirrors
 * AudioService playback. The element comes from the arguments on first creation and from saved
 * state afterwards, and it is saved again on each save. While the fragment is resumed, two local
 * broadcast receivers listen. audioNotification re-syncs the selected audio item in an
 * AudioActivity host and updates the seekbar's visibility and title. Progress notifications set
 * the seekbar's maximum, position and title. Dragging the seekbar sends a seek action with the new
 * position to AudioService. Subclasses swap the layout through getLayout, but the layout must
 * contain an AudioSeekbar with id audio_seekbar.
 */
package cz.melleren.android.speakasap.seven.fragments;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import cz.melleren.android.speakasap.seven.AudioActivity;
import cz.melleren.android.speakasap.seven.CustomApplication;
import cz.melleren.android.speakasap.seven.R;
import cz.melleren.android.speakasap.seven.models.Element;
import cz.melleren.android.speakasap.seven.models.MenuItem;
import cz.melleren.android.speakasap.seven.services.AudioService;
import cz.melleren.android.speakasap.seven.utils.SettingsManager;
import cz.melleren.android.speakasap.seven.widgets.AudioSeekbar;

public class ContentFragment extends Fragment {

    public static final String ELEMENT = "element";

    protected Element element;
    protected AudioSeekbar seekbar;

    /**
     * Only AudioActivity hosts get their selected row moved to the service's current audio
     * element.
     */
    private BroadcastReceiver audioListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (getActivity() != null && getActivity() instanceof AudioActivity) {
                ((AudioActivity) getActivity()).selectItem(SettingsManager.getInstance().getCurrentElement(MenuItem.AUDIO));
            }
            updateProgressVisibility();
            updateTrackTitle(intent);
            seekbar.update();
        }
    };

    private BroadcastReceiver progressListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing extras default to 0, giving an empty bar.
            seekbar.setMax(intent.getIntExtra("duration", 0));
            seekbar.setProgress(intent.getIntExtra("progress", 0));
            updateTrackTitle(intent);
        }
    };

    private void updateTrackTitle(Intent intent) {
        String title = intent.getStringExtra("title");
        // Intents without a title keep the previous one.
        if (title != null) {
            seekbar.setTrackTitle(title);
        }
    }

    protected void updateProgressVisibility() {
        if (getActivity() != null) {
            // Asks the activity to rebuild its options menu each time the playback state is
            // rechecked.
            getActivity().invalidateOptionsMenu();
        }
        if (AudioService.getState() == AudioService.State.PLAYING || AudioService.getState() == AudioService.State.PAUSED) {
            seekbar.show();
        } else if (AudioService.getState() == AudioService.State.STOPPED) {
            seekbar.hide();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Tracker t = ((CustomApplication) getActivity().getApplication()).getTracker();
        // element is set in onCreate, which runs before onStart, so it is available here.
        t.setScreenName(element.getTitle());
        t.send(new HitBuilders.AppViewBuilder().build());
    }

    protected int getLayout() {
        return R.layout.content_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(getLayout(), container, false);
        seekbar = (AudioSeekbar) v.findViewById(R.id.audio_seekbar);

        seekbar.setSeekBarListener(new AudioSeekbar.SeekBarListener() {
            @Override
            public void onProgressChanged(int progress) {
                Intent seekIntent = new Intent(getActivity(), AudioService.class);
                seekIntent.setAction("seek");
                seekIntent.putExtra("progress", progress);
                getActivity().startService(seekIntent);
            }
        });

        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Saved state wins over the arguments, so an element changed after creation, as
            // AudioFragment does on row taps, survives recreation.
            element = savedInstanceState.getParcelable(ELEMENT);
        } else {
            element = getArguments().getParcelable(ELEMENT);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(ELEMENT, element);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keeps the receivers from touching the
        // seekbar while the fragment is not in the foreground. Updating straight away catches
        // changes missed while paused.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(audioListener, new IntentFilter("audioNotification"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(progressListener, new IntentFilter("audioProgressNotification"));
        updateProgressVisibility();
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(audioListener);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(progressListener);
    }
}
