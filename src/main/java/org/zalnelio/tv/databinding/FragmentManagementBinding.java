package org.zalnelio.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.leanback.widget.HorizontalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.zalnelio.tv.R;
import org.zalnelio.tv.widget.DownloadContentRecyclerView;
import org.zalnelio.tv.widget.TVNestedScrollView;

/**
 * Binds the management fragment's layout, whose root is a TVNestedScrollView, to typed fields.
 * inflate inflates the layout unattached, optionally adds it to a parent, and passes the root to
 * bind. bind looks up five children by id and also takes the root itself as nesContainer. The root
 * is therefore reachable both through getRoot and through that public field, and both refer to one
 * object.
 */
public final class FragmentManagementBinding implements ViewBinding {
  @NonNull
  private final TVNestedScrollView rootView;

  @NonNull
  public final Group groupLoading;

  /**
   * nesContainer is the same object as the private root, not a separate child view. Scrolling or
   * state changes made through it act on the whole layout.
   */
  @NonNull
  public final TVNestedScrollView nesContainer;

  @NonNull
  public final ProgressBar progressLoading;

  /**
   * This field is declared as DownloadContentRecyclerView, so the view under rv_content_list must
   * be that widget, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final DownloadContentRecyclerView rvContentList;

  @NonNull
  public final HorizontalGridView rvTitleList;

  @NonNull
  public final View viewLoadingBack;

  private FragmentManagementBinding(@NonNull TVNestedScrollView rootView,
      @NonNull Group groupLoading, @NonNull TVNestedScrollView nesContainer,
      @NonNull ProgressBar progressLoading, @NonNull DownloadContentRecyclerView rvContentList,
      @NonNull HorizontalGridView rvTitleList, @NonNull View viewLoadingBack) {
    this.rootView = rootView;
    this.groupLoading = groupLoading;
    this.nesContainer = nesContainer;
    this.progressLoading = progressLoading;
    this.rvContentList = rvContentList;
    this.rvTitleList = rvTitleList;
    this.viewLoadingBack = viewLoadingBack;
  }

  @Override
  @NonNull
  public TVNestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentManagementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind gets the scroll view root itself. addView below needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_management, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentManagementBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    missingId: {
      // group_loading is checked before the root is cast. A layout that lacks group_loading and
      // also has the wrong root type reports the missing id, not a ClassCastException.
      id = R.id.group_loading;
      Group groupLoading = ViewBindings.findChildViewById(rootView, id);
      if (groupLoading == null) {
        break missingId;
      }

      // The container is the root itself, and findChildViewById searches only beneath the view it
      // is given, so the root is reused by casting rather than looked up. id is not updated for
      // this step, so a wrong root type surfaces as ClassCastException here.
      TVNestedScrollView nesContainer = (TVNestedScrollView) rootView;

      id = R.id.progress_loading;
      ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.rv_content_list;
      DownloadContentRecyclerView rvContentList = ViewBindings.findChildViewById(rootView, id);
      if (rvContentList == null) {
        break missingId;
      }

      id = R.id.rv_title_list;
      HorizontalGridView rvTitleList = ViewBindings.findChildViewById(rootView, id);
      if (rvTitleList == null) {
        break missingId;
      }

      id = R.id.view_loading_back;
      View viewLoadingBack = ViewBindings.findChildViewById(rootView, id);
      if (viewLoadingBack == null) {
        break missingId;
      }

      // This cast repeats the earlier one on the same object. It cannot fail once the earlier cast
      // has passed.
      return new FragmentManagementBinding((TVNestedScrollView) rootView, groupLoading,
          nesContainer, progressLoading, rvContentList, rvTitleList, viewLoadingBack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
