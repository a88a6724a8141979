/*
 * Connects each view field of HpFragment to the matching view in the inflated layout, and sends
 * the clicks of fourteen of those views to the fragment's single onViewClicked handler. bind looks
 * up each id through the ButterKnife Finder on the given source, casts it to the field's declared
 * type and stores it on the target. unbind later sets every one of those fields back to null. bind
 * must run after the layout exists and before the fragment reads any of these fields. unbind must
 * run only once the fragment has stopped using them.
 */
package com.prinetra.kindergarten.parents.hp;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.prinetra.kindergarten.parents.R;

/**
 * Typed on HpFragment or a subclass so that bind and unbind can write the fragment's
 * package-private view fields directly, which means this class has to stay in the same package as
 * HpFragment.
 */
public class HpFragment$$ViewBinder<T extends HpFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup goes through findRequiredView, which in ButterKnife throws with the quoted
   * description when the id is absent from source. A layout that lacks any one of these ids stops
   * binding at that step and leaves the later fields unset. The local view is reused for each
   * step, so a listener must be attached before view is reassigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.emptyBannerTv, "field 'emptyBannerTv'");
    target.emptyBannerTv = finder.castView(view, R.id.emptyBannerTv, "field 'emptyBannerTv'");
    view = finder.findRequiredView(source, R.id.childIv, "field 'childIv'");
    target.childIv = finder.castView(view, R.id.childIv, "field 'childIv'");
    view = finder.findRequiredView(source, R.id.nameTv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.nameTv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.classTv, "field 'classTv'");
    target.classTv = finder.castView(view, R.id.classTv, "field 'classTv'");
    view = finder.findRequiredView(source, R.id.ageTv, "field 'ageTv'");
    target.ageTv = finder.castView(view, R.id.ageTv, "field 'ageTv'");
    view = finder.findRequiredView(source, R.id.heightTv, "field 'heightTv'");
    target.heightTv = finder.castView(view, R.id.heightTv, "field 'heightTv'");
    view = finder.findRequiredView(source, R.id.weightTv, "field 'weightTv'");
    target.weightTv = finder.castView(view, R.id.weightTv, "field 'weightTv'");
    view = finder.findRequiredView(source, R.id.childUpdateIv, "field 'childUpdateIv'");
    target.childUpdateIv = finder.castView(view, R.id.childUpdateIv, "field 'childUpdateIv'");
    view = finder.findRequiredView(source, R.id.childUpdateRv, "field 'childUpdateRv'");
    target.childUpdateRv = finder.castView(view, R.id.childUpdateRv, "field 'childUpdateRv'");
    // The description names both the field and the method because this view also gets a click
    // listener below; the text only shows up in the failure message when back_tv is missing.
    view = finder.findRequiredView(source, R.id.back_tv, "field 'mBackTv' and method 'onViewClicked'");
    target.mBackTv = finder.castView(view, R.id.back_tv, "field 'mBackTv'");
    // ButterKnife's DebouncingOnClickListener ignores further clicks, on this or any other
    // debounced view, until the main thread runs its re-enable post, so a fast double tap starts
    // only one action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // Passes the clicked view through unchanged; onViewClicked tells the cases apart by its
        // id, which lets all fourteen listeners make the same call.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.back_iv, "field 'mBackIv' and method 'onViewClicked'");
    target.mBackIv = finder.castView(view, R.id.back_iv, "field 'mBackIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_tv, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.title_tv, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    // emptyView is declared as a plain View in the fragment, so the found view is stored without a
    // cast.
    target.emptyView = view;
    view = finder.findRequiredView(source, R.id.emptyTv, "field 'emptyTv'");
    target.emptyTv = finder.castView(view, R.id.emptyTv, "field 'emptyTv'");
    // From here on each tile is bound as a RelativeLayout and wired to the same handler. If the
    // layout gives one of these ids a view that is not a RelativeLayout, castView throws with the
    // field name in its message.
    view = finder.findRequiredView(source, R.id.checkLayout, "field 'mCheckLayout' and method 'onViewClicked'");
    target.mCheckLayout = finder.castView(view, R.id.checkLayout, "field 'mCheckLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.videoLayout, "field 'mVideoLayout' and method 'onViewClicked'");
    target.mVideoLayout = finder.castView(view, R.id.videoLayout, "field 'mVideoLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.noticeLayout, "field 'mNoticeLayout' and method 'onViewClicked'");
    target.mNoticeLayout = finder.castView(view, R.id.noticeLayout, "field 'mNoticeLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.contactLayout, "field 'mContactLayout' and method 'onViewClicked'");
    target.mContactLayout = finder.castView(view, R.id.contactLayout, "field 'mContactLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.albumLayout, "field 'mAlbumLayout' and method 'onViewClicked'");
    target.mAlbumLayout = finder.castView(view, R.id.albumLayout, "field 'mAlbumLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cookbookLayout, "field 'mCookbookLayout' and method 'onViewClicked'");
    target.mCookbookLayout = finder.castView(view, R.id.cookbookLayout, "field 'mCookbookLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.remarkLayout, "field 'mRemarkLayout' and method 'onViewClicked'");
    target.mRemarkLayout = finder.castView(view, R.id.remarkLayout, "field 'mRemarkLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.morningCheckLayout, "field 'mMorningCheckLayout' and method 'onViewClicked'");
    target.mMorningCheckLayout = finder.castView(view, R.id.morningCheckLayout, "field 'mMorningCheckLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fileLayout, "field 'mFileLayout' and method 'onViewClicked'");
    target.mFileLayout = finder.castView(view, R.id.fileLayout, "field 'mFileLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.homeworkLayout, "field 'mHomeworkLayout' and method 'onViewClicked'");
    target.mHomeworkLayout = finder.castView(view, R.id.homeworkLayout, "field 'mHomeworkLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.courseLayout, "field 'mCourseLayout' and method 'onViewClicked'");
    target.mCourseLayout = finder.castView(view, R.id.courseLayout, "field 'mCourseLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.msgLayout, "field 'mMsgLayout' and method 'onViewClicked'");
    target.mMsgLayout = finder.castView(view, R.id.msgLayout, "field 'mMsgLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The banner is bound last and gets no click listener here; taps on its items go to the
    // delegate that the fragment installs in initBanner.
    view = finder.findRequiredView(source, R.id.homeBanner, "field 'mHomeBanner'");
    target.mHomeBanner = finder.castView(view, R.id.homeBanner, "field 'mHomeBanner'");
  }

  /**
   * Clears the same 27 fields that bind assigned, so the fragment no longer holds the views once
   * its hierarchy is torn down. The click listeners set in bind stay on the views; only the
   * fragment's references are dropped. After this call, any fragment code that touches these
   * fields sees null.
   */
  @Override public void unbind(T target) {
    target.emptyBannerTv = null;
    target.childIv = null;
    target.nameTv = null;
    target.classTv = null;
    target.ageTv = null;
    target.heightTv = null;
    target.weightTv = null;
    target.childUpdateIv = null;
    target.childUpdateRv = null;
    target.mBackTv = null;
    target.mBackIv = null;
    target.tvTitle = null;
    target.emptyView = null;
    target.emptyTv = null;
    target.mCheckLayout = null;
    target.mVideoLayout = null;
    target.mNoticeLayout = null;
    target.mContactLayout = null;
    target.mAlbumLayout = null;
    target.mCookbookLayout = null;
    target.mRemarkLayout = null;
    target.mMorningCheckLayout = null;
    target.mFileLayout = null;
    target.mHomeworkLayout = null;
    target.mCourseLayout = null;
    target.mMsgLayout = null;
    target.mHomeBanner = null;
  }
}
