/*
 * Wraps the item_download_manager_title layout, whose root is the title TextView itself. bind
 * therefore looks nothing up and only checks for null and casts.
 */
package org.zalnelio.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import org.zalnelio.tv.R;

public final class ItemDownloadManagerTitleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Refers to the same TextView as rootView.
   */
  @NonNull
  public final TextView tvDownloadManagerTitle;

  private ItemDownloadManagerTitleBinding(@NonNull TextView rootView,
      @NonNull TextView tvDownloadManagerTitle) {
    this.rootView = rootView;
    this.tvDownloadManagerTitle = tvDownloadManagerTitle;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDownloadManagerTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDownloadManagerTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the addView call below does, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_download_manager_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDownloadManagerTitleBinding bind(@NonNull View rootView) {
    // Casting null would succeed, so this check is what stops a null root from yielding a holder
    // whose fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView rootView0 = (TextView) rootView;

    return new ItemDownloadManagerTitleBinding((TextView) rootView, rootView0);
  }
}
