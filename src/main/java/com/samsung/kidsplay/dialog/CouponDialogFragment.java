/*
 * Shows either coupon details or a congratulations message, with up to three text lines taken from
 * its arguments, then reports the user's choice on the event bus and dismisses itself. The factory
 * stores every value in the argument bundle. init reads them back once the view exists, fills the
 * text views and decides the popup type from the discount values. Both buttons go through
 * doAction. The congrats type posts a CongratsPopupEvent carrying the ignore-sync flag. The coupon
 * type posts a CouponApplied with a success flag and, when needed, a card requirement.
 */
package com.samsung.kidsplay.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.basefragments.BaseDialogFragment;
import com.samsung.kidsplay.busevents.CongratsPopupEvent;
import com.samsung.kidsplay.managers.PaymentUtil;
import com.samsung.kidsplay.pojo.CouponApplied;

import org.greenrobot.eventbus.EventBus;

public class CouponDialogFragment extends BaseDialogFragment {
    public static final String TAG = CouponDialogFragment.class.getSimpleName();
    private static final String DESC = "desc";
    private static final String DESC_2 = "desc_2";
    private static final String DESC_3 = "desc_3";
    private static final String PERCENT_OFF = "percentOff";
    private static final String AMOUNT_OFF = "amountOff";
    private static final String IGNORE_SYNC_AFTER_CONGRATS_POPUP = "ignoreSync";
    /**
     * Read in init; defaults to -1 when the key is absent, which counts as no percentage discount.
     */
    private int mPercentageOff;
    private int mAmountOff;
    /**
     * Stays null until init runs with arguments; doAction switches on it.
     */
    private COUPON_POP_UP_TYPES mPopUpType;
    private boolean mIgnoreSync;

    @BindView(R.id.desc)
    TextView tvDesc;

    @BindView(R.id.desc_2)
    TextView tvDesc2;

    @BindView(R.id.desc_3)
    TextView tvDesc3;

    /**
     * Delegates with amountOff 0, so the popup type then depends on percentageOff alone.
     */
    public static CouponDialogFragment getInstance(String desc, String textDesc2, String desc3, int percentageOff, boolean ignoreSyncAfterCongratsPopUp) {
        return getInstance(desc, textDesc2, desc3, percentageOff, 0, ignoreSyncAfterCongratsPopUp);
    }

    public static CouponDialogFragment getInstance(String desc, String textDesc2, String desc3, int percentageOff, int amountOff, boolean ignoreSyncAfterCongratsPopUp) {
        CouponDialogFragment fragment = new CouponDialogFragment();
        Bundle args = new Bundle();
        args.putString(DESC, desc);
        args.putString(DESC_2, textDesc2);
        args.putString(DESC_3, desc3);
        args.putInt(PERCENT_OFF, percentageOff);
        args.putInt(AMOUNT_OFF, amountOff);
        args.putBoolean(IGNORE_SYNC_AFTER_CONGRATS_POPUP, ignoreSyncAfterCongratsPopUp);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.coupon_dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs once the view exists, since init writes into the bound text views.
        init();
    }

    @Override
    protected void setTextViews() {
        // Do not use this method. Use init() method instead;
    }

    private void init() {
        Bundle args = getArguments();
        if (args == null) {
            return;
        }

        String desc = args.getString(DESC);
        mPercentageOff = args.getInt(PERCENT_OFF, -1);
        mAmountOff = args.getInt(AMOUNT_OFF, 0);
        // Any positive discount selects the coupon popup: percent 20 with amount 0 gives
        // COUPON_INFO_POP_UP, while percent 0 or -1 with amount 0 gives CONGRATS_POP_UP.
        mPopUpType = mPercentageOff > 0 || mAmountOff > 0? COUPON_POP_UP_TYPES.COUPON_INFO_POP_UP : COUPON_POP_UP_TYPES.CONGRATS_POP_UP;
        mIgnoreSync = args.getBoolean(IGNORE_SYNC_AFTER_CONGRATS_POPUP);
        if (!TextUtils.isEmpty(desc)) {
            tvDesc.setText(desc);
            tvDesc.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the empty line's space, so the other lines stay
            // where the layout puts them.
            tvDesc.setVisibility(View.INVISIBLE);
        }

        String desc2 = args.getString(DESC_2);
        if (!TextUtils.isEmpty(desc2)) {
            tvDesc2.setText(desc2);
            tvDesc2.setVisibility(View.VISIBLE);
        } else {
            tvDesc2.setVisibility(View.INVISIBLE);
        }


        String desc3 = args.getString(DESC_3);
        if (!TextUtils.isEmpty(desc3)) {
            tvDesc3.setText(desc3);
            tvDesc3.setVisibility(View.VISIBLE);
        } else {
            tvDesc3.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick(R.id.btn_close)
    public void onButtonCloseClick() {
        // Close reports failure for a coupon popup; for a congrats popup both buttons post the
        // same event.
        doAction(false);
    }

    @OnClick(R.id.btn_ok)
    public void onCouponApply() {
        doAction(true);
    }

    private void doAction(boolean success) {
        switch (mPopUpType) {
            case CONGRATS_POP_UP:
                sendCongratsEvent();
                break;
            case COUPON_INFO_POP_UP:
                couponApplied(success);
                break;
        }

        // Dismisses after the event is posted, whichever type was handled.
        dismiss();
    }

    private void sendCongratsEvent() {
        CongratsPopupEvent event = new CongratsPopupEvent(mIgnoreSync);
        EventBus.getDefault().post(event);
    }

    private void couponApplied(boolean success) {
        CouponApplied couponApplied = new CouponApplied();
        couponApplied.setmSuccess(success);
        // Only an accepted coupon can require card details, and PaymentUtil decides that from the
        // two discount values; a declined coupon never asks for them.
        if (success && PaymentUtil.isCouponRequireCreditCard(mPercentageOff, mAmountOff)) {
            couponApplied.setmRequireCardDetails(true);
        }

        EventBus.getDefault().post(couponApplied);
    }

    private enum COUPON_POP_UP_TYPES {
        CONGRATS_POP_UP, COUPON_INFO_POP_UP
    }
}
