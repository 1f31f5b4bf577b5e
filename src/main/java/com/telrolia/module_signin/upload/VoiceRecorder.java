/*
 * Connects the AudioRecorderController to a full-screen popup and passes finished recordings on.
 * startRecording sets the maximum duration and output folder on the controller returned by
 * AudioRecorderController.with(context) and installs a listener. That listener builds the popup on
 * onShow, restyles its icon, hint and counter on the display callbacks, and drops them on
 * onDismiss. The popup and its three views live in the listener's fields, and each display
 * callback checks popup first, so those calls change nothing before onShow or after onDismiss. A
 * finished recording whose file exists is handed to the RecordListener as an AudioRecord.
 */
package com.telrolia.module_signin.upload;

import recorder.AudioRecorderController;
import recorder.RecorderListener;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.telrolia.module_signin.R;

import java.io.File;

import signin5.AudioRecord;

public class VoiceRecorder {
    public Context context;
    public RecordListener listener;

    public VoiceRecorder(Context context) {
        this.context = context;
    }

    /**
     * Only calls setters on the controller; parent is captured so onShow can center the popup on
     * it.
     */
    public void startRecording(int maxDuration, File audioFolder, final LinearLayout parent) {
        AudioRecorderController.with(context).setMaxDuration(maxDuration);
        AudioRecorderController.with(context).setFilePath(audioFolder.getAbsolutePath());


        AudioRecorderController
                .with(context)
                .setRecorderListener(new RecorderListener() {
                    public TextView countText;
                    public TextView hintText;
                    public ImageView iconView;
                    public PopupWindow popup;

                    @Override
                    public void onShow() {

                        View content = View.inflate(context, R.layout.p, null);

                        iconView = content.findViewById(R.id.S);

                        hintText = content.findViewById(R.id.T);

                        countText = content.findViewById(R.id.U);


                        // The popup fills the screen and is centered on parent.
                        popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                        popup.showAtLocation(parent, Gravity.CENTER, 0, 0);

                        popup.setFocusable(true);

                        popup.setOutsideTouchable(false);
                        popup.setTouchable(false);
                    }


                    @Override
                    public void onReady() {
                        // Idle state: shows the first volume icon and the recording hint, and
                        // hides the counter.
                        if (popup != null) {
                            iconView.setVisibility(View.VISIBLE);
                            iconView.setImageResource(R.mipmap.f);
                            hintText.setVisibility(View.VISIBLE);
                            hintText.setText(R.string.s);
                            hintText.setBackgroundResource(R.drawable.a);
                            countText.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onDismiss() {
                        // Clearing these fields turns the display callbacks into no-ops until the
                        // next onShow.
                        if (popup != null) {
                            popup.dismiss();
                            popup = null;
                            iconView = null;
                            hintText = null;
                            countText = null;
                        }
                    }

                    @Override
                    public void onError() {
                    }

                    @Override
                    public void onProgress(int time) {
                        // Replaces the icon with the elapsed count, printed as given; for example,
                        // 12 becomes "12".
                        if (popup != null) {
                            iconView.setVisibility(View.GONE);
                            hintText.setVisibility(View.VISIBLE);
                            hintText.setText(R.string.s);
                            hintText.setBackgroundResource(R.drawable.a);
                            countText.setText(String.format("%s", time));
                            countText.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onVolumeChanged(int value) {
                        if (popup == null) {
                            return;
                        }
                        // Groups the level in steps of 5 by integer division: 0–4 gives case 0, 12
                        // gives case 2, 30–34 gives case 6, and 35 or more falls to the default
                        // icon.
                        switch (value / 5) {
                            case 0:
                                iconView.setImageResource(R.mipmap.f);
                                break;
                            case 1:
                                iconView.setImageResource(R.mipmap.g);
                                break;
                            case 2:
                                iconView.setImageResource(R.mipmap.h);
                                break;
                            case 3:
                                iconView.setImageResource(R.mipmap.i);
                                break;
                            case 4:
                                iconView.setImageResource(R.mipmap.j);
                                break;
                            case 5:
                                iconView.setImageResource(R.mipmap.k);
                                break;
                            case 6:
                                iconView.setImageResource(R.mipmap.l);
                                break;
                            default:
                                iconView.setImageResource(R.mipmap.m);
                                break;
                        }
                    }

                    @Override
                    public void onCancelling() {
                        // Shows the cancel icon with a different hint text and background, and
                        // hides the counter.
                        if (popup != null) {
                            countText.setVisibility(View.GONE);
                            iconView.setVisibility(View.VISIBLE);
                            iconView.setImageResource(R.mipmap.n);
                            hintText.setVisibility(View.VISIBLE);
                            hintText.setText(R.string.r);
                            hintText.setBackgroundResource(R.drawable.b);
                        }
                    }

                    @Override
                    public void onReleaseToCancel() {
                        // Changes only the icon and hint text, leaving visibility and background
                        // as the previous callback set them.
                        if (popup != null) {

                            iconView.setImageResource(R.mipmap.o);
                            hintText.setText(R.string.t);
                        }
                    }

                    @Override
                    public void onRecordFinished(Uri uri, int durationMs) {
                        // The Uri's path is read as a file path, and only an existing file counts
                        // as saved. The listener, if set, receives the Uri and the duration in
                        // milliseconds.
                        File filePath = new File(uri.getPath());
                        if (filePath.exists()) {
                            Toast.makeText(context.getApplicationContext(), "录制成功", Toast.LENGTH_SHORT).show();
                            if (listener != null) {
                                listener.onRecordSaved(new AudioRecord(uri, durationMs));
                            }
                        }
                    }

                });
    }

    /**
     * UploadActivity registers itself here right after creating the recorder.
     */
    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    /**
     * Receives each recording whose file was found on disk.
     */
    public interface RecordListener {
        void onRecordSaved(AudioRecord record);
    }
}
