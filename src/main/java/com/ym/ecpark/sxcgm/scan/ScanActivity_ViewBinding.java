/*
 * Connects ScanActivity's views for ButterKnife. It looks up each view by id under a root view and
 * stores it in the activity's package-private fields. Three views get debouncing click listeners
 * that forward to ScanActivity.onClick. unbind reverses this once, clearing the fields and
 * listeners and dropping the activity reference.
 */
package com.ym.ecpark.sxcgm.scan;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.ym.ecpark.sxcgm.R;

public class ScanActivity_ViewBinding implements Unbinder {
  private ScanActivity target;

  /**
   * The three clickable views are kept only so that unbind can remove their listeners.
   */
  private View viewLightingIcon;

  private View viewNavigationLeft;

  private View viewLightingTip;

  public ScanActivity_ViewBinding(ScanActivity target) {
    // Uses the window's decor view as root, so the content view must already be set, as
    // ScanActivity does before bind.
    this(target, target.getWindow().getDecorView());
  }

  public ScanActivity_ViewBinding(final ScanActivity target, View source) {
    this.target = target;

    View view;
    // Throws with the quoted description if the id is missing or the view has the wrong type.
    target.zXingView = Utils.findRequiredViewAsType(source, R.id.activity_scan_discern_view, "field 'zXingView'", ZXingView.class);
    // One lookup serves both the mLightingIcon field and its click listener.
    view = Utils.findRequiredView(source, R.id.ivActScanLightingIcon, "field 'mLightingIcon' and method 'onClick'");
    target.mLightingIcon = Utils.castView(view, R.id.ivActScanLightingIcon, "field 'mLightingIcon'", ImageView.class);
    viewLightingIcon = view;
    // The debouncing listener ignores rapid repeat taps before forwarding to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tipText = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tipText'", TextView.class);
    target.vImmersive = Utils.findRequiredView(source, R.id.vImmersive, "field 'vImmersive'");
    target.tvNavigationTitle = Utils.findRequiredViewAsType(source, R.id.tvNavigationTitle, "field 'tvNavigationTitle'", TextView.class);
    // The back arrow and the gallery text get only listeners, with no field.
    view = Utils.findRequiredView(source, R.id.ivNavigationLeftFirst, "method 'onClick'");
    viewNavigationLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvActScanLightingTip, "method 'onClick'");
    viewLightingTip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ScanActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.zXingView = null;
    target.mLightingIcon = null;
    target.tipText = null;
    target.vImmersive = null;
    target.tvNavigationTitle = null;

    // Removing the listeners drops their references to the activity.
    viewLightingIcon.setOnClickListener(null);
    viewLightingIcon = null;
    viewNavigationLeft.setOnClickListener(null);
    viewNavigationLeft = null;
    viewLightingTip.setOnClickListener(null);
    viewLightingTip = null;
  }
}
