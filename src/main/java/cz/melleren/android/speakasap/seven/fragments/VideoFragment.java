package cz.melleren.android.speakasap.seven.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cz.melleren.android.speakasap.seven.R;
import cz.melleren.android.speakasap.seven.models.VideoElement;

/**
 * Shows a video's title and a button that opens the video, by its code, in whatever app on the
 * device plays the video site's links.
 */
public class VideoFragment extends ContentFragment implements View.OnClickListener {

    @Override
    protected int getLayout() {
        return R.layout.video_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        ((TextView) v.findViewById(R.id.video_title)).setText(element.getTitle());
        v.findViewById(R.id.watch).setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        String url = getString(R.string.video_url, ((VideoElement) element).code);
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
