/*
 * Calls the app availability web API on the calling thread and routes its response to one of three
 * callbacks. It builds the request URI and a parameter carrying the certificate fingerprint, then
 * applies connect and read timeouts from the RIDSSO config. The response type is checked in order:
 * a Failure goes to onFailure, an Error to onError and a Success to onSuccess.
 */
package jp.co.prilelor.ridsso.account;

import jp.co.prilelor.ridsso.RIDSSO;
import jp.co.prilelor.ridsso.internal.oidc.OIDCAvailabilityAppApi;
import jp.co.prilelor.ridsso.internal.oidc.OIDCAvailabilityAppApiRequest;
import jp.co.prilelor.ridsso.internal.oidc.OIDCUriFactory;
import jp.co.prilelor.ridsso.internal.oidc.OIDCWebApiRequest;
import jp.co.prilelor.ridsso.internal.oidc.OIDCWebApiResponse;

class RSORequestAvailabilityAppApi {
    void execute(
            String certificateFingerprint, 
            OIDCWebApiRequest.Callbacks<OIDCAvailabilityAppApi.Response.Success, 
                                        OIDCAvailabilityAppApi.Response.Error> callbacks
    ) {
        String requestUri = new OIDCUriFactory().factoryAvailabilityAppApiUri().toString();
        OIDCWebApiRequest.DefaultRequestHeader header = new OIDCWebApiRequest.DefaultRequestHeader();
        OIDCAvailabilityAppApi.Request.Param param =
                OIDCAvailabilityAppApi.Request.Param.builder()
                        .setCertificateFingerprint(certificateFingerprint)
                        .build();

        // The callbacks run on whatever thread calls execute, only after request() has returned.
        OIDCWebApiResponse response = new OIDCAvailabilityAppApiRequest(requestUri)
                .setParam(param).setHeader(header)
                .setConnectTimeOutMillis(RIDSSO.getConfig().getConnectTimeOutMillis())
                .setReadTimeOutMillis(RIDSSO.getConfig().getReadTimeOutMillis())
                .request();

        if (response instanceof OIDCWebApiResponse.Failure) {
            callbacks.onFailure((OIDCWebApiResponse.Failure) response);
            return;
        }

        if (response instanceof OIDCAvailabilityAppApi.Response.Error) {
            callbacks.onError((OIDCAvailabilityAppApi.Response.Error) response);
            return;
        }

        // A response of any other type reaches none of the callbacks.
        if (response instanceof OIDCAvailabilityAppApi.Response.Success) {
            callbacks.onSuccess((OIDCAvailabilityAppApi.Response.Success) response);
        }
    }
}
