package com.media.composition.gl;

import android.opengl.EGLContext;
import android.opengl.EGLSurface;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.concurrent.CountDownLatch;

/**
 * A GL thread: a HandlerThread whose EglCore (sharing the given context) has a 1x1 offscreen
 * surface current. Work is posted to it, optionally under a message code so it can be dropped
 * before it runs. quit releases the EGL objects after the queued work.
 */
public class RenderQueue {
    private final HandlerThread thread;
    private final Handler handler;
    private EglCore eglCore;
    private EGLSurface eglSurface;

    public RenderQueue(String name, EGLContext sharedContext, int flags) {
        thread = new HandlerThread(name);
        thread.start();
        handler = new Handler(thread.getLooper());
        CountDownLatch ready = new CountDownLatch(1);
        handler.post(() -> {
            try {
                eglCore = new EglCore(sharedContext, flags);
                eglSurface = eglCore.createOffscreenSurface(1, 1);
                eglCore.makeCurrent(eglSurface);
            } finally {
                ready.countDown();
            }
        });
        try {
            ready.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public EglCore getEglCore() {
        return eglCore;
    }

    public EGLSurface getEglSurface() {
        return eglSurface;
    }

    public boolean post(Runnable r) {
        return handler.post(r);
    }

    public boolean execute(Runnable r) {
        return handler.post(r);
    }

    /** Posts r under the code what, which removeMessages / cancelMessages / removeTag drop. */
    public boolean postMessage(Runnable r, int what) {
        Message m = Message.obtain(handler, r);
        m.what = what;
        return handler.sendMessage(m);
    }

    public boolean postTagged(Runnable r, int tag) {
        return postMessage(r, tag);
    }

    public void removeMessages(int what) {
        handler.removeMessages(what);
    }

    public void cancelMessages(int what) {
        removeMessages(what);
    }

    public void removeTag(int tag) {
        removeMessages(tag);
    }

    public void quit() {
        handler.post(() -> {
            if (eglCore != null) {
                eglCore.makeNothingCurrent();
                eglCore.releaseSurface(eglSurface);
                eglCore.release();
            }
        });
        thread.quitSafely();
    }
}
