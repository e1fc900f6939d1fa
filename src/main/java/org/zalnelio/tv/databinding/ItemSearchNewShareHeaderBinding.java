/*
 * Binds item_search_new_share_header, whose whole layout is a single TextView serving both as the
 * root and as tvNewShare. No child lookup is done, so bind fails only on a null root or a root
 * that is not a TextView.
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

public final class ItemSearchNewShareHeaderBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvNewShare;

  private ItemSearchNewShareHeaderBinding(@NonNull TextView rootView,
      @NonNull TextView tvNewShare) {
    this.rootView = rootView;
    this.tvNewShare = tvNewShare;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchNewShareHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchNewShareHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_search_new_share_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchNewShareHeaderBinding bind(@NonNull View rootView) {
    // Needed because casting null succeeds without error; without this check a null root would
    // yield a binding with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // tvNewShare is the root itself, so both fields hold the same view.
    TextView tvNewShare = (TextView) rootView;

    return new ItemSearchNewShareHeaderBinding((TextView) rootView, tvNewShare);
  }
}
