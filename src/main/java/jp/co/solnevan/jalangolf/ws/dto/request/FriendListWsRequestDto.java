/*
 * An authenticated request with no fields of its own, so it sends only what AuthWsRequestDto
 * provides.
 */
package jp.co.solnevan.jalangolf.ws.dto.request;

public class FriendListWsRequestDto extends AuthWsRequestDto {

    public FriendListWsRequestDto() {
    }
}
