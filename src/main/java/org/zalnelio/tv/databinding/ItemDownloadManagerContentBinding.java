/*
 * Builds a typed holder for the item_download_manager_content layout, exposing its
 * ConstraintLayout root twice (as rootView and constraint) and nine child views found by ID.
 * inflate creates the view tree and hands it to bind, which looks the children up one by one. bind
 * stops at the first missing child and throws a NullPointerException with that view's resource
 * name. Only when all nine are found is the holder built, so every field is non-null.
 */
package org.zalnelio.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ruffian.library.widget.RImageView;
import com.ruffian.library.widget.RTextView;

import org.zalnelio.tv.R;

public final class ItemDownloadManagerContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, because bind casts the root and passes it for both parameters.
   */
  @NonNull
  public final ConstraintLayout constraint;

  /**
   * A ConstraintLayout Group forwards visibility and elevation changes to the views it references
   * in the layout, so toggling this one field shows or hides those views together.
   */
  @NonNull
  public final Group groupDownloadProgress;

  @NonNull
  public final RImageView ivGameIcon;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RTextView tvDeleteGame;

  @NonNull
  public final TextView tvDownloadSize;

  @NonNull
  public final TextView tvDownloadSpeed;

  @NonNull
  public final TextView tvGameName;

  @NonNull
  public final TextView tvGameType;

  @NonNull
  public final RTextView tvStopOrResume;

  private ItemDownloadManagerContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraint, @NonNull Group groupDownloadProgress,
      @NonNull RImageView ivGameIcon, @NonNull ProgressBar progressBar,
      @NonNull RTextView tvDeleteGame, @NonNull TextView tvDownloadSize,
      @NonNull TextView tvDownloadSpeed, @NonNull TextView tvGameName,
      @NonNull TextView tvGameType, @NonNull RTextView tvStopOrResume) {
    this.rootView = rootView;
    this.constraint = constraint;
    this.groupDownloadProgress = groupDownloadProgress;
    this.ivGameIcon = ivGameIcon;
    this.progressBar = progressBar;
    this.tvDeleteGame = tvDeleteGame;
    this.tvDownloadSize = tvDownloadSize;
    this.tvDownloadSpeed = tvDownloadSpeed;
    this.tvGameName = tvGameName;
    this.tvGameType = tvGameType;
    this.tvStopOrResume = tvStopOrResume;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDownloadManagerContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDownloadManagerContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false, so the root gets parent's layout params without being added.
    // addView then attaches it, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_download_manager_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDownloadManagerContentBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives all nine lookups one exit: a break skips the return and leaves id
    // set to the ID that failed.
    missingId: {
      // Casting before any lookup means a root that is not a ConstraintLayout throws
      // ClassCastException before any child is searched.
      ConstraintLayout constraint = (ConstraintLayout) rootView;

      // Lookups run in this fixed order and stop at the first null. For example, with both
      // progress_bar and tv_game_name missing, the message names only progress_bar.
      id = R.id.group_download_progress;
      Group groupDownloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (groupDownloadProgress == null) {
        break missingId;
      }

      id = R.id.iv_game_icon;
      RImageView ivGameIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivGameIcon == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_delete_game;
      RTextView tvDeleteGame = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteGame == null) {
        break missingId;
      }

      id = R.id.tv_download_size;
      TextView tvDownloadSize = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadSize == null) {
        break missingId;
      }

      id = R.id.tv_download_speed;
      TextView tvDownloadSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadSpeed == null) {
        break missingId;
      }

      id = R.id.tv_game_name;
      TextView tvGameName = ViewBindings.findChildViewById(rootView, id);
      if (tvGameName == null) {
        break missingId;
      }

      id = R.id.tv_game_type;
      TextView tvGameType = ViewBindings.findChildViewById(rootView, id);
      if (tvGameType == null) {
        break missingId;
      }

      id = R.id.tv_stop_or_resume;
      RTextView tvStopOrResume = ViewBindings.findChildViewById(rootView, id);
      if (tvStopOrResume == null) {
        break missingId;
      }

      return new ItemDownloadManagerContentBinding((ConstraintLayout) rootView, constraint,
          groupDownloadProgress, ivGameIcon, progressBar, tvDeleteGame, tvDownloadSize,
          tvDownloadSpeed, tvGameName, tvGameType, tvStopOrResume);
    }
    // getResourceName turns the numeric ID back into its full package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
