/*
 * Binds item_scan_rom_list_empty, a ConstraintLayout root with four required TextViews exposed as
 * public final fields. bind looks each up by id beneath the root in a fixed order and throws on
 * the first one missing; both inflate overloads only build the view tree and delegate to bind, so
 * no binding exists with a null field.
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

import org.zalnelio.tv.R;

public final class ItemScanRomListEmptyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvEmuType;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUDiskTips;

  private ItemScanRomListEmptyBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvContent, @NonNull TextView tvEmuType, @NonNull TextView tvTitle,
      @NonNull TextView tvUDiskTips) {
    this.rootView = rootView;
    this.tvContent = tvContent;
    this.tvEmuType = tvEmuType;
    this.tvTitle = tvTitle;
    this.tvUDiskTips = tvUDiskTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScanRomListEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScanRomListEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so the call returns the inflated root; attaching, when asked,
    // happens through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_scan_rom_list_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScanRomListEmptyBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id kept for the error below.
    int id;
    missingId: {
      // Each lookup overwrites id before searching, so at any break it names exactly the view that
      // was not found.
      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_emu_type;
      TextView tvEmuType = ViewBindings.findChildViewById(rootView, id);
      if (tvEmuType == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_u_disk_tips;
      TextView tvUDiskTips = ViewBindings.findChildViewById(rootView, id);
      if (tvUDiskTips == null) {
        break missingId;
      }

      // The constructor is private, so bind is the sole way to create a binding, and by this point
      // every child has passed its null check.
      return new ItemScanRomListEmptyBinding((ConstraintLayout) rootView, tvContent, tvEmuType,
          tvTitle, tvUDiskTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
