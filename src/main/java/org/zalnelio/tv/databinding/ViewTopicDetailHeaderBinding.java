/*
 * Binds the topic detail header layout: a ConstraintLayout root holding a background image, a
 * description label and a name label. Either inflate method builds the tree and passes it to bind.
 * bind resolves the three children by id in order and throws with the resource name of the first
 * one not found. The fields are final, so a binding stays tied to the tree it was made from.
 */
package org.zalnelio.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.zalnelio.tv.R;

public final class ViewTopicDetailHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivTopicDetailBg;

  @NonNull
  public final TextView tvTopicDetailDesc;

  @NonNull
  public final TextView tvTopicDetailName;

  private ViewTopicDetailHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivTopicDetailBg, @NonNull TextView tvTopicDetailDesc,
      @NonNull TextView tvTopicDetailName) {
    this.rootView = rootView;
    this.ivTopicDetailBg = ivTopicDetailBg;
    this.tvTopicDetailDesc = tvTopicDetailDesc;
    this.tvTopicDetailName = tvTopicDetailName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTopicDetailHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTopicDetailHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent serves only for layout params. The root is added to it afterwards, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_topic_detail_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTopicDetailHeaderBinding bind(@NonNull View rootView) {
    // On the first missing child, break out and report its id.
    int id;
    // Order is background image, description, then name. With both labels missing, the exception
    // names tv_topic_detail_desc, because the first null ends the block.
    missingId: {
      id = R.id.iv_topic_detail_bg;
      ImageView ivTopicDetailBg = ViewBindings.findChildViewById(rootView, id);
      if (ivTopicDetailBg == null) {
        break missingId;
      }

      id = R.id.tv_topic_detail_desc;
      TextView tvTopicDetailDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvTopicDetailDesc == null) {
        break missingId;
      }

      id = R.id.tv_topic_detail_name;
      TextView tvTopicDetailName = ViewBindings.findChildViewById(rootView, id);
      if (tvTopicDetailName == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed. The root must be a ConstraintLayout, or the
      // cast throws.
      return new ViewTopicDetailHeaderBinding((ConstraintLayout) rootView, ivTopicDetailBg,
          tvTopicDetailDesc, tvTopicDetailName);
    }
    // Turns the id of the failed lookup into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
