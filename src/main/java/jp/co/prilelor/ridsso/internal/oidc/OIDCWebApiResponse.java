/*
 * Wraps HttpResponse outcomes into three OIDC response kinds: Success and Error carry the HTTP
 * response plus a parsed Header, and Failure carries only the HTTP failure. Header parsing scans
 * the raw header map for the Date entry and turns its first value into a Date, ignoring every
 * other header. The constructors are package-private, so instances come from code in this package.
 */
package jp.co.prilelor.ridsso.internal.oidc;

import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.co.prilelor.ridsso.internal.Logger;
import jp.co.prilelor.ridsso.internal.net.HttpResponse;
import jp.co.prilelor.ridsso.utils.DateUtils;

public abstract class OIDCWebApiResponse<T extends HttpResponse> {

    public final T httpResponse;

    /**
     * T ties each subclass to its matching HttpResponse type, so the httpResponse field is typed
     * without casts.
     */
    OIDCWebApiResponse(T httpResponse) {
        this.httpResponse = httpResponse;
    }

    public static class Success extends OIDCWebApiResponse<HttpResponse.Success> {

        public final Header header;

        Success(HttpResponse.Success httpResponse) {
            super(httpResponse);
            this.header = OIDCWebApiResponse.Header.parse(httpResponse.header);
        }
    }

    public static class Header {
        public final Date date;

        private Header(final OIDCWebApiResponse.Header.Builder builder) {
            this.date = builder.date;
        }

        private static OIDCWebApiResponse.Header parse(Map<String, List<String>> map) {
            OIDCWebApiResponse.Header.Builder builder = builder();
            // A null or empty map gives a Header whose date is null.
            if (map == null || map.size() == 0) {
                return builder.build();
            }

            // A null key compares false in equalsIgnoreCase and is skipped. If the map holds two
            // spellings of Date, the one iterated last sets the date.
            for (String key : map.keySet()) {
                List<String> list = map.get(key);
                // The key match ignores case, so a header delivered as "date" is also
                // recognised.
                if(Key.Date.keyName.equalsIgnoreCase(key)){
                    builder.setDate(parseDate(list));
                }
            }

            return builder.build();
        }

        /**
         * Only the first value is parsed, in the HTTP-date form of weekday, day, month, year, time
         * and zone. Locale.US makes English day and month names parse on any device locale. A
         * parse failure is logged and returns null, the same as a missing header.
         */
        private static Date parseDate(List<String> list) {
            if (list == null || list.size() == 0) {
                return null;
            }

            try {
                final String dateFormatPattern = "EEE',' dd' 'MMM' 'yyyy HH':'mm':'ss zzz";
                return DateUtils.parse(dateFormatPattern, list.get(0), Locale.US);
            } catch (ParseException e) {
                Logger.e("###", e.getMessage(), e);
                // パースに失敗した場合はnullとする
                return null;
            }
        }

        private static OIDCWebApiResponse.Header.Builder builder(){
            return new OIDCWebApiResponse.Header.Builder();
        }


        /**
         * Holds the header names matched in parse, Date being the only one.
         */
        public enum Key{
            Date("Date");
            public final String keyName;
            Key(String keyName){
                this.keyName = keyName;
            }
        }

        /**
         * date stays null unless setDate is called, and build copies it into the immutable Header.
         */
        static class Builder{
            private Date date;
            private Builder(){
            }

            Builder setDate( Date date ){
                this.date = date;
                return this;
            }

            OIDCWebApiResponse.Header build(){
                return new OIDCWebApiResponse.Header(this);
            }
        }
    }

    public static class Error extends OIDCWebApiResponse<HttpResponse.Error> {
        public final Header header;

        Error(HttpResponse.Error httpResponse) {
            super(httpResponse);
            header = OIDCWebApiResponse.Header.parse(httpResponse.header);
        }
    }

    public static class Failure extends OIDCWebApiResponse<HttpResponse.Failure> {
        Failure(HttpResponse.Failure httpResponse) {
            super(httpResponse);
        }
    }
}
