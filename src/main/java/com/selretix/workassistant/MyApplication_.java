/*
 * Stores itself in a static field during onCreate, so getInstance() returns null until the
 * application's onCreate has run.
 */
package com.selretix.workassistant;

public final class MyApplication_
    extends MyApplication
{

    private static MyApplication INSTANCE_;

    public static MyApplication getInstance() {
        return INSTANCE_;
    }

    @Override
    public void onCreate() {
        INSTANCE_ = this;
        super.onCreate();
    }

}
