/*
 * Inflates the game ROM scan layout and binds its scroll view root, loading group and background,
 * Lottie animation, result list and scan text view to final fields. Both inflate methods end in
 * bind, which looks up five ids in a fixed order. bind either returns a binding with every field
 * set or throws naming the first id it could not find.
 */
package org.zalnelio.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import org.zalnelio.tv.R;
import org.zalnelio.tv.widget.ScanGameNestedScrollView;

public final class ActivityScanGameRomBinding implements ViewBinding {
  /**
   * The root is a ScanGameNestedScrollView, and getRoot returns it under that type.
   */
  @NonNull
  private final ScanGameNestedScrollView rootView;

  /**
   * Same object as rootView: bind casts the root and passes it for both constructor parameters.
   */
  @NonNull
  public final ScanGameNestedScrollView constraintGameRom;

  @NonNull
  public final Group groupLoading;

  @NonNull
  public final LottieAnimationView lottieScanning;

  @NonNull
  public final RecyclerView rvContentList;

  @NonNull
  public final TextView tvScanGame;

  @NonNull
  public final View vLoadingBg;

  private ActivityScanGameRomBinding(@NonNull ScanGameNestedScrollView rootView,
      @NonNull ScanGameNestedScrollView constraintGameRom, @NonNull Group groupLoading,
      @NonNull LottieAnimationView lottieScanning, @NonNull RecyclerView rvContentList,
      @NonNull TextView tvScanGame, @NonNull View vLoadingBg) {
    this.rootView = rootView;
    this.constraintGameRom = constraintGameRom;
    this.groupLoading = groupLoading;
    this.lottieScanning = lottieScanning;
    this.rvContentList = rvContentList;
    this.tvScanGame = tvScanGame;
    this.vLoadingBg = vLoadingBg;
  }

  @Override
  @NonNull
  public ScanGameNestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanGameRomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanGameRomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; when attachToParent is true it is added afterwards,
    // and that needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_scan_game_rom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanGameRomBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of another type throws ClassCastException even
      // when all ids are present.
      ScanGameNestedScrollView constraintGameRom = (ScanGameNestedScrollView) rootView;

      // id changes before each lookup, so a break leaves it naming the view that was missing.
      id = R.id.group_loading;
      Group groupLoading = ViewBindings.findChildViewById(rootView, id);
      if (groupLoading == null) {
        break missingId;
      }

      id = R.id.lottie_scanning;
      LottieAnimationView lottieScanning = ViewBindings.findChildViewById(rootView, id);
      if (lottieScanning == null) {
        break missingId;
      }

      id = R.id.rv_content_list;
      RecyclerView rvContentList = ViewBindings.findChildViewById(rootView, id);
      if (rvContentList == null) {
        break missingId;
      }

      id = R.id.tv_scan_game;
      TextView tvScanGame = ViewBindings.findChildViewById(rootView, id);
      if (tvScanGame == null) {
        break missingId;
      }

      id = R.id.v_loading_bg;
      View vLoadingBg = ViewBindings.findChildViewById(rootView, id);
      if (vLoadingBg == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; the root is passed twice, once as rootView and
      // once as constraintGameRom.
      return new ActivityScanGameRomBinding((ScanGameNestedScrollView) rootView,
          constraintGameRom, groupLoading, lottieScanning, rvContentList, tvScanGame, vLoadingBg);
    }
    // The full resource name in package:type/entry form is added to the message of the thrown
    // exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
