/*
 * Wires the app's shared objects into its activities, fragments, adapters, views, dialogs and web
 * API classes through Dagger. A Builder collects an AppModule, which callers must supply, and a
 * NetworkModule, which defaults to a no-argument instance. build() runs initialize once, which
 * creates every provider and members-injector and stores them in fields. Most shared objects sit
 * behind DoubleCheck, so each is created on first use and then reused for the life of this
 * component: the session manager, locale manager, event bus, request interceptor, HTTP client,
 * Retrofit instance, web service and Picasso. Each inject overload then passes an already-built
 * object to its stored injector, which fills that object's injected fields from those providers.
 */
package com.samsung.kidsplay.modules;

import com.samsung.kidsplay.GoogleActivity;
import com.samsung.kidsplay.GoogleActivity_MembersInjector;
import com.samsung.kidsplay.LandingPageActivity;
import com.samsung.kidsplay.LandingPageActivity_MembersInjector;
import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.SKApplication_MembersInjector;
import com.samsung.kidsplay.account.AccountMgr;
import com.samsung.kidsplay.account.AccountMgr_MembersInjector;
import com.samsung.kidsplay.activities.BaseActivity;
import com.samsung.kidsplay.activities.BaseActivity_MembersInjector;
import com.samsung.kidsplay.activities.ChangeAvatarActivity;
import com.samsung.kidsplay.activities.ChangeAvatarActivity_MembersInjector;
import com.samsung.kidsplay.activities.ContactSupportActivity;
import com.samsung.kidsplay.activities.ContactSupportActivity_MembersInjector;
import com.samsung.kidsplay.activities.VideoPlayerActivity;
import com.samsung.kidsplay.activities.VideoPlayerActivity_MembersInjector;
import com.samsung.kidsplay.adapter.AppListAdapter3;
import com.samsung.kidsplay.adapter.AppListAdapter3_MembersInjector;
import com.samsung.kidsplay.adapter.AppViewHolder;
import com.samsung.kidsplay.adapter.AppViewHolder_MembersInjector;
import com.samsung.kidsplay.adapter.BillBoardAdapter2;
import com.samsung.kidsplay.adapter.BillBoardAdapter2_MembersInjector;
import com.samsung.kidsplay.analytics.AnalyticsManager;
import com.samsung.kidsplay.analytics.AnalyticsManager_MembersInjector;
import com.samsung.kidsplay.animation.SoundManager;
import com.samsung.kidsplay.animation.SoundManager_MembersInjector;
import com.samsung.kidsplay.appmanager.AppManager;
import com.samsung.kidsplay.appmanager.AppManager_MembersInjector;
import com.samsung.kidsplay.appupdate.AppUpdateDialog;
import com.samsung.kidsplay.appupdate.AppUpdateDialog_MembersInjector;
import com.samsung.kidsplay.basefragments.BaseDialogFragment;
import com.samsung.kidsplay.basefragments.BaseDialogFragment_MembersInjector;
import com.samsung.kidsplay.basefragments.BaseFragment;
import com.samsung.kidsplay.basefragments.BaseFragment_MembersInjector;
import com.samsung.kidsplay.catalog.CatalogMgr;
import com.samsung.kidsplay.catalog.CatalogMgr_MembersInjector;
import com.samsung.kidsplay.catalog.update.UpdateHandler;
import com.samsung.kidsplay.catalog.update.UpdateHandler_MembersInjector;
import com.samsung.kidsplay.dialog.GenericDialog2;
import com.samsung.kidsplay.dialog.GenericDialog2_Builder_MembersInjector;
import com.samsung.kidsplay.dialog.PinDialerDialogFragment;
import com.samsung.kidsplay.dialog.PinDialerDialogFragment_MembersInjector;
import com.samsung.kidsplay.fragments.CategoriesBaseFragment;
import com.samsung.kidsplay.fragments.CategoriesBaseFragment_MembersInjector;
import com.samsung.kidsplay.fragments.MyStuffFragment;
import com.samsung.kidsplay.fragments.MyStuffFragment_MembersInjector;
import com.samsung.kidsplay.fragments.PaymentBaseFragment;
import com.samsung.kidsplay.fragments.PaymentBaseFragment_MembersInjector;
import com.samsung.kidsplay.fragments.SpeedBumpFavoritePopup;
import com.samsung.kidsplay.fragments.SpeedBumpFavoritePopup_MembersInjector;
import com.samsung.kidsplay.fragments.SpeedBumpPopup;
import com.samsung.kidsplay.fragments.SpeedBumpPopup_MembersInjector;
import com.samsung.kidsplay.kidshome.KHReceiver;
import com.samsung.kidsplay.kidshome.KHReceiver_MembersInjector;
import com.samsung.kidsplay.language.LocaleManager;
import com.samsung.kidsplay.managers.BillboardManager;
import com.samsung.kidsplay.managers.BillboardManager_MembersInjector;
import com.samsung.kidsplay.managers.SKSessionManager;
import com.samsung.kidsplay.network.NetworkModule;
import com.samsung.kidsplay.network.NetworkModule_ProvideOkHttpClientFactory;
import com.samsung.kidsplay.network.NetworkModule_RetrofitFactory;
import com.samsung.kidsplay.network.NetworkModule_SKidsRestServiceFactory;
import com.samsung.kidsplay.network.NetworkModule_SKidsWebServiceFactory;
import com.samsung.kidsplay.network.RequestInterceptor;
import com.samsung.kidsplay.network.RequestInterceptor_Factory;
import com.samsung.kidsplay.network.RestServiceHelper;
import com.samsung.kidsplay.network.WebAPIs;
import com.samsung.kidsplay.onboarding.ChildListAdapter;
import com.samsung.kidsplay.onboarding.ChildListAdapter_ChildViewHolder_MembersInjector;
import com.samsung.kidsplay.onboarding.CreateAccountFragment;
import com.samsung.kidsplay.onboarding.CreateAccountFragment_MembersInjector;
import com.samsung.kidsplay.onboarding.LandingPageFragment;
import com.samsung.kidsplay.onboarding.LandingPageFragment_MembersInjector;
import com.samsung.kidsplay.onboarding.OnBoardCreatePin;
import com.samsung.kidsplay.onboarding.OnBoardCreatePin_MembersInjector;
import com.samsung.kidsplay.onboarding.SecretCodeFragment;
import com.samsung.kidsplay.onboarding.SecretCodeFragment_MembersInjector;
import com.samsung.kidsplay.onboarding.SignInFragment;
import com.samsung.kidsplay.onboarding.SignInFragment_MembersInjector;
import com.samsung.kidsplay.onboarding.SyncHelper;
import com.samsung.kidsplay.onboarding.SyncHelper_MembersInjector;
import com.samsung.kidsplay.parentcontrol.ParentControlFragment;
import com.samsung.kidsplay.parentcontrol.ParentControlFragment_MembersInjector;
import com.samsung.kidsplay.parentcontrol.UsageFragment;
import com.samsung.kidsplay.pojo.VideoCatalog;
import com.samsung.kidsplay.settings.ChangeLanguageAdapter;
import com.samsung.kidsplay.settings.ChangeLanguageAdapter_MembersInjector;
import com.samsung.kidsplay.settings.SettingsFragment;
import com.samsung.kidsplay.settings.SettingsFragment_MembersInjector;
import com.samsung.kidsplay.settings.pauseall.NPauseHandler;
import com.samsung.kidsplay.settings.pauseall.NPauseHandler_MembersInjector;
import com.samsung.kidsplay.utils.Permissions;
import com.samsung.kidsplay.utils.Permissions_MembersInjector;
import com.samsung.kidsplay.views.BaseBottomDrawerHelper;
import com.samsung.kidsplay.views.BaseBottomDrawerHelper_MembersInjector;
import com.samsung.kidsplay.views.CategoryRow;
import com.samsung.kidsplay.views.CategoryRow_MembersInjector;
import com.samsung.kidsplay.views.CategorySingleListRow;
import com.samsung.kidsplay.views.CategorySingleListRow_MembersInjector;
import com.samsung.kidsplay.webapis.AccountTypeAPI;
import com.samsung.kidsplay.webapis.AccountTypeAPI_MembersInjector;
import com.samsung.kidsplay.webapis.BrightCoveConfigAPI;
import com.samsung.kidsplay.webapis.BrightCoveConfigAPI_MembersInjector;
import com.samsung.kidsplay.webapis.BrightCoveVideoSearchAPI;
import com.samsung.kidsplay.webapis.BrightCoveVideoSearchAPISync;
import com.samsung.kidsplay.webapis.BrightCoveVideoSearchAPISync_MembersInjector;
import com.samsung.kidsplay.webapis.BrightCoveVideoSearchAPI_MembersInjector;
import com.samsung.kidsplay.webapis.BrightCoveVideosAPI;
import com.samsung.kidsplay.webapis.BrightCoveVideosAPI_MembersInjector;
import com.samsung.kidsplay.webapis.ChangeEmailAPI;
import com.samsung.kidsplay.webapis.ChangeEmailAPI_MembersInjector;
import com.samsung.kidsplay.webapis.ChangePasswordAPI;
import com.samsung.kidsplay.webapis.ChangePasswordAPI_MembersInjector;
import com.samsung.kidsplay.webapis.CountryDetailsAPI;
import com.samsung.kidsplay.webapis.CountryDetailsAPI_MembersInjector;
import com.samsung.kidsplay.webapis.CouponAPI;
import com.samsung.kidsplay.webapis.CouponAPI_MembersInjector;
import com.samsung.kidsplay.webapis.EmailSupportAPI;
import com.samsung.kidsplay.webapis.EmailSupportAPI_MembersInjector;
import com.samsung.kidsplay.webapis.ForgotPasswordAPI;
import com.samsung.kidsplay.webapis.ForgotPasswordAPI_MembersInjector;
import com.samsung.kidsplay.webapis.ForgotPinAPI;
import com.samsung.kidsplay.webapis.ForgotPinAPI_MembersInjector;
import com.samsung.kidsplay.webapis.GetAppUpdateInfoAPI;
import com.samsung.kidsplay.webapis.GetAppUpdateInfoAPI_MembersInjector;
import com.samsung.kidsplay.webapis.GetBillboardAPI;
import com.samsung.kidsplay.webapis.GetBillboardAPI_MembersInjector;
import com.samsung.kidsplay.webapis.GetGoogleAccountUserIdAPI;
import com.samsung.kidsplay.webapis.GetGoogleAccountUserIdAPI_MembersInjector;
import com.samsung.kidsplay.webapis.GetStripePublishableKeyAPI;
import com.samsung.kidsplay.webapis.GetStripePublishableKeyAPI_MembersInjector;
import com.samsung.kidsplay.webapis.GetStripeTokenAPI;
import com.samsung.kidsplay.webapis.GetStripeTokenAPI_MembersInjector;
import com.samsung.kidsplay.webapis.GetStubVersionAPI;
import com.samsung.kidsplay.webapis.GetStubVersionAPI_MembersInjector;
import com.samsung.kidsplay.webapis.GetUpdatesAPI;
import com.samsung.kidsplay.webapis.GetUpdatesAPISync;
import com.samsung.kidsplay.webapis.GetUpdatesAPISync_MembersInjector;
import com.samsung.kidsplay.webapis.GetUpdatesAPI_MembersInjector;
import com.samsung.kidsplay.webapis.IdentifyDeviceAPI;
import com.samsung.kidsplay.webapis.IdentifyDeviceAPI_MembersInjector;
import com.samsung.kidsplay.webapis.RegisterUserAPI;
import com.samsung.kidsplay.webapis.RegisterUserAPI_MembersInjector;
import com.samsung.kidsplay.webapis.SendGCMNotificationTokenAPI;
import com.samsung.kidsplay.webapis.SendGCMNotificationTokenAPI_MembersInjector;
import com.samsung.kidsplay.webapis.SubmitPaymentAPI;
import com.samsung.kidsplay.webapis.SubmitPaymentAPI_MembersInjector;
import com.samsung.kidsplay.webapis.SubscriptionUpdateAPI;
import com.samsung.kidsplay.webapis.SubscriptionUpdateAPI_MembersInjector;
import com.samsung.kidsplay.webapis.SyncAPI;
import com.samsung.kidsplay.webapis.SyncAPI_MembersInjector;
import com.samsung.kidsplay.webapis.TrialMsgAPI;
import com.samsung.kidsplay.webapis.TrialMsgAPI_MembersInjector;
import com.samsung.kidsplay.webapis.UserExistsAPI;
import com.samsung.kidsplay.webapis.UserExistsAPI_MembersInjector;
import com.samsung.kidsplay.webapis.UserLoginAPI;
import com.samsung.kidsplay.webapis.UserLoginAPI_MembersInjector;
import com.samsung.kidsplay.webapis.VerifySecretCodeAPI;
import com.samsung.kidsplay.webapis.VerifySecretCodeAPI_MembersInjector;
import com.samsung.kidsplay.webapis.pause_all.GetPauseStateAPI;
import com.samsung.kidsplay.webapis.pause_all.GetPauseStateAPI_MembersInjector;
import com.samsung.kidsplay.webapis.pause_all.SetPauseStateAPI;
import com.samsung.kidsplay.webapis.pause_all.SetPauseStateAPI_MembersInjector;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;

/**
 * Holds one field for each injector or provider. No field changes after initialize, so inject
 * calls only read state set during construction. The constructor is private, so instances come
 * only from Builder.build().
 */
public final class DaggerAppComponent implements AppComponent {
    /**
     * Each MembersInjector field serves one inject overload below. It holds the providers its
     * target class needs and sets that class's injected fields when injectMembers runs. Only
     * fields known for the declared type are filled. A subclass passed to the overload for its
     * base class gets the base class's fields and none of its own.
     */
    private MembersInjector<AccountMgr> accountMgrMembersInjector;
    private MembersInjector<AccountTypeAPI> accountTypeAPIMembersInjector;
    private MembersInjector<AnalyticsManager> analyticsManagerMembersInjector;
    private MembersInjector<AppListAdapter3> appListAdapter3MembersInjector;
    private MembersInjector<AppManager> appManagerMembersInjector;
    private MembersInjector<AppUpdateDialog> appUpdateDialogMembersInjector;
    private MembersInjector<AppViewHolder> appViewHolderMembersInjector;
    private MembersInjector<BaseActivity> baseActivityMembersInjector;
    private MembersInjector<BaseBottomDrawerHelper> baseBottomDrawerHelperMembersInjector;
    private MembersInjector<BaseDialogFragment> baseDialogFragmentMembersInjector;
    private MembersInjector<BaseFragment> baseFragmentMembersInjector;
    private MembersInjector<BillBoardAdapter2> billBoardAdapter2MembersInjector;
    private MembersInjector<BillboardManager> billboardManagerMembersInjector;
    private MembersInjector<BrightCoveConfigAPI> brightCoveConfigAPIMembersInjector;
    private MembersInjector<BrightCoveVideoSearchAPI> brightCoveVideoSearchAPIMembersInjector;
    private MembersInjector<BrightCoveVideoSearchAPISync> brightCoveVideoSearchAPISyncMembersInjector;
    private MembersInjector<BrightCoveVideosAPI> brightCoveVideosAPIMembersInjector;
    /**
     * Injects the nested GenericDialog2.Builder class. This is unrelated to
     * DaggerAppComponent.Builder below, even though both have the simple name Builder.
     */
    private MembersInjector<GenericDialog2.Builder> builderMembersInjector;
    private MembersInjector<CatalogMgr> catalogMgrMembersInjector;
    private MembersInjector<CategoriesBaseFragment> categoriesBaseFragmentMembersInjector;
    private MembersInjector<CategoryRow> categoryRowMembersInjector;
    private MembersInjector<CategorySingleListRow> categorySingleListRowMembersInjector;
    private MembersInjector<ChangeAvatarActivity> changeAvatarActivityMembersInjector;
    private MembersInjector<ChangeEmailAPI> changeEmailAPIMembersInjector;
    private MembersInjector<ChangeLanguageAdapter> changeLanguageAdapterMembersInjector;
    private MembersInjector<ChangePasswordAPI> changePasswordAPIMembersInjector;
    /**
     * Targets the ChildViewHolder class nested in ChildListAdapter. That holder has its own
     * injector, separate from any adapter injection.
     */
    private MembersInjector<ChildListAdapter.ChildViewHolder> childViewHolderMembersInjector;
    private MembersInjector<ContactSupportActivity> contactSupportActivityMembersInjector;
    private MembersInjector<CountryDetailsAPI> countryDetailsAPIMembersInjector;
    private MembersInjector<CouponAPI> couponAPIMembersInjector;
    private MembersInjector<CreateAccountFragment> createAccountFragmentMembersInjector;
    private MembersInjector<EmailSupportAPI> emailSupportAPIMembersInjector;
    private MembersInjector<ForgotPasswordAPI> forgotPasswordAPIMembersInjector;
    private MembersInjector<ForgotPinAPI> forgotPinAPIMembersInjector;
    private MembersInjector<GetAppUpdateInfoAPI> getAppUpdateInfoAPIMembersInjector;
    private MembersInjector<GetBillboardAPI> getBillboardAPIMembersInjector;

    /**
     * Wrapped in DoubleCheck in initialize, so every class injected with an EventBus gets the same
     * instance from this component. An event posted on it by one injected class therefore reaches
     * subscribers registered on it by another.
     */
    private Provider<EventBus> getEventBusProvider;

    private MembersInjector<GetGoogleAccountUserIdAPI> getGoogleAccountUserIdAPIMembersInjector;

    /**
     * The single LocaleManager for this component. Every screen, adapter and dialog that is
     * injected with it shares one instance.
     */
    private Provider<LocaleManager> getLocaleManagerProvider;

    private MembersInjector<GetPauseStateAPI> getPauseStateAPIMembersInjector;

    /**
     * The most widely used provider: most injectors below take it. Because of the DoubleCheck
     * wrapper, they all receive one SKSessionManager instance.
     */
    private Provider<SKSessionManager> getSKSessionManagerProvider;
    
    private MembersInjector<GetStripePublishableKeyAPI> getStripePublishableKeyAPIMembersInjector;
    private MembersInjector<GetStripeTokenAPI> getStripeTokenAPIMembersInjector;
    private MembersInjector<GetStubVersionAPI> getStubVersionAPIMembersInjector;
    private MembersInjector<GetUpdatesAPI> getUpdatesAPIMembersInjector;
    private MembersInjector<GetUpdatesAPISync> getUpdatesAPISyncMembersInjector;
    private MembersInjector<GoogleActivity> googleActivityMembersInjector;
    private MembersInjector<IdentifyDeviceAPI> identifyDeviceAPIMembersInjector;
    private MembersInjector<KHReceiver> kHReceiverMembersInjector;
    private MembersInjector<LandingPageActivity> landingPageActivityMembersInjector;
    private MembersInjector<LandingPageFragment> landingPageFragmentMembersInjector;
    private MembersInjector<MyStuffFragment> myStuffFragmentMembersInjector;
    private MembersInjector<NPauseHandler> nPauseHandlerMembersInjector;
    private MembersInjector<OnBoardCreatePin> onBoardCreatePinMembersInjector;
    private MembersInjector<ParentControlFragment> parentControlFragmentMembersInjector;
    private MembersInjector<PaymentBaseFragment> paymentBaseFragmentMembersInjector;
    private MembersInjector<PinDialerDialogFragment> pinDialerDialogFragmentMembersInjector;

    /**
     * Built from the cached RequestInterceptor and cached itself. The same provider is passed to
     * the Retrofit factory, the Picasso factory and, directly, to the GetStubVersionAPI injector.
     */
    private Provider<OkHttpClient> provideOkHttpClientProvider;

    /**
     * Made by the AppModule with the shared OkHttpClient provider as input. It is handed to the
     * UpdateHandler, both speed bump popups, AppListAdapter3 and CategorySingleListRow injectors.
     */
    private Provider<Picasso> providePicassoProvider;

    private MembersInjector<RegisterUserAPI> registerUserAPIMembersInjector;

    /**
     * Its factory takes no module or provider arguments. It is cached so that the OkHttpClient is
     * built around one interceptor instance.
     */
    private Provider<RequestInterceptor> requestInterceptorProvider;

    /**
     * Built from the cached OkHttpClient and cached in turn. The WebAPIs provider below reads this
     * one instance.
     */
    private Provider<Retrofit> retrofitProvider;

    private MembersInjector<SKApplication> sKApplicationMembersInjector;

    /**
     * Last link in the chain: interceptor, client, Retrofit, WebAPIs, RestServiceHelper. Unlike
     * the other providers it is stored without DoubleCheck, so this component keeps no single
     * RestServiceHelper. Each request goes back through the module factory. Any WebAPIs the
     * factory reads still comes from the cached provider.
     */
    private Provider<RestServiceHelper> SKidsRestServiceProvider;

    /**
     * WebAPIs service made from the cached Retrofit and cached itself. It is the only provider
     * input of the RestServiceHelper provider.
     */
    private Provider<WebAPIs> SKidsWebServiceProvider;

    private MembersInjector<SecretCodeFragment> secretCodeFragmentMembersInjector;
    private MembersInjector<SendGCMNotificationTokenAPI> sendGCMNotificationTokenAPIMembersInjector;
    private MembersInjector<SetPauseStateAPI> setPauseStateAPIMembersInjector;

    private MembersInjector<SettingsFragment>  settingsFragmentMembersInjector;

    private MembersInjector<SignInFragment> signInFragmentMembersInjector;
    private MembersInjector<SoundManager> soundManagerMembersInjector;
    private MembersInjector<SpeedBumpFavoritePopup> speedBumpFavoritePopupMembersInjector;
    private MembersInjector<SpeedBumpPopup> speedBumpPopupMembersInjector;
    private MembersInjector<SubmitPaymentAPI> submitPaymentAPIMembersInjector;
    private MembersInjector<SubscriptionUpdateAPI> subscriptionUpdateAPIMembersInjector;
    private MembersInjector<SyncAPI> syncAPIMembersInjector;
    private MembersInjector<SyncHelper> syncHelperMembersInjector;
    private MembersInjector<TrialMsgAPI> trialMsgAPIMembersInjector;
    private MembersInjector<UpdateHandler> updateHandlerMembersInjector;
    private MembersInjector<UserExistsAPI> userExistsAPIMembersInjector;
    private MembersInjector<UserLoginAPI> userLoginAPIMembersInjector;
    private MembersInjector<VerifySecretCodeAPI> verifySecretCodeAPIMembersInjector;

    private MembersInjector<VideoPlayerActivity> videoPlayerActivityMembersInjector;

    /**
     * Assigned last in initialize. Permissions needs only the LocaleManager.
     */
    private MembersInjector<Permissions> permissionsMembersInjector;

    /**
     * All wiring happens here, before the component reaches the caller, so no inject call can find
     * an unset injector field. Builder.build() has already checked or defaulted both modules when
     * this runs.
     */
    private DaggerAppComponent(Builder builder) {
        this.initialize(builder);
    }

    /**
     * Each call starts a fresh Builder. Each component built from it gets its own set of cached
     * providers, so two components never share these single instances.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters here. Each create call captures the provider field's value at that moment, so
     * a provider must be assigned before any line that passes it. For example, moving the Retrofit
     * line above the OkHttpClient line would hand the Retrofit factory a null provider. Injectors
     * can be reordered among themselves, since none takes another injector, but not above the
     * providers they read.
     */
    private void initialize(Builder builder) {
        // DoubleCheck.provider makes the factory's result lazy and memoized. The first get() calls
        // the AppModule method and later calls return that same object. Locking ensures that
        // concurrent first calls still build only one.
        this.getSKSessionManagerProvider = DoubleCheck.provider(AppModule_GetSKSessionManagerFactory.create(builder.appModule));
        // The application object needs only the session manager, which is assigned on the line
        // above.
        this.sKApplicationMembersInjector = SKApplication_MembersInjector.create(this.getSKSessionManagerProvider);
        // Cached like the session manager. It is assigned before the LandingPageFragment injector
        // on the next line, which is its first reader.
        this.getLocaleManagerProvider = DoubleCheck.provider(AppModule_GetLocaleManagerFactory.create(builder.appModule));
        this.landingPageFragmentMembersInjector = LandingPageFragment_MembersInjector.create(this.getSKSessionManagerProvider, this.getLocaleManagerProvider);
        // The event bus is assigned here, ahead of the RegisterUserAPI injector, which is the
        // first one that reads it.
        this.getEventBusProvider = DoubleCheck.provider(AppModule_GetEventBusFactory.create(builder.appModule));
        // Start of the network chain. This needs no module, so it can come before the client that
        // wraps it.
        this.requestInterceptorProvider = DoubleCheck.provider(RequestInterceptor_Factory.create());
        // Captures both the NetworkModule from the builder and the cached interceptor assigned
        // just above. The interceptor line must stay before this one.
        this.provideOkHttpClientProvider = DoubleCheck.provider(NetworkModule_ProvideOkHttpClientFactory.create(builder.networkModule, this.requestInterceptorProvider));
        // Retrofit depends on the client provider from the previous line. Swapping the two lines
        // would capture null.
        this.retrofitProvider = DoubleCheck.provider(NetworkModule_RetrofitFactory.create(builder.networkModule, this.provideOkHttpClientProvider));
        // Reads the cached Retrofit. Caching here means every RestServiceHelper request receives
        // the same WebAPIs object.
        this.SKidsWebServiceProvider = DoubleCheck.provider(NetworkModule_SKidsWebServiceFactory.create(builder.networkModule, this.retrofitProvider));
        // No DoubleCheck here, so this component holds no single RestServiceHelper. The factory
        // still reads WebAPIs through its cached provider.
        this.SKidsRestServiceProvider = NetworkModule_SKidsRestServiceFactory.create(builder.networkModule, this.SKidsWebServiceProvider);
        // Pattern shared by most webapis classes: event bus, session manager and rest service, in
        // that order, matching each injector's create signature. The rest service provider must
        // already be assigned, which is why the API injectors all follow the network lines.
        this.registerUserAPIMembersInjector = RegisterUserAPI_MembersInjector.create(this.getEventBusProvider, this.getSKSessionManagerProvider, this.SKidsRestServiceProvider);
        this.landingPageActivityMembersInjector = LandingPageActivity_MembersInjector.create(this.getLocaleManagerProvider, this.getSKSessionManagerProvider);
        // SyncHelper takes only the session manager. It could sit anywhere after the session
        // provider line.
        this.syncHelperMembersInjector = SyncHelper_MembersInjector.create(this.getSKSessionManagerProvider);
        this.identifyDeviceAPIMembersInjector = IdentifyDeviceAPI_MembersInjector.create(this.getEventBusProvider, this.getSKSessionManagerProvider, this.SKidsRestServiceProvider);
        this.syncAPIMembersInjector = SyncAPI_MembersInjector.create(this.getEventBusProvider, this.getSKSessionManagerProvider, this.SKidsRestServiceProvider);
        this.countryDetailsAPIMembersInjector = CountryDetailsAPI_MembersInjector.create(this.getEventBusProvider, this.getSKSessionManagerProvider, this.SKidsRestServiceProvider);
        this.getStripePublishableKeyAPIMembersInjector = GetStripePublishableKeyAPI_MembersInjector.create(this.getEventBusProvider, this.getSKSessionManagerProvider, this.SKidsRestServiceProvider);
        this.getStripeTokenAPIMembersInjector = GetStripeTokenAPI_MembersInjector.create(this.getEventBusProvider, this.getSKSessionManagerProvider, this.SKidsRestServiceProvider);
        this.submitPaymentAPIMembersInjector = SubmitPaymentAPI_MembersInjector.create(this.getEventBusProvider, this.getSKSessionManagerProvider, this.SKidsRestServiceProvider);
        this.subscriptionUpdateAPIMembersInjector = SubscriptionUpdateAPI_MembersInjector.create(this.getEventBusProvider, this.getSKSessionManagerProvider, this.SKidsRestServiceProvider);
        this.couponAPIMembersInjector = CouponAPI_MembersInjector.create(this.getEventBusProvider, this.getSKSessionManagerProvider, this.SKidsRestServiceProvider);
        this.getUpdatesAPIMembersInjector = GetUpdatesAPI_MembersInjector.create(this.getEventBusProvider, this.getSKSessionManagerProvider, this.SKidsRestServiceProvider);
        this.getUpdatesAPISyncMembersInjector = GetUpdatesAPISync_MembersInjector.create(this.getEventBusProvider, this.getSKSessionManagerProvider, this.SKidsRestServiceProvider);
        // CreateAccountFragment receives only the session manager, unlike most fragments here,
        // which also take the locale manager.
        this.createAccountFragmentMembersInjector = CreateAccountFragment_MembersInjector.create(this.getSKSessionManagerProvider);
        // CatalogMgr gets only the event bus.
        this.catalogMgrMembersInjector = CatalogMgr_MembersInjector.create(this.getEventBusProvider);
        // Picasso is created only now. It comes after the OkHttpClient it takes and before the
        // UpdateHandler injector on the next line, which is its first user.
        this.providePicassoProvider = DoubleCheck.provider(AppModule_ProvidePicassoFactory.create(builder.appModule, this.provideOkHttpClientProvider));
        // UpdateHandler's injector holds only the Picasso provider, so injecting it involves no
        // session or locale provider.
        this.updateHandlerMembersInjector = UpdateHandler_MembersInjector.create(this.providePicassoProvider);
        this.userLoginAPIMembersInjector = UserLoginAPI_MembersInjector.create(this.getEventBusProvider, this.getSKSessionManagerProvider, this.SKidsRestServiceProvider);
        this.forgotPasswordAPIMembersInjector = ForgotPasswordAPI_MembersInjector.create(this.getEventBusProvider, this.getSKSessionManagerProvider, this.SKidsRestServiceProvider);
        this.verifySecretCodeAPIMembersInjector = VerifySecretCodeAPI_MembersInjector.create(this.getEventBusProvider, this.getSKSessionManagerProvider, this.SKidsRestServiceProvider);
        this.changePasswordAPIMembersInjector = ChangePasswordAPI_MembersInjector.create(this.getEventBusProvider, this.getSKSessionManagerProvider, this.SKidsRestServiceProvider);
        // CategoriesBaseFragment takes the event bus and locale manager but not the session
        // manager.
        this.categoriesBaseFragmentMembersInjector = CategoriesBaseFragment_MembersInjector.create(this.getEventBusProvider, this.getLocaleManagerProvider);
        this.changeAvatarActivityMembersInjector = ChangeAvatarActivity_MembersInjector.create(this.getLocaleManagerProvider, this.getSKSessionManagerProvider);
        this.brightCoveConfigAPIMembersInjector = BrightCoveConfigAPI_MembersInjector.create(this.getEventBusProvider, this.getSKSessionManagerProvider, this.SKidsRestServiceProvider);
        this.brightCoveVideosAPIMembersInjector = BrightCoveVideosAPI_MembersInjector.create(this.getEventBusProvider, this.getSKSessionManagerProvider, this.SKidsRestServiceProvider);
        this.brightCoveVideoSearchAPIMembersInjector = BrightCoveVideoSearchAPI_MembersInjector.create(this.getEventBusProvider, this.getSKSessionManagerProvider, this.SKidsRestServiceProvider);
        this.brightCoveVideoSearchAPISyncMembersInjector = BrightCoveVideoSearchAPISync_MembersInjector.create(this.getEventBusProvider, this.getSKSessionManagerProvider, this.SKidsRestServiceProvider);
        this.categoryRowMembersInjector = CategoryRow_MembersInjector.create(this.getEventBusProvider);
        this.appManagerMembersInjector = AppManager_MembersInjector.create(this.getEventBusProvider, this.getSKSessionManagerProvider);
        // Both speed bump popups pair Picasso with the locale manager. They must stay below the
        // Picasso assignment.
        this.speedBumpFavoritePopupMembersInjector = SpeedBumpFavoritePopup_MembersInjector.create(this.providePicassoProvider, this.getLocaleManagerProvider);
        this.speedBumpPopupMembersInjector = SpeedBumpPopup_MembersInjector.create(this.providePicassoProvider, this.getLocaleManagerProvider);
        this.appViewHolderMembersInjector = AppViewHolder_MembersInjector.create(this.getLocaleManagerProvider);
        // VideoPlayerActivity is the only activity here that also receives the event bus, in
        // addition to the session and locale managers.
        this.videoPlayerActivityMembersInjector = VideoPlayerActivity_MembersInjector.create(this.getEventBusProvider, this.getSKSessionManagerProvider, this.getLocaleManagerProvider);
        // CategorySingleListRow pairs Picasso with the session manager, unlike the popups and
        // AppListAdapter3, which pair it with the locale manager.
        this.categorySingleListRowMembersInjector = CategorySingleListRow_MembersInjector.create(this.providePicassoProvider, this.getSKSessionManagerProvider);
        this.setPauseStateAPIMembersInjector = SetPauseStateAPI_MembersInjector.create(this.getEventBusProvider, this.getSKSessionManagerProvider, this.SKidsRestServiceProvider);
        // AccountMgr takes only the session manager, even though it sits among the API injectors.
        this.accountMgrMembersInjector = AccountMgr_MembersInjector.create(this.getSKSessionManagerProvider);
        this.appListAdapter3MembersInjector = AppListAdapter3_MembersInjector.create(this.providePicassoProvider, this.getLocaleManagerProvider);
        this.changeEmailAPIMembersInjector = ChangeEmailAPI_MembersInjector.create(this.getEventBusProvider, this.getSKSessionManagerProvider, this.SKidsRestServiceProvider);
        this.getPauseStateAPIMembersInjector = GetPauseStateAPI_MembersInjector.create(this.getEventBusProvider, this.getSKSessionManagerProvider, this.SKidsRestServiceProvider);
        this.sendGCMNotificationTokenAPIMembersInjector = SendGCMNotificationTokenAPI_MembersInjector.create(this.getEventBusProvider, this.getSKSessionManagerProvider, this.SKidsRestServiceProvider);
        this.nPauseHandlerMembersInjector = NPauseHandler_MembersInjector.create(this.getSKSessionManagerProvider);
        this.settingsFragmentMembersInjector = SettingsFragment_MembersInjector.create(this.getSKSessionManagerProvider, this.getLocaleManagerProvider);
        this.onBoardCreatePinMembersInjector = OnBoardCreatePin_MembersInjector.create(this.getSKSessionManagerProvider);
        this.signInFragmentMembersInjector = SignInFragment_MembersInjector.create(this.getSKSessionManagerProvider, this.getLocaleManagerProvider);
        this.secretCodeFragmentMembersInjector = SecretCodeFragment_MembersInjector.create(this.getSKSessionManagerProvider, this.getLocaleManagerProvider);
        this.parentControlFragmentMembersInjector = ParentControlFragment_MembersInjector.create(this.getSKSessionManagerProvider, this.getLocaleManagerProvider);
        this.changeLanguageAdapterMembersInjector = ChangeLanguageAdapter_MembersInjector.create(this.getLocaleManagerProvider);
        this.analyticsManagerMembersInjector = AnalyticsManager_MembersInjector.create(this.getSKSessionManagerProvider);
        // BaseActivity's injector takes locale first, then session. This order follows its own
        // create signature, not the one used by the fragments.
        this.baseActivityMembersInjector = BaseActivity_MembersInjector.create(this.getLocaleManagerProvider, this.getSKSessionManagerProvider);
        this.getGoogleAccountUserIdAPIMembersInjector = GetGoogleAccountUserIdAPI_MembersInjector.create(this.getEventBusProvider, this.getSKSessionManagerProvider, this.SKidsRestServiceProvider);
        this.googleActivityMembersInjector = GoogleActivity_MembersInjector.create(this.getSKSessionManagerProvider);
        this.soundManagerMembersInjector = SoundManager_MembersInjector.create(this.getSKSessionManagerProvider);
        this.contactSupportActivityMembersInjector = ContactSupportActivity_MembersInjector.create(this.getLocaleManagerProvider, this.getSKSessionManagerProvider);
        this.emailSupportAPIMembersInjector = EmailSupportAPI_MembersInjector.create(this.getEventBusProvider, this.getSKSessionManagerProvider, this.SKidsRestServiceProvider);
        this.baseFragmentMembersInjector = BaseFragment_MembersInjector.create(this.getSKSessionManagerProvider, this.getLocaleManagerProvider);
        this.forgotPinAPIMembersInjector = ForgotPinAPI_MembersInjector.create(this.getEventBusProvider, this.getSKSessionManagerProvider, this.SKidsRestServiceProvider);
        this.userExistsAPIMembersInjector = UserExistsAPI_MembersInjector.create(this.getEventBusProvider, this.getSKSessionManagerProvider, this.SKidsRestServiceProvider);
        this.getBillboardAPIMembersInjector = GetBillboardAPI_MembersInjector.create(this.getEventBusProvider, this.getSKSessionManagerProvider, this.SKidsRestServiceProvider);
        this.pinDialerDialogFragmentMembersInjector = PinDialerDialogFragment_MembersInjector.create(this.getLocaleManagerProvider, this.getSKSessionManagerProvider);
        this.billBoardAdapter2MembersInjector = BillBoardAdapter2_MembersInjector.create(this.getSKSessionManagerProvider);
        this.myStuffFragmentMembersInjector = MyStuffFragment_MembersInjector.create(this.getSKSessionManagerProvider, this.getLocaleManagerProvider);
        // Arguments here are rest service first, then event bus, the reverse of the API injectors.
        // The generic provider types differ, so copying the usual order would fail to compile
        // against this injector's create.
        this.billboardManagerMembersInjector = BillboardManager_MembersInjector.create(this.SKidsRestServiceProvider, this.getEventBusProvider);
        this.baseDialogFragmentMembersInjector = BaseDialogFragment_MembersInjector.create(this.getLocaleManagerProvider);
        // GetStubVersionAPI is the only class given the OkHttpClient directly, as a fourth
        // provider after the usual three.
        this.getStubVersionAPIMembersInjector = GetStubVersionAPI_MembersInjector.create(this.getEventBusProvider, this.getSKSessionManagerProvider, this.SKidsRestServiceProvider, this.provideOkHttpClientProvider);
        this.getAppUpdateInfoAPIMembersInjector = GetAppUpdateInfoAPI_MembersInjector.create(this.getEventBusProvider, this.getSKSessionManagerProvider, this.SKidsRestServiceProvider);
        this.appUpdateDialogMembersInjector = AppUpdateDialog_MembersInjector.create(this.getLocaleManagerProvider, this.getSKSessionManagerProvider);
        this.baseBottomDrawerHelperMembersInjector = BaseBottomDrawerHelper_MembersInjector.create(this.getLocaleManagerProvider);
        this.paymentBaseFragmentMembersInjector = PaymentBaseFragment_MembersInjector.create(this.getSKSessionManagerProvider, this.getLocaleManagerProvider);
        // Injector for the dialog builder type. It takes only the locale manager.
        this.builderMembersInjector = GenericDialog2_Builder_MembersInjector.create(this.getLocaleManagerProvider);
        this.childViewHolderMembersInjector = ChildListAdapter_ChildViewHolder_MembersInjector.create(this.getLocaleManagerProvider);
        this.kHReceiverMembersInjector = KHReceiver_MembersInjector.create(this.getSKSessionManagerProvider);
        this.trialMsgAPIMembersInjector = TrialMsgAPI_MembersInjector.create(this.getEventBusProvider, this.getSKSessionManagerProvider, this.SKidsRestServiceProvider);
        this.accountTypeAPIMembersInjector = AccountTypeAPI_MembersInjector.create(this.getEventBusProvider, this.getSKSessionManagerProvider, this.SKidsRestServiceProvider);
        // This is the final assignment. After it, every injector and provider field is set and the
        // constructor returns.
        this.permissionsMembersInjector = Permissions_MembersInjector.create(this.getLocaleManagerProvider);
    }

    @Override
    public void inject(SKApplication application) {
        // Fills the application's injected session manager. Because DoubleCheck caches it, classes
        // injected later receive this same instance.
        this.sKApplicationMembersInjector.injectMembers(application);
    }

    @Override
    public void inject(LandingPageFragment landingPageFragment) {
        // LandingPageFragment gets the session and locale managers. Both are the cached instances
        // also given to the activities.
        this.landingPageFragmentMembersInjector.injectMembers(landingPageFragment);
    }

    @Override
    public void inject(RegisterUserAPI registerUserAPI) {
        // Until this runs, the API object's injected fields hold only what its constructor left.
        // Injection must therefore come before any use of its event bus, session or rest service
        // fields.
        this.registerUserAPIMembersInjector.injectMembers(registerUserAPI);
    }

    @Override
    public void inject(LandingPageActivity landingPageActivity) {
        // LandingPageActivity's injector takes locale, then session, the reverse of the fragment's
        // order. The order only has to match that injector's create.
        this.landingPageActivityMembersInjector.injectMembers(landingPageActivity);
    }

    @Override
    public void inject(SyncHelper syncHelper) {
        // SyncHelper receives only the session manager.
        this.syncHelperMembersInjector.injectMembers(syncHelper);
    }

    @Override
    public void inject(IdentifyDeviceAPI identifyDeviceAPI) {
        // Same three providers as the other API classes. Each injection reads the rest service
        // through its uncached provider.
        this.identifyDeviceAPIMembersInjector.injectMembers(identifyDeviceAPI);
    }

    @Override
    public void inject(SyncAPI syncAPI) {
        this.syncAPIMembersInjector.injectMembers(syncAPI);
    }

    @Override
    public void inject(CountryDetailsAPI countryDetailsAPI) {
        this.countryDetailsAPIMembersInjector.injectMembers(countryDetailsAPI);
    }

    @Override
    public void inject(GetStripePublishableKeyAPI getStripePublishableKeyAPI) {
        this.getStripePublishableKeyAPIMembersInjector.injectMembers(getStripePublishableKeyAPI);
    }

    @Override
    public void inject(GetStripeTokenAPI getStripeTokenAPI) {
        this.getStripeTokenAPIMembersInjector.injectMembers(getStripeTokenAPI);
    }

    @Override
    public void inject(SubmitPaymentAPI submitPaymentAPI) {
        this.submitPaymentAPIMembersInjector.injectMembers(submitPaymentAPI);
    }

    @Override
    public void inject(SubscriptionUpdateAPI subscriptionUpdateAPI) {
        this.subscriptionUpdateAPIMembersInjector.injectMembers(subscriptionUpdateAPI);
    }

    @Override
    public void inject(CouponAPI couponAPI) {
        this.couponAPIMembersInjector.injectMembers(couponAPI);
    }

    @Override
    public void inject(GetUpdatesAPI getUpdatesAPI) {
        this.getUpdatesAPIMembersInjector.injectMembers(getUpdatesAPI);
    }

    @Override
    public void inject(GetUpdatesAPISync getUpdatesAPISync) {
        // This sync variant takes the same providers as GetUpdatesAPI. It has its own overload
        // because the injector is chosen by the declared parameter type, not the runtime class.
        this.getUpdatesAPISyncMembersInjector.injectMembers(getUpdatesAPISync);
    }

    @Override
    public void inject(CreateAccountFragment createAccountFragment) {
        // Sets only the session manager on the fragment.
        this.createAccountFragmentMembersInjector.injectMembers(createAccountFragment);
    }

    @Override
    public void inject(CatalogMgr catalogMgr) {
        // Sets only the event bus on CatalogMgr.
        this.catalogMgrMembersInjector.injectMembers(catalogMgr);
    }

    @Override
    public void inject(UpdateHandler updateHandler) {
        // UpdateHandler receives only Picasso.
        this.updateHandlerMembersInjector.injectMembers(updateHandler);
    }

    @Override
    public void inject(UserLoginAPI userLoginAPI) {
        this.userLoginAPIMembersInjector.injectMembers(userLoginAPI);
    }

    @Override
    public void inject(ForgotPasswordAPI forgotPasswordAPI) {
        this.forgotPasswordAPIMembersInjector.injectMembers(forgotPasswordAPI);
    }

    @Override
    public void inject(VerifySecretCodeAPI verifySecretCodeAPI) {
        this.verifySecretCodeAPIMembersInjector.injectMembers(verifySecretCodeAPI);
    }

    @Override
    public void inject(ChangePasswordAPI changePasswordAPI) {
        this.changePasswordAPIMembersInjector.injectMembers(changePasswordAPI);
    }

    @Override
    public void inject(CategoriesBaseFragment categoriesBaseFragment) {
        // Sets the event bus and locale manager. No session manager is injected here.
        this.categoriesBaseFragmentMembersInjector.injectMembers(categoriesBaseFragment);
    }

    @Override
    public void inject(ChangeAvatarActivity changeAvatarActivity) {
        this.changeAvatarActivityMembersInjector.injectMembers(changeAvatarActivity);
    }

    @Override
    public void inject(BrightCoveConfigAPI brightCoveConfigAPI) {
        this.brightCoveConfigAPIMembersInjector.injectMembers(brightCoveConfigAPI);
    }

    @Override
    public void inject(BrightCoveVideosAPI brightCoveVideosAPI) {
        this.brightCoveVideosAPIMembersInjector.injectMembers(brightCoveVideosAPI);
    }

    @Override
    public void inject(BrightCoveVideoSearchAPI brightCoveVideoSearchAPI) {
        this.brightCoveVideoSearchAPIMembersInjector.injectMembers(brightCoveVideoSearchAPI);
    }

    @Override
    public void inject(BrightCoveVideoSearchAPISync brightCoveVideoSearchAPISync) {
        // Like GetUpdatesAPISync, this overload exists separately from its non-sync counterpart so
        // that the matching injector is picked at compile time.
        this.brightCoveVideoSearchAPISyncMembersInjector.injectMembers(brightCoveVideoSearchAPISync);
    }

    @Override
    public void inject(VideoCatalog videoCatalog) {
        // VideoCatalog has no injector field. The no-op injector accepts the object and leaves it
        // unchanged, so this call sets nothing.
        MembersInjectors.noOp().injectMembers(videoCatalog);
    }

    @Override
    public void inject(CategoryRow categoryRow) {
        // CategoryRow gets only the event bus.
        this.categoryRowMembersInjector.injectMembers(categoryRow);
    }

    @Override
    public void inject(AppManager appManager) {
        // AppManager gets the event bus and session manager but no rest service.
        this.appManagerMembersInjector.injectMembers(appManager);
    }

    @Override
    public void inject(SpeedBumpFavoritePopup speedBumpFavoritePopup) {
        this.speedBumpFavoritePopupMembersInjector.injectMembers(speedBumpFavoritePopup);
    }

    @Override
    public void inject(SpeedBumpPopup speedBumpPopup) {
        this.speedBumpPopupMembersInjector.injectMembers(speedBumpPopup);
    }

    @Override
    public void inject(AppViewHolder appViewHolder) {
        // AppViewHolder receives only the locale manager.
        this.appViewHolderMembersInjector.injectMembers(appViewHolder);
    }

    @Override
    public void inject(VideoPlayerActivity videoPlayerActivity) {
        this.videoPlayerActivityMembersInjector.injectMembers(videoPlayerActivity);
    }

    @Override
    public void inject(CategorySingleListRow categorySingleListRow) {
        // Sets Picasso and the session manager on the row view.
        this.categorySingleListRowMembersInjector.injectMembers(categorySingleListRow);
    }

    @Override
    public void inject(SetPauseStateAPI setPauseStateAPI) {
        this.setPauseStateAPIMembersInjector.injectMembers(setPauseStateAPI);
    }

    @Override
    public void inject(AccountMgr accountMgr) {
        // AccountMgr gets only the session manager.
        this.accountMgrMembersInjector.injectMembers(accountMgr);
    }

    @Override
    public void inject(AppListAdapter3 appListAdapter3) {
        this.appListAdapter3MembersInjector.injectMembers(appListAdapter3);
    }

    @Override
    public void inject(ChangeEmailAPI changeEmailAPI) {
        this.changeEmailAPIMembersInjector.injectMembers(changeEmailAPI);
    }

    @Override
    public void inject(GetPauseStateAPI getPauseStateAPI) {
        this.getPauseStateAPIMembersInjector.injectMembers(getPauseStateAPI);
    }

    @Override
    public void inject(SendGCMNotificationTokenAPI sendGCMNotificationTokenAPI) {
        this.sendGCMNotificationTokenAPIMembersInjector.injectMembers(sendGCMNotificationTokenAPI);
    }

    @Override
    public void inject(NPauseHandler nPauseHandler) {
        // NPauseHandler gets only the session manager. The pause state itself goes through the
        // separate Get and SetPauseStateAPI injectors.
        this.nPauseHandlerMembersInjector.injectMembers(nPauseHandler);
    }

    @Override
    public void inject(SettingsFragment settingsFragment) {
        this.settingsFragmentMembersInjector.injectMembers(settingsFragment);
    }

    @Override
    public void inject(OnBoardCreatePin onBoardCreatePin) {
        this.onBoardCreatePinMembersInjector.injectMembers(onBoardCreatePin);
    }

    @Override
    public void inject(SignInFragment signInFragment) {
        this.signInFragmentMembersInjector.injectMembers(signInFragment);
    }

    @Override
    public void inject(SecretCodeFragment secretCodeFragment) {
        this.secretCodeFragmentMembersInjector.injectMembers(secretCodeFragment);
    }

    @Override
    public void inject(ParentControlFragment parentControlFragment) {
        this.parentControlFragmentMembersInjector.injectMembers(parentControlFragment);
    }

    @Override
    public void inject(UsageFragment usageFragment) {
        // UsageFragment is also served by the no-op injector, so passing one here sets no fields.
        MembersInjectors.noOp().injectMembers(usageFragment);
    }

    @Override
    public void inject(ChangeLanguageAdapter changeLanguageAdapter) {
        this.changeLanguageAdapterMembersInjector.injectMembers(changeLanguageAdapter);
    }

    @Override
    public void inject(AnalyticsManager analyticsManager) {
        this.analyticsManagerMembersInjector.injectMembers(analyticsManager);
    }

    @Override
    public void inject(BaseActivity baseActivity) {
        // Fills only the fields known for BaseActivity, which are the locale and session managers.
        // An activity subclass passed through this overload gets none of its own injected fields.
        this.baseActivityMembersInjector.injectMembers(baseActivity);
    }

    @Override
    public void inject(GetGoogleAccountUserIdAPI getGoogleAccountUserIdAPI) {
        this.getGoogleAccountUserIdAPIMembersInjector.injectMembers(getGoogleAccountUserIdAPI);
    }

    @Override
    public void inject(GoogleActivity googleActivity) {
        this.googleActivityMembersInjector.injectMembers(googleActivity);
    }

    @Override
    public void inject(SoundManager soundManager) {
        this.soundManagerMembersInjector.injectMembers(soundManager);
    }

    @Override
    public void inject(ContactSupportActivity contactSupportActivity) {
        this.contactSupportActivityMembersInjector.injectMembers(contactSupportActivity);
    }

    @Override
    public void inject(EmailSupportAPI emailSupportAPI) {
        this.emailSupportAPIMembersInjector.injectMembers(emailSupportAPI);
    }

    @Override
    public void inject(BaseFragment baseFragment) {
        // Works like the BaseActivity overload. A fragment subclass passed as BaseFragment gets
        // only the session and locale managers.
        this.baseFragmentMembersInjector.injectMembers(baseFragment);
    }

    @Override
    public void inject(ForgotPinAPI forgotPinAPI) {
        this.forgotPinAPIMembersInjector.injectMembers(forgotPinAPI);
    }

    @Override
    public void inject(UserExistsAPI userExistsAPI) {
        this.userExistsAPIMembersInjector.injectMembers(userExistsAPI);
    }

    @Override
    public void inject(GetBillboardAPI getBillboardAPI) {
        this.getBillboardAPIMembersInjector.injectMembers(getBillboardAPI);
    }

    @Override
    public void inject(PinDialerDialogFragment pinDialerDialogFragment) {
        this.pinDialerDialogFragmentMembersInjector.injectMembers(pinDialerDialogFragment);
    }

    @Override
    public void inject(BillBoardAdapter2 billBoardAdapter2) {
        // BillBoardAdapter2 gets only the session manager.
        this.billBoardAdapter2MembersInjector.injectMembers(billBoardAdapter2);
    }

    @Override
    public void inject(MyStuffFragment myStuffFragment) {
        this.myStuffFragmentMembersInjector.injectMembers(myStuffFragment);
    }

    @Override
    public void inject(BillboardManager billboardManager) {
        // BillboardManager receives the rest service and event bus. It is injected separately from
        // GetBillboardAPI, although both read the same providers.
        this.billboardManagerMembersInjector.injectMembers(billboardManager);
    }

    @Override
    public void inject(BaseDialogFragment baseDialogFragment) {
        // BaseDialogFragment receives only the locale manager.
        this.baseDialogFragmentMembersInjector.injectMembers(baseDialogFragment);
    }

    @Override
    public void inject(GetStubVersionAPI getStubVersionAPI) {
        // Besides the usual three providers, this sets the shared OkHttpClient on the API object.
        this.getStubVersionAPIMembersInjector.injectMembers(getStubVersionAPI);
    }

    @Override
    public void inject(GetAppUpdateInfoAPI getAppUpdateInfoAPI) {
        this.getAppUpdateInfoAPIMembersInjector.injectMembers(getAppUpdateInfoAPI);
    }

    @Override
    public void inject(AppUpdateDialog appUpdateDialog) {
        this.appUpdateDialogMembersInjector.injectMembers(appUpdateDialog);
    }

    @Override
    public void inject(BaseBottomDrawerHelper baseBottomDrawerHelper) {
        this.baseBottomDrawerHelperMembersInjector.injectMembers(baseBottomDrawerHelper);
    }

    @Override
    public void inject(PaymentBaseFragment paymentBaseFragment) {
        this.paymentBaseFragmentMembersInjector.injectMembers(paymentBaseFragment);
    }

    @Override
    public void inject(GenericDialog2.Builder builder) {
        // Injects the dialog's Builder object, not this component's Builder. Only the locale
        // manager is set.
        this.builderMembersInjector.injectMembers(builder);
    }

    @Override
    public void inject(ChildListAdapter.ChildViewHolder childViewHolder) {
        // Sets the locale manager on each child view holder passed in. Every holder receives the
        // same cached instance.
        this.childViewHolderMembersInjector.injectMembers(childViewHolder);
    }

    @Override
    public void inject(KHReceiver kHReceiver) {
        // KHReceiver gets only the session manager.
        this.kHReceiverMembersInjector.injectMembers(kHReceiver);
    }

    @Override
    public void inject(TrialMsgAPI trialMsgAPI) {
        this.trialMsgAPIMembersInjector.injectMembers(trialMsgAPI);
    }

    @Override
    public void inject(AccountTypeAPI accountTypeAPI) {
        this.accountTypeAPIMembersInjector.injectMembers(accountTypeAPI);
    }

    @Override
    public void inject(Permissions permissions) {
        // Last overload. Permissions receives only the locale manager.
        this.permissionsMembersInjector.injectMembers(permissions);
    }

    /**
     * Collects the two modules. Each setter rejects null through Preconditions.checkNotNull, which
     * throws NullPointerException, and returns this so calls can be chained. Calling a setter
     * twice keeps the last module.
     */
    public static final class Builder {
        /**
         * Required. build() throws if this is still null.
         */
        private AppModule appModule;
        /**
         * Optional. build() fills it with a new NetworkModule when unset.
         */
        private NetworkModule networkModule;

        /**
         * Private, so the only way to get a Builder is DaggerAppComponent.builder().
         */
        private Builder() {
        }

        public Builder appModule(AppModule appModule) {
            // A null argument throws at once, so the builder never stores null through this
            // setter.
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        /**
         * A missing AppModule throws IllegalStateException. A missing NetworkModule is replaced by
         * a default. initialize then reads both module fields once, so changing this builder
         * afterwards does not affect the component already built.
         */
        public AppComponent build() {
            if (this.appModule == null) {
                // The message uses the canonical class name of AppModule, which is in this same
                // package, followed by "must be set".
                throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
            }
            if (this.networkModule == null) {
                // NetworkModule can be built with no arguments, so it is defaulted here. A module
                // supplied through the setter takes the place of this default.
                this.networkModule = new NetworkModule();
            }
            // Passes the builder itself to the private constructor, which reads both module fields
            // during initialize.
            return new DaggerAppComponent(this);
        }

        /**
         * Can be called before or after appModule. The order of the two setters does not matter,
         * only that build() comes last.
         */
        public Builder networkModule(NetworkModule networkModule) {
            this.networkModule = Preconditions.checkNotNull(networkModule);
            return this;
        }
    }

}
