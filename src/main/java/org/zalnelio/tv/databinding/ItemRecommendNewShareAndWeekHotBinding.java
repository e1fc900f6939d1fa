/*
 * Binds item_recommend_new_share_and_week_hot: a LinearLayout root holding an icon ImageView and
 * three TextViews for name, description and size. bind resolves the four children by id, treating
 * the root itself as llContainer, and either returns a fully populated binding or throws naming
 * the first id it failed to find. The two inflate overloads differ only in whether a parent is
 * given.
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

public final class ItemRecommendNewShareAndWeekHotBinding implements ViewBinding {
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

  private ItemRecommendNewShareAndWeekHotBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivGameIcon, @NonNull LinearLayout llContainer,
      @NonNull TextView tvGameDesc, @NonNull TextView tvGameName, @NonNull TextView tvGameSize) {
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
  public static ItemRecommendNewShareAndWeekHotBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the XML layout parameters of the root are not applied from a container and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecommendNewShareAndWeekHotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_recommend_new_share_and_week_hot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecommendNewShareAndWeekHotBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.iv_game_icon;
      ImageView ivGameIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivGameIcon == null) {
        break missingId;
      }

      // llContainer and the returned root are the same LinearLayout, so both fields point at one
      // view.
      LinearLayout llContainer = (LinearLayout) rootView;

      // Example: if tv_game_desc is absent, id still holds R.id.tv_game_desc when the block is
      // left, so the message names that id and tv_game_name and tv_game_size are never looked up.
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

      return new ItemRecommendNewShareAndWeekHotBinding((LinearLayout) rootView, ivGameIcon,
          llContainer, tvGameDesc, tvGameName, tvGameSize);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
