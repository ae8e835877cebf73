package com.lorrenia.mgps.callback;

/** Result of a confirm/cancel dialog. */
public interface DialogCallback {
    void onConfirm();

    void onCancel();
}
