/*
 * Keeps a MainFuncNew reference and serves as a Runnable whose run changes no state.
 */
package com.ixranor.music.app;

final class MainFuncNewRunnable implements Runnable {
    final MainFuncNew owner;

    MainFuncNewRunnable(MainFuncNew mainFuncNew) {
        owner = mainFuncNew;
    }

    // Does nothing.
    @Override
    public final void run() {
    }
}
