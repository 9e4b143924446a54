/*
 * Plays the file named in the arguments in a VideoView with a MediaController. Playback starts as
 * soon as the view is created and stops when the view is destroyed.
 */
package com.belrebex.qoffice.biz.office;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays a downloaded video file with the system's player controls (ReaderFragment).
 */
public class VideoReadFragment extends Fragment {
    private static final String ARG_PATH = "filePath";

    private VideoView videoView;

    public static VideoReadFragment newInstance(String filePath) {
        VideoReadFragment fragment = new VideoReadFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, filePath);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        videoView = new VideoView(inflater.getContext());
        videoView.setMediaController(new MediaController(inflater.getContext()));
        videoView.setVideoPath(getArguments().getString(ARG_PATH));
        // Called before the video is prepared; VideoView remembers the request and begins playing
        // once preparation finishes.
        videoView.start();
        return videoView;
    }

    @Override
    public void onDestroyView() {
        // Releases the player together with the view, so a fragment that returns from the back
        // stack builds a new VideoView and plays again from the beginning.
        videoView.stopPlayback();
        super.onDestroyView();
    }
}
