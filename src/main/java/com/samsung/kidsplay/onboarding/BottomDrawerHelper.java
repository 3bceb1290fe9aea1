/*
 * Drives an onboarding bottom sheet whose content and position follow a subscription sub-state.
 * The state is computed from AccountMgr by getDrawerSubState when showBottomDrawerIfNeeded runs,
 * or forced by the two showExpanded methods, and kept in mDrawerSubState. setDrawer then swaps the
 * button, title, message and image, rewires the header tap, moves the sheet, and posts an
 * AdjustListHeightEvent telling whether the sheet ended up hidden. Two delayed runnables on
 * mMainHandler advance the transient open and just-started states, and each rechecks the field
 * first so a superseded one does nothing. The constructor registers on the default EventBus, and
 * onDestroy unregisters.
 */
package com.samsung.kidsplay.onboarding;

import android.content.res.Resources;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.samsung.kidsplay.R;
import com.samsung.kidsplay.account.AccountMgr;
import com.samsung.kidsplay.account.ShowSubscriptionPromptEvent;
import com.samsung.kidsplay.busevents.AdjustListHeightEvent;
import com.samsung.kidsplay.language.LocaleChangedEvent;
import com.samsung.kidsplay.managers.SKSessionManager;
import com.samsung.kidsplay.utils.DisplayHelper;
import com.samsung.kidsplay.utils.Ln;
import com.samsung.kidsplay.utils.TrialMsgUtils;
import com.samsung.kidsplay.views.BaseBottomDrawerHelper;
import com.samsung.kidsplay.views.CustomFontButton;
import com.samsung.kidsplay.views.CustomFontTextView;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BottomDrawerHelper extends BaseBottomDrawerHelper {

    private SKSessionManager mSessionManager;

    private CustomFontButton mActionButton;

    private CustomFontTextView mTitleTextView;

    private CustomFontTextView mMessage;

    private ImageView mDrawerImage;

    /**
     * Start-trial text with the trial period coloured; rebuilt on each locale change and shown in
     * the INITIAL and INITIAL_OPEN states.
     */
    private SpannableString mStartTrialStr;

    /**
     * Current sub-state; the layout step in setDrawerMessage and both runnables read this field
     * rather than an argument, so it must be assigned before setDrawer is called with it.
     */
    private DrawerSubState mDrawerSubState;

    /**
     * getDrawerSubState yields only UNKNOWN, INITIAL, FREE_TRIAL, NEED_TO_RESUBSCRIBE or
     * SUBSCRIBED; INITIAL_OPEN and JUST_STARTED_TRIAL are entered only through the showExpanded
     * methods and left through the delayed runnables or a recompute.
     */
    enum DrawerSubState {
        UNKNOWN,
        INITIAL_OPEN,
        INITIAL,
        JUST_STARTED_TRIAL,
        FREE_TRIAL,
        SUBSCRIBED,
        NEED_TO_RESUBSCRIBE
    }

    /**
     * Views are looked up before buildStartTrialStr and setDrawer, which use them; the runnable
     * fields are already set here because field initializers run right after the super call.
     * Starting in UNKNOWN hides the sheet until showBottomDrawerIfNeeded computes a real state.
     */
    public BottomDrawerHelper(View rootView, SKSessionManager sessionManager) {
        super(rootView);
        mSessionManager = sessionManager;
        mActionButton = mBottomDrawer.findViewById(R.id.action_btn);
        mTitleTextView = mBottomDrawer.findViewById(R.id.title);
        mMessage = mBottomDrawer.findViewById(R.id.message);
        mDrawerImage = mBottomDrawer.findViewById(R.id.drawer_image);
        buildStartTrialStr();
        mDrawerSubState = DrawerSubState.UNKNOWN;
        setDrawer(mDrawerSubState);
        // EventBus throws if the same subscriber is registered twice, so the check keeps a repeat
        // registration from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
    @Override
    public void onDestroy() {
        Ln.d("onDestroy");
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops a pending auto-collapse so it cannot call setDrawer after teardown.
        mMainHandler.removeCallbacks(mCollapseInitialOpenRunnable);
    }

    /**
     * Checks run in a fixed order and the first match wins: needing the payment screen without a
     * valid subscription gives INITIAL even during a free trial, and a free trial is tested before
     * resubscribe, so NEED_TO_RESUBSCRIBE needs onboarding complete, no trial and no valid
     * subscription. With none true, for example onboarding incomplete, no trial, no subscription
     * and no payment screen, the result stays UNKNOWN.
     */
    DrawerSubState getDrawerSubState() {
        DrawerSubState subState = DrawerSubState.UNKNOWN;
        if (AccountMgr.INSTANCE.shouldDisplayPaymentScreen() && !AccountMgr.INSTANCE.isSubscriptionValid()) {
            subState = DrawerSubState.INITIAL;
        } else if (AccountMgr.INSTANCE.isInFreeTrial()) {
            subState = DrawerSubState.FREE_TRIAL;
        } else if (AccountMgr.INSTANCE.isOnBoardingComplete() && !AccountMgr.INSTANCE.isSubscriptionValid()) {
            subState = DrawerSubState.NEED_TO_RESUBSCRIBE;
        } else if (AccountMgr.INSTANCE.isSubscriptionValid()) {
            subState = DrawerSubState.SUBSCRIBED;
        }
        Ln.d("Drawer sub state " + subState);
        return subState;
    }

    /**
     * Delivered on the main thread; rebuilds the highlighted string in the new language and
     * re-applies the current state so button and message texts reload, which also re-runs that
     * state's expand, collapse or timer.
     */
    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onLocaleChanged(LocaleChangedEvent event) {
        Ln.i("onLocaleChanged to " + Locale.getDefault());
        buildStartTrialStr();
        setDrawer(mDrawerSubState);
    }

    /**
     * Uses the trial text from TrialMsgUtils, or the trial_period string when that is null, as the
     * second argument of explore_message, then colours its first occurrence in the result. For
     * example, a 7-character period found at index 20 gets a span from 20 to 27;
     * EXCLUSIVE_INCLUSIVE lets text inserted at 27 take the colour but not text inserted at 20.
     */
    public void buildStartTrialStr() {
        Resources resources = getLocalizedResources();
        String trialPeriod = TrialMsgUtils.getTrialMsg();
        if (trialPeriod == null) {
            trialPeriod  = resources.getString(R.string.trial_period);
        }

        String fullMessage = resources.getString(R.string.explore_message,
                resources.getString(R.string.explore_message_part1), trialPeriod);
        int location = fullMessage.indexOf(trialPeriod);
        // If the formatted string does not contain the period, mStartTrialStr keeps its earlier
        // value, which is null on the first build.
        if (location != -1) {
            mStartTrialStr = new SpannableString(fullMessage);
            ForegroundColorSpan span = new ForegroundColorSpan(resources.getColor(R.color.text_highlightColor));
            mStartTrialStr.setSpan(span, location, location + trialPeriod.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
    }

    /**
     * Sets the message for the given state only; the layout update after it follows
     * mDrawerSubState. UNKNOWN matches no branch and leaves the message as it was.
     */
    private void setDrawerMessage(DrawerSubState state) {
        if ((state == DrawerSubState.INITIAL) ||
                (state == DrawerSubState.INITIAL_OPEN)) {
            mMessage.setVisibility(View.VISIBLE);
            mMessage.setText(mStartTrialStr);
        } else if ((state == DrawerSubState.JUST_STARTED_TRIAL) ||
                (state == DrawerSubState.FREE_TRIAL) || (state == DrawerSubState.SUBSCRIBED)) {
            mMessage.setVisibility(View.GONE);
        } else if (state == DrawerSubState.NEED_TO_RESUBSCRIBE) {
            mMessage.setVisibility(View.VISIBLE);
            mMessage.setTextColor(DisplayHelper.getResources().getColor(R.color.color_9e9e9e));
            mMessage.setText(getLocalizedResources().getString(R.string.we_miss_you_message));

        }

        updateDrawerLayoutParams();
    }

    /**
     * Only builds the event with the given flag; each caller posts it.
     */
    private AdjustListHeightEvent sendListAdjustEvent(boolean heightChangeRequired) {
        AdjustListHeightEvent drawerEvent = new AdjustListHeightEvent();
        drawerEvent.setHeightChangeRequired(heightChangeRequired);
        return drawerEvent;
    }

    /**
     * setOnClickListener replaces any earlier listener, so calling this on every state change
     * never stacks handlers; a missing button is skipped.
     */
    private void setActionButtonListener() {
        if (mActionButton == null) {
            return;
        }
        mActionButton.setOnClickListener(view -> {
            EventBus.getDefault().post(new ShowSubscriptionPromptEvent());
        });
    }

    /**
     * Each case sets the views, the header tap action and the sheet position for one state; the
     * event posted at the end reports whether the behaviour then reads STATE_HIDDEN, so
     * subscribers can adjust list height.
     */
    public void setDrawer(DrawerSubState state) {
        Ln.d("setDrawer to " + state);
        switch (state) {
            case UNKNOWN:
                // hideInit posts its own adjust event, so UNKNOWN normally sends two in a row.
                hideInit();
                break;
            case INITIAL:
                mActionButton.setVisibility(View.VISIBLE);

                mActionButton.setText(getLocalizedResources().getString(R.string.start_trial));
                mExpandArrow.setVisibility(View.VISIBLE);
                mTitleTextView.setVisibility(View.GONE);

                setDrawerMessage(state);
                mDrawerImage.setImageResource(!DisplayHelper.isTablet() ? R.drawable.awards :
                        R.drawable.start_trial);
                setActionButtonListener();
                // Taps toggle only between collapsed and expanded; a tap while dragging or
                // settling is ignored.
                mHeader.setOnClickListener(view -> {
                    if (mBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                        this.expand();
                    } else if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                        this.collapse();
                    }
                });
                collapse();
                break;
            case INITIAL_OPEN:
                mActionButton.setVisibility(View.VISIBLE);
                mActionButton.setText(getLocalizedResources().getString(R.string.start_trial));
                mExpandArrow.setVisibility(View.VISIBLE);
                mTitleTextView.setVisibility(View.GONE);
                setDrawerMessage(state);
                mDrawerImage.setImageResource(!DisplayHelper.isTablet() ? R.drawable.awards :
                        R.drawable.start_trial);
                setActionButtonListener();
                mHeader.setOnClickListener(view -> {
                    if (mBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                        this.expand();
                    } else if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                        // A manual collapse cancels the pending auto-collapse, which would
                        // otherwise re-run setDrawer in INITIAL later.
                        mMainHandler.removeCallbacks(mCollapseInitialOpenRunnable);
                        this.collapse();
                    }
                });
                expand();
                setOverlayShadow(true);
                // After 5000 ms mCollapseInitialOpenRunnable turns INITIAL_OPEN into INITIAL,
                // which collapses the sheet, unless the state has changed meanwhile.
                mMainHandler.postDelayed(mCollapseInitialOpenRunnable, 5000);
                break;
            case JUST_STARTED_TRIAL:
                mActionButton.setVisibility(View.GONE);
                mExpandArrow.setVisibility(View.GONE);
                mTitleTextView.setVisibility(View.VISIBLE);
                setDrawerMessage(state);
                mDrawerImage.setImageResource(!DisplayHelper.isTablet() ? R.drawable.enjoy_free_trial :
                        R.drawable.free_trial_2);
                mHeader.setOnClickListener(view -> {
                    // Hiding by tap cancels the timer, so the field stays JUST_STARTED_TRIAL until
                    // the next recompute.
                    mMainHandler.removeCallbacks(mHideFreeTrialRunnable);
                    this.hide();
                });
                expand();
                // After 3000 ms the runnable moves the state to FREE_TRIAL and hides the sheet.
                mMainHandler.postDelayed(mHideFreeTrialRunnable, 3000);
                break;
            case FREE_TRIAL:
                mActionButton.setVisibility(View.GONE);
                mExpandArrow.setVisibility(View.GONE);
                mTitleTextView.setVisibility(View.VISIBLE);
                setDrawerMessage(state);
                mDrawerImage.setImageResource(!DisplayHelper.isTablet() ? R.drawable.enjoy_free_trial :
                        R.drawable.free_trial_2);

                // FREE_TRIAL leaves the sheet where it is; it only restyles and lets a header tap
                // hide it.
                mHeader.setOnClickListener(view -> {
                    this.hide();
                });
                break;
            case SUBSCRIBED:
                mActionButton.setVisibility(View.GONE);
                mExpandArrow.setVisibility(View.GONE);
                mTitleTextView.setVisibility(View.VISIBLE);
                setDrawerMessage(state);
                mDrawerImage.setImageResource(!DisplayHelper.isTablet() ? R.drawable.enjoy_free_trial :
                        R.drawable.free_trial_2);

                mHeader.setOnClickListener(view -> {
                    mMainHandler.removeCallbacks(mHideFreeTrialRunnable);
                    this.hide();
                });
                // SUBSCRIBED hides the sheet straight away.
                hide();
                break;
            case NEED_TO_RESUBSCRIBE:
                mActionButton.setVisibility(View.VISIBLE);

                mActionButton.setText(getLocalizedResources().getString(R.string.resubscribe));
                mExpandArrow.setVisibility(View.VISIBLE);
                mTitleTextView.setVisibility(View.GONE);

                setDrawerMessage(state);
                // Unlike the other states, this image does not depend on tablet or phone.
                mDrawerImage.setImageResource(R.drawable.we_miss_you);
                setActionButtonListener();
                mHeader.setOnClickListener(view -> {
                    if (mBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                        this.expand();
                    } else if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                        this.collapse();
                    }
                });
                collapse();
                break;
            // Every current constant has a case, so this only logs for a constant without one.
            default:
                Ln.e("setDrawer unhandled state " + state);
        }
        // The state is read after the case's expand, collapse or hide call, so it reflects what
        // that call left.
        EventBus.getDefault().post(sendListAdjustEvent(mBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN));
    }

    /**
     * Tablets only, and only when both views exist: switches between a side-by-side layout for
     * NEED_TO_RESUBSCRIBE and a stacked, centred one for every other state.
     */
    private void updateDrawerLayoutParams() {
        if (mDrawerImage == null || mMessage == null) {
            return;
        }
        if (!DisplayHelper.isTablet()) {
            return;
        }
        //Drawer message layout:
        RelativeLayout.LayoutParams messageLl = (RelativeLayout.LayoutParams) mMessage.getLayoutParams();
        // Layout params persist between calls, so each branch removes the rules the other adds;
        // otherwise CENTER_HORIZONTAL and ALIGN_PARENT_START, or BELOW and END_OF, would both stay
        // set.
        if (mDrawerSubState == DrawerSubState.NEED_TO_RESUBSCRIBE) {
            messageLl.removeRule(RelativeLayout.CENTER_HORIZONTAL);
            messageLl.addRule(RelativeLayout.CENTER_VERTICAL);
            messageLl.addRule(RelativeLayout.ALIGN_PARENT_START);
            messageLl.setMargins(mMessage.getResources().getDimensionPixelSize(R.dimen.dp_80), 0,
                    mMessage.getResources().getDimensionPixelSize(R.dimen.dp_20), 0);
            messageLl.width = mMessage.getResources().getDimensionPixelSize(R.dimen.dp_400);
        } else {
            messageLl.removeRule(RelativeLayout.CENTER_VERTICAL);
            messageLl.removeRule(RelativeLayout.ALIGN_PARENT_START);
            messageLl.addRule(RelativeLayout.CENTER_HORIZONTAL);
            messageLl.setMargins(mMessage.getResources().getDimensionPixelSize(R.dimen.dp_152),
                    mMessage.getResources().getDimensionPixelSize(R.dimen.dp_32),
                    mMessage.getResources().getDimensionPixelSize(R.dimen.dp_152), 0);
            messageLl.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        mMessage.setLayoutParams(messageLl);

        //Drawer image layout:
        RelativeLayout.LayoutParams imageLl = (RelativeLayout.LayoutParams) mDrawerImage.getLayoutParams();
        if (mDrawerSubState == DrawerSubState.NEED_TO_RESUBSCRIBE) {
            imageLl.removeRule(RelativeLayout.BELOW);
            // Side by side: the image follows the message on the same row, the message being
            // vertically centred at the start.
            imageLl.addRule(RelativeLayout.END_OF, R.id.message);
            imageLl.setMargins(0, 0, 0, 0);
            imageLl.removeRule(RelativeLayout.CENTER_HORIZONTAL);
        } else {
            imageLl.addRule(RelativeLayout.CENTER_HORIZONTAL);
            imageLl.removeRule(RelativeLayout.END_OF);
            // Stacked: the image is centred beneath the message.
            imageLl.addRule(RelativeLayout.BELOW, R.id.message);
            imageLl.setMargins(mDrawerImage.getResources().getDimensionPixelSize(R.dimen.dp_40),
                    0, mDrawerImage.getResources().getDimensionPixelSize(R.dimen.dp_40), 0);
        }
        mDrawerImage.setLayoutParams(imageLl);
    }

    /**
     * Calls the base hide first, then posts a height-change event only if the behaviour still
     * reads collapsed or expanded; for any other state, such as hidden, nothing is posted.
     */
    @Override
    public void hide() {
        super.hide();
        if (mBehavior == null) {
            Ln.e("hide invalid behavior");
            return;
        }
        if (mBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED ||
                mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            EventBus.getDefault().post(sendListAdjustEvent(true));
        }
    }

    /**
     * Unlike hide, posts the height-change event whenever a behaviour exists, whatever its state.
     */
    @Override
    public void hideInit() {
        super.hideInit();
        if (mBehavior == null) {
            Ln.e("hideInit invalid behavior");
            return;
        }
        EventBus.getDefault().post(sendListAdjustEvent(true));
    }

    /**
     * Recomputes the state from AccountMgr and applies it even when unchanged, so an unchanged
     * INITIAL collapses again and a replaced INITIAL_OPEN leaves its pending runnable with nothing
     * to do.
     */
    public void showBottomDrawerIfNeeded() {
        DrawerSubState prev = mDrawerSubState;
        mDrawerSubState = getDrawerSubState();
        Ln.d("showBottomDrawerIfNeeded " + prev + " -> " + mDrawerSubState);
        setDrawer(mDrawerSubState);
    }

    /**
     * Acts only from INITIAL or UNKNOWN; in any other state the call does nothing.
     */
    public void showExpandedStartFreeTrialPrompt() {
        Ln.d("showExpandedStartFreeTrialPrompt in " + mDrawerSubState);
        if (mDrawerSubState == DrawerSubState.INITIAL || mDrawerSubState == DrawerSubState.UNKNOWN) {
            mDrawerSubState = DrawerSubState.INITIAL_OPEN;
            setDrawer(mDrawerSubState);
        }
    }

    /**
     * Allowed from INITIAL, INITIAL_OPEN, FREE_TRIAL and NEED_TO_RESUBSCRIBE; a repeat call in
     * JUST_STARTED_TRIAL does not restart the 3000 ms timer, and UNKNOWN or SUBSCRIBED ignore it.
     */
    public void showExpandedEnjoyFreeTrial() {
        Ln.d("showExpandedEnjoyFreeTrial in " + mDrawerSubState);
        if (mDrawerSubState == DrawerSubState.INITIAL ||
                mDrawerSubState == DrawerSubState.INITIAL_OPEN ||
                mDrawerSubState == DrawerSubState.FREE_TRIAL ||
                mDrawerSubState == DrawerSubState.NEED_TO_RESUBSCRIBE) {

            mDrawerSubState = DrawerSubState.JUST_STARTED_TRIAL;
            setDrawer(mDrawerSubState);
        }
    }

    /**
     * Changes state only when still INITIAL_OPEN, so a run after the user or a recompute moved the
     * state does nothing.
     */
    private Runnable mCollapseInitialOpenRunnable = new Runnable() {
        @Override
        public void run() {
            if (mDrawerSubState == DrawerSubState.INITIAL_OPEN) {
                mDrawerSubState = DrawerSubState.INITIAL;
                setDrawer(mDrawerSubState);
            }
        }
    };

    private Runnable mHideFreeTrialRunnable = new Runnable() {
        @Override
        public void run() {
            if (mDrawerSubState == DrawerSubState.JUST_STARTED_TRIAL) {
                mDrawerSubState = DrawerSubState.FREE_TRIAL;
            }
            // Not an else, so a JUST_STARTED_TRIAL just turned into FREE_TRIAL falls through and
            // hides, and a plain FREE_TRIAL also hides.
            if (mDrawerSubState == DrawerSubState.FREE_TRIAL) {
                hide();
            }
        }
    };
}
