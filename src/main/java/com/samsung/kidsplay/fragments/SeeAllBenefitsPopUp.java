/*
 * Shows a dialog listing benefits in a vertical RecyclerView fed by a BenefitsListAdapter built
 * from the hosting activity. The layout is inflated in onCreateView, the list is bound and set up
 * in onViewCreated, and the binding is released in onDestroyView. The close button only dismisses
 * the dialog.
 */
package com.samsung.kidsplay.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.adapter.BenefitsListAdapter;

public class SeeAllBenefitsPopUp extends DialogFragment {

    public static final String SEE_ALL_BENEFITS_POPUP = "sellAllBenefitsPopUp";
    @BindView(R.id.benefits_list)
    RecyclerView mBenefitsList;
    private Unbinder mUnBinder;

    /**
     * Sets no arguments; nothing in this dialog reads a bundle.
     */
    public static SeeAllBenefitsPopUp getInstance() {
        return new SeeAllBenefitsPopUp();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.see_all_benefits,
                container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUnBinder = ButterKnife.bind(this, view);
        // The hosting activity is passed both to the adapter and to the layout manager as their
        // context.
        BenefitsListAdapter benefitsListAdapter = new BenefitsListAdapter(getActivity());
        // A vertical layout that is not reversed, so items run top to bottom in adapter order.
        mBenefitsList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        mBenefitsList.setAdapter(benefitsListAdapter);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        setStyle(STYLE_NO_TITLE, R.style.dialogTheme);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Depends on onViewCreated having run, because mUnBinder is only assigned there.
        mUnBinder.unbind();
    }

    /**
     * Bound to btn_close; it has package visibility so the binding class in the same package can
     * call it.
     */
    @OnClick(R.id.btn_close)
    void onUnlockBtnClicked() {
        dismiss();
    }
}
