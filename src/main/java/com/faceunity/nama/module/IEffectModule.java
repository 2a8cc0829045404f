/*
 * Effect module contract: create takes a Context and a ModuleCallback notified through
 * onCreateFinish(int), alongside event, rotation and teardown calls.
 */
package com.faceunity.nama.module;

import android.content.Context;

public interface IEffectModule {

    void create(Context context, ModuleCallback mEffectCallback);

    void executeEvent();

    void setRotationMode(int rotationMode);

    void destroy();

    public interface ModuleCallback{
        void onCreateFinish(int create);
    }
}
