/*
 * Fetches the OIDC discovery document with an HTTP GET and converts it into an OIDCDiscoveryApi
 * success response carrying the issuer. request() configures the GET from the inherited uri,
 * header and timeouts and routes the HttpResponse by type. convertToSuccessResponse then checks
 * for a body, parses it as JSON, confirms every name in Key.REQUIRES is present and reads issuer
 * into the builder. Every problem along the way returns a failure response instead of throwing.
 */
package jp.co.prilelor.ridsso.internal.oidc;

import android.text.TextUtils;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import jp.co.prilelor.ridsso.internal.net.HttpGetRequest;
import jp.co.prilelor.ridsso.internal.net.HttpResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class OIDCDiscoveryApiRequest extends OIDCWebApiRequest<OIDCDiscoveryApiRequest> {

    public OIDCDiscoveryApiRequest(String uri) {
        super(uri);
    }

    @Override
    protected OIDCWebApiResponse<?> request() {
        HttpGetRequest request = new HttpGetRequest(this.uri);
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

        // A null or unrecognised HttpResponse fails every instanceof test and ends as a failure.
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

    private OIDCWebApiResponse<?> convertToSuccessResponse(HttpResponse.Success httpResponse) {
        // Null and zero-length bodies both count as empty.
        if (TextUtils.isEmpty(httpResponse.body)) {
            return convertToFailureResponse(new IllegalStateException("Empty response body."));
        }
        JSONObject body;
        try {
            body = new JSONObject(httpResponse.body);
        } catch (JSONException e) {
            // Parse errors are passed on as the JSONException itself, not wrapped in an
            // IllegalStateException as the key-set request does.
            return convertToFailureResponse(e);
        }
        List<OIDCDiscoveryApi.Response.Success.Key> notFoundParamKeys = new ArrayList<>();
        // Every missing required name is gathered first, so with issuer absent the message ends
        // with [issuer].
        for (OIDCDiscoveryApi.Response.Success.Key requiredKey : OIDCDiscoveryApi.Response.Success.Key.REQUIRES) {
            if (!body.has(requiredKey.name())) {
                notFoundParamKeys.add(requiredKey);
            }
        }
        if (notFoundParamKeys.size() > 0) {
            return convertToFailureResponse(new IllegalStateException("Empty response require param. " + notFoundParamKeys));
        }
        OIDCDiscoveryApi.Response.Success.Builder builder = OIDCDiscoveryApi.Response.Success.builder(httpResponse);
        try {
            // getString can still throw after the presence check, and that JSONException becomes a
            // failure too.
            builder.setIssuer(body.getString(OIDCDiscoveryApi.Response.Success.Key.issuer.name()));
        } catch (JSONException e) {
            return convertToFailureResponse(e);
        }
        return builder.build();
    }

    private OIDCDiscoveryApi.Response.Error convertToErrorResponse(HttpResponse.Error httpResponse) {
        return new OIDCDiscoveryApi.Response.Error(httpResponse);
    }
}
