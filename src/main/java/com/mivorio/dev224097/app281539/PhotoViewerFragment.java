/*
 * One viewer page built entirely from its arguments. newInstance packs path, title, caption and
 * caption state into a Bundle, and onCreateView reads them, hands the photo to Glide and registers
 * it for the activity's context menu. setCaptionVisible records the state in that Bundle and also
 * applies it to the live caption, so it works before, during or after the page has a view.
 */
package com.mivorio.dev224097.app281539;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * One page of the viewer: a photo from the assets with its title and caption. The activity builds
 * and handles the photo's context menu.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_ASSET_PATH = "asset_path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTION_VISIBLE = "caption_visible";
    private static final long FADE_MILLIS = 300;

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private TextView captionView;

    /**
     * The photo is loaded with Glide, which keeps caches of its own, so the image cache is not
     * needed here.
     */
    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionsVisible, ImageCache imageCache) {
        Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTION_VISIBLE, captionsVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        ImageView photoView = (ImageView) view.findViewById(R.id.photo);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        captionView = (TextView) view.findViewById(R.id.caption);
        captionView.setText(args.getString(ARG_CAPTION));
        // Applied without animation, so a page made or remade later shows the recorded state at
        // once.
        setCaptionVisible(args.getBoolean(ARG_CAPTION_VISIBLE), false);
        Glide.with(this).load(Uri.parse("file:///android_asset/" + args.getString(ARG_ASSET_PATH))).into(photoView);
        registerForContextMenu(photoView);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference keeps setCaptionVisible from touching a view that is no longer
        // shown; only the argument is updated then.
        captionView = null;
    }

    /**
     * The state is kept in the arguments, so a page whose view is not made yet, or is made again
     * after the activity is recreated, shows the caption as last asked.
     */
    public void setCaptionVisible(boolean visible, boolean animate) {
        // getArguments is non-null only for pages made through newInstance.
        getArguments().putBoolean(ARG_CAPTION_VISIBLE, visible);
        if (captionView == null) {
            return;
        }
        captionView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        if (animate) {
            // Showing fades alpha from 0 to 1 over 300 ms, and hiding from 1 to 0. ViewGroup keeps
            // drawing an invisible child while it has an animation, so the fade-out is still seen.
            Animation fade = new AlphaAnimation(visible ? 0f : 1f, visible ? 1f : 0f);
            fade.setDuration(FADE_MILLIS);
            captionView.startAnimation(fade);
        }
        else {
            // Removes any fade still running so the new state shows immediately.
            captionView.clearAnimation();
        }
    }
}
