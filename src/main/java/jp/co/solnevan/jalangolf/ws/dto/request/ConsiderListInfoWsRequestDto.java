/*
 * Adds nothing to AuthWsRequestDto, so it sends only the API version and whichever tokens are set.
 */
package jp.co.solnevan.jalangolf.ws.dto.request;

public class ConsiderListInfoWsRequestDto extends AuthWsRequestDto {

}
