/*
 * Wraps the search screen's inflated layout and gives typed access to its eleven named child
 * views, so callers read fields instead of searching the tree. Both inflate methods inflate the
 * search layout, attach it to a parent only on request, and pass the root to bind. bind looks up
 * each child by id in a fixed order. It stops at the first id it cannot find and throws; when all
 * ids resolve, it builds the binding through the private constructor. Every field then points into
 * the same view tree that getRoot returns, and no field is ever reassigned.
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
import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ruffian.library.widget.RTextView;

import org.zalnelio.tv.R;
import org.zalnelio.tv.widget.NoScrollViewPager;
import org.zalnelio.tv.widget.SearchNewShareRecyclerView;

public final class ActivitySearchBinding implements ViewBinding {
  /**
   * This is the layout root, reachable only through getRoot. bind casts whatever view it receives
   * to ConstraintLayout, so a layout with any other root type fails at that cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Group groupLoading;

  @NonNull
  public final Group groupSearchResult;

  @NonNull
  public final ProgressBar progressLoading;

  @NonNull
  public final RecyclerView rvKeyBoard;

  @NonNull
  public final SearchNewShareRecyclerView rvNewShare;

  @NonNull
  public final HorizontalGridView rvTitleList;

  @NonNull
  public final TextView tvClear;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final RTextView tvSearchWord;

  @NonNull
  public final View vLoadingBg;

  @NonNull
  public final NoScrollViewPager vpContent;

  /**
   * The constructor is private, so a binding can only come from bind. bind calls it only after
   * every lookup has returned a non-null view.
   */
  private ActivitySearchBinding(@NonNull ConstraintLayout rootView, @NonNull Group groupLoading,
      @NonNull Group groupSearchResult, @NonNull ProgressBar progressLoading,
      @NonNull RecyclerView rvKeyBoard, @NonNull SearchNewShareRecyclerView rvNewShare,
      @NonNull HorizontalGridView rvTitleList, @NonNull TextView tvClear, @NonNull TextView tvDelete,
      @NonNull RTextView tvSearchWord, @NonNull View vLoadingBg,
      @NonNull NoScrollViewPager vpContent) {
    this.rootView = rootView;
    this.groupLoading = groupLoading;
    this.groupSearchResult = groupSearchResult;
    this.progressLoading = progressLoading;
    this.rvKeyBoard = rvKeyBoard;
    this.rvNewShare = rvNewShare;
    this.rvTitleList = rvTitleList;
    this.tvClear = tvClear;
    this.tvDelete = tvDelete;
    this.tvSearchWord = tvSearchWord;
    this.vLoadingBg = vLoadingBg;
    this.vpContent = vpContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to resolve the root's layout params
    // against, and the view is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the layout's own root and not the
    // parent, which is the view bind needs. The parent, when given, still shapes the root's layout
    // params, and attaching happens separately below.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    // attachToParent may only be true when parent is non-null, because addView is called on it
    // directly. The one-argument inflate always passes false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    // Each break leaves the block with id still holding the id whose lookup just failed, and the
    // code after the block reads it. The return inside the block is reached only when all eleven
    // lookups succeed.
    missingId: {
      // Lookups run in this order, so only the first missing view is reported. If both tv_clear
      // and tv_delete are absent, the message names tv_clear and tv_delete is never looked up.
      id = R.id.group_loading;
      Group groupLoading = ViewBindings.findChildViewById(rootView, id);
      if (groupLoading == null) {
        break missingId;
      }

      id = R.id.group_search_result;
      Group groupSearchResult = ViewBindings.findChildViewById(rootView, id);
      if (groupSearchResult == null) {
        break missingId;
      }

      id = R.id.progress_loading;
      ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.rv_key_board;
      RecyclerView rvKeyBoard = ViewBindings.findChildViewById(rootView, id);
      if (rvKeyBoard == null) {
        break missingId;
      }

      id = R.id.rv_new_share;
      // The result is assigned to a SearchNewShareRecyclerView, so the view under rv_new_share
      // must be that widget, or the assignment throws ClassCastException.
      SearchNewShareRecyclerView rvNewShare = ViewBindings.findChildViewById(rootView, id);
      if (rvNewShare == null) {
        break missingId;
      }

      id = R.id.rv_title_list;
      HorizontalGridView rvTitleList = ViewBindings.findChildViewById(rootView, id);
      if (rvTitleList == null) {
        break missingId;
      }

      id = R.id.tv_clear;
      TextView tvClear = ViewBindings.findChildViewById(rootView, id);
      if (tvClear == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_search_word;
      RTextView tvSearchWord = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchWord == null) {
        break missingId;
      }

      id = R.id.v_loading_bg;
      View vLoadingBg = ViewBindings.findChildViewById(rootView, id);
      if (vLoadingBg == null) {
        break missingId;
      }

      id = R.id.vp_content;
      NoScrollViewPager vpContent = ViewBindings.findChildViewById(rootView, id);
      if (vpContent == null) {
        break missingId;
      }

      // The root is cast without a check. A layout whose children all resolve but whose root is
      // not a ConstraintLayout fails here with ClassCastException, not the missing-view message.
      return new ActivitySearchBinding((ConstraintLayout) rootView, groupLoading,
          groupSearchResult, progressLoading, rvKeyBoard, rvNewShare, rvTitleList, tvClear,
          tvDelete, tvSearchWord, vLoadingBg, vpContent);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // identifies the view instead of showing a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
