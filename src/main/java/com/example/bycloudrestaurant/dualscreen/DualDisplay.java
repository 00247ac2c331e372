/*
 * Builds the second-screen content in code, not from a layout: a FrameLayout holding either a
 * picture or a looping video, chosen from the saved settings, with a welcome text on top. All
 * choices are read once in onCreate, so a settings change takes effect only when a new
 * presentation is created.
 */
package com.example.bycloudrestaurant.dualscreen;

import android.app.Presentation;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;

import java.io.File;
import java.util.Arrays;

/**
 * The customer screen on the second display, as set in DualSetFragment: DUAL_TYPE "1" the
 * picture DUAL_PIC_PATH (the settings pick a folder there: its first picture is shown), "2" the
 * video DUAL_VIDEO_PATH (looped), with the welcome text DUAL_MSG over it.
 */
public class DualDisplay extends Presentation {

    public DualDisplay(Context outerContext, Display display) {
        super(outerContext, display);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(getContext());
        // With the default "0" or any value other than "1" and "2", neither branch runs and only
        // the welcome text is shown.
        String type = SharedPreferencesUtil.getString("DUAL_TYPE", "0");
        if ("1".equals(type)) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String path = SharedPreferencesUtil.getString("DUAL_PIC_PATH", "");
            // listFiles returns null when the path is not a readable directory; in that case the
            // saved path itself is decoded as a picture file.
            File[] pictures = new File(path).listFiles();
            if (pictures != null && pictures.length > 0) {
                // Files sort by path name, so the first picture is the alphabetically first name;
                // for example, "a.jpg" is shown before "b.png".
                Arrays.sort(pictures);
                path = pictures[0].getPath();
            }
            // decodeFile returns null for a file it cannot decode, and the ImageView then stays
            // empty.
            image.setImageBitmap(BitmapFactory.decodeFile(path));
            root.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else if ("2".equals(type)) {
            VideoView video = new VideoView(getContext());
            video.setVideoPath(SharedPreferencesUtil.getString("DUAL_VIDEO_PATH", ""));
            video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Looping is set here because the MediaPlayer only exists once the video is
                    // prepared.
                    mp.setLooping(true);
                }
            });
            root.addView(video, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            // VideoView defers playback until the video is prepared, so start can be called
            // straight after setting the path.
            video.start();
        }
        // Added last, so the FrameLayout draws it above the picture or video and pinned to the
        // bottom edge.
        TextView welcome = new TextView(getContext());
        welcome.setText(SharedPreferencesUtil.getString("DUAL_MSG", ""));
        welcome.setTextSize(32);
        welcome.setGravity(Gravity.CENTER);
        root.addView(welcome, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(root);
    }
}
