/*
 * Sends an HTTP HEAD request to the inherited uri, with optional headers and the inherited
 * timeouts, and maps the result to an OIDCHTTPHead response.
 */
package jp.co.prilelor.ridsso.internal.oidc;

import java.net.MalformedURLException;

import jp.co.prilelor.ridsso.internal.net.HttpHeadRequest;
import jp.co.prilelor.ridsso.internal.net.HttpResponse;

public class OIDCHTTPHeadRequest extends OIDCWebApiRequest<OIDCHTTPHeadRequest> {

    public OIDCHTTPHeadRequest(String uri) {
        super(uri);
    }

    /**
     * <p>
     * HTTP HEADメソッドを実行する。<br>
     * 同期操作なので、非同期が必要であれば、AsyncTask等で呼び出すこと。
     * </p>
     */
    @Override
    protected OIDCWebApiResponse request() {
        HttpHeadRequest request = new HttpHeadRequest(this.uri);
        // header may be null, in which case no headers are passed to HttpHeadRequest.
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

        // Error and Success are wrapped as they are, without the body checks the GET requests
        // make. A null or unknown HttpResponse falls through to the last branch and becomes a
        // failure.
        if (httpResponse instanceof HttpResponse.Failure) {
            return convertToFailureResponse((HttpResponse.Failure) httpResponse);
        } else if (httpResponse instanceof HttpResponse.Error) {
            return new OIDCHTTPHead.Response.Error((HttpResponse.Error) httpResponse);
        } else if (httpResponse instanceof HttpResponse.Success) {
            return new OIDCHTTPHead.Response.Success((HttpResponse.Success) httpResponse);
        } else {
            return convertToFailureResponse(new IllegalStateException("unknown http response..."));
        }
    }

}
