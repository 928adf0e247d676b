// Part of the app's own library com.bridarex.library, rewritten from its callers: wraps a fragment's
// content in a frame that can lay a loading layout or an error layout over it.
package com.bridarex.library.View;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bridarex.library.R;

public class LoadingView {

    /**
     * Told when the user taps the error layout.
     */
    public interface LayoutUIListener {
        void onRetry();
    }

    private final FrameLayout root;
    private final View loadingLayout;
    private final View errorLayout;

    /**
     * The views are built with the content's context; the context argument may be null.
     */
    public LoadingView(Context context, View content) {
        Context ctx = content.getContext();
        root = new FrameLayout(ctx);
        // The frame takes the place of the content in its container, so it takes its layout params too.
        if (content.getLayoutParams() != null) {
            // Read before the content is added below, because adding it with new params replaces
            // its own.
            root.setLayoutParams(content.getLayoutParams());
        }
        // The content must not already have a parent, or addView throws; inside the frame it
        // always fills the whole frame.
        root.addView(content, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LayoutInflater inflater = LayoutInflater.from(ctx);
        // Inflated against the frame so their XML layout params apply, then added explicitly
        // below.
        loadingLayout = inflater.inflate(R.layout.library_loading_view, root, false);
        errorLayout = inflater.inflate(R.layout.library_loading_error, root, false);
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        // Added after the content, so when visible they draw above it and get touches first.
        root.addView(loadingLayout);
        root.addView(errorLayout);
    }

    /**
     * The frame holding the content; it is what the fragment shows.
     */
    public ViewGroup attachView() {
        return root;
    }

    public void showLoadingLayout() {
        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    public void hideLoadingLayout() {
        loadingLayout.setVisibility(View.GONE);
    }

    public void showErrorLayout(final LayoutUIListener listener) {
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        // Each call replaces the earlier click listener, so only the latest listener is told; it
        // must not be null.
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden before onRetry, so a retry that shows the loading or error layout again
                // starts from a consistent state.
                errorLayout.setVisibility(View.GONE);
                listener.onRetry();
            }
        });
    }
}
