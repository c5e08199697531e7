/*
 * Performs the token exchange as one call. It validates the parameters, POSTs them with the
 * optional header and the timeouts to uri, and sorts the HttpResponse into a failure, an error or
 * a success. A missing param, a failed validation, a malformed URL, an empty or non-JSON body and
 * missing required keys are each returned as a failure response rather than thrown.
 * OIDCAccessTokenApiRequestAsyncTask calls request() on a background thread and routes the result
 * to callbacks.
 */
package jp.co.prilelor.ridsso.internal.oidc;

import android.text.TextUtils;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import jp.co.prilelor.ridsso.internal.net.HttpPostRequest;
import jp.co.prilelor.ridsso.internal.net.HttpResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class OIDCAccessTokenApiRequest extends OIDCWebApiRequest<OIDCAccessTokenApiRequest> {
    private static final String TAG = OIDCAccessTokenApiRequest.class.getSimpleName();

    public OIDCAccessTokenApiRequest(String uri) {
        super(uri);
    }

    @Override
    protected OIDCWebApiResponse request() {
        // param, header, uri and the timeouts are inherited from OIDCWebApiRequest. A null param
        // ends the call before anything is sent.
        if (param == null) {
            return convertToFailureResponse(new IllegalArgumentException("request parameter is null."));
        }
        try {
            // Validation runs before the HTTP request is built, so incomplete parameters never
            // reach the network.
            param.checkIllegalParam();
        } catch (IllegalArgumentException e) {
            return convertToFailureResponse(e);
        }

        HttpPostRequest request = new HttpPostRequest(uri);
        if (header != null) {
            request.setHeader(header.toMap());
        }
        request.setParam(param.toMap());
        request.setConnectTimeOutMillis(connectTimeOutMillis);
        request.setReadTimeOutMillis(readTimeOutMillis);

        HttpResponse response = null;
        try {
            response = request.execute();
        } catch (MalformedURLException e) {
            return convertToFailureResponse(e);
        }

        // Failure is tested first. A null response or an unrecognised subclass falls through to
        // the failure built at the end.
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
        // An HTTP success with an empty body still becomes a failure, since there is nothing to
        // parse.
        if (TextUtils.isEmpty(response.body)) {
            return convertToFailureResponse(new IllegalStateException("Empty response body."));
        }
        JSONObject json = null;
        try {
            json = new JSONObject(response.body);
        } catch (JSONException e) {
            return convertToFailureResponse(e);
        }
        List<OIDCAccessTokenApi.Response.Success.Key> illegalParams = new ArrayList<>();
        // Every required key is checked before any failure is returned. For example, a body
        // lacking refresh_token and scope yields a message listing [refresh_token, scope].
        for(OIDCAccessTokenApi.Response.Success.Key key : OIDCAccessTokenApi.Response.Success.Key.REQUIRES) {
            if (json.has(key.name()) == false) {
                illegalParams.add(key);
            }
        }
        if (illegalParams.size() > 0) {
            return convertToFailureResponse(new IllegalStateException("Empty response require param. " + illegalParams));
        }

        OIDCAccessTokenApi.Response.Success.Builder builder = OIDCAccessTokenApi.Response.Success.builder(response);
        try {
            builder.setAccessToken(json.getString(OIDCAccessTokenApi.Response.Success.Key.access_token.name()));
            builder.setAutoLogin(json.getString(OIDCAccessTokenApi.Response.Success.Key.auto_login.name()));
            // A value of the wrong type raises JSONException, and that turns the whole response
            // into a failure.
            builder.setExpiresIn(json.getInt(OIDCAccessTokenApi.Response.Success.Key.expires_in.name()));
            // id_token and prompt are optional and read only when present, so a body without them
            // still succeeds.
            if (json.has(OIDCAccessTokenApi.Response.Success.Key.id_token.name())) {
                builder.setIdToken(json.getString(OIDCAccessTokenApi.Response.Success.Key.id_token.name()));
            }
            builder.setNewRegistFlg(json.getString(OIDCAccessTokenApi.Response.Success.Key.new_regist_flg.name()));
            if (json.has(OIDCAccessTokenApi.Response.Success.Key.prompt.name())) {
                builder.setPrompt(json.getString(OIDCAccessTokenApi.Response.Success.Key.prompt.name()));
            }
            builder.setRefreshToken(json.getString(OIDCAccessTokenApi.Response.Success.Key.refresh_token.name()));
            builder.setScope(json.getString(OIDCAccessTokenApi.Response.Success.Key.scope.name()));
            builder.setTokenType(json.getString(OIDCAccessTokenApi.Response.Success.Key.token_type.name()));
        } catch (JSONException e) {
            return convertToFailureResponse(e);
        }
        return builder.build();
    }

    private OIDCAccessTokenApi.Response.Error convertToErrorResponse(HttpResponse.Error response) {
        // Defaults to "" so that the error field is never null when the body is not JSON or lacks
        // the "error" key.
        String error = "";
        try {
            JSONObject json = new JSONObject(response.body);
            error = json.getString(OIDCAccessTokenApi.Response.Error.Key.error.name());
        } catch (JSONException e) {
            //ignore
        }

        return new OIDCAccessTokenApi.Response.Error(response, error);
    }
}
