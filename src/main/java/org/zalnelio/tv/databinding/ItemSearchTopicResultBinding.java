/*
 * Binds item_search_topic_result, a LinearLayout root holding an icon ImageView and a name
 * TextView. bind finds the two children by id, uses the root itself as llContainer, and either
 * returns a complete binding or throws naming the missing id; the inflate overloads build the view
 * and pass it to bind.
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

public final class ItemSearchTopicResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivGameIcon;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final TextView tvGameName;

  private ItemSearchTopicResultBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivGameIcon, @NonNull LinearLayout llContainer,
      @NonNull TextView tvGameName) {
    this.rootView = rootView;
    this.ivGameIcon = ivGameIcon;
    this.llContainer = llContainer;
    this.tvGameName = tvGameName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchTopicResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchTopicResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the inflated root rather than parent; addView then attaches it when
    // requested, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_search_topic_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchTopicResultBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.iv_game_icon;
      ImageView ivGameIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivGameIcon == null) {
        break missingId;
      }

      // Same object as the root passed to the constructor, obtained by cast instead of lookup.
      LinearLayout llContainer = (LinearLayout) rootView;

      // If iv_game_icon was found but tv_game_name was not, id equals R.id.tv_game_name at the
      // break and that name appears in the message.
      id = R.id.tv_game_name;
      TextView tvGameName = ViewBindings.findChildViewById(rootView, id);
      if (tvGameName == null) {
        break missingId;
      }

      return new ItemSearchTopicResultBinding((LinearLayout) rootView, ivGameIcon, llContainer,
          tvGameName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
