/*
 * Inflates the main screen layout and binds a container, a horizontal list, a content pager and
 * three icon and view pairs for search, U-disk and Wi-Fi to final fields. Both inflate methods end
 * in bind, which looks up nine ids in a fixed order. bind either returns a binding with every
 * field set or throws naming the first missing id.
 */
package org.zalnelio.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.HorizontalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.zalnelio.tv.R;
import org.zalnelio.tv.widget.NoScrollViewPager;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * The FrameLayout root is separate from clContainer, which bind finds as a descendant by id.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final ImageView ivUDisk;

  @NonNull
  public final ImageView ivWifi;

  /**
   * A leanback HorizontalGridView, the RecyclerView-based grid built for television focus
   * navigation.
   */
  @NonNull
  public final HorizontalGridView rvMainList;

  /**
   * viewSearch, viewUDisk and viewWifi are plain Views, bound separately from the matching
   * ImageViews.
   */
  @NonNull
  public final View viewSearch;

  @NonNull
  public final View viewUDisk;

  @NonNull
  public final View viewWifi;

  @NonNull
  public final NoScrollViewPager vpContent;

  /**
   * Private, so bind is the only caller shown, and every argument it passes has been checked for
   * null.
   */
  private ActivityMainBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout clContainer, @NonNull ImageView ivSearch,
      @NonNull ImageView ivUDisk, @NonNull ImageView ivWifi,
      @NonNull HorizontalGridView rvMainList, @NonNull View viewSearch, @NonNull View viewUDisk,
      @NonNull View viewWifi, @NonNull NoScrollViewPager vpContent) {
    this.rootView = rootView;
    this.clContainer = clContainer;
    this.ivSearch = ivSearch;
    this.ivUDisk = ivUDisk;
    this.ivWifi = ivWifi;
    this.rvMainList = rvMainList;
    this.viewSearch = viewSearch;
    this.viewUDisk = viewUDisk;
    this.viewWifi = viewWifi;
    this.vpContent = vpContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; parent is passed only so it can build layout params
    // for the root.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Records the id of the lookup in progress so the exception can name the view that was
    // missing.
    int id;
    missingId: {
      // The order of these lookups decides which id is reported when several are missing;
      // cl_container comes first.
      id = R.id.cl_container;
      ConstraintLayout clContainer = ViewBindings.findChildViewById(rootView, id);
      if (clContainer == null) {
        break missingId;
      }

      id = R.id.iv_search;
      ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.iv_u_disk;
      ImageView ivUDisk = ViewBindings.findChildViewById(rootView, id);
      if (ivUDisk == null) {
        break missingId;
      }

      id = R.id.iv_wifi;
      ImageView ivWifi = ViewBindings.findChildViewById(rootView, id);
      if (ivWifi == null) {
        break missingId;
      }

      id = R.id.rv_main_list;
      HorizontalGridView rvMainList = ViewBindings.findChildViewById(rootView, id);
      if (rvMainList == null) {
        break missingId;
      }

      id = R.id.view_search;
      View viewSearch = ViewBindings.findChildViewById(rootView, id);
      if (viewSearch == null) {
        break missingId;
      }

      id = R.id.view_u_disk;
      View viewUDisk = ViewBindings.findChildViewById(rootView, id);
      if (viewUDisk == null) {
        break missingId;
      }

      id = R.id.view_wifi;
      View viewWifi = ViewBindings.findChildViewById(rootView, id);
      if (viewWifi == null) {
        break missingId;
      }

      id = R.id.vp_content;
      NoScrollViewPager vpContent = ViewBindings.findChildViewById(rootView, id);
      if (vpContent == null) {
        break missingId;
      }

      // The root is cast only after all nine lookups succeed; a root that is not a FrameLayout
      // throws ClassCastException.
      return new ActivityMainBinding((FrameLayout) rootView, clContainer, ivSearch, ivUDisk, ivWifi,
          rvMainList, viewSearch, viewUDisk, viewWifi, vpContent);
    }
    // getResourceName yields the full package:type/entry name, which is added to the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
