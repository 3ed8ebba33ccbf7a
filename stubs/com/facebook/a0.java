// Stand-in for Facebook's login callback.
package com.facebook;

public interface a0<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(c0 error);
}
