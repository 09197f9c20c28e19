/*
 * Subclass of LoginActivity that inflates activity_login, binds the login button and the user and
 * password fields, and can be launched through an intent builder. Control runs onCreate, then
 * setContentView, then onViewChanged. onViewChanged assigns the fields, hooks the button click to
 * OnLogin and only then calls onAfterViews, so the fields are already set when onAfterViews runs.
 * onBackgrounds is moved onto a background executor.
 */
package com.selretix.workassistant.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.AppCompatButton;
import android.view.View;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.selretix.workassistant.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginActivity_
    extends LoginActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is swapped in only while the parent's onCreate runs, and the previous one
        // is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout calls notifyViewChanged, which reaches onViewChanged through the
        // listener registered in init_.
        setContentView(R.layout.activity_login);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * The builder's intent names LoginActivity_, so it is this subclass, with its view binding,
     * that gets launched.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for an id missing from the layout. The button gets a listener
        // only if it was found, while the two edit fields are assigned as they come.
        mBtn = ((AppCompatButton) hasViews.findViewById(R.id.btn_login));
        mUser = ((MaterialEditText) hasViews.findViewById(R.id.ed_user));
        mPass = ((MaterialEditText) hasViews.findViewById(R.id.ed_pass));
        if (mBtn!= null) {
            mBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // A click forwards to the parent's OnLogin, which runs on the UI thread.
                    LoginActivity_.this.OnLogin();
                }
            });
        }
        onAfterViews();
    }

    @Override
    public void onBackgrounds() {
        // The parent's onBackgrounds runs on BackgroundExecutor, so the caller does not wait for
        // it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    LoginActivity_.super.onBackgrounds();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds the launch intent for LoginActivity_ and decides how to start it based on the kind of
     * context it was given.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            super(context, LoginActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Only an Activity context can receive a result for requestCode. Any other context
            // just starts the activity, and the request code is dropped.
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }
    }

}
