/*
 * Performs the availability check as a GET request, sending the fingerprint parameter and reading
 * the two boolean flags from the JSON reply. The request URL with its parameters and the response
 * body are written to Logger.d. A missing or invalid param, a malformed URL, an empty or non-JSON
 * body, or a missing flag is returned as a failure, and an HTTP error becomes an Error without
 * reading the body.
 */
package jp.co.prilelor.ridsso.internal.oidc;

import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import jp.co.prilelor.ridsso.internal.Logger;
import jp.co.prilelor.ridsso.internal.net.HttpGetRequest;
import jp.co.prilelor.ridsso.internal.net.HttpResponse;
import jp.co.prilelor.ridsso.utils.UriUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OIDCAvailabilityAppApiRequest extends OIDCWebApiRequest<OIDCAvailabilityAppApiRequest> {
    private static final String TAG = OIDCAvailabilityAppApiRequest.class.getSimpleName();
    public OIDCAvailabilityAppApiRequest(String uri) {
        super(uri);
    }

    @Override
    public OIDCWebApiResponse request() {
        if (param == null) {
            return convertToFailureResponse(new IllegalArgumentException("request parameter is null."));
        }
        try {
            param.checkIllegalParam();
        } catch (IllegalArgumentException e) {
            return convertToFailureResponse(e);
        }

        HttpGetRequest request = new HttpGetRequest(uri);
        if(header != null) {
            request.setHeader(header.toMap());
        }
        request.setParam(param.toMap());
        request.setConnectTimeOutMillis(connectTimeOutMillis);
        request.setReadTimeOutMillis(readTimeOutMillis);

        HttpResponse response = null;
        try {
            // The logged URL is built separately through UriUtils.appendParams. A
            // MalformedURLException raised here also becomes a failure, before execute runs.
            Logger.d(TAG, "request:" + new URL(UriUtils.appendParams(uri, param.toMap()).toString()));
            response = request.execute();
        } catch (MalformedURLException e) {
            return convertToFailureResponse(e);
        }

        // Failure is tested first. A null response or an unknown subclass ends in the failure
        // below.
        if (response instanceof HttpResponse.Failure) {
            HttpResponse.Failure failure = (HttpResponse.Failure) response;
            return convertToFailureResponse(failure);
        } else if (response instanceof HttpResponse.Error) {
            HttpResponse.Error error = (HttpResponse.Error) response;
            return convertToErrorResponse(error);
        } else if (response instanceof HttpResponse.Success) {
            HttpResponse.Success success = (HttpResponse.Success) response;
            return convertToSuccessResponse(success);
        }
        return convertToFailureResponse(new IllegalStateException("unknown http response..."));
    }


    private OIDCWebApiResponse convertToSuccessResponse(HttpResponse.Success response) {
        if (TextUtils.isEmpty(response.body)) {
            return convertToFailureResponse(new IllegalStateException("Empty response body."));
        }
        // The body is logged only after the empty check has passed.
        Logger.d(TAG, "response:" + response.body);

        JSONObject json = null;
        try {
            json = new JSONObject(response.body);
        } catch (JSONException e) {
            return convertToFailureResponse(e);
        }
        List<OIDCAvailabilityAppApi.Response.Success.Key> illegalParams = new ArrayList<>();
        // Both flags must be present. A body with only asIdp yields a failure listing [asRp].
        for(OIDCAvailabilityAppApi.Response.Success.Key key : OIDCAvailabilityAppApi.Response.Success.Key.REQUIRES) {
            if (json.has(key.name()) == false) {
                illegalParams.add(key);
            }
        }
        if (illegalParams.size() > 0) {
            return convertToFailureResponse(new IllegalStateException("Empty require response param. " + illegalParams));
        }

        try {
            // A flag that cannot be read as a boolean raises JSONException, which becomes a
            // failure rather than a partial Success.
            return OIDCAvailabilityAppApi.Response.Success.builder(response)
                    .setAsIdP(json.getBoolean(OIDCAvailabilityAppApi.Response.Success.Key.asIdp.name()))
                    .setAsRP(json.getBoolean(OIDCAvailabilityAppApi.Response.Success.Key.asRp.name()))
                    .build();
        } catch (JSONException e) {
            return convertToFailureResponse(e);
        }
    }

    /**
     * Any error body is ignored; only the HTTP error itself is kept.
     */
    private OIDCAvailabilityAppApi.Response.Error convertToErrorResponse(HttpResponse.Error response) {
        return new OIDCAvailabilityAppApi.Response.Error(response);
    }
}
