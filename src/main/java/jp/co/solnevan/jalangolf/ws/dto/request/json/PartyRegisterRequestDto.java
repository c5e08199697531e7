package jp.co.solnevan.jalangolf.ws.dto.request.json;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import jp.co.solnevan.jalangolf.annotations.SuppressSonar;
import jp.co.solnevan.jalangolf.ws.dto.response.PlayMember.PartyDto;

/**
 * 同伴情報編集リクエストDto.
 *
 */
public class PartyRegisterRequestDto extends BaseJsonRequestDto {

    /**
     * Version.
     */
    @SuppressSonar
    public String apiVersion;

    /**
     * ワンタイムトークン.
     */
    @SuppressSonar
    public String onetimeToken;

    /**
     * 予約Id.
     */
    @SuppressSonar
    public String reserveId;

    /**
     * 同伴情報.
     */
    @SuppressSonar
    @SerializedName("partyInfo")
    public ArrayList<PartyDto> partyList;

}
