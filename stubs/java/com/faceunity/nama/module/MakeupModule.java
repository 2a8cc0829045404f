// Stand-in for com.faceunity.nama.module.MakeupModule (FaceUnity Nama SDK, not served): the type of
// FURenderer.getMakeupModule(); the renderer stand-in loads no makeup, so none is ever returned.
package com.faceunity.nama.module;

public class MakeupModule {
    public void setIsMakeupFlipPoints(int isFlipPoints) {
    }
}
