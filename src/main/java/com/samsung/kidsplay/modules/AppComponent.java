/*
 * Declares the Dagger component that builds the app's singleton object graph from AppModule and
 * NetworkModule and fills @Inject members of the listed activities, fragments, adapters, views,
 * managers and web API classes. Dagger generates the implementation at compile time and checks
 * that every dependency these types ask for is bound, so a missing binding fails the build rather
 * than the app. Each inject method only sets fields and methods on an object that already exists.
 * Callers must therefore create the object, then call the matching method before they use any
 * injected member.
 */
package com.samsung.kidsplay.modules;

import com.samsung.kidsplay.GoogleActivity;
import com.samsung.kidsplay.LandingPageActivity;
import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.account.AccountMgr;
import com.samsung.kidsplay.activities.BaseActivity;
import com.samsung.kidsplay.activities.ChangeAvatarActivity;
import com.samsung.kidsplay.activities.ContactSupportActivity;
import com.samsung.kidsplay.activities.VideoPlayerActivity;
import com.samsung.kidsplay.adapter.AppListAdapter3;
import com.samsung.kidsplay.adapter.AppViewHolder;
import com.samsung.kidsplay.adapter.BillBoardAdapter2;
import com.samsung.kidsplay.analytics.AnalyticsManager;
import com.samsung.kidsplay.animation.SoundManager;
import com.samsung.kidsplay.appmanager.AppManager;
import com.samsung.kidsplay.appupdate.AppUpdateDialog;
import com.samsung.kidsplay.basefragments.BaseDialogFragment;
import com.samsung.kidsplay.basefragments.BaseFragment;
import com.samsung.kidsplay.catalog.CatalogMgr;
import com.samsung.kidsplay.catalog.update.UpdateHandler;
import com.samsung.kidsplay.dialog.GenericDialog2;
import com.samsung.kidsplay.dialog.PinDialerDialogFragment;
import com.samsung.kidsplay.fragments.CategoriesBaseFragment;
import com.samsung.kidsplay.fragments.MyStuffFragment;
import com.samsung.kidsplay.fragments.PaymentBaseFragment;
import com.samsung.kidsplay.fragments.SpeedBumpFavoritePopup;
import com.samsung.kidsplay.fragments.SpeedBumpPopup;
import com.samsung.kidsplay.kidshome.KHReceiver;
import com.samsung.kidsplay.managers.BillboardManager;
import com.samsung.kidsplay.network.NetworkModule;
import com.samsung.kidsplay.onboarding.ChildListAdapter;
import com.samsung.kidsplay.onboarding.CreateAccountFragment;
import com.samsung.kidsplay.onboarding.LandingPageFragment;
import com.samsung.kidsplay.onboarding.OnBoardCreatePin;
import com.samsung.kidsplay.onboarding.SecretCodeFragment;
import com.samsung.kidsplay.onboarding.SignInFragment;
import com.samsung.kidsplay.onboarding.SyncHelper;
import com.samsung.kidsplay.parentcontrol.ParentControlFragment;
import com.samsung.kidsplay.parentcontrol.UsageFragment;
import com.samsung.kidsplay.pojo.VideoCatalog;
import com.samsung.kidsplay.settings.ChangeLanguageAdapter;
import com.samsung.kidsplay.settings.SettingsFragment;
import com.samsung.kidsplay.settings.pauseall.NPauseHandler;
import com.samsung.kidsplay.utils.Permissions;
import com.samsung.kidsplay.views.BaseBottomDrawerHelper;
import com.samsung.kidsplay.views.CategoryRow;
import com.samsung.kidsplay.views.CategorySingleListRow;
import com.samsung.kidsplay.webapis.AccountTypeAPI;
import com.samsung.kidsplay.webapis.BrightCoveConfigAPI;
import com.samsung.kidsplay.webapis.BrightCoveVideoSearchAPI;
import com.samsung.kidsplay.webapis.BrightCoveVideoSearchAPISync;
import com.samsung.kidsplay.webapis.BrightCoveVideosAPI;
import com.samsung.kidsplay.webapis.ChangeEmailAPI;
import com.samsung.kidsplay.webapis.ChangePasswordAPI;
import com.samsung.kidsplay.webapis.CountryDetailsAPI;
import com.samsung.kidsplay.webapis.CouponAPI;
import com.samsung.kidsplay.webapis.EmailSupportAPI;
import com.samsung.kidsplay.webapis.ForgotPasswordAPI;
import com.samsung.kidsplay.webapis.ForgotPinAPI;
import com.samsung.kidsplay.webapis.GetAppUpdateInfoAPI;
import com.samsung.kidsplay.webapis.GetBillboardAPI;
import com.samsung.kidsplay.webapis.GetGoogleAccountUserIdAPI;
import com.samsung.kidsplay.webapis.GetStripePublishableKeyAPI;
import com.samsung.kidsplay.webapis.GetStripeTokenAPI;
import com.samsung.kidsplay.webapis.GetStubVersionAPI;
import com.samsung.kidsplay.webapis.GetUpdatesAPI;
import com.samsung.kidsplay.webapis.GetUpdatesAPISync;
import com.samsung.kidsplay.webapis.IdentifyDeviceAPI;
import com.samsung.kidsplay.webapis.RegisterUserAPI;
import com.samsung.kidsplay.webapis.SendGCMNotificationTokenAPI;
import com.samsung.kidsplay.webapis.SubmitPaymentAPI;
import com.samsung.kidsplay.webapis.SubscriptionUpdateAPI;
import com.samsung.kidsplay.webapis.SyncAPI;
import com.samsung.kidsplay.webapis.TrialMsgAPI;
import com.samsung.kidsplay.webapis.UserExistsAPI;
import com.samsung.kidsplay.webapis.UserLoginAPI;
import com.samsung.kidsplay.webapis.VerifySecretCodeAPI;
import com.samsung.kidsplay.webapis.pause_all.GetPauseStateAPI;
import com.samsung.kidsplay.webapis.pause_all.SetPauseStateAPI;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {AppModule.class, NetworkModule.class})
public interface AppComponent {

    // Dagger picks the overload by the parameter's declared type and fills only the @Inject
    // members that type and its superclasses declare. A subclass passed here as its supertype gets
    // none of its own @Inject members.
    void inject(SKApplication skApplication);

    // Fills BaseActivity's own @Inject members. An activity subclass that adds @Inject fields
    // needs its own overload in this interface, or those fields stay null even after this call.
    void inject(BaseActivity baseActivity);

    void inject(SignInFragment signInFragment);

    // Dagger never calls these methods by itself. A plain class such as a manager or API wrapper
    // gets its members only when code holding the component passes it in explicitly.
    void inject(AccountMgr accountMgr);

    // Covers only the members declared on BaseFragment and its supertypes, as the rule above for
    // BaseActivity explains.
    void inject(BaseFragment baseFragment);

    void inject(CategoriesBaseFragment categoriesBaseFragment);

    void inject(AppListAdapter3 AppListAdapter3);

    void inject(AppViewHolder appViewHolder);

    void inject(PaymentBaseFragment paymentBaseFragment);

    // The web API classes get their collaborators through members injection rather than
    // constructor injection, so each one must be handed to the component after it is constructed.
    void inject(SubmitPaymentAPI submitPaymentAPI);

    void inject(MyStuffFragment myStuffFragment);

    void inject(RegisterUserAPI registerUserAPI);

    void inject(CountryDetailsAPI countryDetailsAPI);

    void inject(BillBoardAdapter2 billBoardAdapter2);

    void inject(SyncAPI syncAPI);

    void inject(BrightCoveVideosAPI brightCoveVideosAPI);

    void inject(GetUpdatesAPISync getUpdatesAPISync);

    void inject(BrightCoveConfigAPI brightCoveConfigAPI);

    void inject(OnBoardCreatePin onBoardCreatePin);

    void inject(CreateAccountFragment createAccountFragment);

    void inject(ForgotPinAPI forgotPinAPI);

    void inject(SetPauseStateAPI setPauseStateAPI);

    void inject(GetPauseStateAPI getPauseStateAPI);

    // Nested classes are injected in the same way. The parameter type is the nested type itself,
    // so the outer adapter's members are not touched.
    void inject(ChildListAdapter.ChildViewHolder childViewHolder);

    void inject(PinDialerDialogFragment pinDialerDialogFragment);

    void inject(SubscriptionUpdateAPI subscriptionUpdateAPI);

    void inject(BrightCoveVideoSearchAPISync brightCoveVideoSearchAPISync);

    void inject(SecretCodeFragment secretCodeFragment);

    void inject(VerifySecretCodeAPI verifySecretCodeAPI);

    void inject(GetAppUpdateInfoAPI getAppUpdateInfoAPI);

    void inject(AppUpdateDialog appUpdateDialog);

    void inject(TrialMsgAPI trialMsgAPI);

    void inject(ParentControlFragment parentControlFragment);

    void inject(UserExistsAPI userExistsAPI);

    void inject(VideoPlayerActivity videoPlayerActivity);

    void inject(BillboardManager billboardManager);


    void inject(UserLoginAPI userLoginAPI);

    void inject(NPauseHandler nPauseHandler);

    void inject(CouponAPI couponAPI);

    void inject(UpdateHandler updateHandler);

    void inject(AppManager appManager);

    void inject(SendGCMNotificationTokenAPI sendGCMNotificationTokenAPI);

    void inject(AccountTypeAPI accountTypeAPI);

    void inject(ForgotPasswordAPI forgotPasswordAPI);

    void inject(GetStripeTokenAPI getStripeTokenAPI);

    void inject(GetStripePublishableKeyAPI getStripePublishableKeyAPI);

    void inject(LandingPageFragment landingPageFragment);

    void inject(CatalogMgr catalogMgr);

    void inject(SpeedBumpFavoritePopup speedBumpFavoritePopup);

    void inject(BrightCoveVideoSearchAPI brightCoveVideoSearchAPI);

    // Even a data holder like VideoCatalog gets its @Inject members only through this call. An
    // instance created by any other path, such as being built from parsed data, keeps those
    // members unset until something passes it here.
    void inject(VideoCatalog videoCatalog);

    void inject(UsageFragment usageFragment);

    void inject(ContactSupportActivity contactSupportActivity);

    void inject(EmailSupportAPI emailSupportAPI);

    void inject(CategorySingleListRow categorySingleListRow);

    void inject(CategoryRow categoryRow);

    void inject(KHReceiver khReceiver);

    void inject(GetUpdatesAPI getUpdatesAPI);

    void inject(BaseBottomDrawerHelper baseBottomDrawerHelper);

    void inject(GoogleActivity googleActivity);

    void inject(SpeedBumpPopup speedBumpPopup);

    void inject(ChangeLanguageAdapter changeLanguageAdapter);

    void inject(SyncHelper syncHelper);

    void inject(GetBillboardAPI getBillboardAPI);

    void inject(ChangePasswordAPI changePasswordAPI);

    void inject(Permissions permissions);

    void inject(GetGoogleAccountUserIdAPI getGoogleAccountUserIdAPI);

    void inject(AnalyticsManager analyticsManager);

    void inject(ChangeAvatarActivity changeAvatarActivity);

    void inject(LandingPageActivity landingPageActivity);

    void inject(ChangeEmailAPI changeEmailAPI);

    void inject(IdentifyDeviceAPI identifyDeviceAPI);

    void inject(SoundManager SoundManager);

    void inject(BaseDialogFragment baseDialogFragment);

    void inject(SettingsFragment SettingsFragment);

    // A builder object can be injected too. Its injected members exist only after this call, so it
    // must be made before the builder is used.
    void inject(GenericDialog2.Builder builder);

    void inject(GetStubVersionAPI getStubVersionAPI);
}
