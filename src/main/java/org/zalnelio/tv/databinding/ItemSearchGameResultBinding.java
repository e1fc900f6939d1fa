/*
 * Binds item_search_game_result, a LinearLayout root with an ImageView and three TextViews, all
 * reached through fields. inflate creates the views and bind resolves each child by id, reusing
 * the root as llContainer, and returns a binding only when every lookup succeeds; otherwise it
 * throws a NullPointerException naming the first missing id.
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

public final class ItemSearchGameResultBinding implements ViewBinding {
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

  private ItemSearchGameResultBinding(@NonNull LinearLayout rootView,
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
  public static ItemSearchGameResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchGameResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view itself; passing false makes it return the new root,
    // and addView below attaches it only on request, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_search_game_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchGameResultBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.iv_game_icon;
      ImageView ivGameIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivGameIcon == null) {
        break missingId;
      }

      // Taken from the root by cast rather than by lookup, since the root is the container; a root
      // that is not a LinearLayout throws ClassCastException here.
      LinearLayout llContainer = (LinearLayout) rootView;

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

      // Example: with icon, description and name present but tv_game_size absent, the block exits
      // here with id set to R.id.tv_game_size and the message ends with that resource's name.
      id = R.id.tv_game_size;
      TextView tvGameSize = ViewBindings.findChildViewById(rootView, id);
      if (tvGameSize == null) {
        break missingId;
      }

      return new ItemSearchGameResultBinding((LinearLayout) rootView, ivGameIcon, llContainer,
          tvGameDesc, tvGameName, tvGameSize);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
