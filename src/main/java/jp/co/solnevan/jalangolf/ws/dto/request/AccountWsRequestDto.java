/*
 * Adds no fields and reuses the authentication parameters and parcel writing of AuthWsRequestDto.
 */
package jp.co.solnevan.jalangolf.ws.dto.request;

import android.os.Parcelable;

public class AccountWsRequestDto extends AuthWsRequestDto implements Parcelable {

}
