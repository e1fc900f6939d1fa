/*
 * Inflates the download tips layout and binds its browser view, download text view and top
 * background view to final fields. Both inflate methods end in bind, which checks each view in
 * turn and throws naming the first missing id, so a returned binding never holds null.
 */
package org.zalnelio.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ruffian.library.widget.RTextView;

import org.zalnelio.tv.R;
import org.zalnelio.tv.widget.BrowserView;

public final class ActivityDownloadTipsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BrowserView browserView;

  @NonNull
  public final RTextView tvDownloadGame;

  @NonNull
  public final View viewTopBg;

  private ActivityDownloadTipsBinding(@NonNull ConstraintLayout rootView,
      @NonNull BrowserView browserView, @NonNull RTextView tvDownloadGame,
      @NonNull View viewTopBg) {
    this.rootView = rootView;
    this.browserView = browserView;
    this.tvDownloadGame = tvDownloadGame;
    this.viewTopBg = viewTopBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDownloadTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDownloadTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never left to attach the view; parent is passed only for layout params, and
    // a true attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_download_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDownloadTipsBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the exception after the block names the view that was missing.
    int id;
    missingId: {
      // If several ids are absent, the first one in this sequence is the one reported.
      id = R.id.browser_view;
      BrowserView browserView = ViewBindings.findChildViewById(rootView, id);
      if (browserView == null) {
        break missingId;
      }

      id = R.id.tv_download_game;
      RTextView tvDownloadGame = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadGame == null) {
        break missingId;
      }

      id = R.id.view_top_bg;
      View viewTopBg = ViewBindings.findChildViewById(rootView, id);
      if (viewTopBg == null) {
        break missingId;
      }

      // The root is cast only here, after all three lookups succeed; a root of another type throws
      // ClassCastException.
      return new ActivityDownloadTipsBinding((ConstraintLayout) rootView, browserView,
          tvDownloadGame, viewTopBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
