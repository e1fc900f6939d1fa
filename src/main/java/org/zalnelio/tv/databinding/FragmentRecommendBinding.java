/*
 * Binds the recommend fragment's layout, whose root is a TVNestedScrollView, to typed fields.
 * inflate inflates the layout unattached, attaches it only on request, and passes the root to
 * bind. bind looks up seven children by id in a fixed order, with the root cast to nesContainer
 * partway through. It throws naming the first id it cannot find; otherwise it builds the binding,
 * in which nesContainer and getRoot return the same object.
 */
package org.zalnelio.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.zalnelio.tv.R;
import org.zalnelio.tv.widget.TVNestedScrollView;

public final class FragmentRecommendBinding implements ViewBinding {
  @NonNull
  private final TVNestedScrollView rootView;

  @NonNull
  public final FrameLayout flRecommendContainer;

  @NonNull
  public final Group groupDownload;

  @NonNull
  public final LinearLayout llSectionContainer;

  /**
   * nesContainer is the root view itself, so any change made through this field applies to the
   * whole layout, not to a nested container.
   */
  @NonNull
  public final TVNestedScrollView nesContainer;

  @NonNull
  public final ProgressBar progressLoading;

  /**
   * rvHomeBanner and rvRecommendDownload are both plain RecyclerViews, told apart only by their
   * ids, rv_home_banner and rv_recommend_download.
   */
  @NonNull
  public final RecyclerView rvHomeBanner;

  @NonNull
  public final RecyclerView rvRecommendDownload;

  @NonNull
  public final TextView tvRecent;

  private FragmentRecommendBinding(@NonNull TVNestedScrollView rootView,
      @NonNull FrameLayout flRecommendContainer, @NonNull Group groupDownload,
      @NonNull LinearLayout llSectionContainer, @NonNull TVNestedScrollView nesContainer,
      @NonNull ProgressBar progressLoading, @NonNull RecyclerView rvHomeBanner,
      @NonNull RecyclerView rvRecommendDownload, @NonNull TextView tvRecent) {
    this.rootView = rootView;
    this.flRecommendContainer = flRecommendContainer;
    this.groupDownload = groupDownload;
    this.llSectionContainer = llSectionContainer;
    this.nesContainer = nesContainer;
    this.progressLoading = progressLoading;
    this.rvHomeBanner = rvHomeBanner;
    this.rvRecommendDownload = rvRecommendDownload;
    this.tvRecent = tvRecent;
  }

  @Override
  @NonNull
  public TVNestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout root, which bind expects. A true attachToParent needs a
    // non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecommendBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups stop at the first miss. If fl_recommend_container and tv_recent are both absent,
      // only fl_recommend_container is named and the later ids are never searched.
      id = R.id.fl_recommend_container;
      FrameLayout flRecommendContainer = ViewBindings.findChildViewById(rootView, id);
      if (flRecommendContainer == null) {
        break missingId;
      }

      id = R.id.group_download;
      Group groupDownload = ViewBindings.findChildViewById(rootView, id);
      if (groupDownload == null) {
        break missingId;
      }

      id = R.id.ll_section_container;
      LinearLayout llSectionContainer = ViewBindings.findChildViewById(rootView, id);
      if (llSectionContainer == null) {
        break missingId;
      }

      // The container is the root, and findChildViewById only searches beneath the given view, so
      // the root is reused by cast. This cast runs after the first three lookups, so a missing
      // earlier id is reported before a wrong root type can raise ClassCastException.
      TVNestedScrollView nesContainer = (TVNestedScrollView) rootView;

      id = R.id.progress_loading;
      ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.rv_home_banner;
      RecyclerView rvHomeBanner = ViewBindings.findChildViewById(rootView, id);
      if (rvHomeBanner == null) {
        break missingId;
      }

      id = R.id.rv_recommend_download;
      RecyclerView rvRecommendDownload = ViewBindings.findChildViewById(rootView, id);
      if (rvRecommendDownload == null) {
        break missingId;
      }

      id = R.id.tv_recent;
      TextView tvRecent = ViewBindings.findChildViewById(rootView, id);
      if (tvRecent == null) {
        break missingId;
      }

      // The root is cast again here. This cannot fail after the cast to nesContainer above has
      // succeeded.
      return new FragmentRecommendBinding((TVNestedScrollView) rootView, flRecommendContainer,
          groupDownload, llSectionContainer, nesContainer, progressLoading, rvHomeBanner,
          rvRecommendDownload, tvRecent);
    }
    // id still holds the lookup that broke out of the block, and getResourceName turns it into a
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
