/*
 * Provides the shared lifecycle for dialog fragments. onCreate injects the locale manager through
 * the application component, and onCreateView inflates the subclass layout and binds its views
 * with ButterKnife. onViewCreated then lets the subclass fill its texts, and onDestroyView
 * releases the binding. Localized strings are read through the injected locale manager, so they
 * can only be resolved after onCreate has run.
 */
package com.samsung.kidsplay.basefragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.language.LocaleManager;
import com.samsung.kidsplay.utils.Ln;

import javax.inject.Inject;

/**
 * Base dialog on top of androidx.fragment.app.DialogFragment.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    private static final String TAG = BaseDialogFragment.class.getSimpleName();

    @Inject
    protected LocaleManager mLocaleManager;

    private Unbinder mUnbinder;

    @Override
    public void show(final FragmentManager manager, final String tag) {
        super.show(manager, tag);
        Ln.d(TAG + " show");
        // The dialog gets no title bar and the theme from getStyleId. setCancelable(false) stops
        // back presses and outside taps from dismissing it.
        setStyle(DialogFragment.STYLE_NO_TITLE, getStyleId());
        setCancelable(false);
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        Ln.d(TAG + " onCreate");
        dependencyInject();
    }

    /**
     * Default dialog theme; subclasses may override this to use another one.
     */
    protected int getStyleId() {
        return R.style.dialogTheme;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle bundle) {
        Ln.d(TAG + " onCreateView");
        View view = inflater.inflate(getLayoutId(), container, false);
        // The Unbinder is kept so that onDestroyView can release the views bound here.
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
        Ln.d(TAG + " onViewCreated");
        // Runs after the views are bound, so subclasses can write text into their bound views.
        setTextViews();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Ln.d(TAG + " onDestroyView");
        mUnbinder.unbind();
    }

    protected abstract int getLayoutId();

    protected abstract void setTextViews();

    private void dependencyInject() {
        SKApplication.getInstance().getAppComponent().inject(this);
    }

    /**
     * Resolves the string through the locale manager's context rather than the fragment's own
     * resources. This needs the injection from onCreate to have happened first.
     */
    protected String getLocalizedString(final int resId) {
        return mLocaleManager.getContext().getString(resId);
    }
}
