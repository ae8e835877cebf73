package com.lorrenia.mgps.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

/** Base of the screens' intent builders: starts from an Activity, or as a new task from any other context. */
public abstract class SimpleIntentBuilder<I extends SimpleIntentBuilder<I>> extends ActivityIntentBuilder<I> {

    protected SimpleIntentBuilder(Context context, Class<?> activity) {
        super(context, activity);
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
        if (context instanceof Activity) {
            ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        return new PostActivityStarter(context);
    }
}
