package com.samsung.kidsplay;

import android.content.Context;

import com.samsung.kidsplay.platform.ShowEnterParentPinPopupEvent;
import com.samsung.kidsplay.utils.IntentUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Turns menu selections into actions. Settings, Parental Control and Exit only post a PIN popup
 * event tagged with a purpose; the subscriber to that event acts on it.
 */
public class LandingPageMenuHandler {
  /**
   * Called when the "Settings" menu item is selected; asks for the parent PIN first.
   */
  public void onSettingsItemSelected() {
    EventBus.getDefault().post(new ShowEnterParentPinPopupEvent(ShowEnterParentPinPopupEvent.PinPopupPurpose.SETTINGS));
  }

  /**
   * Called when the "Parental Control" menu item is selected; asks for the parent PIN first.
   */
  public void onParentalControlItemSelected() {
    EventBus.getDefault().post(new ShowEnterParentPinPopupEvent(ShowEnterParentPinPopupEvent.PinPopupPurpose.PARENTAL_CONTROL));
  }

  /**
   * Called when the "Exit" menu item is selected; asks for the parent PIN first.
   */
  public void onAppExitItemSelected() {
    EventBus.getDefault().post(new ShowEnterParentPinPopupEvent(ShowEnterParentPinPopupEvent.PinPopupPurpose.EXIT_APP));
  }

  /**
   * Called when the "Emergency Call" menu item is selected.
   */
  public void onEmergencyDialerItemSelected(Context context) {
    // Unlike the other items, this posts no PIN event and opens the emergency dialer directly.
    IntentUtils.launchEmergencyDialer(context);
  }
}
