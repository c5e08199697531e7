package jp.co.solnevan.jalangolf.ws.dto.request.json;

import java.util.ArrayList;

import jp.co.solnevan.jalangolf.annotations.SuppressSonar;
import jp.co.solnevan.jalangolf.dto.ConsiderListDto;

/**
 * 気になるリスト登録リクエストDto.
 *
 */
public class ConsiderListRegisterRequestDto extends BaseJsonRequestDto {

    /** Version. */
    @SuppressSonar
    public String apiVersion;
    /** ワンタイムトークン. */
    @SuppressSonar
    public String onetimeToken;
    /**気になるリスト情報. */
    @SuppressSonar
    public ArrayList<ConsiderListDto> considerList;

}
