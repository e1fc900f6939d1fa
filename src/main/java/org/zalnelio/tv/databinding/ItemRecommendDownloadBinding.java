/*
 * Binds the item_recommend_download layout, exposing its root ScaleFrameLayout twice, as getRoot
 * and as flRecommendDownloadContainer, plus an icon view and a name view found beneath it. inflate
 * creates the view tree and bind checks each required child in turn, so any binding it returns has
 * all its fields set.
 */
package org.zalnelio.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.zalnelio.tv.R;
import org.zalnelio.tv.widget.ScaleFrameLayout;
import org.zalnelio.tv.widget.ScaleImageView;

public final class ItemRecommendDownloadBinding implements ViewBinding {
  @NonNull
  private final ScaleFrameLayout rootView;

  @NonNull
  public final ScaleFrameLayout flRecommendDownloadContainer;

  @NonNull
  public final ScaleImageView ivGameIcon;

  @NonNull
  public final TextView tvGameName;

  private ItemRecommendDownloadBinding(@NonNull ScaleFrameLayout rootView,
      @NonNull ScaleFrameLayout flRecommendDownloadContainer, @NonNull ScaleImageView ivGameIcon,
      @NonNull TextView tvGameName) {
    this.rootView = rootView;
    this.flRecommendDownloadContainer = flRecommendDownloadContainer;
    this.ivGameIcon = ivGameIcon;
    this.tvGameName = tvGameName;
  }

  @Override
  @NonNull
  public ScaleFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecommendDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecommendDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the new root itself; the manual addView then
    // attaches it, and a null parent with attachToParent true would fail there.
    View root = inflater.inflate(R.layout.item_recommend_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecommendDownloadBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id kept for the error below.
    int id;
    missingId: {
      // The container is the root view itself, so it needs no lookup and cannot be missing; the
      // cast requires a ScaleFrameLayout root.
      ScaleFrameLayout flRecommendDownloadContainer = (ScaleFrameLayout) rootView;
      id = R.id.iv_game_icon;
      ScaleImageView ivGameIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivGameIcon == null) {
        break missingId;
      }

      // Lookups run in a fixed order and stop at the first absent view, so if both children are
      // missing only iv_game_icon is named in the exception.
      id = R.id.tv_game_name;
      TextView tvGameName = ViewBindings.findChildViewById(rootView, id);
      if (tvGameName == null) {
        break missingId;
      }

      return new ItemRecommendDownloadBinding((ScaleFrameLayout) rootView,
          flRecommendDownloadContainer, ivGameIcon, tvGameName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
