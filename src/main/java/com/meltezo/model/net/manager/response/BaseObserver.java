/*
 * Subscriber that unwraps each BaseResponse from a stream. Successful responses hand their data to
 * onSuccess, while null, empty or unsuccessful ones become an ApiException sent through onError,
 * the same path as transport failures. onError turns an ApiException into a showErrorCode call
 * carrying its data, and any other error into a localized message passed to showError. Subclasses
 * override showError, showErrorCode and onFinished as needed and must implement onSuccess.
 */
package com.meltezo.model.net.manager.response;

import com.meltezo.commonutil.AppContext;
import com.meltezo.commonutil.EmptyUtils;
import com.meltezo.commonutil.NetworkUtils;
import com.meltezo.commonutil.ResourceUtils;
import com.meltezo.commonutil.log.Logger;
import com.meltezo.model.R;
import com.meltezo.model.net.exception.ApiException;
import com.meltezo.ui.view.BaseView;

import retrofit2.HttpException;

/**
 * Description: unwraps a {@link BaseResponse} and turns failures into error messages
 */
public abstract class BaseObserver<E> extends io.reactivex.subscribers.DisposableSubscriber {

    private BaseView view;
    private String errorMessage;
    private boolean checkView = false;

    protected BaseObserver() {
    }

    public void showError(String message) {
    }

    public void showErrorCode(String message, Object data) {
    }

    public abstract void onSuccess(E result);

    @Override
    public void onNext(Object o) {
        // Unchecked cast: each item is taken to be a BaseResponse<E>, and anything else throws
        // ClassCastException here.
        handleResponse((BaseResponse<E>) o);
    }

    /**
     * check the response and pass its data on or report it as an error
     */
    public void handleResponse(BaseResponse<E> response) {
        if (checkView && view == null) {
            showError("View is null !!!");
        } else {
            if (EmptyUtils.isEmpty(response) || !response.isSuccess()) {
                // Routed through onError(...) so API failures reach the same handling as stream errors,
                // carrying the server's code, message and any data.
                onError(new ApiException(response.getCode(), response.getMessage(), EmptyUtils.isEmpty(response) ? null : response.getData()));
                return;
            }
            onSuccess(response.getData());
        }
    }

    public void onFinished() {
    }

    @Override
    public void onComplete() {
        if (checkView && view == null) {
            showError("View is null !!!");
        } else {
            onFinished();
        }
    }

    @Override
    public void onError(Throwable t) {
        if (t instanceof ApiException) {
            // The message is the exception's toString(), so its form depends on how ApiException
            // builds that string.
            errorMessage = t.toString();
            showErrorCode(errorMessage, ((ApiException) t).getData());
        } else {
            // HTTP status errors get the data-error text; any other throwable gets the no-network
            // text when the device is offline, otherwise the server-error text.
            if (t instanceof HttpException) {
                //HTTP error
                errorMessage = ResourceUtils.getString(R.string.data_error);
            } else {
                /**check net*/
                if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
                    errorMessage = ResourceUtils.getString(R.string.no_net);
                } else {
                    errorMessage = ResourceUtils.getString(R.string.server_error);
                }
            }
            Logger.error(errorMessage);
            showError(errorMessage);
        }
    }
}
