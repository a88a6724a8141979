package com.tornetec.besttimer.pluginwidget.utils;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Shows one fragment of a container and hides the others there.
 */
public final class FragmentUtil {

    private FragmentUtil() {
    }

    /**
     * Shows the fragment with the given tag in the container, creating it (with args) the first
     * time; every other fragment of that container is hidden.
     */
    public static void showAndHideOthers(FragmentManager fm, int containerId,
                                             Class<? extends Fragment> cls, Bundle args, String tag) {
        FragmentTransaction transaction = fm.beginTransaction();
        for (Fragment fragment : fm.getFragments()) {
            if (fragment != null && fragment.getId() == containerId && !tag.equals(fragment.getTag())) {
                transaction.hide(fragment);
            }
        }
        Fragment target = fm.findFragmentByTag(tag);
        if (target == null) {
            try {
                target = cls.newInstance();
            } catch (Exception e) {
                throw new RuntimeException("cannot create " + cls.getName(), e);
            }
            if (args != null) {
                target.setArguments(args);
            }
            transaction.add(containerId, target, tag);
        } else {
            transaction.show(target);
        }
        transaction.commitAllowingStateLoss();
    }
}
