/*
 * Binds PinDialerDialogFragment's annotated fields and click methods to the views of an inflated
 * layout with ButterKnife, and undoes this in unbind. The constructor finds each required view by
 * id and casts it into the target's field. It also attaches debounced click listeners that call
 * forgotPin, close, delete or onClick. Each clickable view is kept in a viewSource field so unbind
 * can detach its listener. unbind nulls every view field and listener reference and may run only
 * once.
 */
package com.samsung.kidsplay.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.samsung.kidsplay.R;

public class PinDialerDialogFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private PinDialerDialogFragment target;
    /**
     * Views that carry listeners, kept only for unbind: forgot_pin is in viewSource14, resend_pin
     * in 0, close in 1, delete in 2, digits 1 to 9 in 3 through 11, and digit 0 in 12.
     */
    private View viewSource1;
    private View viewSource2;
    private View viewSource3;
    private View viewSource0;
    private View viewSource4;
    private View viewSource5;
    private View viewSource6;
    private View viewSource7;
    private View viewSource8;
    private View viewSource9;
    private View viewSource10;
    private View viewSource11;
    private View viewSource12;
    private View viewSource14;

    /**
     * Every lookup is required: findRequiredViewAsType and findRequiredView throw if the id is
     * missing from source or has the wrong type, and the quoted text names the field or method in
     * the message.
     */
    public PinDialerDialogFragment_ViewBinding(final PinDialerDialogFragment target, View source) {
        this.target = target;
        target.pin0 = Utils.findRequiredViewAsType(source, R.id.pin_0, "field 'pin0'", ImageView.class);
        target.pin1 = Utils.findRequiredViewAsType(source, R.id.pin_1, "field 'pin1'", ImageView.class);
        target.pin2 = Utils.findRequiredViewAsType(source, R.id.pin_2, "field 'pin2'", ImageView.class);
        target.pin3 = Utils.findRequiredViewAsType(source, R.id.pin_3, "field 'pin3'", ImageView.class);
        target.pinMismatchError = Utils.findRequiredViewAsType(source, R.id.pin_mismatch_error,
                "field 'pinMismatchError'", TextView.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoadingView'", ProgressBar.class);
        target.mLoadingParent = Utils.findRequiredViewAsType(source, R.id.loadingParent, "field 'mLoadingParent'",
                RelativeLayout.class);
        target.dialerLayout = Utils.findRequiredViewAsType(source, R.id.rl_dialer, "field 'dialerLayout'",
                RelativeLayout.class);
        target.messageLayout = Utils.findRequiredViewAsType(source, R.id.rl_message, "field 'messageLayout'",
                RelativeLayout.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessage'", TextView.class);
        // forgot_pin is both a field and a click target, so it is found once untyped, cast for the
        // field, and then given a listener.
        View view = Utils.findRequiredView(source, R.id.forgot_pin, "field 'mForgotPin' and method 'forgotPin'");
        target.mForgotPin = Utils.castView(view, R.id.forgot_pin, "field 'mForgotPin'", TextView.class);
        viewSource14 = view;
        // DebouncingOnClickListener drops a tap that arrives before the main thread has handled
        // the previous bound click, so a quick double tap does not start two requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.forgotPin();
            }
        });
        // resend_pin calls the same forgotPin method as forgot_pin, and onMessageEvent tells the
        // two cases apart by which layout is visible.
        view = Utils.findRequiredView(source, R.id.resend_pin, "field 'mResendPin' and method 'forgotPin'");
        target.mResendPin = Utils.castView(view, R.id.resend_pin, "field 'mResendPin'", TextView.class);
        viewSource0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.forgotPin();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_close, "method 'close'");
        viewSource1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.close();
            }
        });
        view = Utils.findRequiredView(source, R.id.delete, "method 'delete'");
        viewSource2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.delete();
            }
        });
        // Each digit key passes its own view to onClick, which tells the keys apart by id.
        view = Utils.findRequiredView(source, R.id.num_1, "method 'onClick'");
        viewSource3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.num_2, "method 'onClick'");
        viewSource4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.num_3, "method 'onClick'");
        viewSource5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.num_4, "method 'onClick'");
        viewSource6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.num_5, "method 'onClick'");
        viewSource7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.num_6, "method 'onClick'");
        viewSource8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.num_7, "method 'onClick'");
        viewSource9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.num_8, "method 'onClick'");
        viewSource10 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.num_9, "method 'onClick'");
        viewSource11 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.num_0, "method 'onClick'");
        viewSource12 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is copied to a local so this.target can be cleared before the target's fields
        // are.
        PinDialerDialogFragment target = this.target;
        if (target == null) {
            // Unbinding is single-use; a second call fails here.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.pin0 = null;
        target.pin1 = null;
        target.pin2 = null;
        target.pin3 = null;
        target.pinMismatchError = null;
        target.mLoadingView = null;
        target.mLoadingParent = null;
        target.dialerLayout = null;
        target.messageLayout = null;
        target.mTitle = null;
        target.mMessage = null;
        target.mForgotPin = null;
        target.mResendPin = null;
        // Removing the listeners drops the anonymous classes, which hold the target, so the views
        // no longer reference the fragment.
        viewSource14.setOnClickListener(null);
        viewSource14 = null;
        viewSource0.setOnClickListener(null);
        viewSource0 = null;
        viewSource1.setOnClickListener(null);
        viewSource1 = null;
        viewSource2.setOnClickListener(null);
        viewSource2 = null;
        viewSource3.setOnClickListener(null);
        viewSource3 = null;
        viewSource4.setOnClickListener(null);
        viewSource4 = null;
        viewSource5.setOnClickListener(null);
        viewSource5 = null;
        viewSource6.setOnClickListener(null);
        viewSource6 = null;
        viewSource7.setOnClickListener(null);
        viewSource7 = null;
        viewSource8.setOnClickListener(null);
        viewSource8 = null;
        viewSource9.setOnClickListener(null);
        viewSource9 = null;
        viewSource10.setOnClickListener(null);
        viewSource10 = null;
        viewSource11.setOnClickListener(null);
        viewSource11 = null;
        viewSource12.setOnClickListener(null);
        viewSource12 = null;
    }
}
