/*
 * Binds the fragment_new_article layout, whose root is a RelativeLayout, to nineteen typed fields:
 * the scroll view, the dynamic content containers, the top and bottom bars, the serie views and
 * the action icons. inflate builds the view tree and passes its root to bind. bind walks the ids
 * in alphabetical field order, stops at the first one it cannot find, and otherwise builds the
 * binding in one constructor call. mainView is the only field not looked up, because it is the
 * root itself.
 */
package com.obvizo.article.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvizo.article.R;

public final class FragmentNewArticleBinding implements ViewBinding {
  /**
   * Same object as mainView; it is kept separately so getRoot can return it with its concrete
   * RelativeLayout type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout adLayout;

  @NonNull
  public final TextView articleSubscribeBottomBar;

  @NonNull
  public final FrameLayout articleSubscribeBottomBarLayout;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final FrameLayout bottomBar;

  /**
   * Declared as a plain View, so only its presence in the tree is checked and callers get no
   * type-specific methods.
   */
  @NonNull
  public final View bottomOfArticle;

  @NonNull
  public final LinearLayout dynamicContent;

  @NonNull
  public final FrameLayout dynamicContentLayout;

  @NonNull
  public final View fadingBottomNormal;

  @NonNull
  public final AppCompatImageView favourite;

  @NonNull
  public final RelativeLayout mainView;

  @NonNull
  public final FrameLayout newArticleTopLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final AppCompatImageView serieArrow;

  @NonNull
  public final RelativeLayout serieClickable;

  @NonNull
  public final TextView serieHeader;

  @NonNull
  public final FrameLayout serieLayout;

  @NonNull
  public final TextView serieTitle;

  @NonNull
  public final AppCompatImageView share;

  /**
   * Takes every view already resolved by bind; being private, a binding exists only once all
   * nineteen views are present.
   */
  private FragmentNewArticleBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout adLayout, @NonNull TextView articleSubscribeBottomBar,
      @NonNull FrameLayout articleSubscribeBottomBarLayout, @NonNull AppCompatImageView back,
      @NonNull FrameLayout bottomBar, @NonNull View bottomOfArticle,
      @NonNull LinearLayout dynamicContent, @NonNull FrameLayout dynamicContentLayout,
      @NonNull View fadingBottomNormal, @NonNull AppCompatImageView favourite,
      @NonNull RelativeLayout mainView, @NonNull FrameLayout newArticleTopLayout,
      @NonNull NestedScrollView scrollView, @NonNull AppCompatImageView serieArrow,
      @NonNull RelativeLayout serieClickable, @NonNull TextView serieHeader,
      @NonNull FrameLayout serieLayout, @NonNull TextView serieTitle,
      @NonNull AppCompatImageView share) {
    this.rootView = rootView;
    this.adLayout = adLayout;
    this.articleSubscribeBottomBar = articleSubscribeBottomBar;
    this.articleSubscribeBottomBarLayout = articleSubscribeBottomBarLayout;
    this.back = back;
    this.bottomBar = bottomBar;
    this.bottomOfArticle = bottomOfArticle;
    this.dynamicContent = dynamicContent;
    this.dynamicContentLayout = dynamicContentLayout;
    this.fadingBottomNormal = fadingBottomNormal;
    this.favourite = favourite;
    this.mainView = mainView;
    this.newArticleTopLayout = newArticleTopLayout;
    this.scrollView = scrollView;
    this.serieArrow = serieArrow;
    this.serieClickable = serieClickable;
    this.serieHeader = serieHeader;
    this.serieLayout = serieLayout;
    this.serieTitle = serieTitle;
    this.share = share;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewArticleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater drops the root's own layout params; pass a parent to keep them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root, so parent only supplies layout
    // params; attaching is left to the check below.
    View root = inflater.inflate(R.layout.fragment_new_article, parent, false);
    // When requested, the root is added as the parent's last child; either way, the binding is
    // built from the same root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewArticleBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    // Each step sets id before its lookup, so when a view is absent the break leaves id on that
    // view: if serie_title were missing, the code below would report <package>:id/serie_title, and
    // the share lookup would not run.
    missingId: {
      id = R.id.ad_layout;
      FrameLayout adLayout = ViewBindings.findChildViewById(rootView, id);
      if (adLayout == null) {
        break missingId;
      }

      id = R.id.article_subscribe_bottom_bar;
      TextView articleSubscribeBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (articleSubscribeBottomBar == null) {
        break missingId;
      }

      id = R.id.article_subscribe_bottom_bar_layout;
      FrameLayout articleSubscribeBottomBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (articleSubscribeBottomBarLayout == null) {
        break missingId;
      }

      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bottom_bar;
      FrameLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.bottom_of_article;
      View bottomOfArticle = ViewBindings.findChildViewById(rootView, id);
      if (bottomOfArticle == null) {
        break missingId;
      }

      id = R.id.dynamic_content;
      LinearLayout dynamicContent = ViewBindings.findChildViewById(rootView, id);
      if (dynamicContent == null) {
        break missingId;
      }

      id = R.id.dynamic_content_layout;
      FrameLayout dynamicContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (dynamicContentLayout == null) {
        break missingId;
      }

      id = R.id.fading_bottom_normal;
      View fadingBottomNormal = ViewBindings.findChildViewById(rootView, id);
      if (fadingBottomNormal == null) {
        break missingId;
      }

      id = R.id.favourite;
      AppCompatImageView favourite = ViewBindings.findChildViewById(rootView, id);
      if (favourite == null) {
        break missingId;
      }

      // main_view is the root itself rather than a child, so it is taken by casting rootView
      // instead of by a child lookup; a root that is not a RelativeLayout throws
      // ClassCastException here.
      RelativeLayout mainView = (RelativeLayout) rootView;

      id = R.id.new_article_top_layout;
      FrameLayout newArticleTopLayout = ViewBindings.findChildViewById(rootView, id);
      if (newArticleTopLayout == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.serie_arrow;
      AppCompatImageView serieArrow = ViewBindings.findChildViewById(rootView, id);
      if (serieArrow == null) {
        break missingId;
      }

      id = R.id.serie_clickable;
      RelativeLayout serieClickable = ViewBindings.findChildViewById(rootView, id);
      if (serieClickable == null) {
        break missingId;
      }

      id = R.id.serie_header;
      TextView serieHeader = ViewBindings.findChildViewById(rootView, id);
      if (serieHeader == null) {
        break missingId;
      }

      id = R.id.serie_layout;
      FrameLayout serieLayout = ViewBindings.findChildViewById(rootView, id);
      if (serieLayout == null) {
        break missingId;
      }

      id = R.id.serie_title;
      TextView serieTitle = ViewBindings.findChildViewById(rootView, id);
      if (serieTitle == null) {
        break missingId;
      }

      id = R.id.share;
      AppCompatImageView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      // rootView and mainView refer to the same RelativeLayout, so the binding holds the root
      // twice under two names.
      return new FragmentNewArticleBinding((RelativeLayout) rootView, adLayout,
          articleSubscribeBottomBar, articleSubscribeBottomBarLayout, back, bottomBar,
          bottomOfArticle, dynamicContent, dynamicContentLayout, fadingBottomNormal, favourite,
          mainView, newArticleTopLayout, scrollView, serieArrow, serieClickable, serieHeader,
          serieLayout, serieTitle, share);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
