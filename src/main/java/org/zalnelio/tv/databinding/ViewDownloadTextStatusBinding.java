/*
 * Binds the download status layout into typed fields: a FrameLayout holding a status image, a text
 * label, a Lottie loading animation and a progress bar. Inflation goes through inflate into bind,
 * which resolves the four children once and throws with the resource name of the first absent one.
 * The root itself doubles as flContainer, so getRoot and flContainer refer to the same
 * FrameLayout.
 */
package org.zalnelio.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import org.zalnelio.tv.R;

public final class ViewDownloadTextStatusBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Not a separate child: bind assigns the root view here, so this is the same object getRoot
   * returns.
   */
  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final ImageView ivStatus;

  /**
   * Holds the TextView found under the id iv_text.
   */
  @NonNull
  public final TextView ivText;

  @NonNull
  public final LottieAnimationView loadingView;

  @NonNull
  public final ProgressBar progressBar;

  private ViewDownloadTextStatusBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flContainer, @NonNull ImageView ivStatus, @NonNull TextView ivText,
      @NonNull LottieAnimationView loadingView, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.flContainer = flContainer;
    this.ivStatus = ivStatus;
    this.ivText = ivText;
    this.loadingView = loadingView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDownloadTextStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDownloadTextStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build matching layout params without attaching. addView
    // below attaches only on request.
    View root = inflater.inflate(R.layout.view_download_text_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDownloadTextStatusBinding bind(@NonNull View rootView) {
    // On the first missing child, break out and report its id.
    int id;
    missingId: {
      // The container comes from the root, not from an id lookup, so it can never trigger the
      // missing-view path. A root that is not a FrameLayout fails here with ClassCastException
      // before any id is checked.
      FrameLayout flContainer = (FrameLayout) rootView;

      // Lookups run in this order, and the first null stops the rest. For example, with
      // loading_view missing, ivStatus and ivText are found but the exception names loading_view.
      id = R.id.iv_status;
      ImageView ivStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivStatus == null) {
        break missingId;
      }

      id = R.id.iv_text;
      TextView ivText = ViewBindings.findChildViewById(rootView, id);
      if (ivText == null) {
        break missingId;
      }

      id = R.id.loading_view;
      LottieAnimationView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new ViewDownloadTextStatusBinding((FrameLayout) rootView, flContainer, ivStatus,
          ivText, loadingView, progressBar);
    }
    // Converts the failing id to its resource name so the exception identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
