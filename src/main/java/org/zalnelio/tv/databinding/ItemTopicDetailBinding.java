/*
 * Binds item_topic_detail: a LinearLayout root, also exposed as llContainer, holding an icon
 * ImageView and TextViews for name, description and size. bind looks the four children up by id in
 * a fixed order and throws a NullPointerException naming the first that is absent, so a returned
 * binding has every field non-null. The inflate overloads only build the view tree and delegate to
 * bind.
 */
package org.zalnelio.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.zalnelio.tv.R;

public final class ItemTopicDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivGameIcon;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final TextView tvGameDesc;

  @NonNull
  public final TextView tvGameName;

  @NonNull
  public final TextView tvGameSize;

  private ItemTopicDetailBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivGameIcon,
      @NonNull LinearLayout llContainer, @NonNull TextView tvGameDesc,
      @NonNull TextView tvGameName, @NonNull TextView tvGameSize) {
    this.rootView = rootView;
    this.ivGameIcon = ivGameIcon;
    this.llContainer = llContainer;
    this.tvGameDesc = tvGameDesc;
    this.tvGameName = tvGameName;
    this.tvGameSize = tvGameSize;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTopicDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTopicDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value as the inflated root instead of the parent; attaching then
    // happens through addView, which needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_topic_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTopicDetailBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.iv_game_icon;
      ImageView ivGameIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivGameIcon == null) {
        break missingId;
      }

      // Cast instead of lookup because the container is the root; a root of another type throws
      // ClassCastException.
      LinearLayout llContainer = (LinearLayout) rootView;

      // Example: with only tv_game_desc missing, the block exits here, id stays R.id.tv_game_desc,
      // and name and size are never searched.
      id = R.id.tv_game_desc;
      TextView tvGameDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvGameDesc == null) {
        break missingId;
      }

      id = R.id.tv_game_name;
      TextView tvGameName = ViewBindings.findChildViewById(rootView, id);
      if (tvGameName == null) {
        break missingId;
      }

      id = R.id.tv_game_size;
      TextView tvGameSize = ViewBindings.findChildViewById(rootView, id);
      if (tvGameSize == null) {
        break missingId;
      }

      // The root and llContainer are passed separately even though they are the same view.
      return new ItemTopicDetailBinding((LinearLayout) rootView, ivGameIcon, llContainer,
          tvGameDesc, tvGameName, tvGameSize);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
