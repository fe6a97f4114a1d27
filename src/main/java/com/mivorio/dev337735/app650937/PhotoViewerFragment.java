/*
 * Builds one viewer page from its arguments: newInstance packs path, title, caption, visibility
 * and settings, onCreateView draws them, and setCaptionVisible writes the new visibility back to
 * the arguments before touching the view, which onDestroyView drops.
 */
package com.mivorio.dev337735.app650937;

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
 * One page of the viewer: the photo, its title and its caption. The caption's state lives in the
 * arguments, so it holds for a view not made yet and for a restored page.
 */
public class PhotoViewerFragment extends Fragment {
    private TextView captionView;

    static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionVisible, ViewerSettings settings) {
        Bundle args = new Bundle();
        args.putString("path", assetPath);
        args.putString("title", title);
        args.putString("caption", caption);
        args.putBoolean("captionVisible", captionVisible);
        // ViewerSettings is Serializable, so it can ride in the arguments and supply the fade
        // length later.
        args.putSerializable("settings", settings);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View page = inflater.inflate(R.layout.photo_viewer_page, container, false);
        ImageView photo = page.findViewById(R.id.photo);
        // The application context, and an asset URL, so the app's GlideConfiguration applies.
        Glide.with(getActivity().getApplicationContext()).load("file:///android_asset/" + args.getString("path")).into(photo);
        // Registered on the activity, so a long press on the photo opens the activity's context
        // menu.
        getActivity().registerForContextMenu(photo);
        ((TextView) page.findViewById(R.id.photo_title)).setText(args.getString("title"));
        captionView = (TextView) page.findViewById(R.id.photo_caption);
        captionView.setText(args.getString("caption"));
        // No fade on creation; the stored state is applied at once.
        setCaptionVisible(args.getBoolean("captionVisible"), false);
        return page;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the view gone, setCaptionVisible only updates the arguments until the next
        // onCreateView reads them.
        captionView = null;
    }

    void setCaptionVisible(boolean visible, boolean animate) {
        getArguments().putBoolean("captionVisible", visible);
        if (captionView != null) {
            // INVISIBLE, not GONE, keeps the caption's space, so the page layout does not shift.
            captionView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            if (animate) {
                // Fades in from 0 to 1 when shown, out from 1 to 0 when hidden.
                Animation fade = new AlphaAnimation(visible ? 0f : 1f, visible ? 1f : 0f);
                fade.setDuration(((ViewerSettings) getArguments().getSerializable("settings")).captionAnimationMillis);
                // Posted to the caption's queue, so the animation starts after this call returns.
                captionView.post(new AnimationStarter(captionView, fade));
            }
        }
    }
}
