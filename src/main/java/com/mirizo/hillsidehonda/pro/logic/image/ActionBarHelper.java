/*
 * Sets up the support action bar of an AppCompatActivity. setupActionBar does the work, and the
 * other four methods call it with the same arguments and return its result.
 */
package com.mirizo.hillsidehonda.pro.logic.image;

import android.content.Context;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * Sets up an AppCompatActivity's action bar: the up arrow and, when given, the title.
 */
public final class ActionBarHelper {

    public static ActionBar setupActionBar(Context activity, boolean homeUp, String title) {
        // The context must be an AppCompatActivity, or this cast throws.
        ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(homeUp);
        // When the title is null, the action bar keeps its current title.
        if (title != null) {
            actionBar.setTitle(title);
        }
        return actionBar;
    }

    public static ActionBar setup(Context activity, boolean homeUp, String title) {
        return setupActionBar(activity, homeUp, title);
    }

    public static ActionBar setUp(Context activity, boolean homeUp, String title) {
        return setupActionBar(activity, homeUp, title);
    }

    public static ActionBar configure(Context activity, boolean homeUp, String title) {
        return setupActionBar(activity, homeUp, title);
    }

    public static ActionBar createActionBar(Context activity, boolean homeUp, String title) {
        return setupActionBar(activity, homeUp, title);
    }
}
