/*
 * Binds the game search result layout, a FrameLayout root with one SearchResultRecyclerView, to
 * typed fields. inflate inflates the layout unattached, optionally adds it to a parent, and passes
 * the root to bind. bind looks up rv_list and either builds the binding or throws naming that id.
 */
package org.zalnelio.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.zalnelio.tv.R;
import org.zalnelio.tv.widget.SearchResultRecyclerView;

public final class FragmentSearchGameResultBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The field is declared as SearchResultRecyclerView, so the view under rv_list must be that
   * widget, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final SearchResultRecyclerView rvList;

  private FragmentSearchGameResultBinding(@NonNull FrameLayout rootView,
      @NonNull SearchResultRecyclerView rvList) {
    this.rootView = rootView;
    this.rvList = rvList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchGameResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchGameResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind receives the layout root. When attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_search_game_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchGameResultBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.rv_list;
      SearchResultRecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a FrameLayout fails here with
      // ClassCastException.
      return new FragmentSearchGameResultBinding((FrameLayout) rootView, rvList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
