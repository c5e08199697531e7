/*
 * Base for OIDC web API calls. It holds the target URI, parameters, headers and two timeouts,
 * offers fluent setters that return the subclass type T, and leaves the call itself to request().
 * Package-private helpers wrap a thrown error or an HTTP failure into OIDCWebApiResponse.Failure.
 * Callbacks declares separate success, error and failure hooks, and DefaultRequestHeader builds a
 * Basic Authorization header.
 */
package jp.co.prilelor.ridsso.internal.oidc;

import java.util.HashMap;
import java.util.Map;

import jp.co.prilelor.ridsso.internal.net.HttpResponse;
import jp.co.prilelor.ridsso.utils.Base64Utils;

public abstract class OIDCWebApiRequest<T extends OIDCWebApiRequest> {

    protected final String uri;
    protected Param param;
    protected Header header;
    protected int readTimeOutMillis;
    protected int connectTimeOutMillis;

    /**
     * Both timeouts default to 30000 ms (30 seconds) until a setter changes them.
     */
    protected OIDCWebApiRequest( String uri ){
        this.uri = uri;
        this.readTimeOutMillis = 30000;
        this.connectTimeOutMillis = 30000;
    }

    // prepareParmas

    public T setParam( Param param ){
        this.param = param;
        // The unchecked cast holds only when a subclass declares itself as T, which keeps chained
        // calls typed to the subclass.
        return (T)this;
    }

    public T setHeader( Header header ){
        this.header = header;
        return (T)this;
    }

    public T setReadTimeOutMillis( int readTimeOutMillis ) {
        // A negative value is ignored and the previous timeout stays; zero is accepted.
        if( readTimeOutMillis >= 0 ){
            this.readTimeOutMillis = readTimeOutMillis;
        }
        return (T)this;
    }

    public T setConnectTimeOutMillis( int connectTimeOutMillis ) {
        if( connectTimeOutMillis >= 0 ){
            this.connectTimeOutMillis = connectTimeOutMillis;
        }
        return (T)this;
    }

    // request

    protected abstract OIDCWebApiResponse request();

    // parameter interface

    public static interface Param {
        public Map<String, String> toMap();

        public void checkIllegalParam() throws IllegalArgumentException;
    }

    public static interface Header {
        public Map<String, String> toMap();
    }


    /**
     * The throwable is first wrapped in an HttpResponse.Failure, so both overloads produce the
     * same shape of failure.
     */
    OIDCWebApiResponse.Failure convertToFailureResponse( Throwable throwable ){
        return new OIDCWebApiResponse.Failure( new HttpResponse.Failure( throwable ) );
    }

    OIDCWebApiResponse.Failure convertToFailureResponse( HttpResponse.Failure failure ){
        return new OIDCWebApiResponse.Failure( failure );
    }

    // others

    /**
     * Web API Request Callbacks
     */
    public static interface Callbacks<Res extends OIDCWebApiResponse, Err extends OIDCWebApiResponse> {
        public void onSuccess( Res response );

        public void onError( Err response );

        public void onFailure( OIDCWebApiResponse.Failure response );
    }

    public static class DefaultRequestHeader implements Header {

        OIDCBasicAuthNUser basicAuthNUser;
        public Header setBasicAuthNUser(OIDCBasicAuthNUser basicAuthNUser){
            this.basicAuthNUser = basicAuthNUser;
            return this;
        }

        @Override
        public Map<String, String> toMap() {
            // Without a user the map is empty and no header is sent. Otherwise the bytes of
            // "name:pass" in the platform's default charset are Base64-encoded, so "u:p" becomes
            // "Basic dTpw" under standard Base64.
            Map<String, String> map = new HashMap<>();
            if( null!=basicAuthNUser ){
                map.put("Authorization", "Basic "
                        + Base64Utils.encodeBase64((basicAuthNUser.name + ":" + basicAuthNUser.pass).getBytes()));
            }
            return map;
        }
    }
}
