/*
 * Non-cancelable dialog that shows a coupon read from secure preferences under the key
 * "couponData". onCreate copies the coupon's fields, and onViewCreated binds the views and shows
 * those values. Each button posts a CouponApplied event on the default EventBus and then dismisses
 * the dialog. When the view is destroyed, the stored coupon is cleared.
 */
package com.samsung.kidsplay.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.account.CouponDetails;
import com.samsung.kidsplay.managers.PaymentUtil;
import com.samsung.kidsplay.managers.SharedPreferenceHelper;
import com.samsung.kidsplay.pojo.CouponApplied;

import org.greenrobot.eventbus.EventBus;

public class CouponValidityPopUp extends DialogFragment {
    /**
     * Fragment tag used by CouponAppliedSuccessPopUp when it shows the dialog.
     */
    public static final String COUPON_VALIDITY_POPUP = "coupon_validity_popup";

    private String mCouponCode;

    private String mCouponApplyMessage;

    private String mCouponMetaData;

    /**
     * Together with mAmountOff, decides whether applying the coupon needs card details. Both stay
     * 0 when no coupon is stored.
     */
    private int mPercentOff;

    private int mAmountOff;

    @BindView(R.id.coupon_meta_data)
    TextView mCouponMetaDataView;


    @BindView(R.id.coupon_name)
    TextView mCouponCodeView;


    @BindView(R.id.coupon_apply_text)
    TextView mCouponApplyText;

    private Unbinder mUnBinder;

    public static CouponValidityPopUp newInstance() {
        return new CouponValidityPopUp();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CouponDetails couponDetails = SharedPreferenceHelper.INSTANCE.secureGet("couponData",
                CouponDetails.class);
        // With no stored coupon, the strings stay null and the numbers stay 0, so the dialog opens
        // with empty texts.
        if(couponDetails!=null) {
            mCouponCode = couponDetails.getCouponCode();
            mCouponMetaData = couponDetails.getCouponValue();
            mCouponApplyMessage = couponDetails.getCouponAppliedInfo();
            mPercentOff = couponDetails.getPercentOff();
            mAmountOff = couponDetails.getAmountOff();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Set here as well as in show, so the dialog cannot be dismissed by back or outside taps.
        setCancelable(false);
        return inflater.inflate(R.layout.coupon_validity_popup, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUnBinder = ButterKnife.bind(this, view);
        mCouponCodeView.setText(mCouponCode);
        mCouponMetaDataView.setText(mCouponMetaData);
        mCouponApplyText.setText(mCouponApplyMessage);
    }


    @OnClick(R.id.cancel_coupon)
    public void onCancelCouponClick(){
        // Cancel posts a failure result, so subscribers learn that the coupon was declined.
        CouponApplied couponApplied = new CouponApplied();
        couponApplied.setmSuccess(false);
        EventBus.getDefault().post(couponApplied);
        dismiss();
    }

    @OnClick(R.id.apply_coupon)
    public void onCouponApplied(){
        CouponApplied couponApplied = new CouponApplied();
        couponApplied.setmSuccess(true);
        // The card flag is only ever set to true, and only when PaymentUtil reports a card is
        // needed for this percent/amount pair.
        if(PaymentUtil.isCouponRequireCreditCard(mPercentOff, mAmountOff)){
            couponApplied.setmRequireCardDetails(true);
        }
        EventBus.getDefault().post(couponApplied);
        dismiss();

    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialogTheme);
        setCancelable(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnBinder.unbind();
        // The stored coupon is removed however the view goes away, including through either
        // button's dismiss.
        SharedPreferenceHelper.INSTANCE.secureSet("couponData", null);
    }

    /**
     * Shows a fresh instance under COUPON_VALIDITY_POPUP. That instance reads the stored coupon in
     * its own onCreate.
     */
    public static void CouponAppliedSuccessPopUp(FragmentManager fragmentManager){
        CouponValidityPopUp.newInstance().show(fragmentManager, COUPON_VALIDITY_POPUP);
    }

}
