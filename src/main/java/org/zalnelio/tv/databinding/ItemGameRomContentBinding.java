/*
 * Builds a typed holder for the item_game_rom_content layout: its ConstraintLayout root, exposed
 * again as constraint, plus the RImageView iv_scan_rom_icon and the TextView tv_game_rom_name.
 * inflate hands the new tree to bind, which resolves both children in order. bind throws a
 * NullPointerException naming the first missing ID, so the holder is only created when both exist.
 */
package org.zalnelio.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ruffian.library.widget.RImageView;

import org.zalnelio.tv.R;

public final class ItemGameRomContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView.
   */
  @NonNull
  public final ConstraintLayout constraint;

  @NonNull
  public final RImageView ivScanRomIcon;

  @NonNull
  public final TextView tvGameRomName;

  private ItemGameRomContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraint, @NonNull RImageView ivScanRomIcon,
      @NonNull TextView tvGameRomName) {
    this.rootView = rootView;
    this.constraint = constraint;
    this.ivScanRomIcon = ivScanRomIcon;
    this.tvGameRomName = tvGameRomName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGameRomContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGameRomContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Nothing is attached during inflation. addView below attaches the root and requires parent to
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_game_rom_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGameRomContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root cast happens before the lookups, so a wrong root type surfaces as
      // ClassCastException even if both children exist.
      ConstraintLayout constraint = (ConstraintLayout) rootView;

      id = R.id.iv_scan_rom_icon;
      RImageView ivScanRomIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivScanRomIcon == null) {
        break missingId;
      }

      // Reached only after the icon was found, so if both children are missing the message names
      // iv_scan_rom_icon.
      id = R.id.tv_game_rom_name;
      TextView tvGameRomName = ViewBindings.findChildViewById(rootView, id);
      if (tvGameRomName == null) {
        break missingId;
      }

      return new ItemGameRomContentBinding((ConstraintLayout) rootView, constraint, ivScanRomIcon,
          tvGameRomName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
