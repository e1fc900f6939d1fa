/*
 * Binds the topic detail layout, a FrameLayout root with a single RecyclerView, to typed fields.
 * inflate inflates the layout unattached, optionally adds it to the parent, and hands the root to
 * bind. bind looks up rv_topic_detail_list and either builds the binding or throws an exception
 * naming that id.
 */
package org.zalnelio.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.zalnelio.tv.R;

public final class ActivityTopicDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvTopicDetailList;

  private ActivityTopicDetailBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView rvTopicDetailList) {
    this.rootView = rootView;
    this.rvTopicDetailList = rvTopicDetailList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTopicDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTopicDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout root rather than the parent, which is the view bind
    // expects. attachToParent may only be true when parent is non-null, because addView is called
    // on it.
    View root = inflater.inflate(R.layout.activity_topic_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTopicDetailBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.rv_topic_detail_list;
      RecyclerView rvTopicDetailList = ViewBindings.findChildViewById(rootView, id);
      if (rvTopicDetailList == null) {
        break missingId;
      }

      // The root is cast to FrameLayout without a check, so a different root type fails here with
      // ClassCastException.
      return new ActivityTopicDetailBinding((FrameLayout) rootView, rvTopicDetailList);
    }
    // With only one required child, this path can only ever name rv_topic_detail_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
