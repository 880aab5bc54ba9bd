/*
 * Base fragment whose network request callbacks close the shared progress dialog on success, on
 * background success and on failure. The show helpers are private and open that dialog on the host
 * activity, with an empty message or the given text. A subclass that overrides a callback must
 * call super to keep the dialog from staying open.
 */
package com.talrofen.cn.Base;

import android.app.Fragment;

import com.obrofen.networklibrary.callback.IRequestCallback;
import com.obrofen.networklibrary.entity.ResponseEntity;
import com.talrofen.cn.Util.ProgressDialogUtil;

public class BaseFragement extends Fragment implements IRequestCallback {

    private void showLoading() {
        ProgressDialogUtil.show(getActivity(), "");
    }

    private void showLoadingText(String content) {
        ProgressDialogUtil.show(getActivity(), content);
    }

    private void hideLoading() {
        ProgressDialogUtil.hide();
    }

    @Override
    public void onSuccess(ResponseEntity responseEntity) {
        hideLoading();
    }

    @Override
    public void onFailure(Throwable throwable) {
        hideLoading();
    }

    @Override
    public void onSuccessInBackground(ResponseEntity responseEntity) {
        hideLoading();
    }
}
