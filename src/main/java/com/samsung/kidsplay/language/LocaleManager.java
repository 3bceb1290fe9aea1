package com.samsung.kidsplay.language;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.managers.SharedPreferenceHelper;
import com.samsung.kidsplay.utils.Ln;
import com.samsung.kidsplay.utils.Utils;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Tracks which entry of R.array.locale_array the user picked, persisted under "language". A
 * position of -1 means no pick, so the system locale is followed.
 */
public class LocaleManager {

    private static final String KEY_LANGUAGE = "language";
    private static final int DEFAULT_INDEX = -1; // no user selection, follow the system locale
    private Context mContext;
    private String[] mLocaleArray;
    private int mPosition = DEFAULT_INDEX;

    /**
     * constructor, given an initial context.
     */
    public LocaleManager(Context context) {
        mContext = context;
        // The locale codes come from the initial context's resources, before any locale override
        // is applied to it.
        mLocaleArray = getStringArray(R.array.locale_array);
        mPosition = SharedPreferenceHelper.INSTANCE.getInt(KEY_LANGUAGE, DEFAULT_INDEX);
    }


    /**
     * return the context corresponding to the user-selected locale
     *
     * @return Context
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * Returns the context corresponding to the current user-selected locale.
     */
    public Context getContext(Context newBaseContext) {
        // Both calls also set the process-wide default Locale. The held context is refreshed as
        // well, so getContext() stays in step with the new base.
        mContext = getContext(getDisplayPosition(), mContext);
        return getContext(getDisplayPosition(), newBaseContext);
    }

    /**
     * Change to another locale by using position.
     */
    public void changeLocale(int position) {
        Ln.d("changeLocale to position:" + position);
        // refresh the held context even if the position is unchanged,
        // since it may still carry a previous locale
        mContext = getContext(position, mContext);
        mPosition = position;
        SharedPreferenceHelper.INSTANCE.putInt(KEY_LANGUAGE, mPosition);
        EventBus.getDefault().post(new LocaleChangedEvent()); // tell activities to recreate themselves
    }

    /**
     * Set the default Locale according to input position and return a context
     * configured with it.
     */
    private Context getContext(int position, Context context) {
        Ln.d("getContext for locale position:" + position);
        if ((mLocaleArray != null) && (position >= 0) && (position < mLocaleArray.length)) {
            Locale locale;
            // A split limit of 2 turns "pt-BR" into Locale("pt", "BR"). A code without a hyphen,
            // such as "en", becomes a language-only Locale.
            String[] substrings = mLocaleArray[position].split("-", 2);
            if (substrings.length == 2) {
                locale = new Locale(substrings[0], substrings[1]);
            } else {
                locale = new Locale(mLocaleArray[position]);
            }
            // This is a JVM-wide side effect. Once it runs, getDisplayPosition with no user pick
            // matches this locale instead of the device one.
            Locale.setDefault(locale);
            Configuration configuration = new Configuration(context.getResources().getConfiguration());
            configuration.setLocale(locale);
            Ln.d("getContext set default locale to: " + locale.toString());
            return context.createConfigurationContext(configuration);
        }
        // A position of -1 or one out of range returns the context unchanged and leaves the
        // default Locale as it was.
        Ln.w("getContext - invalid locale position " + position);
        return context;
    }

    /**
     * Reset the internal position and persisted position so that the
     * system default locale will be used now and forever.
     */
    public void resetLocale() {
        // The default Locale goes back to the system one. The held context is not touched here,
        // and no LocaleChangedEvent is posted.
        Locale.setDefault(Resources.getSystem().getConfiguration().locale);
        mPosition = DEFAULT_INDEX;
        SharedPreferenceHelper.INSTANCE.putInt(KEY_LANGUAGE, DEFAULT_INDEX);
    }


    /**
     * Return one of the language value array's selected, user-set, value.
     *
     * @return String
     */
    public String getDisplayLanguage() {
        int position = getDisplayPosition();
        String[] values = getStringArray(R.array.languages_value_array);
        // The locale_array position indexes languages_value_array, so both arrays must list
        // languages in the same order.
        return values[position];
    }

    /**
     * Get user-set, persisted position of locale, or the position matching
     * the system language when none is set.
     *
     * @return int, or 0 if not found
     */
    public int getDisplayPosition() {
        // With no pick, only the language part is compared, e.g. default "en" matches an "en-GB"
        // entry. The first match wins, and no match gives 0.
        if (mPosition == DEFAULT_INDEX) {
            String codeLanguage = Locale.getDefault().getLanguage();
            for (int i = 0; i < mLocaleArray.length; i++) {
                String code = mLocaleArray[i].split("-")[0];
                if (codeLanguage.equalsIgnoreCase(code)) {
                    return i;
                }
            }

            return 0;
        } else {
            return mPosition;
        }
    }


    private String[] getStringArray(int arrayId) {
        return mContext.getResources().getStringArray(arrayId);
    }

    /**
     * This method returns the language code of the system which is set.
     * If the locale is not present in the app's resources returns en as default
     *
     * @return String
     */
    public static String getLanguageCode() {
        // Static, so it reads the default Locale, which may already have been overridden by
        // getContext.
        String languageCode = Locale.getDefault().getLanguage();
        if (!Utils.isLanguageExist(SKApplication.getInstance(), languageCode)) {
            languageCode = "en";
        }
        return languageCode;
    }

}
