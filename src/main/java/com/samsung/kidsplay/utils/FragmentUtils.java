/*
 * Adds, replaces and removes fragments in an activity. Each fragment is tagged with its class's
 * simple name, and frag_container is the default container view. openFragment always shows the
 * given instance: it first removes any fragment with the same tag and pops the back stack down
 * through the entry of that name. openFragmentIfNotExist instead returns the fragment already
 * found under that tag and commits the new one only when none is found. Because the tag comes from
 * the class, two instances of one class share a tag.
 */
package com.samsung.kidsplay.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.samsung.kidsplay.R;

public class FragmentUtils {

    /**
     * Same as the full overload, with R.id.frag_container as the container.
     */
    public static void openFragment(FragmentActivity activity, Fragment fragment, boolean animate, boolean addToBackStack, boolean isReplace) {
        openFragment(activity, fragment, R.id.frag_container, animate, addToBackStack, isReplace);
    }

    public static void openFragmentIfNotExist(FragmentActivity activity, Fragment fragment, boolean animate, boolean addToBackStack, boolean isReplace) {
        openFragmentIfNotExist(activity, fragment, R.id.frag_container, animate, addToBackStack, isReplace);
    }

    public static void openFragment(FragmentActivity activity, Fragment fragment, int container, boolean animate, boolean addToBackStack, boolean isReplace) {
        final FragmentManager mFragmentManager = activity.getSupportFragmentManager();
        // A fragment of class HomeFragment gets the tag "HomeFragment", which is also used as its
        // back stack entry name.
        String tag = fragment.getClass().getSimpleName();

        Fragment fn = mFragmentManager.findFragmentByTag(tag);
        if(fn != null){
            // The old instance is removed with commitAllowingStateLoss. Popping inclusively then
            // drops the back stack entry named with this tag and every entry above it, so back
            // navigation cannot return to the old instance.
            removeFragment(activity, tag);
            mFragmentManager.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        final FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if(animate)
            transaction.setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_up);
        if (isReplace) {
            // replace removes every fragment currently in the container before adding; add leaves
            // them there and places the new one on top.
            transaction.replace(container, fragment, tag);
        } else {
            transaction.add(container, fragment, tag);
        }
        if(addToBackStack) {
            // The entry is named with the tag so that a later popBackStack(tag, ...) in
            // openFragment can find it.
            transaction.addToBackStack(tag);
        }
        // commit runs asynchronously and throws IllegalStateException if the activity has already
        // saved its state.
        transaction.commit();
    }


    public static Fragment openFragmentIfNotExist(FragmentActivity activity, Fragment fragment, int container, boolean animate, boolean addToBackStack, boolean isReplace) {
        Fragment fragmentNew;
        final FragmentManager mFragmentManager = activity.getSupportFragmentManager();
        String tag = fragment.getClass().getSimpleName();
        Fragment fn = mFragmentManager.findFragmentByTag(tag);
        // When a fragment with this tag exists, nothing is committed and the given fragment is not
        // used.
        if(fn == null){

            final FragmentTransaction transaction = mFragmentManager.beginTransaction();
            if(animate)
                transaction.setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_up);
            if (isReplace) {
                transaction.replace(container, fragment, tag);
            } else {
                transaction.add(container, fragment, tag);
            }

            if(addToBackStack) {
                transaction.addToBackStack(tag);
            }
            transaction.commit();
            // The returned fragment may not be attached yet, because the transaction runs
            // asynchronously after commit.
            fragmentNew = fragment;
        }else{
            fragmentNew = fn;
        }
        return fragmentNew;
    }

    public static void removeFragment(FragmentActivity activity, String tag) {
        final FragmentManager mFragmentManager = activity.getSupportFragmentManager();
        Fragment fragment = mFragmentManager.findFragmentByTag(tag);
        // Does nothing when no fragment has the tag; commitAllowingStateLoss lets the removal run
        // even after the activity has saved its state.
        if (fragment != null) {
            mFragmentManager.beginTransaction()
                    .remove(fragment)
                    .commitAllowingStateLoss();
        }
    }

    public static void clearBackStack(FragmentActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // Popping with a null name and the inclusive flag removes every back stack entry;
        // fragments added without a back stack entry stay in place.
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }


}
