/*
 * Inflates the game details layout and binds fourteen views to final fields: a loading group,
 * background and progress bar, banner and icon images, a banner list, a download status view and
 * seven TextViews. Both inflate methods end in bind, which looks up the fourteen ids in a fixed
 * order. bind either returns a binding with every field set or throws naming the first id it could
 * not find, so callers never need null checks on these fields.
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

import org.zalnelio.tv.R;
import org.zalnelio.tv.widget.DownloadStatusTextView;
import org.zalnelio.tv.widget.GameDetailsBannerRecyclerView;

public final class ActivityGameDetailsBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group, so setting its visibility also applies to the views it references in
   * the layout.
   */
  @NonNull
  public final Group groupLoading;

  @NonNull
  public final RImageView ivGameBanner;

  @NonNull
  public final RImageView ivGameIcon;

  @NonNull
  public final ProgressBar progressLoading;

  @NonNull
  public final GameDetailsBannerRecyclerView rvGameBannerList;

  @NonNull
  public final DownloadStatusTextView tvDownloadGame;

  /**
   * Seven plain TextViews run from here to tvGameVersion; only the banner list and the download
   * view use custom widget types.
   */
  @NonNull
  public final TextView tvGameLanguage;

  @NonNull
  public final TextView tvGameName;

  @NonNull
  public final TextView tvGameSimulator;

  @NonNull
  public final TextView tvGameSource;

  @NonNull
  public final TextView tvGameType;

  @NonNull
  public final TextView tvGameUploadTime;

  @NonNull
  public final TextView tvGameVersion;

  @NonNull
  public final View viewLoadingBack;

  /**
   * Private, so bind is the only caller shown, and it passes the views in the same order as the
   * fields.
   */
  private ActivityGameDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group groupLoading, @NonNull RImageView ivGameBanner,
      @NonNull RImageView ivGameIcon, @NonNull ProgressBar progressLoading,
      @NonNull GameDetailsBannerRecyclerView rvGameBannerList,
      @NonNull DownloadStatusTextView tvDownloadGame, @NonNull TextView tvGameLanguage,
      @NonNull TextView tvGameName, @NonNull TextView tvGameSimulator,
      @NonNull TextView tvGameSource, @NonNull TextView tvGameType,
      @NonNull TextView tvGameUploadTime, @NonNull TextView tvGameVersion,
      @NonNull View viewLoadingBack) {
    this.rootView = rootView;
    this.groupLoading = groupLoading;
    this.ivGameBanner = ivGameBanner;
    this.ivGameIcon = ivGameIcon;
    this.progressLoading = progressLoading;
    this.rvGameBannerList = rvGameBannerList;
    this.tvDownloadGame = tvDownloadGame;
    this.tvGameLanguage = tvGameLanguage;
    this.tvGameName = tvGameName;
    this.tvGameSimulator = tvGameSimulator;
    this.tvGameSource = tvGameSource;
    this.tvGameType = tvGameType;
    this.tvGameUploadTime = tvGameUploadTime;
    this.tvGameVersion = tvGameVersion;
    this.viewLoadingBack = viewLoadingBack;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGameDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false, so the inflated root gets no layout params from a container and
    // is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGameDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater; parent is still passed so the inflater can build
    // layout params for the root.
    View root = inflater.inflate(R.layout.activity_game_details, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGameDetailsBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after any break it names the view that was missing.
    int id;
    missingId: {
      // Lookups stop at the first null; with both group_loading and tv_game_name absent, only
      // group_loading is reported.
      id = R.id.group_loading;
      Group groupLoading = ViewBindings.findChildViewById(rootView, id);
      if (groupLoading == null) {
        break missingId;
      }

      id = R.id.iv_game_banner;
      RImageView ivGameBanner = ViewBindings.findChildViewById(rootView, id);
      if (ivGameBanner == null) {
        break missingId;
      }

      id = R.id.iv_game_icon;
      RImageView ivGameIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivGameIcon == null) {
        break missingId;
      }

      id = R.id.progress_loading;
      ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.rv_game_banner_list;
      // The lookup returns the type of the variable it is assigned to; a view of a different class
      // under this id fails with ClassCastException rather than a missing-id error.
      GameDetailsBannerRecyclerView rvGameBannerList = ViewBindings.findChildViewById(rootView, id);
      if (rvGameBannerList == null) {
        break missingId;
      }

      id = R.id.tv_download_game;
      DownloadStatusTextView tvDownloadGame = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadGame == null) {
        break missingId;
      }

      id = R.id.tv_game_language;
      TextView tvGameLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvGameLanguage == null) {
        break missingId;
      }

      id = R.id.tv_game_name;
      TextView tvGameName = ViewBindings.findChildViewById(rootView, id);
      if (tvGameName == null) {
        break missingId;
      }

      id = R.id.tv_game_simulator;
      TextView tvGameSimulator = ViewBindings.findChildViewById(rootView, id);
      if (tvGameSimulator == null) {
        break missingId;
      }

      id = R.id.tv_game_source;
      TextView tvGameSource = ViewBindings.findChildViewById(rootView, id);
      if (tvGameSource == null) {
        break missingId;
      }

      id = R.id.tv_game_type;
      TextView tvGameType = ViewBindings.findChildViewById(rootView, id);
      if (tvGameType == null) {
        break missingId;
      }

      id = R.id.tv_game_upload_time;
      TextView tvGameUploadTime = ViewBindings.findChildViewById(rootView, id);
      if (tvGameUploadTime == null) {
        break missingId;
      }

      id = R.id.tv_game_version;
      TextView tvGameVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvGameVersion == null) {
        break missingId;
      }

      id = R.id.view_loading_back;
      View viewLoadingBack = ViewBindings.findChildViewById(rootView, id);
      if (viewLoadingBack == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeed; the root is cast here, and a root that is
      // not a ConstraintLayout throws ClassCastException.
      return new ActivityGameDetailsBinding((ConstraintLayout) rootView, groupLoading, ivGameBanner,
          ivGameIcon, progressLoading, rvGameBannerList, tvDownloadGame, tvGameLanguage, tvGameName,
          tvGameSimulator, tvGameSource, tvGameType, tvGameUploadTime, tvGameVersion,
          viewLoadingBack);
    }
    // The resource name, in package:type/entry form, makes the message point to the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
