/*
 * Runs the search screen. It has a text box with up to five suggestions, a row or grid of favorite
 * characters, a clear button that swaps places with a microphone button, and voice input through
 * the platform speech recognizer. Every way of starting a search (picking a suggestion, the
 * keyboard's search key, the search icon, tapping a character, or a voice result) ends in
 * performSearch. performSearch checks the network, hides the keyboard, shows the activity's
 * loading indicator and hands the trimmed query to SearchModel. The model is taken from the host
 * activity's ViewModel store, so other components of the same activity asking for SearchModel
 * share it, and searches are cancelled in onStop.
 */
package com.samsung.kidsplay.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.analytics.AnalyticsManager;
import com.samsung.kidsplay.basefragments.BaseFragment;
import com.samsung.kidsplay.fragments.FavoriteCharacterAdapter;
import com.samsung.kidsplay.language.LocaleChangedEvent;
import com.samsung.kidsplay.pojo.ErrorItem;
import com.samsung.kidsplay.pojo.FavCharacterItem;
import com.samsung.kidsplay.rest.response.sync.SyncResponse;
import com.samsung.kidsplay.utils.DisplayHelper;
import com.samsung.kidsplay.utils.FragmentUtils;
import com.samsung.kidsplay.utils.IntentUtils;
import com.samsung.kidsplay.utils.Ln;
import com.samsung.kidsplay.utils.MockDataUtil;
import com.samsung.kidsplay.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchFragment extends BaseFragment implements
        FavoriteCharacterAdapter.onFavCharacterItemClickListener {

    private static final String TAG = SearchFragment.class.getSimpleName();

    @BindView(R.id.search_text)
    protected AutoCompleteTextView mSearchText;

    @BindView(R.id.fav_character_list)
    protected RecyclerView mCharacterListView;

    @BindView(R.id.clear)
    protected View mClearQueryView;

    @BindView(R.id.search_button_speaker)
    protected View mSpeakerView;

    /**
     * Request code used to recognize the speech recognizer's answer in onActivityResult.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    private SearchModel mSearchModel;

    /**
     * Use this factory method to instantiate this Fragment.
     *
     * @return A new instance of fragment SearchFragment.
     */
    public static SearchFragment getInstance() {
        return new SearchFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Ln.v(TAG + " onCreate");

        // Scoping by the activity rather than the fragment keeps one SearchModel per host
        // activity.
        mSearchModel = ViewModelProviders.of(getActivity()).get(SearchModel.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Ln.v(TAG + " onViewCreated");

        logSearchOpenEvent();

        // The box starts empty, so the microphone shows and the clear button stays as the layout
        // defines it until text changes.
        mSpeakerView.setVisibility(View.VISIBLE); // initially voice is visible

        mCharacterListView.setHasFixedSize(true);
        // Tablets use one horizontal row and phones two. For example, eight characters on a phone
        // fill two rows of four columns that scroll sideways.
        GridLayoutManager gridLayoutManager =
                new GridLayoutManager(getContext(), DisplayHelper.isTablet() ?  1 : 2, LinearLayoutManager.HORIZONTAL, false);
        mCharacterListView.setLayoutManager(gridLayoutManager);
        mCharacterListView.setAdapter(new FavoriteCharacterAdapter(MockDataUtil.getFavCharacterMockData(), this));
        mCharacterListView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every item gets right and bottom spacing from the dimension resources, including
                // the last column and row.
                outRect.right = (int) getResources().getDimension(R.dimen.favorite_grid_horizontal_spacing);
                outRect.bottom = (int) getResources().getDimension(R.dimen.favorite_grid_vertical_spacing);
            }
        });

        // Suggestions come from the search_terms string array; the adapter caps how many are
        // listed.
        ArrayAdapter adapter = new SearchLimitArrayAdapter(getContext(), android.R.layout.simple_list_item_1,  Arrays.asList(getResources().getStringArray(R.array.search_terms)));
        mSearchText.setAdapter(adapter);


        setEditTextListeners();

        // On phones the search results fragment is opened here as well.
        if (!DisplayHelper.isTablet()) {
            // On phones the results fragment sits in a container inside this fragment's layout,
            // and the keyboard opens at once so typing can begin.
            FragmentUtils.openFragmentIfNotExist(getActivity(), SearchResultsFragment.newInstance(),
                    R.id.search_results_fragment_container, false, false, false);

            showSoftKeyBoard();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Ln.v(TAG + " onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        Ln.v(TAG + " onPause");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Ln.v(TAG + " onDestroyView");
        // The list may be unbound by now, so both it and its adapter are null-checked before the
        // adapter is detached.
        if (mCharacterListView != null) {
            FavoriteCharacterAdapter favoriteCharacterAdapter =
                    (FavoriteCharacterAdapter) mCharacterListView.getAdapter();
            if (favoriteCharacterAdapter != null) {
                favoriteCharacterAdapter.onDetach();
            }
        }
        hideSoftKeyBoard();
    }

    @Override
    protected boolean isEventBusRegistrationRequired() {
        // Returns true so that the @Subscribe handler for LocaleChangedEvent below can receive
        // events.
        return true;
    }

    @Override
    protected void setTextViews() {
    }

    @Override
    protected void onSyncResponse(SyncResponse syncResponse) {

    }

    @Override
    public int getTitleId() {
        return 0;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen cancels any search that is still running in the shared model.
        mSearchModel.doCancelSearchIfNeeded();
    }

    @Override
    public boolean canHandleOnBackPress() {
        return false;
    }

    private void setEditTextListeners() {
        // Tapping a suggestion has already put it in the box, so the search reads it from there
        // and is tagged AUTO_FILL.
        mSearchText.setOnItemClickListener((parent, view, position, id) -> performSearch(SearchModel.SEARCH_TYPE.AUTO_FILL));

        mSearchText.setOnEditorActionListener((textView, actionId, event) -> {
            // Only the keyboard's search action is consumed; returning false lets other actions
            // get their default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                performSearch(SearchModel.SEARCH_TYPE.TEXT);
                return true;
            }
            return false;
        });

        mSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Exactly one of the clear and microphone buttons is visible: any text shows
                // clear, an empty box shows the microphone.
                if (s.length() > 0) {
                    mClearQueryView.setVisibility(View.VISIBLE);
                    mSpeakerView.setVisibility(View.INVISIBLE);
                } else {
                    mSpeakerView.setVisibility(View.VISIBLE);
                    mClearQueryView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick(R.id.clear)
    public void clearSearchQuery() {
        // Setting empty text fires onTextChanged with length 0, which brings the microphone back.
        mSearchText.setText("");
        showSoftKeyBoard();
    }

    @OnClick(R.id.search_button_icon)
    public void onClickSearch() {
        performSearch(SearchModel.SEARCH_TYPE.TEXT);
    }

    @OnClick(R.id.search_button_speaker)
    public void onClickVoiceSearch() {
        promptSpeechInput();
    }

    /**
     * ArrayAdapter's count follows the filtered suggestions, so capping it limits the dropdown.
     * For example, 12 matching terms show 5, and 3 matching terms show 3.
     */
    private class SearchLimitArrayAdapter<T> extends ArrayAdapter<T>{
        final int LIMIT;

        public SearchLimitArrayAdapter(@NonNull Context context, int resource, @NonNull List<T> objects) {
            super(context, resource, objects);
            LIMIT = 5; // customise your limit here
        }

        @Override
        public int getCount() {
            return Math.min(LIMIT, super.getCount());
        }
    }
    
    @Override
    public void onFavCharacterItemClick(FavCharacterItem item) {
        // Taps are ignored while a search runs, so the box text cannot change under a search in
        // progress.
        if (mSearchModel.isSearching()) {
            return;
        }
        mSearchText.setText(item.searchTerm);
        // Moves the cursor to the end of the inserted term.
        mSearchText.setSelection(mSearchText.getText().length());
        performSearch(SearchModel.SEARCH_TYPE.VISUAL);
    }

    private void promptSpeechInput() {
        Intent speechRecognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, getLocalizedString(R.string.speech_prompt));
        // Start the activity, the intent will be populated with the speech text
        if (speechRecognizerIntent.resolveActivity(getActivity().getPackageManager()) == null) {
            showError(getLocalizedString(R.string.speech_not_supported));
            return;
        }
        // starting intent
        startActivityForResult(speechRecognizerIntent, REQ_CODE_SPEECH_INPUT);
    }

    private void showError(String errorMessage) {
        // Uses the application context, so the toast does not depend on the fragment still being
        // attached.
        Toast.makeText(SKApplication.getInstance(), errorMessage, Toast.LENGTH_SHORT).show();
    }

    private void performSearch(SearchModel.SEARCH_TYPE searchType) {
        // With no network, an error is launched and nothing else changes: the keyboard, dropdown
        // and loading indicator are left alone.
        if (!Utils.isNetworkAvailable(getActivity())) {
            ErrorItem error = new ErrorItem(getString(R.string.network_error), false);
            IntentUtils.launchError(error);
            return;
        }

        mSearchText.dismissDropDown();
        hideSoftKeyBoard();
        // Loading is shown before the query is checked, so the empty branch below must hide it
        // again.
        mActivityCallbackListener.showLoading(true);
        String query = mSearchText.getText().toString().trim();

        // A query of only spaces trims to empty. For example, "  " does not search; it asks the
        // model to clear its results.
        if (TextUtils.isEmpty(query)) {
            mSearchModel.clearIfNeeded();
            mActivityCallbackListener.showLoading(false);
            return;
        }

        mSearchModel.doSearch(query, searchType);
    }

    private void hideSoftKeyBoard() {
        Utils.hideKeyboard(getActivity());
    }

    public void showSoftKeyBoard() {
        Utils.showSoftKeyBoard(getActivity(), mSearchText);
    }

    /**
     * Receives the speech recognition result and searches for it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only answers to this fragment's speech request that finished with RESULT_OK are handled;
        // a cancelled recognizer leaves the box as it was.
        if (requestCode == REQ_CODE_SPEECH_INPUT && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                // The first recognized phrase becomes the query, and the search is tagged VOICE.
                mSearchText.setText(result.get(0));
                mSearchText.setSelection(mSearchText.getText().length());
                performSearch(SearchModel.SEARCH_TYPE.VOICE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LocaleChangedEvent localeChangedEvent) {
        // Refreshes the hint so it follows a language change without recreating the view.
        mSearchText.setHint(getLocalizedString(R.string.search_text));
    }

    private void logSearchOpenEvent() {
        AnalyticsManager.INSTANCE.logEvent("search opened");
    }
}
