/*
 * Fetches a JSON key-set document with an HTTP GET and turns it into an OIDCCertKeysApi success
 * response holding the keys JWKFactory can convert. request() builds and runs the GET from the
 * inherited uri, header and timeouts, then sorts the HttpResponse by type. Only a Success goes on
 * to convertToSuccessResponse, which validates the body step by step and returns a failure
 * response at the first problem instead of throwing. The single JWKFactory field is reused for
 * every call on this instance.
 */
package jp.co.prilelor.ridsso.internal.oidc;

import android.text.TextUtils;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import jp.co.prilelor.ridsso.internal.jwx.JWK;
import jp.co.prilelor.ridsso.internal.jwx.JWKFactory;
import jp.co.prilelor.ridsso.internal.net.HttpGetRequest;
import jp.co.prilelor.ridsso.internal.net.HttpResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OIDCCertKeysApiRequest extends OIDCWebApiRequest<OIDCCertKeysApiRequest> {

    private static final String TAG = OIDCCertKeysApiRequest.class.getSimpleName();

    private JWKFactory jwkFactory = new JWKFactory();

    public OIDCCertKeysApiRequest(String uri) {
        super(uri);
    }

    @Override
    protected OIDCWebApiResponse request() {
        HttpGetRequest request = new HttpGetRequest(this.uri);
        // header may be null, in which case no headers are passed to HttpGetRequest.
        if(header != null) {
            request.setHeader(header.toMap());
        }
        request.setConnectTimeOutMillis(this.connectTimeOutMillis);
        request.setReadTimeOutMillis(this.readTimeOutMillis);

        HttpResponse httpResponse;
        try {
            httpResponse = request.execute();
        } catch (MalformedURLException e) {
            return convertToFailureResponse(e);
        }

        // The order of these checks decides the response kind. A null or unrecognised HttpResponse
        // fails every instanceof test, because instanceof is false for null, and so ends as a
        // failure.
        if (httpResponse instanceof HttpResponse.Failure) {
            return convertToFailureResponse((HttpResponse.Failure) httpResponse);
        } else if (httpResponse instanceof HttpResponse.Error) {
            return convertToErrorResponse((HttpResponse.Error) httpResponse);
        } else if (httpResponse instanceof HttpResponse.Success) {
            return convertToSuccessResponse((HttpResponse.Success) httpResponse);
        } else {
            return convertToFailureResponse(new IllegalStateException("unknown http response..."));
        }
    }

    private OIDCWebApiResponse convertToSuccessResponse(HttpResponse.Success httpResponse) {
        // TextUtils.isEmpty is true for both a null and a zero-length body, so either one fails
        // before JSON parsing.
        if(TextUtils.isEmpty(httpResponse.body)) {
            return convertToFailureResponse(new IllegalStateException("Empty response body."));
        }
        JSONObject body;
        try {
            body = new JSONObject(httpResponse.body);
        } catch (JSONException e) {
            return convertToFailureResponse(new IllegalStateException("failure convert response data to json object.", e));
        }
        List<OIDCCertKeysApi.Response.Success.Key> notFoundParamKey = new ArrayList<>();
        // All missing required names are collected before failing, so the message lists every
        // absent key at once rather than only the first.
        for(OIDCCertKeysApi.Response.Success.Key requiredKey : OIDCCertKeysApi.Response.Success.Key.REQUIRES) {
            if(!body.has(requiredKey.name())) {
                notFoundParamKey.add(requiredKey);
            }
        }
        if(notFoundParamKey.size() > 0) {
            return convertToFailureResponse(new IllegalStateException("Empty response require param. " + notFoundParamKey));
        }
        JSONArray jwListArray;
        try {
            // getJSONArray throws when the value under keys is not an array, and that is reported
            // as invalid data.
            jwListArray = body.getJSONArray(OIDCCertKeysApi.Response.Success.Key.keys.name());
        } catch (JSONException e) {
            return convertToFailureResponse(new IllegalStateException("invalid response data.", e));
        }

        // An empty array is a failure, so a response is only built when at least one entry exists.
        if(jwListArray == null || jwListArray.length() == 0) {
            return convertToFailureResponse(new IllegalStateException("Cert keys is empty."));
        }

        OIDCCertKeysApi.Response.Success.Builder builder = OIDCCertKeysApi.Response.Success.builder(httpResponse);
        try {
            // A non-object entry makes getJSONObject throw and fails the whole response, unlike an
            // entry the factory cannot convert. If every entry converts to null, build() still
            // runs with no key set.
            for(int i = 0; i < jwListArray.length(); i++) {
                JWK jwk = jwkFactory.convert(jwListArray.getJSONObject(i));
                // keys that cannot be converted are skipped
                if(jwk != null) {
                    builder.setKey(jwk);
                }
            }

        } catch (JSONException e) {
            return convertToFailureResponse(new IllegalStateException("invalid response data.", e));
        }
        return builder.build();
    }

    private OIDCCertKeysApi.Response.Error convertToErrorResponse(HttpResponse.Error httpResponse) {
        return new OIDCCertKeysApi.Response.Error(httpResponse);
    }

}
