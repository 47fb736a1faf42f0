/*
 * A bottom-sliding audio control panel that inflates its own layout, shows playback position and
 * duration as elapsed-time text, and sends play, pause and stop commands to AudioService as intent
 * actions. The host pushes the duration through setMax and the position through setProgress. While
 * the user drags the thumb, blocked makes setProgress ignore those pushes, and on release the
 * chosen position goes to SeekBarListener. update sets play/pause visibility from
 * AudioService.getState after construction and after each button press. show and hide animate the
 * vertical translation and act only when visibility actually changes.
 */
package cz.melleren.android.speakasap.seven.widgets;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cz.melleren.android.speakasap.seven.R;
import cz.melleren.android.speakasap.seven.services.AudioService;

public class AudioSeekbar extends RelativeLayout {

    private Context context;

    private SeekBar seekBar;
    private TextView currentText;
    private TextView maxText;
    private TextView trackTitle;
    private ImageButton playBtn;
    private ImageButton stopBtn;
    private ImageButton pauseBtn;
    /**
     * Last position reported by the seek bar, in milliseconds, kept so the value at the end of a
     * drag can be applied and passed on.
     */
    private int progress;

    /**
     * True while the user drags the thumb, so that playback updates don't move it under their
     * finger.
     */
    private boolean blocked = false;
    private boolean visible = false;
    private boolean isPositioned = false;

    private SeekBarListener seekBarListener;

    public void setSeekBarListener(SeekBarListener listener){
        seekBarListener = listener;
    }

    public interface SeekBarListener {
        void onProgressChanged(int progress);
    }

    private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Values are milliseconds; dividing by 1000 gives seconds, so 65000 shows as 1:05.
            currentText.setText(DateUtils.formatElapsedTime(progress / 1000));
            AudioSeekbar.this.progress = progress;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            blocked = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            blocked = false;
            // blocked is cleared first, otherwise this setProgress would be ignored.
            setProgress(progress);
            if (seekBarListener != null)
                seekBarListener.onProgressChanged(progress);
        }
    };

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, AudioService.class);
            switch (v.getId()){
                case R.id.pause:
                    intent.setAction("pause");
                    context.startService(intent);
                    break;
                case R.id.play:
                    intent.setAction("resume");
                    context.startService(intent);
                    break;
                case R.id.stop:
                    intent.setAction("stop");
                    context.startService(intent);
                    hide();
                    break;
            }
            // Refreshes play/pause visibility from the service state after every click.
            update();
        }
    };

    public AudioSeekbar(Context context) {
        this(context, null);
    }

    public AudioSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.audio_seekbar, this, true);
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        maxText = (TextView) findViewById(R.id.total_time);
        currentText = (TextView) findViewById(R.id.current_time);
        trackTitle = (TextView) findViewById(R.id.track);
        playBtn = (ImageButton) findViewById(R.id.play);
        pauseBtn = (ImageButton) findViewById(R.id.pause);
        stopBtn = (ImageButton) findViewById(R.id.stop);
        stopBtn.setOnClickListener(clickListener);
        pauseBtn.setOnClickListener(clickListener);
        playBtn.setOnClickListener(clickListener);
        seekBar.setOnSeekBarChangeListener(seekBarChangeListener);
        update();
        // Starts far below its place so it stays off screen until show; a fixed offset is used
        // because the height is still zero during construction.
        this.setTranslationY(1000);
    }

    public void update() {
        // Only PLAYING and PAUSED change the buttons; any other state leaves their visibility as
        // it was.
        switch (AudioService.getState()){
            case PLAYING:
                playBtn.setVisibility(View.GONE);
                pauseBtn.setVisibility(View.VISIBLE);
                break;
            case PAUSED:
                playBtn.setVisibility(View.VISIBLE);
                pauseBtn.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setMax(int max) {
        seekBar.setMax(max);
        maxText.setText(DateUtils.formatElapsedTime(max / 1000));
    }

    public void setProgress(int progress) {
        if (!blocked)
            seekBar.setProgress(progress);
    }

    public void setTrackTitle(String title) {
        trackTitle.setText(title);
    }

    public void hide() {
        if (visible) {
            visible = false;
            // Slides down by exactly its own height, just out of its laid-out area.
            animate().translationY(getHeight());
        }
    }

    public void show() {
        if (!visible) {
            visible = true;
            if (!isPositioned) {
                // On the first show it jumps from the large constructor offset to one height
                // below, so the slide-in covers only its own height.
                setTranslationY(getHeight());
                isPositioned = true;
            }
            animate().translationY(0);
        }
    }
}
